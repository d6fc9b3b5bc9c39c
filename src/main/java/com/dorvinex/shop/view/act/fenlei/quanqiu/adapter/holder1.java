/*
 * Builds the top row of the category screen: a banner image sized from the screen width and a
 * swipeable grid of subcategories, eight per page, with a circle indicator. All of this work
 * happens in the constructor. Subcategories come from the adapter's list when it has entries.
 * Otherwise a cached JSON string from AppPreferences is drawn first and a POST for the same
 * category refreshes it, and the parsed result replaces the contents of the adapter's list. Each
 * tile opens ShangPin_YuLan with its category id.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu.adapter;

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
import com.dorvinex.shop.model.fenlei_title_info;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.fenlei.viewpager.ViewPager_Title;
import com.dorvinex.shop.view.adapter.Home_adapter.TypeAbstarctViewHolder;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.json.JSONArray;
import org.json.JSONObject;

public class holder1 extends  TypeAbstarctViewHolder{
    /**
     * The same list object the adapter holds; vpjsondata refills it in place.
     */
    private  final ArrayList<fenlei_title_info> title_data;
    private MagicIndicator magicIndicator;
    private ArrayList<String> yl_gid;
    private ImageView fenlei_item1_imgtitle;
    private ViewPager_Title viewPager_two_Title;
    private LinearLayout on1;
    private LinearLayout on2;
    private LinearLayout on3;
    private LinearLayout on4;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    private ImageView img10;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView name4;
    private TextView name5;
    private TextView name6;
    private TextView name7;
    private TextView name8;
    private TextView name9;
    private TextView name10;
    private LinearLayout visi1;
    private LinearLayout visi2;
    private LinearLayout visi3;
    private LinearLayout visi4;
    private LinearLayout visi5;
    private LinearLayout visi6;
    private LinearLayout visi7;
    private LinearLayout visi8;
    private LinearLayout visi9;
    private LinearLayout visi10;
    private ArrayList<ImageView> imageViews;
    /**
     * Rebuilt by each instantiateItem call, so these lists and the img, name and visi fields point
     * at the most recently created page.
     */
    private ArrayList<ImageView> imageView;
    private ArrayList<TextView> textViews;
    private ArrayList<TextView> textView;
    private Context context;
    private String cid;
    private ArrayList<LinearLayout> linearLayouts;
    public holder1(View itemView,String cid,ArrayList<fenlei_title_info> title_data, String img, String name) {
        super(itemView);
        this.cid =cid;
        this.title_data=title_data;
        // get() runs right away, so the field holds the item view's context directly; the width
        // lookup below casts it to Activity, so it must be one.
        context = new WeakReference<Context>(itemView.getContext()).get();


        fenlei_item1_imgtitle = (ImageView)itemView.findViewById(R.id.fenlei_item1_imgtitle);
        //获取屏幕宽度
        int  weightPixels = DisplayUtil.getWindowWidth((Activity) context);
        // The banner height is five fourteenths of the screen width: a screen 1080 px wide gives
        // 1080*5/14 = 385 px. A width of -1 is MATCH_PARENT.
        int  weightPixel = weightPixels*5/14;
        //设置ImageView的高度
        ViewGroup.LayoutParams lp2 = fenlei_item1_imgtitle.getLayoutParams();
        lp2.width  = -1;
        lp2.height = weightPixel;
        fenlei_item1_imgtitle.setLayoutParams(lp2);
        // An empty img picks a fixed image by category name, from two named cases and a fallback.
        // Both img and name must be non-null, since equals is called on them.
        if (img.equals("")){

            if (name.equals("全球精品")) {
                new BassImageUtil().ImageInitNet(context,"http://image.shop.example/data/afficheimg/151212248168435068.png", fenlei_item1_imgtitle);
            }else
                if (name.equals("母婴用品")){

                    new BassImageUtil().ImageInitNet(context,"http://image.shop.example/data/afficheimg/15121223720671602.png",fenlei_item1_imgtitle);
                }else {

                    new BassImageUtil().ImageInitNet(context, "http://image.shop.example/data/afficheimg/15121223720671602.png", fenlei_item1_imgtitle);
                }
        }else{
            new BassImageUtil().ImageInitNet(context,img,fenlei_item1_imgtitle);
        }

        yl_gid = new ArrayList<>();
        viewPager_two_Title = (ViewPager_Title) itemView.findViewById(R.id.viewPager_two_Title);
        magicIndicator = (MagicIndicator) itemView.findViewById(R.id.magic_indicator3);
        try {
            int size=0;
            // A non-empty title list is shown at once; a null or empty one is loaded by recy.
            if (this.title_data!=null)
                size= this.title_data.size();
            if (size>0){
                try {
                    viewPager(title_data);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                recy();
            }




        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void recy(){
        try {
            // The cached string for this cid, if there is one, is drawn first so the grid appears
            // before the request returns.
            final String data=AppPreferences.getString(context,"vpdatachile"+cid,null);
            if (data!=null){
                vpjsondata(data);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("pid", cid);
            // Posts pid = cid. A response equal to the cached string is ignored; any other
            // response is drawn and becomes the new cache. Failures are ignored, which leaves
            // whatever the cache drew.
            new BaseHttpUtil().doPost1("/api/category/child", params, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {
                    LogUtil.d(cid);
                    String string=result.toString();
                    if (!string.equals(data)) {
                        vpjsondata(string);
                    AppPreferences.putString(context,"vpdatachile"+cid,string);}
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
   private void vpjsondata(String s){
        try {
            // A string that is not a JSON array is logged and leaves the pager unchanged.
            JSONArray data = new JSONArray(s);
            ArrayList<fenlei_title_info> list = new ArrayList<>();
            for (int i = 0; i < (data != null ? data.length() : 0); i++) {
                JSONObject jsondata = data.getJSONObject(i);
                String cat_name=jsondata.optString("cat_name");
                String cat_id=jsondata.optString("cat_id");
                String cat_img=jsondata.optString("cat_img");
                // Entries are collected into a fresh list, which then replaces the contents of
                // title_data when the adapter passed one in. Missing fields become empty strings
                // through optString.
                list.add(new fenlei_title_info(cat_name, cat_id, "", cat_img));
            }
            // With no list from the adapter, the fresh list is used on its own.
            if (title_data != null) {
                title_data.clear();
                title_data.addAll(list);
                list = title_data;
            }
            viewPager(list);
        }catch (Exception E){
            LogUtil.d(E.getMessage());
        }
    }
    private void viewPager(final ArrayList<fenlei_title_info> dat) throws Exception {
        int size=0;
        if (dat!=null){
            size = dat.size();
        }
        // Four or fewer entries set the pager to 90dp high; with more entries it keeps its layout
        // height.
        if (size <=4){
            int  weightPixels =DisplayUtil.dip2px(context,90);
            //设置ViewPager的高度
            ViewGroup.LayoutParams lp2 = viewPager_two_Title.getLayoutParams();
            lp2.width  = -1;
            lp2.height = weightPixels;
            viewPager_two_Title.setLayoutParams(lp2);
        }
        viewPager_two_Title.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                int size=0;
                if (dat!=null){
                    size = dat.size();}
                // The page count is the entry count divided by eight, rounded up: 17 entries give
                // 2 with remainder 1, so 3 pages, and 0 entries give 0 pages.
                int  weightPixels2 = size/8;
                int  weightPixels3 = size%8;
                if (weightPixels3<8&&weightPixels3!=0){
                    weightPixels2++;
                }
                return weightPixels2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page inflates a fresh view and gathers its eight slots into textView,
                // imageView and linearLayouts, so slot k shows entry position*8+k.
                View view = View.inflate(container.getContext(), R.layout.title_two_cent2, null);

                textView = new ArrayList<>();
                imageView= new ArrayList<>();
                linearLayouts = new ArrayList<>();
                name1= (TextView) view.findViewById(R.id.name1);
                name2= (TextView) view.findViewById(R.id.name2);
                name3= (TextView) view.findViewById(R.id.name3);
                name4= (TextView) view.findViewById(R.id.name4);
                name6= (TextView) view.findViewById(R.id.name6);
                name7= (TextView) view.findViewById(R.id.name7);
                name8= (TextView) view.findViewById(R.id.name8);
                name9= (TextView) view.findViewById(R.id.name9);
                textView.add(name1);
                textView.add(name2);
                textView.add(name3);
                textView.add(name4);
                textView.add(name6);
                textView.add(name7);
                textView.add(name8);
                textView.add(name9);
                img1 = (ImageView) view.findViewById(R.id.img1);
                img2 = (ImageView) view.findViewById(R.id.img2);
                img3 = (ImageView) view.findViewById(R.id.img3);
                img4 = (ImageView) view.findViewById(R.id.img4);
                img6 = (ImageView) view.findViewById(R.id.img6);
                img7 = (ImageView) view.findViewById(R.id.img7);
                img8 = (ImageView) view.findViewById(R.id.img8);
                img9 = (ImageView) view.findViewById(R.id.img9);
                imageView.add(img1);
                imageView.add(img2);
                imageView.add(img3);
                imageView.add(img4);
                imageView.add(img6);
                imageView.add(img7);
                imageView.add(img8);
                imageView.add(img9);
                visi1= (LinearLayout) view.findViewById(R.id.visi1);
                visi2= (LinearLayout) view.findViewById(R.id.visi2);
                visi3= (LinearLayout) view.findViewById(R.id.visi3);
                visi4= (LinearLayout) view.findViewById(R.id.visi4);
                visi6= (LinearLayout) view.findViewById(R.id.visi6);
                visi7= (LinearLayout) view.findViewById(R.id.visi7);
                visi8= (LinearLayout) view.findViewById(R.id.visi8);
                visi9= (LinearLayout) view.findViewById(R.id.visi9);
                linearLayouts.add(visi1);
                linearLayouts.add(visi2);
                linearLayouts.add(visi3);
                linearLayouts.add(visi4);
                linearLayouts.add(visi6);
                linearLayouts.add(visi7);
                linearLayouts.add(visi8);
                linearLayouts.add(visi9);
                int size=0;
                if (dat!=null){
                    size = dat.size();
                }
                // When this page has fewer than eight entries all slots start hidden, and only the
                // filled ones are shown again.
                if (size<(position+1)*8){
                    linearLayouts.get(0).setVisibility(View.GONE);
                    linearLayouts.get(1).setVisibility(View.GONE);
                    linearLayouts.get(2).setVisibility(View.GONE);
                    linearLayouts.get(3).setVisibility(View.GONE);
                    linearLayouts.get(4).setVisibility(View.GONE);
                    linearLayouts.get(5).setVisibility(View.GONE);
                    linearLayouts.get(6).setVisibility(View.GONE);
                    linearLayouts.get(7).setVisibility(View.GONE);
                }
                int k=0;
                int i =position;
                // j runs from position*8 to position*8+7, so page 1 shows entries 8 to 15. Past
                // the end of dat, get throws, the empty catch skips that slot, and the slot stays
                // hidden.
                for (int j = (i+1)*8-8; j <(i+1)*8-8+8; j++) {

                    try {
                        String cat_name = dat.get(j).getCat_name();
                        // An entry named 更多> gets no text, image or click, but k still advances,
                        // so the entries after it keep their own slots.
                        if (!cat_name.equals("更多>")) {
                            textView.get(k).setText(cat_name);
                            new BassImageUtil().ImageInitNet(context, dat.get(j).getImg(), imageView.get(k));
                            linearLayouts.get(k).setVisibility(View.VISIBLE);

                            // The click copies j into a final local so each slot opens its own
                            // entry. ShangPin_YuLan gets KEY "cid" and VALUE set to that entry's
                            // category id, and any failure shows a toast.
                            final int finalJ = j;
                            linearLayouts.get(k).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                                        String cid=dat.get(finalJ).getCat_id();
                                        intent.putExtra("KEY","cid");
                                        intent.putExtra("VALUE",cid);
                                        context.startActivity(intent);
                                    }catch (Exception e){
                                        ToastUtils.show(context,"请稍等！");
                                    }     }
                            });
                        }
                        k++;
                    } catch (Exception e) {
                    }
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter, because the indicator reads the page count from the adapter.
        initMagicIndicator3();

    }

    /**
     * Content is set in the constructor and by the network callback, so binding does nothing and a
     * reused holder keeps the category it was built with.
     */
    @Override
    public void bindHolder(Object item) {

    }

    @Override
    public void bindHolder1(List first, List second) {

    }
    private void initMagicIndicator3() {
        try {
            CircleNavigator circleNavigator = new CircleNavigator(context);
            // One circle per page. Clicking a circle moves the pager, and ViewPagerHelper keeps
            // the indicator in step with swipes.
            circleNavigator.setCircleCount(viewPager_two_Title.getAdapter().getCount());
            circleNavigator.setCircleColor(Color.DKGRAY);
            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    viewPager_two_Title.setCurrentItem(index);
                }
            });
            magicIndicator.setNavigator(circleNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager_two_Title);
            // One page or none hides the indicator, and so does any exception while setting it up.
            if (viewPager_two_Title.getAdapter().getCount()<=1){
                magicIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            magicIndicator.setVisibility(View.GONE);
        }

    }
 /**
  * Posts cid to /api/category/tags and writes each item's title and goods image into textViews and
  * imageViews at the same index. It then parses the whole response again into newBean. Errors in
  * the first pass are swallowed, while the second pass logs them.
  */
 private void xinpin(){
     HashMap<String, String> params = new HashMap<>();
     params.put("cid", cid);
     new BaseHttpUtil().doPost1("/api/category/tags", params, new HttpPostCallBack() {
         @Override
         public void onSuccess(Object result) {
             String string=result.toString();
             try {

                 JSONObject jsondata = new JSONObject(string);
                 JSONArray data = jsondata.getJSONArray("data");
                 for (int i = 0; i < (data != null ? data.length() : 0); i++) {
                     JSONObject object = data.getJSONObject(i);
                     String title=object.optString("title");
                     textViews.get(i).setText(title);
                     JSONObject goods= object.getJSONObject("goods");
                     String image = goods.optString("image");

                     new BassImageUtil().ImageInitNet(context,image,imageViews.get(i));
                 }
             }catch (Exception e){

             }

             try {
                 Gson gson = new Gson();
                 newBean = new GoodsNewBean();
                 newBean = gson.fromJson(string,GoodsNewBean.class);
             }catch (Exception e){
                 LogUtil.e("xpss--- :"+e.getMessage().toString());
             }
         }

         @Override
         public void onFailure(int code, String msg) {

         }
     });
 }

    /**
     * Set by xinpin from the tags response.
     */
    private GoodsNewBean newBean;

}
