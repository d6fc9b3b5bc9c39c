/*
 * Builds a category storefront screen, with all requests keyed by the fixed category id in cid.
 * When its view is created it starts five POST requests: four tag tiles, a child-category list, a
 * paged "guess you like" feed and two horizontal random-product strips. Each success callback
 * parses the JSON with Gson into beans and binds them to views that initView looks up. The paged
 * feed shares page, likeLoading and likeBeanList between the scroll-view touch listener and the
 * like() callback. Tapping a tag tile passes its URL to go(), which picks a target activity from
 * substrings in that URL.
 */
package com.dorvinex.shop.view.act.worldshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.view.DividerItemDecoration;
import com.dorvinex.shop.util.view.HorizontalPageLayoutManager;
import com.dorvinex.shop.util.view.MyAdapter;
import com.dorvinex.shop.util.view.PagingItemDecoration;
import com.dorvinex.shop.util.view.PagingScrollHelper;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.fenlei.viewpager.ViewPager_Title;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.home_tuijian;
import com.dorvinex.shop.view.act.worldshop.adapter.ClassifyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.MyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.PPTJMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.WorldClassifyAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.WorldLikeAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.YXJPMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.bean.HomeWorldBean;
import com.dorvinex.shop.view.act.worldshop.bean.WordYXJPBean;
import com.dorvinex.shop.view.act.worldshop.bean.WorldLikeBean;
import com.dorvinex.shop.view.act.worldshop.bean.WorldNewBean;
import com.dorvinex.shop.widget.SmartScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment 分类
 */
public class MYYPShopFagment extends Fragment implements View.OnClickListener, PagingScrollHelper.onPageChangeListener {

    private RecyclerView layout_world_classify;
    private ClassifyRecyclerAdapter classifyRecyclerAdapter;

    /**
     * homeWorldBean is overwritten for each array element in recy(). allHomeWorldBean is a new
     * list on each successful recy() response, and one list backs all three category adapters
     * (MyAdapter, MyRecyclerAdapter and WorldClassifyAdapter).
     */
    private HomeWorldBean homeWorldBean;
    private List<HomeWorldBean> allHomeWorldBean;
    private MyRecyclerAdapter recyclerAdapter;
    private WorldClassifyAdapter worldClassifyAdapter;
    private ViewPager_Title world_home_viewpager;

    /**
     * newInstance uses this Bundle key to store its content argument.
     */
    private static final String EXTRA_CONTENT = "content";
    /**
     * Sent as "cid" by xinpin, getYXJP, getPPTJ and like, and as "pid" by recy. No code in this
     * class changes it, so every request asks about the same category.
     */
    private String cid = "18671";
    private ImageView home_img_world_big;//广告图
    private RecyclerView recyclerview;
    private LinearLayout ll_addview;

    private LinearLayout word_ll_one;
    private TextView word_txt_name1;
    private ImageView word_img_img1;
    private LinearLayout word_ll_two;
    private TextView word_txt_name2;
    private ImageView word_img_img2;
    private LinearLayout word_ll_three;
    private TextView word_txt_name3;
    private ImageView word_img_img3;
    private LinearLayout word_ll_four;
    private TextView word_txt_name4;
    private ImageView word_img_img4;

    /**
     * The tile click listeners read this field when a tap happens, not when the response arrives,
     * so they use whatever bean the latest tag response left here.
     */
    private WorldNewBean worldNewBean;
    private RecyclerView like_gv;

    private LinearLayout like_ll;
    private WorldLikeBean likeBean;
    /**
     * The first "猜您喜欢" page is 1, and it is set to each further page once that page has loaded.
     */
    private int page = 1;
    /**
     * Set to true just before each like() request and set to false in both of its callbacks. The
     * scroll listener checks it, so only one feed page is requested at a time.
     */
    private boolean likeLoading;
    /**
     * Collects beans from every feed page loaded so far. Only onCreateView clears it, so each new
     * page is appended after the earlier ones.
     */
    private List<WorldLikeBean> likeBeanList = new ArrayList<>();
    private WorldLikeAdapter likeAdapter;
    private YXJPMyRecyclerAdapter yxjpMyRecyclerAdapter;
    private PPTJMyRecyclerAdapter pptjMyRecyclerAdapter;
    /**
     * yxjpBean and pptjBean are both parsed as WordYXJPBean, because the two responses come from
     * the same endpoint with different tag parameters.
     */
    private WordYXJPBean yxjpBean;
    private WordYXJPBean pptjBean;

