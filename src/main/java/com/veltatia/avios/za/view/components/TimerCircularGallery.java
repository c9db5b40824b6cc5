/*
 * Runs an endless, self-advancing image carousel on top of Gallery. A nested scroller fires every
 * 4 s on a background Timer and posts to the UI thread. There it either steps one item right or,
 * if the sliding manager has no next bitmap yet, sets a flag that onNextImageReceived acts on when
 * the bitmap arrives. Touches pause and resume that timer, flings move one item, and each
 * selection is mapped through the circular adapter to a real index shared with the manager and the
 * page control. Call setAdapter before setPageControl, and use startScrolling and stopScrolling to
 * attach to and detach from the manager.
 */
package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.veltatia.avios.za.core.image.slider.ITimerImageSlider;
import com.veltatia.avios.za.core.image.slider.ImageSlidingManager;
import com.veltatia.avios.za.core.utils.L;

import java.util.Timer;
import java.util.TimerTask;

public class TimerCircularGallery extends Gallery implements ITimerImageSlider {
    
    private static class TimerScroller {
        
        private class ScrollTask extends TimerTask {
            @Override
            public void run() {
                // This runs on the Timer thread, so the slide is posted to the view's UI thread
                // instead of touching the gallery here.
                gallery.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        L.i("io", "task runned");
                        if (ImageSlidingManager.getInstance().isNextBitmapAvailable()) {
                            L.i("io", "Slide to next");
                            gallery.slideToNextImage();
                        } else {
                            L.i("io", "Slide to next asap");
                            // With no bitmap ready, the step is deferred until onNextImageReceived
                            // instead of sliding to an empty image.
                            gallery.switchToNextASAP();
                        }
                    }
                });
            }
        }

        private static final long SCROLL_TIMEOUT = 4000L;
        
        private final TimerCircularGallery gallery;
        private final Timer timer = new Timer();
        private ScrollTask task;
        
        public TimerScroller(TimerCircularGallery gallery) {
            this.gallery = gallery;
        }
        
        public synchronized void start() {
            if (task == null) {
                L.i("io", "Started"); 
                // A cancelled TimerTask cannot be scheduled again, so each start builds a new
                // task; the first slide and every later one come 4000 ms apart.
                timer.schedule(task = new ScrollTask(), SCROLL_TIMEOUT, SCROLL_TIMEOUT);
            }
        }
        
        public synchronized void stop() {
            if (task != null) {
                // Only the task is cancelled; the Timer and its thread stay alive so start can
                // schedule on it again.
                task.cancel();
                L.i("io", "Stoped"); 
                task = null;
            }
        }
        
        public synchronized boolean isStoped() {
            return task == null;
        }
    }
    
    private ICircularAdapter circularAdapter;
    private TimerScroller timerScroller;
    private PageControl pager;
    private boolean switchToNextAsap;
    
    public TimerCircularGallery(Context context) {
        super(context);
        init(context);
    }

    public TimerCircularGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimerCircularGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        this.timerScroller = new TimerScroller(this);
        this.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions are virtual indices into a huge range; the adapter turns them
                // into the real image index that the manager and pager use.
                int index = circularAdapter.getRealPosition(position);
                ImageSlidingManager.getInstance().setCurrentImagePosition(index);
                if (pager != null) { 
                	pager.setPageIndex(index);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A manual swipe replaces any deferred automatic step, so a late bitmap won't cause an
        // extra slide.
        switchToNextAsap = false;
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // Moves one item as a key press would, whatever the fling velocity; a finger moving right
        // (e2 to the right of e1) shows the previous item.
        onKeyDown(keyCode, null);
        
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i("io", "touch");
        // Any touch other than release or cancel stops the timer. Either restarts it, so the next
        // automatic slide comes a full 4 s after the gesture ends.
        if(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            pauseScrolling();
        } else {
            resumeScrolling();
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        
        if (!(adapter instanceof ICircularAdapter)) {
            throw new IllegalArgumentException("Adapter must implement ICircularAdapter interface");
        }
        
        this.circularAdapter = (ICircularAdapter) adapter;
        
        if (this.circularAdapter.getRealCount() > 0) {
            // start in the middle of the virtual range, aligned to the first real item
            int index = Integer.MAX_VALUE / 2;
            // Example: with 5 real items, 1073741823 % 5 is 3, so the selection is 1073741820, a
            // multiple of 5.
            setSelection(index - (index % circularAdapter.getRealCount()));
        }
    }
    
    public void setPageControl(PageControl pager) {
        this.pager = pager;
        // Reads the real count from the adapter, so setAdapter must already have run.
        this.pager.setPageSize(circularAdapter.getRealCount());
    }

    @Override
    public void onCurrentImageReceived(Bitmap bitmap) {
        circularAdapter.updateAdapter();
    }
    
    private void slideToNextImage() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
    
    @Override
    public void onNextImageReceived(Bitmap bitmap) {
        circularAdapter.updateAdapter();
        slideToNextImageIfNeeded();
    }
    
    private void switchToNextASAP() {
        switchToNextAsap = true;
    }
    
    private void slideToNextImageIfNeeded() {
        if (switchToNextAsap) {
            slideToNextImage();
            // Cleared after the step so that one arriving bitmap triggers at most one slide.
            switchToNextAsap = false;
        }
    }
    
    public void startScrolling() {
        ImageSlidingManager.getInstance().attach(this);
        resumeScrolling();
    }
    
    public void stopScrolling() {
    	pauseScrolling();
        ImageSlidingManager.getInstance().detach();
    }
    
    private void resumeScrolling() {
        // This is reached on every touch event, so repeated calls must be harmless; start and stop
        // also act only when the task state differs.
        if (timerScroller.isStoped()) {            
            timerScroller.start();
        }
    }
    
    private void pauseScrolling() {
        if (!timerScroller.isStoped()) {
            timerScroller.stop();
        }
    }
   
}
