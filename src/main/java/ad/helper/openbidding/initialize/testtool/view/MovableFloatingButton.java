/*
 * On down, onTouchEvent records the raw touch point and the starting translation. Movement past
 * the touch slop becomes a drag. On up it calls either the move listener or performClick. moveTo
 * clamps the new translation to the parent and applies the same shift to each anchor view.
 */
package ad.helper.openbidding.initialize.testtool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The test tool's floating button. Dragging moves it (by translation) inside its parent and the
 * anchored menu views move with it; a drag tells the move listener, a tap performs a click.
 */
public class MovableFloatingButton extends ImageView {

    /**
     * Empty by default, so moveTo's loop shifts nothing until setAnchorView is called.
     */
    private View[] anchorViews = new View[0];
    private View.OnClickListener onMoveListener;

    /**
     * Raw screen coordinates are used so the deltas stay correct while the view itself moves under
     * the finger.
     */
    private float downRawX, downRawY;
    private float downTranslationX, downTranslationY;
    private boolean isMoving;

    public MovableFloatingButton(Context context) {
        super(context);
    }

    public MovableFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnchorView(View... views) {
        anchorViews = views;
    }

    public void setOnMoveListener(View.OnClickListener listener) {
        onMoveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                isMoving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Movement inside the slop is ignored until a drag starts; once isMoving is set,
                // small moves are followed too. Example: with a slop of 8, dx 3 and dy 4 give a
                // distance of 5, so the move is ignored.
                if (!isMoving && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                isMoving = true;
                // The target is the start translation plus the total delta, not a step from the
                // last move, so small errors do not add up.
                moveTo(downTranslationX + dx, downTranslationY + dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (isMoving) {
                    if (onMoveListener != null) {
                        onMoveListener.onClick(this);
                    }
                } else {
                    performClick();
                }
                return true;
            default:
                // Other actions, such as cancel, fall through to ImageView's own handling.
                return super.onTouchEvent(event);
        }
    }

    // Keeps the button inside its parent and shifts the anchored views by the same amount.
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // Clamp example: left 100, right 200 and parent width 500 allow translationX from -100
            // to 300, keeping both edges between 0 and 500.
            translationX = Math.max(-getLeft(), Math.min(translationX, parent.getWidth() - getRight()));
            translationY = Math.max(-getTop(), Math.min(translationY, parent.getHeight() - getBottom()));
        }
        // The shift is measured after clamping, so the anchors move only as far as the button
        // actually does.
        float shiftX = translationX - getTranslationX();
        float shiftY = translationY - getTranslationY();
        setTranslationX(translationX);
        setTranslationY(translationY);
        for (View anchor : anchorViews) {
            anchor.setTranslationX(anchor.getTranslationX() + shiftX);
            anchor.setTranslationY(anchor.getTranslationY() + shiftY);
        }
    }
}
