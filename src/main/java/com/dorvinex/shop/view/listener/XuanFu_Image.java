/*
 * A draggable image view driven entirely by its touch handler. A down press records the start
 * point, and movement past the system touch slop turns the gesture into a drag that moves the view
 * by translation within its parent. On release the view animates horizontally to the nearer parent
 * edge or, if no drag began, fires a click. The drag state lives in the fields and is reset on
 * each down event.
 */
package com.dorvinex.shop.view.listener;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A floating image button: it can be dragged anywhere inside its parent and then snaps to the
 * nearer side; a tap without dragging is a click.
 */
public class XuanFu_Image extends AppCompatImageView {
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public XuanFu_Image(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because coordinates relative to the view would shift as
        // the view itself is translated.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger moves farther than the slop from the down point, the gesture
                // stays a possible click. The pressed look is dropped once it becomes a drag.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Translation is clamped so the view stays within the parent: -getLeft() puts
                    // it at the parent's left edge, and parent width minus getRight() puts it at
                    // the right edge.
                    setTranslationX(clamp(getTranslationX() + x - lastX, -getLeft(), parent.getWidth() - getRight()));
                    setTranslationY(clamp(getTranslationY() + y - lastY, -getTop(), parent.getHeight() - getBottom()));
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    View parent = (View) getParent();
                    // Compares the view's current center x (layout position plus translation) with
                    // the parent's midpoint. Only X is animated, so the vertical drop point is
                    // kept.
                    boolean toLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    animate().translationX(toLeft ? -getLeft() : parent.getWidth() - getRight()).setDuration(200).start();
                } else {
                    // Reached only when movement never exceeded the slop, so a small wobble still
                    // counts as a tap.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        // Any other action, such as an extra pointer, falls back to the default handling.
        return super.onTouchEvent(event);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
