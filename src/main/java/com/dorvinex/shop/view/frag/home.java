/*
 * Builds the shop's home screen as a support-library Fragment whose RecyclerView is filled from
 * two sources in turn. First, JSON cached in AppPreferences, or the defaults written inline, is
 * parsed so the list can appear at once. Then POST requests refresh the menu, banners, two ad
 * entries, the recommendation list, the user's click history and the section data, and all but the
 * history request write their result back to preference keys that the cached pass reads. The
 * callbacks share the field lists and section counts. init2 hands all of them to a newly built
 * DemoAdapter and maps tapped positions back to list entries through padded counts.
 * Pull-to-refresh and the floating button rerun the network pass, further recommendation pages
 * come only from a broadcast receiver that lives between onResume and onPause, and two header
 * icons lead to search and to a cookie check that can open a camera scanner.
 */
package com.dorvinex.shop.view.frag;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.http.HttpStringCallBack;
import com.dorvinex.shop.model.ad_info;
import com.dorvinex.shop.model.banner_info;
import com.dorvinex.shop.model.home_banner_info;
import com.dorvinex.shop.model.home_hot_info;
import com.dorvinex.shop.model.home_pinpai_info;
import com.dorvinex.shop.model.home_xinpin_gride_info;
import com.dorvinex.shop.model.home_xinpin_info;
import com.dorvinex.shop.model.menu_info;
import com.dorvinex.shop.model.shouye_like_info;
import com.dorvinex.shop.model.shouye_netdata_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.view.MyFloatingActionView;
import com.dorvinex.shop.view.act.SaoYiSao;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.adapter.home2.Home_adapter.DemoAdapter;
import com.dorvinex.shop.view.listener.EndlessRecyclerOnScrollListener;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.view.listener.fab.FloatingActionButton;
import com.dorvinex.shop.view.listener.fab.ScrollDirectionListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own View.OnClickListener, so the header icons registered in initView share
 * one onClick that dispatches on view id. The host activity must be a Tomain, because the login
 * branch of koubei_cookie casts getActivity() to that type.
 */
public class home extends Fragment implements View.OnClickListener {
    private static final String EXTRA_CONTENT = "content";

    protected RecyclerView homeRecycler;
    protected FrameLayout yincang;
    protected SwipeRefreshLayout swipe;
    protected ImageView fenlei,search;
    protected TextView name;
    private ShareAction shareAction;

    private DemoAdapter demoAdapter1;
    /**
     * Created by a field initializer, so it posts to the looper of the thread that constructs the
     * fragment. Both refresh paths use it to clear the spinner after a fixed 1600 ms, whether or
     * not their requests have finished by then.
     */
    Handler handler = new Handler();
    private Handler handler1;

