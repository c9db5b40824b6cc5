package com.veltatia.avios.za.core.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatia.avios.za.core.image.ImageUtils.ImageQuality;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class that implements task manager for image downloading, loading from cache or loading from disk 
 */
public class ImageLoader {

	private ImageLoadingTasksManager tasksManager;
	/**
	 * Shared flag handed to ImageUtils. Both it and stubBitmap stay null until init is called.
	 */
	private AtomicBoolean isExternalStorageAvailable;
	private Mode mode;
	private Bitmap stubBitmap;
	private ImageCache imageCache;
	/**
	 * getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable.
	 */
	private static final int RIGHT_TEXT_VIEW_DRAWABLE = 2;
	private static ImageLoader instance = new ImageLoader();
	
	public static enum Mode { SIMPLE, WITH_REFLECTION }
	
	/**
	 * Private constructor
	 */
	private ImageLoader() {
		this.tasksManager = new ImageLoadingTasksManager();
		this.imageCache = new ImageCache();
		this.mode = Mode.SIMPLE;
	}
	
	/**
	 * Singleton instance
	 * @return ImageLoader
	 */
	public static ImageLoader getInstance() {
		return instance;
	}
	
	/**
	 * Initializing  
	 * @param isExternalStorageAvailable - flag which indicates external storage availability
	 * @param stubBitmap - Bitmap to show on image download start 
	 */
	public void init(AtomicBoolean isExternalStorageAvailable, Bitmap stubBitmap) {
		this.isExternalStorageAvailable = isExternalStorageAvailable;
		this.stubBitmap = stubBitmap;
	}
	
	/**
	 * Setting max running tasks count
	 * @param maxRunningTasksCount - int, support value
	 */
	public void setMaxRunningTasksCount(int maxRunningTasksCount) {
		// Applies from the next execute call onward. Tasks already started or stacked are not
		// affected.
		this.tasksManager.maxRunningTasksCount = maxRunningTasksCount;
	}
	
	/**
	 * Setting mode 
	 * @param mode - Mode
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}
	
	/**
	 * Setting default bitmap
	 * @param bitmap - Bitmap to be set as default
	 */
	public void setStubBitmap(Bitmap bitmap) {
		this.stubBitmap = bitmap;
	}
	
