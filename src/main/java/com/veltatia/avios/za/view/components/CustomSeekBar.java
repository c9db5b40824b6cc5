/*
 * Lays out a SeekBar with one text label per value beneath it, keeping the bar as child 0 and the
 * labels as children 1 onward. setParams rebuilds the labels and sets the bar's max to the last
 * index, so the progress, setCurrentIndex and the listener all deal in value indices. onMeasure
 * adds the tallest label and a top margin under the bar. onLayout centers each label under its
 * step on the track and keeps it inside the padding. It hides any label that would overlap the
 * last one shown.
 */
package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.utils.Converter;

import java.util.List;

/**
 * Seek bar with one step per value and the values written under their steps. The progress is the
 * index of the selected value. A label that would overlap the label shown before it is hidden.
 */
public class CustomSeekBar extends ViewGroup {

    private final SeekBar seekBar;
    private final int labelsMarginTop;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = (SeekBar) LayoutInflater.from(context).inflate(R.layout.seekbar_base, this, false);
        addView(seekBar);
        labelsMarginTop = getResources().getDimensionPixelSize(R.dimen.custom_seekbar_labels_marging_top);
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Sets the steps of the bar, one per value, and their labels
     * @param values - list of values
     */
    public void setParams(List<String> values) {
        // Drops the old labels but keeps child 0, the bar; with no labels this removes zero views.
        removeViews(1, getChildCount() - 1);
        // Three values give a max of 2, so progress 0 to 2 selects a value index.
        seekBar.setMax(values.size() - 1);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String value : values) {
            TextView label = (TextView) inflater.inflate(R.layout.seekbar_text_item, this, false);
            label.setText(Converter.formatUsaString(value));
            addView(label);
        }
    }

    /**
     * Moves the bar to the step of the given value index
     * @param index - index of the value
     */
    public void setCurrentIndex(int index) {
        seekBar.setProgress(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(seekBar, widthMeasureSpec, heightMeasureSpec);
        int labelsHeight = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View label = getChildAt(i);
            // Unconstrained specs let each label keep the full width of its text.
            label.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            labelsHeight = Math.max(labelsHeight, label.getMeasuredHeight());
        }
        // The margin is added only when some label has height, so with no labels the view is just
        // the bar plus padding.
        if (labelsHeight > 0) {
            labelsHeight += labelsMarginTop;
        }
        int width = seekBar.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = seekBar.getMeasuredHeight() + labelsHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        seekBar.layout(left, top, left + seekBar.getMeasuredWidth(), top + seekBar.getMeasuredHeight());

        // the thumb moves over the bar without its padding
        int trackStart = seekBar.getLeft() + seekBar.getPaddingLeft();
        int trackWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int labelsTop = seekBar.getBottom() + labelsMarginTop;
        int labelsCount = getChildCount() - 1;
        int minLeft = getPaddingLeft();
        int maxRight = r - l - getPaddingRight();
        int lastRight = Integer.MIN_VALUE;
        for (int i = 0; i < labelsCount; i++) {
            View label = getChildAt(i + 1);
            int labelWidth = label.getMeasuredWidth();
            // Steps are evenly spaced over the track: three labels on a 200 px track starting at
            // 20 get centers 20, 120 and 220. A single label sits at the track start.
            int center = trackStart + (labelsCount > 1 ? i * trackWidth / (labelsCount - 1) : 0);
            // The right clamp is applied last, so a label wider than the space aligns to the right
            // edge.
            int labelLeft = Math.min(Math.max(center - labelWidth / 2, minLeft), maxRight - labelWidth);
            // Overlap is checked only against the last visible label; MIN_VALUE lets the first
            // always show.
            if (labelLeft < lastRight) {
                label.setVisibility(INVISIBLE);
            } else {
                label.setVisibility(VISIBLE);
                lastRight = labelLeft + labelWidth;
            }
            // Hidden labels are still laid out, so they keep a position.
            label.layout(labelLeft, labelsTop, labelLeft + labelWidth, labelsTop + label.getMeasuredHeight());
        }
    }
}
