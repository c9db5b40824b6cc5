/*
 * Holds a gallery slide's caption: after inflation it finds the child with id description, and
 * both setters write to it, so they work only once onFinishInflate has run.
 */
package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatia.avios.za.R;

public class SliderGalleryItem extends LinearLayout {

    private TextView description;
    
    public SliderGalleryItem(Context context) {
        super(context);
    }

    public SliderGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setDescription(String desc) {
        description.setText(desc);
    }
    
    /**
     * Passes the buffer type through so the caption can be set as spannable or editable text.
     */
    public void setDescription(CharSequence desc, TextView.BufferType type) {
        description.setText(desc, type);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        this.description = (TextView) findViewById(R.id.description);
    }
}
