// Stand-in for MagicIndicator WrapPagerIndicator: a filled rounded block behind the current title's text that slides with the
// pager; only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mVerticalPadding;
    private final float mHorizontalPadding;
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public WrapPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mVerticalPadding = 6 * density;
        mHorizontalPadding = 10 * density;
        mPaint.setColor(0xff000000);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
    }

    private void contentRect(View title, RectF out) {
        if (title instanceof SimplePagerTitleView) {
            SimplePagerTitleView text = (SimplePagerTitleView) title;
            out.set(text.getContentLeft(), text.getContentTop(), text.getContentRight(), text.getContentBottom());
        } else {
            out.set(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty()) {
            return;
        }
        int last = mTitles.size() - 1;
        RectF next = new RectF();
        contentRect(mTitles.get(Math.min(mPosition, last)), mRect);
        // As in the line indicator, a position past the last title reuses the last title, where
        // MagicIndicator imitates one beyond the ends.
        contentRect(mTitles.get(Math.min(mPosition + 1, last)), next);
        mRect.set(mRect.left + (next.left - mRect.left) * mOffset - mHorizontalPadding,
                mRect.top - mVerticalPadding,
                mRect.right + (next.right - mRect.right) * mOffset + mHorizontalPadding,
                mRect.bottom + mVerticalPadding);
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        // Holds the views and measures them at draw time, whereas MagicIndicator hands over
        // precomputed position data from the navigator's layout.
        mTitles = titleViews;
    }
}
