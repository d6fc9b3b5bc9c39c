/*
 * Lists world-shop categories, one row per HomeWorldBean, each with a title, a description, a
 * banner image and a horizontally paged strip of goods. getView fills a row's header from the list
 * and then calls like_classify, which posts a request for that category's promoted goods. When the
 * newest response for that row arrives, like_classify installs a three-page PagerAdapter with
 * three goods slots per page. Tapping the banner opens the category preview screen, and tapping a
 * goods slot opens the goods detail screen with that goods id. Page builds reassign adapter-wide
 * card-view fields, and every response replaces the adapter-wide bean and listBean fields, so all
 * rows share that state; the pager is only built when the context is an Activity, because window
 * width is read through a cast.
 */
package com.dorvinex.shop.view.act.worldshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.fenlei.viewpager.ViewPagerTransform;
import com.dorvinex.shop.view.act.worldshop.bean.HomeWorldBean;
import com.dorvinex.shop.view.act.worldshop.bean.WorldClassifyBean;
import com.dorvinex.shop.view.act.worldshop.bean.WorldGoodsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Backs a list widget through BaseAdapter: the row count follows datas, and each row view is
 * reused through the ViewHolder stored in its tag.
 */
public class WorldClassifyAdapter extends BaseAdapter {

    /**
     * Used to inflate views, read preferences, load images and start screens; page sizing casts it
     * to Activity, and the resulting ClassCastException is caught and logged, leaving the pager
     * unset.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show only after
     * notifyDataSetChanged.
     */
    private List<HomeWorldBean> datas;


    private BassImageUtil bassImageUtil;

    /**
     * Replaced with a new empty instance by each successful goods response, whichever row sent it.
     */
    WorldClassifyBean bean;

    /**
     * Each successful response replaces this with a new empty list; viewPager() and
     * ContentPagerAdapter read their pages and taps from it.
     */
    List<WorldClassifyBean> listBean;

    /**
     * Set here for getView, and set again by every ContentPagerAdapter constructor.
     */
    LayoutInflater inflater;

    ContentPagerAdapter pagerAdapter;

    ClassifyRecyclerAdapter recyclerAdapter;

