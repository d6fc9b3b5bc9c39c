// Stand-in for VerticalTabLayout (q.rorbin) TabView: one tab with a title; when checked it is highlighted and shows a bar at
// its left edge. Only the members this app calls.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabView extends FrameLayout implements Checkable {
    private final TextView mTitle;
    private final Paint mBarPaint = new Paint();
    private final float mBarWidth;
    private boolean mChecked;

    public TabView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(14);
        int padding = (int) (12 * density);
        mTitle.setPadding(padding / 2, padding, padding / 2, padding);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBarWidth = 3 * density;
        mBarPaint.setColor(0xffff3333);
        setChecked(false);
    }

    public TabView setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setBackgroundColor(checked ? 0xffffffff : 0xfff2f2f2);
        mTitle.setTextColor(checked ? 0xffff3333 : 0xff333333);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mChecked) {
            // Each checked tab draws its own bar, which jumps between tabs, whereas in the library
            // the tab strip draws one indicator that animates to the selected tab.
            canvas.drawRect(0, 0, mBarWidth, getHeight(), mBarPaint);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
