/*
 * Builds view animations: a delayed fade-out, and a card flip for a ViewFlipper. The flip squashes
 * the shown child horizontally to nothing, then the next child unsquashes, starting when the first
 * one ends; from the last child it wraps back to the first.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ViewFlipper;

public class AnimationFactory {

    private static final long FLIP_DURATION = 300L;

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    public static Animation fadeOutAnimation(long duration, long startOffset) {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(duration);
        fadeOut.setStartOffset(startOffset);
        // Keeps the view transparent after the fade ends instead of snapping back to full opacity.
        fadeOut.setFillAfter(true);
        return fadeOut;
    }

    /**
     * Shows the flipper's other side: the current side folds to its vertical axis, the other one
     * unfolds from it, towards the given direction.
     */
    public static void flipTransition(ViewFlipper viewFlipper, FlipDirection direction) {
        // With LEFT_RIGHT the old side shrinks towards its right edge (pivot 1.0) and the new side
        // grows from its left edge (pivot 0.0); RIGHT_LEFT mirrors this.
        float pivot = direction == FlipDirection.LEFT_RIGHT ? 0.0f : 1.0f;
        viewFlipper.setOutAnimation(flip(1.0f, 0.0f, 1.0f - pivot, 0L));
        // The in-animation's 300 ms offset equals the out-animation's length, so the two halves
        // play one after the other.
        viewFlipper.setInAnimation(flip(0.0f, 1.0f, pivot, FLIP_DURATION));
        if (viewFlipper.getDisplayedChild() >= viewFlipper.getChildCount() - 1) {
            viewFlipper.setDisplayedChild(0);
        } else {
            viewFlipper.showNext();
        }
    }

    private static Animation flip(float fromX, float toX, float pivotX, long startOffset) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromX, toX, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(FLIP_DURATION);
        set.setStartOffset(startOffset);
        return set;
    }
}
