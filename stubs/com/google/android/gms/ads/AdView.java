// Stand-in for Google Mobile Ads' AdView: no ad server is reachable here, so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // Reports the failure later, to whichever listener is set by then, as an offline device would.
    public void loadAd(AdRequest request) {
        // Loads without the ad size and unit id that the real AdView requires to be set first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError("No ad server can be reached"));
            }
        });
    }
}
