/*
 * Shows a list row with a fixed banner image and, once bound, a pager of random goods for a
 * category, three goods per page. The constructor sizes the banner and the spacer from the window
 * width, picks the banner from the position code and the name, and clears the "tan_data"+scid
 * preference. bindHolder calls viper, which either posts to "/api/category/random" or reuses the
 * response kept in string, then passes the "data" array to viewPager. viewPager installs the
 * adapter and touch listener only while that preference is empty, and the first instantiateItem
 * writes the response into it. Because of this, later binds keep the existing adapter.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorvinex.shop.view.act.fenlei.viewpager.ViewPagerTransform;
import com.dorvinex.shop.view.adapter.Home_adapter.TypeAbstarctViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class holder4 extends TypeAbstarctViewHolder {
    private ImageView hua_img;
    private LinearLayout hua_back, tianchong;

    private ViewPagerTransform viewPager;
    /**
     * Raw JSON of the last successful response. Empty means nothing has been fetched, and viper
     * uses that to choose between the network and reuse; it is reset to empty when parsing fails.
     */
    private String string = "";
    private final String name;
    /**
     * Position code taken from scid: it picks the banner, is sent as the "key" parameter and
     * suffixes the "tan_data" preference key, so holders with the same code share that preference.
     */
    private final int typ;
    /**
     * These page views are reassigned by every instantiateItem call, so they refer only to the
     * most recently built page.
     */
    private ImageView img1, img2, img3;
    private TextView name1, price1, kaidian1;
    private TextView name2, price2, kaidian2;
    private TextView name3, price3, kaidian3;
    private LinearLayout on1, on2, on3;

    private Context context;

    /**
     * Frame around the pager section; it is shown only when more than two goods come back.
     */
    private final FrameLayout visi;
    private final String cid;

    /**
     * The whole setup is inside one try, so a failure such as a context that is not an Activity
     * skips every later step, including the viewPager lookup.
     */
    public holder4(View itemView, int scid, String scid1, String sname) {
        super(itemView);
        context = itemView.getContext();
        typ = scid;
        cid = scid1;
        name = sname;
        visi = (FrameLayout) itemView.findViewById(R.id.visi);

        try {
            //更换到列表的时候清空之前的数据
            AppPreferences.putString(context, "tan_data" + scid, "");
            hua_img = (ImageView) itemView.findViewById(R.id.hua_img);
            hua_back = (LinearLayout) itemView.findViewById(R.id.hua_back);
            tianchong = (LinearLayout) itemView.findViewById(R.id.tianchong);

            // 更改滑片的宽高
            int heights = DisplayUtil.getWindowWidth((Activity) context) / 5 * 2;
            // Banner height is two fifths of the window width, with the division done first: a
            // width of 1080 gives 1080/5 = 216, times 2 = 432 px.
            ViewGroup.LayoutParams layoutParams = hua_img.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = heights;
            hua_img.setLayoutParams(layoutParams);

            //更改填充
            int tich = DisplayUtil.getWindowWidth((Activity) context) / 6;
            // Spacer height is one sixth of the window width: 1080 gives 180 px.
            ViewGroup.LayoutParams layoutParams1 = tianchong.getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.height = tich;
            tianchong.setLayoutParams(layoutParams1);

            //显示头部滑片的图片
            if (scid == 1) {
                // Codes 1 to 5 pick the matching numbered images for each name; the other names
                // share the last branch. A null name throws here and the outer catch leaves
                // viewPager null.
                if (name.equals("全球精品")) {
                    hua_img.setImageResource(R.mipmap.fenlei_baoshui);
                } else if (name.equals("母婴用品")) {
                    hua_img.setImageResource(R.mipmap.muying_1);
                } else {
                    hua_img.setImageResource(R.mipmap.meizhuang_1);
                }
            } else if (scid == 2) {
                if (name.equals("全球精品")) {
                    hua_img.setImageResource(R.mipmap.fenlei_zhiyou);
                } else if (name.equals("母婴用品")) {
                    hua_img.setImageResource(R.mipmap.muying_2);
                } else {
                    hua_img.setImageResource(R.mipmap.meizhuang_2);
                }

            } else if (scid == 3) {
                if (name.equals("全球精品")) {
                    hua_img.setImageResource(R.mipmap.fenlei_meizhuang);
                } else if (name.equals("母婴用品")) {
                    hua_img.setImageResource(R.mipmap.muying_3);
                } else {
                    hua_img.setImageResource(R.mipmap.meizhuang_3);
                }

            } else if (scid == 4) {
                if (name.equals("全球精品")) {
                    hua_img.setImageResource(R.mipmap.fenlei_shipin);
                } else if (name.equals("母婴用品")) {
                    hua_img.setImageResource(R.mipmap.muying_4);
                } else {
                    hua_img.setImageResource(R.mipmap.meizhuang_4);
                }

            } else if (scid == 5) {
                if (name.equals("全球精品")) {
                    hua_img.setImageResource(R.mipmap.fenlei_shenghuo);
                } else if (name.equals("母婴用品")) {
                    hua_img.setImageResource(R.mipmap.muying_5);
                } else {
                    hua_img.setImageResource(R.mipmap.meizhuang_5);
                }
            } else {
                // Any code outside 1 to 5, including 0 or negatives, reuses the code-5 images.
                if (name.equals("全球精品")) {
                    hua_img.setImageResource(R.mipmap.fenlei_shenghuo);
                } else if (name.equals("母婴用品")) {
                    hua_img.setImageResource(R.mipmap.muying_5);
                } else {
                    hua_img.setImageResource(R.mipmap.meizhuang_5);
                }

            }

            // The pager is looked up last, so any earlier exception leaves it null, and the later
            // calls on it then throw inside viper's catches.
            viewPager = (ViewPagerTransform) itemView.findViewById(R.id.viewpager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //滑片的逻辑
    private void viper() {

        LogUtil.e("测试位置1111111111");

        // With no stored response the goods are requested from the network; otherwise the stored
        // JSON is parsed again and no request is made.
        if (string.equals("")) {


            // Asks for 15 goods of this category, with fixed "tag" and "word" values and the
            // position code as "key".
            Map<String, String> map = new HashMap<String, String>();
            map.put("cid", cid);
            map.put("num", "15");
            map.put("tag", "4");
            map.put("key", "" + typ);
            map.put("word", "1");
            //加载数据,开始滑片
            new BaseHttpUtil().doPost("/api/category/random", map, new HttpPostCallBack() {
                // The response is stored before parsing, so a later bind reuses it even if
                // building the pager fails; only a JSON parse failure clears it so that the next
                // bind fetches again.
                @Override
                public void onSuccess(Object data) {
                    LogUtil.e("结束" + data.toString());
                    string = data.toString();

                    try {

                        JSONObject json = new JSONObject(string);
                        JSONArray goods = json.getJSONArray("data");
                        //判断是否显示
                        if(goods.length()>2){
                            // This path only ever shows the frame. With two or fewer goods it
                            // leaves visibility unchanged, whereas the stored-response path below
                            // hides it.
                            visi.setVisibility(View.VISIBLE);


                            try {
                                viewPager(goods);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        string = "";
                    }


                }


                // Nothing is stored on failure, so string stays empty and the next bind sends the
                // request again.
                @Override
                public void onFailure(int stateCode, String desc) {
                }
            });
        } else {
            try {
                // Parse failures here are ignored and string is kept as it is, so every later bind
                // hits the same failure without refetching.
                JSONObject json = new JSONObject(string);
                JSONArray goods = json.getJSONArray("data");


                //判断是否显示
                if(goods.length()<=2){


                    //隐藏动画
                    visi.setVisibility(View.GONE);
                }else{

                    try {
                        viewPager(goods);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
            }
        }
    }

    //滑片的处理
    private void viewPager(final JSONArray data) {


        // Empty means no page has been built since the constructor cleared the key. Once
        // instantiateItem fills it, this block is skipped and the pager keeps its existing adapter
        // and listener.
        String tan_data = AppPreferences.getString(context, "tan_data" + typ, "");

        if (tan_data.equals("")) {
            LogUtil.e("测试位置222222222");
            // Pager height is half the window width (1080 gives 540 px), with 15 px between pages.
            int heigh2 = DisplayUtil.getWindowWidth((Activity) context) / 2;
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = heigh2;
            viewPager.setLayoutParams(layoutParams);
            viewPager.setPageMargin(15);


            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {


                    // Integer division gives one page per full group of three: 15 goods make 5
                    // pages, while 8 goods make 2 pages and the last 2 goods are not shown; null
                    // data gives 0.
                    return (data != null ? data.length() : 0) / 3;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself, so the identity check is
                    // enough to match a page to its key.
                    return view == object;
                }


                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    // The layout is inflated without a parent and only attached to the container
                    // at the end of this method.
                    final View view = View.inflate(container.getContext(),
                            R.layout.fenlei_quanqiu_gallery, null);

                    //每张图片的宽度
                    int width_h;
                    // Each image is a square whose side is the window width minus dip2px(88),
                    // split three ways: if dip2px returns 264 on a 1080-wide window, the side is
                    // (1080-264)/3 = 272 px.
                    width_h = (DisplayUtil.getWindowWidth((Activity) container.getContext()) - DisplayUtil.dip2px(container.getContext(), 88)) / 3;

                    ViewGroup.LayoutParams layoutParams_img;
                    img1 = (ImageView) view.findViewById(R.id.img1);
                    layoutParams_img = img1.getLayoutParams();
                    layoutParams_img.width = width_h;
                    layoutParams_img.height = layoutParams_img.width;
                    img1.setLayoutParams(layoutParams_img);

                    img2 = (ImageView) view.findViewById(R.id.img2);
                    layoutParams_img = img2.getLayoutParams();
                    layoutParams_img.width = width_h;
                    layoutParams_img.height = layoutParams_img.width;
                    img2.setLayoutParams(layoutParams_img);

                    img3 = (ImageView) view.findViewById(R.id.img3);
                    layoutParams_img = img3.getLayoutParams();
                    layoutParams_img.width = width_h;
                    layoutParams_img.height = layoutParams_img.width;
                    img3.setLayoutParams(layoutParams_img);
                    name1 = (TextView) view.findViewById(R.id.name1);
                    price1 = (TextView) view.findViewById(R.id.price1);
                    kaidian1 = (TextView) view.findViewById(R.id.kaidian1);
                    name2 = (TextView) view.findViewById(R.id.name2);
                    price2 = (TextView) view.findViewById(R.id.price2);
                    kaidian2 = (TextView) view.findViewById(R.id.kaidian2);
                    name3 = (TextView) view.findViewById(R.id.name3);
                    price3 = (TextView) view.findViewById(R.id.price3);
                    kaidian3 = (TextView) view.findViewById(R.id.kaidian3);
                    on1 = (LinearLayout) view.findViewById(R.id.on1);
                    on2 = (LinearLayout) view.findViewById(R.id.on2);
                    on3 = (LinearLayout) view.findViewById(R.id.on3);


                    // Slot index a (0 to 2) selects the views in these lists, so goods b+a go into
                    // slot a.
                    final ArrayList<ImageView> imageViews = new ArrayList<>();
                    imageViews.add(img1);
                    imageViews.add(img2);
                    imageViews.add(img3);
                    final ArrayList<TextView> name = new ArrayList<>();
                    name.add(name1);
                    name.add(name2);
                    name.add(name3);

                    final ArrayList<TextView> price = new ArrayList<>();
                    price.add(price1);
                    price.add(price2);
                    price.add(price3);

                    final ArrayList<TextView> kaidian = new ArrayList<>();
                    kaidian.add(kaidian1);
                    kaidian.add(kaidian2);
                    kaidian.add(kaidian3);

                    final ArrayList<LinearLayout> on = new ArrayList<>();
                    on.add(on1);
                    on.add(on2);
                    on.add(on3);


                    // Writing the response here marks the pager as built for this position code,
                    // and it is rewritten each time a page is created.
                    AppPreferences.putString(context, "tan_data" + typ, string);

                    //加载数据填充
                    LogUtil.e("数据加载填充开始6666666666");

                    //每页填充三条数据,起始下标为position*3
                    int a = 0;
                    // The first index equals position*3: position 2 gives 6, so goods 6, 7 and 8
                    // fill the three slots.
                    int b = (position + 1) * 3 - 3;

                    //填充的逻辑
                    for (int i = b; i < b + 3; i++) {
                        //文字
                        try {
                            // Each field has its own try, so an index past the end of the array or
                            // a missing key leaves just that field as inflated while the other
                            // fields still fill.
                            name.get(a).setText(data.getJSONObject(i).optString("goods_name"));
                        } catch (Exception e) {
                        }

                        //图片
                        try {
                            new BassImageUtil().ImageInitNet(context, data.getJSONObject(i).optString("goods_img"), imageViews.get(a));
                        } catch (Exception e) {
                        }

                        //价格
                        try {
                            // When the stored "shenfen12" value is "1", the price is cleared and
                            // the agent count is shown. Otherwise the price gets a ¥ prefix and is
                            // blanked for the three zero spellings listed, and anname goes in the
                            // second field. If "_daili" is missing, the whole block is skipped for
                            // that slot.
                            String shenfen = AppPreferences.getString(context, "shenfen12", "0");
                            String small_name = "¥" + data.getJSONObject(i).getJSONObject("_daili").optString("price");
                            String dailinum = data.getJSONObject(i).getJSONObject("_daili").optString("dailinum");
                            String annam = data.getJSONObject(i).getJSONObject("_daili").optString("anname");
                            if (shenfen.equals("1")) {
                                price.get(a).setText("");
                                kaidian.get(a).setText("有" + dailinum + "人代理");
                            } else {
                                if (small_name.equals("¥0") || small_name.equals("¥0.00") || small_name.equals("¥0.0")) {
                                    small_name = "";
                                }
                                price.get(a).setText(small_name);
                                kaidian.get(a).setText(annam);
                            }
                        } catch (Exception e) {
                        }


                        // The index is copied for the listener, which reads goods_id only at click
                        // time and opens the detail screen with it as "gid"; any JSON failure
                        // shows a toast.
                        final int finalI = i;
                        on.get(a).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    String goods_id = data.getJSONObject(finalI).optString("goods_id");
                                    Intent themeIntent = new Intent(context, ShangPin_XiangQing.class);
                                    themeIntent.putExtra("gid", goods_id);
                                    context.startActivity(themeIntent);
                                } catch (Exception e) {
                                    ToastUtils.show(context, "请稍候！");
                                }

                            }
                        });

                        // The slot index advances in step with the goods index.
                        a++;
                    }

                    container.addView(view);
                    return view;


                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the page view that instantiateItem added and returned.
                    container.removeView((View) object);
                }
            });

            //滑片的事件处理
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                // flage is reset to 0 on down and set to 1 on any move, so an up with flage still
                // 0 counts as a tap and toasts the current page index. Returning false leaves the
                // event to the pager, so swiping still works.
                private int flage = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            flage = 0;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (flage == 0) {
                                int currentItem = viewPager.getCurrentItem();//获得当前的position
                                Toast.makeText(context, currentItem + "", Toast.LENGTH_LONG).show();
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            flage = 1;
                            break;
                    }

                    return false;
                }
            });

        }


    }


    @Override
    public void bindHolder(Object item) {

        try {
            // The bound item is ignored; the content comes only from cid and typ given to the
            // constructor.
            viper();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bindHolder1(List list1, List list2) {
    }

}
