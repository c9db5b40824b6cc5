/*
 * Callback through which the slider manager hands over the current bitmap.
 */
package com.veltatia.avios.za.core.image.slider;

import android.graphics.Bitmap;

public interface IImageSlider {

  void onCurrentImageReceived(Bitmap bitmap);
}
