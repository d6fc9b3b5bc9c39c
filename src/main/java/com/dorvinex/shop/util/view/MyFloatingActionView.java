/*
 * Listens to one RecyclerView, set by bindView, and keeps two pieces of state from it: scrolling,
 * true in any non-idle scroll state, and position, the count of items up to the last visible one.
 * onScrolled sets visibility and redraws, and onDraw paints either the counter or the arrow from
 * that state plus showText and maxpage. bindView must run before any tap, because the click
 * handler scrolls recyclerView.
 */
package com.dorvinex.shop.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round "back to top" button bound to a list. It appears once the list is scrolled past its first
 * screen. While the list moves it can show "position / total" (setShowText, setMaxpage), at rest
 * an up arrow. A tap jumps the list to the top, then calls the click listener.
 */
public class MyFloatingActionView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private RecyclerView recyclerView;
    private OnClickListener clickListener;
    private boolean showText = true;
    private boolean scrolling;
    private String maxpage = "";
    private int position;

    public MyFloatingActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        // A later setOnClickListener call would replace this handler and lose the jump to the top;
        // extra actions go through setClickListener, which runs after it.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                setVisibility(GONE);
                if (clickListener != null) clickListener.onClick(v);
            }
        });
    }

    public void bindView(RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                invalidate();
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only StaggeredGridLayoutManager and LinearLayoutManager (with its subclasses)
                // are handled; any other manager fails the cast below.
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof StaggeredGridLayoutManager) {
                    position = 0;
                    // Each span reports its own last visible item, so the largest plus one is
                    // kept; with spans ending at items 7 and 9, position becomes 10.
                    for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                        position = Math.max(position, p + 1);
                    }
                } else {
                    position = ((LinearLayoutManager) lm).findLastVisibleItemPosition() + 1;
                }
                // Example: a list 1000 px tall shows the button only once it has scrolled more
                // than 1000 px down.
                setVisibility(rv.computeVerticalScrollOffset() > rv.getHeight() ? VISIBLE : GONE);
                invalidate();
            }
        });
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setMaxpage(String maxpage) {
        this.maxpage = maxpage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xEEFFFFFF);
        // The radius is inset by 1 px so the 2 px outline, centred on that radius, stays inside
        // the view.
        canvas.drawCircle(w / 2, h / 2, r - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFCCCCCC);
        canvas.drawCircle(w / 2, h / 2, r - 1, paint);
        paint.setColor(0xFF666666);
        if (showText && scrolling) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r * 0.5f);
            // The position sits just above the centre, with a rule 0.9 r wide on the centre line
            // and maxpage below it, forming a fraction.
            canvas.drawText(String.valueOf(position), w / 2, h / 2 - r * 0.12f, paint);
            canvas.drawLine(w / 2 - r * 0.45f, h / 2, w / 2 + r * 0.45f, h / 2, paint);
            canvas.drawText(maxpage, w / 2, h / 2 + r * 0.5f, paint);
        } else {
            paint.setStrokeWidth(r * 0.12f);
            arrow.reset();
            // The arrow is an open chevron stroked 0.12 r wide, with its tip 0.25 r above the
            // centre and its ends 0.4 r to either side, 0.15 r below.
            arrow.moveTo(w / 2 - r * 0.4f, h / 2 + r * 0.15f);
            arrow.lineTo(w / 2, h / 2 - r * 0.25f);
            arrow.lineTo(w / 2 + r * 0.4f, h / 2 + r * 0.15f);
            canvas.drawPath(arrow, paint);
        }
    }
}
