/*
 * Builds the shop's home screen as a support Fragment. onCreateView and initView fire POST
 * requests for the menu grid, the banner ads, the hot-news marquee, the home sections and a paged
 * list of liked goods. Each callback parses its JSON with Gson or org.json, keeps the parsed lists
 * in fields and binds them to views that initView looked up, so the views must exist before the
 * callbacks touch them. Taps on banners, tiles and grid cells mostly pass a link string to go,
 * which picks a target activity by matching markers such as gid-, cid-, keywords=, adminid- and
 * aid-, and otherwise opens a web view on the shop domain stored in AppPreferences. Menu taps go
 * through meun1 or meun2 depending on two stored flags, and the share entry opens the Umeng share
 * board, whose choice ends in share.
 */
package com.dorvinex.shop.view.frag;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.dorvinex.shop.http.HttpStringCallBack;
import com.dorvinex.shop.model.banner_info;
import com.dorvinex.shop.model.bean.HomeAllBean;
import com.dorvinex.shop.model.bean.HomeHotTitleBean;
import com.dorvinex.shop.model.bean.HomeLikeitemBean;
import com.dorvinex.shop.model.menu_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.view.SwipeRefreshView;
import com.dorvinex.shop.view.act.Me.HomeMeWebActivity;
import com.dorvinex.shop.view.act.Me.home_pintuanwebview;
import com.dorvinex.shop.view.act.SaoYiSao;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.home_tuijian;
import com.dorvinex.shop.view.adapter.Home_adapter.HomeDxpzGvAdapter;
import com.dorvinex.shop.view.adapter.Home_adapter.HomeGtsGvAdapter;
import com.dorvinex.shop.view.adapter.Home_adapter.HomeLikeAdapter;
import com.dorvinex.shop.view.adapter.home_recy_Adapter;
import com.dorvinex.shop.view.listener.GlideImageLoader;
import com.dorvinex.shop.view.listener.MarqueeView;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.widget.MyGridView;
import com.dorvinex.shop.widget.SmartScrollView;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clickable views get their own anonymous listeners in initView, initBanner and the init* section
 * methods rather than the fragment-level onClick.
 */
public class Myhome extends Fragment implements View.OnClickListener {

