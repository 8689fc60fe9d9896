// Stand-in for AndroidX AppCompat's AppCompatDelegate: only stores the default night mode.
package androidx.appcompat.app;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;

    private static int defaultNightMode;

    public static void setDefaultNightMode(int mode) {
        defaultNightMode = mode;
    }
}
