package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.image.GalleryItem;
import com.veltatia.avios.za.core.image.slider.ImageSlidingManager;

import java.util.List;

/**
 * Adapter repeating the gallery items over Integer.MAX_VALUE positions, so the gallery can be
 * scrolled around in both directions. The images come from ImageSlidingManager; an item whose
 * image is not loaded yet shows the loading image until updateAdapter is called.
 */
public class CircularImageAdapter extends BaseAdapter implements ICircularAdapter {

    private final LayoutInflater layoutInflater;
    private final List<GalleryItem> items;

    public CircularImageAdapter(Context context, List<GalleryItem> items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }

    @Override
    public int getRealPosition(int position) {
        return position % items.size();
    }

    @Override
    public void updateAdapter() {
        notifyDataSetChanged();
    }

    /**
     * No items give an empty adapter; otherwise the range is Integer.MAX_VALUE long.
     */
    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public GalleryItem getItem(int position) {
        return items.get(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_gallery_item, parent, false);
        }
        int realPosition = getRealPosition(position);
        GalleryItem item = items.get(realPosition);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        Bitmap bitmap = ImageSlidingManager.getInstance().getBitmapByPosition(realPosition);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(R.drawable.ic_loading);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.content)).setText(item.getContent());

        return convertView;
    }
}
