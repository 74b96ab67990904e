/*
 * A swipe container that inflates layout_swipe into itself and lets firstLayout be dragged left to
 * reveal secondLayout. After the first layout pass, a posted runnable sets threshold to the
 * measured width times cancelWidthPercent over 100 and creates the tap detector; onTouch depends
 * on both. Drags change firstLayout's translationX only within 0 to minus threshold. Release,
 * cancel or a single tap animates it to 0 or to minus threshold, and a tap also calls the listener
 * passed to init(listener).
 */
package net.obdanor.template.utilities;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import net.obdanor.template.R;

/**
 * Generic floating Layout for elements that need swipe delete functionality.
 *
 * Logic:
 * When the user swipes the first layout to the left it follows the finger
 * until the threshold is reached, revealing the second layout.
 *      In ACTION_UP / ACTION_CANCEL the first layout snaps back to its
 *      original position if it has moved less than half the threshold,
 *      otherwise it snaps to the threshold.
 * A single tap on the first layout snaps it the same way and notifies the listener.
 */

public class SwipeToDeleteView extends FrameLayout implements View.OnTouchListener {


    public interface OnSwipeLayoutClickListener {
        void onSwipeLayoutClicked();
    }

    public RelativeLayout firstLayout;
    public View secondLayout;
    /**
     * Percent of the view width that the layout may slide. It is read only when the posted
     * runnable computes threshold.
     */
    private float cancelWidthPercent = 18;
    private float threshold;
    private View swipeLayout;
    private GestureDetector gestureDetector;
    /**
     * Offset between the view's x and the finger's raw x at ACTION_DOWN, so during a drag the
     * layout keeps the same position under the finger.
     */
    private float distanceMoved;

    /**
     * Touch-down point, used only to decide whether a move is mostly horizontal.
     */
    private float x1, y1;
    private OnSwipeLayoutClickListener onSwipeLayoutClickListener;

    public SwipeToDeleteView(@NonNull Context context) {
        super(context);
        init();
    }

    public SwipeToDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeToDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        swipeLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_swipe, null);
        addView(swipeLayout);
        firstLayout = swipeLayout.findViewById(R.id.firstLayout);
        secondLayout = swipeLayout.findViewById(R.id.secondLayout);
        firstLayout.setOnTouchListener(this);

//      Get the total width of the View. After getting calculate the threshold.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                // For example, a width of 500 px at the default 18 gives a threshold of 90 px.
                threshold = swipeLayout.getMeasuredWidth() * (cancelWidthPercent / 100);
//                Init the general gesture detector for simple tap
                gestureDetector = new GestureDetector(getContext(), new SingleTapConfirm());
            }
        });
    }

    /**
     * Does not recompute threshold, so it only has an effect before the posted runnable has run.
     */
    public void setCancelWidthPercent(int cancelWidthPercent) {
        this.cancelWidthPercent = cancelWidthPercent;
    }

    /**
     * Overload of init that stores the tap listener; null is allowed and is checked before each
     * call.
     */
    public void init(OnSwipeLayoutClickListener onSwipeLayoutClickListener){
        this.onSwipeLayoutClickListener = onSwipeLayoutClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A confirmed single tap snaps the layout and notifies the listener; every other event
        // goes to the drag handling below.
        if (gestureDetector.onTouchEvent(event)) {
            setLayoutGravity(v);

            if(onSwipeLayoutClickListener!=null){
                onSwipeLayoutClickListener.onSwipeLayoutClicked();
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // For example, with the view at x 0 and the finger at raw x 300 this stores
                    // -300. A move to 250 then gives a distanceToMove of -50, which is clamped
                    // between -threshold and 0.
                    distanceMoved = v.getX() - event.getRawX();
                    x1 = event.getRawX();
                    y1 = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x2 = event.getRawX();
                    float y2 = event.getRawY();

                    float deltaX = x2 - x1;
                    float deltaY = y2 - y1;
                    float distanceToMove = event.getRawX() + distanceMoved;
                    // Only moves that are more horizontal than vertical shift the layout; other
                    // moves are still consumed.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (deltaX > 0) {
                            // A rightward drag moves the layout only while it is already shifted
                            // left, and the clamp stops it at 0.
                            if (!(v.getX() >= 0))
                                v.setTranslationX(Math.max(-threshold, Math.min(0, distanceToMove)));
                        } else if (deltaX < 0) {
                            // A leftward drag that has already reached the threshold stays pinned
                            // at minus threshold.
                            if (Math.abs(v.getX()) >= threshold)
                                v.setTranslationX(-threshold);
                            else
                                v.setTranslationX(Math.max(-threshold, Math.min(0, distanceToMove)));
                        }
                        // This break sits inside the horizontal branch, so a horizontal move ends
                        // at the final return true and a vertical move falls through to the return
                        // true below.
                        break;
                    }
                }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release or cancel snaps to whichever rest position is nearer, as decided by
                    // setLayoutGravity.
                    setLayoutGravity(v);
                    return true;
                default:
                    // Other actions are left unconsumed.
                    return false;

            }
        }
        return true;
    }

    private void setLayoutGravity(View v) {
        // The cut-off is half the threshold: with a threshold of 90, a shift of 44 returns to 0
        // and a shift of 45 goes to -90.
        if (Math.abs(v.getX()) < threshold / 2) {
            v.animate().x(0).setDuration(150).setInterpolator(new DecelerateInterpolator(2)).start();
        } else {
            v.animate().x(-threshold).setDuration(150).setInterpolator(new DecelerateInterpolator(2)).start();
        }
    }

    /**
     * Returning true from onSingleTapUp makes the detector's onTouchEvent report the tap to
     * onTouch.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
