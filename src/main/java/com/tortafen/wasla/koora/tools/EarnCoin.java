/*
 * Stores the sound on/off setting in the "earn_coin" preferences file under the key "sound"; every
 * instance reads and writes that same file, so instances made on different screens share the
 * value.
 */
package com.tortafen.wasla.koora.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class EarnCoin {
    private final SharedPreferences mPrefs;

    public EarnCoin(Context context) {
        mPrefs = context.getSharedPreferences("earn_coin", Context.MODE_PRIVATE);
    }

    // Sound is on until the player turns it off.
    public boolean isSoundEnabled() {
        return mPrefs.getBoolean("sound", true);
    }

    public void setStateSound(boolean enabled) {
        // apply changes the in-memory value at once and saves it to disk later.
        mPrefs.edit().putBoolean("sound", enabled).apply();
    }
}
