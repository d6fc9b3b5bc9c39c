/*
 * A custom-drawn round button whose visibility is toggled by scaling, plus a helper that turns a
 * list's scroll steps into up/down callbacks. show() and hide() share the visible flag, so
 * repeated calls do nothing, and a pending hide animation can see a later show. onDraw paints
 * either the text from setDrawText or a chevron, both sized from the circle's radius.
 */
package com.dorvinex.shop.view.listener.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round floating button that shows an up arrow, or a short text such as "2/10" once set.
 * show()/hide() pop it in and out; attachToRecyclerView reports the list's scroll direction.
 */
public class FloatingActionButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final int scrollThreshold;
    private boolean visible = true;
    private String drawText;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Roughly 4 dp in pixels; scroll steps of this size or smaller are ignored. For example,
        // at density 3 the threshold is 12 px, so dy = 10 calls neither direction callback.
        scrollThreshold = Math.round(4 * context.getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void show() {
        if (visible) return;
        visible = true;
        setVisibility(VISIBLE);
        // After a hide without animation the scale is 0, so this grows the button back from
        // nothing to full size.
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animate) {
        if (!visible) return;
        visible = false;
        if (animate) {
            animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The visible check keeps a show() called during the 200 ms shrink from being
                    // undone when this end action fires.
                    if (!visible) setVisibility(INVISIBLE);
                }
            }).start();
        } else {
            // Cancels any running scale animation so it cannot restore the scale after it is set
            // to zero here.
            animate().cancel();
            setScaleX(0f);
            setScaleY(0f);
            setVisibility(INVISIBLE);
        }
    }

    public void setDrawText(String text) {
        drawText = text;
        invalidate();
    }

    /** Scrolling the list down (dy > 0) calls onScrollDown, back up onScrollUp; onScrollListener gets every event. */
    public void attachToRecyclerView(RecyclerView recyclerView, final ScrollDirectionListener listener,
                                     final RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only steps larger than the threshold count as a direction; smaller steps still
                // reach the second listener below.
                if (Math.abs(dy) > scrollThreshold) {
                    if (dy > 0) listener.onScrollDown();
                    else listener.onScrollUp();
                }
                // Both listeners must be non-null, because they are called without a null check.
                onScrollListener.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                onScrollListener.onScrollStateChanged(rv, newState);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFF3333);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        paint.setColor(0xFFFFFFFF);
        if (drawText != null && drawText.length() > 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            // Text size is the smaller of 60% of the radius and a per-character share of the
            // width. A 100 px square showing "2/10" gets min(50 × 0.6, 100 × 1.6 / 4) = min(30,
            // 40) = 30.
            paint.setTextSize(Math.min(r * 0.6f, w * 1.6f / drawText.length()));
            // Shifting the baseline by half of descent plus ascent (ascent is negative) centers
            // the glyphs vertically in the circle.
            canvas.drawText(drawText, w / 2, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.12f);
            arrow.reset();
            // The chevron runs from lower left up to a point above the center and back down to the
            // right, spanning 0.8 of the radius.
            arrow.moveTo(w / 2 - r * 0.4f, h / 2 + r * 0.15f);
            arrow.lineTo(w / 2, h / 2 - r * 0.25f);
            arrow.lineTo(w / 2 + r * 0.4f, h / 2 + r * 0.15f);
            canvas.drawPath(arrow, paint);
        }
    }
}
