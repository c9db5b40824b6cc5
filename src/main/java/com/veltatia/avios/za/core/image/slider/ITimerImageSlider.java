/*
 * Adds a callback for the image following the current one.
 */
package com.veltatia.avios.za.core.image.slider;

import android.graphics.Bitmap;

public interface ITimerImageSlider extends IImageSlider {

  void onNextImageReceived(Bitmap bitmap);
}
