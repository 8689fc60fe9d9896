/*
 * Static helpers used by the screens: a connectivity check, a dialog with a single OK button, and
 * getScoreUri, which renders a view to a PNG file and returns its file Uri for sharing. None of
 * them keeps state between calls.
 */
package com.tortafen.wasla.koora.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Commons {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Saves a picture of view as score.png in the cache folder. Returns null if it cannot be
     * written, so the share falls back to text.
     */
    public static Uri getScoreUri(Context context, View view) {
        // The drawing cache is null unless caching is turned on for the view, and in that case the
        // view is drawn afresh into a new bitmap.
        Bitmap bmp = view.getDrawingCache();
        if (bmp == null) {
            // A view not laid out yet has size 0, which createBitmap rejects.
            bmp = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bmp));
        }
        File dir = context.getExternalCacheDir();
        // External cache storage can be unavailable, and then the file goes to the internal cache
        // instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The file name is fixed, so each call overwrites the previous picture.
        File file = new File(dir, "score.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    public static void showNetAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
