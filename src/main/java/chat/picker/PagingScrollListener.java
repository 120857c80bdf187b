/*
 * Reports a list's scroll position to a callback as at the top, at the bottom or away from the
 * bottom. Each call is posted through a Handler, so it runs after the scroll event. A position is
 * dispatched when scrolling goes idle and on the first onScrolled of a scroll. Later onScrolled
 * calls are skipped until the scroll state changes again.
 */
package chat.picker;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PagingScrollListener extends RecyclerView.OnScrollListener {

    interface ScrollCallback {
        void onReachedTop();

        void onLeftBottom();

        void onReachedBottom();
    }

    private final ScrollCallback callback;
    private final Handler handler;

    //Keeps track of whether scroll has settled to any view or not
    private boolean isScrollSettling = false;

    public PagingScrollListener(Handler handler, ScrollCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any state change re-arms onScrolled, so the next scroll event dispatches again.
        isScrollSettling = false;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchScrollPosition(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (isScrollSettling && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        isScrollSettling = true;
        dispatchScrollPosition(recyclerView);
    }

    private void dispatchScrollPosition(RecyclerView recyclerView) {
        // Starts as at bottom, so with no layout manager or no laid-out children the bottom is
        // reported. Otherwise, with 20 items, a last visible position of 19 is at bottom and 17 is
        // not.
        boolean atBottom = true;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();
            int childCount = layoutManager.getChildCount();
            if (childCount > 0) {
                View lastChild = layoutManager.getChildAt(childCount - 1);
                if (lastChild != null) {
                    int lastIndex = layoutManager.getPosition(lastChild);
                    if (lastIndex != RecyclerView.NO_POSITION) {
                        atBottom = (itemCount == lastIndex + 1);
                    }
                }
            }
        }
        // Not being able to scroll up means the top is reached; a list that cannot scroll reports
        // top and bottom together.
        if (!recyclerView.canScrollVertically(-1)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onReachedTop();
                }
            });
        }
        if (atBottom) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onReachedBottom();
                }
            });
        }
        if (!atBottom) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLeftBottom();
                }
            });
        }
    }
}
