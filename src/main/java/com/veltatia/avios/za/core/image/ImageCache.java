package com.veltatia.avios.za.core.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class implements cache for images
 */
public class ImageCache {

	/**
	 * This is only the map's initial capacity; nothing limits how many entries it holds.
	 */
	private static final int IMAGE_CACHE_CAPACITY = 1000;
	/**
	 * Soft references let the GC reclaim bitmaps under memory pressure. An entry whose bitmap was
	 * collected is removed on its next lookup, so callers see a plain miss.
	 */
	private final ConcurrentHashMap<String, SoftReference<Bitmap>> softBitmapsRefCache;
	
	/**
	 * Constructor
	 */
	public ImageCache() {
		softBitmapsRefCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(IMAGE_CACHE_CAPACITY);
	}
	
	/**
	 * Clearing image cache
	 */
	public void clearCache() {
		softBitmapsRefCache.clear();
	}
	
	/**
	 * Getting bitmap from cache with given key "imageFilePath"
	 * @param imageFilePath - key for bitmap in cache
	 * @return Bitmap object
	 */
	public Bitmap getBitmapFromCache(String imageFilePath) {
		Bitmap resultBitmap = null;
		SoftReference<Bitmap> bitmapReference = softBitmapsRefCache.get(imageFilePath);
		
		if (bitmapReference != null) {
			resultBitmap = bitmapReference.get();
			if (resultBitmap == null) {
				softBitmapsRefCache.remove(imageFilePath);
			}
		}
		return resultBitmap;
	}
	
	/**
	 * Caching bitmap with given key "imageFilePath"
	 * @param imageFilePath - key for caching
	 * @param bitmap - bitmap to cache
	 */
	public void addBitmapToCache(String imageFilePath, Bitmap bitmap) {
		// Null bitmaps are never stored, so a failed load leaves no entry.
		if (bitmap != null) {
			softBitmapsRefCache.put(imageFilePath, new SoftReference<Bitmap>(bitmap));
		}
	}
}