	/**
	 * Loading image into ImageView by first trying to load from local memory cache. If no appropriated bitmap
	 * available there, try to load bitmap from image data cache. If no appropriated bitmap available there
	 * will start downloading image.
	 * @param imageUrl - String representing the image URL
	 * @param imageFilePath - String representing the image path on the disk
	 * @param imageView - ImageView to show up image
	 * @param imageQuality - ImageQuality enum with high quality, medium quality and low quality values
	 */
	public void loadImageToImageView(String imageUrl, String imageFilePath, ImageView imageView, ImageQuality imageQuality) {
		// The memory cache is keyed by file path, not by url.
		Bitmap bitmap = imageCache.getBitmapFromCache(imageFilePath);
		if (bitmap == null) { // bitmap isn't in memory cache, try load from disk or start loading it
			loadImage(imageFilePath, imageUrl, imageView, imageQuality);
		} else { // load bitmap from image data cache
			cancelPotentialLoading(imageFilePath, imageView); // trying to cancel previous loading to this image view
			if (imageView != null) {
				if (this.mode == Mode.SIMPLE) {
					imageView.setImageBitmap(bitmap);
				} else {
					// Only the plain bitmap is cached, so the reflected copy is rebuilt on every
					// hit.
					imageView.setImageBitmap(ImageUtils.getBitmapWithRefelection(bitmap));
				}
				imageView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
		
	/**
	 * Starting loading image from disk or load from server if image is not available locally
	 * @param imageFilePath - String representing the image path on the disk
	 * @param imageUrl - String representing the image URL
	 * @param imageView - ImageView to show up image
	 * @param imageQuality - ImageQuality enum with high quality, medium quality and low quality values
	 */
	private void loadImage(String imageFilePath, String imageUrl, ImageView imageView, ImageQuality imageQuality) {
		// Installing the LoadedDrawable before starting the task ties the view to this task. A
		// later load into the same view replaces the drawable, and onPostExecute then drops this
		// task's result.
		ImageLoadingTask imageLoadingTask = new ImageLoadingTask(imageView, imageUrl, imageFilePath, imageQuality);
		LoadedDrawable loadedDrawable = new LoadedDrawable(imageLoadingTask);
		if (imageView != null) {
			imageView.setImageDrawable(loadedDrawable);
		}
		// The manager either starts the task now or stacks it until a running task finishes.
		tasksManager.execute(imageLoadingTask);
	}

	/**
	 * Loading image into TextView by first trying to load from local memory cache. If no appropriated bitmap
	 * available there, try to load bitmap from image data cache. If no appropriated bitmap available there
	 * will start downloading image.
	 * @param imageUrl - String representing the image URL
	 * @param imageFilePath - String representing the image path on the disk
	 * @param textView - TextView to show up image
	 * @param imageQuality - ImageQuality enum with high quality, medium quality and low quality values
	 * @param defaultBitmap - Bitmap to show by default
	 */
	public void loadImageToTextView(String imageUrl, String imageFilePath, TextView textView, ImageQuality imageQuality, Bitmap defaultBitmap) {
		Bitmap bitmap = imageCache.getBitmapFromCache(imageFilePath);
		if (bitmap == null) { // bitmap isn't in memory cache, try load from disk or start loading it
			// Unlike the ImageView path, the text view's background is left unchanged.
			loadImage(imageFilePath, imageUrl, textView, imageQuality, defaultBitmap);
		} else { // load bitmap from image data cache
			cancelPotentialLoading(imageFilePath, textView); // trying to cancel previous loading to this text view
			if (textView != null) {
				if (this.mode == Mode.SIMPLE) {
					setTextViewRightImage(textView, bitmap);
				} else {
					setTextViewRightImage(textView, ImageUtils.getBitmapWithRefelection(bitmap));
				}
			}
		}
	}

	/**
	 * Starting loading image from disk or load from server if image is not available locally
	 * @param imageFilePath - String representing the image path on the disk
	 * @param imageUrl - String representing the image URL
	 * @param textView - TextView to show up image
	 * @param imageQuality - ImageQuality enum with high quality, medium quality and low quality values
	 * @param defaultBitmap - Bitmap to show by default
	 */
	private void loadImage(String imageFilePath, String imageUrl, TextView textView, ImageQuality imageQuality, Bitmap defaultBitmap) {
		ImageLoadingTask imageLoadingTask = new ImageLoadingTask(textView, imageUrl, imageFilePath, imageQuality);
		// The caller's defaultBitmap is the placeholder here, not stubBitmap.
		LoadedDrawable loadedDrawable = new LoadedDrawable(imageLoadingTask, defaultBitmap);
		if (textView != null) {
			setTextViewRightImage(textView, loadedDrawable);
		}
		tasksManager.execute(imageLoadingTask);
	}
	
	/**
	 * Setting loaded image to text view
	 * @param textView - TextView to set the image
	 * @param loadedDrawable - Drawable for image
	 */
	private void setTextViewRightImage(TextView textView, LoadedDrawable loadedDrawable) {
		// Uses the right compound slot, the same one getImageLoadingTask(TextView) reads back.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, loadedDrawable, null);
	}
	
	/**
	 * Setting loaded image to text view
	 * @param textView - TextView to set the image
	 * @param bitmap - Bitmap to set
	 */
	private void setTextViewRightImage(TextView textView, Bitmap bitmap) {
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(bitmap), null);
	}
	
	/**
	 * Canceling previous loading task if its loading uri is different
	 * @param imageUrl - String representing the image uri
	 * @param imageView - ImageView to cancel previously loaded image 
	 */
	private void cancelPotentialLoading(String imageUrl, ImageView imageView) {
		// Nothing is cancelled when the view shows no LoadedDrawable or its task has already been
		// collected.
		ImageLoadingTask imageLoadingTask = getImageLoadingTask(imageView);
		if (imageLoadingTask != null) {
			String bitmapUrl = imageLoadingTask.getImageUrl();
			// A task with a null url is always cancelled.
			if (bitmapUrl == null || !bitmapUrl.equals(imageUrl)) {
				imageLoadingTask.cancel();
			}
		}
	}
	
	/**
	 * Canceling previous loading task if its loading uri is different
	 * @param imageUrl - String representing the image uri
	 * @param textView - TextView to cancel previously loaded image 
	 */
	private void cancelPotentialLoading(String imageUrl, TextView textView) {
		ImageLoadingTask imageLoadingTask = getImageLoadingTask(textView);
		if (imageLoadingTask != null) {
			String bitmapUrl = imageLoadingTask.getImageUrl();
			if (bitmapUrl == null || !bitmapUrl.equals(imageUrl)) {
				imageLoadingTask.cancel();
			}
		}
	}	
	
	/**
	 * Retrieve the currently active loading task (if any) associated with this ImageView
	 * @param imageView - ImageView to get task from it
	 * @return ImageLoadingTask
	 */
	private ImageLoadingTask getImageLoadingTask(ImageView imageView) {
		ImageLoadingTask task = null;
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof LoadedDrawable) {
				task = ((LoadedDrawable)drawable).getImageLoadingTask();
			}
		}
		return task;
	}
	
