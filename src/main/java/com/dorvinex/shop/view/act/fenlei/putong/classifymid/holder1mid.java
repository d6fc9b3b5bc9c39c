/*
 * A view holder that builds one category block entirely from its constructor: a header image, four
 * tag tiles and a paged grid of subcategories, five per page, with a dot indicator. The
 * constructor sizes and loads the header, then calls title and xinpin. title draws cached or
 * fallback subcategory JSON at once and redraws it when the network reply differs. vpjsondata
 * turns that JSON into a list, viewPager pages through it, and initMagicIndicator3 sizes the dots
 * to the page count. xinpin fills the tiles and keeps the parsed reply in newBean, where the tile
 * click handlers read goods ids. Request failures and parse errors are swallowed, leaving the
 * views as they were.
 */
package com.dorvinex.shop.view.act.fenlei.putong.classifymid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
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
import com.dorvinex.shop.model.bean.GoodsNewBean;
import com.dorvinex.shop.model.fenlei_erji_info;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.fenlei.putong.newFenLei;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheChildString;
import com.dorvinex.shop.view.act.fenlei.viewpager.ViewPager_Title;
import com.dorvinex.shop.view.adapter.Home_adapter.TypeAbstarctViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is built only in the constructor, and the bind methods below are empty, so a holder keeps
 * showing the data for the cid it was created with.
 */
public class holder1mid extends TypeAbstarctViewHolder{
    private ViewPager_Title viewPager_Title;
    private Context context;
    private MagicIndicator magicIndicator;
    private ImageView fenlei_item1_imgtitle;
    private String img_title;
    private TextView name1, name2, name3, name4, name5;
    /**
     * textView, imageView and linearLayouts are replaced for every page that instantiateItem
     * inflates, so they hold only the slots of the latest page.
     */
    private ArrayList<TextView> textView;
    /**
     * The four tile labels; xinpin writes titles into them by reply index, and the click handlers
     * read them to skip tiles still labelled 暂无数据.
     */
    private ArrayList<TextView> textViews;
    /**
     * Kept in the same order as textViews, so entry i of the tags reply fills both the label and
     * the image of tile i.
     */
    private ArrayList<ImageView> imageViews;
    private ArrayList<ImageView> imageView;
    private ArrayList<LinearLayout> linearLayouts;
    private ImageView img1, img2, img3, img4, img5;
    /**
     * Replaced by a fresh list on every parse in vpjsondata, while each adapter keeps the list it
     * was given.
     */
    private List<fenlei_erji_info> fenlei_erji;
    private LinearLayout visi1;
    private LinearLayout visi2;
    private LinearLayout visi3;
    private LinearLayout visi4;
    private LinearLayout visi5;
    private String cid = "";
    private LinearLayout on1,on2,on3,on4;
    /**
     * Chooses which screen a subcategory tap opens; see the listener in instantiateItem.
     */
    private boolean istolistpage = false;
    private String name;
    /**
     * Stays null until the tags request succeeds; the tile click handlers tolerate that by
     * catching the failed lookup.
     */
    private GoodsNewBean newBean;
    private ArrayList<String> yl_gid;

