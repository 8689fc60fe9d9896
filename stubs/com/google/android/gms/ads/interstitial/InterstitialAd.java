// Stand-in for Google Mobile Ads' InterstitialAd: no ad server is reachable here, so a load fails unless a test queued an ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAd {
    private static final AtomicInteger queued = new AtomicInteger();

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    // Test hook: the next load (one per call) reports a loaded ad instead of failing.
    public static void queueAdForNextLoad() {
        queued.incrementAndGet();
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        // Context, unit id and request are ignored here; the real load sends the request for that
        // unit to the ad server.
        InterstitialAd ad = queued.getAndUpdate(n -> Math.max(n - 1, 0)) > 0 ? new InterstitialAd() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No ad server can be reached"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Shows at once; the user closes it later.
    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown != null) {
            shown.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(shown::onAdDismissedFullScreenContent);
        }
    }
}