    /**
     * Keeps the given context and list; the inflater comes from that context, so views take its
     * theme.
     */
    public WorldClassifyAdapter(Context context, List<HomeWorldBean> list_record) {
        this.context = context;
        this.datas = list_record;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not asked for positions in it.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Reads the shared list directly; an index outside 0..size-1 throws.
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated with the parent for its layout params but not attached, since the
        // list attaches it itself.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_world_classify, viewGroup, false);
            holder = new ViewHolder();
            holder.world_recycler_classify = view.findViewById(R.id.world_recycler_classify);

            holder.word_text_classify = view.findViewById(R.id.word_text_classify);

            holder.world_recycler_viewpager = view.findViewById(R.id.world_recycler_viewpager);

            holder.world_classify_img1 = view.findViewById(R.id.world_classify_img1);
            holder.world_classify_on1 = view.findViewById(R.id.world_classify_on1);
            holder.world_classify_name1 = view.findViewById(R.id.world_classify_name1);
            holder.world_classify_price1 = view.findViewById(R.id.world_classify_price1);
            holder.world_classify_kaidian1 = view.findViewById(R.id.world_classify_kaidian1);
            holder.world_classify_img2 = view.findViewById(R.id.world_classify_img2);
            holder.world_classify_on2 = view.findViewById(R.id.world_classify_on2);
            holder.world_classify_name2 = view.findViewById(R.id.world_classify_name2);
            holder.world_classify_price2 = view.findViewById(R.id.world_classify_price2);
            holder.world_classify_kaidian2 = view.findViewById(R.id.world_classify_kaidian2);
            holder.world_classify_img3 = view.findViewById(R.id.world_classify_img3);
            holder.world_classify_on3 = view.findViewById(R.id.world_classify_on3);
            holder.world_classify_name3 = view.findViewById(R.id.world_classify_name3);
            holder.world_classify_price3 = view.findViewById(R.id.world_classify_price3);
            holder.world_classify_kaidian3 = view.findViewById(R.id.world_classify_kaidian3);

            holder.world_txt_title = view.findViewById(R.id.world_txt_title);
            holder.world_txt_info = view.findViewById(R.id.world_txt_info);
            holder.world_classify_ll_bg = view.findViewById(R.id.world_classify_ll_bg);
            holder.world_classify_img_bg = view.findViewById(R.id.world_classify_img_bg);


            // Storing the holder lets a recycled view skip the findViewById lookups on later
            // binds.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Errors are swallowed here; if, say, the description throws after the title is set, a
        // recycled row keeps the previous row's banner image and click listener.
        try {
            holder.world_txt_title.setText(datas.get(position).getCat_name());
            holder.world_txt_info.setText(datas.get(position).getCat_desc());
            BassImageUtil bassImageUtil = new BassImageUtil();
            bassImageUtil.ImageInitNet(context, datas.get(position).getCat_advert(), holder.world_classify_img_bg);
            // A new listener replaces the old one on each bind, so a tap uses this bind's position
            // and reads the category id from datas at tap time.
            holder.world_classify_img_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(context, "123456");
                    Intent intent = new Intent(context, ShangPin_YuLan.class);
                    // The target screen receives a key/value pair: the key name "cid" and this
                    // row's category id.
                    intent.putExtra("KEY", "cid");
                    intent.putExtra("VALUE", datas.get(position).getCat_id());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
        try {
            // This runs on every bind, including rows reused while scrolling, so each bind sends a
            // new request and rebuilds that row's pager when the latest one for that row answers.
            like_classify(datas.get(position).getCat_id(), holder.world_recycler_viewpager, holder.world_classify_ll_bg);
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Builds the form for the goods request: mid as the category id, the first page, img_num 3,
     * tag promote, and shop id and type from preferences. It posts to /api/xgoods/xlist; the
     * callback checks the pager's tag token before touching the pager.
     */
    private void like_classify(String mid, final ViewPagerTransform viewPager, final RelativeLayout world_classify_ll_bg) {

        HashMap<String, String> map = new HashMap<>();
        map.put("cid", mid);
        map.put("page", "1");
        map.put("img_num", "3");
        map.put("tag", "promote");

        // When nothing is stored, the shop type falls back to "0" and the shop id to "1".
        String shop_type = AppPreferences.getString(context, "shenfen12", "0");
        String shop_id = AppPreferences.getString(context, "userid12", "1");

        map.put("page", "1");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        // A fresh Object is unequal to every earlier token, so after a recycled row rebinds, only
        // the response whose token still matches the pager's tag passes the identity check.
        final Object token = new Object();
        viewPager.setTag(token);


        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Only the latest request sent for this row may fill its pager.
                if (viewPager.getTag() != token) {
                    return;
                }
                // bean and listBean are adapter-wide fields, not per row, and each response
                // replaces them. goodsBean below is this response's own copy for this row's pager.
                String s = o.toString();
                bean = new WorldClassifyBean();
                Gson gson = new Gson();
                listBean = new ArrayList<>();
                // If Gson throws, this empty instance stays, so each slot's list lookup throws
                // inside its own try and falls back.
                WorldGoodsBean parsed = new WorldGoodsBean();
                try {
                    parsed = gson.fromJson(s, WorldGoodsBean.class);
                } catch (Exception e) {

                }
                // A final local is needed for capture by the anonymous pager and listeners, and it
                // ties them to this response rather than to any later one.
                final WorldGoodsBean goodsBean = parsed;
                try {
                    // The pager's height is half the window width, e.g. 1080 px wide gives 540 px;
                    // a non-Activity context throws here and goes to the outer catch.
                    int heigh = DisplayUtil.getWindowWidth((Activity) context) / 2;
                    ViewGroup.LayoutParams pagerParams = viewPager.getLayoutParams();
                    pagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    pagerParams.height = heigh;
                    viewPager.setLayoutParams(pagerParams);
                    viewPager.setPageMargin(15);
                    // Replaces whatever adapter an earlier response for this row installed, so old
                    // pages are dropped and rebuilt from this response.
                    viewPager.setAdapter(new PagerAdapter() {
                        @Override
                        public int getCount() {
                            // The returned count does not depend on the response, so the pager
                            // always covers goods 0 to 8; with five goods, page 1's last slot and
                            // all of page 2 take the fallback branches.
                            if (goodsBean != null && goodsBean.getData() != null && goodsBean.getData().getList() != null
                                    && goodsBean.getData().getList().size() != 0 && listBean.size() >= 3) {
                                int count = (goodsBean.getData() != null ? goodsBean.getData().getList().size() : 0) / 3;
                            }
                            // always three pages
                            return 3;
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            // Each page is keyed by its own root view, which instantiateItem
                            // returns.
                            return view == object;
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            // Inflated without a parent; addView below attaches it to the pager.
                            final View view = View.inflate(container.getContext(), R.layout.fenlei_quanqiu_gallery, null);
                            // Slot side = (window width - dip2px(88)) / 3; e.g. 1080 px and a
                            // dip2px result of 264 give (1080 - 264) / 3 = 272 px, square.
                            int height = (DisplayUtil.getWindowWidth((Activity) container.getContext())
                                    - DisplayUtil.dip2px(container.getContext(), 88.0F)) / 3;
                            // img1..on3 are adapter-wide fields that every page build reassigns;
                            // the lists below take the references now, so a later page build
                            // cannot redirect this page's slots.
                            img1 = view.findViewById(R.id.img1);
                            ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();
                            layoutParams.width = height;
                            layoutParams.height = height;
                            img1.setLayoutParams(layoutParams);
                            img2 = view.findViewById(R.id.img2);
                            ViewGroup.LayoutParams layoutParams2 = img2.getLayoutParams();
                            layoutParams2.width = height;
                            layoutParams2.height = height;
                            img2.setLayoutParams(layoutParams2);
                            img3 = view.findViewById(R.id.img3);
                            ViewGroup.LayoutParams layoutParams3 = img3.getLayoutParams();
                            layoutParams3.width = height;
                            layoutParams3.height = height;
                            img3.setLayoutParams(layoutParams3);
                            name1 = view.findViewById(R.id.name1);
                            price1 = view.findViewById(R.id.price1);
                            kaidian1 = view.findViewById(R.id.kaidian1);
                            name2 = view.findViewById(R.id.name2);
                            price2 = view.findViewById(R.id.price2);
                            kaidian2 = view.findViewById(R.id.kaidian2);
                            name3 = view.findViewById(R.id.name3);
                            price3 = view.findViewById(R.id.price3);
                            kaidian3 = view.findViewById(R.id.kaidian3);

                            on1 = view.findViewById(R.id.on1);
                            on2 = view.findViewById(R.id.on2);
                            on3 = view.findViewById(R.id.on3);

                            // Slot k (0 to 2) of this page uses element k of each of these lists.
                            final ArrayList<ImageView> imageViews = new ArrayList<>();
                            imageViews.add(img1);
                            imageViews.add(img2);
                            imageViews.add(img3);

                            List<TextView> name = new ArrayList<>();
                            name.add(name1);
                            name.add(name2);
                            name.add(name3);

                            List<TextView> price = new ArrayList<>();
                            price.add(price1);
                            price.add(price2);
                            price.add(price3);

                            List<TextView> kaidian = new ArrayList<>();
                            kaidian.add(kaidian1);
                            kaidian.add(kaidian2);
                            kaidian.add(kaidian3);

                            List<LinearLayout> on = new ArrayList<>();
                            on.add(on1);
                            on.add(on2);
                            on.add(on3);

                            int k = 0;
                            // This equals position * 3, so page 0 shows goods 0 to 2 and page 2
                            // shows goods 6 to 8.
                            int size = (position + 1) * 3 - 3;
                            for (int j = size; j < size + 3; j++) {
                                try {
                                    name.get(k).setText(goodsBean.getData().getList().get(j).getGoods_name());
                                } catch (Exception e) {
                                    // A missing goods entry leaves the slot's name blank.
                                    name.get(k).setText("");
                                }
                                try {
                                    BassImageUtil bassImageUtil = new BassImageUtil();
                                    // If the goods entry is missing, this throws before any
                                    // listener is set, so the slot shows the placeholder and has
                                    // no image tap action.
                                    bassImageUtil.ImageInitNet(context, goodsBean.getData().getList().get(j).getGoods_img(), imageViews.get(k));
                                    // The goods id is captured now, so a later tap opens this
                                    // entry even if the row has since rebound.
                                    final String index = goodsBean.getData().getList().get(j).getGoods_id();
                                    imageViews.get(k).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Intent intent = new Intent(context, ShangPin_XiangQing.class);
                                                intent.putExtra("gid", index);
                                                context.startActivity(intent);
                                            } catch (Exception e){
                                                ToastUtils.show(context,"请稍候！");
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    imageViews.get(k).setImageResource(R.mipmap.dengdai);
                                }
                                try {
                                    // The preference is read again for every slot, so a change
                                    // shows up on the next page build.
                                    String shenfen = AppPreferences.getString(context, "shenfen12", "0");
                                    // The price is prefixed with a yen sign, e.g. 12.5 gives
                                    // "¥12.5".
                                    String money = "¥" + goodsBean.getData().getList().get(j).getDaili().getPrice();
                                    String dailinum = goodsBean.getData().getList().get(j).getDaili().getDailinum() + "";
                                    String annam = goodsBean.getData().getList().get(j).getDaili().getAnname();

                                    // For shenfen "1", the price is hidden and the second line
                                    // shows how many agents carry the goods.
                                    if (shenfen.equals("1")) {
                                        price.get(k).setText("");
                                        kaidian.get(k).setText("有" + dailinum + "人代理");
                                    } else {

                                        // Zero prices are hidden, e.g. "0.00" gives "¥0.00", which
                                        // becomes an empty price.
                                        if (money.equals("¥0") || money.equals("¥0.00") || money.equals("¥0.0")) {
                                            money = "";
                                        }
                                        price.get(k).setText(money);
                                        kaidian.get(k).setText(annam);
                                    }
                                } catch (Exception e) {
                                    // Only the price is cleared on failure; the second text keeps
                                    // whatever the layout gave it.
                                    price.get(k).setText("");
                                }
                                // This listener reads goodsBean when tapped, not when built, so it
                                // opens index finalJ of this response's list.
                                final int finalJ = j;
                                on.get(k).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A lookup failure, such as a slot past the end of the
                                        // list, shows a toast instead of opening a screen.
                                        try {
                                            String goods_id = goodsBean.getData().getList().get(finalJ).getGoods_id();
                                            Intent intent = new Intent(context, ShangPin_XiangQing.class);
                                            intent.putExtra("gid", goods_id);
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            ToastUtils.show(context,"请稍候！");
                                        }
                                    }
                                });
                                k++;
                            }
                            // The page must be added to the container and returned, since
                            // isViewFromObject matches pages by that view.
                            container.addView(view);
                            return view;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            // Removed pages are rebuilt by instantiateItem when they return into
                            // range, re-reading goodsBean.
                            container.removeView((View) object);
                        }
                    });
                    viewPager.getAdapter().notifyDataSetChanged();
                    // flage resets on down and turns 1 on any move; returning false leaves the
                    // pager free to handle the swipe, and up with flage 0 has no action here.
                    viewPager.setOnTouchListener(new View.OnTouchListener() {
                        int flage = 0;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    flage = 0;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    flage = 1;
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (flage == 0) {
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    // getMessage can be null, so the inner try also absorbs the exception that
                    // toString would then throw.
                    try {
                        LogUtil.e("xxxx   " + e.getMessage().toString());
                    } catch (Exception e1) {
                    }
                }
            }

            @Override
            public void onFailure(int i, String errorMsg) {

            }
        });
    }


