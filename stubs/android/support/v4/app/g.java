// Stand-in for the support library's FragmentActivity, as the code calls it in its obfuscated
// form (no registry serves it). It hands on to the framework's android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class g extends Activity {

    /** getSupportFragmentManager() */
    public k e() {
        return new k(getFragmentManager());
    }
}
