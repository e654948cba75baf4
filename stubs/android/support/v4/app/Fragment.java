// Stand-in for the support library's Fragment, with the obfuscated members the code calls.
// It hands on to the framework's android.app.Fragment.
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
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
     * The support library plays a transaction's custom animations as view animations (res/anim);
     * the framework wants animators, so the view animation runs under an animator of its length.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0 || getView() == null) return null;
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        final View view = getView();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animation.getDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                view.startAnimation(animation);
            }
        });
        return animator;
    }
}
