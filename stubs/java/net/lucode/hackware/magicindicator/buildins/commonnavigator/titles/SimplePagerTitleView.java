// Stand-in for MagicIndicator SimplePagerTitleView: a TextView title in the selected or the normal colour; only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /** Left edge of the text, in the parent's coordinates. */
    public float getContentLeft() {
        // Width here is measureText over the whole text, as a float; MagicIndicator measures the
        // text bounds of the longest line and returns whole pixels.
        return getLeft() + getWidth() / 2f - getPaint().measureText(getText().toString()) / 2f;
    }

    public float getContentRight() {
        return getLeft() + getWidth() / 2f + getPaint().measureText(getText().toString()) / 2f;
    }

    public float getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return getHeight() / 2f - (metrics.descent - metrics.ascent) / 2f;
    }

    public float getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return getHeight() / 2f + (metrics.descent - metrics.ascent) / 2f;
    }
}
