/*
 * Animates a view's layout height from its measured height, taken when the animation is built,
 * down to zero, and requests a layout on each frame.
 */
package animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height from what it has to nothing.
 */
public class CollapseAnimation extends Animation {
    private final View view;
    private final int startHeight;

    public CollapseAnimation(View view) {
        this.view = view;
        // Captured once, so the view must already be measured; a measured height of 0 makes every
        // frame 0.
        this.startHeight = view.getMeasuredHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: a start height of 200 and an interpolated time of 0.25 give a height of 150; at
        // 1 the height is 0.
        view.getLayoutParams().height = (int) (startHeight * (1 - interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