    public holder1mid(View itemView,String cid,String img, final boolean istolistpage) {
        super(itemView);
        this.cid = cid;
        this.istolistpage = istolistpage;
        this.context = new WeakReference<Context>(itemView.getContext()).get();
        img_title = img;
        viewPager_Title = itemView.findViewById(R.id.viewPager_Title);
        fenlei_item1_imgtitle = itemView.findViewById(R.id.fenlei_item1_imgtitle);
        // Header height is 5/14 of the window width: a 1080 px wide window gives 1080*5/14 = 385
        // px with integer division. The cast requires the item view's context to be an Activity.
        int windowWidth = DisplayUtil.getWindowWidth((Activity) context) * 5 / 14;
        ViewGroup.LayoutParams lp2 = fenlei_item1_imgtitle.getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = windowWidth;
        fenlei_item1_imgtitle.setLayoutParams(lp2);
        new BassImageUtil().ImageInitNet(context,img,fenlei_item1_imgtitle);
        magicIndicator = itemView.findViewById(R.id.magic_indicator3);
        name1 = itemView.findViewById(R.id.name1);
        name2 = itemView.findViewById(R.id.name2);
        name3 = itemView.findViewById(R.id.name3);
        name4 = itemView.findViewById(R.id.name4);
        textViews = new ArrayList<>();
        textViews.add(name1);
        textViews.add(name2);
        textViews.add(name3);
        textViews.add(name4);
        img1 = itemView.findViewById(R.id.img1);
        img2 = itemView.findViewById(R.id.img2);
        img3 = itemView.findViewById(R.id.img3);
        img4 = itemView.findViewById(R.id.img4);
        imageViews = new ArrayList<>();
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        imageViews.add(img4);
        on1 = itemView.findViewById(R.id.ms_o1);
        on2 = itemView.findViewById(R.id.ms_o2);
        on3 = itemView.findViewById(R.id.ms_o3);
        on4 = itemView.findViewById(R.id.ms_o4);
        // title draws cached subcategories synchronously before its request goes out, then xinpin
        // starts the tags request. Both replies arrive later, so the listeners below can fire
        // before newBean is set.
        title(cid);
        xinpin(cid);
        on1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tile 1 maps to index 0 of the tags data and tag "1". The other three listeners
                // repeat this with indices 1 to 3 and tags "2" to "4".
                if (!name1.getText().toString().equals("暂无数据")){
                    try {
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", cid);
                        intent.putExtra("KEY1", "tag");
                        intent.putExtra("VALUE1", "1");
                        // The goods id is optional. If newBean is still null or has too few
                        // entries, the exception is swallowed and the screen opens without yl_gid.
                        try {
                            String goods_id = newBean.getData().get(0).getGoods().getGoods_id();
                            intent.putExtra("yl_gid", goods_id);
                        }catch (Exception e){
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(context,"请稍等！");
                    }
                }
            }
        });
        on2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!name2.getText().toString().equals("暂无数据")) {
                    try {
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", cid);
                        intent.putExtra("KEY1", "tag");
                        intent.putExtra("VALUE1", "2");
                        try {
                            // Same lookup as tile 1, reading entry 1 of the parsed tags data.
                            String goods_id = newBean.getData().get(1).getGoods().getGoods_id();
                            intent.putExtra("yl_gid", goods_id);
                        }catch (Exception e){
                        }

                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(context,"请稍等！");
                    }
                }
            }
        });
        on3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!name3.getText().toString().equals("暂无数据")) {
                    try {
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", cid);
                        intent.putExtra("KEY1", "tag");
                        intent.putExtra("VALUE1", "3");
                        try {
                            String goods_id = newBean.getData().get(2).getGoods().getGoods_id();
                            intent.putExtra("yl_gid", goods_id);
                        }catch (Exception e){
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(context,"请稍等！");
                    }
                }
            }
        });
        on4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!name4.getText().toString().equals("暂无数据")) {
                    try {
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", cid);
                        intent.putExtra("KEY1", "tag");
                        intent.putExtra("VALUE1", "4");
                        try {
                            String goods_id = newBean.getData().get(3).getGoods().getGoods_id();
                            intent.putExtra("yl_gid", goods_id);
                        }catch (Exception e){
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(context,"请稍等！");
                    }
                }
            }
        });
    }



    /**
     * Posts the cid to the tags endpoint and parses the reply twice: once by hand to paint titles
     * and images into the four tiles, once with Gson into newBean for the click handlers.
     */
    private void xinpin(String cid) {
        HashMap<String,String> map = new HashMap<>();
        map.put("cid",cid);

        new BaseHttpUtil().doPost1("/api/category/tags", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object jsonString) {
                String s = jsonString.toString();
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    // Each data entry i fills tile i. With more than four entries,
                    // textViews.get(4) throws and the catch ends the loop, so only the first four
                    // are shown. A missing "goods" object also stops the loop at that entry.
                    int len  = jsonArray != null?jsonArray.length():0;
                    for (int i = 0;i<len;i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String title = jsonObject.optString("title");
                        textViews.get(i).setText(title);
                        JSONObject object  = jsonObject.getJSONObject("goods");
                        String image = object.optString("image");
                        LogUtil.e(image+"&&&&&&&&&&&&&&&&");
                        new BassImageUtil().ImageInitNet(context,image,imageViews.get(i));
                    }
                }catch (Exception e){

                }

                // Runs apart from the first try, so a layout error above does not keep newBean
                // from being set. If fromJson throws, newBean keeps the empty instance created
                // just before.
                try {
                    Gson gson = new Gson();
                    newBean = new GoodsNewBean();
                    newBean = gson.fromJson(s, GoodsNewBean.class);
                }catch (Exception e){
                    LogUtil.e("xpss--- :" + e.getMessage().toString());
                }

            }

            // On failure the tiles keep their layout text, and clicks open the screen without a
            // goods id.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Draws subcategories at most twice. First it uses the cache entry "vpdatachile"+cid, or
     * CaCheChildString.getXlistString when nothing is cached. It draws again when the network
     * reply arrives and differs from the cached text.
     */
    private void title(final String cid) {
        //缓存
        final String data = AppPreferences.getString(context, "vpdatachile" + cid, null);
        if (data != null) {

            vpjsondata(data);

        }else {
            vpjsondata(CaCheChildString.getXlistString(cid));
        }
        HashMap<String, String> map = new HashMap<>();

        map.put("pid", cid);

        new BaseHttpUtil().doPost1("/api/category/child", map, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object jsonString) {

                String s = jsonString.toString();
                LogUtil.d("cadadadsasad  " + cid);
                // data is null when nothing was cached, so equals returns false and the first
                // reply is always drawn and stored. A reply identical to the cache skips the
                // redraw, and the pager keeps its current page.
                if (!s.equals(data)) {
                    vpjsondata(s);
                    AppPreferences.putString(context, "vpdatachile" + cid, s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Expects a top-level JSON array of objects with cat_name, cat_id and cat_img; optString gives
     * "" for missing keys. An empty array hides the pager. Text that isn't a JSON array lands in
     * the catch and leaves the pager unchanged.
     */
    private void vpjsondata(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);

            int len = jsonArray != null ? jsonArray.length() : 0;
            if (len <= 0) {
                viewPager_Title.setVisibility(View.GONE);
            } else {
                viewPager_Title.setVisibility(View.VISIBLE);

                fenlei_erji = new ArrayList<>();
                for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String cat_name = jsonObject.optString("cat_name");
                    String cat_id = jsonObject.optString("cat_id");
                    String cat_img = jsonObject.optString("cat_img");
                    fenlei_erji.add(new fenlei_erji_info(cat_name, cat_id, cat_img, ""));
                }

                viewPager(fenlei_erji);
            }

        } catch (Exception e) {

        }
    }





    /**
     * Each call installs a new adapter over the given list, then rebuilds the indicator for the
     * new page count.
     */
    private void viewPager(final List<fenlei_erji_info> fenlei_erji) {

        viewPager_Title.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page count is the item count divided by five, rounded up: 12 items give a = 2
                // and b = 2, so 3 pages; 10 give 2; an empty list gives 0. b only ranges from 0 to
                // 4, so only b == 0 returns a.
                int a = (fenlei_erji != null ? fenlei_erji.size() : 0) / 5;
                int b = (fenlei_erji != null ? fenlei_erji.size() : 0) % 5;
                if (b == 5 || b == 0) {
                    return a;
                } else {
                    return a + 1;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated page view itself as its key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(container.getContext(), R.layout.title_cent, null);
                // These shared fields are overwritten for every page, so the slots are read from
                // them before this call returns.
                textView = new ArrayList<>();
                imageView = new ArrayList<>();
                linearLayouts = new ArrayList<>();
                TextView name1 = view.findViewById(R.id.name1);
                TextView name2 = view.findViewById(R.id.name2);
                TextView name3 = view.findViewById(R.id.name3);
                TextView name4 = view.findViewById(R.id.name4);
                name5 = view.findViewById(R.id.name5);
                textView.add(name1);
                textView.add(name2);
                textView.add(name3);
                textView.add(name4);
                textView.add(name5);
                img1 = view.findViewById(R.id.img1);
                img2 = view.findViewById(R.id.img2);
                img3 = view.findViewById(R.id.img3);
                img4 = view.findViewById(R.id.img4);
                img5 = view.findViewById(R.id.img5);
                imageView.add(img1);
                imageView.add(img2);
                imageView.add(img3);
                imageView.add(img4);
                imageView.add(img5);
                visi1 = view.findViewById(R.id.visi1);
                visi2 = view.findViewById(R.id.visi2);
                visi3 = view.findViewById(R.id.visi3);
                visi4 = view.findViewById(R.id.visi4);
                visi5 = view.findViewById(R.id.visi5);
                linearLayouts.add(visi1);
                linearLayouts.add(visi2);
                linearLayouts.add(visi3);
                linearLayouts.add(visi4);
                linearLayouts.add(visi5);

                // When this page has fewer than five categories, all slots start hidden, and only
                // the filled ones are shown again below.
                if (fenlei_erji.size() < (position + 1) * 5) {
                    linearLayouts.get(0).setVisibility(View.GONE);
                    linearLayouts.get(1).setVisibility(View.GONE);
                    linearLayouts.get(2).setVisibility(View.GONE);
                    linearLayouts.get(3).setVisibility(View.GONE);
                    linearLayouts.get(4).setVisibility(View.GONE);
                }
                int k = 0;
                // Page p covers list indices 5p to 5p+4. With 12 items on page 2, indices 10 and
                // 11 fill slots 0 and 1. get(12) to get(14) throw and their catch skips them, so
                // slots 2 to 4 stay hidden.
                int i = (position + 1) * 5 - 5;
                for (int j = i; j < i + 5; j++) {
                    try {
                        final String shopname = fenlei_erji.get(j).getCat_name();
                        textView.get(k).setText(shopname);
                        String cat_img = fenlei_erji.get(j).getCat_img();
                        // URLs containing "http" load as circular network images. Anything else,
                        // including an empty cat_img, shows the launcher icon.
                        if (cat_img.contains("http")) {
                            new BassImageUtil().ImageInitCircular(context, cat_img, imageView.get(k));
                        } else {
                            new BassImageUtil().ImageInitDrawable(context, R.mipmap.ic_launcher, imageView.get(k));
                        }
                        linearLayouts.get(k).setVisibility(View.VISIBLE);
                        // Pins this slot's list index for the listener, since j keeps changing
                        // after the listener is created.
                        final int finalJ = j;
                        linearLayouts.get(k).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // Without istolistpage, opens newFenLei with the parent cid
                                    // and this subcategory as selectid. With it, opens
                                    // ShangPin_YuLan keyed by the subcategory's own cat_id.
                                    if (!istolistpage) {

                                        Intent intent = new Intent(context, newFenLei.class);

                                        String cate_id = fenlei_erji.get(finalJ).getCat_id();

                                        intent.putExtra("KEY", "cid");

                                        intent.putExtra("VALUE", cid);

                                        intent.putExtra("selectid", cate_id);
                                        intent.putExtra("shop_name", shopname);
                                        intent.putExtra("cat_id", cid);
                                        context.startActivity(intent);
                                        // Here this is the anonymous click listener, so only OkGo
                                        // requests tagged with that listener object are cancelled.
                                        OkGo.getInstance().cancelTag(this);
                                    } else {

                                        Intent intent = new Intent(context, ShangPin_YuLan.class);

                                        intent.putExtra("KEY", "cid");

                                        intent.putExtra("VALUE", fenlei_erji.get(finalJ).getCat_id());

                                        context.startActivity(intent);


                                    }




                                } catch (Exception e) {
                                    ToastUtils.show(context,"请稍等！");
                                }
                            }
                        });
                        k++;
                    } catch (Exception e) {

                    }
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added and returned as the key.
                container.removeView((View) object);
            }
        });
        initMagicIndicator3();
    }

    /**
     * Builds a dot indicator with one circle per page. Tapping a dot jumps the pager, and
     * ViewPagerHelper.bind moves the highlight as the user swipes.
     */
    private void initMagicIndicator3() {
        try {
            CircleNavigator circleNavigator = new CircleNavigator(context);
            circleNavigator.setCircleCount(viewPager_Title.getAdapter().getCount());
            circleNavigator.setCircleColor(Color.DKGRAY);
            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    viewPager_Title.setCurrentItem(index);
                }
            });
            magicIndicator.setNavigator(circleNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager_Title);
            // With one page or none the indicator is hidden; a missing adapter or any other
            // exception hides it too.
            if (viewPager_Title.getAdapter().getCount() <= 1) {
                magicIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            magicIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Empty because the holder loads its own data from the constructor, so binding calls from the
     * adapter leave it unchanged.
     */
    @Override
    public void bindHolder(Object object) {

    }

    @Override
    public void bindHolder1(List f, List s) {

    }
}