	/**
	 * Retrieve the currently active loading task (if any) associated with this TextView
	 * @param textView - TextView to get task from it
	 * @return ImageLoadingTask
	 */	
	private ImageLoadingTask getImageLoadingTask(TextView textView) {
		ImageLoadingTask task = null;
		if (textView != null) {
			Drawable drawable = textView.getCompoundDrawables()[RIGHT_TEXT_VIEW_DRAWABLE];
			if (drawable instanceof LoadedDrawable) {
				task = ((LoadedDrawable)drawable).getImageLoadingTask();
			}
		}
		return task;
	}
	
	/**
	 * Canceling loading
	 */
	public void cancelLoadingImages() {
		// Drops only stacked tasks. Running tasks continue, and each still calls remove when done,
		// so runningTasksCount winds back down.
		tasksManager.clear();
	}	

	/**
	 * Class that encapsulates downloading, caching and loading image task
	 */
	private class ImageLoadingTask extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * Exactly one of the two references is set, depending on the constructor. onPostExecute
		 * picks its branch by which one is non-null. Weak references keep a pending task from
		 * holding a discarded view.
		 */
		private WeakReference<ImageView> imageViewReference;
		private WeakReference<TextView> textViewReference;
		private String imageUrl;
		private String imageFilePath;
		private ImageQuality imageQuality;
		/**
		 * Set from the UI thread and read in the background. It is also handed to ImageUtils, so a
		 * download can stop mid-stream.
		 */
		private AtomicBoolean isCanceled;
		
		/**
		 * @return the imageUrl
		 */
		public String getImageUrl() {
			return imageUrl;
		}
		
		/**
		 * Constructor
		 * @param imageView - ImageView to load image into it
		 * @param imageUrl - image uri
		 * @param imageFilePath - image file path on the disk
		 * @param imageQuality - ImageQuality
		 */
		public ImageLoadingTask(ImageView imageView, String imageUrl, String imageFilePath, ImageQuality imageQuality) {
			this.isCanceled = new AtomicBoolean(false);
			this.imageViewReference = null;
			this.textViewReference = null;
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.imageQuality = imageQuality;
			this.imageFilePath = imageFilePath;
			this.imageUrl = imageUrl;
		}

		/**
		 * Constructor
		 * @param textView - TextView to load image into it
		 * @param imageUrl - image uri
		 * @param imageFilePath - image file path on the disk
		 * @param imageQuality - ImageQuality
		 */
		public ImageLoadingTask(TextView textView, String imageUrl, String imageFilePath, ImageQuality imageQuality) {
			this.isCanceled = new AtomicBoolean(false);
			this.imageViewReference = null;
			this.textViewReference = null;
			this.textViewReference = new WeakReference<TextView>(textView);
			this.imageQuality = imageQuality;
			this.imageFilePath = imageFilePath;
			this.imageUrl = imageUrl;
		}		
		
		/**
		 * Cancelling
		 */
		public void cancel() {
			this.isCanceled.set(true);
		}
		
