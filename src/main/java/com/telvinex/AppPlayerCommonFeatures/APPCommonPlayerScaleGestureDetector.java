/*
 * Turns two-finger pinch gestures into field-of-view changes. The constructor fixes a scale factor
 * from the maximum FOV and the shorter screen side. ACTION_POINTER_DOWN records the starting
 * finger distance. Each ACTION_MOVE converts the change in distance into a FOV delta and then
 * calls the listener, which reads the delta through getScaledFOV.
 */
package com.telvinex.AppPlayerCommonFeatures;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

public class APPCommonPlayerScaleGestureDetector {

    private Context mContext;
    private float distStart;
    private float distEnd;
    /**
     * Holds only the delta since the previous move event, not a running total, because distStart
     * is reset to distEnd after each move.
     */
    private float scaledFOV;
    private float FOVPerDist;
    private OnAPPCommonPlayerScaleGestureListener mListener;
    private float mMaxFOV;

    public APPCommonPlayerScaleGestureDetector(Context context, float FOV, OnAPPCommonPlayerScaleGestureListener listener) {
        scaledFOV = 0;
        distEnd = 0;
        distStart = 0;
        FOVPerDist = 0;
        mContext = context;
        mListener = listener;
        mMaxFOV = FOV;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // For example, a maximum FOV of 90 on a 1080x1920 screen gives 90/1080, about 0.083 per
        // pixel. A finger gap that grows by 120 pixels then yields a delta of -10.
        FOVPerDist = mMaxFOV / Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public float getScaledFOV() {
        return scaledFOV;
    }

    public void onTouchEvent(MotionEvent event) {
        // Only pointers 0 and 1 are measured, and single-touch events are ignored.
        if (event.getPointerCount() < 2) {
            return;
        }

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            float xDiff = Math.abs(event.getX(0) - event.getX(1));
            float yDiff = Math.abs(event.getY(0) - event.getY(1));

            distEnd = (float)(Math.sqrt(xDiff * xDiff + yDiff * yDiff));

            // Spreading the fingers narrows the field of view, pinching widens it
            if(distEnd > distStart) {
                scaledFOV = -1 * FOVPerDist * (distEnd - distStart);
            }
            else{
                scaledFOV = FOVPerDist * (distStart - distEnd);
            }
            distStart = distEnd;

            if (mListener != null) {
                mListener.OnScale(this);
            }

        }
        else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            float xDiff = Math.abs(event.getX(0) - event.getX(1));
            float yDiff = Math.abs(event.getY(0) - event.getY(1));
            distStart = (float)(Math.sqrt(xDiff * xDiff + yDiff * yDiff));
        }
    }

    public interface OnAPPCommonPlayerScaleGestureListener {
        void OnScale(APPCommonPlayerScaleGestureDetector detector);
    }
}
