/*
 * Drives one section of the home screen: a banner, a scrolling headline strip, a menu grid, four
 * hot-goods tiles, three activity tiles and an ad image, each turning a tap into an activity
 * launch. The constructor finds the views and wires the menu grid, the activity tiles and the
 * click listeners, using the lists it is given. After that, bindHolder sets the banner's click
 * routing from a list of link strings, and bindHolder1 stores the goods list in data, loads images
 * and texts, and fetches the headlines through getTitle. The tile listeners read data only when
 * tapped, so a tap before bindHolder1 finds it null and shows a wait toast. Banner, ad, headline
 * and activity links all go through the same marker checks (gid-, cid-, keywords=, adminid-), and
 * any link that matches none of them opens a web view.
 */
package com.dorvinex.shop.view.adapter.home2.Home_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.bean.HomeHotTitleBean;
import com.dorvinex.shop.model.menu_info;
import com.dorvinex.shop.model.shouye_netdata_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.time.CountdownView;
import com.dorvinex.shop.view.act.Me.HomeMeWebActivity;
import com.dorvinex.shop.view.act.Me.home_pintuanwebview;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.home_tuijian;
import com.dorvinex.shop.view.adapter.home_recy_Adapter;
import com.dorvinex.shop.view.listener.GlideImageLoader;
import com.dorvinex.shop.view.listener.MarqueeView;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the shared home view-holder base, which requires bindHolder and bindHolder1; the adapter
 * calls them with the banner's link list and with the banner images plus the goods list.
 */
public  class Home_Hot_Holder extends com.dorvinex.shop.view.adapter.Home_adapter.TypeAbstarctViewHolder  {
    public Banner banner;
    private MarqueeView hot_gundong;
    private LinearLayout hot_onck1;
    private TextView hot_title1;
    private TextView hot_title12;
    private ImageView hot_image1;

    private LinearLayout hot_onck2;
    private TextView hot_title21;
    private TextView hot_title22;
    private TextView hot_title23;
    private ImageView hot_image2;

    private LinearLayout hot_onck3;
    private TextView hot_title31;
    private TextView hot_title32;
    private ImageView hot_image3;

    private LinearLayout hot_onck4;
    private TextView hot_title41;
    private TextView hot_title42;
    private TextView offlineLink;
    private ImageView hot_image4;
    private ImageView hot_image5;
    /**
     * Taken from itemView in the constructor and used for every startActivity, toast and
     * preference read; FenXiang casts it to Activity, so sharing works only when the holder is
     * inflated in an Activity.
     */
    private final Context context;
    private RecyclerView home_recy;
    private RelativeLayout hout_rl_title;
    private ImageView home_hot_one;
    private ImageView home_hot_two;
    private ImageView home_hot_three;
    /**
     * Created by FenXiang and then used by share when a board item is tapped; share calls
     * setPlatform on it, so calling share before FenXiang has run throws on a null field.
     */
    private ShareAction shareAction;
    private TextView home_hot_one_title,home_hot_one_info,home_hot_two_title,home_hot_two_info,home_hot_three_title,home_hot_three_info;
    private CountdownView home_txt_time;
    private LinearLayout home_ll_time;
    private int now;
    /**
     * Hot goods from the last bindHolder1 call. Indexes 0 to 3 feed the four tiles, and the tile
     * listeners read it at tap time rather than copying it when they are wired.
     */
    List<shouye_netdata_info.DataBean.HotgoodsBean> data;
    private BassImageUtil bassImageUtil;
    /**
     * Replaced on every successful headline response in getTitle; the marquee listener looks up
     * the tapped position in it, so it always reflects the latest response rather than the one the
     * listener was created with.
     */
    HomeHotTitleBean titleBean;


