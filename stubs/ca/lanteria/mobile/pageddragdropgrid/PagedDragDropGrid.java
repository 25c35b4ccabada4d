// Stand-in for the PagedDragDropGrid library (ca.lanteria.mobile.pageddragdropgrid), which no
// registry serves: the adapter's pages side by side, each in rows and columns, paged by swiping.
package ca.lanteria.mobile.pageddragdropgrid;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Unlike the library's grid, which lets a long-pressed item be dragged to swap places, move to
 * another page or be deleted through its adapter, this stub only lays the items out and pages them
 * by swiping, so no touch here ever reorders, moves or removes an item.
 */
public class PagedDragDropGrid extends HorizontalScrollView {

    private final LinearLayout pages;
    private PagedDragDropGridAdapter adapter;
    private OnPageChangedListener onPageChangedListener;
    private boolean scrollEnabled = true;
    private int currentPage = 0;

    public PagedDragDropGrid(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        addView(pages, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        pages.removeAllViews();
        currentPage = 0;
        for (int page = 0; page < adapter.pageCount(); page++) {
            LinearLayout pageLayout = new LinearLayout(getContext());
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            int items = adapter.itemCountInPage(page);
            for (int row = 0; row < adapter.rowCount(); row++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                for (int column = 0; column < adapter.columnCount(); column++) {
                    int index = row * adapter.columnCount() + column;
                    if (index < items) {
                        rowLayout.addView(adapter.view(page, index));
                    }
                }
                pageLayout.addView(rowLayout);
            }
            pages.addView(pageLayout, new LinearLayout.LayoutParams(
                    pageWidth(getWidth()), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public PagedDragDropGridAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    public void disableScroll() {
        scrollEnabled = false;
    }

    public void enableScroll() {
        scrollEnabled = true;
    }

    private int pageWidth(int gridWidth) {
        if (adapter != null && adapter.getPageWidth() > 0) {
            return adapter.getPageWidth();
        }
        return gridWidth > 0 ? gridWidth : getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).getLayoutParams().width = pageWidth(w);
        }
        pages.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * A finished swipe settles on the nearest page; while scrolling is disabled touches are eaten.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return true;
        }
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pages.getChildCount() > 0) {
            int width = pageWidth(getWidth());
            int page = Math.max(0, Math.min(pages.getChildCount() - 1, Math.round(getScrollX() / (float) width)));
            smoothScrollTo(page * width, 0);
            if (page != currentPage) {
                currentPage = page;
                if (onPageChangedListener != null) {
                    onPageChangedListener.onPageChanged(page);
                }
            }
        }
        return handled;
    }
}
