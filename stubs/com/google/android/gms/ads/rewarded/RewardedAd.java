// Stand-in for Google Mobile Ads' RewardedAd: no ad server is reachable here, so a load fails unless a test queued an ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.concurrent.atomic.AtomicInteger;

public class RewardedAd {
    private static final AtomicInteger queued = new AtomicInteger();

    private RewardedAd() {
    }

    // Test hook: the next load (one per call) reports a loaded ad instead of failing.
    public static void queueAdForNextLoad() {
        queued.incrementAndGet();
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = queued.getAndUpdate(n -> Math.max(n - 1, 0)) > 0 ? new RewardedAd() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No ad server can be reached"));
            }
        });
    }

    // The user watches to the end and earns the reward.
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardItem item = new RewardItem() {
        };
        // Always rewards, with no amount or type on the item, and offers no way to set full-screen
        // callbacks, unlike the real RewardedAd.
        new Handler(Looper.getMainLooper()).post(() -> listener.onUserEarnedReward(item));
    }
}
