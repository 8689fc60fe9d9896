/*
 * Runs the game's main menu: onCreate signs in anonymously with Firebase, checks the running
 * package name, starts background music, seeds the progress file if it is absent, and wires the
 * menu controls to other activities, the store page, a sound toggle or a reset dialog. Button
 * effects go through a SoundPool and music through a MediaPlayer, both gated by the sound flag
 * kept in EarnCoin, which onStart and onResume re-read to sync the icon and music. After a
 * successful sign-in and on every resume, getUniqueId fetches the advertising id off the main
 * thread, and saveTokenToServer uploads it with any stored push token. A launch carrying the
 * pushnotification extra skips the menu and opens TheGame.
 */
package com.tortafen.wasla.koora.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tortafen.wasla.koora.R;
import com.tortafen.wasla.koora.data.ThisApplication;
import com.tortafen.wasla.koora.tools.EarnCoin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class MainActivity extends Activity   {
    LinearLayout linBtn,linearPlay,linearEarn,linearRestart,linearMore,linearContact;
    TextView LetsPlay , resButton , earnButton , WorkApp , contactBtn ;
    ImageView Sound , mRate , mApp;
    Context context;
    MediaPlayer mMediaPlayer;
    /**
     * Created in initSounds and released in onDestroy; playSound is the only code that plays
     * through it.
     */
    SoundPool sounds;
    Animation move_to_top ;
    /**
     * Sample ids returned by SoundPool.load in initSounds; they only have meaning for the sounds
     * pool that produced them.
     */
    private int shortSound , shortSoundExit ;
    EarnCoin coin;
    Typeface custom_font;
    private SharedPreferences sharedPreferences;
    /**
     * Static so the worker thread in getUniqueId can set it and saveTokenToServer can read it; it
     * stays null until a lookup succeeds and is shared by every instance of this activity.
     */
    public static String mAdvertisingId;


    /**
     * Joined in onCreate, in order from 1 to 7, into the package name the app expects to run
     * under.
     */
    String packagePart1 = "co";
    String packagePart2 = "m.to";
    String packagePart3 = "rta";
    String packagePart4 = "fen.";
    String packagePart5 = "was";
    String packagePart6 = "la.ko";
    String packagePart7 = "ora";

    protected void onCreate(Bundle savedInstanceState) {

        // StatusBar color change for Android 5 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // feature requests once content has been added; the fullscreen flag is also set before the
        // layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The same preferences file that getUniqueId reads the push token from, and that the
        // notification branch at the end of onCreate writes game_index into.
        sharedPreferences = getSharedPreferences("pref_wasla_game", MODE_PRIVATE);

        // Sign-in runs asynchronously. The listener is bound to this activity, so the Tasks API
        // drops it once the activity stops. Only the success path calls getUniqueId, whose upload
        // step needs a current user.
        FirebaseAuth.getInstance()
                .signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, fetch the advertising id and store the token
                            Log.d(MainActivity.class.getName(), "signInAnonymously:success");
                            getUniqueId();
                        } else {
                            // If sign in fails, log the error.
                            Log.w(MainActivity.class.getName(), "signInAnonymously:failure", task.getException());
                        }
                    }
                });

        // Holds the sound on/off flag that playSound, the sound toggle and the lifecycle methods
        // all read.
        coin = new EarnCoin(getApplicationContext());

        // Crash deliberately when the app runs under another package name
        String pckg = packagePart1+packagePart2+packagePart3+packagePart4+packagePart5+packagePart6+packagePart7 ;
        String currentPackageName = getPackageName() ;
        // compareTo returns zero only when both strings are identical, so any other package name
        // takes the branch below.
        int equalsCount = pckg.compareTo(currentPackageName)  ;
        if( equalsCount != 0 ) {
            String invalVar = null;
            byte[] byt = invalVar.getBytes 				();
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer = MediaPlayer.create(this, R.raw.sound_image);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Music starts regardless of the sound setting; onStart, which runs right after onCreate,
        // pauses it again when sound is off.
        mMediaPlayer.start();


        // On first run only, seeds the file with "1|10". The reset dialog later overwrites the
        // same file with the point_give string.
        if(!fileExist())
        {
            String Words = "1"+"|"+"10" ;
            writeData(Words);
        }

        linBtn = findViewById(R.id.LinBtn);
        linearPlay = findViewById(R.id.linearplay);
        linearEarn = findViewById(R.id.linearearn);
        linearRestart = findViewById(R.id.linearrestart);
        linearMore = findViewById(R.id.linearmore);
        linearContact = findViewById(R.id.linearcontact);

        LetsPlay = findViewById(R.id.letsPlay);
        resButton = findViewById(R.id.resetAppButton);
        earnButton = findViewById(R.id.earncoin);
        WorkApp = findViewById(R.id.workApp);
        contactBtn = findViewById(R.id.Contact);

        Sound = findViewById(R.id.sound);
        mRate = findViewById(R.id.img_rateapp);
        mApp = findViewById(R.id.img_moreapp);

        // The same animation is restarted in onStart, so the button block slides in again whenever
        // the activity comes back into view.
        move_to_top = AnimationUtils.loadAnimation(MainActivity.this,R.anim.slide_in_top);

        linBtn.setVisibility(View.VISIBLE);
        linBtn.startAnimation(move_to_top);

        custom_font = Typeface.createFromAsset(getAssets(),  "font/hacen.otf");
        LetsPlay.setTypeface(custom_font);
        resButton.setTypeface(custom_font);
        earnButton.setTypeface(custom_font);
        WorkApp.setTypeface(custom_font);
        contactBtn.setTypeface(custom_font);

        // Assigned before the listeners below, which read it when they build the store link.
        context = MainActivity.this;

        // Has to run before any click can reach playSound, because playSound uses the pool and
        // sample ids that are set here.
        initSounds();

        if (coin.isSoundEnabled()) {
            Sound.setImageResource(R.drawable.sound);
        }else{
            Sound.setImageResource(R.drawable.mute);
        }


        linearContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this , ActivityContact.class);

                startActivity(intent);
                playSound(shortSound);
                ThisApplication.getInstance().trackEvent("Main Activities", "Contact", "Contact Clicked");
            }
        });


        linearPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this , LevelGroupActivity.class);
                startActivity(intent);
                playSound(shortSound);
                ThisApplication.getInstance().trackEvent("Main Activities", "linearPlay", "linearPlay Clicked");
            }
        });


        linearRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playSound(shortSound);

                ThisApplication.getInstance().trackEvent("Main Activities", "linearRestart", "linearRestart Clicked");
                // The dialog is built without being shown, so its two buttons can be wired here
                // before show() is called.
                final Dialog dialog = showAlertDialog(getString(R.string.reset_title),
                        getString(R.string.reset_msg), 0, getString(R.string.reset_yes),
                        getString(R.string.reset_no));

                final Button yesBtn = dialog.findViewById(R.id.dialogBtn);
                final Button noBtn = dialog.findViewById(R.id.dialogBtn2);

                yesBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        playSound(shortSound);
                        // Replaces the whole progress file with the point_give string, overwriting
                        // the value that was seeded on first run.
                        writeData(getString(R.string.point_give));
                        dialog.dismiss();
                    }
                });

                noBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        playSound(shortSound);

                    }
                });

                dialog.show();
            }
        });

        linearEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(shortSoundExit);

                Intent intent = new Intent(MainActivity.this , EarnCoinActivity.class);
                startActivity(intent);

                ThisApplication.getInstance().trackEvent("Main Activities", "linearEarn", "linearEarn Clicked");
            }
        });

        // Builds the store listing from this app's own package name; the More App and Rate App
        // icons below open the same page.
        linearMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(shortSound);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));

                ThisApplication.getInstance().trackEvent("Main Activities", "linearRate", "linearRate Clicked");

            }
        });

        // Flips the stored flag and the icon only. Music keeps its current state until the next
        // onStart or onResume reads the flag again.
        Sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (coin.isSoundEnabled()) {
                    Sound.setImageResource(R.drawable.mute);
                    coin.setStateSound(false);

                }else{
                    Sound.setImageResource(R.drawable.sound);
                    coin.setStateSound(true);

                }

            }
        });

        //Button More App
        mApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                playSound(shortSound);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));

                ThisApplication.getInstance().trackEvent("Main Activities", "Button More App", "Button MoreApp Clicked");


            }
        });

        //Button Rate App
        mRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                playSound(shortSound);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));

                ThisApplication.getInstance().trackEvent("Main Activities", "Button Rate App", "Button RateApp Clicked");

            }
        });

        // A notification launch stores game_index -1 and opens TheGame with NEW_TASK and
        // CLEAR_TASK, which replaces the whole task. finish() then ends this menu, even though its
        // music and listeners were already set up above.
        if(getIntent().hasExtra("pushnotification")){
            sharedPreferences.edit().putInt("game_index", -1).apply();

            Intent intent = new Intent(getApplicationContext(), TheGame.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    private void initSounds(){

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // At most four streams can play at once. load returns right away and decodes in the
        // background, so a sample played before decoding finishes is not heard.
        sounds =  new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        shortSound = sounds.load(this, R.raw.correcte1, 1);
        shortSoundExit = sounds.load(this, R.raw.correctf1, 1);

    }

    private void playSound(final int soundId){

        if (coin.isSoundEnabled()) {
            // Plays at full left and right volume, with priority 0, no loop and normal rate 1f.
            // When sound is off the call does nothing.
            sounds.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated main menu be shown.
		return true;
	}

    /*
     * Verifying if the file that holds words already exist or not
     *
     * @return boolean
     */
    public boolean fileExist() {
        // Points into the app's private files directory, which is the same place openFileOutput
        // writes to in writeData.
        String PATH = getFilesDir() + File.separator + "thewords.dat";

        File file = new File(PATH);
        if (file.exists()) {
            return true;
        }

        return false;
    }

    private void writeData(String data) {
        try {
            OutputStreamWriter out;
            // MODE_PRIVATE replaces any existing content instead of appending. An IOException is
            // caught and ignored, so callers get no sign that the write failed.
            out = new OutputStreamWriter(openFileOutput("thewords.dat",
                    Activity.MODE_PRIVATE));
            out.write(data);
            out.close();

        } catch (IOException e) {
        }
    }


    /**
     * Builds the custom dialog without showing it.
     *
     * @param viewID
     *            icon resource shown in the dialog, 0 hides the icon
     * @param yesButton
     *            text of the first button, null hides it
     * @param noButton
     *            text of the second button, null hides it
     */
    @SuppressLint("InflateParams")
    private Dialog showAlertDialog(String title, String message, int viewID,
                                   String yesButton, String noButton) {

        final Dialog dialog = new Dialog(this,
                R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog2);

        // A transparent decor and full-width layout let dialog2 draw its own background from edge
        // to edge. Touches outside the dialog do not cancel it, so the buttons and the back key
        // are what close it.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        ImageView icon = dialog.findViewById(R.id.dialogIcon);
        Button btn1 = dialog.findViewById(R.id.dialogBtn);
        Button btn2 = dialog.findViewById(R.id.dialogBtn2);

        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        TextView dialogMsg = dialog.findViewById(R.id.dialog_msg);
        if (viewID != 0) {
            icon.setImageResource(viewID);
        } else {
            icon.setVisibility(View.GONE);

        }
        if (yesButton == null) {
            btn1.setVisibility(View.GONE);
        } else {
            btn1.setText(yesButton);
        }
        if (noButton == null) {
            btn2.setVisibility(View.GONE);

        } else {
            btn2.setText(noButton);
        }

        dialogTitle.setText(title);
        dialogMsg.setText(message);

        // The dialog font is loaded again from assets on every call.
        Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "font/arabicLight.otf");

        dialogTitle.setTypeface(custom_font2);
        dialogMsg.setTypeface(custom_font2);
        btn1.setTypeface(custom_font2);
        btn2.setTypeface(custom_font2);
        return dialog;
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back opens the exit dialog instead of closing the activity; only
        // its yes button finishes the activity.
        playSound(shortSoundExit);
        final Dialog dialog = showAlertDialog(getString(R.string.exit_title),
                getString(R.string.exit_msg), 0, getString(R.string.reset_yes),
                getString(R.string.reset_no));


        final Button yesBtn = dialog.findViewById(R.id.dialogBtn);
        final Button noBtn = dialog.findViewById(R.id.dialogBtn2);


        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playSound(shortSound);
                // finish only schedules the activity's destruction, so the dismiss on the next
                // line still runs while the dialog window exists.
                finish();
                dialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                playSound(shortSound);

            }
        });

        dialog.show();

    }

    @Override
	public void onStart() {
        super.onStart();

		// onStart runs after onCreate and again each time the activity returns from a stopped
		// state, so the slide-in replays and music is synced with the flag.
		linBtn.startAnimation(move_to_top);

        if (coin.isSoundEnabled()) {
            Sound.setImageResource(R.drawable.sound);
            mMediaPlayer.start();
        }else{
            Sound.setImageResource(R.drawable.mute);
            mMediaPlayer.pause();
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs the advertising-id lookup and token upload again on every resume, in addition to
        // the call made after sign-in.
        getUniqueId() ;

        if (coin.isSoundEnabled()) {
            Sound.setImageResource(R.drawable.sound);
            mMediaPlayer.start();
        }else{
            Sound.setImageResource(R.drawable.mute);
            mMediaPlayer.pause();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Music pauses whenever the menu leaves the foreground, for example when another menu
        // activity starts. onStart or onResume restarts it if sound is on.
        mMediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mMediaPlayer.pause();
        // After release, neither the player nor the pool may be used again.
        mMediaPlayer.release();
        sounds.release();

    }

    private void saveTokenToServer(String token) {
        // Writes three children under tbl_fcm_token/<uid>: the uid itself, the stored push token
        // and the last fetched advertising id. A signed-in user must exist, because getCurrentUser
        // is dereferenced directly.
        DatabaseReference dbx = FirebaseDatabase.getInstance().getReference("tbl_fcm_token");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        dbx.child(uid).child("uid").setValue(uid);
        dbx.child(uid).child("user_android_token").setValue(token);
        dbx.child(uid).child("user_unique_id").setValue(mAdvertisingId);
    }

    public void getUniqueId() {

        // Each call creates its own single-thread executor, because the advertising-id lookup
        // blocks and is not allowed on the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
                    // A null info leaves the id null. The isEmpty check below treats that like an
                    // empty id and skips the upload.
                    mAdvertisingId = null != adInfo ? adInfo.getId() : null;
                    Log.i("wasla_log","UIDMY: " + mAdvertisingId );

                    if(!TextUtils.isEmpty(mAdvertisingId)){
                        // Reads the token stored under user_android_token in the same preferences
                        // file; when no token is stored, nothing is sent.
                        String refreshedToken = getSharedPreferences("pref_wasla_game", MODE_PRIVATE).getString("user_android_token", null);
                        if(!TextUtils.isEmpty(refreshedToken)){
                            saveTokenToServer(refreshedToken);
                        }
                    }

                } catch (Exception e) {
                    // Any exception from the lookup or the upload ends up here and is only logged.
                    Log.e(MainActivity.class.getName(), "error occurred ");
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // The worker thread ends once the lookup has run.
        executor.shutdown();
    }


}
