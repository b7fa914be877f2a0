/*
 * Every touch over the list passes through onInterceptTouchEvent. That method feeds the touch to a
 * GestureDetector and, once the detector reports a completed single tap over a child, calls the
 * listener with that child and its adapter position.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns single taps on list children into ClickListener calls without consuming touches,
 * so the list can still scroll.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);
    }

    private GestureDetector gestureDetector;
    private ClickListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With only single tap-up reporting true, drags and flings never count as
                // clicks.
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // No child is found when the touch lands in a gap between items, and then neither the
        // detector nor the listener sees the event.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // This is the adapter position, and it can be RecyclerView.NO_POSITION while the child
            // is being removed.
            listener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves the event to the RecyclerView, so scrolling keeps working.
        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent never returns true, and RecyclerView only routes
     * later events here after it does.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
