// Stand-in for AndroidX AppCompat's AppCompatDelegate: the app's only night mode is the day theme.
package androidx.appcompat.app;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;

    // The app has no night theme, so there is nothing to switch.
    public static void setDefaultNightMode(int mode) {
    }
}
