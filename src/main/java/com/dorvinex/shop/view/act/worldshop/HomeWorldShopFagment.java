/*
 * Builds a category storefront screen for one fixed category id, cid "192664". It shows a paged
 * grid of subcategory tiles, a second horizontally paged list of the same subcategories, two
 * horizontal product rows, and a two-column product feed with pull-to-refresh and load-more. Four
 * loaders (likefirst, recy, getYXJP, getPPTJ) first render a JSON string cached in AppPreferences,
 * then post to the server, and re-render and re-cache only when the reply differs. The page field
 * is shared by the refresh and load-more listeners and by like(), which moves it back when a
 * request fails.
 */
package com.dorvinex.shop.view.act.worldshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.dorvinex.shop.util.DynamicTimeFormat;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.view.DividerItemDecoration;
import com.dorvinex.shop.util.view.HorizontalPageLayoutManager;
import com.dorvinex.shop.util.view.MyAdapter;
import com.dorvinex.shop.util.view.MyFloatingActionView;
import com.dorvinex.shop.util.view.PagingItemDecoration;
import com.dorvinex.shop.util.view.PagingScrollHelper;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.fenlei.putong.newFenLei;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheChildString;
import com.dorvinex.shop.view.act.fenlei.viewpager.ViewPager_Title;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.home_tuijian;
import com.dorvinex.shop.view.act.worldshop.adapter.MyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.PPTJMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.WorldClassifyAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.WorldLikeAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.YXJPMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.bean.HomeWorldBean;
import com.dorvinex.shop.view.act.worldshop.bean.WordYXJPBean;
import com.dorvinex.shop.view.act.worldshop.bean.WorldLikeBean;
import com.dorvinex.shop.view.act.worldshop.bean.WorldNewBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener to react to the search view id. Implements
 * PagingScrollHelper.onPageChangeListener so the paged subcategory list can highlight its page
 * dot.
 */
