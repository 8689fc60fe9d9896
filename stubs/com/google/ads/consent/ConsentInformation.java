// Stand-in for the Consent SDK's ConsentInformation: no consent server is reachable here, so every update fails.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToUpdateConsentInfo(
                "Offline: no consent server can be reached"));
    }

    // The location was never looked up, so it is unknown.
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    // Nothing here reads the choice back.
    public void setConsentStatus(ConsentStatus consentStatus) {
    }
}
