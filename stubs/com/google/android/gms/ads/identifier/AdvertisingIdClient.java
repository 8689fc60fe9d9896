// Stand-in for Google Play services' AdvertisingIdClient: reports the all-zero id of a device with ad tracking limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info();
    }

    public static class Info {
        private Info() {
        }

        public String getId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }
}
