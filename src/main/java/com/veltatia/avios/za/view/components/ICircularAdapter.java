package com.veltatia.avios.za.view.components;

/**
 * Adapter over a very long virtual range that repeats a shorter list of real items.
 */
public interface ICircularAdapter {

    /**
     * @return count of real items
     */
    int getRealCount();

    /**
     * @param position - position in the virtual range
     * @return position of the real item shown there
     */
    int getRealPosition(int position);

    /**
     * Redraws the views, e.g. after an image has been loaded.
     */
    void updateAdapter();
}
