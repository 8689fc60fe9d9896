// Stand-in for loopj's SmartImageView: an ImageView that fetches its picture from a URL.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Downloads off the main thread and shows the picture on it; a failed load leaves the view as it is.
    public void setImageUrl(String url) {
        // Starts a new thread per call and caches nothing, unlike loopj, which pools and caches
        // downloads.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                // Not shown: the view keeps what it had.
            }
        }).start();
    }
}
