/*
 * Shows a contact form and hands the composed message to an e-mail app. The name, e-mail and
 * message fields, their labels and the send button all use a font loaded from assets. onCreate
 * wires the views and registers the activity as both the click listener and the spinner listener.
 * onClick checks the fields in order and opens a send chooser, and onActivityResult answers the
 * chooser's return with a confirmation dialog.
 */
package com.tortafen.wasla.koora.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tortafen.wasla.koora.R;

public class ActivityContact extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    EditText berichtField;
    Typeface custom_font;
    EditText mailField;
    EditText naamField;
    Spinner subject;
    TextView txtMail;
    TextView txtName;
    TextView txtObject;
    TextView txtYourmsg;

    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in effect when the layout is
        // inflated below.
        setTheme(R.style.AppThemeContact);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; if it is called after, the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contact);
        getSupportActionBar().hide();
        this.custom_font = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
        this.naamField = findViewById(R.id.editTextNaam);
        this.mailField = findViewById(R.id.editTextMail);
        this.berichtField = findViewById(R.id.editTextBericht);
        this.txtName = findViewById(R.id.txtname);
        this.txtMail = findViewById(R.id.txtmail);
        this.txtObject = findViewById(R.id.txtobject);
        this.txtYourmsg = findViewById(R.id.txtyourmsg);
        this.naamField.setTypeface(this.custom_font);
        this.mailField.setTypeface(this.custom_font);
        this.berichtField.setTypeface(this.custom_font);
        this.txtName.setTypeface(this.custom_font);
        this.txtMail.setTypeface(this.custom_font);
        this.txtObject.setTypeface(this.custom_font);
        this.txtYourmsg.setTypeface(this.custom_font);
        this.subject = findViewById(R.id.spinner);
        // Index 0 is a placeholder entry, and onClick treats a spinner still at position 0 as no
        // subject chosen.
        String[] array = new String[]{"إفتراضي", "إضافة سؤال في لعبة وصلة كرة القدم", "إقتراح يخص لعبة وصلة كرة القدم", "مشكل في لعبة وصلة كرة القدم"};
        // Selection changes need no handling, since onClick reads the spinner position only when
        // sending.
        this.subject.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        this.subject.setAdapter(adapter);
        Button buttonSend = findViewById(R.id.buttonSend);
        buttonSend.setTypeface(this.custom_font);
        buttonSend.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Checks run in the order name, e-mail, message, subject, and only the first empty one is
        // reported, so a fully empty form shows an error on the name field alone.
        if (this.naamField.getText().toString().length() == 0) {
            this.naamField.setError("المرجوا كتابة إسمك");
        } else if (this.mailField.getText().toString().length() == 0) {
            this.mailField.setError("المرجوا كتابة بريدك الإلكتروني");
        } else if (this.berichtField.getText().toString().length() == 0) {
            this.berichtField.setError("المرجوا كتابة رسالتك");
        } else if (this.subject.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "المرجوا إختيار الموضوع", Toast.LENGTH_SHORT).show();
        } else {
            // Parts are joined with <br> tags so that Html.fromHtml below turns them into line
            // breaks in the mail body.
            String Bericht = "الإسم : " + this.naamField.getText().toString() + "<br>الإميل :" + this.mailField.getText().toString() + "<br>الموضوع :" + this.berichtField.getText().toString();
            Intent i = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL expects an array of recipient addresses, not a single string.
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, this.subject.getSelectedItem().toString());
            i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Bericht));
            // The message/rfc822 type limits the chooser to apps that handle e-mail.
            i.setType("message/rfc822");
            startActivityForResult(Intent.createChooser(i, "أرسل الرسالة عبر"), 1);
        }
    }

    /**
     * Runs when the chooser started with request code 1 returns. The dialog is shown for any
     * request and result code, including a send the user backed out of.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // positive button is the only way to dismiss it.
        new AlertDialog.Builder(this).setMessage("ثم الإرسال بنجاح\n \nشكرا لك على مراسلتنا \n \n سنجيبك في أقرب وقت ممكن ").setCancelable(false).setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
