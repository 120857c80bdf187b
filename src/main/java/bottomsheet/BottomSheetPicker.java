/*
 * Lays a Material bottom sheet over the window's content view: a CoordinatorLayout holds a
 * full-size dimming view and the inflated sheet, whose behavior can refuse drags. The Builder
 * collects the window, layout, reference view, dimming and width share. build() inflates and sizes
 * the sheet but adds nothing to the window until show(). A slide callback fades the dim in as the
 * sheet rises, prepareForDismiss hides it, and remove() takes the whole overlay out again.
 */
package bottomsheet;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet laid over the activity's window, above a dimmed background, as wide as a share of
 * the reference view. Its state is Material's BottomSheetBehavior's.
 */
public class BottomSheetPicker {
    /**
     * The window's android.R.id.content frame; the overlay is added to it and removed from it.
     */
    private final ViewGroup content;
    private final CoordinatorLayout sheetRoot;
    private final View sheetView;
    private final View dim;
    /**
     * One behavior per picker, set on the sheet's layout params and receiving every added
     * callback.
     */
    private final DraggableBehavior behavior = new DraggableBehavior();

    private BottomSheetPicker(Builder b) {
        content = b.window.findViewById(android.R.id.content);
        sheetRoot = new CoordinatorLayout(content.getContext());
        dim = new View(content.getContext());
        // Translucent black; it starts fully transparent and gains opacity only as the sheet
        // slides up.
        dim.setBackgroundColor(0x66000000);
        dim.setAlpha(0);
        // With dimming off the view is GONE, so the slide callback's alpha changes have no visible
        // effect.
        dim.setVisibility(b.dimBackground ? View.VISIBLE : View.GONE);
        sheetRoot.addView(dim, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheetView = LayoutInflater.from(content.getContext()).inflate(b.layout, sheetRoot, false);
        // Full width when the share is 1 or more, or when the reference view has no width yet;
        // otherwise a share of its width. Example: 1080 px and 0.6 give 648. A reference view is
        // needed whenever the share is below 1.
        int width = b.widthPercentage >= 1f || b.referenceView.getWidth() == 0
                ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (b.referenceView.getWidth() * b.widthPercentage);
        // The height fills the coordinator, and the behavior decides how much of the sheet shows.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        params.setBehavior(behavior);
        sheetRoot.addView(sheetView, params);
        addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset is negative between hidden and collapsed, so it is clamped:
                // transparent up to collapsed, fully opaque at 1 when expanded.
                dim.setAlpha(Math.max(0, slideOffset));
            }
        });
    }

    public BottomSheetBehavior getBottomSheetBehavior() {
        return behavior;
    }

    public View getSheetView() {
        return sheetView;
    }

    public void addBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        behavior.addBottomSheetCallback(callback);
    }

    public void setDraggable(boolean draggable) {
        // Read on each touch event, so a change applies to the next gesture.
        behavior.draggable = draggable;
    }

    public void show() {
        // Call once per display; the overlay already has a parent until remove(), and adding it
        // again throws.
        content.addView(sheetRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the dimming away before the sheet hides. */
    public void prepareForDismiss() {
        dim.setVisibility(View.GONE);
    }

    public void remove() {
        // Takes the whole overlay out, after which show() can add it again.
        content.removeView(sheetRoot);
    }

    private static class DraggableBehavior extends BottomSheetBehavior<View> {
        boolean draggable = true;

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            // When not draggable both touch hooks return false, so the sheet ignores drags while
            // taps still reach its children.
            return draggable && super.onInterceptTouchEvent(parent, child, event);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return draggable && super.onTouchEvent(parent, child, event);
        }
    }

    public static class Builder {
        private final Window window;
        private int layout;
        private View referenceView;
        private boolean dimBackground;
        /**
         * The default of 1 means full width, so referenceView is read only when a smaller share is
         * set.
         */
        private float widthPercentage = 1f;

        public Builder(Window window) {
            this.window = window;
        }

        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder referenceView(View referenceView) {
            this.referenceView = referenceView;
            return this;
        }

        public Builder enableDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        public Builder widthPercentage(float widthPercentage) {
            this.widthPercentage = widthPercentage;
            return this;
        }

        public BottomSheetPicker build() {
            return new BottomSheetPicker(this);
        }
    }
}
