/*
 * Builds ACTION_SEND intents aimed at one named app, attaching a picture when a Uri is given and
 * sending plain text otherwise; shareOnFacebook supplies a fixed package, types and message and
 * passes them to shareByIntent.
 */
package com.tortafen.wasla.koora.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShareToSocial {
    private final Context mContext;

    public ShareToSocial(Context context) {
        mContext = context;
    }

    public void shareOnFacebook(Activity activity, Uri uri) {
        shareByIntent(uri, "com.facebook.katana", "image/*",
                "ساعدوني في حل هذه المرحلة في #لعبة #وصلة #كرة_القدم ", "text/plain");
    }

    /**
     * Sends text and, when uri is not null, the picture to the app pkg. Shows a toast if that
     * app is not installed.
     */
    public void shareByIntent(Uri uri, String pkg, String imageType, String text, String textType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage restricts the intent to that app, so no chooser appears and an app that is
        // not installed raises ActivityNotFoundException.
        intent.setPackage(pkg);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // With a picture the intent takes the image type, and the text is still sent as
            // EXTRA_TEXT.
            intent.setType(imageType);
        } else {
            intent.setType(textType);
        }
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; Android throws otherwise.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "التطبيق غير مثبت على جهازك", Toast.LENGTH_SHORT).show();
        }
    }
}
