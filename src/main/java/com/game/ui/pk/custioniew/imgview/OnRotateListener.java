package com.game.ui.pk.custioniew.imgview;

/**
 * 监听旋转<br>
 *      
 */
    interface OnRotateListener {

    /**
     * 旋转
     * 
     * @param rotate
     *            rotate value (度数)
     * @param pivotX
     *            旋转的中心点x
     * @param pivotY
     *            旋转的中心点y
     */
     void onRotate(float rotate, float pivotX, float pivotY);

}
