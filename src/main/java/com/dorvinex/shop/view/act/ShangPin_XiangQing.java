/*
 * Shows one product's detail screen and drives its buying and sharing actions. onCreate starts a
 * 10 second timeout through showLoading, binds the views, then calls data() and sucaibt(), which
 * post the goods id to the server. data() parses the product into the shared data field and hands
 * it to the tab fragments. The reply's anname value and the stored shenfen role then decide which
 * bottom-bar buttons work. onClick routes every bound view by id to tab switching, cart and buy
 * popups, the material screens, or FenXiang(). FenXiang leads either to share() for a platform or
 * to showPopDialog, whose poster bitmap is downloaded by Task and read later by shareNow or the
 * save button.
 */
package com.dorvinex.shop.view.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.ShangPin_XiangQing_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.found.found_bean.SearchBean;
import com.dorvinex.shop.view.act.found.found_childs.ArticleDetails;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.ReleaseNote;
import com.dorvinex.shop.view.frag.PingJia;
import com.dorvinex.shop.view.frag.ShangPin;
import com.dorvinex.shop.view.frag.Xiangqing;
import com.dorvinex.shop.view.listener.CarPopview;
import com.dorvinex.shop.view.listener.LoadingView;
import com.dorvinex.shop.view.listener.XuanFu_Image;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//商品的详情
public class ShangPin_XiangQing extends BassActivity implements View.OnClickListener, LoadingView {
    protected TextView xiangqingFanHui;
    protected XuanFu_Image xuanFu_image;
    private RelativeLayout gd_rl_bigimage;
    private ImageView dialog_gdpop_big;
    private ImageView dialog_gdpop_big_cancel;
    protected Button ShangPin;
    protected Button XiangQing;
    protected Button PingJia;
    private Context context;
    protected LinearLayout tab;
    protected LinearLayout FenXiangOnc;
    protected LinearLayout keFuOnc;
    protected LinearLayout GouWuCheOnc;
    protected LinearLayout JiaRuGouWuCheOnc;
    protected LinearLayout LiJiGouMaiOnc;
    protected LinearLayout linear;
    protected Button button;
    protected FrameLayout xiangqing_frgment;
    protected LinearLayout yincangBoot;
    /**
     * Stays null until the detail reply has been parsed; the add-to-cart, buy and share paths
     * check it or catch the exception a null causes.
     */
    private ShangPin_XiangQing_info data;
    /**
     * Number of material items returned by sucaibt; it stays 0 if that request fails, which sends
     * the material button to the note editor.
     */
    private int count;
    private String id;
    private String shenfen;
    /**
     * Starts as an empty string, so every anname.equals check in onClick is false until the detail
     * reply sets it.
     */
    private String anname = "";
    private String gid;
    protected LinearLayout dianOnc;
    private ImageView me;
    private ImageView car;
    private ImageView sousuo;
    protected TextView liji, gouwu, kefu, fenxiang, carFenxiang, jiaeuText;
    private ImageView shouye;
    private PopupWindow popupWindow;
    private FragmentManager mFragmentManager;
    private Dialog mLoadingDialog;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Gate for the timeout task: hideLoading clears it, and only the timeout branch of the handler
     * sets it back to true.
     */
    private boolean isDialog = true;
    /**
     * Built by share() for platform shares; the poster flow builds its own address in
     * click_url_two instead.
     */
    private String click_url;
    private ShangPin mshangpin;
    private PingJia mpingjia;
    private Xiangqing mxiangqing;
    private ShareAction shareAction;
    private String goods_img;
    private String goods_name;
    /**
     * Recreated on every add-to-cart or buy click, using the data present at that moment.
     */
    CarPopview mMyPop;