		/**
		 * Doing important loading from disk or network work before returning
		 * the result to be delivered to onPostExecute method
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			if (isCanceled.get() != true) {
				// Only LOW takes the low-quality path. Every other quality, including HIGH, is
				// loaded as MEDIUM.
				switch (imageQuality) {
				case LOW:
					bitmap = ImageUtils.getBitmapLqAndCacheHq(imageUrl, imageFilePath, isCanceled, isExternalStorageAvailable);
					break;
				default:
					bitmap = ImageUtils.getBitmap(imageUrl, imageFilePath, isCanceled, isExternalStorageAvailable, ImageQuality.MEDIUM);
					break;
				}
				// Cached under the file path. A null result is ignored by the cache.
				imageCache.addBitmapToCache(imageFilePath, bitmap);
			}
			return bitmap;
		}
		
		/**
		 * Setting loaded bitmap into image view by check if image view is still in use
		 * then notify if loading has been completed
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A task cancelled after its background work still leaves its bitmap in the memory
			// cache; only the display is skipped.
			if (isCanceled.get() == true) {
				bitmap = null;
			}
			if ((imageViewReference != null) && (bitmap != null)) {
				// If the view was collected, get returns null, getImageLoadingTask yields null and
				// the identity check below fails, so nothing is set.
				ImageView imageView = imageViewReference.get();
				ImageLoadingTask imageLoadingTask = getImageLoadingTask(imageView);
				// The view may since have been given another image. Only the task whose
				// LoadedDrawable it still shows may set the bitmap.
				if (this == imageLoadingTask && isCanceled.get() != true) {
					if (mode == Mode.SIMPLE) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageBitmap(ImageUtils.getBitmapWithRefelection(bitmap));
					}
					imageView.setBackgroundColor(Color.TRANSPARENT);
				}
			} else if ((textViewReference != null) && (bitmap != null)) {
				TextView textView = textViewReference.get();
				ImageLoadingTask imageLoadingTask = getImageLoadingTask(textView);
				if (this == imageLoadingTask && isCanceled.get() != true) {
					if (mode == Mode.SIMPLE) {
						setTextViewRightImage(textView, bitmap);
					} else {
						setTextViewRightImage(textView, ImageUtils.getBitmapWithRefelection(bitmap));
					}
				}
			}				
			// Always reached, even for cancelled or failed loads, so the manager frees the slot or
			// starts a stacked task.
			notifyCompleted(this);
		}
		
		/**
		 * Notifing task manager about loading completed
		 * @param imageLoadingTask - ImageLoadingTask
		 */
		private void notifyCompleted(ImageLoadingTask imageLoadingTask) {
			tasksManager.remove(imageLoadingTask);
		}
	}

	/**
	 * Class that drawable encapsulating a reference to the actual ImageLoadingTask. Actually doing loading
	 */
	private class LoadedDrawable extends BitmapDrawable {
		
		/**
		 * Weak so a drawable that stays on the view does not keep a finished task alive.
		 */
		private final WeakReference<ImageLoadingTask> imageLoadingTaskRef;
		
		/**
		 * Constructor
		 * @param imageLoadingTask - ImageLoadingTask
		 */
		public LoadedDrawable(ImageLoadingTask imageLoadingTask) {
			// stubBitmap is shown until the load completes.
			super(stubBitmap);
			imageLoadingTaskRef = new WeakReference<ImageLoadingTask>(imageLoadingTask);
		}
		
		/**
		 * Constructor for TextView
		 * @param imageLoadingTask - ImageLoadingTask
		 * @param defaultBitmap - Bitmap
		 */
		public LoadedDrawable(ImageLoadingTask imageLoadingTask, Bitmap defaultBitmap) {
			super(defaultBitmap);
			imageLoadingTaskRef = new WeakReference<ImageLoadingTask>(imageLoadingTask);
		}
		
		/**
		 * Getting loand image task
		 * @return ImageLoadingTask
		 */
		public ImageLoadingTask getImageLoadingTask() {
			return imageLoadingTaskRef.get();
		}
		
	}
	
	/**
	 * Class that encapsulates image tasks queue and control tasks executing
	 */
	private static class ImageLoadingTasksManager {
		
		public static final int DEFAULT_MAX_RUNNING_TASKS_COUNT = 7;
		
		/**
		 * LIFO order: the most recently requested image starts first.
		 */
		private Stack<ImageLoadingTask> tasksStack = new Stack<ImageLoader.ImageLoadingTask>();
		private int runningTasksCount = 0;
		private int maxRunningTasksCount = DEFAULT_MAX_RUNNING_TASKS_COUNT;

		public ImageLoadingTasksManager() {
		}

		/**
		 * Clears iamge loading task stack 
		 */
		public synchronized void clear() {
			tasksStack.clear();
		}
		
		/**
		 * Starts the most recently stacked ImageLoadingTask if there is one. Otherwise decrements runningTasksCount
		 * @param imageLoadingTask - ImageLoadingTask
		 */
		public synchronized void remove(ImageLoadingTask imageLoadingTask) {
			// Runs from onPostExecute, so on the UI thread, where AsyncTask.execute must be
			// called.
			if (!tasksStack.isEmpty()) {
				ImageLoadingTask peek = tasksStack.peek();
				// The stacked task takes over the finishing task's slot, so runningTasksCount does
				// not change.
				peek.execute();
				tasksStack.pop();
			} else {
				runningTasksCount--;
			}
		}
		
		/**
		 * Executes ImageLoadingTask right away while runningTasksCount is below maxRunningTasksCount. Otherwise pushes it to the stack.
		 * @param imageLoadingTask - ImageLoadingTask
		 */
		public synchronized void execute(ImageLoadingTask imageLoadingTask) {
			if (runningTasksCount < maxRunningTasksCount) {
				runningTasksCount++;
				// Each task instance may be executed only once. Depending on the platform version,
				// AsyncTask.execute may run tasks one at a time, so this count limits started
				// tasks rather than parallel work.
				imageLoadingTask.execute();
			} else {
				this.tasksStack.push(imageLoadingTask);
			}
		}
	}		
}
