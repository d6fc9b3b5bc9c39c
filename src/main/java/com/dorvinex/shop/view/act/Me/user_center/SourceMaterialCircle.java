/*
 * Builds a screen of material tabs. On creation it posts to "/api/myfound/material" and parses the
 * JSON array reply into TabBean entries and their names. It then builds a MagicIndicator tab strip
 * and a ViewPager of fragments from those same lists. pop_tilte sets both the navigator count and
 * the pager count, so both are built only after the reply arrives, with initMagicIndicator running
 * before initContent. Every tab but the last gets a SourceMaterialPage keyed by its tab id, and
 * the last tab gets a SourceMaterialPage2 that receives the whole TabBean.
 */
package com.dorvinex.shop.view.act.Me.user_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.Me.user_center.sucai_page.SourceMaterialPage;
import com.dorvinex.shop.view.act.Me.user_center.sucai_page.SourceMaterialPage2;
import com.dorvinex.shop.view.act.found.found_bean.TabBean;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.ReleaseNote;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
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

import org.json.JSONArray;

/** 素材圈 **/
public class SourceMaterialCircle extends AppCompatActivity {

    private MagicIndicator magicIndicator;
    private ContentPagerAdapter contentAdapter;
    private ViewPager  sucai_vp;
    private Context context;
    private Button back_bt,share_bt;
    private ArrayList<String > pop_tilte;//Pop 筛选分类标题
    /**
     * Parsed tabs in reply order; entry i matches title i in pop_tilte, and initContent reads ids
     * from it by that shared index.
     */
    private List<TabBean> tabBeenlist;
    /**
     * Icons for the first three tab titles; getTitleView falls back to the first icon for any
     * index above 2.
     */
    private int[] IndicatorDrawble = {R.mipmap.sucai_tab_img_one,R.mipmap.sucai_tab_img_two,R.mipmap.sucai_tab_img_three};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_material_circle);
        // Set before initView because the click handlers and the CommonNavigator built later read
        // this field.
        context = this;
        initView();
    }

    private  void initView(){
        magicIndicator = (MagicIndicator)findViewById(R.id.magic_indicator3);
        sucai_vp = (ViewPager)findViewById(R.id.sucai_vp);
        back_bt = (Button)findViewById(R.id.back_bt);
        share_bt = (Button)findViewById(R.id.share_bt);

        // Only the third page, position 2, uses ENTER_ALWAYS_COLLAPSED; every other page uses
        // ENTER_ALWAYS. Both branches keep SCROLL and SNAP, so the tab strip always scrolls off
        // with content and snaps to fully shown or hidden.
        sucai_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position==2){
                    // The cast requires the indicator's layout params to be AppBarLayout params.
                    // setLayoutParams is called again so the changed flags are applied.
                    AppBarLayout.LayoutParams params= (AppBarLayout.LayoutParams)magicIndicator.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);//自动隐藏
                    magicIndicator.setLayoutParams(params);
                }else {
                    AppBarLayout.LayoutParams params= (AppBarLayout.LayoutParams)magicIndicator.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);//自动隐藏
                    magicIndicator.setLayoutParams(params);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are put on the intent, so ReleaseNote starts with no data from this
                // screen.
                Intent releasenote = new Intent(context,ReleaseNote.class);
                startActivity(releasenote);
            }
        });
        // The tab request is sent after the listeners are in place; the pager has no adapter until
        // the reply is handled.
        getTitleTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getTitleTab(){
        /* 获取pop 筛选分类标题 */
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map. The reply text must be a JSON array whose elements Gson
        // can map to TabBean. A parse error is logged and skips building the tabs, and a failure
        // reply does nothing.
        new BaseHttpUtil().doPost("/api/myfound/material", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try{
                    String s = result.toString();
                    JSONArray jsonArray = new JSONArray(s);
                    pop_tilte = new ArrayList<>();
                    // Both lists are rebuilt from scratch on each successful reply, so titles and
                    // tabs stay index-aligned.
                    tabBeenlist = new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        TabBean tabBean = new TabBean();
                        Gson gson = new Gson();
                        // Each element is read back as its JSON string and mapped by Gson; the
                        // TabBean created above is replaced by this result.
                        tabBean = gson.fromJson(jsonArray.getString(i), TabBean.class);
                        tabBeenlist.add(tabBean);
                        // add(i, ...) appends here, because i equals the list size on each pass.
                        pop_tilte.add(i,tabBean.getName());
                    }
                    initMagicIndicator();
                    initContent();
                }catch (Exception e){
                    LogUtil.e("EEEE:"+e.getMessage().toString());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Creates one title view per entry of pop_tilte and a red line indicator. ViewPagerHelper.bind
     * makes the indicator follow pager scrolls, while each title's click listener moves the pager.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pop_tilte.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.rgb(51,51,51));
                simplePagerTitleView.setTextSize(15);

                int a=index;
                // Index 3 or higher gives a > 2, so IndicatorDrawble[0] is used; index 1 uses
                // IndicatorDrawble[1].
                Drawable drawable = ContextCompat.getDrawable(context,IndicatorDrawble[a > 2?0:a]);
                // setCompoundDrawables draws the drawable at its current bounds, so they are set
                // here to 43 by 40 pixels.
                drawable.setBounds(0, 0, 43, 40);
                simplePagerTitleView.setCompoundDrawables(drawable, null,null ,null);
                simplePagerTitleView.setCompoundDrawablePadding(15);
                simplePagerTitleView.setGravity(Gravity.CENTER_VERTICAL);
                // Normal and selected colors are equal, so title text does not change on
                // selection; only the line indicator marks the selected tab.
                simplePagerTitleView.setSelectedColor(Color.rgb(51,51,51));
                simplePagerTitleView.setText(pop_tilte.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is declared final so this listener can capture it.
                        sucai_vp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the line as wide as the title's content rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.rgb(255,51,51));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, sucai_vp);

    }

    /****
     * ViewPagerAdapter
     *
     */

    class ContentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The same FragmentManager given to the base class; instantiateItem and destroyItem run
         * their own show and hide transactions on it.
         */
        FragmentManager fm;
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);

            this.fm = fm;

        }

        /**
         * Returns a fragment prebuilt in initContent rather than creating one, so tabFragments
         * must hold one fragment per title before the adapter is set.
         */
        public Fragment getItem(int position) {

            return tabFragments.get(position);

        }

        public int getCount() {

            return pop_tilte.size();

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return pop_tilte.get(position);
        }


        /**
         * After the base class attaches or restores the fragment, it is shown explicitly, undoing
         * a hide from destroyItem. commitAllowingStateLoss lets this commit go through even after
         * state has been saved.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            fm.beginTransaction().show(fragment).commitAllowingStateLoss();

            return fragment;
        }

        /**
         * Does not call the base destroyItem; it only hides the fragment, so the fragment stays in
         * the manager and instantiateItem shows it again later.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {

            fm.beginTransaction().hide(tabFragments.get(position)).commit();
        }
    }

    /**
     * Filled by initContent in title order and read by ContentPagerAdapter.getItem.
     */
    private List<Fragment> tabFragments;//Fragment集合
    private void initContent() {
        tabFragments = new ArrayList<>();
        try {
            // With four titles, positions 0 to 2 get a SourceMaterialPage with their own tab id,
            // each tagged "sourcematerialpage" plus its index. Position 3 gets a
            // SourceMaterialPage2 built from the whole last TabBean.
            for (int c=0;c<pop_tilte.size()-1;c++){
                tabFragments.add(SourceMaterialPage.newInstance(("sourcematerialpage" + c),tabBeenlist.get(c).getId(),true));
            }
            tabFragments.add(SourceMaterialPage2.newInstance(("sourcematerialpage" + (pop_tilte.size()-1)),tabBeenlist.get(pop_tilte.size()-1)));
        } catch (Exception e) {
            // This error is only logged, and the adapter below is still set with the fragments
            // added so far.
            LogUtil.e("tab===="+ e.getMessage());
        }
        try {
            contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
            sucai_vp.setAdapter(contentAdapter);
            contentAdapter.notifyDataSetChanged();
            // Keeps one page on each side of the current page; pages further away go through
            // destroyItem, which hides them.
            sucai_vp.setOffscreenPageLimit(1);
        }catch (Exception e){
            LogUtil.e("content===="+ e.getMessage());
        }
    }
}
