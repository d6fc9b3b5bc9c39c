/*
 * Shows a two-tab screen whose titles come from CHANNELS. onCreateView inflates the layout, then
 * initView finds the pager and wires the top-right button, initMagicIndicator builds the tab title
 * bar, and initContent fills the pager with one fragment per channel. That order is needed because
 * the indicator and the pager adapter both use vp_found_fg, which initView sets. mDataList drives
 * the title count, the page count and the fragment list, so the three stay in step. The top-right
 * button opens a web page activity for a message list, and pages leaving the pager are hidden
 * rather than removed.
 */
package com.dorvinex.shop.view.act.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.home_basewebview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NewFoundFragment extends Fragment implements View.OnClickListener {
    private static final String[] CHANNELS = new String[]{"发现", "关注"};
    /**
     * Fixed-size list backed by CHANNELS; its size sets how many titles, pages and fragments are
     * made.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private View view;
    /**
     * Shared by the title click handlers, the indicator binding, the adapter and the first page
     * fragment, which receives it through newInstance.
     */
    private ViewPager vp_found_fg;
    private ImageButton found_top_right_bt;
    private ContentPagerAdapter contentAdapter;
    /**
     * Entry i is the page for mDataList position i; the adapter hands out these instances instead
     * of creating new ones.
     */
    private List<Fragment> tabFragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_new_found, container, false);
        // initView must run first, since the two calls after it use the pager it looks up.
        initView();
        initMagicIndicator();
        initContent();
        return view;
    }

    private void initView() {
        vp_found_fg = view.findViewById(R.id.vp_found_fg);
        found_top_right_bt = view.findViewById(R.id.found_top_right_bt);
        found_top_right_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The subdomain is read from preferences under "domain12", falling back to
                    // "www" when none is stored.
                    String domain = AppPreferences.getString(getContext(), "domain12", "www");
                    String url = "message/lists1";
                    // A relative path gets the scheme, the stored subdomain and the shop host put
                    // in front; a value already starting with "http" would pass through unchanged.
                    if (!url.startsWith("http")) {
                        url = "http://" + domain + ".shop-host.example/" + url;
                    }
                    Intent intent = new Intent(getActivity(), home_basewebview.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator3);
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // This title view blends its text between the normal and selected colors as the
                // pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.rgb(254, 243, 243));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so tapping title 1 moves the pager to page
                        // 1.
                        vp_found_fg.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline width follows the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events so the indicator follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, vp_found_fg);
    }

    private void initContent() {
        tabFragments = new ArrayList<>();
        try {
            // Each channel index needs its own branch, since getItem reads tabFragments by the
            // same position; an exception is logged and stops adding further pages.
            for (int i = 0; i < mDataList.size(); i++) {
                if (i == 0) {
                    tabFragments.add(FoundFg.newInstance("found", vp_found_fg));
                } else if (i == 1) {
                    tabFragments.add(FollowFg.newInstance("follow"));
                }
            }
        } catch (Exception e) {
            LogUtil.e("tab====" + e.getMessage());
        }
        try {
            // The child fragment manager makes the pages belong to this fragment.
            contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
            vp_found_fg.setAdapter(contentAdapter);
            contentAdapter.notifyDataSetChanged();
            // With two pages, a limit of 2 keeps both in range, so swiping alone never passes
            // either page to destroyItem.
            vp_found_fg.setOffscreenPageLimit(2);
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    class ContentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Kept so the show and hide transactions below run on the same manager the base adapter
         * adds pages with.
         */
        FragmentManager fm;

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;

        }


        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter reuses or adds the fragment; show() undoes an earlier hide from
            // destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        // Pages are hidden instead of destroyed so their fragments keep their state
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base destroyItem is not called, so the fragment stays added and instantiateItem
            // can show the same instance again.
            fm.beginTransaction()
                    .hide(tabFragments.get(position)).commit();

        }
    }
}