    /**
     * Wires the menu grid and the three activity tiles from the lists passed here, so those parts
     * stay fixed for the life of the holder. The four hot tiles differ: they read the data field,
     * which bindHolder1 sets later. The haigou list is accepted but not read in this constructor.
     */
    public Home_Hot_Holder(View itemView, final List<menu_info.DataBean> meun_data, List<shouye_netdata_info.DataBean.HaigouBean> haigou, final List<shouye_netdata_info.DataBean.ActivityBean> activityBeans) {
        super(itemView);
        banner = (Banner) itemView.findViewById(R.id.banner2);
        hot_gundong = (MarqueeView) itemView.findViewById(R.id.marqueeView2);
        hot_onck1 = (LinearLayout) itemView.findViewById(R.id.hot_onck21);
        hot_title1 = (TextView) itemView.findViewById(R.id.hot_title21);
        hot_title12 = (TextView) itemView.findViewById(R.id.hot_title212);
        hot_image1 = (ImageView) itemView.findViewById(R.id.hot_image21);

        hot_onck2 = (LinearLayout) itemView.findViewById(R.id.hot_onck22);
        hot_title21 = (TextView) itemView.findViewById(R.id.hot_title221);
        hot_title22 = (TextView) itemView.findViewById(R.id.hot_title222);
        hot_title23 = (TextView) itemView.findViewById(R.id.hot_title223);
        hot_image2 = (ImageView) itemView.findViewById(R.id.hot_image22);

        hot_onck3 = (LinearLayout) itemView.findViewById(R.id.hot_onck23);
        hot_title31 = (TextView) itemView.findViewById(R.id.hot_title231);
        hot_title32 = (TextView) itemView.findViewById(R.id.hot_title232);
        hot_image3 = (ImageView) itemView.findViewById(R.id.hot_image23);

        hot_onck4 = (LinearLayout) itemView.findViewById(R.id.hot_onck24);
        hot_title41 = (TextView) itemView.findViewById(R.id.hot_title241);
        hot_title42 = (TextView) itemView.findViewById(R.id.hot_title242);
        offlineLink= (TextView) itemView.findViewById(R.id.a2);
        hot_image4 = (ImageView) itemView.findViewById(R.id.hot_image24);
        hot_image5 = (ImageView) itemView.findViewById(R.id.hot_img25);
        context = itemView.getContext();
        home_recy = (RecyclerView) itemView.findViewById(R.id.home_recy);

        try {
            // The span count equals the number of menu entries, so all entries share one row. A
            // null meun_data throws here, and the catch leaves the grid with no layout manager and
            // no adapter.
            MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(context, meun_data.size());
            home_recy.setLayoutManager(myGridLayoutManager);
            final home_recy_Adapter home_recy_adapter = new home_recy_Adapter(context, meun_data);
            home_recy.setAdapter(home_recy_adapter);
            home_recy_adapter.setOnItemClickListener(new home_recy_Adapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    // Only the position is used; the label string passed by the adapter is
                    // ignored, and meun2 takes the link from meun_data at that position.
                    meun2(meun_data,position);
                }
            });
        } catch (Exception e) {
        }
        // Passes the relative path "/offline" as the url extra and does not add the domain;
        // home_basewebview receives the bare path.
        offlineLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,home_basewebview.class);
                intent.putExtra("url","/offline");
                context.startActivity(intent);
            }
        });
        hout_rl_title = (RelativeLayout) itemView.findViewById(R.id.hout_rl_title);

        // The four tile listeners are the same apart from the index (0 to 3) they read from data;
        // tile 4 also reads getTag inline inside the intent block.
        hot_onck1.setOnClickListener(new View.OnClickListener() {
            // A field of the listener, not a local, so it keeps its value between taps; it is
            // rebuilt at the start of every tap.
            ArrayList<String> info;
            @Override
            public void onClick(View view) {
                // Builds the six-entry preview list in a fixed order: goods id, name, image, shop
                // name, then getDaili().getPrice() and getDaili().getDailinum(). Appending ""
                // turns a null getter result into the text "null" rather than throwing.
                try {
                    info = new ArrayList<>();
                    String s0 = data.get(0).getGoods_id()+"";
                    String s1 = data.get(0).getGoods_name()+"";
                    String s2 = data.get(0).getImg()+"";
                    String s3 = data.get(0).getShopname()+"";
                    // If getDaili() returns null, this line throws, and the catch below sets info
                    // to null.
                    String s4 = data.get(0).getDaili().getPrice()+"";
                    String s5 = data.get(0).getDaili().getDailinum()+"";
                    info.add(0, s0);
                    info.add(1, s1);
                    info.add(2, s2);
                    info.add(3, s3);
                    info.add(4, s4);
                    info.add(5, s5);
                } catch (Exception e) {
                    // A failed list does not stop the tap: the second block still opens
                    // ShangPin_YuLan, with a null "info" extra.
                    info=null;
                }
                // The screen opens in tag mode, with KEY "tag" and VALUE the item's tag. If data
                // is still null or has no entry at this index, get throws and the wait toast is
                // shown.
                try {
                    String valse=data.get(0).getTag()+"";
                    Intent intent = new Intent(context, ShangPin_YuLan.class);
                    intent.putExtra("KEY", "tag");
                    intent.putExtra("VALUE", valse);
                    intent.putStringArrayListExtra("info", info);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍等！");
                }
            }
        });
        // Same flow as tile 1 but for data index 1; the extras are added in a different order,
        // with the same keys.
        hot_onck2.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> info;
            @Override
            public void onClick(View view) {
                try {
                    info = new ArrayList<>();
                    String s0 = data.get(1).getGoods_id()+"";
                    String s1 = data.get(1).getGoods_name()+"";
                    String s2 = data.get(1).getImg()+"";
                    String s3 = data.get(1).getShopname()+"";
                    String s4 = data.get(1).getDaili().getPrice()+"";
                    String s5 = data.get(1).getDaili().getDailinum()+"";
                    info.add(0, s0);
                    info.add(1, s1);
                    info.add(2, s2);
                    info.add(3, s3);
                    info.add(4, s4);
                    info.add(5, s5);
                } catch (Exception e) {
                    info=null;
                }
                try {
                    String valse=data.get(1).getTag()+"";
                    Intent intent = new Intent(context, ShangPin_YuLan.class);
                    intent.putExtra("KEY", "tag");
                    intent.putStringArrayListExtra("info", info);
                    intent.putExtra("VALUE", valse);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍等！");
                }
            }
        });
        // Same flow as tile 1 for data index 2.
        hot_onck3.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> info;
            @Override
            public void onClick(View view) {
                try {
                    info = new ArrayList<>();
                    String s0 = data.get(2).getGoods_id()+"";
                    String s1 = data.get(2).getGoods_name()+"";
                    String s2 = data.get(2).getImg()+"";
                    String s3 = data.get(2).getShopname()+"";
                    String s4 = data.get(2).getDaili().getPrice()+"";
                    String s5 = data.get(2).getDaili().getDailinum()+"";
                    info.add(0, s0);
                    info.add(1, s1);
                    info.add(2, s2);
                    info.add(3, s3);
                    info.add(4, s4);
                    info.add(5, s5);
                }catch (Exception e) {
                    info=null;
                }try {
                    String valse=data.get(2).getTag()+"";
                    Intent intent = new Intent(context, ShangPin_YuLan.class);
                    intent.putExtra("KEY", "tag");
                    intent.putStringArrayListExtra("info", info);
                    intent.putExtra("VALUE", valse);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍等！");
                }
            }
        });

        // Same flow as tile 1 for data index 3.
        hot_onck4.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> info;
            @Override
            public void onClick(View view) {
                try {
                    info = new ArrayList<>();
                    String s0 = data.get(3).getGoods_id()+"";
                    String s1 = data.get(3).getGoods_name()+"";
                    String s2 = data.get(3).getImg()+"";
                    String s3 = data.get(3).getShopname()+"";
                    String s4 = data.get(3).getDaili().getPrice()+"";
                    String s5 = data.get(3).getDaili().getDailinum()+"";
                    info.add(0, s0);
                    info.add(1, s1);
                    info.add(2, s2);
                    info.add(3, s3);
                    info.add(4, s4);
                    info.add(5, s5);
                } catch (Exception e) {
                    info=null;
                }
                try {
                    Intent intent = new Intent(context, ShangPin_YuLan.class);
                    intent.putExtra("KEY", "tag");
                    intent.putStringArrayListExtra("info", info);
                    // The tag is read here while the extras are built; if it throws, the intent is
                    // not started and the toast is shown.
                    intent.putExtra("VALUE", data.get(3).getTag()+"");
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍等！");
                }
            }
        });
        home_hot_one = (ImageView) itemView.findViewById(R.id.home_hot_one);
        home_hot_two = (ImageView) itemView.findViewById(R.id.home_hot_two);
        home_hot_three = (ImageView) itemView.findViewById(R.id.home_hot_threee);

        home_hot_one_title = (TextView) itemView.findViewById(R.id.home_hot_one_title);
        home_hot_one_info = (TextView) itemView.findViewById(R.id.home_hot_one_info);
        home_hot_two_title = (TextView) itemView.findViewById(R.id.home_hot_two_title);
        home_hot_two_info = (TextView) itemView.findViewById(R.id.home_hot_two_info);
        home_hot_three_title = (TextView) itemView.findViewById(R.id.home_hot_three_title);
        home_hot_three_info = (TextView) itemView.findViewById(R.id.home_hot_three_info);

        // Each activity tile sits in its own try, so a list with only two entries fills the first
        // two tiles and leaves the third with its layout defaults; a null list leaves all three
        // unset.
        try {
            home_hot_one_title.setText(activityBeans.get(0).getTitle());
            home_hot_one_info.setText(activityBeans.get(0).getDes());
            BassImageUtil bassImageUtil=new BassImageUtil();
            bassImageUtil.ImageInitNet(context,activityBeans.get(0).getImage(),home_hot_one);


        } catch (Exception e) {

        }
        try {
            home_hot_two_title.setText(activityBeans.get(1).getTitle());
            home_hot_two_info.setText(activityBeans.get(1).getDes());
            BassImageUtil bassImageUtil=new BassImageUtil();
            bassImageUtil.ImageInitNet(context,activityBeans.get(1).getImage(),home_hot_two);


        } catch (Exception e) {

        }
        try {
            home_hot_three_title.setText(activityBeans.get(2).getTitle());
            home_hot_three_info.setText(activityBeans.get(2).getDes());
            BassImageUtil bassImageUtil=new BassImageUtil();
            bassImageUtil.ImageInitNet(context,activityBeans.get(2).getImage(),home_hot_three);


        } catch (Exception e) {

        }

        // Reads the activity entry at tap time and passes both its url and its title to go, where
        // a non-empty title can change the destination.
        home_hot_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url=activityBeans.get(0).getUrl();
                    go(url,activityBeans.get(0).getTitle());
                } catch (Exception e) {

                }
            }
        });
        home_hot_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url=activityBeans.get(1).getUrl();
                    go(url,activityBeans.get(1).getTitle());
                } catch (Exception e) {

                }
            }
        });
        home_hot_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url=activityBeans.get(2).getUrl();
                    go(url,activityBeans.get(2).getTitle());
                } catch (Exception e) {

                }
            }
        });

        home_txt_time = (CountdownView) itemView.findViewById(R.id.home_cdv_time);

    }
    /**
     * Routes a menu grid tap by the prefix of the entry's url: "share" opens the share board,
     * "http" or "/api" opens a web page, and "tel" opens the service dialog. Every failure is
     * swallowed.
     */
    private void meun2(List<menu_info.DataBean> meun_data,int position) {
        try {
            // Read on every tap, so a domain saved after the grid is built is still used; "www" is
            // the fallback passed to the preference read.
            String domain = AppPreferences.getString(context, "domain12", "www");
            String url=meun_data.get(position).getUrl();
            if (url.startsWith("msg")){
                try {
                    url.substring(url.indexOf("msg=")+4);
                }catch (Exception e){
                    ToastUtils.show(context, "请重试！");
                }
            }else if (url.startsWith("share")){
                // Runs inside this method's try, so a ClassCastException from FenXiang's Activity
                // cast ends here quietly.
                FenXiang();
            }else if ((url.startsWith("http")||url.startsWith("/api")) && !url.endsWith("goods/grouplist.html")){
                // "/api" links are relative to the shop's own domain
                if (url.startsWith("/api")){
                    url=url.substring(url.indexOf("/api")+4);
                    url="http://"+domain+Constants.Http_BaseTwo+url;
                }

                try {
                    // Any link containing Http_BaseTwo followed by "/second" goes to
                    // HomeMeWebActivity. All other web links go to home_basewebview.
                    if (url.contains(Constants.Http_BaseTwo+"/second")){
                        LogUtil.e("home_pt : "+url);
                        Intent intent=new Intent(context, HomeMeWebActivity.class);
                        intent.putExtra("url",url);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, home_basewebview.class);
                        // A url containing "partnermall" is replaced whole by a fixed page, and
                        // zhuce_type "4" is added to the intent.
                        if (url.contains("partnermall")){
                            url="http://www.partnermall.example/index/lookaround.html";
                            intent.putExtra("zhuce_type", "4");
                        }
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }catch (Exception e){

                }

            }else if (url.startsWith("tel")){
                try {
                    // The "tel" part of the url is not read; every tel link opens the same service
                    // dialog.
                    new  MyDlg(context).ShowKefu();
                }catch (Exception e){
                    ToastUtils.show(context, "请稍候！");
                }
            }
            // This check runs after the whole prefix chain; a link ending in goods/grouplist.html
            // opens only home_tuijian. A null url throws at the first startsWith, and the outer
            // catch drops the click silently.
            if (url.endsWith("goods/grouplist.html")){
                Intent intent=new Intent(context,home_tuijian.class);
                intent.putExtra("typ","pintuan");
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }
    /**
     * Maps a menu label to a destination. The first three labels build a web url and fall through
     * to the shared launch at the end. The contact and personal-centre labels start their own
     * screens and return. Any other label shows a toast with the label itself.
     */
    private void meun1(String data) {
        String url;
        try {
            String domain = AppPreferences.getString(context, "domain12", "www");
            if (data.equals("消息中心")){
                url="http://"+domain+Constants.Http_BaseTwo+"/message";
            }else if (data.equals("我要分享")){
                url="http://"+domain+Constants.Http_BaseTwo+"/users/shopCode.html";
            }else if (data.equals("口碑联盟dadsa")) {
                url="http://www.partnermall.example/dadsadsadas";
            }else if (data.equals("联系我们")) {
                try {
                    new  MyDlg(context).ShowKefu();
                }catch (Exception e){
                    ToastUtils.show(context, "请稍候！");
                }
                return;
            }else if (data.equals("个人中心")) {
                try {
                    // AppPreferences.getString is given "www" as its fallback, so this branch
                    // turns on whether that call can return null, which is decided outside this
                    // method.
                    if (domain == null) {
                        Intent intent = new Intent(context, Tomain.class);
                        intent.putExtra("id", "loginnotuse");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Tomain.class);
                        intent.putExtra("id", "users");
                        context.startActivity(intent);

                    }
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }
                return;
            }else {
                ToastUtils.show(context, data);
                return;
            }
            // Reached only by the three url-building branches; the others return first, so url is
            // always assigned by this point.
            Intent intent=new Intent(context,home_basewebview.class);
            if (url.equals("http://www.partnermall.example/dadsadsadas")){
                intent.putExtra("zhuce_type","4");
            }
            intent.putExtra("url",url);
            context.startActivity(intent);
        } catch (Exception e) {

            ToastUtils.show(context, "请稍候！");
        }

    }
    /**
     * Receives the banner's link strings, one for each banner image. The listener captures this
     * list, so a later bind replaces the routing only when it installs a new listener.
     */
    @Override
    public void bindHolder(Object item) {
        try {
            // A non-List item throws a ClassCastException here, and the outer catch leaves the
            // banner with no click listener for this bind.
            final List data = (List) item;
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The position indexes the captured list, so it must line up with the images
                    // passed to bindHolder1. A shorter list throws an unchecked exception here,
                    // outside any inner try.
                    String o= (String) data.get(position);
                    // Group-list links go straight to home_tuijian in "pintuan" mode, before any
                    // marker check.
                    if (o.endsWith("goods/grouplist.html")){
                        Intent intent=new Intent(context,home_tuijian.class);
                        intent.putExtra("typ","pintuan");
                        context.startActivity(intent);
                    }else {
                        String  gid;
                         // The markers are tested in this order. A link containing both "gid-" and
                         // "cid-" goes to goods details.
                         if (o.contains("gid-")){
                            try {
                                // Takes the text between "gid-" and the last ".html":
                                // "goods/gid-123.html" gives "123". Without ".html", lastIndexOf
                                // returns -1, substring throws, and the tap does nothing.
                                gid = o.substring(o.indexOf("gid-") + 4,o.lastIndexOf(".html"));
                                Intent intent = new Intent(context,ShangPin_XiangQing.class);
                                intent.putExtra("gid", gid);
                                context.startActivity(intent);
                            }catch (Exception e){

                            }
                        }
                        else if (o.contains("cid-")){
                            try {
                                // Takes everything after "cid-", so "list/cid-45" gives "45"; any
                                // suffix such as ".html" stays in the value.
                                gid = o.substring(o.indexOf("cid-") + 4);
                                Intent intent = new Intent(context, ShangPin_YuLan.class);
                                intent.putExtra("KEY", "cid");
                                intent.putExtra("VALUE", gid);
                                context.startActivity(intent);
                            }catch (Exception e){

                            }
                        } else if(o.contains("keywords=")){
                            try {
                                // Takes everything after "keywords=", so "search?keywords=tea&p=2"
                                // gives "tea&p=2"; the value is not split at "&".
                                gid = o.substring(o.indexOf("keywords=") + 9);
                                Intent intent = new Intent(context, ShangPin_YuLan.class);
                                intent.putExtra("KEY", "keywords");
                                intent.putExtra("VALUE", gid);
                                context.startActivity(intent);
                            }catch (Exception e){

                            }
                        } else if(o.contains("adminid-")){
                            try {
                                // Takes everything after "adminid-", so "shop/adminid-7" gives
                                // "7".
                                gid = o.substring(o.indexOf("adminid-") + 8);
                                Intent intent = new Intent(context, ShangPin_YuLan.class);
                                intent.putExtra("KEY", "adminid");
                                intent.putExtra("VALUE", gid);
                                context.startActivity(intent);
                            }catch (Exception e){

                            }
                        } else {
                            String domain = AppPreferences.getString(context, "domain12", "www");
                            try {
                                if (!o.startsWith("http")) {
                                    o = "http://" + domain + Constants.Http_BaseTwo + "/" + o;
                                }
                                LogUtil.e(o);
                                Intent intent = new Intent(context, home_basewebview.class);
                                intent.putExtra("url", o);
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Called with the banner images and the hot goods. It stores the goods in data, loads the four
     * tile images, fills the tile texts and the ad image, and starts a new headline request every
     * time it is called.
     */
    @Override
    public void bindHolder1(List images, List goods) {
        bassImageUtil=new BassImageUtil();
        // getTitle is asynchronous and returns before the response arrives; the marquee is filled
        // later in its callback, independent of the work below.
        getTitle();
        // From here on the tile click listeners wired in the constructor see this list; until now
        // their taps fail and show the wait toast.
        data =goods;
        try {
            // A failure to start the banner is swallowed, so the tiles below are still filled.
            banner.setImages(images).setImageLoader(new GlideImageLoader()).start();
        } catch (Exception e) {
        }
        // Each tile image has its own try, so a list of two goods loads tiles 1 and 2 and leaves
        // tiles 3 and 4 with their previous images.
        try {
            String img=data.get(0).getImg();
            bassImageUtil.ImageInitCirBead(context,img,hot_image1,0);
        } catch (Exception e) {
        }
        try {
            String img=data.get(1).getImg();
            bassImageUtil.ImageInitCirBead(context,img,hot_image2,0);
        } catch (Exception e) {
        }
        try {
            String img=data.get(2).getImg();
            bassImageUtil.ImageInitCirBead(context,img,hot_image3,0);
        } catch (Exception e) {
        }
        try {
            String img=data.get(3).getImg();
            bassImageUtil.ImageInitCirBead(context,img,hot_image4,0);
        } catch (Exception e) {
        }

        try {
            String title=data.get(0).getTitle();
            hot_title1.setText(title);
        } catch (Exception e) {
        }
        try {
            String title=data.get(0).getDes();
            hot_title12.setText(title);
        } catch (Exception e) {
        }
        try {
            String title=data.get(1).getTitle();
            hot_title21.setText(title);
        } catch (Exception e) {
        }
        try {
            // Sets the text unconditionally, even to null or empty; the block below sets it again
            // only when the value is non-empty.
            String title=data.get(1).getDes1();
           hot_title22.setText(title);
        } catch (Exception e) {

        }
        // Everything from here to the end of the method sits inside this one try. If item 1 is
        // missing, get(1) throws, and the texts of tiles 2 to 4, the
        // ad image and the ad click listener are all skipped for this bind.
        try {
            String title=data.get(1).getDes1();
            if (title != null && !title.isEmpty()){
                hot_title22.setText(title);
            }
            try {
                String title1=data.get(1).getDes();
                hot_title23.setText(title1);
            } catch (Exception e) {

            }
            try {
                String title1=data.get(2).getTitle();
                hot_title31.setText(title1);
            } catch (Exception e) {

            }
            try {
                String title1=data.get(2).getDes();
                hot_title32.setText(title1);
            } catch (Exception e) {

            }
            try {
                String title1=data.get(3).getTitle();
                hot_title41.setText(title1);
            } catch (Exception e) {

            }
            try {
                String title1=data.get(3).getDes();
                hot_title42.setText(title1);
            } catch (Exception e) {

            }
            try {
                // Read at every bind; "666" is the fallback passed here, and the next line treats
                // it, the empty string and the text "null" as "no ad configured".
                String ad_code=AppPreferences.getString(context,"ad_code","666");
                if (ad_code.equals("666")||ad_code.equals("")||ad_code.equals("null")){
                    BassImageUtil bassImageUtil=new BassImageUtil();
                    // With no ad configured, the image from Constants.hot_img5 is loaded.
                    bassImageUtil.ImageInitNet2(context,Constants.hot_img5,hot_image5);
                }else {
                    BassImageUtil bassImageUtil=new BassImageUtil();
                    bassImageUtil.ImageInitNet2(context,ad_code,hot_image5);

                }
            } catch (Exception e) {
                // Any failure reading or loading the configured ad also falls back to the
                // Constants.hot_img5 image.
                BassImageUtil bassImageUtil=new BassImageUtil();
                bassImageUtil.ImageInitNet2(context,Constants.hot_img5,hot_image5);
            }
            // The listener is replaced on every bind that gets this far. Because the link is read
            // from preferences at tap time, a link saved after the bind is used on the next tap.
            hot_image5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The ad's link is stored separately from its image and uses the same
                        // "666" fallback. A fallback value matches none of the markers and reaches
                        // the web view branch.
                        String o = AppPreferences.getString(context, "ad_link", "666");
                        String gid;
                        // Uses the same marker order and substring rules as the banner listener in
                        // bindHolder: gid-, then cid-, keywords= and adminid-, and otherwise a web
                        // page.
                        if (o.contains("gid-")) {
                            try {
                                gid = o.substring(o.indexOf("gid-") + 4, o.lastIndexOf(".html"));
                                Intent intent = new Intent(context, ShangPin_XiangQing.class);
                                intent.putExtra("gid", gid);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else if (o.contains("cid-")) {
                            try {
                                gid = o.substring(o.indexOf("cid-") + 4);
                                Intent intent = new Intent(context, ShangPin_YuLan.class);
                                intent.putExtra("KEY", "cid");
                                intent.putExtra("VALUE", gid);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else if (o.contains("keywords=")) {
                            try {
                                gid = o.substring(o.indexOf("keywords=") + 9);
                                Intent intent = new Intent(context, ShangPin_YuLan.class);
                                intent.putExtra("KEY", "keywords");
                                intent.putExtra("VALUE", gid);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else if (o.contains("adminid-")) {
                            try {
                                gid = o.substring(o.indexOf("adminid-") + 8);
                                Intent intent = new Intent(context, ShangPin_YuLan.class);
                                intent.putExtra("KEY", "adminid");
                                intent.putExtra("VALUE", gid);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else {
                            String domain = AppPreferences.getString(context, "domain12", "www");
                            try {
                                if (!o.startsWith("http")) {
                                    o = "http://" + domain + Constants.Http_BaseTwo + "/" + o;
                                }
                                LogUtil.e(o);
                                Intent intent = new Intent(context, home_basewebview.class);
                                intent.putExtra("url", o);
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(context, "请稍候！");
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Builds a centered share board with circular icons and no indicator, then sets shareAction.
     * The chosen platform is handed to share, which fills in the page and sends it.
     */
    private  void FenXiang(){
            ShareBoardConfig config = new ShareBoardConfig();
            config.setIndicatorVisibility(false);
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setTitleText("分享到好友");
            // The cast requires the holder's context to be an Activity; otherwise it throws, and
            // because FenXiang is called only from meun2, that method's catch absorbs it.
            shareAction = new ShareAction((Activity) context);
            // The board shows four platforms; the callback maps each tapped platform to a share
            // call with the same SHARE_MEDIA value.
            shareAction.setDisplayList( SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            switch (share_media) {
                                case QQ:

                                    share(SHARE_MEDIA.QQ);
                                    break;
                                case QZONE:
                                    share(SHARE_MEDIA.QZONE);
                                    break;
                                case WEIXIN:
                                    share(SHARE_MEDIA.WEIXIN);
                                    break;
                                case WEIXIN_CIRCLE:
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                    break;
                                case SINA:
                                    share(SHARE_MEDIA.SINA);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).open(config);
    }

    /**
     * Shares the shop's home page. The url, the thumbnail and the shop name are read from
     * preferences at the time of sharing, and the call depends on shareAction being set by
     * FenXiang beforehand.
     */
    public void share(SHARE_MEDIA platForm) {
        String shareImage=AppPreferences.getString(context,"shop_loge12","666");
        String url;
        String domain12=AppPreferences.getString(context,"domain12","无");
        // "无" is the fallback passed to the preference read; when it comes back, the share uses
        // Constants.Http_Base instead of the per-shop domain url.
        if (domain12.equals("无")){
            url=Constants.Http_Base;
        }else {
            url="http://"+domain12+Constants.Http_BaseTwo;
        }
        String shopname12=AppPreferences.getString(context,"shopname12",context.getString(R.string.app_name));


        UMWeb  web = new UMWeb(url);
        UMImage thumb;
        // Only a logo value containing an http or https scheme is loaded as a remote image;
        // anything else, including the "666" fallback, falls back to the launcher icon.
        if (shareImage.contains("http://") || shareImage.contains("https://")){
            thumb =  new UMImage(context, shareImage);
        }else {
            thumb =  new UMImage(context, R.mipmap.ic_launcher);
        }

        web.setTitle(shopname12);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(shopname12);//描述
        // The shop name is used as both title and description; it falls back to the app_name
        // string resource when the preference is unset.
        shareAction.setPlatform(platForm)//传入平台
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Toast.makeText(context, "开始分享", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {


                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The failure toast appends the throwable's message, which can add the
                        // text "null" when there is no message.
                        String message=throwable.getMessage();
                        Toast.makeText(context, "分失败了，再来一次吧！"+message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).withMedia(web)//分享内容
                .share();

    }

    /**
     * Routes a link from an activity tile. When the title is non-empty and matches the flash-sale
     * title, that fixed page opens whatever the link is. Otherwise the link goes through the same
     * group-list check and marker chain used elsewhere, with "category" and "aid-" checks added. A
     * null link throws at its first use, and the tile listener swallows it.
     */
    private void go(String o,String title) {
        String gid;
        // StringUtils.isEmpty decides which branch runs. The two branches differ only in the
        // flash-sale check and in how an "aid-" link is passed on.
        if (StringUtils.isEmpty(title)){
            // Group-list links open home_tuijian in "pintuan" mode before any marker check.
            if (o.endsWith("goods/grouplist.html")){
                Intent intent=new Intent(context,home_tuijian.class);
                intent.putExtra("typ","pintuan");
                context.startActivity(intent);
            }else {

                if (o.contains("gid-")){
                    try {
                        gid = o.substring(o.indexOf("gid-") + 4,o.lastIndexOf(".html"));
                        Intent intent = new Intent(context,ShangPin_XiangQing.class);
                        intent.putExtra("gid", gid);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                }
                else if (o.contains("cid-")){
                    try {
                        gid = o.substring(o.indexOf("cid-") + 4);
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", gid);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                } else if(o.contains("keywords=")){
                    try {
                        gid = o.substring(o.indexOf("keywords=") + 9);
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "keywords");
                        intent.putExtra("VALUE", gid);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                } else if(o.contains("adminid-")){
                    try {
                        gid = o.substring(o.indexOf("adminid-") + 8);
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "adminid");
                        intent.putExtra("VALUE", gid);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                }  else if(o.endsWith("category")){

                    // A link ending in "category" opens the listing in cid mode with VALUE "0",
                    // and no id is parsed from the link.
                    Intent intent = new Intent(context, ShangPin_YuLan.class);
                    intent.putExtra("KEY", "cid");
                    intent.putExtra("VALUE", "0");
                    context.startActivity(intent);
                }
                else if (o.contains("aid-")){
                    // In this empty-title branch an "aid-" link opens the listing in cid mode, not
                    // aid mode, with the number cut at the first dot.
                    try {
                        gid = o.substring(o.indexOf("aid-") + 4);
                        // For "act/aid-9.html", gid is "9.html", the first dot is at index 1, and
                        // str1 is "9". Without a dot, indexOf returns -1, substring throws, and
                        // the tap is dropped.
                        int i = gid.indexOf(".");
                        String  str1= gid.substring(0,i);
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", str1);
                        LogUtil.e("aid- :"+str1);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                } else {
                    // A link that matches nothing is opened in home_basewebview; a link without an
                    // http prefix is first placed under the shop domain and Http_BaseTwo, as in
                    // bindHolder.
                    String domain = AppPreferences.getString(context, "domain12", "www");
                    try {
                        if (!o.startsWith("http")) {
                            o = "http://" + domain + Constants.Http_BaseTwo + "/" + o;
                        }
                        LogUtil.e(o);
                        Intent intent = new Intent(context, home_basewebview.class);
                        intent.putExtra("url", o);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }

            }
        }else {
            // This title always opens home_pintuanwebview on the shop's activitytime page; the
            // tile's own link is ignored.
            if (title.equals("限时购")){
                String domain12=AppPreferences.getString(context,"domain12","www");
                Intent intent=new Intent(context, home_pintuanwebview.class);
                String url="http://"+domain12+Constants.Http_BaseTwo+"/activity/activitytime.html";
                intent.putExtra("url", url);
                context.startActivity(intent);
            }else {
                // From here the routing is the same as the empty-title branch except for "aid-".
                if (o.endsWith("goods/grouplist.html")){
                    Intent intent=new Intent(context,home_tuijian.class);
                    intent.putExtra("typ","pintuan");
                    context.startActivity(intent);
                }else {

                    if (o.contains("gid-")){
                        try {
                            gid = o.substring(o.indexOf("gid-") + 4,o.lastIndexOf(".html"));
                            Intent intent = new Intent(context,ShangPin_XiangQing.class);
                            intent.putExtra("gid", gid);
                            context.startActivity(intent);
                        }catch (Exception e){

                        }
                    }
                    else if (o.contains("cid-")){
                        try {
                            gid = o.substring(o.indexOf("cid-") + 4);
                            Intent intent = new Intent(context, ShangPin_YuLan.class);
                            intent.putExtra("KEY", "cid");
                            intent.putExtra("VALUE", gid);
                            context.startActivity(intent);
                        }catch (Exception e){

                        }
                    } else if(o.contains("keywords=")){
                        try {
                            gid = o.substring(o.indexOf("keywords=") + 9);
                            Intent intent = new Intent(context, ShangPin_YuLan.class);
                            intent.putExtra("KEY", "keywords");
                            intent.putExtra("VALUE", gid);
                            context.startActivity(intent);
                        }catch (Exception e){

                        }
                    } else if(o.contains("adminid-")){
                        try {
                            gid = o.substring(o.indexOf("adminid-") + 8);
                            Intent intent = new Intent(context, ShangPin_YuLan.class);
                            intent.putExtra("KEY", "adminid");
                            intent.putExtra("VALUE", gid);
                            context.startActivity(intent);
                        }catch (Exception e){

                        }
                    }  else if(o.endsWith("category")){
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", "0");
                        context.startActivity(intent);
                    }
                    else if (o.contains("aid-")){
                        // Here the whole remainder after "aid-" is sent with KEY "aid", so
                        // "act/aid-9.html" passes "9.html" unchanged. This differs from the
                        // empty-title branch, which sends KEY "cid".
                        try {
                            gid = o.substring(o.indexOf("aid-") + 4);
                            Intent intent = new Intent(context, ShangPin_YuLan.class);
                            intent.putExtra("KEY", "aid");
                            intent.putExtra("VALUE", gid);
                            LogUtil.e("aid- :"+gid);
                            context.startActivity(intent);
                        }catch (Exception r){
                            LogUtil.d(r.getMessage());
                        }
                    } else {
                        String domain = AppPreferences.getString(context, "domain12", "www");
                        try {
                            if (!o.startsWith("http")) {
                                o = "http://" + domain + Constants.Http_BaseTwo + "/" + o;
                            }
                            LogUtil.e(o);
                            Intent intent = new Intent(context, home_basewebview.class);
                            intent.putExtra("url", o);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }




    }
    /**
     * Posts action "hotnews" to "/api/index" and, on success, fills the marquee with the headline
     * titles and routes a headline tap by its url. On failure nothing changes, so the marquee
     * keeps what it showed before.
     */
    private void getTitle() {

        HashMap news = new HashMap();
        news.put("action", "hotnews");
        BaseHttpUtil baseHttpUtil=new BaseHttpUtil();
        // A new request is made on every bindHolder1 call, so re-binding the holder also
        // re-fetches and restarts the marquee.
        baseHttpUtil.doPost("/api/index", news, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String hot=result.toString();
                // An empty bean is assigned before parsing, so if parsing throws, titleBean is
                // left empty rather than keeping the previous response.
                titleBean=new HomeHotTitleBean();
                try {
                    Gson gson=new Gson();
                    // A Gson parse failure goes to the outer catch, which skips startWithList and
                    // leaves the marquee as it was.
                    titleBean=gson.fromJson(hot,HomeHotTitleBean.class);
                    final List<CharSequence> info = new ArrayList<>();
                    try {
                        if ( titleBean.getData().size()!=0){
                            for (int i=0;i< titleBean.getData().size();i++){
                                String title=titleBean.getData().get(i).getTitle();
                                info.add(title);
                            }
                        }

                    } catch (Exception e) {
                    }
                    // A response with null or empty data reaches this point with an empty list,
                    // because the inner catch has already absorbed any failure in the loop.
                    hot_gundong.startWithList(info);
                    // The click position is used as an index into titleBean's data, in the same
                    // order in which titles were added to info.
                    hot_gundong.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TextView textView) {
                            try {
                                // titleBean is read at tap time, so a tap that comes after a newer
                                // response reads the newer list.
                                String o=  titleBean.getData().get(position).getUrl();
                                // This check is stricter than the ones in go and bindHolder: the
                                // link must end with Http_BaseTwo followed by
                                // "/goods/grouplist.html". A bare "goods/grouplist.html" link
                                // falls through to the marker chain.
                                if (o.endsWith(Constants.Http_BaseTwo+"/goods/grouplist.html")){
                                    Intent intent=new Intent(context,home_tuijian.class);
                                    intent.putExtra("typ","pintuan");
                                    context.startActivity(intent);
                                }else {
                                    String gid;
                                    if (o.contains("gid-")){
                                        try {
                                            gid = o.substring(o.indexOf("gid-") + 4,o.lastIndexOf(".html"));
                                            Intent intent = new Intent(context,ShangPin_XiangQing.class);
                                            intent.putExtra("gid", gid);
                                            context.startActivity(intent);
                                        }catch (Exception e){

                                        }
                                    }
                                    else if (o.contains("cid-")){
                                        try {
                                            gid = o.substring(o.indexOf("cid-") + 4);
                                            Intent intent = new Intent(context, ShangPin_YuLan.class);
                                            intent.putExtra("KEY", "cid");
                                            intent.putExtra("VALUE", gid);
                                            context.startActivity(intent);
                                        }catch (Exception e){

                                        }
                                    } else if(o.contains("keywords=")){
                                        try {
                                            gid = o.substring(o.indexOf("keywords=") + 9);
                                            Intent intent = new Intent(context, ShangPin_YuLan.class);
                                            intent.putExtra("KEY", "keywords");
                                            intent.putExtra("VALUE", gid);
                                            context.startActivity(intent);
                                        }catch (Exception e){

                                        }
                                    } else if(o.contains("adminid-")){
                                        try {
                                            gid = o.substring(o.indexOf("adminid-") + 8);
                                            Intent intent = new Intent(context, ShangPin_YuLan.class);
                                            intent.putExtra("KEY", "adminid");
                                            intent.putExtra("VALUE", gid);
                                            context.startActivity(intent);
                                        }catch (Exception e){

                                        }
                                    } else {
                                        String domain = AppPreferences.getString(context, "domain12", "www");
                                        try {
                                            if (!o.startsWith("http")) {
                                                o = "http://" + domain + Constants.Http_BaseTwo + "/" + o;
                                            }
                                            LogUtil.e(o);
                                            Intent intent = new Intent(context, home_basewebview.class);
                                            intent.putExtra("url", o);
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                } catch (Exception e) {
                }

            }

            // A failed request is ignored; the marquee and the existing titleBean stay as they
            // were.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