    /**
     * Built while the activity is being constructed, so it runs on the main thread and lets the
     * Timer thread's timeout message touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeout branch, reached from the showLoading timer after 10 s or straight from
                // data()'s onFailure. It swaps the product area for the retry layout.
                case 1:
                    try {
                        hideLoading();
                        // Set back to true after hideLoading cleared it, so the timer started by
                        // the retry can fire again if the retry also stalls.
                        isDialog = true;
                        yincang();
                        xiangqing_frgment.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);
                        ToastUtils.show(BaseApp.getContext(), "请求超时，请重新加载！");
                        // Each timeout replaces the retry listener; a click restarts the 10 s
                        // timer and requests the detail again.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.show(BaseApp.getContext(), "加载中...");
                                showLoading();
                                data();
                            }
                        });
                    } catch (Exception e) {

                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Share board callback kept as a field. A null share_media marks a custom button, and only the
     * custom keyword here starts the loading timer. A real platform gets a thumbnail made from
     * click_url_two.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {//自定义按钮
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom_bc")) {
                    LogUtil.e("click_url==" + click_url_two);
                    showLoading();
                }
            } else {
                UMWeb web = new UMWeb("" + click_url_two);
                UMImage thumb = new UMImage(ShangPin_XiangQing.this, click_url_two);
                web.setTitle(goods_name);
                web.setThumb(thumb);
                web.setDescription(goods_name);
                new ShareAction(ShangPin_XiangQing.this).setPlatform(share_media).withMedia(thumb).share();
            }
        }
    };
    private Dialog dialog4;
    private View inflate4;
    private LinearLayout dialog_gdpop_qq;
    private LinearLayout dialog_gdpop_qzone;
    private LinearLayout dialog_gdpop_wx;
    private LinearLayout dialog_gdpop_wxpuq;
    private LinearLayout dialog_gdpop_haibao;

    /**
     * Creates the screen. Layout first, then fragment lookup, then the timer, view binding and
     * both requests; initView must run before data() because setDefa and the reply handler use the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shang_pin__xiang_qing);
        mFragmentManager = getSupportFragmentManager();
        context = this;
        // After recreation the fragment manager still holds the old fragments. They are fetched by
        // the tags used in their add calls, so the tab handlers reuse them instead of adding
        // duplicates.
        if (savedInstanceState != null) {
            mshangpin = (ShangPin) mFragmentManager.findFragmentByTag("mshangpin");
            mpingjia = (PingJia) mFragmentManager.findFragmentByTag("mpingjia");
            mxiangqing = (Xiangqing) mFragmentManager.findFragmentByTag("mxiangqing");
            FragmentTransaction transaction1 = mFragmentManager.beginTransaction();
            hideFragments(transaction1);
            mFragmentManager.beginTransaction().commit();
        }
        // gid identifies the product for both requests and for the share URLs; it comes only from
        // the launching Intent.
        gid = getIntent().getStringExtra("gid");
        AppPreferences.putString(context, "gid1", gid);
        // Read once here, with a default of "0"; the reply handler compares it with "1" to pick
        // the role-specific bottom bar.
        shenfen = AppPreferences.getString(context, "shenfen12", "0");
        //调用加载动画
        showLoading();
        // showLoading has already started the 10 s timer, so view binding and the request both
        // count toward that timeout.
        initView();
        data();
        sucaibt();
    }

    /**
     * 获取数据得到的
     */
    public void data() {
        // Shows the ShangPin tab before any reply, so the screen has content while data is still
        // null. A failure here is only logged and the request is still sent.
        try {
            //防止出现数据没加载的情况下
            setDefa();
        } catch (Exception e) {
            LogUtil.e("eeeedefa : " + e.getMessage().toString());
        }

        // The two defaults differ from the one onCreate uses for shenfen: a missing "shenfen12" is
        // sent as "1" here but compared as "0" in the reply handler.
        String shop_id = AppPreferences.getString(context, "userid12", "1");
        String shop_type = AppPreferences.getString(context, "shenfen12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", gid);
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        // Asynchronous POST; the callback runs later, so data, anname and the bottom-bar state are
        // all unset until it arrives.
        new BaseHttpUtil().doPost("/api/xgoods/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Stops the timeout before any parsing, so a parse failure below closes the screen
                // instead of reaching the retry layout.
                hideLoading();
                xianshi();
                String s = result.toString();
                // An empty-string goods_desc is rewritten as an empty JSON array before Gson sees
                // it. Only the exact empty-string form changes; for example "goods_desc":""
                // becomes "goods_desc":[], and a non-empty value passes through.
                if (s.contains("\"goods_desc\":\"\"")) {
                    s = s.replace("\"goods_desc\":\"\"", "\"goods_desc\":[]");
                }
                LogUtil.e("dddxy :  " + s);
                Gson gson = new Gson();
                try {
                    JSONObject jsObj = new JSONObject(s);
                    String status = jsObj.optString("status");
                    String msg = jsObj.optString("msg");
                    // Only a status of exactly "0" counts as a refusal, which shows the server msg
                    // and closes the screen. A missing status comes back as "" from optString and
                    // is treated as success.
                    if (status.equals("0")) {
                        ToastUtils.show(context, "" + msg);
                        finish();
                    } else {
                        try {
                            // If Gson fails, data keeps its old value (null on the first load) and
                            // the retry layout stays visible. A null data then fails at the anname
                            // line and reaches the outer catch, which closes the screen.
                            data = gson.fromJson(s, ShangPin_XiangQing_info.class);
                            linear.setVisibility(View.GONE);
                            xiangqing_frgment.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            LogUtil.e("eeee : " + e.getMessage().toString());
                        }
                        try {
                            // A fragment created earlier by setDefa got a null data, so the parsed
                            // data is pushed into it here.
                            if (mshangpin != null) {
                                mshangpin.setData(data);
                            } else {
                                setDefa();
                            }
                            if (mxiangqing != null) {
                                mxiangqing.setData(data);
                                // Detach and attach in one transaction rebuilds the Xiangqing
                                // fragment's view, so it redraws with the data set just before.
                                mFragmentManager.beginTransaction().detach(mxiangqing).attach(mxiangqing).commit();
                            }
                        } catch (Exception e) {
                            LogUtil.e("eeeedefa : " + e.getMessage().toString());
                        }
                        // anname comes from the daili section of the reply and is used here and
                        // later in onClick to choose the buy-button behaviour.
                        anname = data.getData().getDaili().getAnname();
                        // Role "1": the buy, add-to-cart and share areas stop taking clicks, and
                        // the left cart area shows carFenxiang, which onClick turns into a share.
                        if (shenfen.equals("1")) {
                            liji.setVisibility(View.GONE);
                            LiJiGouMaiOnc.setClickable(false);
                            JiaRuGouWuCheOnc.setClickable(false);
                            FenXiangOnc.setClickable(false);
                            carFenxiang.setVisibility(View.VISIBLE);
                            gouwu.setVisibility(View.GONE);
                            fenxiang.setVisibility(View.GONE);
                            jiaeuText.setVisibility(View.GONE);
                        } else {
                            // anname "点我开店" gets the same reduced bar, but the buy button stays
                            // clickable and shows anname with padding spaces; onClick then opens
                            // YunCangZhuCe.
                            if (anname.equals("点我开店")) {
                                JiaRuGouWuCheOnc.setClickable(false);
                                FenXiangOnc.setClickable(false);
                                carFenxiang.setVisibility(View.VISIBLE);
                                gouwu.setVisibility(View.GONE);
                                fenxiang.setVisibility(View.GONE);
                                jiaeuText.setVisibility(View.GONE);
                                liji.setText("  " + anname + "  ");
                            } else {
                                // For "点击进货" only add-to-cart is disabled and its label turns
                                // white; the buy button still works and opens YunCangZhuCe.
                                if (anname.equals("点击进货")) {
                                    JiaRuGouWuCheOnc.setClickable(false);
                                    jiaeuText.setBackgroundColor(Color.parseColor("#ffffff"));
                                }
                                liji.setText("  " + anname + "  ");
                            }
                        }
                    }
                } catch (Exception e) {
                    hideLoading();
                    finish();
                    ToastUtils.show(BaseApp.getContext(), "数据解析失败！");
                    LogUtil.e("数据解析失败: " + e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The timer is cancelled here and the retry layout is shown through the same
                // handler message as a timeout.
                hideLoading();
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 获取商品素材的数量和 id
     */
    public void sucaibt() {
        // Fetches how many material items the goods has and the id to open them with. The result
        // only changes count and id, which the floating button reads in onClick.
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", gid);
        new BaseHttpUtil().doPost("/api/goods/mater", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    LogUtil.d("dsafsafasdadas     " + s);
                    JSONObject object = new JSONObject(s);
                    // getInt and getString throw if either key is missing. The exception is caught
                    // after any earlier assignment, so count can be set while id keeps its old
                    // value.
                    count = object.getInt("count");
                    id = object.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Single click handler for every view bound in initView, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.xiangqing_FanHui) {
            finish();
        } else if (view.getId() == R.id.keFu_Onc) {//点击客服  跳入打开客服的弹框
            EventBus.getDefault().post("shangpinxiangqingkefudlg");
        } else if (view.getId() == R.id.FenXiang_Onc) {//点击分享
            FenXiang();
        } else if (view.getId() == R.id.JiaRuGouWuChe_Onc) {//点击加入购物车
            // data is null until the detail reply is parsed, so the cart popup is refused with a
            // wait toast instead of being built empty.
            if (data == null) {
                ToastUtils.show(BaseApp.getContext(), "稍等哦！");
            } else {
                mMyPop = new CarPopview(this, data);
                // The popup is anchored at the bottom centre of the screen through the
                // xiangqing_shouCang_oncliik view.
                mMyPop.showAtLocation((View) findViewById(R.id.xiangqing_shouCang_oncliik), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (view.getId() == R.id.LiJiGouMai_Onc) {//点击立即购买
            //如果 anname 为 "点我开店" 或者 "点击进货"，跳转到注册页
            if (anname.equals("点击进货")) {
                // Both anname values open the same YunCangZhuCe screen. They are checked before
                // data, so this works even when the product failed to parse.
                Intent intent = new Intent(context, YunCangZhuCe.class);
                startActivity(intent);
            } else if (anname.equals("点我开店")) {//点我开店
                Intent intent = new Intent(context, YunCangZhuCe.class);
                startActivity(intent);
                //其他的状态
            } else if (data == null) {
                ToastUtils.show(BaseApp.getContext(), "稍等哦！");
            } else {
                mMyPop = new CarPopview(this, data);        //弹出选项
                try {
                    mMyPop.showAtLocation((View) findViewById(R.id.xiangqing_shouCang_oncliik), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.GouWuChe_Onc) {//点击分享左边的 购物车
            // Matches the bottom-bar setup in data(): when carFenxiang replaces the cart label
            // (role "1" or "点我开店"), this area shares the product. Otherwise it opens Tomain with
            // id "cart".
            if (shenfen.equals("1")) {
                FenXiang();
            } else if (anname.equals("点我开店")) {
                FenXiang();
            } else {
                try {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (view.getId() == R.id.ShangPin) {//点击商品
            // Each tab handler follows the same steps: mark its button selected, hide all three
            // fragments, create and add its fragment once under a fixed tag, then show it. All of
            // this happens in one committed transaction.
            if (!ShangPin.isSelected()) {
                ShangPin.setSelected(true);
                XiangQing.setSelected(false);
                PingJia.setSelected(false);
            }
            FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
            hideFragments(fragmentTran);
            if (mshangpin == null) {
                mshangpin = new ShangPin();
                // data is passed only when the fragment is created. A Xiangqing fragment created
                // before the response arrives is given the data and rebuilt when it comes.
                mshangpin.setData(data);
                fragmentTran.add(R.id.xiangqing_frgment, mshangpin, "mshangpin");
            }
            fragmentTran.show(mshangpin);
            fragmentTran.commit();
        } else if (view.getId() == R.id.XiangQing) {//点击详情
            if (!XiangQing.isSelected()) {
                ShangPin.setSelected(false);
                XiangQing.setSelected(true);
                PingJia.setSelected(false);
            }
            FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
            hideFragments(fragmentTran);
            if (mxiangqing == null) {
                mxiangqing = new Xiangqing();
                mxiangqing.setData(data);
                fragmentTran.add(R.id.xiangqing_frgment, mxiangqing, "mxiangqing");
            }
            fragmentTran.show(mxiangqing);
            fragmentTran.commit();
        } else if (view.getId() == R.id.PingJia) {//评价
            // The PingJia fragment is created without setData, so it gets no product data from
            // this activity.
            if (!PingJia.isSelected()) {
                ShangPin.setSelected(false);
                XiangQing.setSelected(false);
                PingJia.setSelected(true);
            }
            FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
            hideFragments(fragmentTran);
            if (mpingjia == null) {
                mpingjia = new PingJia();
                fragmentTran.add(R.id.xiangqing_frgment, mpingjia, "mpingjia");
            }
            fragmentTran.show(mpingjia);
            fragmentTran.commit();
        } else if (view.getId() == R.id.dian_onc) {//点击更多，弹出导航菜单
            // The dropdown menu is given the same width as the button it drops from.
            int width = dianOnc.getWidth();
            showPopUp(dianOnc, width);

        } else if (view.getId() == R.id.xuanfu) {//点击素材
            try {
                // count selects the target. For 0, a SearchBean is built from data and the note
                // editor opens; 1 opens one article by id; 2 opens the article list by id; any
                // other count does nothing. A null data makes the 0 case throw, which the empty
                // catch swallows, so nothing opens.
                if (count == 0) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setActivity_price(data.getData().getActivity_price());
                    searchBean.setGoods_id(data.getData().getGoods_id());
                    searchBean.setGoods_name(data.getData().getGoods_name());
                    searchBean.setGoods_thumb(data.getData().getGoods_img());
                    Intent it = new Intent(this, ReleaseNote.class);
                    it.putExtra("goodsxq", true);
                    it.putExtra("searchBean", searchBean);
                    startActivity(it);
                } else if (count == 1) {//跳转文章详情
                    Intent intent = new Intent(this, ArticleDetails.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (count == 2) {//跳转文章列表
                    Intent intent = new Intent(this, GoodsArticleList.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns true when the package manager has application info for packageName; a null or empty
     * name returns false without a lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed but with their data kept, so
            // those count as existing too.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在 v 下方弹出导航菜单
     *
     * @param v 菜单显示在其下方的控件
     * @param b 菜单的宽度
     */
    private void showPopUp(View v, int b) {
        // A new PopupWindow replaces the field on each click. Focus, outside touch and a
        // background drawable together let a tap outside or Back dismiss it.
        View popupWindow_view = getPopupWindowContentView();
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(popupWindow_view, b, -2);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 弹出PopupWindow
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Anchored directly below v; the screen location read on the line above does not affect
        // the placement.
        popupWindow.showAsDropDown(v);
    }

    /**
     * 准备 popwindow的布局文件
     *
     * @return 菜单的内容布局
     */
    private View getPopupWindowContentView() {
        // 一个自定义的布局，作为显示的内容
        int layoutId = R.layout.popup_content_layout3;  // 布局ID
        // Inflated fresh for each popup; the four menu icons are re-bound to the new view every
        // time.
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);
        // Every menu item except sousuo opens Tomain, with the "id" extra set to "cart" or "users"
        // or left out. Every item then finishes this activity.
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.home) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.sousuo) {
                    Intent intent = new Intent(BaseApp.getContext(), SouSuo.class);
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.car) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.me) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "users");
                    startActivity(intent);
                    finish();
                }
                // Dismisses the popup after any click inside it, whether or not the id matched an
                // item.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
        shouye = (ImageView) contentView.findViewById(R.id.home);
        shouye.setOnClickListener(menuItemOnClickListener);
        sousuo = (ImageView) contentView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(menuItemOnClickListener);
        car = (ImageView) contentView.findViewById(R.id.car);
        car.setOnClickListener(menuItemOnClickListener);
        me = (ImageView) contentView.findViewById(R.id.me);
        me.setOnClickListener(menuItemOnClickListener);
        return contentView;
    }

    /**
     * 分享的
     */
    private void FenXiang() {
        // Opens the share board with four platforms plus a custom poster button. The ShareAction
        // is kept in shareAction because share() sets the chosen platform on that same object.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        shareAction = new ShareAction(this);
        // The callback is set on the same object whose board is opened, so a platform pick reaches
        // share() with shareAction already assigned.
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).
                addButton("海报", "海报", "icon_haibao", "icon_haibao").
                setShareboardclickCallback(new ShareBoardlistener() {//根据 SHARE_MEDIA 分发；海报按钮没有 SHARE_MEDIA，走异常分支弹出海报框
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            // Switching on a null enum throws NullPointerException, which is how
                            // the poster button reaches showPopDialog. An exception thrown by
                            // share(), for example from a null data, shows a wait toast instead.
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
                            }
                        } catch (Exception e) {
                            if (share_media == null) {
                                showPopDialog();
                            } else {
                                ToastUtils.show(BaseApp.getContext(), "稍等哦！");
                            }
                        }
                    }
                }).
                open(config);
    }

    /**
     * Filled by share(); the shared content does not use it.
     */
    private String shopname;
    /**
     * Poster address built by shareInfo; it is read by Task's download, the dialog's image load
     * and the shareBoardlistener field.
     */
    private String click_url_two;

    /**
     * Shares a web link to one platform. It needs FenXiang to have set shareAction and needs data
     * to be parsed; a null data throws here, and the board callback turns that into a wait toast.
     */
    public void share(SHARE_MEDIA platForm) {
        String domain = AppPreferences.getString(context, "domain12", "www");
        String userid = AppPreferences.getString(context, "phone", null);
        // A missing, empty or literal "null" phone preference gives the plain goods link;
        // otherwise the phone value is appended after "-cod-", so a shared link carries the
        // sharer.
        if (userid == null || userid.equals("") || userid.equals("null")) {
            click_url = "http://" + domain + ".mall.example/goods/gid-" + data.getData().getGoods_id() + ".html";
        } else {
            click_url = "http://" + domain + ".mall.example/goods/gid-" + data.getData().getGoods_id() + "-cod-" + userid + ".html";
        }
        // Title, description and thumbnail all come from the parsed goods: the name becomes both
        // title and description.
        goods_img = data.getData().getGoods_img();
        goods_name = data.getData().getGoods_name();
        shopname = data.getData().getShop().getShopname();
        UMWeb url = new UMWeb("" + click_url);
        UMImage umImage = new UMImage(this, "" + goods_img);
        url.setTitle(goods_name);
        url.setThumb(umImage);
        url.setDescription(goods_name);
        // Only the start and error callbacks give feedback. The error toast appends the
        // Throwable's message, which may be null.
        shareAction.setPlatform(platForm).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(context, "开始分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                String message = throwable.getMessage();
                Toast.makeText(context, "分失败了，再来一次吧！" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).withMedia(url).share();
    }

    /**
     * Written by Task on its background thread and read on the main thread by shareNow and the
     * save button; volatile makes the finished download visible to those readers.
     */
    volatile Bitmap bitmap;
    /**
     * Kept so shareNow can poll the download's status; each poster dialog replaces it with a new
     * task.
     */
    private Task posterTask;

    //分享海报：拼出海报地址并在后台下载图片
    private void shareInfo() {
        // Builds the poster address and starts its download. It runs inside showPopDialog before
        // the dialog loads the same address into its image view.
        String domain = AppPreferences.getString(context, "domain12", "www");
        String userid = null;
        try {
            userid = AppPreferences.getString(context, "phone", null);
        } catch (Exception e) {
        }
        // Same rule as share(): a missing, empty or "null" phone leaves out the "-cod-" part. If
        // data is null, the exception is printed and click_url_two keeps its previous value.
        if (userid == null || userid.equals("") || userid.equals("null")) {
            try {
                click_url_two = "http://" + domain + Constants.Http_BaseTwo + "/public/share/gid-" + data.getData().getGoods_id();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                click_url_two = "http://" + domain + Constants.Http_BaseTwo + "/public/share/gid-" + data.getData().getGoods_id() + "-cod-" + userid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared before the new download, so a bitmap from an earlier dialog is never shared as
        // this one's poster.
        bitmap = null;
        posterTask = new Task();
        posterTask.execute(click_url_two);
    }

    /**
     * Background download of the poster bitmap; doInBackground runs off the main thread and stores
     * its result only in the shared bitmap field.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // A failed download leaves bitmap null; GetImageInputStream catches every exception
            // itself.
            bitmap = GetImageInputStream((String) params[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {  // 这方法在后台任务开始执行之前调用，用于进行一些界面上的初始化操作，比如显示一个进度条对话框等。
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The handler's switch only acts on what == 1, so this message reaches only
            // super.handleMessage. The download's end is observed through the task status polled
            // in shareNow.
            Message msg = new Message();
            msg.what = 291;
            handler.sendMessage(msg);
        }
    }

    //延时2秒后把下载好的 bitmap 作为图片分享
    private void shareNow(SHARE_MEDIA weixin) {
        // After the 2000 ms delay, the share waits until the Task started by shareInfo has
        // finished, and reports a failed download instead of sharing.
        try {
            // The first check runs after 2000 ms. While the task is unfinished, the same Runnable
            // re-posts itself every 500 ms. For example, a download that ends at 3.2 s is seen on
            // the 3.5 s check and shared then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null posterTask skips the wait, which happens only if shareNow runs
                    // without showPopDialog having started a download.
                    if (posterTask != null && posterTask.getStatus() != AsyncTask.Status.FINISHED) {
                        new Handler().postDelayed(this, 500);
                        return;
                    }
                    // A null bitmap after the task has finished means the download or decode
                    // failed, so nothing is shared.
                    if (bitmap == null) {
                        Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    UMImage image = new UMImage(ShangPin_XiangQing.this, bitmap);//bitmap文件
                    UMImage thumb = new UMImage(ShangPin_XiangQing.this, bitmap);
                    image.setThumb(thumb);
                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    new ShareAction(ShangPin_XiangQing.this).setPlatform(weixin)
                            .withMedia(image)
                            .share();
                }
            }, 2000);
        } catch (Exception e) {
        }
    }

    /**
     * Downloads and decodes one image over HTTP, synchronously, so it must run off the main thread
     * as Task does. It returns null on any failure, including a bad or null URL or data that
     * cannot be decoded.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect time is limited to 6000 ms; no read timeout is set, so a slow body
            // can keep Task running while shareNow keeps polling.
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream and connection are closed in finally, so they are released on both the
            // success and the exception path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Passes every activity result on to the share SDK, so results returned by the platform apps
     * opened from share() reach its callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化一些Ui
     */
    private void initView() {
        // Binds the views used by the rest of the activity; the main clickable areas route to
        // onClick above, and the big-image cancel button gets its own listener below.
        xiangqingFanHui = (TextView) findViewById(R.id.xiangqing_FanHui);
        xiangqingFanHui.setOnClickListener(this);
        ShangPin = (Button) findViewById(R.id.ShangPin);
        ShangPin.setOnClickListener(this);
        XiangQing = (Button) findViewById(R.id.XiangQing);
        XiangQing.setOnClickListener(this);
        PingJia = (Button) findViewById(R.id.PingJia);
        PingJia.setOnClickListener(this);
        tab = (LinearLayout) findViewById(R.id.tab);
        GouWuCheOnc = (LinearLayout) findViewById(R.id.GouWuChe_Onc);
        GouWuCheOnc.setOnClickListener(this);
        keFuOnc = (LinearLayout) findViewById(R.id.keFu_Onc);
        keFuOnc.setOnClickListener(this);
        FenXiangOnc = (LinearLayout) findViewById(R.id.FenXiang_Onc);
        FenXiangOnc.setOnClickListener(this);
        JiaRuGouWuCheOnc = (LinearLayout) findViewById(R.id.JiaRuGouWuChe_Onc);
        JiaRuGouWuCheOnc.setOnClickListener(this);
        LiJiGouMaiOnc = (LinearLayout) findViewById(R.id.LiJiGouMai_Onc);
        LiJiGouMaiOnc.setOnClickListener(this);
        xiangqing_frgment = (FrameLayout) findViewById(R.id.xiangqing_frgment);
        dianOnc = (LinearLayout) findViewById(R.id.dian_onc);
        dianOnc.setOnClickListener(this);
        liji = (TextView) findViewById(R.id.liji);
        gouwu = (TextView) findViewById(R.id.gouwu);
        carFenxiang = (TextView) findViewById(R.id.car_fenxiang);
        kefu = (TextView) findViewById(R.id.kefu);
        fenxiang = (TextView) findViewById(R.id.fenxiang);
        jiaeuText = (TextView) findViewById(R.id.jiaeu_text);
        yincangBoot = (LinearLayout) findViewById(R.id.yincang_boot);
        button = (Button) findViewById(R.id.button);
        linear = (LinearLayout) findViewById(R.id.linear);
        xuanFu_image = (XuanFu_Image) findViewById(R.id.xuanfu);
        // The floating material button's image is set from a drawable; its click goes to the
        // count-based branch in onClick.
        new BassImageUtil().ImageInitDrawable(this, R.mipmap.shangpin_xq_sucai, xuanFu_image);
        xuanFu_image.setOnClickListener(this);
        gd_rl_bigimage = (RelativeLayout) findViewById(R.id.gd_rl_bigimage);
        dialog_gdpop_big = (ImageView) findViewById(R.id.dialog_gdpop_big);
        dialog_gdpop_big_cancel = (ImageView) findViewById(R.id.dialog_gdpop_big_cancel);
        // Hides the in-layout big-image area. showPopDialog later points dialog_gdpop_big and
        // dialog_gdpop_big_cancel at the dialog's views, replacing these references.
        dialog_gdpop_big_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gd_rl_bigimage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置默认
     */
    private void setDefa() {
        // Selects the ShangPin button without clearing the other two, then shows the ShangPin
        // fragment in its own committed transaction.
        ShangPin.setSelected(true);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(fragmentTransaction); //隐藏了
        // Created only once; on the first call from data() the fragment gets the still-null data,
        // and onSuccess later calls setData on it.
        if (mshangpin == null) {
            mshangpin = new ShangPin();
            mshangpin.setData(data);
            fragmentTransaction.add(R.id.xiangqing_frgment, mshangpin, "mshangpin");
        }
        fragmentTransaction.show(mshangpin);
        fragmentTransaction.commit();
    }

    /**
     * Does not call super, so nothing is written into outState by this activity or by its fragment
     * manager.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    //隐藏那些片段
    private void hideFragments(FragmentTransaction transaction) {
        // Each fragment is hidden only if it exists, so one transaction can prepare any tab switch
        // however many tabs have been created.
        if (mshangpin != null) {
            transaction.hide(mshangpin);
        }
        if (mpingjia != null) {
            transaction.hide(mpingjia);
        }
        if (mxiangqing != null) {
            transaction.hide(mxiangqing);
        }
    }

    /**
     * 释放分享的资源
     */
    @Override
    protected void onDestroy() {
        // Release errors are swallowed so that the teardown below still runs.
        try {
            UMShareAPI.get(this).release();
        } catch (Exception e) {
        }
        hideLoading();
        // hideLoading cancels the timer, and removing any queued message 1 stops the timeout
        // branch from touching views after destruction.
        handler.removeMessages(1);
        super.onDestroy();
    }

    //删除文件夹和文件夹里面的文件
    private void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // Recursive delete. Children are always deleted, with deleteThisPath true; the path itself
        // goes only when the flag is set, and a directory only if it is empty by then. Example: a
        // directory holding one file, with the flag false, loses the file but keeps the directory.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    File files[] = file.listFiles();
                    // listFiles returns null for a directory that cannot be read; the loop then
                    // throws, and the catch below stops this call.
                    for (File file1 : files) {
                        deleteFolderFile(file1.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件删除
                        file.delete();
                    } else {// 目录
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timeout state: hides the bottom bar and stops the three tab buttons from taking clicks while
     * the retry layout is shown.
     */
    public void yincang() {
        yincangBoot.setVisibility(View.GONE);
        ShangPin.setClickable(false);
        XiangQing.setClickable(false);
        PingJia.setClickable(false);
    }

    /**
     * Called on each successful reply to undo yincang, giving back the bottom bar and tab clicks.
     */
    public void xianshi() {
        yincangBoot.setVisibility(View.VISIBLE);
        ShangPin.setClickable(true);
        XiangQing.setClickable(true);
        PingJia.setClickable(true);
    }

    /**
     * 开始计时，10 秒内没有调用 hideLoading 就提示请求超时
     */
    @Override
    public void showLoading() {
        // Schedules one message 1 after 10 * 1000 ms on a new Timer. It does not touch isDialog,
        // so the message is posted only while isDialog is still true: before the first
        // hideLoading, or after the timeout branch reset it.
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isDialog ==true) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            };
            // The delay is 10000 ms; hideLoading cancels it if called earlier.
            timer.schedule(timerTask, 1000 * 10);
        } catch (Exception e) {
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Cleared first, so a timer task already running but not yet past its check also skips
            // posting the timeout.
            isDialog = false;
            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
        }
        // Cancelling both the Timer and its task, then nulling them, makes a repeat call a no-op
        // and lets the next showLoading start fresh.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Poster dialog opened by the share board's custom button. It starts the poster download,
     * shows the poster image, and offers save and four platform shares. Each platform share closes
     * the dialog right away and lets shareNow wait for the download.
     */
    private void showPopDialog() {
        // Must run before the image load at the end of this method, because it sets click_url_two
        // and starts the Task that the save and share buttons depend on.
        shareInfo();
        dialog4 = new Dialog(this, R.style.dialogdialog);
        inflate4 = LayoutInflater.from(this).inflate(R.layout.dialog_pop_big_img, null);
        dialog4.setContentView(inflate4);
        dialog4.setCancelable(true);
        Window dialogWindow = dialog4.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // -1 is MATCH_PARENT, so the dialog fills the window; the values take effect when
        // setAttributes is called just before show.
        lp.width = -1;  //宽高可设置具体大小
        lp.height = -1;
        // From here on these fields refer to the dialog's views, not the in-layout ones bound in
        // initView.
        dialog_gdpop_big = (ImageView) dialog4.findViewById(R.id.dialog_gdpop_big);
        dialog_gdpop_big_cancel = (ImageView) dialog4.findViewById(R.id.dialog_gdpop_big_cancel);
        dialog_gdpop_big_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        dialog_gdpop_haibao = (LinearLayout) dialog4.findViewById(R.id.dialog_gdpop_haibao);
        dialog_gdpop_wx = (LinearLayout) dialog4.findViewById(R.id.dialog_gdpop_wx);
        dialog_gdpop_wxpuq = (LinearLayout) dialog4.findViewById(R.id.dialog_gdpop_wxpuq);
        dialog_gdpop_qq = (LinearLayout) dialog4.findViewById(R.id.dialog_gdpop_qq_gd);
        dialog_gdpop_qzone = (LinearLayout) dialog4.findViewById(R.id.dialog_gdpop_qzone_gd);
        dialog_gdpop_haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                // The timer runs during the fixed 2000 ms wait, and hideLoading cancels it before
                // the timeout can fire. The wait does not check whether Task has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Saves whatever bitmap holds after the 2 second wait, then shows the
                        // saved toast only if the image was stored.
                        String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                        if (saved != null) {
                            Toast.makeText(getBaseContext(), "图片已保存至本地", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getBaseContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                        dialog4.dismiss();
                    }
                }, 2000);
            }
        });
        // Each platform button follows the same pattern: the poster share is queued through
        // shareNow and the dialog closes without waiting for it.
        dialog_gdpop_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.WEIXIN);
                dialog4.dismiss();
            }
        });
        dialog_gdpop_wxpuq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog4.dismiss();
            }
        });
        dialog_gdpop_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.QQ);
                dialog4.dismiss();
            }
        });
        dialog_gdpop_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.QZONE);
                dialog4.dismiss();
            }
        });
        // Loads the same poster address that Task is downloading, so the preview and the shared
        // bitmap come from separate requests.
        new BassImageUtil().ImageInitNet(this.getBaseContext(), click_url_two, dialog_gdpop_big);
        // Applies the full-screen size set above just before showing.
        dialogWindow.setAttributes(lp);
        dialog4.show();//显示对话框
    }
}
