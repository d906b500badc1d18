/*
 * Lets list rows be swiped left to reveal up to mMaxDistance pixels of hidden content.
 * dispatchTouchEvent records the down point, picks the row under the finger, and decides, using
 * the touch slop, whether the gesture is a vertical scroll or a horizontal swipe. Once a swipe
 * starts, onTouchEvent scrolls the row's content with the finger. On release it snaps the row open
 * or shut through a Scroller, which computeScroll advances frame by frame. A row left open is
 * remembered in previousView; the next move closes it and uses up that gesture, and resetView
 * closes it on demand.
 */
package com.norribex.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

public class DeleteListView extends ListView {

    /**
     * Reveal limit in pixels. init sets it from 100 dp; setMaxDistance takes raw pixels and
     * replaces that value.
     */
    private int mMaxDistance = 0;
    private int defaultDistance = 100;
    private Scroller scroller;
    private Scroller previousScroller;

    private int mLastX, mLastY;
    private int mDownX,mDownY;
    private View currentItem;  // 当前的itemview
    private View previousView;// 上一次的itemview
    private int mTouchSlop = 0;

    private boolean isSlide = false;  // 是否正在滑动
    private boolean isCancel = false;
    private boolean hasView = false;

    Handler handler = new Handler();

    public DeleteListView(Context context) {
        super(context);
        init(context);
    }

    public DeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeleteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Converts dp to pixels and rounds to nearest: at density 2.0, 100 × 2.0 + 0.5 = 200.5,
        // which is cast to 200.
        double defaultDistancePx = defaultDistance * context.getResources().getDisplayMetrics().density;
        mMaxDistance = (int) (defaultDistancePx + 0.5);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        previousScroller = new Scroller(context);
    }

    public void setMaxDistance(int maxDistance){
        this.mMaxDistance = maxDistance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While hasView is true, every touch is consumed here and nothing reaches the list or its
        // rows.
        if (hasView){
            Log.e("测试", "111111111111111111");
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mDownX = x;
                mDownY = y;
                // pointToPosition returns -1 when the touch is not on a row; currentItem then
                // keeps whatever row it held before.
                int position = pointToPosition(x,y);
                if (position >= 0){
                    // getChildAt counts only visible children, so the adapter position is offset:
                    // position 12 with first visible 10 gives child 2.
                    currentItem = getChildAt(position - getFirstVisiblePosition());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Closes an already-open row at once and sends the list a cancel, so it drops the
                // press started at down. isCancel then blocks a new swipe for the rest of this
                // gesture, and returning true keeps the event from the rows.
                if (previousView != null){
                    //有其他视图正在滑动
                    previousView.scrollTo(0,0);
                    previousView = null;
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    onTouchEvent(cancelEvent);
                    isCancel = true;
                    return true;
                }
                // A vertical move past the slop before any swipe has started marks the gesture as
                // a list scroll; only up or cancel clears that mark.
                if (Math.abs(y-mDownY) > mTouchSlop && !isSlide){
                    //上下滑动
                    isCancel = true;
                }
                // With slop 16, moving dx 20 and dy 5 starts a swipe; dy 20 would already have set
                // isCancel above.
                if (Math.abs(x - mDownX) > mTouchSlop && Math.abs(y-mDownY) < mTouchSlop && !isCancel){
                    if (!isSlide) {
                        // The list lets go of the press it began at the down event.
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancelEvent);
                    }
                    isSlide = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // isSlide is not cleared here; onTouchEvent clears it when it handles the same up
                // or cancel.
                isCancel = false;
                break;
        }
        // The event still goes through normal dispatch, which is how onTouchEvent below receives
        // it and applies the swipe.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSlide && currentItem != null){
            int x = (int) event.getX();
            // Moving the finger left raises the offset: scroll 30, last x 200, x 180 gives 30 + 20
            // = 50.
            int currentScrollX = currentItem.getScrollX()+mLastX - x;
            int scrollDistance;
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    // Clamps the offset to the range 0 to mMaxDistance: with a maximum of 200, a
                    // value of 250 becomes 200 and -10 becomes 0.
                    if (currentScrollX < 0){
                        scrollDistance = 0;
                    }else {
                        scrollDistance = currentScrollX > mMaxDistance ? mMaxDistance : currentScrollX;
                    }
                    currentItem.scrollTo(scrollDistance,0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Snaps at half the maximum: with 200, an offset of 101 opens fully and 100
                    // closes. An opened row becomes previousView.
                    if (currentScrollX > mMaxDistance / 2){
                        scrollDistance = mMaxDistance;
                        previousView = currentItem;
                    }else {
                        scrollDistance = 0;
                    }

                    // Animates from the current offset to the snap target; invalidate triggers
                    // computeScroll, which applies each step.
                    scroller.startScroll(currentItem.getScrollX(),0,scrollDistance-currentItem.getScrollX(),0);

                    invalidate();
                    isSlide = false;
                    break;
            }
            // Later moves are measured from here, and returning true keeps the ListView from
            // scrolling or clicking during the swipe.
            mLastX = x;
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Applies the animation's current offset to the swiped row and asks for another frame
        // until the Scroller reports it is finished.
        if (scroller.computeScrollOffset()){
            currentItem.scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();
        }
        // Animates previousView while previousScroller runs. When it stops, it clears the state
        // and, 100 ms later, lets swipes start again.
        if (hasView){
            if (previousScroller.computeScrollOffset() && previousView != null){
                previousView.scrollTo(previousScroller.getCurrX(),previousScroller.getCurrY());
                invalidate();
                return;
            }
            previousView = null;
            hasView = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("测试","已经还原了");
                    isCancel = false;
                }
            },100);
        }
    }

    /**
     * Snaps the remembered open row shut without animation and forgets it, so the next move is not
     * spent closing it.
     */
    public void resetView(){
        if (previousView != null){
            previousView.scrollTo(0,0);
            previousView = null;
        }
    }
}
