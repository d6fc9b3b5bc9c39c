/*
 * Started through comeToGuide, which passes the toMain flag as an extra. onCreate fills a
 * ViewPager with one centred page per TITLES entry, coloured from COLORS at the same index. The
 * enter button shows only while the last page is selected. Tapping it opens Tomain when toMain is
 * true, then finishes the guide either way.
 */
package com.dorvinex.shop.view.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.R;

/**
 * 首次启动的引导页：几页带标题的色块，最后一页点“进入”打开首页。
 */
public class GuideAct extends BassActivity {

    /**
     * TITLES and COLORS must keep the same length: the page count comes from TITLES, and each page
     * indexes COLORS by its position.
     */
    private static final String[] TITLES = {"海量好货 一站购齐", "正品保障 放心购物", "开启你的购物之旅"};
    private static final int[] COLORS = {0xFFF3304B, 0xFFFF8A00, 0xFF2E86DE};

    private boolean toMain;

    public static void comeToGuide(Activity activity, boolean toMain) {
        Intent intent = new Intent(activity, GuideAct.class);
        intent.putExtra("toMain", toMain);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        // A missing extra means false, so after a plain launch the enter button only closes the
        // guide and returns to whatever started it.
        toMain = getIntent().getBooleanExtra("toMain", false);
        final View enter = findViewById(R.id.guide_enter);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object that instantiateItem returns is the page's own TextView, so an
                // identity comparison matches it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideAct.this);
                page.setBackgroundColor(COLORS[position]);
                page.setTextColor(0xFFFFFFFF);
                page.setTextSize(26);
                page.setGravity(Gravity.CENTER);
                page.setText(TITLES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's kept range are removed here and rebuilt by
                // instantiateItem when they come back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                enter.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(v -> {
            if (toMain) {
                startActivity(new Intent(GuideAct.this, Tomain.class));
            }
            finish();
        });
    }
}
