/*
 * Implements every GestureDetector callback by only logging a description of the gesture, so it
 * observes touches without acting on them.
 */
package com.hyphenate.easeui.utils;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class Gesturelistener implements GestureDetector.OnGestureListener {

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Log.d("onDown"," 用户按下屏幕的时候触发的方法");
        // Returning false reports the down event as unhandled, so a caller that returns
        // GestureDetector's result from onTouchEvent gets no further events of that gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        Log.d("onShowPress","瞬时按下的时候回调的方法");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Log.d("onSingleTapUp","轻按了一下屏幕又抬起来的操作回调的方法");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        Log.d("onScroll","在屏幕上的拖动的事件回调的方法");
        // Like the other boolean callbacks, this returns false so the event is never consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Log.d("onLongPress","长按的时候回到的方法");
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        Log.d("onFling","滑屏的时候回调的方法");
        return false;
    }
}