    /**
     * Puts content into the arguments Bundle before returning. Arguments set this way are kept
     * when the framework re-creates the fragment through its no-argument constructor, which a
     * value passed to a custom constructor would not survive.
     */
    public static home newInstance(String content) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CONTENT, content);

        home fragment = new home();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Order matters: initView has to find the RecyclerView, swipe layout and buttons before
        // setView attaches an adapter, starts the first load and hangs listeners on those same
        // views.
        initView(view);
        setView();
        return view;
    }


    private Dialog mLoadingDialog;

    /**
     * Paired banner lists filled in a single loop: index i of imgurl holds one banner's ad_code
     * image and the same index of imgur2 holds that banner's ad_link. Each load assigns two new
     * lists instead of clearing the old ones, so both stay the same length.
     */
    private ArrayList<String> imgurl;
    private ArrayList<String> imgur2;

    /**
     * Recommendation items shown after the sections. The cached pass and each page-1 response
     * replace it. History results and later pages grow it in place, and its size at init2 time
     * picks the first load state.
     */
    private List<shouye_like_info.DataBean> like_data;
    /**
     * Page-1 history items kept so that a page-1 recommendation response arriving after them can
     * append them again. Each network pass in init resets it to null before the two page-1
     * requests go out.
     */
    private List<shouye_like_info.DataBean> first_history;
    private shouye_like_info shouye_like_info;
    /**
     * Section lists taken from shouye_netdata_info: hot goods, tsg, dxpz, pinpai and haigou. The
     * matching *_size fields start as these list sizes, and init2 then pads them for the click
     * mapping.
     */
    private List<shouye_netdata_info.DataBean.HotgoodsBean> hot2_data;
    private List<home_hot_info.DataBean>  hot_data;
    private List<shouye_netdata_info.DataBean.TsgBean> tese2_data;
    private List<shouye_netdata_info.DataBean.DxpzBean> pinzhi2_data;
    private List<shouye_netdata_info.DataBean.PinpaiBean> pinpai2_data;
    private List<home_pinpai_info.DataBean>  pinpai_data;
    private List<shouye_netdata_info.DataBean.HaigouBean> haigou2_data;

    /**
     * Activity entries. Only the activegoods callback assigns them, so on the first cached load
     * they reach addList as null.
     */
    private List<shouye_netdata_info.DataBean.ActivityBean> activityBeans;

    /**
     * Holds the same getHaigou() result as haigou2_data, but only the activegoods callback assigns
     * it. The cached pass leaves it unchanged, which means null on the very first load.
     */
    private List<shouye_netdata_info.DataBean.HaigouBean> haigou;
    private List<home_xinpin_info.DataBean>  xinpin_data;
    private List<home_banner_info.DataBean>  banner_data;

    /**
     * Menu entries. They are null when banner_shenfen is anything other than 0, 2 or 3, and also
     * when the stored or fetched menu JSON does not parse.
     */
    private List<menu_info.DataBean>    meun_data;

    private List<home_xinpin_gride_info.DataBean>  xinpin_gride_data,hot;
    private int xinpin_grid_size;

    public Banner banner;

    /**
     * Kept in a field because the floating button's click handler calls scrollToPositionWithOffset
     * on it directly.
     */
    private MyGridLayoutManager manager;

    /**
     * With typ "0" the list is first rebuilt from cached JSON and init2 runs at once; any other
     * typ skips that step. Both paths then send the network requests, and their responses may
     * arrive in any order. Each callback updates the shared fields and calls the adapter that
     * demoAdapter1 holds at that moment. The activegoods callback runs init2 again, so a rebuilt
     * adapter receives everything the earlier callbacks already stored in fields.
     */
    public void init(String typ) {

        buju = AppPreferences.getBoolean(getContext(),"buju",true);

        // An exception anywhere in the cached pass is absorbed by this try and skips init2,
        // leaving whatever adapter is already attached. Examples are stored text that does not
        // parse, a missing section, or a null menu string that reaches Gson.
        if(typ.equals("0")){
            try{
                // The "data" key is overwritten by every activegoods response with a data section.
                // The default here has the same shape as shouye_netdata_info.
                String data = AppPreferences.getString(getContext(), "data","{\n" +
                        "    \"data\": {\n" +
                        "        \"haigou\": [\n" +
                        "            {\n" +
                        "                \"commend_id\": \"41\",\n" +
                        "                \"cate_id\": \"19842\",\n" +
                        "                \"type_id\": \"7\",\n" +
                        "                \"commend_name\": \"异域魅力\",\n" +
                        "                \"commend_url\": \"/mobile/search?keywords=奶粉+\",\n" +
                        "                \"commend_desc\": \"进口牛栏奶粉\",\n" +
                        "                \"add_time\": \"1473665093\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491589040587445807-400x0.jpg\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"35\",\n" +
                        "                \"cate_id\": \"53258\",\n" +
                        "                \"type_id\": \"7\",\n" +
                        "                \"commend_name\": \"全球精选\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-53258.html\",\n" +
                        "                \"commend_desc\": \"弗伦斯堡全麦啤酒\",\n" +
                        "                \"add_time\": \"1473318160\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1473647077239704212-400x0.jpg\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"40\",\n" +
                        "                \"cate_id\": \"55331\",\n" +
                        "                \"type_id\": \"7\",\n" +
                        "                \"commend_name\": \"环球口碑榜\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-55331.html\",\n" +
                        "                \"commend_desc\": \"源头直邮到家\",\n" +
                        "                \"add_time\": \"1473665041\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491589246753638909-400x0.jpg\"\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"pinpai\": [\n" +
                        "            {\n" +
                        "                \"user_number\": \"7565491\",\n" +
                        "                \"goods_number\": \"2756\",\n" +
                        "                \"head_photo\": null,\n" +
                        "                \"user_id\": \"3972\",\n" +
                        "                \"shopname\": \"泊泉雅旗舰店\",\n" +
                        "                \"seconddomain\": \"BIOAOUA\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo3972.cache.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-3972.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"84750\",\n" +
                        "                        \"goods_name\": \"泊泉雅止汗走珠 香体露精华活力爽身清新舒爽 滚珠香水液NO.BQY8332 8349 8356\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160804/goods_img/201608041408393972152875358152-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-84750.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"84521\",\n" +
                        "                        \"goods_name\": \"韩婵 白米滋润保湿护手霜 身体手部护理冬季防冻补水手霜 NO.HC6338\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160802/goods_img/201608021808363972428669775825-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-84521.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"84513\",\n" +
                        "                        \"goods_name\": \"泊泉雅浪漫花香护手霜滋润补水保湿去角质防干燥防裂男女 NO.BQY3505\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160802/goods_img/201608021708343972850025355253-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-84513.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"user_number\": \"240067\",\n" +
                        "                \"goods_number\": \"253\",\n" +
                        "                \"head_photo\": null,\n" +
                        "                \"user_id\": \"903\",\n" +
                        "                \"shopname\": \"渝欧母婴旗舰店\",\n" +
                        "                \"seconddomain\": \"haigou\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo903.cache.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-903.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"74157\",\n" +
                        "                        \"goods_name\": \"澳大利亚Bellamy's贝拉米有机婴儿牛奶粉3段（12个月以上宝宝）900g\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201603/goods_img/74157_G_1458862840769-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-74157.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"73954\",\n" +
                        "                        \"goods_name\": \"荷兰Nutrilon牛栏原装进口配方奶粉4段(12-24个月宝宝) 800g\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201603/goods_img/73954_G_1458774938834-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-73954.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"74217\",\n" +
                        "                        \"goods_name\": \"澳大利亚爱他美婴儿奶粉3段(1-2周岁宝宝) 900g\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201603/goods_img/74217_G_1458871307513-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-74217.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"user_number\": \"163671\",\n" +
                        "                \"goods_number\": \"130\",\n" +
                        "                \"head_photo\": null,\n" +
                        "                \"user_id\": \"3964\",\n" +
                        "                \"shopname\": \"洋淘旗舰店\",\n" +
                        "                \"seconddomain\": \"houniao\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo3964.cache.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-3964.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"86880\",\n" +
                        "                        \"goods_name\": \"德国爱他美Aptamil婴幼儿奶粉2段（6-10个月）800g【2罐以上包邮】\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201608/goods_img/86880_G_1470887716624-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-86880.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"83605\",\n" +
                        "                        \"goods_name\": \"原装进口荷兰本土牛栏Nutrilon婴幼儿奶粉5段（2岁以上）800g【2罐以上包邮】\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201607/goods_img/83605_G_1469490708007-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-83605.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"83604\",\n" +
                        "                        \"goods_name\": \"原装进口荷兰本土牛栏Nutrilon婴幼儿奶粉4段（1岁以上）800g【2罐以上包邮】\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201607/goods_img/83604_G_1469490451445-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-83604.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"user_number\": \"55258\",\n" +
                        "                \"goods_number\": \"29\",\n" +
                        "                \"head_photo\": null,\n" +
                        "                \"user_id\": \"991\",\n" +
                        "                \"shopname\": \"娅莱娅旗舰店\",\n" +
                        "                \"seconddomain\": \"yalaiya\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo991.cache.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-991.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"76427\",\n" +
                        "                        \"goods_name\": \"YSELLYSE/娅莱娅女鞋 春夏新款帆布鞋女学生平底防滑板鞋系带防滑休闲鞋精选帆布面料 K162 白色\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160412/goods_img/20160412170443991559392165468-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-76427.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"76471\",\n" +
                        "                        \"goods_name\": \"YSELLYSE/娅莱娅女鞋 春夏新款学生鞋休闲鞋涂鸦透气帆布鞋板鞋单鞋精选帆布面料 811 卡其色\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160413/goods_img/20160413160459991736367962882-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-76471.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"76193\",\n" +
                        "                        \"goods_name\": \"YSELLYSE/娅莱娅情侣鞋 春季新款经典平底系鞋带帆布鞋学生鞋休闲舒适低帮布鞋板鞋单鞋精选帆布面料 C216 白棕色\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201604/goods_img/76193_G_1460309556681-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-76193.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"user_number\": \"49718\",\n" +
                        "                \"goods_number\": \"24\",\n" +
                        "                \"head_photo\": \"data/user_head/1454478092445769835.png\",\n" +
                        "                \"user_id\": \"693\",\n" +
                        "                \"shopname\": \"安信手机商城\",\n" +
                        "                \"seconddomain\": \"anxin\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo693.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-693.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"78186\",\n" +
                        "                        \"goods_name\": \"vivo Xplay5 全网通 4GB+128GB 移动联通电信4G手机 双卡双待 香槟金\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201604/goods_img/78186_G_1461871830277-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-78186.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"112171\",\n" +
                        "                        \"goods_name\": \"vivo X9 全网通 4GB+64GB 移动联通电信4G手机\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201701/goods_img/112171_G_1483575919833-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-112171.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"78231\",\n" +
                        "                        \"goods_name\": \"OPPO R9 4GB+64GB内存版 金色 全网通4G手机 双卡双待\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201604/goods_img/78231_G_1461890443125-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-78231.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"user_number\": \"46979\",\n" +
                        "                \"goods_number\": \"89\",\n" +
                        "                \"head_photo\": \"data/user_head/1456785875407501266.jpg\",\n" +
                        "                \"user_id\": \"747\",\n" +
                        "                \"shopname\": \"CEZEY护肤旗舰店\",\n" +
                        "                \"seconddomain\": \"cezey\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo747.cache.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-747.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"73255\",\n" +
                        "                        \"goods_name\": \"CEZEY可姿莹润保湿蚕丝面膜\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201602/goods_img/73255_G_1456180403355-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-73255.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"73254\",\n" +
                        "                        \"goods_name\": \"CEZEY可姿莹润保湿色蚕丝面膜（青春版）\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201602/goods_img/73254_G_1456180241073-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-73254.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"80490\",\n" +
                        "                        \"goods_name\": \"CEZEY可姿蚕丝蛋白亮肤面膜\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201606/goods_img/80490_G_1465685937237-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-80490.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"user_number\": \"39665\",\n" +
                        "                \"goods_number\": \"25\",\n" +
                        "                \"head_photo\": null,\n" +
                        "                \"user_id\": \"1055\",\n" +
                        "                \"shopname\": \"四季堂旗舰店\",\n" +
                        "                \"seconddomain\": \"siji\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo1055.cache.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-1055.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"77094\",\n" +
                        "                        \"goods_name\": \"百雀羚男士护肤霜 焕能醒肤修护霜50g+醒肤露35g保湿补水舒缓套装\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201604/goods_img/77094_G_1461031709127-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-77094.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"77614\",\n" +
                        "                        \"goods_name\": \"御泥坊 男士补水保湿蚕丝面膜贴控油收缩毛孔祛痘印去黑头去黄紧致\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201604/goods_img/77614_G_1461372190232-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-77614.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"77087\",\n" +
                        "                        \"goods_name\": \"百雀羚草本保湿亮采洁面膏女深层清洁泡沫洁面乳洗面奶 \",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/201604/goods_img/77087_G_1461026624283-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-77087.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"user_number\": \"243105\",\n" +
                        "                \"goods_number\": \"158\",\n" +
                        "                \"head_photo\": null,\n" +
                        "                \"user_id\": \"4410\",\n" +
                        "                \"shopname\": \"公禄百货\",\n" +
                        "                \"seconddomain\": \"GL\",\n" +
                        "                \"shop_logo\": \"http://img.mall.example/images/logo/logo4410.png\",\n" +
                        "                \"shop_url\": \"/api/category/adminid-4410.html\",\n" +
                        "                \"goods\": [\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"90528\",\n" +
                        "                        \"goods_name\": \"手提式加厚垃圾袋 厨房彩色点断收口拉圾袋 家用一次性塑料袋   BC023\",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160927/goods_img/201609270909024410655765933400-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-90528.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"90655\",\n" +
                        "                        \"goods_name\": \"鸡翅木筷子 健康无漆无蜡餐具 环保原木筷10双 GH007 \",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160927/goods_img/201609271709384410882360199002-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-90655.html\"\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"goods_id\": \"90414\",\n" +
                        "                        \"goods_name\": \"30*20cm多功能鹿皮巾 干发巾洗车擦车巾清洁巾抹布超强吸水巾 BA011 \",\n" +
                        "                        \"goods_img\": \"http://img.mall.example/images/20160926/goods_img/201609261109524410293729383495-400x0.jpg\",\n" +
                        "                        \"goods_url\": \"/api/goods/gid-90414.html\"\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"dxpz\": [\n" +
                        "            {\n" +
                        "                \"commend_id\": \"38\",\n" +
                        "                \"cate_id\": \"55123\",\n" +
                        "                \"type_id\": \"6\",\n" +
                        "                \"commend_name\": \"全球购自营\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-55123.html\",\n" +
                        "                \"commend_desc\": \"坐享全球好品质\",\n" +
                        "                \"add_time\": \"1473495723\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/148507375336018220-400x0.png\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"39\",\n" +
                        "                \"cate_id\": \"55123\",\n" +
                        "                \"type_id\": \"6\",\n" +
                        "                \"commend_name\": \"保税专区\",\n" +
                        "                \"commend_url\": \"/mobile/search?keywords=保税\",\n" +
                        "                \"commend_desc\": \"让您生活更美好\",\n" +
                        "                \"add_time\": \"1473495990\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491590643926834774-400x0.png\"\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"activity\": [\n" +
                        "            {\n" +
                        "                \"title\": \"限时购\",\n" +
                        "                \"des\": \"精选商品限时购\",\n" +
                        "                \"image\": \"http://www.mall.example/statics/Mobile/zhuanmai/images/img_rmhd01.jpg\",\n" +
                        "                \"url\": \"http://global.mall.example/api/category\",\n" +
                        "                \"aid\": 13\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"title\": \"9块9\",\n" +
                        "                \"des\": \"打破底价\",\n" +
                        "                \"image\": \"http://www.mall.example/statics/Mobile/zhuanmai/images/img_rmhd02.jpg\",\n" +
                        "                \"url\": \"http://www.mall.example/api/category\",\n" +
                        "                \"aid\": 15\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"title\": \"拼多多\",\n" +
                        "                \"des\": \"拼团购商品\",\n" +
                        "                \"image\": \"http://www.mall.example/statics/Mobile/zhuanmai/images/img_rmhd03.jpg\",\n" +
                        "                \"url\": \"http://global.mall.example/api/category\",\n" +
                        "                \"aid\": 50\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"tsg\": [\n" +
                        "            {\n" +
                        "                \"commend_id\": \"51\",\n" +
                        "                \"cate_id\": \"18651\",\n" +
                        "                \"type_id\": \"4\",\n" +
                        "                \"commend_name\": \"物色\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-18651.html\",\n" +
                        "                \"commend_desc\": \"每日惊喜主题\",\n" +
                        "                \"add_time\": \"1473669220\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491587214079130647-400x0.jpg\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"52\",\n" +
                        "                \"cate_id\": \"19985\",\n" +
                        "                \"type_id\": \"4\",\n" +
                        "                \"commend_name\": \"全球时尚\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-19985.html\",\n" +
                        "                \"commend_desc\": \"全球精致时尚\",\n" +
                        "                \"add_time\": \"1473669263\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491586655820620760-400x0.jpg\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"50\",\n" +
                        "                \"cate_id\": \"20082\",\n" +
                        "                \"type_id\": \"4\",\n" +
                        "                \"commend_name\": \"珠宝\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-18673.htmlcid-18673.html\",\n" +
                        "                \"commend_desc\": \"物色精选品质\",\n" +
                        "                \"add_time\": \"1473669160\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491587902118281763-400x0.jpg\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"53\",\n" +
                        "                \"cate_id\": \"54194\",\n" +
                        "                \"type_id\": \"4\",\n" +
                        "                \"commend_name\": \"童趣\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-18671.html\",\n" +
                        "                \"commend_desc\": \"儿童天堂\",\n" +
                        "                \"add_time\": \"1473669299\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491586354652710527-400x0.jpg\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"36\",\n" +
                        "                \"cate_id\": \"60974\",\n" +
                        "                \"type_id\": \"3\",\n" +
                        "                \"commend_name\": \"美家\",\n" +
                        "                \"commend_url\": \"/mobile/category/cid-19909.html\",\n" +
                        "                \"commend_desc\": \"轻松换新家\",\n" +
                        "                \"add_time\": \"1473319331\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491588720432233544-400x0.jpg\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"commend_id\": \"49\",\n" +
                        "                \"cate_id\": \"64962\",\n" +
                        "                \"type_id\": \"3\",\n" +
                        "                \"commend_name\": \"爱运动\",\n" +
                        "                \"commend_url\": \"/mobile/activity/cid-64962.html\",\n" +
                        "                \"commend_desc\": \"激情澎湃的爱\",\n" +
                        "                \"add_time\": \"1473669030\",\n" +
                        "                \"end_time\": \"1505577600\",\n" +
                        "                \"commend_pic\": \"http://img.mall.example/data/afficheimg/1491588145214793576-400x0.jpg\"\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"hotgoods\": [\n" +
                        "            {\n" +
                        "                \"title\": \"新品上市\",\n" +
                        "                \"des\": \"好货快乐抢购！\",\n" +
                        "                \"img\": \"http://img.mall.example/images/20160901/goods_img/201609011109464232822172382723-400x0.jpg\",\n" +
                        "                \"url\": \"http://global.mall.example/api/category\",\n" +
                        "                \"tag\": 3\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"title\": \"有好货\",\n" +
                        "                \"des\": \"每日精选200款\",\n" +
                        "                \"des1\": \"生活指南\",\n" +
                        "                \"img\": \"https://cbu01.alicdn.com/img/ibank/2017/344/029/3843920443_344566461.jpg_600x600.jpg\",\n" +
                        "                \"url\": \"http://global.mall.example/api/category\",\n" +
                        "                \"tag\": 1\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"title\": \"爱逛街\",\n" +
                        "                \"des\": \"你会喜欢！\",\n" +
                        "                \"img\": \"https://cbu01.alicdn.com/img/ibank/2017/658/498/3880894856_344566461.jpg_600x600.jpg\",\n" +
                        "                \"url\": \"http://global.mall.example/api/category\",\n" +
                        "                \"tag\": 2\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"title\": \"必买清单\",\n" +
                        "                \"des\": \"为您整理！\",\n" +
                        "                \"img\": \"https://cbu01.alicdn.com/img/ibank/2016/918/179/3692971819_91333063.jpg_600x600.jpg\",\n" +
                        "                \"url\": \"http://global.mall.example/api/category\",\n" +
                        "                \"tag\": 4\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    },\n" +
                        "    \"msg\": \"成功\",\n" +
                        "    \"status\": true\n" +
                        "}");

                // Banner cache. The banner callback stores only the bare data array under data2,
                // not the wrapped response, so this default is also a JSON array;
                // banner_info.fromJSONS turns it into the list read below.
                String data1 = AppPreferences.getString(getContext(), "data2","[\n" +
                        "    {\n" +
                        "        \"ad_id\": \"122\",\n" +
                        "        \"position_id\": \"93\",\n" +
                        "        \"media_type\": \"0\",\n" +
                        "        \"ad_name\": \"首页导航大轮播1\",\n" +
                        "        \"ad_link\": \"http://www.mall.example/mobile/guide/cyz/num-0-mobile-0.html\",\n" +
                        "        \"ad_code\": \"http://img.mall.example/data/afficheimg/1469243867509242494.jpg\",\n" +
                        "        \"start_time\": \"-28800\",\n" +
                        "        \"end_time\": \"-28800\",\n" +
                        "        \"link_man\": \"张三\",\n" +
                        "        \"link_email\": \"\",\n" +
                        "        \"link_phone\": \"13800000000\",\n" +
                        "        \"click_count\": \"0\",\n" +
                        "        \"enabled\": \"1\",\n" +
                        "        \"admin_id\": \"1\",\n" +
                        "        \"position_code\": \"header_carousel\",\n" +
                        "        \"task_id\": 0\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"ad_id\": \"123\",\n" +
                        "        \"position_id\": \"93\",\n" +
                        "        \"media_type\": \"0\",\n" +
                        "        \"ad_name\": \"首页导航大轮播2\",\n" +
                        "        \"ad_link\": \"http://www.mall.example/category/cid-19985\",\n" +
                        "        \"ad_code\": \"http://img.mall.example/data/afficheimg/149182699230481337.png\",\n" +
                        "        \"start_time\": \"0\",\n" +
                        "        \"end_time\": \"0\",\n" +
                        "        \"link_man\": \"\",\n" +
                        "        \"link_email\": \"\",\n" +
                        "        \"link_phone\": \"\",\n" +
                        "        \"click_count\": \"0\",\n" +
                        "        \"enabled\": \"1\",\n" +
                        "        \"admin_id\": \"1\",\n" +
                        "        \"position_code\": \"header_carousel\",\n" +
                        "        \"task_id\": 0\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"ad_id\": \"124\",\n" +
                        "        \"position_id\": \"93\",\n" +
                        "        \"media_type\": \"0\",\n" +
                        "        \"ad_name\": \"首页导航大轮播3\",\n" +
                        "        \"ad_link\": \"http://www.mall.example/category/cid-18791\",\n" +
                        "        \"ad_code\": \"http://img.mall.example/data/afficheimg/149182709840973875.png\",\n" +
                        "        \"start_time\": \"0\",\n" +
                        "        \"end_time\": \"0\",\n" +
                        "        \"link_man\": \"\",\n" +
                        "        \"link_email\": \"\",\n" +
                        "        \"link_phone\": \"\",\n" +
                        "        \"click_count\": \"0\",\n" +
                        "        \"enabled\": \"1\",\n" +
                        "        \"admin_id\": \"1\",\n" +
                        "        \"position_code\": \"header_carousel\",\n" +
                        "        \"task_id\": 0\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"ad_id\": \"125\",\n" +
                        "        \"position_id\": \"93\",\n" +
                        "        \"media_type\": \"0\",\n" +
                        "        \"ad_name\": \"首页导航大轮播4\",\n" +
                        "        \"ad_link\": \"http://www.mall.example/category/cid-18644\",\n" +
                        "        \"ad_code\": \"http://img.mall.example/data/afficheimg/14918271556397878.png\",\n" +
                        "        \"start_time\": \"0\",\n" +
                        "        \"end_time\": \"0\",\n" +
                        "        \"link_man\": \"\",\n" +
                        "        \"link_email\": \"\",\n" +
                        "        \"link_phone\": \"\",\n" +
                        "        \"click_count\": \"0\",\n" +
                        "        \"enabled\": \"1\",\n" +
                        "        \"admin_id\": \"1\",\n" +
                        "        \"position_code\": \"header_carousel\",\n" +
                        "        \"task_id\": 0\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"ad_id\": \"126\",\n" +
                        "        \"position_id\": \"93\",\n" +
                        "        \"media_type\": \"0\",\n" +
                        "        \"ad_name\": \"首页导航大轮播5\",\n" +
                        "        \"ad_link\": \"http://www.mall.example/search?keywords=化妆品\",\n" +
                        "        \"ad_code\": \"http://img.mall.example/data/afficheimg/149182773881645815.png\",\n" +
                        "        \"start_time\": \"0\",\n" +
                        "        \"end_time\": \"0\",\n" +
                        "        \"link_man\": \"\",\n" +
                        "        \"link_email\": \"\",\n" +
                        "        \"link_phone\": \"\",\n" +
                        "        \"click_count\": \"0\",\n" +
                        "        \"enabled\": \"1\",\n" +
                        "        \"admin_id\": \"1\",\n" +
                        "        \"position_code\": \"header_carousel\",\n" +
                        "        \"task_id\": 0\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"ad_id\": \"127\",\n" +
                        "        \"position_id\": \"93\",\n" +
                        "        \"media_type\": \"0\",\n" +
                        "        \"ad_name\": \"首页导航大轮播6\",\n" +
                        "        \"ad_link\": \"/api/goods/gid-73258-tid-0.html\",\n" +
                        "        \"ad_code\": \"http://img.mall.example/data/afficheimg/1456366873454177513.jpg\",\n" +
                        "        \"start_time\": \"-28800\",\n" +
                        "        \"end_time\": \"-28800\",\n" +
                        "        \"link_man\": \"\",\n" +
                        "        \"link_email\": \"\",\n" +
                        "        \"link_phone\": \"\",\n" +
                        "        \"click_count\": \"0\",\n" +
                        "        \"enabled\": \"1\",\n" +
                        "        \"admin_id\": \"1\",\n" +
                        "        \"position_code\": \"header_carousel\",\n" +
                        "        \"task_id\": 0\n" +
                        "    }\n" +
                        "]");



                // Recommendation cache, which the page-1 ajaxlikegoods callback overwrites. The
                // default holds one page of 10 items, so on a first launch init2 sees 10 items and
                // chooses load state 2 rather than ending paging.
                String like2_cach = AppPreferences.getString(getContext(), "like_cach1","{\"count\":\"2361\",\"page\":1,\"size\":10,\"maxpage\":237,\"data\":[{\"goods_id\":\"164160\",\"goods_name\":\"法姆拉新款女童玫瑰花套装儿童短袖纯棉T恤短裤中大童休闲两件套tb玫瑰套灰色\",\"market_price\":\"99.00\",\"force_price\":\"0.00\",\"shop_price\":\"36.00\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/730\\/096\\/4251690037_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"59.00\",\"addprice\":\"3.60\",\"price\":39.6,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"39.60\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"59.00\"}},{\"goods_id\":\"164164\",\"goods_name\":\"法姆拉小学生校服班服套装新款男女儿童运动套装幼儿园园服HN716067粉色\",\"market_price\":\"188.00\",\"force_price\":\"0.00\",\"shop_price\":\"52.00\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/961\\/496\\/4024694169_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"90.00\",\"addprice\":\"5.20\",\"price\":57.2,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"57.20\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"90.00\"}},{\"goods_id\":\"164154\",\"goods_name\":\"法姆拉女童吊带裙新款碎花连衣裙韩版女中大童装连衣裙背心裙子17129深蓝色\",\"market_price\":\"99.00\",\"force_price\":\"0.00\",\"shop_price\":\"22.90\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/764\\/860\\/4252068467_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"64.00\",\"addprice\":\"2.29\",\"price\":25.19,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"25.19\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"64.00\"}},{\"goods_id\":\"164158\",\"goods_name\":\"法姆拉女童连衣裙三朵花童装新款韩版中大童纯棉公主裙13132黄色\",\"market_price\":\"99.00\",\"force_price\":\"0.00\",\"shop_price\":\"22.90\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/565\\/198\\/4251891565_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"50.00\",\"addprice\":\"2.29\",\"price\":25.19,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"25.19\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"50.00\"}},{\"goods_id\":\"164159\",\"goods_name\":\"法姆拉女童牛仔套装中大儿童短袖女孩休闲阔腿裤两件套\",\"market_price\":\"99.00\",\"force_price\":\"0.00\",\"shop_price\":\"36.00\",\"adminaddprice\":0,\"goods_img\":\"http:\\/\\/img.mall.example\\/images\\/201705\\/goods_img\\/164159_G_1495756889036-400x0.jpg\",\"activity_id\":\"25\",\"activity_price\":\"59.00\",\"addprice\":\"3.60\",\"price\":39.6,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"39.60\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"59.00\"}},{\"goods_id\":\"164156\",\"goods_name\":\"法姆拉童装新款儿童韩版吊带裙子女孩公主裙女童连衣裙13165绿色\",\"market_price\":\"88.00\",\"force_price\":\"0.00\",\"shop_price\":\"19.90\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/980\\/830\\/4252038089_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"42.00\",\"addprice\":\"1.99\",\"price\":21.89,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"21.89\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"42.00\"}},{\"goods_id\":\"164153\",\"goods_name\":\"法姆拉童装女童蕾丝花朵连衣裙新款儿童公主裙无袖背心蓬蓬裙子31017\",\"market_price\":\"99.00\",\"force_price\":\"0.00\",\"shop_price\":\"24.90\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/678\\/342\\/4249243876_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"54.00\",\"addprice\":\"2.49\",\"price\":27.39,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"27.39\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"54.00\"}},{\"goods_id\":\"164157\",\"goods_name\":\"法姆拉女童连衣裙宝宝童装新款韩版儿童纯棉公主裙女孩裙子13136\",\"market_price\":\"99.00\",\"force_price\":\"0.00\",\"shop_price\":\"21.90\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/649\\/870\\/4249078946_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"46.00\",\"addprice\":\"2.19\",\"price\":24.09,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"24.09\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"46.00\"}},{\"goods_id\":\"164163\",\"goods_name\":\"法姆拉童套装 童装新品男童短袖迷彩套装七分裤两件套XT361迷彩\",\"market_price\":\"166.00\",\"force_price\":\"0.00\",\"shop_price\":\"48.00\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/929\\/585\\/4007585929_666031394.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"102.00\",\"addprice\":\"4.80\",\"price\":52.8,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"52.80\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"102.00\"}},{\"goods_id\":\"164155\",\"goods_name\":\"法姆拉女童连衣裙韩版新款儿童短袖3-4-5岁条纹圆领牛仔公主裙13157黑白纹\",\"market_price\":\"99.00\",\"force_price\":\"0.00\",\"shop_price\":\"23.90\",\"adminaddprice\":0,\"goods_img\":\"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2017\\/115\\/789\\/4251987511_1281849256.jpg_600x600.jpg\",\"activity_id\":\"25\",\"activity_price\":\"52.00\",\"addprice\":\"2.39\",\"price\":26.29,\"_daili\":{\"hash_type\":\"0.3\",\"hash_text\":\"未登录,查看分销商数据\",\"user_type\":0,\"user_id\":0,\"anname\":\"立即购买\",\"anurl\":\"\",\"dailinum\":0,\"price_name\":\"\",\"price\":\"26.29\",\"isbuy\":1,\"exprice\":0,\"activity_id\":\"25\",\"activity_price\":\"52.00\"}}],\"status\":true,\"msg\":\"成功\"}");

                Gson gson = new Gson();
                // Gson maps the stored text onto shouye_netdata_info. If the data object were
                // absent, getData would return null and the next call would throw into the outer
                // catch. The activegoods callback only stores responses that have a data object,
                // and the default has one.
                shouye_netdata_info shouye_netdata_info = gson.fromJson(data, shouye_netdata_info.class);
                shouye_netdata_info.DataBean data5 = shouye_netdata_info.getData();

                // Every count is taken from its raw list here. init2 pads these same fields in
                // place, so they have to be recomputed from the lists before each init2 call, as
                // both this pass and the activegoods callback do. The default cache yields 4 hot
                // goods, 6 tsg, 2 dxpz, 8 pinpai and 3 haigou entries.
                hot2_data = data5.getHotgoods();
                hot_size = hot2_data.size();

                tese2_data = data5.getTsg();
                tese_size = tese2_data.size();


                pinzhi2_data = data5.getDxpz();
                pinzhi_size = pinzhi2_data.size();

                pinpai2_data = data5.getPinpai();
                pinpai_size = pinpai2_data.size();

                haigou2_data = data5.getHaigou();
                haigou_size = haigou2_data.size();

                // Restores the data array of the stored page-1 response: 10 items with the default
                // cache.
                shouye_like_info cached_like_info = gson.fromJson(like2_cach, shouye_like_info.class);
                like_data = cached_like_info.getData();


                // Both banner lists are rebuilt from the same entries in one loop so their indices
                // stay paired.
                List<banner_info> fastData = banner_info.fromJSONS(data1);
                imgurl = new ArrayList<>();
                imgur2 = new ArrayList<>();
                for (int i = 0; i < fastData.size(); i++) {
                    String image_url = fastData.get(i).getAd_code();
                    imgurl.add(image_url);

                    String image_ur = fastData.get(i).getAd_link();
                    imgur2.add(image_ur);
                }

                // The menu is only restored for banner_shenfen 0, 2 or 3, and 0 is also the value
                // used when the key is absent. The network pass below repeats the same test to
                // decide whether the menu request is sent at all.
                String banner_shenfen = AppPreferences.getString(getContext(), "banner_shenfen", "0");
                if (banner_shenfen.equals("2") || banner_shenfen.equals("0") || banner_shenfen.equals("3")) {

                    // This uses the two-argument getString, so there is no inline fallback menu.
                    // If parsing fails, meun_data stays null until the menu request answers.
                    String menu = AppPreferences.getString(getContext(), "menu");

                    try {
                        menu_info menu_info = gson.fromJson(menu, menu_info.class);
                        meun_data = menu_info.getData();
                    } catch (Exception e) {
                        meun_data = null;
                    }
                } else {
                    meun_data = null;
                }

                // The adapter is built and attached from cached data before any request below is
                // sent, so the list can be shown while the network pass runs.
                init2();
            }catch (Exception e){

            }

        }

        // Each pass gets a new BaseHttpUtil. The home_like receiver in onResume uses whichever
        // instance this field holds when a broadcast arrives.
        baseHttpUtil = new BaseHttpUtil();


        String banner_shenfen = AppPreferences.getString(getContext(), "banner_shenfen", "0");
        if (banner_shenfen.equals("2") || banner_shenfen.equals("0") || banner_shenfen.equals("3")) {
            HashMap<Object, Object> map = new HashMap<>();
            // The raw response is written under menu only after Gson has parsed it, so text that
            // does not parse never replaces the stored menu. The adapter update sits after the
            // try, so a parse failure still pushes null menu data to the current adapter.
            baseHttpUtil.doPost("/api/index/menu", map, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String s = result.toString();
                    try {
                        Gson gson = new Gson();

                        menu_info menu_info = gson.fromJson(s, menu_info.class);
                        AppPreferences.putString(getContext(),"menu",s);
                        meun_data = menu_info.getData();


                    } catch (Exception e) {
                        meun_data = null;
                        LogUtil.e("EEEEE menu : "+e.getMessage().toString());
                    }
                    demoAdapter1.setMeun_data(meun_data);
                    demoAdapter1.notifyDataSetChanged();

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }





        // Banner request with action ad. The raw text is written to banner_cach1 before any check.
        // Only the data array of a response whose msg equals the literal tested below is written
        // to data2, the key the cached pass reads.
        HashMap Banner_map = new HashMap();
        Banner_map.put("action","ad");
        baseHttpUtil.doPost("/api/index", Banner_map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String baner = result.toString();
                try {
                    AppPreferences.putString(getContext(),"banner_cach1",baner);
                    try{
                        JSONObject jsObj = new JSONObject(baner);
                        // When msg does not match, the banner lists keep their previous contents,
                        // and setBanner below hands those unchanged lists to the adapter.
                        if(jsObj.optString("msg").equals("成功")){

                            String data = jsObj.optString("data");
                            List<banner_info> fastData = banner_info.fromJSONS(data);

                            AppPreferences.putString(getContext(),"data2",data);

                            imgurl = new ArrayList<>();
                            imgur2 = new ArrayList<>();


                            for (int i = 0; i < fastData.size(); i++) {
                                String image_url = fastData.get(i).getAd_code();
                                imgurl.add(image_url);
                                String image_ur = fastData.get(i).getAd_link();
                                imgur2.add(image_ur);
                            }
                        }
                        // This runs for both outcomes of the msg test. It acts on whichever
                        // adapter demoAdapter1 holds when the response arrives: the cached-pass
                        // adapter, or one already rebuilt by activegoods. An adapter rebuilt later
                        // still gets these banners, because addList reads them from the fields.
                        demoAdapter1.setBanner(imgurl,imgur2);
                        demoAdapter1.notifyDataSetChanged();

                    }catch (Exception e){
                        LogUtil.e("EEEEE ad : "+e.getMessage().toString());

                    }
                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(int code, String msg) {

            }
        });


        // Request with action ad1. The callback stores the link and image of its first two entries
        // under ad_link, ad_code, ad_link1 and ad_code1.
        HashMap ad_map = new HashMap();
        ad_map.put("action","ad1");
        baseHttpUtil.doPost("/api/index", ad_map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String ad = result.toString();
                try {
                    Gson gson = new Gson();
                    ad_info ad_info = gson.fromJson(ad, ad_info.class);
                    List<ad_info.DataBean> data2 = ad_info.getData();
                    // All four reads happen before any write. A response with fewer than two
                    // entries therefore throws IndexOutOfBoundsException before anything is
                    // stored, and the previously saved values stay intact.
                    String ad_link = data2.get(0).getAd_link();
                    String ad_code = data2.get(0).getAd_code();
                    String ad_link1 = data2.get(1).getAd_link();
                    String ad_code1 = data2.get(1).getAd_code();

                    AppPreferences.putString(getContext(),"ad_link",ad_link);
                    AppPreferences.putString(getContext(),"ad_code",ad_code);
                    AppPreferences.putString(getContext(),"ad_link1",ad_link1);
                    AppPreferences.putString(getContext(),"ad_code1",ad_code1);

                }catch (Exception e){
                    LogUtil.e("EEEEE ad1 : "+e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });



        // Cleared before the two page-1 requests start, so history from an earlier pass is not
        // appended to a new page 1.
        first_history = null;
        HashMap<String ,String> like = new HashMap<>();
        // Page 1 of the recommendations. Later pages use the same action, with p raised by the
        // home_like receiver.
        like.put("action","ajaxlikegoods");
        like.put("p","1");
        baseHttpUtil.doPost("/api/index",like, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                Gson gson = new Gson();
                try {
                    // Page 1 replaces like_data with the response's own list, plus the history
                    // if that answered first. Anything else held before is dropped, including items
                    // restored from cache.
                    shouye_like_info = gson.fromJson(s, shouye_like_info.class);
                    // Only a response with a non-null data list is saved under like_cach1, so a
                    // response without one leaves the cache for the next cached pass untouched.
                    if (shouye_like_info.getData() != null) AppPreferences.putString(getContext(),"like_cach1",s);
                    like_data = shouye_like_info.getData();
                    // Race with the history request. If history answered first, first_history is
                    // set and its items are appended again after this page. If history answers
                    // later, its own callback appends to the list assigned here. Either way the
                    // final order is page 1 first, then history.
                    if(first_history != null) like_data.addAll(first_history);
                    demoAdapter1.setLike_data(like_data);
                    demoAdapter1.notifyDataSetChanged();


                }catch (Exception e){
                    LogUtil.e("EEEEE ajaxlikegoods : "+e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });


        // Click history for the user id stored under userid12, sent with an empty cid and page 1.
        // It goes through a separate BaseHttpUtil instance, and its result is never cached.
        String user_id = AppPreferences.getString(getContext(), "userid12", null);
        HashMap<String, String> history = new HashMap<String, String>();
        history.put("user_id", user_id);
        history.put("cid", "");
        history.put("page", "1");
        new BaseHttpUtil().doPost("/api/xgoods/userclick", history, new HttpPostCallBack() {
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    // Parsed by hand with org.json, not Gson: items sit under data.list, and each
                    // has a nested daili object. They are copied into shouye_like_info beans so
                    // they can join the recommendation list. getString and getJSONObject throw
                    // when a key is missing, so a single incomplete item discards the whole page
                    // of history.
                    JSONObject data2 = new JSONObject(s).getJSONObject("data");
                    shouye_like_info like_info = new shouye_like_info();
                    like_info.setCount(data2.getString("count"));
                    JSONArray list = data2.getJSONArray("list");

                    List<shouye_like_info.DataBean> dataBeanList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        shouye_like_info.DataBean dataBean = new shouye_like_info.DataBean();
                        JSONObject object1 = list.getJSONObject(i);
                        dataBean.setGoods_id(object1.getString("goods_id"));
                        dataBean.setPrice(object1.getString("price"));
                        dataBean.setGoods_name(object1.getString("goods_name"));
                        dataBean.setMarket_price(object1.getString("market_price"));
                        dataBean.setActivity_id(object1.getString("activity_id"));
                        dataBean.setGoods_img(object1.getString("goods_img"));
                        shouye_like_info.DataBean.DailiBean dailiBean = new shouye_like_info.DataBean.DailiBean();
                        JSONObject dailiobj = object1.getJSONObject("daili");
                        dailiBean.setHash_type(dailiobj.getString("hash_type"));
                        dailiBean.setHash_text(dailiobj.getString("hash_text"));
                        dailiBean.setUser_type(dailiobj.getString("user_type"));
                        dailiBean.setUser_id(dailiobj.getString("user_id"));
                        dailiBean.setAnname(dailiobj.getString("anname"));
                        dailiBean.setAnurl(dailiobj.getString("anurl"));
                        dailiBean.setPrice(dailiobj.getString("price"));
                        dailiBean.setPrice_name(dailiobj.getString("price_name"));
                        dailiBean.setActivity_id(dailiobj.getString("activity_id"));
                        dailiBean.setActivity_price(dailiobj.getString("activity_price"));
                        dataBean.set_daili(dailiBean);
                        dataBeanList.add(dataBean);
                    }
                    like_info.setData(dataBeanList);



                    try {
                        List<shouye_like_info.DataBean> history_data = like_info.getData();

                        // An empty history changes nothing and leaves first_history null.
                        // Otherwise the items are appended to whatever like_data holds now. If
                        // page 1 has not answered yet, that is the cached or previous list, and
                        // the page-1 callback then rebuilds the list and appends first_history
                        // again.
                        if(history_data.size()>0){

                            first_history = history_data;
                            like_data.addAll(history_data);
                            demoAdapter1.setLike_data(like_data);
                            demoAdapter1.notifyDataSetChanged();
                        }

                        }catch (Exception e){

                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    LogUtil.e("EEEEE ajaxlikegoods : " + e.getMessage().toString());
                }

            }
            public void onFailure(int code, String msg) {
            }
        });

        // Section data for the screen, sent through doPost1 instead of doPost. This is the only
        // callback that calls init2, so a response that parses as far as the haigou size rebuilds
        // the adapter from the current fields.
        HashMap<String ,String> map = new HashMap<>();
        map.put("action","activegoods");
        baseHttpUtil.doPost1("/api/index",map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();

                try {
                    Gson gson = new Gson();
                    shouye_netdata_info shouye_netdata_info = gson.fromJson(s, shouye_netdata_info.class);
                    shouye_netdata_info.DataBean data5 = shouye_netdata_info.getData();
                    // A response with a data section is cached before the section lists are read,
                    // so it stays stored even if a later size() call throws.
                    if (data5 != null) AppPreferences.putString(getContext(),"data",s);

                    // Hot goods and activities are read in their own try blocks, so a failure in
                    // either does not stop the remaining sections from loading.
                    try{
                        hot2_data = data5.getHotgoods();
                        hot_size = hot2_data.size();
                    }catch (Exception e){

                    }

                    try{
                        activityBeans = data5.getActivity();
                    }catch (Exception e){

                    }



                    // Both haigou fields receive the same getter result here, while the cached
                    // pass assigns only haigou2_data.
                    haigou = data5.getHaigou();

                    tese2_data = data5.getTsg();
                    tese_size = tese2_data.size();


                    pinzhi2_data = data5.getDxpz();
                    pinzhi_size = pinzhi2_data.size();

                    pinpai2_data = data5.getPinpai();
                    pinpai_size = pinpai2_data.size();

                    haigou2_data = data5.getHaigou();
                    haigou_size = haigou2_data.size();
                    // At this point the size fields hold raw list counts again, which is what
                    // init2 expects before padding them.
                    init2();
                }catch (Exception e){
                    LogUtil.e("EEEEE activegoods : "+e.getMessage().toString());

                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private boolean buju;
    private int tese_size2;

    /**
     * Pads the section counts, creates a new DemoAdapter, gives it every shared list through
     * addList, attaches it and installs the click listener. Padding is applied to the fields in
     * place, so callers must set raw counts just before calling. Each call replaces the adapter,
     * so anything held only inside the old one is lost. Everything runs inside one catch-all, so a
     * failure part way leaves the previously attached adapter on screen.
     */
    private void init2() {

        try {

                // The tsg block gets at least 4 slots and, above 4, an even number of them: (n -
                // 4) % 2 + n adds one only when n - 4 is odd. For example, 3 becomes 4, 5 becomes
                // 6, 6 stays 6 and 7 becomes 8.
                if (tese_size <= 4) {
                    tese_size2 = 4;
                    tese_size = 4;
                } else if (tese_size > 4) {
                    tese_size2 = 4;

                    tese_size = (tese_size - 4) % 2 + tese_size;
                }

                // The dxpz count is rounded up to an even number, so 3 becomes 4. Zero stays zero
                // thanks to the extra check.
                if (pinzhi_size % 2 != 0 && pinzhi_size != 0) {
                    pinzhi_size = pinzhi_size + 1;
                }

                // The pinpai count gets the same even rounding as dxpz. With the default cached
                // data, 8 stays 8.
                if (pinpai_size % 2 != 0 && pinpai_size != 0) {

                    pinpai_size = pinpai_size + 1;
                }
                // The haigou count is rounded up to a multiple of three: 4 becomes (4 / 3 + 1) * 3
                // = 6, and 3 stays 3. Zero is left alone.
                if (haigou_size % 3 != 0 && haigou_size != 0) {
                    haigou_size = ((haigou_size / 3) + 1) * 3;
                }


            // A new adapter on every call. The callbacks in init reach it only through
            // demoAdapter1, so they act on whichever adapter was built most recently.
            demoAdapter1 = new DemoAdapter(getContext());


            // A list shorter than 10 items is treated as complete: isfood becomes true, which
            // stops onLoadMore and the receiver from asking for more, and the adapter gets load
            // state 3. At 10 or more the state is 2 and isfood keeps its value; the refresh paths
            // reset it to false before calling init.
            if(like_data.size()<10){
                isfood = true;
                demoAdapter1.setLoadState(3);
            }else {

                demoAdapter1.setLoadState(2);
            }



            // The argument order has to match addList's parameters. haigou and activityBeans are
            // the two fields that only activegoods fills, so they can be null here after a cached
            // pass.
            demoAdapter1.addList(imgurl, imgur2, hot2_data, tese2_data, pinzhi2_data, pinpai2_data, haigou2_data,like_data,meun_data,haigou,activityBeans);

            homeRecycler.setAdapter(demoAdapter1);
            // Maps an adapter position to a list entry using the padded counts. Position 0 is
            // ignored. The tsg, dxpz, pinpai and haigou blocks and then the recommendations
            // follow, with one position between neighbouring blocks that no branch handles. With
            // tese 6, pinzhi 2, pinpai 8 and haigou 3, the blocks cover 1-6, 8-9, 11-18, 20-22 and
            // 24 onward, and taps on 7, 10, 19 and 23 do nothing.
            demoAdapter1.setOnItemClickListener(new DemoAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    if (position >= 1) {


                        if (position >= 1 && position <= tese_size) {

                            // A padded slot past the end of tese2_data makes get throw, and the
                            // tap is ignored. For example, with 5 tsg entries padded to 6,
                            // position 6 opens nothing.
                            int i = position - 1;
                            try {
                                String cate_id = tese2_data.get(i).getCate_id();

                                Intent intent = new Intent(getContext(), ShangPin_YuLan.class);
                                intent.putExtra("KEY", "cid");
                                intent.putExtra("VALUE", cate_id);
                                startActivity(intent);
                            }catch (Exception e){

                            }


                        } else if (position <= tese_size || position > tese_size + 1) {

                            // The else-if test above admits every position except tese_size + 1,
                            // which is how that gap is skipped. This range then selects dxpz with
                            // index position - tese_size - 2, so with tese 6 position 8 is dxpz
                            // entry 0.
                            if (position > tese_size + 1 && position <= tese_size + 1 + pinzhi_size) {

                                int i = position - tese_size - 2;

                                try{
                                    Intent intent = new Intent(getContext(), ShangPin_YuLan.class);
                                    String cate_id = pinzhi2_data.get(i).getCate_id();
                                    intent.putExtra("KEY", "cid");
                                    intent.putExtra("VALUE", cate_id);
                                    startActivity(intent);
                                    // Inside the listener, this refers to the anonymous listener
                                    // object, so cancelTag targets requests tagged with that
                                    // object.
                                    OkGo.getInstance().cancelTag(this);
                                }catch (Exception e){

                                }



                            } else if (position <= tese_size + 1 + pinzhi_size || position > tese_size + 2 + pinzhi_size) {

                                if (position > tese_size + 2 + pinzhi_size
                                        && position <= tese_size + 2 + pinzhi_size + pinpai_size) {

                                    // Pinpai entries open the preview screen by shop: user_id is
                                    // passed with KEY adminid instead of a category id. The index
                                    // is position - tese_size - 3 - pinzhi_size, so with the
                                    // example sizes position 11 is entry 0 and position 18 is
                                    // entry 7.
                                    int i = position - tese_size - 3 - pinzhi_size;
                                    try{
                                        Intent intent = new Intent(getContext(), ShangPin_YuLan.class);
                                        String cate_id = pinpai2_data.get(i).getUser_id();
                                        intent.putExtra("KEY", "adminid");
                                        intent.putExtra("VALUE", cate_id);
                                        startActivity(intent);
                                        OkGo.getInstance().cancelTag(this);
                                    }catch (Exception e){

                                    }


                                } else if (position <= tese_size + 2 + pinzhi_size + pinpai_size
                                        || position > tese_size + 3 + pinzhi_size + pinpai_size) {

                                    if (position > tese_size + 3 + pinzhi_size + pinpai_size
                                            && position <= tese_size + 3 + pinzhi_size + pinpai_size + haigou_size) {

                                        // The haigou index is position - tese_size - 4 -
                                        // pinzhi_size - pinpai_size, so position 20 maps to entry
                                        // 0 with the example sizes. Unlike the earlier blocks, a
                                        // padded or not yet loaded slot shows a wait toast instead
                                        // of failing silently.
                                        int i = position - tese_size - 4 - pinzhi_size - pinpai_size;
                                        try {
                                            Intent intent = new Intent(getContext(), ShangPin_YuLan.class);
                                            String cate_id = haigou2_data.get(i).getCate_id();
                                            intent.putExtra("KEY", "cid");
                                            intent.putExtra("VALUE", cate_id);
                                            startActivity(intent);
                                            OkGo.getInstance().cancelTag(this);

                                        } catch (Exception e) {

                                            ToastUtils.show(getContext(), "请稍等！");
                                        }

                                    } else if (position <= tese_size + 3 + pinzhi_size + pinpai_size + haigou_size
                                            || position > tese_size + 4 + pinzhi_size + pinpai_size + haigou_size) {
                                        // Everything past the fourth gap is a recommendation, with
                                        // index position - tese_size - 5 - pinzhi_size -
                                        // pinpai_size - haigou_size, so position 24 is like_data
                                        // entry 0 with the example sizes. The home_like receiver
                                        // uses the same base for its insert offset, so the two
                                        // must change together. The item opens the goods detail
                                        // screen by goods_id.
                                        int i = position - tese_size - 5 - pinzhi_size - pinpai_size - haigou_size;
                                        try {

                                            String goods_id = like_data.get(i).getGoods_id();
                                            Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                                            intent.putExtra("gid", goods_id);
                                            startActivity(intent);
                                            OkGo.getInstance().cancelTag(this);

                                        }catch (Exception e){
                                            ToastUtils.show(getContext(), "请稍等！");

                                        }

                                    }

                                }
                            }

                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }
    private BaseHttpUtil baseHttpUtil;
    private MyFloatingActionView top_view;
    /**
     * Section counts shared by the load paths and the click mapping. After init2 they hold padded
     * values, not list sizes.
     */
    private int hot_size;
    private int tese_size;
    private int pinzhi_size;
    private int pinpai_size;
    private int haigou_size;
/**
 * Looks up views in the inflated layout and must run before setView. The RecyclerView gets a
 * MyGridLayoutManager built with 12, and the floating button's handler later uses that same
 * manager to scroll back to the top.
 */
private void initView(View rootView) {
        homeRecycler = (RecyclerView) rootView.findViewById(R.id.home_recycler);


    fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        top_view = (MyFloatingActionView) rootView.findViewById(R.id.top_view);

        // top_view is bound to the list before any adapter exists. Later page responses give it
        // the total count through setMaxpage.
        top_view.bindView(homeRecycler);

        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        fenlei = (ImageView) rootView.findViewById(R.id.fenlei);
        fenlei.setOnClickListener(this);


        name = (TextView)rootView.findViewById(R.id.name);


        search = (ImageView) rootView.findViewById(R.id.search);
        search.setOnClickListener(this);

        yincang = (FrameLayout)rootView.findViewById(R.id.yincang);




        manager = new MyGridLayoutManager(getContext(),12);
        homeRecycler.setLayoutManager(manager);



}
    //悬浮按钮
    private FloatingActionButton fab;

    /**
     * Wires behaviour onto the views found by initView: a placeholder adapter if none exists, the
     * first load from cache, pull-to-refresh, load-more and the floating button. init("0") runs
     * after the placeholder is attached, and when the cache parses, its synchronous init2 replaces
     * that adapter straight away.
     */
    private void setView() {



        // If the view is rebuilt while the fragment instance survives, demoAdapter1 is still set
        // from before. This branch is then skipped, and the new RecyclerView gets an adapter only
        // once init2 runs.
        if(demoAdapter1==null){
            demoAdapter1 = new DemoAdapter(getContext());
            homeRecycler.setAdapter(demoAdapter1);
        }

        //填充数据
        init("0");



        //设置下拉刷新
        swipe.setColorSchemeResources(R.color.color_red);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before reloading: isfood false re-enables load-more, and page goes
                // back to 1. init("1") skips the cached pass and only sends requests, so the
                // current content stays until responses arrive.
                isfood = false;
                page = 1;
                init("1");

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(false);
                    }
                }, 1600);
            }
        });

        //加载更多
        homeRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {

                // Only sets the adapter's load state to 1. The next page itself is fetched by the
                // home_like receiver registered in onResume, and both places check isfood first.
                if(!isfood){

                    demoAdapter1.setLoadState(1);


                }
            }
        });



        //顶部做显示和隐藏
        fab.hide(false);

        // Two listeners drive the button. The direction callback hides it on downward scrolls and
        // shows it on upward ones. The scroll listener also shows or hides it from the first
        // visible position, but only when the layout manager is a LinearLayoutManager.
        fab.attachToRecyclerView(homeRecycler,

                new ScrollDirectionListener() {
                    @Override
                    public void onScrollDown() {

                        fab.hide();
                    }

                    @Override
                    public void onScrollUp() {

                        fab.show();
                    }
                },
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);


                        RecyclerView.LayoutManager layoutManager = homeRecycler.getLayoutManager();


                        if (layoutManager instanceof LinearLayoutManager) {

                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                            // The threshold is index 5: a first visible index of 6 or more shows
                            // the button, and anything lower hides it.
                            if (linearManager.findFirstVisibleItemPosition() > 5) {
                                //插入fab显示

                                fab.show();
                            } else {
                                //隐藏fab
                                fab.hide();
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }
                });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps straight to position 0 with a zero offset and no smooth scroll, then
                // starts a refresh.
                manager.scrollToPositionWithOffset(0, 0);
                fab.hide();
                //自动刷新
                zhudong_shuxin();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter and drops the RecyclerView reference when the view goes away. A
        // later network callback that reaches init2 then fails at setAdapter inside that method's
        // catch-all and leaves nothing changed.
        try {
            homeRecycler.setAdapter(null);
            homeRecycler = null;
        }catch (Exception e){

        }
        super.onDestroyView();
    }

    private BaseHttpUtil sao_baseHttpUtil;
    @Override
    public void onClick(View view) {
        // Dispatches on view id: fenlei starts the cookie check in koubei_cookie, search opens
        // SouSuo, and fanhui opens Tomain with id home, swallowing any exception from that last
        // case.
        if(view.getId()==R.id.fenlei){

            koubei_cookie();

        }else if(view.getId()==R.id.search){
            Intent intent = new Intent(getContext(), SouSuo.class);
            startActivity(intent);
        }else if(view.getId()==R.id.fanhui){
            try {
                Intent intent = new Intent(getContext(), Tomain.class);
                intent.putExtra("id","home");
                startActivity(intent);
            }catch (Exception e){

            }
        }
    }

    /**
     * cookie12 defaults to the literal string "null", so an absent cookie sends the user to login
     * through the host activity, which must be a Tomain or the cast throws. Otherwise the koubei
     * path is requested with GET on the stored domain12 host, whose default is www, sending the
     * cookie along.
     */
    private void koubei_cookie() {
        String domain = AppPreferences.getString(getContext(), "domain12", "www");
        String cookie12 = AppPreferences.getString(getContext(), "cookie12", "null");
        if(cookie12.equals("null")){

            Tomain activity = (Tomain) getActivity();
            activity.gologin();
        }else {

            LogUtil.e(domain);
            sao_baseHttpUtil = new BaseHttpUtil();

            sao_baseHttpUtil.doGet1("http://" + domain + Constants.Http_BaseTwo + "/api/loginnotuse/koubei", cookie12, null, new HttpStringCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String s = result.toString();
                    try{

                        JSONObject jsObj = new JSONObject(s);
                        // A status other than "1", or text that does not parse, does nothing and
                        // shows no message. On success, the response's data field becomes
                        // cameraTask's cookie argument, with typ yhzzjs and an empty url.
                        if(jsObj.optString("status").equals("1")){
                            String data = jsObj.optString("data");



                            cameraTask("yhzzjs",data,"");
                        }

                    }catch (Exception e){

                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * Programmatic refresh, used by the floating button. It is posted to the swipe layout so the
     * spinner and reload run on the UI thread after any pending layout. setRefreshing(true) does
     * not call the refresh listener, so the same reset and reload are repeated here.
     */
    public void zhudong_shuxin() {
        swipe.post(new Runnable() {

            @Override
            public void run() {
                swipe.setRefreshing(true);
                isfood = false;
                page = 1;
                init("1");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(false);
                    }
                }, 1600);
            }

        });
    }

    /**
     * Last recommendation page requested. The receiver raises it before each request and lowers it
     * again on failure or a parse error, and both refresh paths reset it to 1.
     */
    private int page=1;
    private boolean isDialog = true;
    /**
     * Set once a short or empty page shows there is nothing more to load. While true it blocks
     * onLoadMore and the receiver, and only the refresh paths set it back to false.
     */
    private boolean isfood = false;
    private boolean flg = true;

    private boolean flg2 = true;

    private BroadcastReceiver broadcastReceiver;

    /**
     * Creates and registers a new receiver for the home_like action on every resume, and onPause
     * unregisters it, so the field always holds the receiver currently registered. Each broadcast
     * fetches the next recommendation page together with the matching page of click history.
     */
    @Override
    public void onResume() {
        super.onResume();


        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("home_like");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
               // page is raised before the request is built, so two broadcasts in quick succession
               // ask for consecutive pages even if the first has not answered.
               if(!isfood){
                        page++;

                        HashMap<String, String> like = new HashMap<>();
                        like.put("action", "ajaxlikegoods");
                        like.put("p", page+"");
                        baseHttpUtil.doPost("/api/index", like, new HttpPostCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                String s = result.toString();
                                Gson gson = new Gson();
                                try {
                                    shouye_like_info shouye_like_info = gson.fromJson(s, shouye_like_info.class);
                                    // Each page response updates top_view's max page from count
                                    // and sets the button text to page/maxpage, both taken from
                                    // the response itself.
                                    top_view.setMaxpage(shouye_like_info.getCount()+"");
                                    List<shouye_like_info.DataBean> data = shouye_like_info.getData();
                                    fab.setDrawText(shouye_like_info.getPage() + "/" + shouye_like_info.getMaxpage());
                                    // An empty page ends paging without touching the list. A
                                    // non-empty page is appended, and fewer than 10 items also
                                    // ends paging, the same threshold init2 uses.
                                    if (data.size() == 0) {

                                        isfood = true;

                                        demoAdapter1.setLoadState(3);


                                    } else {

                                        like_data.addAll(data);
                                        isfood = false;

                                        if(data.size()<10){
                                            isfood = true;
                                            demoAdapter1.setLoadState(3);
                                        }else {

                                            demoAdapter1.setLoadState(2);
                                        }

                                        // Passes the same field lists again, with like_data now
                                        // grown by this page, before the range insert is
                                        // announced.
                                        demoAdapter1.addList(imgurl, imgur2, hot2_data, tese2_data, pinzhi2_data, pinpai2_data, haigou2_data,like_data,meun_data,haigou,activityBeans);

                                        // The first argument starts from the base, tese_size +
                                        // pinzhi_size + pinpai_size + haigou_size + 5, which is
                                        // the first like position in the click mapping (24 with
                                        // the example sizes), and adds the previous like count.
                                        // The second argument is the new page's item count.
                                        // With base 24, 10 earlier items and 10 new ones, the
                                        // call is (34, 10).
                                        demoAdapter1.notifyItemRangeInserted(tese_size + 5 + pinpai_size + pinzhi_size + haigou_size+like_data.size() - data.size(), data.size());


                                    }

                                } catch (Exception e) {
                                    // Rolling page back lets the next broadcast request the same
                                    // page number again.
                                    page--;


                                }

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // A failed request rolls page back the same way, so the page can
                                // be retried.
                                page--;
                            }

                        });

                        // History for the same page number. It is built right after the page
                        // request, so it carries the raised value even if that request later fails
                        // and page is rolled back. Its items are appended to whatever like_data
                        // holds when it answers, followed by a full redraw rather than a range
                        // insert.
                        String user_id = AppPreferences.getString(getContext(), "userid12", null);
                        HashMap<String, String> history = new HashMap<String, String>();
                        history.put("user_id", user_id);
                        history.put("cid", "");
                        history.put("page", page+"");
                        new BaseHttpUtil().doPost("/api/xgoods/userclick", history, new HttpPostCallBack() {
                            public void onSuccess(Object result) {
                                String s = result.toString();
                                try {
                                    JSONObject data2 = new JSONObject(s).getJSONObject("data");
                                    shouye_like_info like_info = new shouye_like_info();
                                    like_info.setCount(data2.getString("count"));
                                    JSONArray list = data2.getJSONArray("list");

                                    List<shouye_like_info.DataBean> dataBeanList = new ArrayList<>();
                                    for (int i = 0; i < list.length(); i++) {
                                        shouye_like_info.DataBean dataBean = new shouye_like_info.DataBean();
                                        JSONObject object1 = list.getJSONObject(i);
                                        dataBean.setGoods_id(object1.getString("goods_id"));
                                        dataBean.setPrice(object1.getString("price"));
                                        dataBean.setGoods_name(object1.getString("goods_name"));
                                        dataBean.setMarket_price(object1.getString("market_price"));
                                        dataBean.setActivity_id(object1.getString("activity_id"));
                                        dataBean.setGoods_img(object1.getString("goods_img"));
                                        shouye_like_info.DataBean.DailiBean dailiBean = new shouye_like_info.DataBean.DailiBean();
                                        JSONObject dailiobj = object1.getJSONObject("daili");
                                        dailiBean.setHash_type(dailiobj.getString("hash_type"));
                                        dailiBean.setHash_text(dailiobj.getString("hash_text"));
                                        dailiBean.setUser_type(dailiobj.getString("user_type"));
                                        dailiBean.setUser_id(dailiobj.getString("user_id"));
                                        dailiBean.setAnname(dailiobj.getString("anname"));
                                        dailiBean.setAnurl(dailiobj.getString("anurl"));
                                        dailiBean.setPrice(dailiobj.getString("price"));
                                        dailiBean.setPrice_name(dailiobj.getString("price_name"));
                                        dailiBean.setActivity_id(dailiobj.getString("activity_id"));
                                        dailiBean.setActivity_price(dailiobj.getString("activity_price"));
                                        dataBean.set_daili(dailiBean);
                                        dataBeanList.add(dataBean);
                                    }
                                    like_info.setData(dataBeanList);



                                    try {
                                        List<shouye_like_info.DataBean> history_data = like_info.getData();

                                        if(history_data.size()>0){

                                            like_data.addAll(history_data);
                                            demoAdapter1.notifyDataSetChanged();
                                        }

                                        }catch (Exception e){

                                        e.printStackTrace();
                                    }


                                } catch (Exception e) {
                                    LogUtil.e("EEEEE ajaxlikegoods : " + e.getMessage().toString());
                                }

                            }
                            public void onFailure(int code, String msg) {
                            }
                        });


               }
            }
        };


        // Registered on the context, so home_like broadcasts arrive only between this resume and
        // the next pause.
        getContext().registerReceiver(broadcastReceiver, intentFilter2);

    }

    /**
     * Resets the header title to the app name resource.
     */
    public void name(){
        name.setText(R.string.app_name);
    }

    @Override
    public void onPause() {
        super.onPause();

        getContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Opens SaoYiSao with typ, cookie and url as extras once the camera permission is held. The
     * permission request goes through ActivityCompat on the host activity, so the result arrives
     * at that activity's onRequestPermissionsResult with REQUEST_CAMERA_PERM, and this call does
     * not open the scanner after a grant. Any exception is swallowed without a message.
     */
    public void cameraTask(String typ,String cookie,String url) {
        try{
            // Request camera permissions
            String[] perms = {Manifest.permission.CAMERA};

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Do not have permissions, request them now
                    ActivityCompat.requestPermissions(getActivity(), perms, REQUEST_CAMERA_PERM);
                } else {
                    // Already have permission, open the scanner
                    Intent intent = new Intent(getContext(), SaoYiSao.class);
                    intent.putExtra("typ",typ);
                    intent.putExtra("cookie",cookie);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
        }catch (Exception e){

        }
    }

    /**
     * Request code sent with the camera permission request, so the result callback can match it.
     */
    public static final int REQUEST_CAMERA_PERM = 101;


    /**
     * Shares a web link for the shop on the given platform. The link is Constants.Http_Base when
     * domain12 still holds its default marker, and otherwise an address built from domain12 as a
     * subdomain. Title and description are both the stored shop name, which defaults to the app
     * name.
     */
    public void share(SHARE_MEDIA platForm){
        String shareImage = AppPreferences.getString(getActivity(), "shop_loge12", "666");
        String domain12 = AppPreferences.getString(getActivity(), "domain12", "无");
        String url;
        if(domain12.equals("无")){
            url =Constants.Http_Base;
        }else {
            url ="http://"+domain12+".mall.example";
        }

        String shopname12 = AppPreferences.getString(getActivity(), "shopname12", getActivity().getString(R.string.app_name));
        UMImage thumb ;
        UMWeb web = new UMWeb(url);

        if(shareImage.contains("http://") || shareImage.contains("https://")){
            thumb = new UMImage(getActivity(), shareImage);
        }else{
            thumb =  new UMImage(getActivity(), R.mipmap.ic_launcher);
        }

        web.setTitle(shopname12);
        web.setThumb(thumb);
        web.setDescription(shopname12);

        // A new ShareAction is created on each call and kept in the field. Its callback shows a
        // toast on start and on error, the latter with the throwable's message, and does nothing
        // on result or cancel.
        shareAction = new ShareAction(getActivity());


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
                Toast.makeText(getActivity(), "分失败了，再来一次吧！"+message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).withMedia(web).share();

    }


}