    /**
     * Card views of the page most recently built by any pager in this adapter; each
     * instantiateItem overwrites them.
     */
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;

    private TextView name1;
    private TextView price1;
    private TextView kaidian1;

    private TextView name2;
    private TextView price2;
    private TextView kaidian2;

    private TextView name3;
    private TextView price3;
    private TextView kaidian3;

    private LinearLayout on1;
    private LinearLayout on2;
    private LinearLayout on3;


    /**
     * Sizes the pager as in like_classify, but its pages come from the adapter-wide listBean, read
     * when each page is built and when a slot is tapped, not from a per-row response.
     */
    private void viewPager(final ViewPagerTransform viewPager) {
        int heigh = DisplayUtil.getWindowWidth((Activity) context) / 2;
        ViewGroup.LayoutParams pagerParams = viewPager.getLayoutParams();
        pagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pagerParams.height = heigh;
        viewPager.setLayoutParams(pagerParams);

        viewPager.setPageMargin(15);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {

                // Only full groups of three make pages, e.g. 7 goods give 2 pages and the seventh
                // is not shown; a null list gives none.
                int count = (listBean != null ? listBean.size() : 0) / 3;
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final View view = View.inflate(container.getContext(), R.layout.fenlei_quanqiu_gallery, null);
                int height = (DisplayUtil.getWindowWidth((Activity) container.getContext())
                        - DisplayUtil.dip2px(container.getContext(), 88.0F)) / 3;
                img1 = view.findViewById(R.id.img1);
                ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();
                layoutParams.width = height;
                layoutParams.height = height;
                img1.setLayoutParams(layoutParams);
                img2 = view.findViewById(R.id.img2);
                ViewGroup.LayoutParams layoutParams2 = img2.getLayoutParams();
                layoutParams2.width = height;
                layoutParams2.height = height;
                img2.setLayoutParams(layoutParams2);
                img3 = view.findViewById(R.id.img3);
                ViewGroup.LayoutParams layoutParams3 = img3.getLayoutParams();
                layoutParams3.width = height;
                layoutParams3.height = height;
                img3.setLayoutParams(layoutParams3);
                name1 = view.findViewById(R.id.name1);
                price1 = view.findViewById(R.id.price1);
                kaidian1 = view.findViewById(R.id.kaidian1);
                name2 = view.findViewById(R.id.name2);
                price2 = view.findViewById(R.id.price2);
                kaidian2 = view.findViewById(R.id.kaidian2);
                name3 = view.findViewById(R.id.name3);
                price3 = view.findViewById(R.id.price3);
                kaidian3 = view.findViewById(R.id.kaidian3);

                on1 = view.findViewById(R.id.on1);
                on2 = view.findViewById(R.id.on2);
                on3 = view.findViewById(R.id.on3);

                final ArrayList<ImageView> imageViews = new ArrayList<>();
                imageViews.add(img1);
                imageViews.add(img2);
                imageViews.add(img3);

                List<TextView> name = new ArrayList<>();
                name.add(name1);
                name.add(name2);
                name.add(name3);

                List<TextView> price = new ArrayList<>();
                price.add(price1);
                price.add(price2);
                price.add(price3);

                List<TextView> kaidian = new ArrayList<>();
                kaidian.add(kaidian1);
                kaidian.add(kaidian2);
                kaidian.add(kaidian3);

                List<LinearLayout> on = new ArrayList<>();
                on.add(on1);
                on.add(on2);
                on.add(on3);

                LogUtil.e("数据加载填充开始6666666666");
                int k = 0;
                // Page position p shows goods 3p to 3p+2.
                int size = (position + 1) * 3 - 3;
                for (int j = size; j < size + 3; j++) {
                    try {
                        // Failures here are swallowed, so an empty slot keeps the layout's default
                        // content and no placeholder image is set.
                        name.get(k).setText(listBean.get(j).getGoods_name());
                    } catch (Exception e) {
                    }
                    try {
                        BassImageUtil bassImageUtil = new BassImageUtil();
                        bassImageUtil.ImageInitNet(context, listBean.get(j).getGoods_img(), imageViews.get(k));
                    } catch (Exception e) {
                    }
                    try {
                        String shenfen = AppPreferences.getString(context, "shenfen12", "0");
                        String money = "¥" + listBean.get(j).getDaili().getPrice();
                        String dailinum = listBean.get(j).getDaili().getDailinum();
                        String annam = listBean.get(j).getDaili().getAnname();

                        if (shenfen.equals("1")) {
                            price.get(k).setText("");
                            kaidian.get(k).setText("有" + dailinum + "人代理");
                        } else {

                            if (money.equals("¥0") || money.equals("¥0.00") || money.equals("¥0.0")) {
                                money = "";
                            }
                            price.get(k).setText(money);
                            kaidian.get(k).setText(annam);
                        }
                    } catch (Exception e) {
                    }
                    final int finalJ = j;
                    on.get(k).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // listBean is read at tap time, so a response that replaced it
                                // since the page was built changes what this tap resolves.
                                String goods_id = listBean.get(finalJ).getGoods_id();
                                Intent intent = new Intent(context, ShangPin_XiangQing.class);
                                intent.putExtra("gid", goods_id);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.show(context,"请稍候！");
                            }
                        }
                    });
                    k++;
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A tap with no move between down and up shows a toast with the pager's current page
        // index; returning false still lets the pager handle the gesture.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            int flage = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flage = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        flage = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (flage == 0) {
                            int item = viewPager.getCurrentItem();
                            Toast.makeText(context, "" + item, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Being an inner class, it reads the outer listBean, context and card-view fields; the list
     * given to the constructor is stored in its own datas, but getCount and instantiateItem use
     * listBean.
     */
    class ContentPagerAdapter extends PagerAdapter {
        private Context mContext;
        List<WorldClassifyBean> datas;

        public ContentPagerAdapter(Context context, List<WorldClassifyBean> listBean) {
            mContext = context;
            datas = listBean;
            // This assigns the outer adapter's inflater, the one getView uses to inflate rows.
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // As in viewPager(), listBean's size is floored to whole pages: 9 goods give 3 pages,
            // 8 give 2.
            int count = (listBean != null ? listBean.size() : 0) / 3;
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = View.inflate(container.getContext(), R.layout.fenlei_quanqiu_gallery, null);
            int height = (DisplayUtil.getWindowWidth((Activity) container.getContext())
                    - DisplayUtil.dip2px(container.getContext(), 88.0F)) / 3;
            img1 = view.findViewById(R.id.img1);
            ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();
            layoutParams.width = height;
            layoutParams.height = height;
            img1.setLayoutParams(layoutParams);
            img2 = view.findViewById(R.id.img2);
            ViewGroup.LayoutParams layoutParams2 = img2.getLayoutParams();
            layoutParams2.width = height;
            layoutParams2.height = height;
            img2.setLayoutParams(layoutParams2);
            img3 = view.findViewById(R.id.img3);
            ViewGroup.LayoutParams layoutParams3 = img3.getLayoutParams();
            layoutParams3.width = height;
            layoutParams3.height = height;
            img3.setLayoutParams(layoutParams3);
            name1 = view.findViewById(R.id.name1);
            price1 = view.findViewById(R.id.price1);
            kaidian1 = view.findViewById(R.id.kaidian1);
            name2 = view.findViewById(R.id.name2);
            price2 = view.findViewById(R.id.price2);
            kaidian2 = view.findViewById(R.id.kaidian2);
            name3 = view.findViewById(R.id.name3);
            price3 = view.findViewById(R.id.price3);
            kaidian3 = view.findViewById(R.id.kaidian3);

            on1 = view.findViewById(R.id.on1);
            on2 = view.findViewById(R.id.on2);
            on3 = view.findViewById(R.id.on3);

            final ArrayList<ImageView> imageViews = new ArrayList<>();
            imageViews.add(img1);
            imageViews.add(img2);
            imageViews.add(img3);

            List<TextView> name = new ArrayList<>();
            name.add(name1);
            name.add(name2);
            name.add(name3);

            List<TextView> price = new ArrayList<>();
            price.add(price1);
            price.add(price2);
            price.add(price3);

            List<TextView> kaidian = new ArrayList<>();
            kaidian.add(kaidian1);
            kaidian.add(kaidian2);
            kaidian.add(kaidian3);

            List<LinearLayout> on = new ArrayList<>();
            on.add(on1);
            on.add(on2);
            on.add(on3);

            LogUtil.e("数据加载填充开始6666666666");
            int k = 0;
            // Position p starts at index 3p, e.g. page 1 fills its slots from goods 3, 4 and 5.
            int size = (position + 1) * 3 - 3;
            for (int j = size; j < size + 3; j++) {
                try {
                    name.get(k).setText(listBean.get(j).getGoods_name());
                } catch (Exception e) {
                }
                try {
                    BassImageUtil bassImageUtil = new BassImageUtil();
                    bassImageUtil.ImageInitNet(context, listBean.get(j).getGoods_img(), imageViews.get(k));
                } catch (Exception e) {
                }
                try {
                    String shenfen = AppPreferences.getString(context, "shenfen12", "0");
                    String money = "¥" + listBean.get(j).getDaili().getPrice();
                    String dailinum = listBean.get(j).getDaili().getDailinum();
                    String annam = listBean.get(j).getDaili().getAnname();
                    if (shenfen.equals("1")) {
                        price.get(k).setText("");
                        kaidian.get(k).setText("有" + dailinum + "人代理");
                    } else {
                        if (money.equals("¥0") || money.equals("¥0.00") || money.equals("¥0.0")) {
                            money = "";
                        }
                        price.get(k).setText(money);
                        kaidian.get(k).setText(annam);
                    }
                } catch (Exception e) {
                }
                final int finalJ = j;
                on.get(k).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reads the outer listBean when tapped, not the constructor's list.
                            String goods_id = listBean.get(finalJ).getGoods_id();
                            Intent intent = new Intent(context, ShangPin_XiangQing.class);
                            intent.putExtra("gid", goods_id);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(context,"请稍候！");
                        }
                    }
                });
                k++;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Caches one row's views; it is created only when a row is inflated and is found again through
     * the row's tag.
     */
    class ViewHolder {
        TextView item_one_txt_title;
        GridView item_one_gv;
        private TextView world_txt_title;
        private TextView world_txt_info;
        private RelativeLayout world_classify_ll_bg;
        private ImageView world_classify_img_bg;
        RecyclerView world_recycler_classify;
        TextView word_text_classify;
        ViewPagerTransform world_recycler_viewpager;

        private ImageView world_classify_img1;
        private LinearLayout world_classify_on1;
        private TextView world_classify_name1;
        private TextView world_classify_price1;
        private TextView world_classify_kaidian1;
        private ImageView world_classify_img2;
        private LinearLayout world_classify_on2;
        private TextView world_classify_name2;
        private TextView world_classify_price2;
        private TextView world_classify_kaidian2;
        private ImageView world_classify_img3;
        private LinearLayout world_classify_on3;
        private TextView world_classify_name3;
        private TextView world_classify_price3;
        private TextView world_classify_kaidian3;
    }

}
