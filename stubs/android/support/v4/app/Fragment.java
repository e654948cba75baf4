// Stand-in for the support library's Fragment, with the obfuscated members the code calls.
// It hands on to the framework's android.app.Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    /** getActivity(), as the host activity */
    public g c() {
        return (g) getActivity();
    }

    /** The resume hook: onResume() calls it. */
    public void f() {
    }

    @Override
    public void onResume() {
        super.onResume();
        f();
    }
}
