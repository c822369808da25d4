package com.zendaro.course.imgCourse.photoview.gestures;

import android.view.MotionEvent;

/**
 * Gesture detector.
 */
public interface GestureDetector {
    
    /** Is gesture scaling search. */
    public boolean isScaling();
    
    /** Sets the listener that receives the detected gestures. */
    public void setOnGestureListener(OnGestureListener onGestureListener);
    
    /** Handles a touch event. */
    public boolean onTouchEvent(MotionEvent event);
}
