// Stand-in for the support library's FragmentTransaction, as the code calls it in its obfuscated
// form. It hands on to the framework's android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class r {
    private final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** setCustomAnimations(enter, exit) */
    public r a(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** add(containerViewId, fragment) */
    public r a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** replace(containerViewId, fragment) */
    public r b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** commit() */
    public int a() {
        return transaction.commit();
    }
}
