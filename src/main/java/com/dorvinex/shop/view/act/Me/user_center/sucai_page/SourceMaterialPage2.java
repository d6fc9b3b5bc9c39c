/*
 * Shows one horizontal tab strip over a ViewPager, with one tab and one SourceMaterialPage child
 * per category of a TabBean. newInstance copies the category names and ids into the arguments as
 * two parallel lists. On the first visible moment (the lazy hook) the fragment reads them back,
 * builds the tab strip and then the pages. The strip and the pager both take their count and
 * titles from pop_tilte, so tab i and page i stay aligned. ViewPagerHelper keeps swipes and title
 * taps in sync. The views found in initView must exist before onFirstUserVisible uses them.
 */
package com.dorvinex.shop.view.act.Me.user_center.sucai_page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinex.shop.R;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.Me.user_center.adapter.SourceMaterialPageAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;
import com.dorvinex.shop.view.act.found.found_bean.FollowFgTopItemBean;
import com.dorvinex.shop.view.act.found.found_bean.TabBean;
import com.dorvinex.shop.view.act.worldshop.BaseLazyFragment;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SourceMaterialPage2 extends BaseLazyFragment {
    private MagicIndicator magicIndicator;
    private ViewPager sucai_vp;
    private SwipeRefreshLayout fresh;
    //--------------UM分享----------------
    private ShareAction shareAction;
    private String click_url;
    private Context context;
    private List<FollowArticleBean> articleBeenlist;
    private List<FollowFgTopItemBean> topItemBeen;
    private String id;
    private RecyclerView rcv;
    private int page = 1;
    private ArrayList<String> pop_tilte;
    private  ArrayList<String> id_tilte;
    private TabBean tabBean;
    private SourceMaterialPageAdapter adapter;



    /**
     * Fills names and ids in one loop, so index i in "cate_names" always matches index i in
     * "cate_ids". A null category list gives two empty lists and so zero tabs.
     */
    public static SourceMaterialPage2 newInstance(String param1,TabBean tabBean) {
        SourceMaterialPage2 fragment = new SourceMaterialPage2();
        // These fields are set only on this instance; a fragment recreated by the system keeps
        // only its arguments, which is why onFirstUserVisible re-reads id from the Bundle.
        fragment.tabBean = tabBean;
        fragment.id = tabBean.getId();
        Bundle args = new Bundle();
        args.putString("content", param1);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        if (tabBean.getCate() != null) {
            for (int i = 0; i < tabBean.getCate().size(); i++) {
                names.add(tabBean.getCate().get(i).getName());
                ids.add(tabBean.getCate().get(i).getId());
            }
        }
        args.putString("id", tabBean.getId());
        args.putStringArrayList("cate_names", names);
        args.putStringArrayList("cate_ids", ids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        context = getContext();
        Bundle args = getArguments();
        // Reads the lists here, at first visibility, so the setup runs from the arguments even
        // after recreation. initMagicIndicator runs before initContent, and both index pop_tilte.
        id = args.getString("id");
        pop_tilte = args.getStringArrayList("cate_names");
        id_tilte = args.getStringArrayList("cate_ids");
        initMagicIndicator();
        initContent();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_source_material_page2;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        initView(view);
    }

    @Override
    protected void destroyViewAndThing() {

    }

    private void initView(View view) {
        magicIndicator = view.findViewById(R.id.magic_indicator3);
        sucai_vp = view.findViewById(R.id.sucai_vp);
    }

    /**
     * Titles come from pop_tilte; each title is drawn grey when normal and red when selected, and
     * tapping it jumps the pager to the same index.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Sets where a selected title is placed, as a fraction of the strip's width, when the
        // strip scrolls to show it.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pop_tilte.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.rgb(51, 51, 51));
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setSelectedColor(Color.rgb(255, 51, 51));
                // ColorTransitionPagerTitleView is a SimplePagerTitleView, so setText and the
                // click listener apply to the same view.
                SimplePagerTitleView simplePagerTitleView = colorTransitionPagerTitleView;
                simplePagerTitleView.setText(pop_tilte.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sucai_vp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;

            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                // WrapPagerIndicator draws a filled shape behind the selected title instead of an
                // underline.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#E1E0DF"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links page changes and title positions both ways; it needs sucai_vp to exist already.
        ViewPagerHelper.bind(magicIndicator, sucai_vp);
    }

    private void initContent() {
        // Creates every child fragment up front, one per category id, in title order. If a lookup
        // throws, the loop stops and only the fragments built so far remain in the list.
        tabFragments = new ArrayList<>();
        try {
            for (int i = 0; i < pop_tilte.size(); i++) {
                tabFragments.add(SourceMaterialPage.newInstance("sourcematerialpage"+i,id_tilte.get(i),false));
            }
        } catch (Exception e) {
            LogUtil.e("tab===="+e.getMessage());
        }
        try {
            // Uses the child fragment manager, so the pages are nested under this fragment and
            // follow its lifecycle.
            contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
            sucai_vp.setAdapter(contentAdapter);
            contentAdapter.notifyDataSetChanged();
            // Keeps one page on each side of the current one alive.
            sucai_vp.setOffscreenPageLimit(1);
        } catch (Exception e) {

        }
    }

    /**
     * Serves the prebuilt fragments from tabFragments instead of creating new ones. destroyItem
     * skips the superclass removal, so pages leave the screen by being hidden, and instantiateItem
     * shows them again when they come back.
     */
    class ContentPagerAdapter extends FragmentStatePagerAdapter {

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
            // Same count source as the tab strip, so the pager and the titles agree.
            return pop_tilte.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pop_tilte.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Shows the fragment again, since an earlier destroyItem may have hidden it.
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Does not call super, so the fragment stays added to fm and keeps its view and state
            // while hidden.
            fm.beginTransaction().hide(tabFragments.get(position)).commit();
        }
    }

    /**
     * Filled by initContent; position i holds the page for category i.
     */
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
}
