// Stand-in for MagicIndicator CircleNavigator: a row of outlined dots, one per page, with a filled dot sliding with the pager;
// a tap on a dot reports its index. Only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Draws one outlined circle per page and a filled circle that sits between the current and next
 * circle by the scroll offset. With a click listener set, it takes all touches and reports the
 * circle nearest to where the finger lifts.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private final int mCircleSpacing;
    private final int mStrokeWidth;
    private int mCircleColor = 0xff000000;
    private int mCircleCount;
    private int mPosition;
    private float mOffset;
    private OnCircleClickListener mCircleClickListener;

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = (int) (3 * density);
        mCircleSpacing = (int) (8 * density);
        mStrokeWidth = Math.max(1, (int) density);
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    private float circleX(int index) {
        return getPaddingLeft() + mStrokeWidth + mRadius + index * (2 * mRadius + mCircleSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + mCircleCount * 2 * mRadius
                + Math.max(0, mCircleCount - 1) * mCircleSpacing + 2 * mStrokeWidth;
        int height = getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2 * mStrokeWidth;
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < mCircleCount; i++) {
            canvas.drawCircle(circleX(i), y, mRadius, mPaint);
        }
        if (mCircleCount > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            float x = circleX(mPosition) + (mPosition + 1 < mCircleCount ? (circleX(mPosition + 1) - circleX(mPosition)) * mOffset : 0);
            canvas.drawCircle(x, y, mRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCircleClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mCircleCount > 0) {
            int nearest = 0;
            for (int i = 1; i < mCircleCount; i++) {
                if (Math.abs(circleX(i) - event.getX()) < Math.abs(circleX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            mCircleClickListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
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
}
