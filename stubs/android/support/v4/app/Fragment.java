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
     * The support library plays a transaction's anim resources as view animations (translate and
     * the like), which the framework would read as Animators: play it on the view for as long as
     * an Animator runs.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0) return null;
        final View view = getView();
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animation.getDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                if (view != null) view.startAnimation(animation);
            }
        });
        return animator;
    }
}
