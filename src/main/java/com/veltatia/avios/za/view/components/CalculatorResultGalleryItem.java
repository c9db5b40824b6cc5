package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatia.avios.za.R;

/**
 * Gallery item for one calculator result. Its views are looked up in onFinishInflate, so it must be
 * inflated from a layout containing R.id.name, R.id.description and R.id.image.
 */
public class CalculatorResultGalleryItem extends LinearLayout {

    private TextView name;
    private TextView description;
    private ImageView image;

    public CalculatorResultGalleryItem(Context context) {
        super(context);
    }

    public CalculatorResultGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setName(String value) {
        name.setText(value);
    }

    public void setDescription(String value) {
        description.setText(value);
    }

    public ImageView getImage() {
        return image;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.name = (TextView) findViewById(R.id.name);
        this.description = (TextView) findViewById(R.id.description);
        this.image = (ImageView) findViewById(R.id.image);
    }
}
