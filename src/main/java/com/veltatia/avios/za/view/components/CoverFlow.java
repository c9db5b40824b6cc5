package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery showing its items as a cover flow: the centered item faces the viewer, the others are
 * turned around the vertical axis and pushed back the further they are from the center.
 */
public class CoverFlow extends Gallery {

    /**
     * Rotation of an item one item width or more away from the center, in degrees.
     */
    private static final int MAX_ROTATION_ANGLE = 60;
    /**
     * Distance the items at the side are pushed back, in camera units.
     */
    private static final int MAX_DEPTH = 120;

    private final Camera camera = new Camera();
    private int coverFlowCenter;

    public CoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        coverFlowCenter = (w - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int childWidth = child.getWidth();

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        float offset = childWidth == 0 ? 0 : (float) (coverFlowCenter - childCenter) / childWidth;
        offset = Math.max(-1f, Math.min(1f, offset));
        transformImage(child, t, offset);
        return true;
    }

    /**
     * Turns and pushes back the item by its offset from the center, from -1 to 1 item widths.
     */
    private void transformImage(View child, Transformation t, float offset) {
        camera.save();
        Matrix matrix = t.getMatrix();
        int width = child.getWidth();
        int height = child.getHeight();

        camera.translate(0f, 0f, Math.abs(offset) * MAX_DEPTH);
        camera.rotateY(offset * MAX_ROTATION_ANGLE);
        camera.getMatrix(matrix);
        // rotating around the item's center instead of its top left corner
        matrix.preTranslate(-width / 2f, -height / 2f);
        matrix.postTranslate(width / 2f, height / 2f);
        camera.restore();
    }
}
