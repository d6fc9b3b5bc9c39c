// Stand-in for MagicIndicator LinePagerIndicator: a line under the current title (under the whole title, or under its text in
// MODE_WRAP_CONTENT) that slides with the pager; only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    private Integer[] mColors = {0xff000000};
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = colors;
    }

    private float edge(View title, boolean left) {
        if (mMode == MODE_WRAP_CONTENT && title instanceof SimplePagerTitleView) {
            SimplePagerTitleView text = (SimplePagerTitleView) title;
            return left ? text.getContentLeft() : text.getContentRight();
        }
        return left ? title.getLeft() : title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty()) {
            return;
        }
        int last = mTitles.size() - 1;
        View current = mTitles.get(Math.min(mPosition, last));
        // A position past the last title falls back to the last title here, whereas MagicIndicator
        // imitates a title box beyond the ends.
        View next = mTitles.get(Math.min(mPosition + 1, last));
        float left = edge(current, true) + (edge(next, true) - edge(current, true)) * mOffset;
        float right = edge(current, false) + (edge(next, false) - edge(current, false)) * mOffset;
        int color = mColors[mPosition % mColors.length];
        int nextColor = mColors[(mPosition + 1) % mColors.length];
        mPaint.setColor((Integer) new ArgbEvaluator().evaluate(mOffset, color, nextColor));
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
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
        // Keeps the title views and reads their edges on every draw, whereas MagicIndicator passes
        // precomputed position data, gathered when the navigator lays out its titles.
        mTitles = titleViews;
    }
}
