/*
 * Fragment base whose onBackPressed reports back as unhandled unless a subclass overrides it.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment(){}

    public boolean onBackPressed() {
        return false;
    }
}
