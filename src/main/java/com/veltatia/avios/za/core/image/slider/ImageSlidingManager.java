/*
 * Keeps decoded bitmaps for a window of gallery positions around the current one, loads them one
 * at a time in the background and hands results to an attached slider. Callers set the list with
 * init, attach a slider, then move with setCurrentImagePosition, which calls update. update
 * cancels tasks and drops bitmaps outside the window, queues a task for each missing item and
 * starts the nearest pending one. Each finished task caches its bitmap, reports it if it is the
 * current or next image, frees its slot and starts the next nearest task. On the last image the
 * first one counts as next and stays in the window.
 */
package com.veltatia.avios.za.core.image.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.veltatia.avios.za.core.image.GalleryItem;
import com.veltatia.avios.za.core.image.ImageUtils;
import com.veltatia.avios.za.core.utils.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageSlidingManager {

  /**
   * With one slot, loads run strictly one after another, and each completion starts the next.
   */
  private static final int MAX_RUNNING_TASKS_COUNT = 1;
  private static final int CACHE_RANGE = 3;
  private static final String TAG = ImageSlidingManager.class.getSimpleName();

  private static ImageSlidingManager instance = new ImageSlidingManager();
  /**
   * Sized for the current position plus or minus CACHE_RANGE (7 items); cancelLoadingImages
   * replaces it wholesale, so references to an old map go stale.
   */
  public Map<GalleryItem, Bitmap> cachedImages = new HashMap<GalleryItem, Bitmap>(CACHE_RANGE * 2 + 1);
  /**
   * Holds at most one task per item, since addHighPriorityTasks skips items already cached or
   * queued.
   */
  private Map<GalleryItem, ImageLoadingTask> tasks = new HashMap<GalleryItem, ImageSlidingManager.ImageLoadingTask>();
  private int currentImagePosition;
  /**
   * Incremented in executeTask and decremented in notifyCompleted, which runs for every started
   * task, including cancelled ones.
   */
  private int runningTasksCount;
  private IImageSlider imageSlider;
  private List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();
  /**
   * Held weakly, so once the context is collected, resource images decode to null.
   */
  private WeakReference<Context> contextRef;
  private ImageUtils.ImageQuality imageQuality;
  private AtomicBoolean isExternalStorageAvailable;

  private ImageSlidingManager() {

  }

  public static ImageSlidingManager getInstance() {
    return instance;
  }

  /**
   * Stored by reference and passed to every URL or file load, so later changes to the flag are
   * seen.
   */
  public void init(AtomicBoolean isExternalStorageAvailable) {

    this.isExternalStorageAvailable = isExternalStorageAvailable;
  }

  public void setContext(Context context) {

    this.contextRef = new WeakReference<Context>(context);
  }

  /**
   * Clears the slider, so no load starts until attach is called and then update or
   * setCurrentImagePosition.
   */
  public void init(List<GalleryItem> galleryItems, int currentGalleryItemPosition,
                   ImageUtils.ImageQuality imageQuality) {

    cancelLoadingImages();
    this.imageSlider = null;
    this.currentImagePosition = currentGalleryItemPosition;
    this.galleryItems = galleryItems;
    this.imageQuality = imageQuality;
  }

  public void cancelLoadingImages() {

    // runningTasksCount is not reset here; tasks already in flight release their slots when they
    // complete.
    cachedImages = new HashMap<GalleryItem, Bitmap>(CACHE_RANGE * 2 + 1);
    for (ImageLoadingTask imageLoadingTask : tasks.values()) {
      imageLoadingTask.cancel();
    }
    tasks = new HashMap<GalleryItem, ImageLoadingTask>();
    galleryItems = new ArrayList<GalleryItem>();
  }

  public int getCurrentImagePosition() {

    return currentImagePosition;
  }

  public void setCurrentImagePosition(int currentImagePosition) {

    this.currentImagePosition = currentImagePosition;
    update();
  }

  public GalleryItem getCurrentGalleryItem() {

    // Throws IndexOutOfBoundsException when the list is empty or the position is past its end.
    return galleryItems.get(currentImagePosition);
  }

  public Bitmap getBitmapByPosition(int position) {

    if (position >= getImagesCount()) {
      return null;
    }
    return cachedImages.get(galleryItems.get(position));
  }

  public Bitmap getCurrentBitmap() {

    return galleryItems.size() > currentImagePosition ?
        cachedImages.get(galleryItems.get(currentImagePosition)) : null;
  }

  public boolean isNextBitmapAvailable() {

    // Next wraps around: with 5 items at position 4, the bitmap of item 0 decides.
    return currentImagePosition < (getImagesCount() - 1) &&
        cachedImages.get(galleryItems.get(currentImagePosition + 1)) != null ||
        currentImagePosition == (getImagesCount() - 1) &&
            cachedImages.get(galleryItems.get(0)) != null;
  }

  public int getImagesCount() {

    return galleryItems.size();
  }

  // picks the pending task closest to the current position
  private ImageLoadingTask getUrgentTask() {

    int urgentTaskBorder = Integer.MAX_VALUE;
    ImageLoadingTask task = null;
    if (imageSlider != null) {
      int elemDist;
      int taskPos = 0;
      for (ImageLoadingTask loadingTask : tasks.values()) {
        taskPos = galleryItems.indexOf(loadingTask.getGalleryItem());
        elemDist = Math.abs(taskPos - currentImagePosition);
        // Only PENDING tasks qualify, because an AsyncTask runs once; the strict comparison keeps
        // the first of equally distant tasks in map order, and with no slider attached nothing is
        // picked.
        if (elemDist < urgentTaskBorder && loadingTask.getStatus() == AsyncTask.Status.PENDING) {
          task = loadingTask;
          urgentTaskBorder = elemDist;
        }
      }
    }
    return task;
  }

  private void executeTask() {

    ImageLoadingTask task = getUrgentTask();
    if (task != null) {
      task.execute();
      runningTasksCount++;
    }
  }

  public void attach(IImageSlider imageSlider) {

    this.imageSlider = imageSlider;
  }

  public void detach() {

    this.cancelLoadingImages();
    this.imageSlider = null;
  }

  public void update() {

    // there can't be new low priority tasks
    removeLowPriorityTasks();
    // Pruning before adding means getUrgentTask only chooses among tasks inside the new window.
    removeDistantBitmaps();
    addHighPriorityTasks();
  }

  private void addHighPriorityTasks() {

    // Position 5 gives start 2 and end 9 exclusive, so positions 2 to 8 are requested; position 1
    // gives start 0.
    int startIndex = (currentImagePosition < CACHE_RANGE) ? 0 : currentImagePosition - CACHE_RANGE;
    int endIndex =
        (currentImagePosition + CACHE_RANGE) < galleryItems.size() ? currentImagePosition
            + CACHE_RANGE + 1 : (galleryItems.size());
    ImageLoadingTask task;
    for (int i = startIndex; i < endIndex; i++) {
      if (!(cachedImages.containsKey(galleryItems.get(i)) || tasks
          .containsKey(galleryItems.get(i)))) {
        task = new ImageLoadingTask(galleryItems.get(i));
        tasks.put(galleryItems.get(i), task);
      }
    }
    // At the last image the next one is the first, however far it is in the list.
    if (isFirstAfterLast(0) && !(cachedImages.containsKey(galleryItems.get(0)) || tasks
        .containsKey(galleryItems.get(0)))) {
      tasks.put(galleryItems.get(0), new ImageLoadingTask(galleryItems.get(0)));
    }
    // With one slot and one load in flight this is 0, and the running task starts the next one
    // when it completes.
    int tasksLeft = MAX_RUNNING_TASKS_COUNT - runningTasksCount;
    for (int i = 0; i < tasksLeft; i++) {
      executeTask();
    }
  }

  private void removeDistantBitmaps() {

    // remove distant bitmaps from cache
    GalleryItem galleryItem;
    int galleryItemIndex = 0;
    Iterator<Map.Entry<GalleryItem, Bitmap>> bitmapsIterator = cachedImages.entrySet().iterator();
    while (bitmapsIterator.hasNext()) {
      galleryItem = bitmapsIterator.next().getKey();
      galleryItemIndex = galleryItems.indexOf(galleryItem);
      // At position 5, a bitmap at 1 (distance 4) is removed while 2 to 8 stay.
      if (Math.abs(galleryItemIndex - currentImagePosition) > CACHE_RANGE
          && !isFirstAfterLast(galleryItemIndex)) {
        bitmapsIterator.remove();
      }
    }
  }

  private void removeLowPriorityTasks() {

    int elemDist;
    int taskPos = 0;
    Iterator<Map.Entry<GalleryItem, ImageLoadingTask>> tasksIterator = tasks.entrySet().iterator();
    while (tasksIterator.hasNext()) {
      Map.Entry<GalleryItem, ImageLoadingTask> entry = tasksIterator.next();
      taskPos = galleryItems.indexOf(entry.getKey());
      elemDist = Math.abs(taskPos - currentImagePosition);
      // A cancelled task keeps running until it finishes through onPostExecute, which frees its
      // slot.
      if (elemDist > CACHE_RANGE && !isFirstAfterLast(taskPos)) {
        entry.getValue().cancel();
        tasksIterator.remove();
      }
    }
  }

  /**
   * With 10 items at position 9, index 0 gives true, so the first image survives pruning though it
   * is 9 away.
   */
  private boolean isFirstAfterLast(int index) {

    return index == 0 && currentImagePosition == galleryItems.size() - 1;
  }

  private class ImageLoadingTask extends AsyncTask<String, Void, Bitmap> {

    private final GalleryItem galleryItem;
    private final AtomicBoolean isCanceled = new AtomicBoolean(false);

    public ImageLoadingTask(GalleryItem galleryItem) {

      this.galleryItem = galleryItem;
    }

    public GalleryItem getGalleryItem() {

      return galleryItem;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

      Bitmap bitmap = null;
      try {
        // A positive resource id takes precedence over the URL and file path.
        if (galleryItem.getImageRes() > 0) {
          Context context = null;
          if (contextRef != null) {
            context = contextRef.get();
          }
          bitmap =
              context != null ? BitmapFactory.decodeResource(context.getResources(),
                  galleryItem.getImageRes()) : null;
        } else {
          bitmap =
              ImageUtils.getBitmap(galleryItem.getImageUrl(),
                  galleryItem.getImageFilePath(), isCanceled,
                  isExternalStorageAvailable, imageQuality);
        }
      } catch (Exception e) {
        // Any failure yields null, which is never cached; because the task leaves the map, the
        // next update queues the item again.
        L.e(TAG, e.getMessage(), e);
        bitmap = null;
      }
      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

      // Runs on the main thread; a null bitmap or no slider skips delivery and caching, but the
      // slot is still freed below.
      if (imageSlider != null && bitmap != null) {
        if (galleryItems.get(currentImagePosition).equals(galleryItem)) {
          imageSlider.onCurrentImageReceived(bitmap);
        } else if ((currentImagePosition == getImagesCount() - 1 &&
            galleryItems.get(0).equals(galleryItem)) ||
            (currentImagePosition < getImagesCount() - 1 &&
                galleryItems.get(currentImagePosition + 1).equals(galleryItem))) {
          // A plain IImageSlider receives only the current image.
          if (imageSlider instanceof ITimerImageSlider) {
            ((ITimerImageSlider) imageSlider).onNextImageReceived(bitmap);
          }
        }
        cachedImages.put(galleryItem, bitmap);
      }
      notifyCompleted();
    }

    protected void notifyCompleted() {

      tasks.remove(getGalleryItem());
      runningTasksCount--;
      executeTask();
    }

    public void cancel() {

      // Only sets the flag handed to ImageUtils.getBitmap; the AsyncTask itself is not cancelled,
      // so onPostExecute still runs.
      isCanceled.set(true);
    }
  }
}