    /**
     * Request code passed with the CAMERA permission request in cameraTask. Because the request is
     * made through ActivityCompat on the host activity, the result is delivered to that activity's
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_PERM = 101;
    public Banner banner;
    protected FrameLayout yincang;
    protected ImageView search;
    protected TextView name;
    protected ImageView fenlei;
    private View rootView;
    private static final String EXTRA_CONTENT = "content";
    /**
     * Banner image sources (each ad_code), kept in the same order as banner_infos so that banner
     * position x shows entry x.
     */
    private ArrayList<String> imgurl;
    /**
     * Link of each banner (each ad_link), parallel to imgurl by index.
     */
    private ArrayList<String> imgur2;
    /**
     * Parsed banner entries; OnBannerClick uses the clicked banner position directly as an index
     * into this list.
     */
    private List<banner_info> banner_infos;
    private SmartScrollView home_sl;
    private MyGridLayoutManager manager;
    private RecyclerView home_recy_new;
    private MarqueeView hot_gundong_new;
    private TextView hot_title1;
    private TextView hot_title12;
    private TextView hot_title21;
    private TextView hot_title22;
    private ImageView home_hot_one;
    private ImageView home_hot_two;
    private ImageView gts_home_hot_one;
    private ImageView gts_home_hot_two;
    private TextView gts_hot_title1;
    private TextView gts_hot_title12;
    private TextView gts_hot_title21;
    private TextView gts_hot_title22;
    private RelativeLayout hout_rl_title;
    private ImageView home_hot_three;
    /**
     * Replaced by a new instance in initBanner; initHotGoods loads the four hot-goods images
     * through whichever instance is current.
     */
    private BassImageUtil bassImageUtil = new BassImageUtil();
    private MyGridView zxpz_gv;
    private MyGridView gts_zxpz_gv;
    private ShareAction shareAction;
    /**
     * Pull-to-refresh container; a pull loads the next page of liked goods rather than reloading
     * the first one.
     */
    private SwipeRefreshView home_srl;
    /**
     * Grid that shows every liked-goods item gathered so far in listBeans.
     */
    private GridView like_recy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment returns the view itself and the framework
        // attaches it to the container.
        rootView = inflater.inflate(R.layout.new_home, container, false);
        // The callback of this request writes into home_recy_new, which initView on the next line
        // assigns.
        getMenuInfo();
        initView(rootView);
        // Sent after initView because initBanner, reached from its callback, uses banner,
        // hot_gundong_new and hot_image5_new.
        getBannnerInfo();
        return rootView;
    }

    /**
     * 1-based page number sent as "p" by initLike. Both the pull-to-refresh path and the
     * scroll-to-bottom path increment it, and no shown path resets it, so each trigger asks for
     * the page after the last one requested.
     */
    private int page = 1;  //用于加载网络请求当前页数数据
    /**
     * Accumulates liked-goods items across pages; initLike appends to it and never clears it, so
     * after page 1 returns 10 items and page 2 returns 10 more the grid holds 20.
     */
    private List<HomeLikeitemBean> listBeans = new ArrayList<>();

    /**
     * Puts the content string into the argument Bundle, which the framework keeps with the
     * fragment across recreation, unlike constructor parameters.
     */
    public static Myhome newInstance(String content) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CONTENT, content);
        Myhome home = new Myhome();
        home.setArguments(arguments);
        return home;
    }

    /**
     * Looks up every view used by the section binders, starts the section request and the first
     * liked-goods page, and wires the refresh, scroll and four hot-goods tile listeners. The
     * lookups come first because all of these callbacks and listeners read the view fields.
     */
    private void initView(View itemView) {
        banner = itemView.findViewById(R.id.banner_new);
        hot_gundong_new = itemView.findViewById(R.id.marqueeView2_new);
        hot_onck1_new = itemView.findViewById(R.id.hot_onck21_new);
        hot_title1_new = itemView.findViewById(R.id.hot_title21_new);
        hot_title12_new = itemView.findViewById(R.id.hot_title212_new);
        hot_image1_new = itemView.findViewById(R.id.hot_image21_new);
        hot_onck2_new = itemView.findViewById(R.id.hot_onck22_new);
        hot_title21_new = itemView.findViewById(R.id.hot_title221_new);
        hot_title22_new = itemView.findViewById(R.id.hot_title222_new);
        hot_title23_new = itemView.findViewById(R.id.hot_title223_new);
        hot_image2_new = itemView.findViewById(R.id.hot_image22_new);
        hot_onck3_new = itemView.findViewById(R.id.hot_onck23_new);
        hot_title31_new = itemView.findViewById(R.id.hot_title231_new);
        hot_title32_new = itemView.findViewById(R.id.hot_title232_new);
        hot_image3_new = itemView.findViewById(R.id.hot_image23_new);
        hot_onck4_new = itemView.findViewById(R.id.hot_onck24_new);
        hot_title41_new = itemView.findViewById(R.id.hot_title241_new);
        hot_title42_new = itemView.findViewById(R.id.hot_title242_new);
        hot_image4_new = itemView.findViewById(R.id.hot_image24_new);
        hot_image5_new = itemView.findViewById(R.id.hot_img25_new);
        home_recy_new = itemView.findViewById(R.id.home_recy_new);
        hout_rl_title = itemView.findViewById(R.id.hout_rl_title);
        home_hot_one_new = itemView.findViewById(R.id.home_hot_one_new);
        home_hot_two_new = itemView.findViewById(R.id.home_hot_two_new);
        home_hot_three_new = itemView.findViewById(R.id.home_hot_threee_new);
        home_hot_one_title_new = itemView.findViewById(R.id.home_hot_one_title_new);
        home_hot_one_info_new = itemView.findViewById(R.id.home_hot_one_info_new);
        home_hot_two_title_new = itemView.findViewById(R.id.home_hot_two_title_new);
        home_hot_two_info_new = itemView.findViewById(R.id.home_hot_two_info_new);
        home_hot_three_title_new = itemView.findViewById(R.id.home_hot_three_title_new);
        home_hot_three_info_new = itemView.findViewById(R.id.home_hot_three_info_new);
        like_recy = itemView.findViewById(R.id.like_recy);
        zxpz_gv = itemView.findViewById(R.id.zxpz_gv);
        hot_title1 = itemView.findViewById(R.id.zxpz_txt_one_title);
        hot_title12 = itemView.findViewById(R.id.zxpz_txt_one_info);
        hot_title21 = itemView.findViewById(R.id.zxpz_txt_two_title);
        hot_title22 = itemView.findViewById(R.id.zxpz_txt_two_info);
        home_hot_one = itemView.findViewById(R.id.zxpz_image_one);
        home_hot_two = itemView.findViewById(R.id.zxpz_image_two);
        gts_zxpz_gv = itemView.findViewById(R.id.home_gv_gts);
        gts_hot_title1 = itemView.findViewById(R.id.gts_txt_one_title);
        gts_hot_title12 = itemView.findViewById(R.id.gts_txt_one_info);
        gts_hot_title21 = itemView.findViewById(R.id.gts_txt_two_title);
        gts_hot_title22 = itemView.findViewById(R.id.gts_txt_two_info);
        gts_home_hot_one = itemView.findViewById(R.id.gts_image_one);
        gts_home_hot_two = itemView.findViewById(R.id.gts_image_two);
        home_sl = itemView.findViewById(R.id.home_scroll);
        home_srl = itemView.findViewById(R.id.home_srl);
        // Started only after the lookups above, since its callback binds the hot, activity, tsg
        // and dxpz sections into those views.
        getAllInfo();
        // Loads page 1; page is still 1 here, so the first pull or scroll to the bottom requests
        // page 2.
        initLike("" + page);
        //下拉时加载下一页
        home_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1200 ms on a new Handler before requesting the next page.
                // setRefreshing(false) runs right after initLike returns, not when its callback
                // fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay; without an
                        // activity the Toast below would have no context.
                        if (getActivity() == null) {
                            return;
                        }
                        // Incremented before the request, so the first pull after the initial load
                        // asks for page 2.
                        page++;
                        initLike("" + page);
                        // The toast shows the new page number, for example 2 after the first pull,
                        // not a count of items received.
                        Toast.makeText(getActivity(), "刷新了" + page + "条数据", Toast.LENGTH_SHORT).show();
                        home_srl.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        home_sl.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {//滑到底部时触发
                // Uses the fragment's shared handler. Reaching the bottom advances the same page
                // counter as a pull, after the same 1200 ms delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        initLike("" + page);
                        home_srl.setRefreshing(false);
                    }

                }, 1200);

            }

            @Override
            public void onScrolledToTop() {//滑到顶部时
                // Scrolling to the top reloads only the home sections through getAllInfo; the
                // liked-goods list and the page counter are left as they are.
                getAllInfo();
                home_srl.setRefreshing(false);
            }

        });
        // The first hot-goods tile maps to new_hot2_data index 0; the other three tiles repeat
        // this listener for indexes 1, 2 and 3.
        hot_onck1_new.setOnClickListener(new View.OnClickListener() {
            // Held as a field of the anonymous listener and rebuilt on every click, so a tap never
            // reuses the list from an earlier tap.
            ArrayList<String> info;

            @Override
            public void onClick(View view) {
                // Builds a six-entry list in a fixed order: goods id, name, image, shop name,
                // price and the getDaili number. Concatenating with "" turns a null value into the
                // text "null" instead of throwing.
                try {
                    info = new ArrayList<>();
                    String gid = new_hot2_data.get(0).getGoods_id() + "";
                    String title = new_hot2_data.get(0).getGoods_name() + "";
                    String img = new_hot2_data.get(0).getImg() + "";
                    String shopName = new_hot2_data.get(0).getShopname() + "";
                    String jiage = new_hot2_data.get(0).getDaili().getPrice() + "";
                    String dailiNum = new_hot2_data.get(0).getDaili().getDailinum() + "";
                    info.add(0, gid);
                    info.add(1, title);
                    info.add(2, img);
                    info.add(3, shopName);
                    info.add(4, jiage);
                    info.add(5, dailiNum);

                } catch (Exception e) {
                    // Any failure while reading (no data yet, too few items, or a null getDaili)
                    // sends a null "info" extra, while the second block below can still start the
                    // activity.
                    info = null;
                }
                // A separate try, so navigation still happens when only the info list failed. If
                // new_hot2_data is null or shorter than the index, the user gets a wait toast
                // instead.
                try {
                    String tag = new_hot2_data.get(0).getTag() + "";
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    // KEY and VALUE name the filter and its value, the same extra pair that go
                    // sends for cid, keywords and adminid.
                    intent.putExtra("KEY", "tag");
                    intent.putExtra("VALUE", tag);
                    intent.putStringArrayListExtra("info", info);
                    getActivity().startActivity(intent);
                } catch (Exception eeeee) {
                    ToastUtils.show(getActivity(), "请稍等！");
                }
            }
        });
        // Same as the first tile but for new_hot2_data index 1.
        hot_onck2_new.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> info;

            @Override
            public void onClick(View view) {
                try {
                    info = new ArrayList<>();
                    String gid = new_hot2_data.get(1).getGoods_id() + "";
                    String title = new_hot2_data.get(1).getGoods_name() + "";
                    String img = new_hot2_data.get(1).getImg() + "";
                    String shopName = new_hot2_data.get(1).getShopname() + "";
                    String jiage = new_hot2_data.get(1).getDaili().getPrice() + "";
                    String dailiNum = new_hot2_data.get(1).getDaili().getDailinum() + "";
                    info.add(0, gid);
                    info.add(1, title);
                    info.add(2, img);
                    info.add(3, shopName);
                    info.add(4, jiage);
                    info.add(5, dailiNum);

                } catch (Exception e) {
                    info = null;
                }
                try {
                    String tag = new_hot2_data.get(1).getTag() + "";
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    intent.putExtra("KEY", "tag");
                    intent.putStringArrayListExtra("info", info);
                    intent.putExtra("VALUE", tag);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "请稍等！");
                }
            }
        });
        // Same as the first tile but for new_hot2_data index 2.
        hot_onck3_new.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> info;

            @Override
            public void onClick(View view) {
                try {
                    info = new ArrayList<>();
                    String gid = new_hot2_data.get(2).getGoods_id() + "";
                    String title = new_hot2_data.get(2).getGoods_name() + "";
                    String img = new_hot2_data.get(2).getImg() + "";
                    String shopName = new_hot2_data.get(2).getShopname() + "";
                    String jiage = new_hot2_data.get(2).getDaili().getPrice() + "";
                    String dailiNum = new_hot2_data.get(2).getDaili().getDailinum() + "";
                    info.add(0, gid);
                    info.add(1, title);
                    info.add(2, img);
                    info.add(3, shopName);
                    info.add(4, jiage);
                    info.add(5, dailiNum);

                } catch (Exception e) {
                    info = null;
                }
                try {
                    String tag = new_hot2_data.get(2).getTag() + "";
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    intent.putExtra("KEY", "tag");
                    intent.putStringArrayListExtra("info", info);
                    intent.putExtra("VALUE", tag);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "请稍等！");
                }
            }
        });
        // Same as the first tile but for new_hot2_data index 3; here the tag is read while the
        // Intent is built, so a missing item also falls into the wait toast.
        hot_onck4_new.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> info;

            @Override
            public void onClick(View view) {
                try {
                    info = new ArrayList<>();
                    String gid = new_hot2_data.get(3).getGoods_id() + "";
                    String title = new_hot2_data.get(3).getGoods_name() + "";
                    String img = new_hot2_data.get(3).getImg() + "";
                    String shopName = new_hot2_data.get(3).getShopname() + "";
                    String jiage = new_hot2_data.get(3).getDaili().getPrice() + "";
                    String dailiNum = new_hot2_data.get(3).getDaili().getDailinum() + "";
                    info.add(0, gid);
                    info.add(1, title);
                    info.add(2, img);
                    info.add(3, shopName);
                    info.add(4, jiage);
                    info.add(5, dailiNum);

                } catch (Exception e) {
                    info = null;
                }
                try {
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    intent.putExtra("KEY", "tag");
                    intent.putStringArrayListExtra("info", info);
                    intent.putExtra("VALUE", new_hot2_data.get(3).getTag() + "");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "请稍等！");
                }
            }
        });
    }


    /**
     * Required by View.OnClickListener; no view in this fragment registers the fragment itself as
     * its listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Starts SaoYiSao with typ, cookie and url extras only if CAMERA is already granted. Otherwise
     * it only requests the permission and returns, so the caller has to invoke it again after the
     * grant. Exceptions, such as the fragment having no activity, are swallowed.
     */
    public void cameraTask(String typ, String cookie, String url) {
        try {
            String[] perms = {Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), perms, REQUEST_CAMERA_PERM);
            } else {
                Intent intent = new Intent(getContext(), SaoYiSao.class);
                intent.putExtra("typ", typ);
                intent.putExtra("cookie", cookie);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Kept in a field; it is created anew on each koubei_cookie call that finds a stored cookie.
     */
    private BaseHttpUtil sao_baseHttpUtil;

    /**
     * Reads the stored domain and cookie. With no cookie it asks the host Tomain activity to log
     * in. Otherwise it performs a GET with the cookie, and on status "1" passes the returned data
     * as the cookie to cameraTask with typ "yhzzjs".
     */
    private void koubei_cookie() {
        String domain = AppPreferences.getString(getContext(), "domain12", "www");
        String cookie12 = AppPreferences.getString(getContext(), "cookie12", "null");
        // "null" is the default passed above, so a missing cookie and a stored literal "null" are
        // treated the same way.
        if (cookie12.equals("null")) {
            // The cast requires the host to be Tomain; any other activity throws
            // ClassCastException, and this method does not catch it.
            Tomain activity = (Tomain) getActivity();
            activity.gologin();
        } else {
            LogUtil.e(domain);
            sao_baseHttpUtil = new BaseHttpUtil();
            // The host is built from the stored domain12 value used as a subdomain, with "www"
            // when none is stored.
            sao_baseHttpUtil.doGet1("http://" + domain + ".mall.example/api/loginnotuse/koubei", cookie12, null, new HttpStringCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String s = result.toString();
                    LogUtil.e(s);
                    try {
                        JSONObject jsObj = new JSONObject(s);
                        // Only status "1" continues; other statuses, parse errors and onFailure
                        // end without any message to the user.
                        if (jsObj.optString("status").equals("1")) {
                            String data = jsObj.optString("data");
                            cameraTask("yhzzjs", data, "");
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * Routes link o to a screen; s is an optional title. With an empty s (per
     * StringUtils.isEmpty), the first matching pattern wins, in this order: group-list page, gid-,
     * cid-, keywords=, adminid-, a trailing "category", aid-, and finally a web view. A non-empty
     * s equal to the single fixed title opens the timed-activity web page; any other title falls
     * back to the same routing.
     */
    private void go(String o, String s) {
        if (StringUtils.isEmpty(s)) {
            // Checked before the marker tests, so the group-list page opens home_tuijian with typ
            // "pintuan" even if the link also contains a marker.
            if (o.endsWith("goods/grouplist.html")) {
                Intent intent = new Intent(getActivity(), home_tuijian.class);
                intent.putExtra("typ", "pintuan");
                getActivity().startActivity(intent);
            } else if (o.contains("gid-")) {
                try {
                    // Takes the text between "gid-" and the last ".html": "goods/gid-123.html"
                    // gives "123". Without ".html", lastIndexOf returns -1, substring throws, and
                    // the catch leaves the tap without effect.
                    String gid = o.substring(o.indexOf("gid-") + 4, o.lastIndexOf(".html"));
                    Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                    intent.putExtra("gid", gid);
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }

            } else if (o.contains("cid-")) {
                try {
                    // Keeps everything after "cid-" to the end, with no suffix removed:
                    // "list/cid-45" gives "45", but "cid-45.html" gives "45.html".
                    String cid = o.substring(o.indexOf("cid-") + 4);
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    intent.putExtra("KEY", "cid");
                    intent.putExtra("VALUE", cid);
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }
            } else if (o.contains("keywords=")) {
                try {
                    // 9 is the length of "keywords=": "search?keywords=tea" gives "tea", along
                    // with any parameters that follow it.
                    String cid = o.substring(o.indexOf("keywords=") + 9);
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    intent.putExtra("KEY", "keywords");
                    intent.putExtra("VALUE", cid);
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }
            } else if (o.contains("adminid-")) {
                try {
                    // 8 is the length of "adminid-"; the rest of the link to its end becomes the
                    // value.
                    String cid = o.substring(o.indexOf("adminid-") + 8);
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    intent.putExtra("KEY", "adminid");
                    intent.putExtra("VALUE", cid);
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
                    // Keeps the text from after "aid-" up to the first dot: "x/aid-7.html" gives
                    // "7". With no dot, indexOf returns -1, substring(0, -1) throws, and the catch
                    // does nothing.
                    String temp = o.substring(o.indexOf("aid-") + 4);
                    int s1 = temp.indexOf(".");
                    String aid = temp.substring(0, s1);
                    Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                    intent.putExtra("KEY", "cid");
                    intent.putExtra("VALUE", aid);
                    LogUtil.e("aid- :" + aid);
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }

            } else {
                String domain = AppPreferences.getString(getActivity(), "domain12", "www");
                try {
                    // Relative links get the http scheme and the stored domain12 subdomain of the
                    // shop host. Links starting with https also pass startsWith("http") and are
                    // kept as they are.
                    if (!o.startsWith("http")) {
                        o = "http://" + domain + ".mall.example/" + o;
                    }
                    LogUtil.e(o);
                    Intent intent = new Intent(getActivity(), home_basewebview.class);
                    intent.putExtra("url", o);
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }

            }

        } else {
            // The one fixed title that bypasses the link entirely and opens the timed-activity
            // page in home_pintuanwebview.
            if (s.equals("限时购")) {
                String domain12 = AppPreferences.getString(getActivity(), "domain12", "www");
                Intent intent = new Intent(getActivity(), home_pintuanwebview.class);
                String url = "http://" + domain12 + ".mall.example/activity/activitytime.html";
                intent.putExtra("url", url);
                getActivity().startActivity(intent);
            } else {
                // Every other non-empty title uses the same pattern routing as the empty-title
                // branch above.
                if (o.endsWith("goods/grouplist.html")) {
                    Intent intent = new Intent(getActivity(), home_tuijian.class);
                    intent.putExtra("typ", "pintuan");
                    getActivity().startActivity(intent);
                } else if (o.contains("gid-")) {
                    try {
                        String gid = o.substring(o.indexOf("gid-") + 4, o.lastIndexOf(".html"));
                        Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                        intent.putExtra("gid", gid);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }

                } else if (o.contains("cid-")) {
                    try {
                        String cid = o.substring(o.indexOf("cid-") + 4);
                        Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", cid);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                } else if (o.contains("keywords=")) {
                    try {
                        String cid = o.substring(o.indexOf("keywords=") + 9);
                        Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                        intent.putExtra("KEY", "keywords");
                        intent.putExtra("VALUE", cid);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                } else if (o.contains("adminid-")) {
                    try {
                        String cid = o.substring(o.indexOf("adminid-") + 8);
                        Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                        intent.putExtra("KEY", "adminid");
                        intent.putExtra("VALUE", cid);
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
                        String temp = o.substring(o.indexOf("aid-") + 4);
                        int s1 = temp.indexOf(".");
                        String aid = temp.substring(0, s1);
                        Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", aid);
                        LogUtil.e("aid- :" + aid);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    String domain = AppPreferences.getString(getActivity(), "domain12", "www");
                    try {
                        if (!o.startsWith("http")) {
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
        }
    }

    /**
     * Requests the "ad" action. Only when msg matches the fixed success text does it parse the
     * data into banner_infos, cache the raw data string under "data2", build the parallel image
     * and link lists, and call initBanner. On failure or any other msg, initBanner is never
     * called, so the marquee, banner and single ad image stay unbound.
     */
    private void getBannnerInfo() {
        HashMap<Object, Object> Banner_map = new HashMap<>();
        Banner_map.put("action", "ad");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/index", Banner_map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String baner = result.toString();
                try {
                    JSONObject jsObj = new JSONObject(baner);
                    if (jsObj.optString("msg").equals("成功")) {
                        String data = jsObj.optString("data");
                        banner_infos = banner_info.fromJSONS(data);
                        AppPreferences.putString(getContext(), "data2", data);
                        imgurl = new ArrayList<>();
                        imgur2 = new ArrayList<>();
                        // Position x of both lists comes from banner_infos entry x, which keeps
                        // banner clicks and images aligned.
                        for (int x = 0; x < banner_infos.size(); x++) {
                            String image_url = banner_infos.get(x).getAd_code();
                            imgurl.add(image_url);
                            String image_ur = banner_infos.get(x).getAd_link();
                            imgur2.add(image_ur);
                        }
                        initBanner();
                    }

                } catch (Exception E) {
                    // getMessage can be null, so building the log text may throw; the inner try
                    // keeps that from escaping the callback.
                    try {
                        LogUtil.e("EEEEE ad : " + E.getMessage().toString());
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Starts the marquee with default lines or known titles, loads the banner images and the
     * single ad image, and wires their click handlers. getTitle is only sent here, so on the first
     * run titleBean is still null and the defaults are shown until getTitle's callback restarts
     * the marquee with the server titles.
     */
    private void initBanner() {
        getTitle();
        bassImageUtil = new BassImageUtil();
        ArrayList<CharSequence> list = new ArrayList<>();
        try {
            // On the first run titleBean is null, so this throws and the catch supplies the same
            // two default lines as an empty list would.
            if (titleBean.getData().size() == 0) {
                list.add("每日精选千款好货！");
                list.add("奢品抄底促！");
            } else {
                for (int x = 0; x < titleBean.getData().size(); x++)
                    list.add(titleBean.getData().get(x).getTitle());
            }
        } catch (Exception e) {
            list.add("每日精选千款好货！");
            list.add("奢品抄底促！");
        }
        hot_gundong_new.startWithList(list);
        // position indexes the server title list. While the default lines are shown, titleBean is
        // null or empty and the outer catch turns the tap into nothing.
        hot_gundong_new.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                try {
                    String o = titleBean.getData().get(position).getUrl();
                    // Routing here matches go except that the group-list test needs the shop host
                    // before goods/grouplist.html and there are no "category" or aid- branches.
                    if (o.endsWith(".mall.example/goods/grouplist.html")) {
                        Intent intent = new Intent(getActivity(), home_tuijian.class);
                        intent.putExtra("typ", "pintuan");
                        getActivity().startActivity(intent);
                    } else if (o.contains("gid-")) {
                        try {
                            String gid = o.substring(o.indexOf("gid-") + 4, o.lastIndexOf(".html"));
                            Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", gid);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {

                        }

                    } else if (o.contains("cid-")) {
                        try {
                            String cid = o.substring(o.indexOf("cid-") + 4);
                            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                            intent.putExtra("KEY", "cid");
                            intent.putExtra("VALUE", cid);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else if (o.contains("keywords=")) {
                        try {
                            String cid = o.substring(o.indexOf("keywords=") + 9);
                            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                            intent.putExtra("KEY", "keywords");
                            intent.putExtra("VALUE", cid);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else if (o.contains("adminid-")) {
                        try {
                            String cid = o.substring(o.indexOf("adminid-") + 8);
                            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                            intent.putExtra("KEY", "adminid");
                            intent.putExtra("VALUE", cid);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else {
                        String domain = AppPreferences.getString(getActivity(), "domain12", "www");
                        try {
                            if (!o.startsWith("http")) {
                                o = "http://" + domain + ".mall.example/" + o;
                            }
                            LogUtil.e(o);
                            Intent intent = new Intent(getActivity(), home_basewebview.class);
                            intent.putExtra("url", o);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {

                        }

                    }
                } catch (Exception e) {

                }

            }
        });
        try {
            // Images load through the Banner builder chain with GlideImageLoader; a null imgurl or
            // a loader error is swallowed, leaving the banner empty.
            banner.setImages(imgurl).setImageLoader(new GlideImageLoader()).start();
        } catch (Exception e) {

        }
        try {
            // "666" is only the default returned when ad_code is not stored; it, an empty value
            // and the text "null" all fall back to Constants.hot_img5.
            String ad_code = AppPreferences.getString(getActivity(), "ad_code", "666");
            if (ad_code.equals("666") || ad_code.equals("") || ad_code.equals("null")) {
                new BassImageUtil().ImageInitNet2(getActivity(), Constants.hot_img5, hot_image5_new);
            } else {
                new BassImageUtil().ImageInitNet2(getActivity(), ad_code, hot_image5_new);
            }
        } catch (Exception e) {
            // If even the fallback image fails, the return skips the listeners below, so neither
            // hot_image5_new nor the banner responds to taps.
            try {
                new BassImageUtil().ImageInitNet2(getActivity(), Constants.hot_img5, hot_image5_new);
            } catch (Exception e2) {
                return;
            }
        }
        try {
            hot_image5_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // ad_link is read at tap time, so a value saved after binding applies to
                        // the next tap. The default "666" contains no marker and so ends in the
                        // web-view branch with the domain prefix.
                        String o = AppPreferences.getString(getActivity(), "ad_link", "666");
                        // Same marker routing as go, minus the group-list, "category" and aid-
                        // cases.
                        if (o.contains("gid-")) {
                            try {
                                String gid = o.substring(o.indexOf("gid-") + 4, o.lastIndexOf(".html"));
                                Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                                intent.putExtra("gid", gid);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {

                            }

                        } else if (o.contains("cid-")) {
                            try {
                                String cid = o.substring(o.indexOf("cid-") + 4);
                                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                                intent.putExtra("KEY", "cid");
                                intent.putExtra("VALUE", cid);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else if (o.contains("keywords=")) {
                            try {
                                String cid = o.substring(o.indexOf("keywords=") + 9);
                                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                                intent.putExtra("KEY", "keywords");
                                intent.putExtra("VALUE", cid);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else if (o.contains("adminid-")) {
                            try {
                                String cid = o.substring(o.indexOf("adminid-") + 8);
                                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                                intent.putExtra("KEY", "adminid");
                                intent.putExtra("VALUE", cid);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else {
                            String domain = AppPreferences.getString(getActivity(), "domain12", "www");
                            try {
                                if (!o.startsWith("http")) {
                                    o = "http://" + domain + ".mall.example/" + o;
                                }
                                LogUtil.e(o);
                                Intent intent = new Intent(getActivity(), home_basewebview.class);
                                intent.putExtra("url", o);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(getActivity(), "请稍候！");
                    }

                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Banner position indexes banner_infos directly; the empty title makes go use
                    // pattern routing only.
                    String o = banner_infos.get(position).getAd_link();
                    go(o, "");
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; the scroll-to-bottom path
     * posts its delayed page load through it.
     */
    Handler handler = new Handler();
    private TextView home_hot_one_title_new;
    private TextView home_hot_one_info_new;
    private TextView home_hot_two_title_new;
    private TextView home_hot_two_info_new;
    private TextView home_hot_three_title_new;
    private TextView home_hot_three_info_new;
    private ImageView home_hot_one_new;
    private ImageView home_hot_two_new;
    private ImageView home_hot_three_new;
    private TextView hot_title1_new;
    private TextView hot_title12_new;
    private TextView hot_title21_new;
    private TextView hot_title22_new;
    private TextView hot_title23_new;
    private ImageView hot_image1_new;
    private ImageView hot_image2_new;
    private ImageView hot_image3_new;
    private TextView hot_title31_new;
    private TextView hot_title32_new;
    private TextView hot_title41_new;
    private TextView hot_title42_new;
    private ImageView hot_image4_new;
    private ImageView hot_image5_new;
    private LinearLayout hot_onck1_new;
    private LinearLayout hot_onck2_new;
    private LinearLayout hot_onck3_new;
    private LinearLayout hot_onck4_new;
    /**
     * Menu entries from getMenuInfo; set to null when that request fails or its response cannot be
     * parsed.
     */
    List<menu_info.DataBean> new_meun_data;
    /**
     * Activity tiles from getAllInfo; indexes 0 to 2 feed the three activity tiles and their click
     * handlers.
     */
    List<HomeAllBean.DataBean.ActivityBean> new_activityBeans;
    private HomeDxpzGvAdapter dxpzGvAdapter;
    private List<HomeAllBean.DataBean.HaigouBean> new_haigou2_data;
    private HomeGtsGvAdapter gtsGvAdapter;
    /**
     * Set only by getTitle's callback. initBanner and the marquee click read it, and both tolerate
     * it being null.
     */
    HomeHotTitleBean titleBean;

    /**
     * Posts the "hotnews" action. On success, titleBean is first replaced by an empty bean, so a
     * failed parse leaves that empty bean rather than the previous one. The marquee restarts only
     * when at least one title arrives, so an empty reply keeps the default lines.
     */
    private void getTitle() {
        HashMap<Object, Object> hot = new HashMap<>();
        hot.put("action", "hotnews");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/index", hot, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String hot = result.toString();
                titleBean = new HomeHotTitleBean();
                try {
                    Gson gson = new Gson();
                    titleBean = gson.fromJson(hot, HomeHotTitleBean.class);
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (int x = 0; x < titleBean.getData().size(); x++)
                        list.add(titleBean.getData().get(x).getTitle());
                    if (list.size() > 0) {
                        hot_gundong_new.startWithList(list);
                    }
                } catch (Exception E) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Routes a menu tap by the prefix of the item's url. "share" opens the share board. "http" or
     * "/api" links open a web view, except the "/second" pages, which open HomeMeWebActivity.
     * "tel" dials a fixed number whatever the rest of the url says. Any exception, such as a bad
     * position or a null url, is swallowed.
     */
    private void meun2(List<menu_info.DataBean> list, int position) {
        try {
            String domain = AppPreferences.getString(getActivity(), "domain12", "www");
            String url = list.get(position).getUrl();
            if (url.startsWith("msg")) {
                try {
                    String meg = url.substring(url.indexOf("msg=") + 4);
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "请重试！");
                }
            } else if (url.startsWith("share")) {
                FenXiang();
            } else if (url.startsWith("http") || url.startsWith("/api")) {
                if (url.startsWith("/api")) {
                    // Strips everything up to and including the first "/api" and prefixes the shop
                    // host: "/api/goods/list" becomes "/goods/list" on the domain12 subdomain.
                    url = url.substring(url.indexOf("/api") + "/api".length());
                    url = "http://" + domain + ".mall.example" + url;
                }
                if (url.contains(".mall.example/second")) {
                    LogUtil.e("home_pt : " + url);
                    Intent intent = new Intent(getActivity(), HomeMeWebActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), home_basewebview.class);
                    // Links containing "partner-union" do not open a web view; they start Tomain
                    // and finish the current host activity.
                    if (url.contains("partner-union")) {
                        intent.putExtra("zhuce_type", "4");
                        Intent inten = new Intent(getActivity(), Tomain.class);
                        getActivity().startActivity(inten);
                        getActivity().finish();
                    } else {
                        intent.putExtra("url", url);
                        getActivity().startActivity(intent);
                    }
                }

            } else if (url.startsWith("tel")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "4001234567");
                    intent.setData(data);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "请稍候！");
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps the tapped menu label to an action. Three fixed labels set a url for the shared
     * web-view tail, one dials a fixed number, one opens Tomain with an "id" extra, and any other
     * label is shown back as a toast.
     */
    private void meun1(String data) {
        try {
            String url;
            String domain = AppPreferences.getString(getActivity(), "domain12", "www");
            if (data.equals("消息中心")) {
                url = "http://" + domain + ".mall.example/message";

            } else if (data.equals("我要分享")) {
                url = "http://" + domain + ".mall.example/users/shopCode.html";
            } else if (data.equals("口碑联盟")) {
                url = "http://www.partner-union.example/dadsadsadas";
            } else if (data.equals("联系我们")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data1 = Uri.parse("tel:" + "4001234567");
                    intent.setData(data1);
                    getActivity().startActivity(intent);
                    // Each branch that does not assign url returns, which Java's
                    // definite-assignment rule requires before url is read below.
                    return;
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "请稍候！");
                    return;
                }

            } else if (data.equals("个人中心")) {
                try {
                    // domain comes from getString with the default "www", so the "loginnotuse"
                    // branch is taken only if that call returns null.
                    if (domain == null) {
                        Intent intent = new Intent(getActivity(), Tomain.class);
                        intent.putExtra("id", "loginnotuse");
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), Tomain.class);
                        intent.putExtra("id", "users");
                        getActivity().startActivity(intent);
                    }
                    return;
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "请稍候！");
                    return;
                }

            } else {
                ToastUtils.show(getActivity(), data);
                return;
            }

            // Shared tail for the three url labels; the zhuce_type "4" extra is added only for the
            // external partner url.
            Intent intent = new Intent(getActivity(), home_basewebview.class);
            if (url.equals("http://www.partner-union.example/dadsadsadas")) {
                intent.putExtra("zhuce_type", "4");
            }
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "请稍候！");
        }

    }

    /**
     * Creates shareAction and opens a centered share board with circular icons, showing QQ, QZone,
     * WeChat and WeChat Moments. The chosen platform is passed to share, which reuses the
     * shareAction created here, so share must run after this method.
     */
    private void FenXiang() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleText("分享到好友");
        shareAction = new ShareAction(getActivity());
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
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
     * Shares a web link to the stored shop, or to Constants.Http_Base when domain12 holds the
     * fixed default marker. Title and description are both the stored shop name, defaulting to
     * app_name.
     */
    public void share(SHARE_MEDIA platForm) {
        String shareImage = AppPreferences.getString(getActivity(), "shop_loge12", "666");
        String domain12 = AppPreferences.getString(getActivity(), "domain12", "无");
        String url;
        if (domain12.equals("无")) {
            url = Constants.Http_Base;
        } else {
            url = "http://" + domain12 + ".mall.example";
        }

        String shopname12 = AppPreferences.getString(getActivity(), "shopname12", getActivity().getString(R.string.app_name));
        UMWeb web = new UMWeb(url);
        UMImage thumb;
        if (shareImage.contains("http://") || shareImage.contains("https://")) {
            thumb = new UMImage(getActivity(), shareImage);
        } else {
            thumb = new UMImage(getActivity(), R.mipmap.ic_launcher);
        }
        web.setTitle(shopname12);
        web.setThumb(thumb);  //缩略图
        web.setDescription(shopname12);
        // Needs shareAction from FenXiang; the callback shows a toast when sharing starts and
        // another, carrying the throwable's message, on error.
        shareAction.setPlatform(platForm).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(), "开始分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                String message = throwable.getMessage();
                Toast.makeText(getActivity(), "分失败了，再来一次吧！" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).withMedia(web).share();
    }


    /**
     * Brand entries from getAllInfo; stored only, not bound by any shown method.
     */
    private List<HomeAllBean.DataBean.PinpaiBean> new_pinpai2_data;
    /**
     * Hot-goods list; indexes 0 to 3 feed the four tiles in initView and initHotGoods.
     */
    private List<HomeAllBean.DataBean.HotgoodsBean> new_hot2_data;
    List<HomeAllBean.DataBean.HaigouBean> new_haigou;
    /**
     * Section list for initGts, whose two feature slots use indexes 4 and 5.
     */
    private List<HomeAllBean.DataBean.TsgBean> new_tese2_data;
    /**
     * Section list for initXpz, whose two feature slots use indexes 0 and 1.
     */
    private List<HomeAllBean.DataBean.DxpzBean> pinzhi_data;
    /**
     * Posts the "activegoods" action and parses the whole reply into HomeAllBean. The raw reply is
     * cached under "data" only when it has a data object. Each section is bound inside its own
     * try, so a failure in one does not stop the next. If data is null, the hot and activity
     * blocks fail inside their own tries, and data.getHaigou then throws into the outer catch, so
     * the tsg and dxpz sections are skipped.
     */
    private void getAllInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "activegoods");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost1("/api/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    Gson gson = new Gson();
                    allBean = gson.fromJson(s, HomeAllBean.class);
                    HomeAllBean.DataBean data = allBean.getData();
                    if (data != null) AppPreferences.putString(getContext(), "data", s);
                    try {
                        new_hot2_data = data.getHotgoods();
                        initHotGoods();
                        // Logged after binding, so an empty hot list throws only here, once
                        // initHotGoods has already run.
                        LogUtil.e("new_hot2_data_img" + new_hot2_data.get(0).getImg());
                    } catch (Exception e) {

                    }
                    try {
                        new_activityBeans = data.getActivity();
                        // Logged before binding, so an empty activity list throws here and skips
                        // initActivityInfo, leaving the three activity tiles without text or click
                        // handlers.
                        LogUtil.e("activity_info " + new_activityBeans.get(0).getImage());
                        initActivityInfo();
                    } catch (Exception e) {

                    }
                    new_haigou = data.getHaigou();
                    try {
                        new_tese2_data = data.getTsg();
                        initGts();
                    } catch (Exception e) {

                    }
                    try {
                        pinzhi_data = data.getDxpz();
                        initXpz();
                    } catch (Exception e) {

                    }
                    new_pinpai2_data = data.getPinpai();
                    new_haigou2_data = data.getHaigou();

                } catch (Exception E) {
                    LogUtil.e("EEEEE activegoods : " + E.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Posts an empty map to the menu endpoint, caches the raw reply under "menu", and shows the
     * entries in home_recy_new with the entry count as the layout manager's second argument. Taps
     * call meun2 when "banner_shenfen" is "2", or when it is "0" and "meun_err" is "1". Every
     * other combination, including both defaults "0" and "0", calls meun1 with the item's text.
     */
    private void getMenuInfo() {
        HashMap<Object, Object> map = new HashMap<>();
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/index/menu", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    Gson gson = new Gson();
                    menu_info menu_info1 = gson.fromJson(s, menu_info.class);
                    AppPreferences.putString(getContext(), "menu", s);
                    new_meun_data = menu_info1.getData();
                    MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(getActivity(), new_meun_data.size());
                    home_recy_new.setLayoutManager(myGridLayoutManager);
                    home_recy_Adapter home_recy_adapter = new home_recy_Adapter(getActivity(), new_meun_data);
                    home_recy_new.setAdapter(home_recy_adapter);

                    home_recy_adapter.setOnItemClickListener(new home_recy_Adapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String data, int position) {
                            String shenfen12 = AppPreferences.getString(getActivity(), "banner_shenfen", "0");
                            String meun_err = AppPreferences.getString(getActivity(), "meun_err", "0");
                            if (shenfen12.equals("2") || (shenfen12.equals("0") && meun_err.equals("1"))) {
                                meun2(new_meun_data, position);
                            } else {
                                meun1(data);
                            }
                        }
                    });

                } catch (Exception E) {
                    // Any parse or binding failure clears the menu data, so later taps find no
                    // stale list.
                    new_meun_data = null;
                    LogUtil.e("EEEEE menu : " + E.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                new_meun_data = null;
            }
        });
    }

    /**
     * Binds up to four hot-goods items. Every field has its own try, so a short list fills only
     * what exists: with 2 items, tiles 1 and 2 get images and text and tiles 3 and 4 keep their
     * layout defaults. Tile 2 has three text views, filled from getTitle, getDes1 and getDes.
     */
    private void initHotGoods() {

        try {
            String img1 = new_hot2_data.get(0).getImg();
            bassImageUtil.ImageInitCirBead(getActivity(), img1, hot_image1_new, 0);
        } catch (Exception e) {
        }
        try {
            String img2 = new_hot2_data.get(1).getImg();
            bassImageUtil.ImageInitCirBead(getActivity(), img2, hot_image2_new, 0);
        } catch (Exception e) {
        }
        try {
            String img3 = new_hot2_data.get(2).getImg();
            bassImageUtil.ImageInitCirBead(getActivity(), img3, hot_image3_new, 0);
        } catch (Exception e) {
        }
        try {
            String img4 = new_hot2_data.get(3).getImg();
            bassImageUtil.ImageInitCirBead(getActivity(), img4, hot_image4_new, 0);
        } catch (Exception e) {
        }
        try {
            String title = new_hot2_data.get(0).getTitle();
            hot_title1_new.setText(title);
        } catch (Exception E) {
        }
        try {
            String des = new_hot2_data.get(0).getDes();
            hot_title12_new.setText(des);
        } catch (Exception E) {
        }
        try {
            String title1 = new_hot2_data.get(1).getTitle();
            hot_title21_new.setText(title1);
        } catch (Exception E) {
        }
        try {
            String des1 = new_hot2_data.get(1).getDes1();
            hot_title22_new.setText(des1);
        } catch (Exception E) {
        }
        try {
            String des1 = new_hot2_data.get(1).getDes1();
            // Writes des1 only when it is not empty; isEmpty on a null value throws, and the catch
            // skips the write.
            if(!des1.isEmpty()){
                hot_title22_new.setText(des1);
            }
        } catch (Exception E) {
        }
        try {
            String des2 = new_hot2_data.get(1).getDes();
            hot_title23_new.setText(des2);
        } catch (Exception E) {
        }
        try {
            String title2 = new_hot2_data.get(2).getTitle();
            hot_title31_new.setText(title2);
        } catch (Exception E) {
        }
        try {
            String des3 = new_hot2_data.get(2).getDes();
            hot_title32_new.setText(des3);
        } catch (Exception E) {
        }
        try {
            String title3 = new_hot2_data.get(3).getTitle();
            hot_title41_new.setText(title3);
        } catch (Exception E) {
        }
        try {
            String des4 = new_hot2_data.get(3).getDes();
            hot_title42_new.setText(des4);
        } catch (Exception E) {
        }

    }

    /**
     * Fills three activity tiles from indexes 0 to 2, each tile's title, description and image in
     * one try. The click handlers are attached regardless of whether that succeeded.
     */
    private void initActivityInfo() {
        try {
            home_hot_one_title_new.setText(new_activityBeans.get(0).getTitle());
            home_hot_one_info_new.setText(new_activityBeans.get(0).getDes());
            new BassImageUtil().ImageInitNet(getActivity(), new_activityBeans.get(0).getImage(), home_hot_one_new);
        } catch (Exception e) {

        }
        try {
            home_hot_two_title_new.setText(new_activityBeans.get(1).getTitle());
            home_hot_two_info_new.setText(new_activityBeans.get(1).getDes());
            new BassImageUtil().ImageInitNet(getActivity(), new_activityBeans.get(1).getImage(), home_hot_two_new);
        } catch (Exception e) {

        }
        try {
            home_hot_three_title_new.setText(new_activityBeans.get(2).getTitle());
            home_hot_three_info_new.setText(new_activityBeans.get(2).getDes());
            new BassImageUtil().ImageInitNet(getActivity(), new_activityBeans.get(2).getImage(), home_hot_three_new);
        } catch (Exception e) {

        }

        home_hot_one_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url = new_activityBeans.get(0).getUrl();
                    // The tile title is passed as go's title, so a tile whose title equals go's
                    // fixed title opens the timed-activity page instead of following its url.
                    go(url, new_activityBeans.get(0).getTitle());
                } catch (Exception e) {

                }

            }
        });
        home_hot_two_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url = new_activityBeans.get(1).getUrl();
                    go(url, new_activityBeans.get(1).getTitle());
                } catch (Exception e) {

                }
            }
        });
        home_hot_three_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url = new_activityBeans.get(2).getUrl();
                    go(url, new_activityBeans.get(2).getTitle());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Fills the two feature slots from pinzhi_data indexes 0 and 1 and shows the whole list in
     * zxpz_gv. The grid is hidden when the list has fewer than 2 items, or when it is null,
     * because size() then throws into the catch that sets GONE.
     */
    private void initXpz() {
        try {
            hot_title1.setText(pinzhi_data.get(0).getCommend_name());
            hot_title12.setText(pinzhi_data.get(0).getCommend_desc());
        } catch (Exception e) {
        }
        try {
            hot_title21.setText(pinzhi_data.get(1).getCommend_name());
            hot_title22.setText(pinzhi_data.get(1).getCommend_desc());
        } catch (Exception e) {
        }
        try {
            new BassImageUtil().ImageInitNet(getActivity(), pinzhi_data.get(0).getCommend_pic(), home_hot_one);
            new BassImageUtil().ImageInitNet(getActivity(), pinzhi_data.get(1).getCommend_pic(), home_hot_two);
        } catch (Exception e) {
        }
        try {
            LogUtil.e("" + pinzhi_data.size());
            if (pinzhi_data.size() < 2) {
                zxpz_gv.setVisibility(View.GONE);
            } else {
                zxpz_gv.setVisibility(View.VISIBLE);
                dxpzGvAdapter = new HomeDxpzGvAdapter(getActivity(), pinzhi_data);
                zxpz_gv.setAdapter(dxpzGvAdapter);
                dxpzGvAdapter.notifyDataSetChanged();
                zxpz_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            // Grid position i is used directly as the pinzhi_data index, so the
                            // grid repeats the two items already shown in the feature slots.
                            String s = pinzhi_data.get(i).getCommend_url();
                            go(s, "");
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            zxpz_gv.setVisibility(View.GONE);
        }
        home_hot_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String s = pinzhi_data.get(0).getCommend_url();
                    go(s, "");
                } catch (Exception e) {
                }
            }
        });
        home_hot_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String s = pinzhi_data.get(1).getCommend_url();
                    go(s, "");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fills the two feature slots from new_tese2_data indexes 4 and 5 and shows the whole list in
     * gts_zxpz_gv. With fewer than 6 items a slot keeps its layout defaults and its tap does
     * nothing, because get throws inside the handler's try.
     */
    private void initGts() {
        try {
            gts_hot_title1.setText(new_tese2_data.get(4).getCommend_name());
            gts_hot_title12.setText(new_tese2_data.get(4).getCommend_desc());
        } catch (Exception e) {
        }
        try {
            gts_hot_title21.setText(new_tese2_data.get(5).getCommend_name());
            gts_hot_title22.setText(new_tese2_data.get(5).getCommend_desc());
        } catch (Exception e) {
        }
        try {
            new BassImageUtil().ImageInitNet(getActivity(), new_tese2_data.get(4).getCommend_pic(), gts_home_hot_one);
            new BassImageUtil().ImageInitNet(getActivity(), new_tese2_data.get(5).getCommend_pic(), gts_home_hot_two);
        } catch (Exception e) {
        }
        try {
            // Unlike initXpz, there is no size check; the grid is hidden only if creating or
            // setting the adapter throws.
            gts_zxpz_gv.setVisibility(View.VISIBLE);
            gtsGvAdapter = new HomeGtsGvAdapter(getActivity(), new_tese2_data);
            gts_zxpz_gv.setAdapter(gtsGvAdapter);
            gtsGvAdapter.notifyDataSetChanged();
            gts_zxpz_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        String s = new_tese2_data.get(i).getCommend_url();
                        go(s, "");
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            gts_zxpz_gv.setVisibility(View.GONE);
        }

        gts_home_hot_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String s = new_tese2_data.get(4).getCommend_url();
                    go(s, "");
                } catch (Exception e) {
                }
            }
        });
        gts_home_hot_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String s = new_tese2_data.get(5).getCommend_url();
                    go(s, "");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Last reply parsed by getAllInfo; replaced on every successful response, including the reload
     * triggered by scrolling to the top.
     */
    private HomeAllBean allBean;
    private HomeLikeAdapter likeAdapter;
    /**
     * Overwritten for every parsed element in initLike; it only holds the most recent item.
     */
    private HomeLikeitemBean likeitemBean;

    /**
     * Posts "ajaxlikegoods" with page number index, parses each element of the "data" array
     * separately with Gson and appends it to listBeans. It then rebuilds the adapter over the
     * whole accumulated list and sets the item click handler again. A reply without a "data" array
     * makes getJSONArray throw, so nothing is appended and the grid is left unchanged.
     */
    private void initLike(String index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "ajaxlikegoods");
        map.put("p", index);
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int x = 0; x < jsonArray.length(); x++) {
                        likeitemBean = new HomeLikeitemBean();
                        // The bean created on the line above is immediately replaced by Gson's
                        // result.
                        likeitemBean = gson.fromJson(jsonArray.get(x).toString(), HomeLikeitemBean.class);
                        listBeans.add(likeitemBean);
                    }
                    // A new adapter is built for every page over the full list, so the grid always
                    // shows every page loaded so far, oldest first.
                    likeAdapter = new HomeLikeAdapter(getActivity(), listBeans);
                    like_recy.setAdapter(likeAdapter);
                    likeAdapter.notifyDataSetChanged();
                    like_recy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The grid position indexes listBeans directly, which holds because
                            // the adapter shows listBeans in its own order.
                            String gid = listBeans.get(i).getGoods_id();
                            Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", gid);
                            getActivity().startActivity(intent);
                        }
                    });
                } catch (Exception E) {
                    LogUtil.e("eeeee : " + E.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