public class HomeWorldShopFagment extends Fragment implements View.OnClickListener, PagingScrollHelper.onPageChangeListener {
    /**
     * Argument key under which newInstance stores the content string.
     */
    private static final String EXTRA_CONTENT = "content";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView must run before the loaders, because their render methods and callbacks use the
        // views and refresh layout it binds. page is set to 1 so that the first load-more after
        // start-up asks for page 2. Each of likefirst, recy, getYXJP and getPPTJ may render cached
        // data right away, before its network reply arrives.
        View view = inflater.inflate(R.layout.fragment_world_shop_2, container, false);
        initView(view);
        page = 1;
        likefirst();
        recy();
        getYXJP();
        getPPTJ();
        my_history();
        return view;
    }

    /**
     * Factory that puts content into the fragment's arguments bundle under EXTRA_CONTENT. The
     * Fragment framework keeps arguments when the fragment is recreated.
     */
    public static HomeWorldShopFagment newInstance(String content) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CONTENT, content);
        HomeWorldShopFagment fl = new HomeWorldShopFagment();
        fl.setArguments(arguments);
        return fl;
    }

    private RecyclerView like_gv;

    private RecyclerView recyclerview;
    private LinearLayout ll_addview;
    private AppBarLayout world_shop_appbar_layout;
    private MyFloatingActionView top_view;
    /**
     * Category id sent as cid or pid in every request here. It is also passed to newFenLei when a
     * tile is tapped, and it selects the fallback child list in recy.
     */
    private String cid = "192664";
    /**
     * Current page of the product feed. Load-more raises it before it requests, refresh sets it
     * back to 1, and a failed load-more lowers it again (never below 1).
     */
    private int page = 1;
    /**
     * Backing list shared with likeAdapter. likefirstdate clears and refills it. like() appends
     * each page, and it also appends the items from the userclick reply.
     */
    private List<WorldLikeBean> likeBeanList = new ArrayList<>();
    private WorldLikeAdapter likeAdapter;
    private ViewPager_Title world_home_viewpager;
    private MagicIndicator magicIndicator;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private ImageView home_img_world_big;
    private RecyclerView world_recycler_yxjp, world_recycler_pptj;
    private ImageView fenlei_item1_imgtitle;
    private WorldClassifyAdapter worldClassifyAdapter;
    private WorldNewBean worldNewBean;

    /**
     * Binds the views, ties the floating top_view to the feed, sets up the refresh header's time
     * display, and registers the refresh and load-more listeners that drive the feed requests.
     */
    private void initView(View rootView) {
        like_gv = rootView.findViewById(R.id.like_gv);
        world_shop_appbar_layout = rootView.findViewById(R.id.world_shop_appbar_layout);
        top_view = rootView.findViewById(R.id.top_view);
        // top_view is bound to like_gv. Its click handler expands world_shop_appbar_layout, so the
        // collapsed header comes back into view.
        top_view.bindView(like_gv);
        top_view.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                world_shop_appbar_layout.setExpanded(true);
            }
        });
        world_home_viewpager = rootView.findViewById(R.id.world_home_viewpager);
        magicIndicator = rootView.findViewById(R.id.magic_indicator3);
        home_img_world_big = rootView.findViewById(R.id.home_img_world_big);
        new BassImageUtil().ImageInitNet(getActivity(), "http://image.shop.example/data/afficheimg/151212248168435068.png", home_img_world_big);
        world_recycler_yxjp = rootView.findViewById(R.id.world_recycler_yxjp);
        world_recycler_pptj = rootView.findViewById(R.id.world_recycler_pptj);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        //刷新时间
        Random random1 = new Random();
        // delta1 falls in 0 to 604,800,000 ms, which is up to seven days and fits in an int. The
        // header's last update time is shown as now minus that amount.
        int delta1 = random1.nextInt(1000 * 60 * 60 * 24 * 7);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - delta1));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This call comes after the SimpleDateFormat one, so the header is left with the
        // DynamicTimeFormat that uses the "更新于 %s" pattern.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // Refresh reloads only the product feed, from page 1. likefirst's callbacks end the
        // refresh animation on both success and failure.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            likefirst();
        });
        //上拉加载
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Example: with page at 3, the counter becomes 4 and like("4") is sent. If that request
        // fails, onFailure sets page back to 3, so the next attempt asks for page 4 again.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            like(page + "");
        });
        recyclerview = rootView.findViewById(R.id.recyclerview);
        ll_addview = rootView.findViewById(R.id.ll_addview);
    }


    /**
     * Filtered subcategory list. setrecy rebuilds it on every call and hands it to both viewPager
     * and init.
     */
    private List<HomeWorldBean> allHomeWorldBean;
    private HomeWorldBean homeWorldBean;
    private WorldLikeBean likeBean;

    //高频点击区
    private void viewPager(List<HomeWorldBean> dat) {
        // With four or fewer subcategories the pager height is fixed at 90dp, converted to pixels
        // by DisplayUtil.dip2px, and the width matches the parent. The variable named windowWidth
        // holds that height.
        if ((dat != null ? dat.size() : 0) <= 4) {
            int windowWidth = DisplayUtil.dip2px(getActivity(), 90);
            // 用来设置布局参数的类
            ViewGroup.LayoutParams lp2 = world_home_viewpager. getLayoutParams();
            lp2.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置成和父布局宽度一样
            lp2.height = windowWidth; // 把计算出的高度的值 赋值给 布局的高度
            // 设置完成好的参数给ViewPager对象
            world_home_viewpager.setLayoutParams(lp2);
        }
        // Each pager page holds up to eight tiles, filled from dat starting at index position*8.
        world_home_viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Examples: 20 items give 20/8 = 2 with remainder 4, so 3 pages. 16 items give 2
                // with remainder 0, so 2 pages. An empty or null list gives 0 pages.
                int num = (dat != null ? dat.size() : 0) / 8;
                int num1 = (dat != null ? dat.size() : 0) % 8;
                if (num1 >= 8 || num1 == 0) {   //余数等于0说明他是8的倍数，否则页数加1
                } else {
                    num = num + 1;
                }
                LogUtil.e("wwwwnum : " + num);
                // The pager reports the num pages worked out above. initMagicIndicator3 reads this
                // count to size its dots.
                return num;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates a fresh title_two_cent2 view. The textView, imageView and
                // linearLayouts fields are replaced here, so they always refer to the page most
                // recently instantiated. The eight slots use ids 1 to 4 and 6 to 9, in that order.
                View view = View.inflate(getActivity(), R.layout.title_two_cent2, null);
                textView = new ArrayList<>();
                imageView = new ArrayList<>();
                linearLayouts = new ArrayList<>();
                name1 = view.findViewById(R.id.name1);
                name2 = view.findViewById(R.id.name2);
                name3 = view.findViewById(R.id.name3);
                name4 = view.findViewById(R.id.name4);
                name6 = view.findViewById(R.id.name6);

                name7 = view.findViewById(R.id.name7);
                name8 = view.findViewById(R.id.name8);
                name9 = view.findViewById(R.id.name9);
                textView.add(name1);
                textView.add(name2);
                textView.add(name3 );
                textView.add(name4 );
                textView.add(name6 );

                textView.add(name7 );
                textView.add(name8 );
                textView.add(name9 );

                img1 = view.findViewById(R.id.img1);
                img2 = view.findViewById(R.id.img2);
                img3 = view.findViewById(R.id.img3);
                img4 = view.findViewById(R.id.img4);
                img6 = view.findViewById(R.id.img6);

                img7 = view.findViewById(R.id.img7);
                img8 = view.findViewById(R.id.img8);
                img9 = view.findViewById(R.id.img9);
                imageView.add(img1);
                imageView.add(img2);
                imageView.add(img3 );
                imageView.add(img4 );
                imageView.add(img6);

                imageView.add(img7);
                imageView.add(img8);
                imageView.add(img9);

                visi1 = view.findViewById(R.id.visi1);
                visi2 = view.findViewById(R.id.visi2);
                visi3 = view.findViewById(R.id.visi3);
                visi4 = view.findViewById(R.id.visi4);
                visi6 = view.findViewById(R.id.visi6);

                visi7 = view.findViewById(R.id.visi7);
                visi8 = view.findViewById(R.id.visi8);
                visi9 = view.findViewById(R.id.visi9);
                linearLayouts.add(visi1);
                linearLayouts.add(visi2);
                linearLayouts.add(visi3 );
                linearLayouts.add(visi4 );
                linearLayouts.add(visi6 );

                linearLayouts.add(visi7 );
                linearLayouts.add(visi8 );
                linearLayouts.add(visi9 );

                // For four or fewer items, the first three slots start visible and the rest start
                // gone. The fill loop below still makes any slot visible when it receives an item,
                // so a fourth item does appear.
                if ((dat != null ? dat.size() : 0) <= 4) {
                    linearLayouts.get(0).setVisibility(View.VISIBLE);
                    linearLayouts.get(1).setVisibility(View.VISIBLE);
                    linearLayouts.get(2).setVisibility(View.VISIBLE);
                    linearLayouts.get(3).setVisibility(View.GONE);
                    linearLayouts.get(4).setVisibility(View.GONE);
                    linearLayouts.get(5).setVisibility(View.GONE);
                    linearLayouts.get(6).setVisibility(View.GONE);
                    linearLayouts.get(7).setVisibility(View.GONE);
                }

                //添加网格视图
                int k = 0;

                // Page 0 covers indexes 0 to 7, page 1 covers 8 to 15, and so on.
                int i = (position + 1) * 8 - 8;//0   8   16
                // On the last page, indexes past the end of dat throw from dat.get. The exception
                // is caught and logged, so only the leading slots are filled and the remaining
                // slots keep their layout defaults.
                for (int j = i; j < i + 8; j++) {
                    try {
                        String cat_name = dat.get(j).getCat_name();
                        // A "更多>" entry gets no text, image or listener, but k still advances, so
                        // its slot keeps its layout default. Example: if the third item on a page
                        // is "更多>", slot 2 is left untouched and the fourth item goes into slot 3.
                        if (cat_name.equals("更多>")) {
                        } else {
                            textView.get(k).setText(cat_name);
                            new BassImageUtil().ImageInitNet(getActivity(), dat.get(j).getCat_img(), imageView.get(k));
                            linearLayouts.get(k).setVisibility(View.VISIBLE);
                            // The listener captures this copy of j, because the loop variable
                            // itself changes on each iteration.
                            int finalJ = j;
                            linearLayouts.get(k).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Opens newFenLei for the whole category (KEY "cid", VALUE
                                        // and cat_id both cid) with the tapped subcategory
                                        // preselected through selectid and shop_name. Any
                                        // exception shows the "请稍等！" toast instead.
                                        Intent intent = new Intent(getActivity(), newFenLei.class);
                                        String cate_id = dat.get(finalJ).getCat_id();
                                        intent.putExtra("KEY", "cid");
                                        intent.putExtra("VALUE", cid);
                                        intent.putExtra("selectid", cate_id);
                                        intent.putExtra("shop_name", dat.get(finalJ).getCat_name());
                                        intent.putExtra("cat_id", cid);
                                        getActivity().startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtils.show(getActivity(), "请稍等！");
                                    }
                                }
                            });
                        }
                        k++;
                    } catch (Exception E) {
                        LogUtil.e("wwwwxx : " + E.getMessage().toString());
                    }
                }
                // The page view itself is returned as the key, which matches the identity test in
                // isViewFromObject and the removal in destroyItem.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Must come after setAdapter, because the indicator sizes itself from the adapter's page
        // count.
        initMagicIndicator3();
    }

    /**
     * Shows one dot per pager page, and tapping a dot moves the pager to that page.
     * ViewPagerHelper.bind keeps the dots in step with swipes. The indicator is hidden when there
     * is at most one page or when any step throws.
     */
    private void initMagicIndicator3() {
        try {
            CircleNavigator circleNavigator = new CircleNavigator(getContext());
            circleNavigator.setCircleCount(world_home_viewpager.getAdapter().getCount());
            circleNavigator.setCircleColor(Color.DKGRAY);
            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    world_home_viewpager.setCurrentItem(index);
                }
            });
            magicIndicator.setNavigator(circleNavigator);
            ViewPagerHelper.bind(magicIndicator, world_home_viewpager);
            if (world_home_viewpager.getAdapter().getCount() <= 1) {
                magicIndicator.setVisibility(View.GONE);
            }
        } catch (Exception E) {
            magicIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Per-page view lists. They are overwritten by every instantiateItem call and indexed by the
     * slot counter k.
     */
    private ArrayList<TextView> textView;
    private ArrayList<LinearLayout> linearLayouts;
    private ArrayList<ImageView> imageView;
    private TextView name1, name2, name3, name4, name6, name7, name8, name9;
    private TextView name5, name10;
    private LinearLayout visi1, visi2, visi3, visi4, visi5, visi6, visi7, visi8, visi9, visi10;
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;

    /**
     * Only the sousuo id does anything: it opens the SouSuo screen and ignores any failure to
     * start it. The fanhui and fenlei_popo_onc branches are empty.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fanhui) {
        } else if (view.getId() == R.id.fenlei_popo_onc) {
        } else if (view.getId() == R.id.sousuo) {
            try {
                Intent intent = new Intent(getActivity(), SouSuo.class);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts cid with size "4" to catbrowsinghistory. The success handler only turns the result
     * into a string, so the reply reaches no view.
     */
    private void my_history() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("size", "4");
        new BaseHttpUtil().doPost1("/api/xgoods/catbrowsinghistory", params, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * Loads the first horizontal product row, using tag "2" and num "10". Any cached reply is
     * rendered at once, and the network reply replaces it only when the text differs.
     */
    private void getYXJP() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("tag", "2");
        params.put("num", "10");
        String yxjpdata = AppPreferences.getString(getContext(), "homeworldshopyxjp", null);
        if (yxjpdata != null) {
            setYXJPData(yxjpdata);

        }
        new BaseHttpUtil().doPost1("/api/category/random", params, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e(s);
                // When nothing is cached, yxjpdata is null, so s.equals(null) is false and the
                // reply is always rendered and stored. An identical reply skips both the rebuild
                // and the write.
                if (!s.equals(yxjpdata)) {
                    setYXJPData(s);
                    AppPreferences.putString(getContext(), "homeworldshopyxjp", s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private WordYXJPBean yxjpBean;
    private YXJPMyRecyclerAdapter yxjpMyRecyclerAdapter;

    /**
     * Each call parses a WordYXJPBean and attaches a new adapter. A GridLayoutManager with span
     * count 1 and horizontal orientation lays the items out as a single scrolling row. The
     * StaggeredGridLayoutManager.HORIZONTAL constant has the same value as the linear horizontal
     * constant.
     */
    private void setYXJPData(String s) {
        Gson gson = new Gson();
        try {
            yxjpBean = new WordYXJPBean();
            yxjpBean = gson.fromJson(s, WordYXJPBean.class);
            yxjpMyRecyclerAdapter = new YXJPMyRecyclerAdapter(getActivity(), yxjpBean);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            world_recycler_yxjp.setLayoutManager(layoutManager);
            layoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
            world_recycler_yxjp.setAdapter(yxjpMyRecyclerAdapter);
            world_recycler_yxjp.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            // If parsing throws, the message is logged and whatever row was shown before stays in
            // place.
            LogUtil.e("dddddddddd" + e.getMessage().toString());
        }
    }


    /**
     * Same cache-then-network flow as getYXJP, but for the second row: tag "4" plus word "1". It
     * keeps its own cache key, so the two rows never overwrite each other's cached reply.
     */
    private void getPPTJ() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("tag", "4");
        params.put("num", "10");
        params.put("word", "1");
        String pptjdata = AppPreferences.getString(getContext(), "homeworldshoppptj", null);
        if (pptjdata != null) {
            setPPtjData(pptjdata);
        }
        new BaseHttpUtil().doPost1("/api/category/random", params, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e(s);
                if (!s.equals(pptjdata)) {
                    setPPtjData(s);
                    AppPreferences.putString(getContext(), "homeworldshoppptj", s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private WordYXJPBean pptjBean;
    private PPTJMyRecyclerAdapter pptjMyRecyclerAdapter;

    /**
     * Same rendering as setYXJPData, but with PPTJMyRecyclerAdapter on world_recycler_pptj.
     */
    private void setPPtjData(String s) {
        Gson gson = new Gson();
        try {
            pptjBean = new WordYXJPBean();
            pptjBean = gson.fromJson(s, WordYXJPBean.class);
            pptjMyRecyclerAdapter = new PPTJMyRecyclerAdapter(getActivity(), pptjBean);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            world_recycler_pptj.setLayoutManager(layoutManager);
            layoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
            world_recycler_pptj.setAdapter(pptjMyRecyclerAdapter);
            world_recycler_pptj.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            LogUtil.e("66666666 " + e.getMessage().toString());
        }
    }

    /**
     * Renders the stored child list if there is one. Otherwise it renders the list that
     * CaCheChildString supplies for cid. In that fallback case cached stays null, so the first
     * successful /api/category/child reply is always rendered and saved.
     */
    private void recy() {
        String cached = AppPreferences.getString(getContext(), "homeworldshoptopchild", null);
        if (cached != null) {
            setrecy(cached);
        } else {
            setrecy(CaCheChildString.getXlistString(cid));
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", cid);
        new BaseHttpUtil().doPost1("/api/category/child", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                if (!s.equals(cached)) {
                    setrecy(s);
                    AppPreferences.putString(getContext(), "homeworldshoptopchild", s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Expects a top-level JSON array of subcategories. If parsing fails, it returns before
     * touching the views, so the earlier grid stays on screen. viewPager and init each run in
     * their own try, so a failure in one still lets the other run.
     */
    private void setrecy(String s) {
        allHomeWorldBean = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int x = 0; x < jsonArray.length(); x++) {
                homeWorldBean = new HomeWorldBean();
                homeWorldBean = gson.fromJson(jsonArray.get(x).toString(), HomeWorldBean.class);
                // Only entries whose is_hot differs from "0" are kept, a missing is_hot too.
                if (!"0".equals(homeWorldBean.getIs_hot())) {
                    allHomeWorldBean.add(homeWorldBean);
                }
            }
        } catch (Exception e) {
            LogUtil.e("555555555  " + e.getMessage().toString());
            return;
        }
        try {
            viewPager(allHomeWorldBean);
        } catch (Exception e) {

        }
        try {
            //高频点击区
            init(allHomeWorldBean);
        } catch (Exception e) {

        }
    }

    /**
     * Loads page 1 of the product feed. shop_id and shop_type come from the userid12 and shenfen12
     * preferences, defaulting to "1" and "0". The reply is cached under homeworldyzdpdata and is
     * rendered only when it differs from the cached text.
     */
    private void likefirst() {
        String homeworldyzdp = AppPreferences.getString(getContext(), "homeworldyzdpdata", null);
        if (homeworldyzdp != null) {
            likefirstdate(homeworldyzdp);
        }
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);
        try {
            map.put("VALUE", cid);
        } catch (Exception e) {
        }
        map.put("page", "1");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Both load-more and refresh are finished here, because likefirst runs from
                // onCreateView as well as from the refresh listener. On failure, only the refresh
                // is finished.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                String s = result.toString();
                if (!s.equals(homeworldyzdp)) {
                    likefirstdate(s);
                    AppPreferences.putString(getContext(), "homeworldyzdpdata", s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Reads data.list from the reply and rebuilds the shared list. It always installs a new
     * two-column vertical StaggeredGridLayoutManager and a new adapter. top_view receives the item
     * count as a string.
     */
    private void likefirstdate(String s) {
        Gson gson = new Gson();
        try {
            JSONArray jsonArray = new JSONObject(s).getJSONObject("data").getJSONArray("list");
            likeBeanList.clear();
            for (int x = 0; x < jsonArray.length(); x++) {
                likeBean = new WorldLikeBean();
                likeBean = gson.fromJson(jsonArray.get(x).toString(), WorldLikeBean.class);
                // Adds to the shared likeBeanList, which is cleared above so each response
                // replaces the items shown before.
                likeBeanList.add(likeBean);
            }
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            like_gv.setLayoutManager(layoutManager);
            likeAdapter = new WorldLikeAdapter(getActivity(), likeBeanList);
            like_gv.setAdapter(likeAdapter);
            likeAdapter.notifyDataSetChanged();
            top_view.setMaxpage(likeAdapter.getItemCount() + "");
        } catch (Exception E) {
            LogUtil.e("eeeee : " + E.getMessage().toString());
        }
    }

    /**
     * Loads one later page of the feed, then at once sends a second request to userclick without
     * waiting for the first. Both replies append to likeBeanList.
     */
    private void like(String index) {
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);
        try {
            map.put("VALUE", cid);
        } catch (Exception e) {
        }
        map.put("page", index + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                String s = result.toString();
                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONObject(s).getJSONObject("data").getJSONArray("list");
                    for (int x = 0; x < jsonArray.length(); x++) {
                        likeBean = new WorldLikeBean();
                        likeBean = gson.fromJson(jsonArray.get(x).toString(), WorldLikeBean.class);
                        likeBeanList.add(likeBean);
                    }
                    // likeAdapter is null only when no first page has been rendered yet. In that
                    // case a plain two-column GridLayoutManager is used instead of the staggered
                    // one.
                    if (likeAdapter == null) {
                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                        like_gv.setLayoutManager(layoutManager);
                        likeAdapter = new WorldLikeAdapter(getActivity(), likeBeanList);
                        like_gv.setAdapter(likeAdapter);
                    } else {
                        // In both branches the adapter receives the whole likeBeanList, not only
                        // the newly added items. When page is 1, the adapter is also attached
                        // again.
                        if (page == 1) {
                            likeAdapter.setDatas(likeBeanList);
                            like_gv.setAdapter(likeAdapter);
                        } else {
                            likeAdapter.setDatasMore(likeBeanList);
                        }
                    }
                    // Example: with 20 items this refreshes position 18.
                    likeAdapter.notifyItemChanged(likeAdapter.getItemCount() - 2);
                    top_view.setMaxpage(likeAdapter.getItemCount() + "");
                } catch (Exception E) {
                    LogUtil.e("eeeee : " + E.getMessage().toString());
                }
            }

            // Only load-more is finished on failure. page drops by one so that the same page is
            // requested again next time.
            @Override
            public void onFailure(int code, String msg) {
                mRefreshLayout.finishLoadMore();
                if (page > 1) {
                    page -= 1;
                }
            }
        });
        // user_id is null when userid12 is not stored. The page sent is the previous page number,
        // since load-more has already raised page. Example: page 4 sends "3", and page 1 sends
        // "1".
        String user_id = AppPreferences.getString(getContext(), "userid12", null);
        HashMap<String, String> history = new HashMap<>();
        history.put("user_id", user_id);
        history.put("cid", cid);
        history.put("page", (page > 1 ? page - 1 : page) + "");
        // Each item is read key by key with getString and getInt, including the nested daili
        // object. A missing key throws, the outer catch logs it, and the whole batch from this
        // reply is dropped.
        new BaseHttpUtil().doPost("/api/xgoods/userclick", history, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONArray list = new JSONObject(s).getJSONObject("data").getJSONArray("list");
                    List<WorldLikeBean> dataBeanList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        WorldLikeBean dataBean = new WorldLikeBean();
                        JSONObject object1 = list.getJSONObject(i);
                        dataBean.setGoods_id(object1.getString("goods_id"));
                        dataBean.setPrice(object1.getString("price"));
                        dataBean.setGoods_name(object1.getString("goods_name"));
                        dataBean.setMarket_price(object1.getString("market_price"));
                        dataBean.setActivity_id(object1.getString("activity_id"));
                        dataBean.setGoods_img(object1.getString("goods_img"));
                        //daili
                        WorldLikeBean.DailiBean dailiBean = new WorldLikeBean.DailiBean();
                        JSONObject dailiobj = object1.getJSONObject("daili");
                        dailiBean.setHash_type(dailiobj.getString("hash_type"));
                        dailiBean.setHash_text(dailiobj.getString("hash_text"));
                        dailiBean.setUser_type(dailiobj.getInt("user_type"));
                        dailiBean.setUser_id(dailiobj.getInt("user_id"));
                        dailiBean.setAnname(dailiobj.getString("anname"));
                        dailiBean.setAnurl(dailiobj.getString("anurl"));
                        dailiBean.setPrice(dailiobj.getString("price"));
                        dailiBean.setPrice_name(dailiobj.getString("price_name"));
                        dailiBean.setActivity_id(dailiobj.getString("activity_id"));
                        dailiBean.setActivity_price(dailiobj.getString("activity_price"));

                        dataBean.setDaili(dailiBean);
                        dataBeanList.add(dataBean);
                    }


                    try {
                        if (dataBeanList.size() > 0) {
                            // The built items go straight into the shared likeBeanList that backs
                            // likeAdapter.
                            likeBeanList.addAll(dataBeanList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    LogUtil.e("EEEEE ajaxlikegoods : " + e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Routes a link string o to a screen. Branches are tested in order and the first match wins,
     * so a link with both "gid-" and "cid-" opens the goods detail screen.
     */
    private void go(String o, String tag, String yl_gid) {
        LogUtil.e("aid- :" + o);
        // Links ending in goods/grouplist.html open home_tuijian with typ "pintuan".
        if (o.endsWith("goods/grouplist.html")) {
            Intent intent = new Intent(getActivity(), home_tuijian.class);
            intent.putExtra("typ", "pintuan");
            getActivity().startActivity(intent);
        } else if (o.contains("gid-")) {
            try {
                // Takes the text between "gid-" and the last ".html". Example: "x/gid-123.html"
                // gives "123". Without ".html", lastIndexOf returns -1, substring throws, the
                // exception is swallowed, and nothing opens.
                String gid = o.substring(o.indexOf("gid-") + 4, o.lastIndexOf(".html"));
                Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                intent.putExtra("gid", gid);
                getActivity().startActivity(intent);
            } catch (Exception e) {

            }
        } else if (o.contains("cid-")) {
            try {
                // Takes exactly the six characters after "cid-". Example: "list/cid-192664.html"
                // gives "192664". If fewer than six characters follow, substring throws and
                // nothing opens.
                String gid = o.substring(o.indexOf("cid-") + 4, o.indexOf("cid-") + 10);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "cid");
                intent.putExtra("VALUE", gid);
                intent.putExtra("KEY1", "tag");
                intent.putExtra("VALUE1", tag);
                intent.putExtra("yl_gid", yl_gid);
                LogUtil.e("gigigigi   " + gid.substring(0, 6));
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        } else if (o.contains("keywords=")) {
            try {
                // Everything after "keywords=" becomes the search value. Example:
                // "search?keywords=tea" gives "tea".
                String gid = o.substring(o.indexOf("keywords=") + 9);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "keywords");
                intent.putExtra("VALUE", gid);
                getActivity().startActivity(intent);
            } catch (Exception e) {

            }
        } else if (o.contains("adminid-")) {
            try {
                // Everything after "adminid-", up to the end of the string, becomes the value.
                String gid = o.substring(o.indexOf("adminid-") + 8);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "adminid");
                intent.putExtra("VALUE", gid);
                getActivity().startActivity(intent);
            } catch (Exception e) {

            }
        } else if (o.endsWith("category")) {
            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
            intent.putExtra("KEY", "cid");
            intent.putExtra("VALUE", "0");
            getActivity().startActivity(intent);
        } else if (o.contains("aid-")) {
            try {
                // Takes the text from "aid-" up to the first "." after it. Example: "aid-57.html"
                // gives "57". With no dot, indexOf returns -1, substring throws, and nothing
                // opens.
                String gid = o.substring(o.indexOf("aid-") + 4);
                int i = gid.indexOf(".");
                // This local cid shadows the field, so the fragment's category id is not changed.
                String cid = gid.substring(0, i);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "cid");
                intent.putExtra("VALUE", cid);
                LogUtil.e("aid- :" + cid);
                getActivity().startActivity(intent);
            } catch (Exception e) {

            }
        } else {
            String domain = AppPreferences.getString(getActivity(), "domain12", "www");
            try {
                if (!o.startsWith("http")) {
                    o = "http://" + domain + ".shop.example/" + o;
                }
                LogUtil.e(o);
                Intent intent = new Intent(getActivity(), home_basewebview.class);
                intent.putExtra("url", o);
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    private List<TextView> viewList;
    /**
     * One helper for the lifetime of the fragment. init attaches it to recyclerview and registers
     * this fragment for page changes.
     */
    PagingScrollHelper scrollHelper = new PagingScrollHelper();
    private MyRecyclerAdapter recyclerAdapter;
    private HorizontalPageLayoutManager horizontalPageLayoutManager;
    private LinearLayoutManager hLinearLayoutManager, vLinearLayoutManager;
    private DividerItemDecoration hDividerItemDecoration, vDividerItemDecoration;
    private RecyclerView.ItemDecoration lastItemDecoration = null;
    private PagingItemDecoration pagingItemDecoration;

    //高频点击区
    MyAdapter myAdapter;

    /**
     * Shows the filtered subcategories in recyclerview through MyAdapter, using a
     * HorizontalPageLayoutManager built with 2 and 5 and paged by scrollHelper. Of the managers
     * and decorations created here, horizontalPageLayoutManager is the one set on the list.
     */
    private void init(List<HomeWorldBean> allHomeWorldBean) {

        hLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        hDividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        vDividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        vLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        horizontalPageLayoutManager = new HorizontalPageLayoutManager(2, 5);
        pagingItemDecoration = new PagingItemDecoration(getActivity(), horizontalPageLayoutManager);


        myAdapter = new MyAdapter(getActivity(), allHomeWorldBean);
        recyclerview.setAdapter(myAdapter);


        recyclerview.setLayoutManager(horizontalPageLayoutManager);
        scrollHelper.setUpRecycleView(recyclerview);
        scrollHelper.setOnPageChangeListener(this);
        recyclerview.setHorizontalScrollBarEnabled(true);
        viewList = new ArrayList<>();
        // Posted to run later on the main thread, so the page count is read after the new adapter
        // and layout manager have been set. Existing dots are cleared first, so repeated setrecy
        // calls do not stack them.
        recyclerview.post(new Runnable() {
            @Override
            public void run() {
                ll_addview.removeAllViews();
                viewList.clear();
                // More than one page gets one inflated dot per page, with the first dot
                // highlighted. One page or none hides the dot container.
                if (scrollHelper.getPageCount() > 1) {
                    for (int i = 0; i < scrollHelper.getPageCount(); i++) {
                        TextView childView = (TextView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.test_layout_item, ll_addview, false);
                        ll_addview.addView(childView);
                        viewList.add(childView);
                    }
                    viewList.get(0).setBackgroundResource(R.drawable.shape_bg_world);
                } else {
                    ll_addview.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPageChange(int index) {
        LogUtil.e(index + "  :  index");
        for (int x = 0; x < viewList.size(); x++) {
            if (x == index) {
                viewList.get(x).setBackgroundResource(R.drawable.shape_bg_world);
            } else {
                viewList.get(x).setBackgroundResource(R.drawable.shape_bg_world_check);
            }
        }
    }
}
