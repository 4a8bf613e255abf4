/*
 * Inflates a coach-mark layout into a given container and loops a slide-and-fade animation on its
 * icon until the user dismisses it. The constructor binds the icon and overlay fields through
 * ButterKnife, whose binding routes touches on both views to dismiss(). startAnimation and
 * stopAnimation resume or pause that one animator set. dismiss sets a flag that ends the loop,
 * cancels the animator, fades both views out so they remove themselves from their parent, then
 * notifies the listener.
 */
package au.com.quadanex.android.weather.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import au.com.quadanex.android.weather.R;

import butterknife.ButterKnife;

public final class CoachView {
    /**
     * Package-private so the binding class can assign them; they stay null until bind runs.
     */
    ImageButton coachIcon;
    ImageButton coachOverlay;

    private final int shortAnimTime;
    private final AnimatorSet animator;

    private boolean dismissed;

    private OnDismissListener onDismissListener;

    public static CoachView attachTo(ViewGroup container) {
        return new CoachView(container);
    }

    private CoachView(ViewGroup container) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the container itself, so binding searches the
        // whole container for the coach views.
        View root = inflater.inflate(R.layout.view_coach, container, true);
        ButterKnife.bind(this, root);

        Resources res = context.getResources();
        shortAnimTime = res.getInteger(android.R.integer.config_shortAnimTime);

        final View target = coachIcon;
        animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.slide_and_fade_out);
        animator.setTarget(target);
        animator.setStartDelay(res.getInteger(R.integer.coach_anim_delay));
        animator.setDuration(res.getInteger(R.integer.coach_anim_duration));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset target for re-use
                target.setAlpha(1f);
                target.setTranslationX(0f);
                // Restarting from onAnimationEnd makes the loop endless. cancel() also ends the
                // animation, so dismiss must set the flag before cancelling, or the loop would
                // start again.
                if (!dismissed) {
                    animation.start();
                }
            }
        });
    }

    public void setOnDismissListener(CoachView.OnDismissListener dismissListener) {
        this.onDismissListener = dismissListener;
    }

    public void startAnimation() {
        // isStarted stays true while paused, so a paused loop resumes where it stopped instead of
        // restarting after the start delay.
        if (animator.isStarted()) {
            animator.resume();
        } else {
            animator.start();
        }
    }

    public void stopAnimation() {
        animator.pause();
    }

    private static void fadeOut(final View view, long duration) {
        view.animate().alpha(0).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }

    /**
     * Returns true only on the first call; the binding hands this back from onTouch, so only the
     * first touch is consumed.
     */
    boolean dismiss() {
        // Double dismiss prevention
        if (dismissed) {
            return false;
        }
        dismissed = true;

        // Cancel animation if running
        animator.cancel();

        // Start fadeout animation
        fadeOut(coachIcon, shortAnimTime);
        fadeOut(coachOverlay, shortAnimTime);

        // Notify listener (if any)
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }

        return true;
    }

    public interface OnDismissListener {
        void onDismiss(CoachView self);
    }
}
