// Stand-in for AndroidX AppCompat's AppCompatActivity: a plain Activity whose support action bar wraps the platform one.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    /**
     * Never null here, even when the window has no action bar, whereas AppCompat returns null
     * then.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
