package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltatia.avios.za.R;

/**
 * Row of dots, one per page; the dot of the current page is white, the others blue.
 */
public class PageControl extends LinearLayout {

    /**
     * Space on each side of a dot, in dp.
     */
    private static final int DOT_MARGIN_DP = 3;

    private int pageIndex;

    public PageControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the dots with pageSize new ones. The current page index is kept.
     */
    public void setPageSize(int pageSize) {
        removeAllViews();
        int margin = Math.round(DOT_MARGIN_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageSize; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        updateDots();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == pageIndex ? R.drawable.white_dot : R.drawable.blue_dot);
        }
    }
}
