// Stand-in for youth Banner 1.4: a ViewPager paging through images that the app's image loader fills, with dot indicators,
// auto play every BannerConfig.TIME ms and a click listener; only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one page per image in start, filling each through the image loader, overlays one dot per
 * page at the bottom, and runs a timer that advances the pager while the view is attached and not
 * being touched. Setters take effect only at the next start, and only lists of more than one image
 * get dots or auto play.
 */
public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final List<View> mPages = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;
    private int mIndicatorGravity = BannerConfig.CENTER;
    private boolean mStarted;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            int next = (mPager.getCurrentItem() + 1) % mPages.size();
            // From the last page this jumps back to page 0 without animation, unlike youth Banner,
            // which pads the pages so auto play keeps sliding forward.
            mPager.setCurrentItem(next, next != 0);
            postDelayed(this, BannerConfig.TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int pad = dp(10);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelectedDot(position);
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public Banner setIndicatorGravity(int type) {
        mIndicatorGravity = type;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        mPages.clear();
        mIndicator.removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            View page = mImageLoader.createImageView(getContext());
            if (page == null) {
                page = new ImageView(getContext());
            }
            if (page instanceof ImageView) {
                ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final int index = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(index);
                    }
                }
            });
            mImageLoader.displayImage(getContext(), mImages.get(i), page);
            mPages.add(page);
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = params.rightMargin = dp(5);
            mIndicator.addView(dot, params);
        }
        mIndicator.setGravity(mIndicatorGravity == BannerConfig.LEFT ? Gravity.START
                : mIndicatorGravity == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        mIndicator.setVisibility(mPages.size() > 1 ? VISIBLE : GONE);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showSelectedDot(0);
        mStarted = true;
        restartAutoPlay();
        return this;
    }

    private void showSelectedDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xffffffff : 0x88888888);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private void restartAutoPlay() {
        removeCallbacks(mAutoPlay);
        if (mStarted && mPages.size() > 1) {
            postDelayed(mAutoPlay, BannerConfig.TIME);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
