package com.zendaro.course.imgCourse.photoview.gestures;

/**
 * Receives drag, fling and scale gestures.
 */
public interface OnGestureListener {
    
    /**
     * Called on a drag.
     * 
     * @param dx
     * @param dy
     */
    public void onDrag(float dx, float dy);
    
    /**
     * Called on a fling.
     * 
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);
    
    /**
     * Called on a scale.
     * 
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    public void onScale(float scaleFactor, float focusX, float focusY);
    
}
