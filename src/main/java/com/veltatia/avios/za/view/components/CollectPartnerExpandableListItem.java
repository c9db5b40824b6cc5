package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.image.ImageLoader;
import com.veltatia.avios.za.view.CollectActivity;

/**
 * Group row of the collect list: partner name, partner logo, the arrow and the dividers for the
 * opened and closed states. The logo is the right drawable of the R.id.partner_image text view, so
 * ImageLoader can show the loading image until the logo arrives. Its views are looked up in
 * onFinishInflate, so it must be inflated from a layout containing these ids.
 */
public class CollectPartnerExpandableListItem extends LinearLayout {

    private TextView partnerName;
    private TextView partnerImage;
    private ImageView arrowUp;
    private ImageView divider;
    private ImageView dividerOpened;

    public CollectPartnerExpandableListItem(Context context) {
        super(context);
    }

    public CollectPartnerExpandableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPartnerName(String name) {
        partnerName.setText(name);
    }

    /**
     * Shows the logo from the resources
     * @param imageRes - drawable resource id
     */
    public void setPartnerImage(int imageRes) {
        partnerImage.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageRes, 0);
    }

    /**
     * Loads the logo from the disk cache or the network, showing the loading image meanwhile
     * @param imageUrl - String representing the image URL
     * @param loadingImageRes - drawable resource id of the loading image
     */
    public void setPartnerImage(String imageUrl, int loadingImageRes) {
        String imageFilePath = getContext().getString(R.string.temp_collect_dir,
                Environment.getExternalStorageDirectory(),
                getContext().getPackageName(),
                CollectActivity.COLLECT_RESULTS_FOLDER_NAME,
                imageUrl.hashCode());
        ImageLoader.getInstance().loadImageToTextView(imageUrl, imageFilePath, partnerImage,
                CollectActivity.IMAGE_QUALITY, BitmapFactory.decodeResource(getResources(), loadingImageRes));
    }

    public ImageView getArrowUpView() {
        return arrowUp;
    }

    public ImageView getDividerView() {
        return divider;
    }

    public ImageView getDividerOpenedView() {
        return dividerOpened;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.partnerName = (TextView) findViewById(R.id.ex_partner_name);
        this.partnerImage = (TextView) findViewById(R.id.partner_image);
        this.arrowUp = (ImageView) findViewById(R.id.arrow_up);
        this.divider = (ImageView) findViewById(R.id.divider);
        this.dividerOpened = (ImageView) findViewById(R.id.divider_opened);
    }
}
