// Stand-in for the support library's Fragment, with the obfuscated members the code calls.
// It hands on to the framework's android.app.Fragment.
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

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

    /**
     * The support library plays anim (tween) resources given to setCustomAnimations on the
     * fragment's view; the framework's manager takes only animators. So a tween runs on the view
     * while a plain animator of the same length times the transaction.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0 || !"anim".equals(getResources().getResourceTypeName(nextAnim))) return null;
        final Animation tween = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        ValueAnimator timing = ValueAnimator.ofFloat(0f, 1f).setDuration(tween.getDuration());
        timing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (getView() != null) getView().startAnimation(tween);
            }
        });
        return timing;
    }
}
