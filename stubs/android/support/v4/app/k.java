// Stand-in for the support library's FragmentManager, as the code calls it in its obfuscated
// form. It hands on to the framework's android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class k {
    private final FragmentManager manager;

    k(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction() */
    public r a() {
        return new r(manager.beginTransaction());
    }
}
