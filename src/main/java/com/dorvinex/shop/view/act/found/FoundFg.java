/*
 * Builds a discovery page that loads its content lazily, the first time the fragment becomes
 * visible to the user. That first visit attaches the gesture and click listeners, then sends three
 * independent POST requests: one for a menu row, one for category tabs and one for banners. Each
 * response is a JSON array that Gson turns into bean lists, and those lists drive the UI. The menu
 * list becomes a row of icons with fixed navigation by index, and the banner list feeds a
 * horizontal RecyclerView. The tab list feeds both a MagicIndicator tab strip and a child
 * ViewPager of per-category fragments. The `position` field holds the selected tab's id, which
 * pull-to-refresh broadcasts over EventBus, so the three responses may arrive in any order without
 * depending on each other.
 */
package com.dorvinex.shop.view.act.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.found_bean.BannerBean;
import com.dorvinex.shop.view.act.found.found_bean.FoundFgBean;
import com.dorvinex.shop.view.act.found.found_bean.FoundMenuBean;
import com.dorvinex.shop.view.act.found.found_bean.TabBean;
import com.dorvinex.shop.view.act.found.found_childs.FoundChildOne;
import com.dorvinex.shop.view.act.found.found_childs.FoundChildTwo;
import com.dorvinex.shop.view.act.found.found_childs.FoundSearch;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.ReleaseNote;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.worldshop.BaseLazyFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lazy fragment whose views are looked up in initView and whose data arrives through asynchronous
 * HTTP callbacks; most fields stay null until their matching request succeeds.
 */
public class FoundFg extends BaseLazyFragment {
    /**
     * Bundle key for the content string passed to newInstance; this class never reads it back.
     */
    private static final String EXTRA_CONTENT = "content";
    private AppBarLayout foundfg_appbarlayout;
    private ViewPager parientVp;
    private SwipeRefreshLayout found_refresh;
    private RecyclerView fg_rcv;
    private RecyclerView found_child_rcv;
    private NestedScrollView found_child_sv;
    private LinearLayout found_child_top_ll;
    private int found_guding_indicator_y;
    private List<FoundMenuBean> menuBeanList;
    private List<FoundFgBean> foundFgBeenlist = new ArrayList<>();
    /**
     * Id of the currently selected category tab, taken from TabBean.getId in onPageSelected; it
     * stays "1" until the first page selection succeeds.
     */
    private String position = "1";