    private ListView world_lv;
    private android.support.v7.widget.RecyclerView world_recycler;
    private View rootView;
    protected SmartScrollView world_sl;
    private RecyclerView world_recycler_yxjp;
    private RecyclerView world_recycler_pptj;


    @Override   // 默认带有的方法
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it to the container.
        rootView = inflater.inflate(R.layout.fragment_world_shop, container, false);
        // xinpin and like start before initView, while recy, getYXJP and getPPTJ start after it.
        // All five callbacks write to view fields that initView assigns.
        xinpin();
        // These lines reset the feed state so a recreated view starts again from page 1 with an
        // empty list. likeLoading is set before the first request so the scroll listener cannot
        // ask for page 2 while page 1 is still loading.
        page = 1;
        likeBeanList.clear();
        likeLoading = true;
        like(page + "");
        initView(rootView);
        recy();
        getYXJP();
        getPPTJ();
        return rootView;
    }

    /**
     * This factory stores the content string in the arguments Bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static MYYPShopFagment newInstance(String content) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CONTENT, content);
        MYYPShopFagment fl = new MYYPShopFagment();
        fl.setArguments(arguments);
        return fl;
    }

    private void initView(View rootView) {
        // This view is looked up in the hosting activity's layout, not in rootView, so it depends
        // on getActivity() and on that activity's content view.
        world_home_viewpager = (ViewPager_Title) getActivity().findViewById(R.id.world_home_viewpager);

        home_img_world_big = (ImageView) rootView.findViewById(R.id.home_img_world_big);
        world_recycler = (RecyclerView) rootView.findViewById(R.id.world_recycler);
        //聚刊
        //聚刊1
        word_ll_one = (LinearLayout) rootView.findViewById(R.id.word_ll_one);
        word_txt_name1 = (TextView) rootView.findViewById(R.id.word_txt_name1);
        word_img_img1 = (ImageView) rootView.findViewById(R.id.word_img_img1);
        //聚刊2
        word_ll_two = (LinearLayout) rootView.findViewById(R.id.word_ll_two);
        word_txt_name2 = (TextView) rootView.findViewById(R.id.word_txt_name2);
        word_img_img2 = (ImageView) rootView.findViewById(R.id.word_img_img2);
        //聚刊3
        word_ll_three = (LinearLayout) rootView.findViewById(R.id.word_ll_three);
        word_txt_name3 = (TextView) rootView.findViewById(R.id.word_txt_name3);
        word_img_img3 = (ImageView) rootView.findViewById(R.id.word_img_img3);
        //聚刊4
        word_ll_four = (LinearLayout) rootView.findViewById(R.id.word_ll_four);
        word_txt_name4 = (TextView) rootView.findViewById(R.id.word_txt_name4);
        word_img_img4 = (ImageView) rootView.findViewById(R.id.word_img_img4);
        //广告图
        new BassImageUtil().ImageInitNet(getActivity(),
                "http://image.mall.example/data/afficheimg/151212248168435068.png",
                home_img_world_big);

        world_recycler_yxjp = (RecyclerView) rootView.findViewById(R.id.world_recycler_yxjp);
        world_recycler_pptj = (RecyclerView) rootView.findViewById(R.id.world_recycler_pptj);
        world_lv = (ListView) rootView.findViewById(R.id.world_lv);
        like_gv = (RecyclerView) rootView.findViewById(R.id.like_gv);
        like_ll = (LinearLayout) rootView.findViewById(R.id.like_ll);
        world_sl = (SmartScrollView) rootView.findViewById(R.id.world_sl);
        // The listener returns false, so the scroll view still handles every touch itself. The
        // listener only watches for the bottom edge.
        world_sl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 滑到底部时加载下一页
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move event at the bottom requests the page after page, so the first
                    // extra request asks for page 2.
                    if (world_sl.isScrolledToBottom() && !likeLoading) {
                        // likeLoading is set before like() is called, so later ACTION_MOVE events
                        // in the same drag do not start duplicate requests. Example: page is 1,
                        // the user drags at the bottom, like("2") runs, and on success page
                        // becomes 2, so the next bottom drag asks for 3. If the request fails,
                        // page stays at 1 and the next drag asks for 2 again.
                        likeLoading = true;
                        like((page + 1) + "");
                        LogUtil.e("正在滑动" + (page + 1));
                    }
                }
                return false;
            }
        });
        // init() later fills recyclerview with the paged grid and adds one page indicator per page
        // to ll_addview.
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        ll_addview = (LinearLayout) rootView.findViewById(R.id.ll_addview);
    }

    @Override  //实现onclick接口  设置View.OnClickListener,实现onClick方法
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                break;
            case R.id.fenlei_popo_onc:
                break;

            case R.id.sousuo:
                // An exception thrown while starting the search activity is caught and ignored, so
                // the tap simply has no effect.
                try {   //启动搜索页面
                    Intent intent = new Intent(getActivity(), SouSuo.class);
                    startActivity(intent);
                } catch (Exception E) {
                }
                break;
        }
    }

    //新品
    private void xinpin() {
        HashMap params = new HashMap<>();
        params.put("cid", cid);

        // Loads up to four tag tiles for cid. Each tile gets a title, a goods image and a click
        // target URL.
        new BaseHttpUtil().doPost1("/api/category/tags", params, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                // An empty bean is set first and then replaced by the Gson result. If the response
                // is not a JSON object, the JSONObject constructor throws and the method returns
                // before any tile is changed.
                worldNewBean = new WorldNewBean();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    worldNewBean = gson.fromJson(s, WorldNewBean.class);
                } catch (Exception E) {
                    return;
                }
                // Each of the four tiles has its own try block, so a short list fills the leading
                // tiles only. Example: with two items, tiles 1 and 2 are set, get(2) throws for
                // tile 3, and tiles 3 and 4 keep their old text and get no click listener.
                try {
                    word_txt_name1.setText(worldNewBean.getData().get(0).getTitle());
                    new BassImageUtil().ImageInitNet(getActivity(),
                            worldNewBean.getData().get(0).getGoods().getImage(), word_img_img1);
                    word_ll_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only tile 1 checks for the placeholder text "暂无数据" and ignores the
                            // tap while it shows. A failure inside go() for tile 1 shows a "please
                            // wait" toast. Tiles 2 to 4 call go() directly.
                            if (!word_txt_name1.getText().toString().equals("暂无数据")) {
                                try {
                                    go(worldNewBean.getData().get(0).getUrl(), "1");
                                } catch (Exception E) {
                                    ToastUtils.show(getActivity(), "请稍等！");
                                }


                            }
                        }
                    });
                } catch (Exception e) {
                }
                //new_txt_two
                try {
                    word_txt_name2.setText(worldNewBean.getData().get(1).getTitle());
                    new BassImageUtil().ImageInitNet(getActivity(),
                            worldNewBean.getData().get(1).getGoods().getImage(), word_img_img2);
                    word_ll_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            go(worldNewBean.getData().get(1).getUrl(), "2");
                        }
                    });
                } catch (Exception e) {
                }
                //new_txt_three
                try {
                    word_txt_name3.setText(worldNewBean.getData().get(2).getTitle());
                    new BassImageUtil().ImageInitNet(getActivity(),
                            worldNewBean.getData().get(2).getGoods().getImage(), word_img_img3);
                    word_ll_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            go(worldNewBean.getData().get(2).getUrl(), "3");
                        }
                    });

                } catch (Exception e) {
                }
                //new_txt_four
                try {
                    word_txt_name4.setText(worldNewBean.getData().get(3).getTitle());
                    new BassImageUtil().ImageInitNet(getActivity(),
                            worldNewBean.getData().get(3).getGoods().getImage(), word_img_img4);
                    word_ll_four.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            go(worldNewBean.getData().get(3).getUrl(), "4");
                        }
                    });
                } catch (Exception E) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    //优选精品
    private void getYXJP() {
        // Requests ten random items with tag "2" for cid, which fill the first horizontal product
        // strip.
        HashMap params = new HashMap<>();
        params.put("cid", cid);
        params.put("tag", "2");
        params.put("num", "10");


        new BaseHttpUtil().doPost1("/api/category/random", params, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e(s);
                Gson gson = new Gson();
                try {
                    yxjpBean = new WordYXJPBean();
                    yxjpBean = gson.fromJson(s, WordYXJPBean.class);
                    // The adapter gets the whole parsed bean. Any parse or binding exception is
                    // only logged, so the strip stays empty.
                    yxjpMyRecyclerAdapter = new YXJPMyRecyclerAdapter(getActivity(), yxjpBean);
                    //设置布局管理器
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

                    world_recycler_yxjp.setLayoutManager(layoutManager);
                    //设置Recyclerview滚动方向
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    //设置适配器
                    world_recycler_yxjp.setAdapter(yxjpMyRecyclerAdapter);

                    //设置item动画
                    world_recycler_yxjp.setItemAnimator(new DefaultItemAnimator());


                } catch (Exception E) {
                    // If the exception has no message, getMessage() returns null, and this log
                    // line itself throws inside the callback.
                    LogUtil.e("dddddddddd" + E.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }


    //品牌特惠
    private void getPPTJ() {
        // Same endpoint and request count as getYXJP, but with tag "4" and an extra word
        // parameter, and the result is bound to the second strip.
        HashMap params = new HashMap<>();
        params.put("cid", cid);
        params.put("tag", "4");
        params.put("num", "10");
        params.put("word", "1");


        new BaseHttpUtil().doPost1("/api/category/random", params, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e(s);
                Gson gson = new Gson();
                try {
                    pptjBean = new WordYXJPBean();
                    pptjBean = gson.fromJson(s, WordYXJPBean.class);
                    pptjMyRecyclerAdapter = new PPTJMyRecyclerAdapter(getActivity(), pptjBean);
                    //设置布局管理器
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

                    world_recycler_pptj.setLayoutManager(layoutManager);
                    //设置Recyclerview滚动方向
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    //设置适配器
                    world_recycler_pptj.setAdapter(pptjMyRecyclerAdapter);

                    //设置item动画
                    world_recycler_pptj.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception E) {
                    LogUtil.e("66666666 " + E.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    //商品分类
    private void recy() {
        // The category's children are requested under the key "pid", not "cid".
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", cid);

        new BaseHttpUtil().doPost1("/api/category/child", map, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                allHomeWorldBean = new ArrayList<HomeWorldBean>();
                Gson gson = new Gson();
                try {
                    // The response must be a top-level JSON array. Each element is turned back
                    // into a string and parsed into its own HomeWorldBean, keeping the array
                    // order.
                    JSONArray jsonArray = new JSONArray(s);
                    for (int x = 0; x < jsonArray.length(); x++) {
                        homeWorldBean = new HomeWorldBean();
                        homeWorldBean = gson.fromJson(jsonArray.get(x).toString(), HomeWorldBean.class);
                        allHomeWorldBean.add(homeWorldBean);
                    }
                    // init() runs in its own try block, so a failure while setting up the paged
                    // grid does not stop the two adapters below from being bound.
                    try {
                        init(allHomeWorldBean);
                    } catch (Exception E) {
                    }

                    recyclerAdapter = new MyRecyclerAdapter(getActivity(), allHomeWorldBean);
                    //设置布局管理器
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                    world_recycler.setLayoutManager(layoutManager);
                    //设置Recyclerview滚动方向
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    //设置适配器
                    world_recycler.setAdapter(recyclerAdapter);
                    //设置item动画
                    world_recycler.setItemAnimator(new DefaultItemAnimator());


                    // The same list also backs the world_lv ListView. Any exception in this block
                    // leaves all three category views unbound, and nothing is shown.
                    worldClassifyAdapter = new WorldClassifyAdapter(getActivity(), allHomeWorldBean);
                    world_lv.setAdapter(worldClassifyAdapter);
                    worldClassifyAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }


            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    //猜您喜欢
    private void like(final String index) {
        // Each feed page asks for 12 items, with img_num 3 and the tag "promote". The p parameter
        // carries the page number as a string.
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);

        map.put("num", "12");
        map.put("img_num", "3");
        map.put("tag", "promote");
        map.put("p", index);
        // This request uses doPost, while the other four requests in this class use doPost1.
        new BaseHttpUtil().doPost("/api/category/top", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // likeLoading is cleared before parsing, so even a parse failure lets the next
                // scroll to the bottom request a page again.
                likeLoading = false;
                String s = result.toString();
                Gson gson = new Gson();

                try {
                    JSONArray jsonArray = new JSONArray(s);
                    for (int x = 0; x < jsonArray.length(); x++) {
                        likeBean = new WorldLikeBean();
                        likeBean = gson.fromJson(jsonArray.get(x).toString(), WorldLikeBean.class);
                        likeBeanList.add(likeBean);
                    }
                    // page changes only after every element has been parsed without an exception.
                    // After a failure, the next scroll asks for the same index again.
                    page = Integer.parseInt(index);
                    // A new adapter is made over the whole accumulated list on every page, so the
                    // grid is rebound from the top with all items loaded so far.
                    likeAdapter = new WorldLikeAdapter(getActivity(), likeBeanList);
                    like_gv.setAdapter(likeAdapter);
                    likeAdapter.notifyDataSetChanged();
                } catch (Exception E) {
                    LogUtil.e("eeeee : " + E.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                likeLoading = false;
            }
        });
    }

    /**
     * Checks the URL for markers in a fixed order, and the first match wins. A URL holding both
     * "gid-" and "cid-" opens product detail, not the list. Any exception in a branch is caught,
     * and nothing is opened.
     */
    private void go(String o, String tag) {
        LogUtil.e("aid- :" + o);
        // A URL ending in the group-list path opens home_tuijian with the extra typ set to
        // "pintuan".
        if (o.endsWith("goods/grouplist.html")) {//团购
            Intent intent = new Intent(getActivity(), home_tuijian.class);
            intent.putExtra("typ", "pintuan");
            getActivity().startActivity(intent);
        } else if (o.contains("gid-")) {
            try {
                int a = o.indexOf("gid-");
                // The id is the text between "gid-" and the last ".html". Example:
                // "goods/gid-512.html" gives "512". If ".html" is missing, lastIndexOf returns -1,
                // substring throws, and no screen opens.
                String o1 = o.substring(a + 4, o.lastIndexOf(".html"));
                Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                intent.putExtra("gid", o1);
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        } else if (o.contains("cid-")) {
            try {
                int a = o.indexOf("cid-");
                // Everything after "cid-" is taken as the id. Example: "list/cid-25" gives "25". A
                // second key pair, tag=1, is added to the intent.
                String o1 = o.substring(a + 4);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "cid");
                intent.putExtra("VALUE", o1);
                intent.putExtra("KEY1", "tag");
                intent.putExtra("VALUE1", "1");
                // Math.min keeps the logged prefix in range when the id is shorter than six
                // characters.
                LogUtil.e("gigigigi   " + o1.substring(0, Math.min(6, o1.length())));
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        } else if (o.contains("keywords=")) {
            try {
                int a = o.indexOf("keywords=");
                // The offset 9 is the length of "keywords=", so the search text starts right after
                // the equals sign.
                String o1 = o.substring(a + 9);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "keywords");
                intent.putExtra("VALUE", o1);
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        } else if (o.contains("adminid-")) {
            try {
                int a = o.indexOf("adminid-");
                // The offset 8 is the length of "adminid-".
                String o1 = o.substring(a + 8);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "adminid");
                intent.putExtra("VALUE", o1);
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        } else if (o.endsWith("category")) {
            // A URL ending in "category" opens the product list with cid "0". No id is taken from
            // the URL.
            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
            intent.putExtra("KEY", "cid");
            intent.putExtra("VALUE", "0");
            getActivity().startActivity(intent);
        } else if (o.contains("aid-")) {
            try {
                int a = o.indexOf("aid-");
                // The id runs from the end of "aid-" up to the next dot. Example:
                // "article/aid-7.html" gives "7". With no dot, indexOf returns -1, substring
                // throws, and no screen opens.
                String o1 = o.substring(a + 4);
                int a1 = o1.indexOf(".");
                String o2 = o1.substring(0, a1);
                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                intent.putExtra("KEY", "cid");
                intent.putExtra("VALUE", o2);
                LogUtil.e("aid- :" + o2);
                getActivity().startActivity(intent);
            } catch (Exception E) {
            }
        } else {
            // Any other URL opens in the web view. A URL that does not start with "http" is
            // prefixed with an http host built from the stored domain12 preference, which defaults
            // to "www".
            String domain = AppPreferences.getString(getActivity(), "domain12", "www");
            try {
                if (o.startsWith("http")) {
                } else {
                    o = "http://" + domain + ".mall.example/" + o;
                }
                LogUtil.e(o);
                Intent intent = new Intent(getActivity(), home_basewebview.class);
                intent.putExtra("url", o);
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    private LinearLayoutManager hLinearLayoutManager;
    private LinearLayoutManager vLinearLayoutManager;
    private RecyclerView.ItemDecoration lastItemDecoration = null;
    /**
     * init() makes a new paged layout manager on each call. The item decoration built alongside it
     * keeps a reference to the same manager.
     */
    private HorizontalPageLayoutManager horizontalPageLayoutManager = null;
    MyAdapter myAdapter;

    /**
     * Sets up the paged grid: MyAdapter over the category list, the paged layout manager and the
     * scroll helper, with this fragment as the page-change listener. It then adds one indicator
     * view per page.
     */
    private void init(List<HomeWorldBean> allHomeWorldBean) {
        hLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        hDividerItemDecoration = new DividerItemDecoration(getActivity(), 0);
        vDividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        vLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        horizontalPageLayoutManager = new HorizontalPageLayoutManager(2, 5);
        pagingItemDecoration = new PagingItemDecoration(getActivity(), horizontalPageLayoutManager);

        myAdapter = new MyAdapter(getActivity(), allHomeWorldBean);
        recyclerview.setAdapter(myAdapter);
        recyclerview.setLayoutManager(horizontalPageLayoutManager);
        // scrollHelper is set up on the RecyclerView after its adapter and layout manager are set,
        // and the page-change listener is registered right after that.
        scrollHelper.setUpRecycleView(recyclerview);
        scrollHelper.setOnPageChangeListener(this);
        recyclerview.setHorizontalScrollBarEnabled(true);
        // post() runs the block later on the UI thread, after the adapter and layout manager set
        // above are in place, and then reads the page count.
        recyclerview.post(new Runnable() {
            @Override
            public void run() {
                // Shows the total number of pages as a toast each time init runs.
                ToastUtils.show(getActivity(), "共" + scrollHelper.getPageCount() + "页");
                // 多于一页时为每页添加一个指示项
                if (scrollHelper.getPageCount() > 1) {
                    for (int i = 0; i < scrollHelper.getPageCount(); i++) {

                        // Each page gets one inflated TextView, inflated without attaching and
                        // then added by hand. Example: three pages add three indicators, while one
                        // page hides the container.
                        TextView childView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.test_layout_item, ll_addview, false);
                        ll_addview.addView(childView);
                    }
                } else {
                    ll_addview.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Created together with the fragment instance, so init() can use it even though the field is
     * declared after that method.
     */
    PagingScrollHelper scrollHelper = new PagingScrollHelper();
    private int index = 1;
    private DividerItemDecoration hDividerItemDecoration = null;
    private DividerItemDecoration vDividerItemDecoration = null; // 声明竖直分隔线对象
    private PagingItemDecoration pagingItemDecoration;

    /**
     * Called through the listener that init() registers. The body is empty, so a page change has
     * no effect on this fragment.
     */
    @Override
    public void onPageChange(int index) {
    }


}