    /**
     * The parent ViewPager is kept only as a field, not in the argument bundle, so an instance
     * created another way has a null parientVp and initContent uses its fallback height.
     */
    public static FoundFg newInstance(String content, ViewPager parient_Vp) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT, content);
        FoundFg home_ = new FoundFg();
        home_.setArguments(bundle);
        home_.parientVp = parient_Vp;
        return home_;
    }

    @Override
    protected void onFirstUserVisible() {
        // Listeners are attached before any request is sent. The three requests below run
        // concurrently, and each callback fills its own fields, so they do not depend on each
        // other's completion order.
        setViewState();
        getMenu();
        getTitleTab();
        getMenuBootomImg();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_found_fg;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        initView(rootView);
    }

    @Override
    protected void destroyViewAndThing() {

    }


    /**
     * Assigns the views used later by setViewState and the request callbacks; setViewState
     * dereferences found_child_search, found_child_vp, foundfg_appbarlayout and found_refresh, so
     * this must have run first.
     */
    private void initView(View view) {
        found_refresh = view.findViewById(R.id.found_refresh);
        foundfg_appbarlayout = view.findViewById(R.id.foundfg_appbarlayout);
        found_child_vp = view.findViewById(R.id.found_child_vp);
        found_child_search = view.findViewById(R.id.found_child_search);
        found_child_rcv = view.findViewById(R.id.found_child_rcv);
        found_child_top_ll = view.findViewById(R.id.found_child_top_ll);
        magicIndicator = view.findViewById(R.id.magic_indicator3);
    }

    private void setViewState() {
        found_child_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), FoundSearch.class);
                startActivity(it);
            }
        });
        // Both this pager listener and the app bar listener below set the same enabled flag on
        // found_refresh, so whichever callback fired last decides whether pull-to-refresh is
        // active.
        found_child_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A nonzero pixel offset means a horizontal swipe is between pages, so the
                // vertical refresh gesture is turned off; it comes back once the pager settles at
                // offset 0.
                if (positionOffsetPixels > 0) {
                    found_refresh.setEnabled(false);
                }else{
                    found_refresh.setEnabled(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // tabBeenlist is null until the tab request succeeds, and an index past its
                    // end throws; both cases are caught, and position keeps its previous id.
                    FoundFg.this.position = tabBeenlist.get(position).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        foundfg_appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; any negative offset means
                // the content has scrolled up, so refresh can only start from the top.
                if (verticalOffset >= 0) {
                    found_refresh.setEnabled(true);
                } else {
                    found_refresh.setEnabled(false);
                }
            }
        });

        found_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends a plain String made of a fixed prefix and the selected tab id, for example
                // "foundfgpage3" for id "3", to subscribers of the default EventBus. The spinner
                // is then stopped at once, without waiting for any reload.
                EventBus.getDefault().post("foundfgpage" + position);
                found_refresh.setRefreshing(false);
            }
        });
    }
    //*********================getMenu
    private void getMenu() {
        // The request carries no parameters; the empty map is still required by doPost.
        HashMap<String, String> map = new HashMap<>();
        new BaseHttpUtil().doPost("/api/myfound/menu", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object msg) {
                try {
                    String string = msg.toString();
                    JSONArray array = new JSONArray(string);
                    // A fresh list replaces the previous one on each successful response, so the
                    // UI below always reflects only the latest server data.
                    menuBeanList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        Gson gson = new Gson();
                        FoundMenuBean foundMenuBean = gson.fromJson(array.getString(i), FoundMenuBean.class);
                        menuBeanList.add(foundMenuBean);
                    }
                    // View changes are posted to the main thread whatever thread delivers the
                    // callback. If the fragment is detached, getActivity returns null, the outer
                    // catch absorbs the exception and the menu row is not built.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (found_child_top_ll != null) {
                                // Clearing first keeps a repeated response from appending a second
                                // copy of every item.
                                found_child_top_ll.removeAllViews();
                            }
                            for (int i = 0; i < menuBeanList.size(); i++) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Equal weight of 1 shares the row's width evenly among all menu
                                // items, however many the server returns.
                                params.weight = 1;
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.found_child_top_layout_item, null, false);
                                view.setLayoutParams(params);
                                ImageView imageView = (ImageView) view.findViewById(R.id.img);
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll);
                                new BassImageUtil().ImageInitNet(getContext(), menuBeanList.get(i).getImg(), imageView);
                                textView.setText(menuBeanList.get(i).getName());
                                // The loop index is copied into a local so the click listener can
                                // capture it. Navigation depends only on the item's position, not
                                // on the bean's own data.
                                int finalI = i;
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳转
                                        String domain = AppPreferences.getString(getContext(), "domain12", "www");
                                        // Index 0 opens ReleaseNote, indexes 1 to 3 open the web
                                        // view on fixed paths, and any later index does nothing
                                        // when tapped.
                                        switch (finalI) {
                                            case 0:
                                                Intent releasenote = new Intent(getContext(), ReleaseNote.class);
                                                startActivity(releasenote);
                                                break;
                                            case 1:
                                                try {
                                                    String url = "diamond";
                                                    // The fixed path never starts with "http", so the
                                                    // scheme, stored subdomain and host are always
                                                    // prepended, with a slash before the path.
                                                    if (!url.startsWith("http") ) {
                                                        url = "http://" + domain + ".dorvinex.net/" + url;
                                                    }
                                                    Intent it = new Intent(getActivity(), home_basewebview.class);
                                                    it.putExtra("url", url);
                                                    getActivity().startActivity(it);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 2:
                                                try {
                                                    String url = "second";
                                                    if (!url.startsWith("http")) {
                                                        url = "http://" + domain + ".dorvinex.net/" + url;
                                                    }
                                                    Intent it = new Intent(getActivity(), home_basewebview.class);
                                                    it.putExtra("url", url);
                                                    getActivity().startActivity(it);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 3:
                                                try {
                                                    String url = "myfound/index";
                                                    if (!url.startsWith("http")) {
                                                        url = "http://" + domain + ".dorvinex.net/" + url;
                                                    }
                                                    Intent it = new Intent(getActivity(), home_basewebview.class);
                                                    it.putExtra("url", url);
                                                    getActivity().startActivity(it);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }
                                    }
                                });
                                found_child_top_ll.addView(view);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int msg, String string) {
            }
        });
    }

    //******================底部轮播图图标
    private List<BannerBean> bannerBeanList;

    /**
     * Fetches banner entries and installs a new horizontal adapter on each successful response.
     * Only JSONException is caught here, unlike the broader catch in getMenu.
     */
    private void getMenuBootomImg() {
        HashMap<String, String> map = new HashMap<>();
        new BaseHttpUtil().doPost("/api/myfound/banner", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object msg) {
                String string = msg.toString();
                try {
                    JSONArray array = new JSONArray(string);
                    bannerBeanList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        Gson gson = new Gson();
                        BannerBean foundMenuBean = gson.fromJson(array.getString(i), BannerBean.class);
                        bannerBeanList.add(foundMenuBean);
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    found_child_rcv.setLayoutManager(linearLayoutManager);
                    // The adapter holds no copy of the data; it reads bannerBeanList at bind time,
                    // which is why the list is assigned before this line.
                    found_child_rcv.setAdapter(new rcvAdapter());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int msg, String string) {

            }
        });
    }


    /**
     * Banner adapter backed by the bannerBeanList field. It is only installed after that list is
     * built, so getItemCount sees a non-null list.
     */
    class rcvAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            //获取rcy_item布局文件的View
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_child_rcv_item, parent, false);
            //将刚获取的布局View传入自己创建好的ViewHolder中
            Holder foundMenuBean = new Holder(v);
            return foundMenuBean;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The bind position is captured by the click listener below, so a tap opens the banner
            // that was bound at that position.
            new BassImageUtil().ImageInitNet(getContext(), bannerBeanList.get(position).getImg(), holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = bannerBeanList.get(position).getUrl();
                    String domain = AppPreferences.getString(getContext(), "domain12", "www");
                    try {
                        if (!url.startsWith("http")) {
                            // Unlike the menu paths, no slash is inserted after the host. A
                            // relative url such as "/item/5" becomes the host followed by
                            // "/item/5", while "item/5" would be joined straight onto the host
                            // name.
                            url = "http://" + domain + ".dorvinex.net" + url;
                        }
                        LogUtil.e(url);
                        Intent it = new Intent(getContext(), home_basewebview.class);
                        it.putExtra("url", url);
                        // Any exception while building or starting the intent, such as a null url,
                        // is swallowed, so the tap simply has no effect.
                        getContext().startActivity(it);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return bannerBeanList.size();
        }
    }

    //获取控件
    class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_view);
        }

    }

    //********************tabtab
    private List<TabBean> tabBeenlist;
    private ArrayList<String> pop_tilte;
    private int CSX = 0;
    private MagicIndicator magicIndicator;

    /**
     * On success this builds both tab lists, then the indicator and then the pages. Both of those
     * read pop_tilte, so they must run after the loop finishes.
     */
    private void getTitleTab() {
        HashMap<String, String> map = new HashMap<>();
        new BaseHttpUtil().doPost("/api/myfound/cat", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object msg) {
                try {
                    String string = msg.toString();
                    JSONArray array = new JSONArray(string);
                    pop_tilte = new ArrayList<>();
                    tabBeenlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        TabBean recommendBean = new TabBean();
                        Gson gson = new Gson();
                        recommendBean = gson.fromJson(array.getString(i), TabBean.class);
                        tabBeenlist.add(recommendBean);
                        // Inserting at index i is the same as appending here, because i always
                        // equals the list's current size.
                        pop_tilte.add(i, recommendBean.getName());
                    }
                    initMagicIndicator();
                    initContent();
                } catch (Exception e) {
                    LogUtil.e("EEEE:" + e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int msg, String string) {


            }
        });
    }

    /**
     * Configures the tab strip from pop_tilte and links it to found_child_vp, so taps on titles
     * and swipes on the pager stay in sync both ways.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pop_tilte.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {


                // ColorTransitionPagerTitleView blends between the normal gray and the selected
                // red as the pager scrolls between neighbouring titles.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.rgb(51, 51, 51));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setSelectedColor(Color.rgb(255, 51, 51));
                simplePagerTitleView.setText(pop_tilte.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        found_child_vp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_WRAP_CONTENT the underline is as wide as the title's text rather than
                // the whole tab cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.rgb(255, 51, 51));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, found_child_vp);
    }

    private ViewPager found_child_vp;
    private LinearLayout found_child_search;

    /**
     * Serves pre-built fragments from tabFragments, so each position always maps to the same
     * instance. Its overridden destroyItem only hides a page, so fragments stay added to the child
     * manager and are shown again on return.
     */
    class ContentPagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // tabFragments is filled in initContent before this adapter is created, in the same
            // order as pop_tilte.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return pop_tilte.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pop_tilte.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //显示fragment
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The cast result is shown again in case destroyItem hid it earlier;
            // commitAllowingStateLoss lets this go through even after the host's state has been
            // saved.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //只隐藏fragment，不销毁
            fm.beginTransaction().hide(tabFragments.get(position)).commit();
        }
    }

    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;

    /**
     * Index 0 gets a FoundChildOne and every other index a FoundChildTwo. Each page receives the
     * tag "found" plus its index and its category id, so three tabs produce "found0", "found1" and
     * "found2".
     */
    private void initContent() {
        tabFragments = new ArrayList<>();
        try {
            for (int i = 0; i < pop_tilte.size(); i++) {
                if (i == 0) {
                    tabFragments.add(FoundChildOne.newInstance("found" + i, tabBeenlist.get(i).getId()));
                } else if (i == 1) {
                    tabFragments.add(FoundChildTwo.newInstance("found" + i, tabBeenlist.get(i).getId()));
                } else if (i == 2) {
                    tabFragments.add(FoundChildTwo.newInstance("found" + i, tabBeenlist.get(i).getId()));
                } else if (i == 3) {
                    tabFragments.add(FoundChildTwo.newInstance("found" + i, tabBeenlist.get(i).getId()));
                } else {
                    tabFragments.add(FoundChildTwo.newInstance("found" + i, tabBeenlist.get(i).getId()));
                }
            }
        } catch (Exception e) {
            // If building a page throws, the loop stops, and tabFragments can end up shorter than
            // pop_tilte.
            LogUtil.e("tab====" + e.getMessage());
        }
        try {
            // The child fragment manager nests the tab pages inside this fragment's own lifecycle.
            contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
            found_child_vp.setAdapter(contentAdapter);
            contentAdapter.notifyDataSetChanged();
            // Up to three pages on each side of the current one are kept attached, which cuts down
            // on hide and show cycles during swipes.
            found_child_vp.setOffscreenPageLimit(3);
        } catch (Exception e) {
        }

        // The inner pager takes the full window width. Its height matches the parent pager, which
        // reports 0 if it has not been laid out yet.
        if (parientVp != null) {
            android.support.v4.view.ViewPager.LayoutParams params = (android.support.v4.view.ViewPager.LayoutParams) found_child_vp.getLayoutParams();
            params.width = DisplayUtil.getWindowWidth(getActivity());
            params.height = parientVp.getHeight();
            found_child_vp.setLayoutParams(params);
        } else {
            android.support.v4.view.ViewPager.LayoutParams params = (android.support.v4.view.ViewPager.LayoutParams) found_child_vp.getLayoutParams();
            params.width = DisplayUtil.getWindowWidth(getActivity());
            // Fallback height is the window width minus the pixel value dip2px returns for 90. For
            // example, a 1080-pixel window where that value is 270 gives a height of 810.
            params.height = DisplayUtil.getWindowWidth(getActivity()) - DisplayUtil.dip2px(getContext(), 90);
            found_child_vp.setLayoutParams(params);
        }
    }

}
