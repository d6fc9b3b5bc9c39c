/*
 * Hosts the app's main screen, where a bottom bar of tab buttons swaps one visible fragment at a
 * time inside the R.id.content container. Every switch starts a transaction, passes it to
 * hideFragments, creates the target fragment with a tag on first use, shows it and commits.
 * Navigation can also come from outside through onNewIntent's "id" extra. Login state, account
 * type, shop domain and reload flags live in AppPreferences keys such as is_login, zh_type12,
 * shenfen12, domain12 and userid12, which the shopname server response and clearLoginMsg rewrite.
 * The update flow runs from upapp's server check to a dialog, then a background download thread,
 * then mHandler on the UI thread, and ends in installAPK.
 */
package com.dorvinex.shop.view.act;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.home_fenlei;
import com.dorvinex.shop.model.shop_name;
import com.dorvinex.shop.myreceive.ExampleUtil;
import com.dorvinex.shop.myreceive.LocalBroadcastManager;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.car.CarFragment;
import com.dorvinex.shop.view.act.classify.Classify;
import com.dorvinex.shop.view.act.found.NewFoundFragment;
import com.dorvinex.shop.view.act.user_center.activity.MyCenter;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterAgent;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterDistributor;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterShopKeeper;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterSupplier;
import com.dorvinex.shop.view.adapter.FenLei1_Adapter;
import com.dorvinex.shop.view.adapter.fenlei2;
import com.dorvinex.shop.view.frag.MyMessageFragment;
import com.dorvinex.shop.view.frag.MySearchFragment;
import com.dorvinex.shop.view.frag.car;
import com.dorvinex.shop.view.frag.fenlei;
import com.dorvinex.shop.view.frag.home_main;
import com.dorvinex.shop.view.frag.login.login;
import com.dorvinex.shop.view.frag.me;
import com.dorvinex.shop.view.listener.LoadingView;
import com.dorvinex.shop.widget.SimpleDia_upapp;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick serves every bottom-bar button, and LoadingView,
 * whose showLoading and hideLoading are empty here, so the hideLoading calls in fenlei_data have
 * no visible effect.
 */
public class Tomain extends BassActivity implements View.OnClickListener, LoadingView {
    /**
     * Static, so other classes can read it without a reference to this activity; it is true
     * between onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * The what codes posted to mHandler by the download thread and by task. mHandler handles
     * DOWNLOADING and DOWNLOADED; DOWNLOAD_FAILED falls into its default branch and changes
     * nothing on screen.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;
    /*保存升级APK的目录*/
    private static final String savePath = "updateAPK/";
    /*保存升级APK的文件名*/
    private static final String saveFileName = "updateAPK/mgd.apk";
    /**
     * Obtained once in onCreate and used for every transaction; getVisibleFragment fetches its own
     * manager instead.
     */
    private FragmentManager mFragmentManager;
    private Dialog mLoadingDialog;
    /**
     * Each tab fragment field is filled lazily the first time its tab is shown and added with a
     * tag equal to the field name. onCreate looks the fragments up again by those tags after the
     * activity is recreated, so the go* methods reuse them instead of adding duplicates.
     */
    private login mloginFrag;//登录  选择的哪个
    private home_main mhomeFrag;//首页
    private fenlei mfenlei;//分类
    private Fragment meFrag;//个人中心
    private CarFragment carFragment;//购物车
    private MyMessageFragment myMessageFragment;//我的消息
    private NewFoundFragment mySearchFragment;//附近

    private MySearchFragment fujin;
    private car mshopFrag;//购物车
    private com.dorvinex.shop.view.act.classify.Classify mClassify;
    public DrawerLayout drawerLayout;

    /**
     * The bottom-bar widgets are bound in initView. goshop and the bt_shop click highlight icShop
     * and tvMe, and clearLoginMsg resets tvMe's text and icShop's image, so these two views act as
     * the cart button's indicator; icLogin and tvLogin belong to bt_login.
     */
    protected RelativeLayout btHome;//首页
    protected ImageView icHome;
    protected TextView tvHome;

    protected RelativeLayout btClss;//附近
    protected ImageView icClss;
    protected TextView tvHelp;

    protected RelativeLayout btMe;//我
    protected ImageView icShop;
    protected TextView tvMe;

    protected RelativeLayout btShop;//购物车
    protected ImageView icLogin;
    protected TextView tvLogin;


    protected RelativeLayout btLogin;
    /**
     * The bottom-bar container. yincang1 and xianshi1 change its layout params to collapse it or
     * restore it.
     */
    protected LinearLayout button;
    protected FrameLayout content;

    /**
     * Two vertical lists filled by fenlei_data: recy1 holds the level names and recy2 holds the
     * items of the entry picked in recy1. onDestroy clears both adapters.
     */
    protected RecyclerView recy1;
    protected RecyclerView recy2;
    protected LinearLayout haha;


    /**
     * fenleiVisi holds the loaded category lists and fenleiVisi2 holds the retry view. A
     * successful load shows the first and hides the second; message 1 on handler does the reverse
     * and wires fenleiButton to retry.
     */
    protected LinearLayout fenleiVisi;
    protected LinearLayout fenleiVisi2;
    protected Button fenleiButton;

    private WebView webView;
    private WebSettings webSettings;
    public String TAG = "RxPermission";
    /**
     * Cached copy of shenfen12, refreshed in clearColor and onResume.
     */
    private String shenfen2;
    private String islogin;
    private AlertDialog alertDialog1;
    private AlertDialog alertDialog2;
    /**
     * Time in milliseconds of the last back press that sent the user home. onKeyUp compares the
     * next press against it using an 800 ms window.
     */
    long firstTime = 0;
    /**
     * Running counter used while fenlei_data builds its map. It is reset to 0 at the start of each
     * load and advanced once per group that gets listed, so each map key ends in that group's
     * position in list_yiji.
     */
    int p = 0;//定位recyView位置
    private Dialog dialog4;
    private View inflate4;
    private ImageView dialog_img_hy;
    private Dialog dialog_sign;
    private View inflate_sign;
    private ImageView dialog_img_hy_sign;
    private ImageView sign_img_close;
    private boolean isDialog = true;
    /**
     * Kept in a field so that handler's message 1 can call closeHttp on the same request object
     * that fenlei_data started.
     */
    private BaseHttpUtil fen_baseHttpUtil;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.maoguo.dian.MESSAGE_RECEIVED_ACTION";
    /**
     * Created from a field initializer on the thread that builds the activity, so its messages run
     * on the UI thread. Message 1 is sent only from fenlei_data's onSuccess when parsing or
     * building the lists throws. It switches to the retry view and shows a timeout toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        hideLoading();
                        isDialog = true;
                        fenleiVisi.setVisibility(View.GONE);
                        fenleiVisi2.setVisibility(View.VISIBLE);
                        // Closes the request held in fen_baseHttpUtil before a retry can replace
                        // that field with a new one.
                        fen_baseHttpUtil.closeHttp();
                        ToastUtils.show(BaseApp.getContext(), "请求超时，请重新加载！");
                        // The listener is set again each time message 1 arrives, replacing the
                        // previous one. A click re-runs fenlei_data, which resets p and rebuilds
                        // both lists from a new request.
                        fenleiButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fenlei_data();
                            }
                        });
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };
    /**
     * Download percentage written by the download thread and read on the UI thread by mHandler,
     * task and runnableUi. It is computed as count / length * 100 with float division, so 640
     * bytes read out of 1280 gives 50.
     */
    private int progress = 0;
    /**
     * Checked after each chunk is written in downloadAPK; while it stays false the loop keeps
     * reading.
     */
    private boolean cancelFlag = false;
    /**
     * Points at the bar in whichever download dialog was built last, showDownloadDialog or
     * showUpdate_up.
     */
    private ProgressBar mProgress;

    /**
     * Runs on the UI thread because it is created while the activity is constructed; this lets the
     * download thread report progress and completion through it without touching views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    mProgress.setProgress(progress);
                    break;
                // Either download dialog may exist depending on which one started the download, so
                // each is null-checked and dismissed before the installer is launched.
                case DOWNLOADED:
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }
                    if (dialog_app != null) {
                        dialog_app.dismiss();
                    }
                    installAPK();
                    break;
                default:
                    break;
            }
        }
    };
    private TimerTask task;
    private Timer timer;
    /**
     * Created in upapp on the UI thread. MyThread posts runnableUi through it, so upapp must have
     * run before a MyThread is started.
     */
    private Handler uihandler = null;
    private TextView upapp_txt_num;
    private TextView upapp_txt_cancel;
    private View inflate_app;
    private Dialog dialog_app;
    private MessageReceiver mMessageReceiver;
    /**
     * Static reference to the running instance, set in initView, that other classes can use to
     * call this activity's public methods.
     */
    public static Tomain applicationContext;

    /**
     * Order matters. The views must exist (initView) before setDefault, clearColor and the go*
     * methods touch the tab icons. The fragment fields must be restored before setDefault decides
     * whether to create a new home fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_tomain);
        mFragmentManager = getSupportFragmentManager();
        // The identifier is only logged; nothing else here uses it.
        String udid = ExampleUtil.getImei(getApplicationContext(), "");
        LogUtil.e("udid : " + udid);
        // Registers before anything else so push messages sent during the rest of startup reach
        // MessageReceiver; onDestroy unregisters it.
        registerMessageReceiver();
        // Only on recreation: fragments kept by the FragmentManager are bound back to their fields
        // by tag so that hideFragments and the go* methods see them. setDefault later hides all of
        // them and shows home.
        if (savedInstanceState != null) {
            mloginFrag = (login) mFragmentManager.findFragmentByTag("mloginFrag");
            meFrag = (me) mFragmentManager.findFragmentByTag("meFrag");
            mshopFrag = (car) mFragmentManager.findFragmentByTag("mshopFrag");
            carFragment = (CarFragment) mFragmentManager.findFragmentByTag("carFragment");
            mfenlei = (fenlei) mFragmentManager.findFragmentByTag("mfenlei");
            myMessageFragment = (MyMessageFragment) mFragmentManager.findFragmentByTag("myMessageFragment");
            mySearchFragment = (NewFoundFragment) mFragmentManager.findFragmentByTag("mySearchFragment");
            mhomeFrag = (home_main) mFragmentManager.findFragmentByTag("mhomeFrag");
            mClassify = (Classify) mFragmentManager.findFragmentByTag("mClassify");
            hideFragments(mFragmentManager.beginTransaction());
            mFragmentManager.beginTransaction().commit();
        }
        //第一次启动app我的购物车加载
        AppPreferences.putString(BaseApp.getContext(), "mao_kou", "1");
        //第一次启动app  分享弹框
        AppPreferences.putString(BaseApp.getContext(), "dingshi", "0");
        //第一次启动app  分类设置
        AppPreferences.putString(getApplicationContext(), "cehuafenlei1", "0");
        //主界面分类加载
        AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");
        //分类加载布局
        AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");
        AppPreferences.getString(getApplicationContext(), "yuminggenggai", "0");
        // Must run before setDefault, which calls hideFragments and sets icHome and tvHome, both
        // of which need views bound here.
        initView();
        setDefault();
        // The version check runs asynchronously; its dialog can appear on top of the pop-up
        // dialogs opened next.
        upapp();
        showPopDialog();
        requestPermissions();
    }

    /**
     * Asks for READ_PHONE_STATE. requestEach emits one Permission per requested name; a grant does
     * nothing more, and both kinds of denial show the same toast.
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.show(getApplicationContext(), "程序部分功能将无法正常使用！");
                        } else {
                            ToastUtils.show(getApplicationContext(), "程序部分功能将无法正常使用！");
                        }
                    }
                });

    }

    /**
     * Full-screen dialog that closes on a tap of its image or on its own after 2000 ms. Either way
     * its OnDismissListener opens showSign, so the two dialogs appear in sequence.
     */
    private void showPopDialog() {
        dialog4 = new Dialog(this, R.style.dialogdialog);
        inflate4 = LayoutInflater.from(this).inflate(R.layout.dialog_hy_bg, null);
        dialog4.setContentView(inflate4);
        dialog4.setCancelable(true);
        Window dialogWindow = dialog4.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width and height changes on lp take effect only when setAttributes is called on the
        // window further down.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog_img_hy = (ImageView) dialog4.findViewById(R.id.dialog_img_hy);
        dialog_img_hy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        dialogWindow.setAttributes(lp);
        dialog4.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showSign();
            }
        });
        dialog4.show();
        // Auto-dismiss timer. If the user already closed the dialog, this second dismiss finds it
        // not showing and does nothing, so showSign still runs only once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog4.dismiss();
            }
        }, 2000);
    }

    /**
     * Second pop-up, built like showPopDialog. Tapping the large image opens a task page for the
     * current shop, or the login screen when no shop domain is stored; the close icon only
     * dismisses it.
     */
    private void showSign() {
        dialog_sign = new Dialog(this, R.style.dialogdialog);
        inflate_sign = LayoutInflater.from(this).inflate(R.layout.dialog_hy_sign, null);
        dialog_sign.setContentView(inflate_sign);
        dialog_sign.setCancelable(true);
        Window dialogWindow = dialog_sign.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog_img_hy_sign = (ImageView) dialog_sign.findViewById(R.id.sign_img_big);
        dialog_img_hy_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String domain = AppPreferences.getString(BaseApp.getContext(), "domain12", "www");
                try {
                    if (domain.equals("www")) {
                        gologin();
                    } else {
                        String url = "http://" + domain + Constants.Http_BaseTwo + "/diamond/task";
                        Intent intent = new Intent(Tomain.this, home_basewebview.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
                // Runs after either branch, and also after an exception is swallowed, so the
                // dialog closes whatever happens.
                dialog_sign.dismiss();
            }
        });
        sign_img_close = (ImageView) dialog_sign.findViewById(R.id.sign_img_close);
        sign_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sign.dismiss();
            }
        });
        dialogWindow.setAttributes(lp);
        dialog_sign.show();
    }

    /**
     * Posts the app edition and type to the update endpoint. The response counts as an update only
     * when status is not "false" and data is not "0"; data is then parsed as an object whose
     * source is the download URL and whose forceUp decides whether the update dialog can be
     * skipped. Malformed JSON is silently ignored.
     */
    private void upapp() {
        uihandler = new Handler();
        HashMap<String, String> map = new HashMap<>();
        map.put("app_edition", Constants.app_edition);
        map.put("app_type_sig", "MGW");
        new BaseHttpUtil().doPost(Constants.Http_upapp, map, new HttpPostCallBack() {
            // Held in a field of the callback so the click listener nested inside onSuccess can
            // read the download URL.
            private String appversion;

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e("xxy" + s);
                JSONObject jsObj = null;
                try {
                    jsObj = new JSONObject(s);
                } catch (Exception e) {
                    return;
                }
                try {
                    String status_up = jsObj.optString("status");
                    if (!status_up.equals("false")) {
                        String data = jsObj.optString("data");
                        if (!data.equals("0")) {
                            JSONObject jsondata = new JSONObject(data);
                            appversion = jsondata.optString("source");
                            boolean qiangzhi = jsondata.optBoolean("forceUp");
                            new SimpleDia_upapp(Tomain.this, qiangzhi).setClickListener(new SimpleDia_upapp.OnClickButtonListener() {
                                @Override
                                public void onClick(SimpleDia_upapp dialog, int flag) {
                                    // Flag 1 is the confirm button of SimpleDia_upapp. It starts
                                    // DownloadFile with the source URL and then shows
                                    // showUpdate_bass; other flags do nothing.
                                    switch (flag) {
                                        case 1:
                                            DownloadFile(appversion);
                                            showUpdate_bass();
                                            break;
                                    }
                                }
                            }).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // Network failures of the version check only produce a debug toast.
                ToastUtils.debugShow(BaseApp.getContext(), msg);
            }
        });
    }

    /**
     * Routes an intent delivered to the running activity by its "id" extra. No id, "home" and
     * "home1" all go to the home tab. "loginstateloss" wipes the stored session before showing
     * login. An unrecognised id changes nothing except the super call.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String id = intent.getStringExtra("id");
        if (id == null) {
            goshouye();
        } else if (id.equals("users")) {
            go_me();
        } else if (id.equals("loginstateloss")) {
            clearLoginMsg();
            gologin();
        } else if (id.equals("cart")) {
            goshop();//购物车
        } else if (id.equals("home")) {
            goshouye();
        } else if (id.equals("home1")) {
            goshouye();
        } else if (id.equals("loginnotuse")) {
            gologin();
        } else if (id.equals("classy")) {
            goclassy();
        } else if (id.equals("classy_new")) {
            goclassy_new();
        }
        super.onNewIntent(intent);
    }

    /**
     * Same steps as goSearch: show the bar, highlight bt_clss, show the NewFoundFragment. It uses
     * commitAllowingStateLoss because it can be called from onNewIntent, which may arrive after
     * state has been saved, where a plain commit would throw IllegalStateException.
     */
    public void goclassy() {
        xianshi1();
        clearColor();
        icClss.setImageResource(R.mipmap.hy4);
        tvHelp.setTextColor(Color.parseColor("#ff3333"));
        FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
        hideFragments(fragmentTran);
        if (mySearchFragment == null) {
            mySearchFragment = new NewFoundFragment();
            fragmentTran.add(R.id.content, mySearchFragment, "mySearchFragment");
        }
        fragmentTran.show(mySearchFragment);
        fragmentTran.commitAllowingStateLoss();
    }

    /**
     * Collapses the bottom bar and clears every tab highlight without setting a new one, then
     * shows the Classify fragment, creating it on first use.
     */
    public void goclassy_new() {
        yincang1();
        clearColor();
        FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
        hideFragments(fragmentTran);
        if (mClassify == null) {
            mClassify = new Classify();
            fragmentTran.add(R.id.content, mClassify, "mClassify");
        }
        fragmentTran.show(mClassify);
        fragmentTran.commitAllowingStateLoss();
    }

    /*
        我的中心0
        * */
    public void go_me() {
        yincang1();
        String domain = AppPreferences.getString(getApplicationContext(), "domain12");
        islogin = AppPreferences.getString(getApplicationContext(), "is_login", "0");
        if (islogin.equals("0")) {
            gologin();
            return;
        } else {
            // Written as "1" before the center is opened; other screens read this key.
            AppPreferences.putString(getApplicationContext(), "meshuaxin1", "1");
            clearColor();
            FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
            hideFragments(fragmentTran);
            String type = AppPreferences.getString(getApplicationContext(), "zh_type12", "0");
            switch (type) {
                case "0":
                    Intent intent = new Intent(BaseApp.getContext(), MyCenter.class);
                    startActivity(intent);
                    return;
                case "1":
                    Intent Supplier = new Intent(BaseApp.getContext(), MyCenterSupplier.class);
                    startActivity(Supplier);
                    return;
                case "3":
                    Intent Distributor = new Intent(BaseApp.getContext(), MyCenterDistributor.class);
                    startActivity(Distributor);
                    return;
                case "2":
                    Intent ShopKeeper = new Intent(BaseApp.getContext(), MyCenterShopKeeper.class);
                    startActivity(ShopKeeper);
                    return;
                case "4":
                    Intent Agent = new Intent(BaseApp.getContext(), MyCenterAgent.class);
                    startActivity(Agent);
                    return;
            }
            if (meFrag == null) {
                meFrag = new me();
                fragmentTran.add(R.id.content, meFrag, "meFrag");
            }
            fragmentTran.show(meFrag);
            fragmentTran.commitAllowingStateLoss();
        }

    }

    //购物车3
    public void goshop() {
        String domain = AppPreferences.getString(getApplicationContext(), "domain12");
        islogin = AppPreferences.getString(getApplicationContext(), "is_login", "0");
        if (islogin.equals("0")) {
            gologin();
            yincang1();
            return;
        } else {
            xianshi1();
            clearColor();
            AppPreferences.putString(getApplicationContext(), "shopshuaxin1", "1");
            FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
            hideFragments(fragmentTran);
            if (carFragment == null) {
                carFragment = new CarFragment();
                fragmentTran.add(R.id.content, carFragment, "carFragment");
            }
            fragmentTran.show(carFragment);
            fragmentTran.commitAllowingStateLoss();
            icShop.setImageResource(R.mipmap.hy6);
            tvMe.setTextColor(Color.parseColor("#ff3333"));
        }
    }

    /**
     * Unlike the other tabs it does not reuse mloginFrag. Each call adds a fresh login instance,
     * and earlier instances stay added but hidden, because hideFragments only hides the one held
     * in the field.
     */
    public void gologin() {
        yincang1();
        clearColor();
        FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
        hideFragments(fragmentTran);
        icLogin.setImageResource(R.mipmap.hy_10);
        tvLogin.setTextColor(Color.parseColor("#ff3333"));
        // Resets bt_login's label together with its highlighted icon.
        tvLogin.setText("附近");
        mloginFrag = new login();
        fragmentTran.add(R.id.content, mloginFrag, "mloginFrag");
        fragmentTran.show(mloginFrag);
        fragmentTran.commitAllowingStateLoss();
    }

    public void goSearch() {
        xianshi1();
        clearColor();
        FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
        hideFragments(fragmentTran);
        icClss.setImageResource(R.mipmap.hy4);
        tvHelp.setTextColor(Color.parseColor("#ff3333"));
        if (mySearchFragment == null) {
            mySearchFragment = new NewFoundFragment();
            fragmentTran.add(R.id.content, mySearchFragment, "mySearchFragment");
        }
        fragmentTran.show(mySearchFragment);
        fragmentTran.commitAllowingStateLoss();
    }

    /**
     * Shows home, then either clears the session when the "loginout" flag is "1" or refreshes the
     * shop config. clearLoginMsg ends by calling shopname itself, so shopname runs exactly once on
     * both paths.
     */
    public void goshouye() {
        xianshi1();
        clearColor();
        FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
        hideFragments(fragmentTran);
        icHome.setImageResource(R.mipmap.hy2);
        tvHome.setTextColor(Color.parseColor("#ff3333"));
        if (mhomeFrag == null) {

            mhomeFrag = new home_main();
            fragmentTran.add(R.id.content, mhomeFrag, "mhomeFrag");
        }
        fragmentTran.show(mhomeFrag);
        fragmentTran.commitAllowingStateLoss();
        String loginout = AppPreferences.getString(getApplicationContext(), "loginout", "0");
        if (loginout.equals("1")) {
            clearLoginMsg();
        } else {
            shopname();
        }
    }

    /**
     * Local logout. It asks the server to log out without waiting for the result, then removes
     * session and account keys, resets is_login, zh_type12, bujua and banner_shenfen to their
     * defaults, and sets the category reload flags. It also resets the cart indicator and posts
     * "changeloginstate" on EventBus for listeners to refresh.
     */
    private void clearLoginMsg() {
        loginout();
        AppPreferences.putString(getApplicationContext(), "phone", null);
        AppPreferences.putString(getApplicationContext(), "shopname12", null);

        //清除登录状态
        AppPreferences.putString(getApplicationContext(), "domain12", null);
        AppPreferences.putString(getApplicationContext(), "apptoken12", null);
        AppPreferences.putString(getApplicationContext(), "cookie12", null);

        AppPreferences.putString(getApplicationContext(), "mycenter0data", null);
        AppPreferences.putString(getApplicationContext(), "mycenter1data", null);
        AppPreferences.putString(getApplicationContext(), "mycenter2data", null);
        AppPreferences.putString(getApplicationContext(), "mycenter3data", null);
        AppPreferences.putString(getApplicationContext(), "shenfen12", null);
        AppPreferences.putString(getApplicationContext(), "userid12", null);
        AppPreferences.putString(getApplicationContext(), "qq", null);


        // With is_login back at "0", goshop, go_me and the bt_me and bt_shop clicks route to login
        // until a new login stores another value.
        AppPreferences.putString(getApplicationContext(), "is_login", "0");
        AppPreferences.putString(getApplicationContext(), "zh_type12", "0");
        AppPreferences.putBoolean(getApplicationContext(), "bujua", true);
        AppPreferences.putString(getApplicationContext(), "banner_shenfen", "0");


        // Marks the category data for reload, since the next account may see a different shop.
        AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");
        AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");

        tvMe.setText("购物车");
        icShop.setImageResource(R.mipmap.shop1);
        // Cleared so a later goshouye does not run the logout a second time.
        AppPreferences.putString(getApplicationContext(), "loginout", "0");
        // Fixed JSON documents are stored under me_chuangye, me_daili, me_fenxiao and me_xiaofei,
        // one per center variant, in place of the previous account's data.
        AppPreferences.putString(getApplicationContext(), "me_chuangye", "{\n  \"data\": {\n    \"lists\": {\n      \"nav\": [\n        [\n          {\n            \"name\": \"宝贝管理\",\n            \"url\": \"\\/agent\\/dailigoods.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_guanli.png\"\n          },\n          {\n            \"name\": \"添加宝贝\",\n            \"url\": \"\\/agent\\/newgoods.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_new.png\"\n          },\n          {\n            \"name\": \"宝贝调价\",\n            \"url\": \"\\/shop\\/adprice.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_tiaojia.png\"\n          },\n          {\n            \"name\": \"邀请开店\",\n            \"url\": \"\\/partner\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/hehuo.png\"\n          }\n        ],\n        [\n          {\n            \"name\": \"店铺APP\",\n            \"url\": \"\\/shop\\/shopsetting.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_dianpu.png\"\n          },\n          {\n            \"name\": \"分类设置\",\n            \"url\": \"\\/agent\\/fenleiset.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_fenlei.png\"\n          },\n          {\n            \"name\": \"采购市场\",\n            \"url\": \"http:\\/\\/www.shop.example\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_kaidian.png\"\n          },\n          {\n            \"name\": \"会员订单\",\n            \"url\": \"\\/orderAdmin\\/cyzOrder.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_huiyuan.png\"\n          },\n          {\n            \"name\": \"会员列表\",\n            \"url\": \"\\/customer\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_list.png\"\n          },\n          {\n            \"name\": \"店铺装修\",\n            \"url\": \"\\/shop\\/temp.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_muban.png\"\n          },\n          {\n            \"name\": \"推广设置\",\n            \"url\": \"\\/shop\\/tuiguang.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_tuiguang.png\"\n          },\n          {\n            \"name\": \"活动管理\",\n            \"url\": \"\\/points\\/Set.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_huodong.png\"\n          },\n          {\n            \"name\": \"我是CEO\",\n            \"url\": \"\\/users\\/zhuanhuan\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_maijia01.png\"\n          },\n          {\n            \"name\": \"清除缓存\",\n            \"url\": \"\\/shop\\/clear.html\",\n            \"img\": \"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_clear.png\"\n          }\n        ]\n      ]\n    },\n    \"profile\": {\n      \"user_id\": \"3977\",\n      \"is_custom\": \"2\",\n      \"ownerentre_uid\": \"3977\",\n      \"other_id\": \"10258\",\n      \"user_name\": \"13800000001\",\n      \"password\": \"PASSWORD_HASH_PLACEHOLDER\",\n      \"salt\": \"SALT_PLACEHOLDER\",\n      \"nick_name\": null,\n      \"true_name\": \"\",\n      \"idcard_num\": \"000000000000000001\",\n      \"mobile_phone\": null,\n      \"alipay_name\": null,\n      \"email\": \"\",\n      \"idcard_photofront\": null,\n      \"idcard_photobackend\": null,\n      \"head_photo\": \"\",\n      \"live_photo\": null,\n      \"question\": \"\",\n      \"answer\": \"\",\n      \"sex\": \"0\",\n      \"birthday\": null,\n      \"user_money\": \"0.00\",\n      \"wait_getmoney\": \"0.00\",\n      \"frozen_money\": \"0.00\",\n      \"bonus_money\": \"0.00\",\n      \"rebate_money\": \"4185.97\",\n      \"wait_rebatemoney\": \"0.00\",\n      \"rebate_time\": \"1501930027\",\n      \"points_time\": null,\n      \"points\": \"0\",\n      \"pay_points\": \"0\",\n      \"rank_points\": \"0\",\n      \"reg_time\": \"1469513501\",\n      \"last_login\": \"1510826301\",\n      \"last_time\": null,\n      \"last_ip\": \"203.0.113.1\",\n      \"visit_count\": \"13181\",\n      \"user_rank\": \"0\",\n      \"flag\": \"0\",\n      \"alias\": \"\",\n      \"msn\": \"\",\n      \"weixin_num\": \"13800000002\",\n      \"qq\": \"\",\n      \"office_phone\": \"\",\n      \"home_phone\": \"\",\n      \"is_validated\": \"1\",\n      \"beget_money\": \"0\",\n      \"passwd_question\": null,\n      \"passwd_answer\": null,\n      \"is_finish\": \"1\",\n      \"danwei_name\": \"\",\n      \"parent_id\": \"0\",\n      \"address_id\": null,\n      \"major\": \"工商管理\",\n      \"pay_pass\": \"PAY_PASS_PLACEHOLDER\",\n      \"self_recommend_num\": \"0\",\n      \"recommend_num\": \"1000001\",\n      \"money_owed\": \"0.00\",\n      \"wait_register_pay\": \"0.00\",\n      \"register_pay\": \"500.63\",\n      \"user_deposit\": \"0.00\",\n      \"start_time\": \"2017-08-19 06:24:18\",\n      \"expire_time\": \"2018-08-19 06:24:18\",\n      \"goods_desc\": null,\n      \"service\": null,\n      \"speed\": null,\n      \"desc_float\": null,\n      \"service_float\": null,\n      \"speed_float\": null,\n      \"zonghe\": null,\n      \"zonghe_float\": null,\n      \"revenue\": \"0.000\",\n      \"isbn_number\": \" \",\n      \"sleep\": \"4\",\n      \"yindao_str\": \"{\\\"index_index_1\\\":1,\\\"login_num\\\":5,\\\"users_index_1\\\":1,\\\"shop_index_1\\\":1,\\\"shop_shopsetting_1\\\":1,\\\"agent_fenleiset_1\\\":1,\\\"users_index_2\\\":1,\\\"shop_index_2\\\":1,\\\"index_index_2\\\":1,\\\"agent_fenleiset_2\\\":1,\\\"users_index_3\\\":1,\\\"index_index_3\\\":1}\",\n      \"recommend_name\": \"\",\n      \"un_uid\": \"0\",\n      \"sign\": \"\",\n      \"open_id\": null\n    },\n    \"kefu\": {\n      \"qq\": null,\n      \"weixin\": null,\n      \"mobile\": \"13800000001\",\n      \"tel\": \"4000-000-000\"\n    },\n    \"check\": 1,\n    \"history\": \"0\",\n    \"collection\": \"0\"\n  },\n  \"status\": true,\n  \"msg\": \"成功\"\n}");
        AppPreferences.putString(getApplicationContext(), "me_daili", "{\"data\":{\"lists\":{\"ceo\":[{\"name\":\"社会CEO\",\"url\":\"\\/agentAdmin\\/daililist\\/type-she.html\",\"num\":0},{\"name\":\"学校CEO\",\"url\":\"\\/agentAdmin\\/daililist\\/type-xue.html\",\"num\":0}],\"cyz\":[{\"name\":\"社会创业者\",\"url\":\"\\/agentAdmin\\/daililist\\/type-she.html\",\"num\":0},{\"name\":\"学校创业者\",\"url\":\"\\/agentAdmin\\/daililist\\/type-she.html\",\"num\":0}],\"nav\":[[{\"name\":\"订单列表\",\"url\":\"\\/orderAdmin\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_order.png\"},{\"name\":\"账户安全\",\"url\":\"\\/safe\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/customer_soft.png\"},{\"name\":\"地址管理\",\"url\":\"\\/address\\/manage\\/user-1.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_adress.png\"},{\"name\":\"服务中心\",\"url\":\"\\/help\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_service.png\"},{\"name\":\"店铺管理\",\"url\":\"\\/AgentAdmin\\/shopconfig.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/supplier_dianpu.png\"},{\"name\":\"猫果市场\",\"url\":\"http:\\/\\/www.shop.example\\/\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/agent_yuming.png\"},{\"name\":\"市场推广\",\"url\":\"http:\\/\\/www.shop.example\\/1000018\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/agent_wode.png\"},{\"name\":\"导师系统\",\"url\":\"\\/Daoshi\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/daoshi_xi.png\"},{\"name\":\"切换创业\",\"url\":\"\\/users\\/zhuanhuan\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/sfqiehuan.png\"},{\"name\":\"口碑联盟\",\"url\":\"\\/mouthAdmin\\/consumer\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/\\/koubei.jpg\"},{\"name\":\"清除缓存\",\"url\":\"\\/shop\\/clear.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/qchc.png\"}]]},\"profile\":{\"user_id\":\"1418\",\"is_custom\":\"4\",\"ownerentre_uid\":\"1418\",\"other_id\":\"0\",\"user_name\":\"\",\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"salt\":\"SALT_PLACEHOLDER\",\"nick_name\":null,\"true_name\":\"张三\",\"idcard_num\":\"000000000000000002\",\"mobile_phone\":\"13800000003\",\"alipay_name\":null,\"email\":\"user1@mail.example\",\"idcard_photofront\":\"data\\/suppimg\\/1461898364925336151.jpg\",\"idcard_photobackend\":\"data\\/suppimg\\/1461898364039322383.jpg\",\"head_photo\":\"data\\/user_head\\/149251185514458777.jpeg\",\"live_photo\":null,\"question\":\"\",\"answer\":\"\",\"sex\":\"1\",\"birthday\":\"2017-11-13\",\"user_money\":\"83.35\",\"wait_getmoney\":\"0.00\",\"frozen_money\":\"0.00\",\"bonus_money\":\"0.00\",\"rebate_money\":\"0.00\",\"wait_rebatemoney\":\"0.00\",\"rebate_time\":null,\"points_time\":null,\"points\":\"0\",\"pay_points\":\"0\",\"rank_points\":\"0\",\"reg_time\":\"1461927036\",\"last_login\":\"1508901442\",\"last_time\":null,\"last_ip\":\"203.0.113.2\",\"visit_count\":\"9\",\"user_rank\":\"0\",\"flag\":\"0\",\"alias\":\"\",\"msn\":\"\",\"weixin_num\":null,\"qq\":\"10001\",\"office_phone\":\"\",\"home_phone\":\"\",\"is_validated\":\"1\",\"beget_money\":\"0\",\"passwd_question\":null,\"passwd_answer\":null,\"is_finish\":\"1\",\"danwei_name\":\"\",\"parent_id\":\"0\",\"address_id\":null,\"major\":null,\"pay_pass\":\"PAY_PASS_PLACEHOLDER\",\"self_recommend_num\":\"1000018\",\"recommend_num\":\"1000018\",\"money_owed\":\"0.00\",\"wait_register_pay\":null,\"register_pay\":\"0.00\",\"user_deposit\":\"0.00\",\"start_time\":null,\"expire_time\":null,\"goods_desc\":null,\"service\":null,\"speed\":null,\"desc_float\":null,\"service_float\":null,\"speed_float\":null,\"zonghe\":null,\"zonghe_float\":null,\"revenue\":\"0.000\",\"isbn_number\":\"A2016042960152\",\"sleep\":\"1\",\"yindao_str\":\"{\\\"login_num\\\":5}\",\"recommend_name\":\"\",\"un_uid\":\"4722\",\"sign\":\"data\\/sign\\/sign_1418.png\",\"open_id\":\"OPEN_ID_PLACEHOLDER\"},\"kefu\":{\"qq\":\"10002\",\"weixin\":\"\",\"mobile\":\"adminroot\",\"tel\":\"4000-000-000\"},\"check\":1,\"history\":\"65\",\"collection\":\"0\"},\"status\":true,\"msg\":\"成功\"}");
        AppPreferences.putString(getApplicationContext(), "me_fenxiao", "{\"data\":{\"lists\":{\"nav\":[[{\"name\":\"宝贝管理\",\"url\":\"\\/agent\\/dailigoods.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_guanli.png\"},{\"name\":\"添加宝贝\",\"url\":\"\\/agent\\/newgoods.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_new.png\"},{\"name\":\"宝贝调价\",\"url\":\"\\/shop\\/adprice.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_tiaojia.png\"},{\"name\":\"会员订单\",\"url\":\"\\/orderAdmin\\/cyzOrder.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_huiyuan.png\"}],[{\"name\":\"店铺APP\",\"url\":\"\\/shop\\/shopsetting.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_dianpu.png\"},{\"name\":\"会员列表\",\"url\":\"\\/customer\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_list.png\"},{\"name\":\"店铺装修\",\"url\":\"\\/shop\\/temp.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_muban.png\"},{\"name\":\"推广设置\",\"url\":\"\\/shop\\/tuiguang.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_tuiguang.png\"},{\"name\":\"清除缓存\",\"url\":\"\\/shop\\/clear.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_clear.png\"}]]},\"profile\":{\"user_id\":\"11740\",\"is_custom\":\"2\",\"ownerentre_uid\":\"11740\",\"other_id\":\"0\",\"user_name\":\"13800000004\",\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"salt\":\"SALT_PLACEHOLDER\",\"nick_name\":null,\"true_name\":null,\"idcard_num\":null,\"mobile_phone\":null,\"alipay_name\":null,\"email\":\"user2@mail.example\",\"idcard_photofront\":null,\"idcard_photobackend\":null,\"head_photo\":\"data\\/user_head\\/149624316037916247.jpeg\",\"live_photo\":null,\"question\":\"\",\"answer\":\"\",\"sex\":\"0\",\"birthday\":\"2017-07-17\",\"user_money\":\"0.00\",\"wait_getmoney\":\"0.00\",\"frozen_money\":\"0.00\",\"bonus_money\":\"0.00\",\"rebate_money\":\"0.00\",\"wait_rebatemoney\":\"0.00\",\"rebate_time\":null,\"points_time\":null,\"points\":\"0\",\"pay_points\":\"0\",\"rank_points\":\"0\",\"reg_time\":\"1495779973\",\"last_login\":\"1510250031\",\"last_time\":null,\"last_ip\":\"203.0.113.3\",\"visit_count\":\"9155\",\"user_rank\":\"0\",\"flag\":\"0\",\"alias\":\"\",\"msn\":\"\",\"weixin_num\":null,\"qq\":\"\",\"office_phone\":\"\",\"home_phone\":\"\",\"is_validated\":\"1\",\"beget_money\":\"0\",\"passwd_question\":null,\"passwd_answer\":null,\"is_finish\":\"1\",\"danwei_name\":\"\",\"parent_id\":\"0\",\"address_id\":null,\"major\":\"\",\"pay_pass\":\"PAY_PASS_PLACEHOLDER\",\"self_recommend_num\":\"0\",\"recommend_num\":\"\",\"money_owed\":\"0.00\",\"wait_register_pay\":null,\"register_pay\":\"0.00\",\"user_deposit\":\"0.00\",\"start_time\":null,\"expire_time\":null,\"goods_desc\":null,\"service\":null,\"speed\":null,\"desc_float\":null,\"service_float\":null,\"speed_float\":null,\"zonghe\":null,\"zonghe_float\":null,\"revenue\":\"0.000\",\"isbn_number\":\"D2017052617\",\"sleep\":\"4\",\"yindao_str\":\"{\\\"login_num\\\":5}\",\"recommend_name\":\"\",\"un_uid\":\"0\",\"sign\":\"\",\"open_id\":null},\"kefu\":{\"qq\":\"10003\",\"weixin\":\"\",\"mobile\":\"13800000004\",\"tel\":\"4000-000-000\"},\"check\":1,\"history\":\"0\",\"collection\":\"0\"},\"status\":true,\"msg\":\"成功\"}");
        AppPreferences.putString(getApplicationContext(), "me_gonghuo", "{\"data\":{\"lists\":{\"goods\":[{\"name\":\"等待上架\",\"url\":\"\\/admin\\/goods\",\"num\":\"8\"},{\"name\":\"库存预警\",\"url\":\"\\/admin\\/goods\",\"num\":\"1\"},{\"name\":\"出售中\",\"url\":\"\\/admin\\/goods\",\"num\":\"0\"},{\"name\":\"供货中\",\"url\":\"\\/admin\\/goods\",\"num\":\"193\"},{\"name\":\"买家待评\",\"url\":\"\\/admin\\/goods\",\"num\":0}],\"order\":[{\"name\":\"待付款\",\"url\":\"\\/admin\\/order\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/P_pay.png\",\"num\":\"0\"},{\"name\":\"待发货\",\"url\":\"\\/admin\\/order\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_fahuo.png\",\"num\":\"0\"},{\"name\":\"待收货\",\"url\":\"\\/admin\\/order\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_shouhuo.png\",\"num\":\"0\"},{\"name\":\"待评价\",\"url\":\"\\/admin\\/order\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_pinglun.png\",\"num\":\"0\"},{\"name\":\"退换货\",\"url\":\"\\/backAdmin\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_return.png\",\"num\":0}],\"nav\":[[{\"name\":\"订单列表\",\"url\":\"\\/admin\\/order\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_order.png\"},{\"name\":\"账户安全\",\"url\":\"\\/safe\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/customer_soft.png\"},{\"name\":\"地址管理\",\"url\":\"\\/address\\/manage\\/user-1.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_adress.png\"},{\"name\":\"分销管理\",\"url\":\"\\/admin\\/users\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/supplier_fenxiao.png\"},{\"name\":\"店铺管理\",\"url\":\"\\/shop\\/shopsetting.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/supplier_dianpu.png\"},{\"name\":\"服务中心\",\"url\":\"\\/help\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/supplier_lianmeng.png\"},{\"name\":\"查看店铺\",\"url\":\"\\/\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_service.png\"},{\"name\":\"广告管理\",\"url\":\"\\/admin\\/ad\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_maoguo.png\"},{\"name\":\"退款申请\",\"url\":\"\\/backAdmin\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/supplier_chakan.png\"},{\"name\":\"订单列表\",\"url\":\"\\/agent\\/dailigoods.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_guanli.png\"},{\"name\":\"会员中心\",\"url\":\"\\/admin\\/users\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_manage.png\"},{\"name\":\"红包\",\"url\":\"\\/BonusAdmin\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_myPL.png\"},{\"name\":\"APP设置\",\"url\":\"\\/shop\\/appset.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/icon_app_xiaza.png\"},{\"name\":\"口碑联盟\",\"url\":\"\\/mouthAdmin\\/ghs.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/koubei.png\"},{\"name\":\"清除缓存\",\"url\":\"\\/shop\\/clear.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/qchc.png\"}]]},\"profile\":{\"user_id\":\"11008\",\"is_custom\":\"2\",\"ownerentre_uid\":\"11008\",\"other_id\":\"0\",\"user_name\":\"13800000005\",\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"salt\":\"SALT_PLACEHOLDER\",\"nick_name\":null,\"true_name\":null,\"idcard_num\":\"000000000000000003\",\"mobile_phone\":null,\"alipay_name\":null,\"email\":\"\",\"idcard_photofront\":\"data\\/suppimg\\/148887199157948815.png\",\"idcard_photobackend\":\"data\\/suppimg\\/148887199157992797.png\",\"head_photo\":null,\"live_photo\":null,\"question\":\"\",\"answer\":\"\",\"sex\":\"0\",\"birthday\":null,\"user_money\":\"0.00\",\"wait_getmoney\":\"0.00\",\"frozen_money\":\"0.00\",\"bonus_money\":\"0.00\",\"rebate_money\":\"0.00\",\"wait_rebatemoney\":\"0.00\",\"rebate_time\":null,\"points_time\":null,\"points\":\"0\",\"pay_points\":\"0\",\"rank_points\":\"0\",\"reg_time\":\"1488871911\",\"last_login\":\"1510309115\",\"last_time\":null,\"last_ip\":\"203.0.113.4\",\"visit_count\":\"637\",\"user_rank\":\"0\",\"flag\":\"0\",\"alias\":\"\",\"msn\":\"\",\"weixin_num\":null,\"qq\":\"\",\"office_phone\":\"\",\"home_phone\":\"\",\"is_validated\":\"1\",\"beget_money\":\"0\",\"passwd_question\":null,\"passwd_answer\":null,\"is_finish\":\"1\",\"danwei_name\":\"\",\"parent_id\":\"0\",\"address_id\":null,\"major\":\"\",\"pay_pass\":\"PAY_PASS_PLACEHOLDER\",\"self_recommend_num\":\"0\",\"recommend_num\":\"\",\"money_owed\":\"0.00\",\"wait_register_pay\":null,\"register_pay\":\"0.00\",\"user_deposit\":\"1.00\",\"start_time\":\"2017-03-07 15:32:35\",\"expire_time\":\"2018-03-07 15:32:35\",\"goods_desc\":null,\"service\":null,\"speed\":null,\"desc_float\":null,\"service_float\":null,\"speed_float\":null,\"zonghe\":null,\"zonghe_float\":null,\"revenue\":\"0.000\",\"isbn_number\":\"S2017030760345\",\"sleep\":\"4\",\"yindao_str\":\"{\\\"login_num\\\":5}\",\"recommend_name\":\"\",\"un_uid\":\"0\",\"sign\":\"data\\/sign\\/sign_11008.png\",\"open_id\":null},\"kefu\":{\"qq\":\"10004\",\"weixin\":\"\",\"mobile\":\"13800000005\",\"tel\":\"4000-000-000\"},\"check\":1,\"history\":\"0\",\"collection\":\"0\"},\"status\":true,\"msg\":\"成功\"}");
        AppPreferences.putString(getApplicationContext(), "me_xiaofei", "{\"data\":{\"lists\":{\"my\":[{\"name\":\"收藏\",\"url\":\"\\/collectGoods\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_shoucang.png\",\"num\":\"0\"},{\"name\":\"分享\",\"url\":\"\\/users\\/shopCode.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_share.png\",\"num\":0},{\"name\":\"足迹\",\"url\":\"\\/HistoryGoods\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_zuji.png\",\"num\":\"0\"},{\"name\":\"客服\",\"url\":\"javascript:;\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/kf_dh_one.png\",\"num\":0}],\"order\":[{\"name\":\"待付款\",\"url\":\"\\/order\\/p-0-o-0.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/P_pay.png\",\"num\":\"0\"},{\"name\":\"待发货\",\"url\":\"\\/order\\/p-2-o-1-s-0.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_fahuo.png\",\"num\":\"0\"},{\"name\":\"待收货\",\"url\":\"\\/order\\/p-2-o-1-s-1.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_shouhuo.png\",\"num\":\"0\"},{\"name\":\"待评价\",\"url\":\"\\/order\\/o-1-s-2-c-0.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_pinglun.png\",\"num\":\"0\"},{\"name\":\"退换货\",\"url\":\"\\/back\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_return.png\",\"num\":0}],\"nav\":[[{\"name\":\"我的订单\",\"url\":\"\\/order\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_order.png\"},{\"name\":\"个人中心\",\"url\":\"\\/users\\/userSafe.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_gerenziliao.png\"},{\"name\":\"退款申请\",\"url\":\"\\/back\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_repair.png\"},{\"name\":\"我的评论\",\"url\":\"\\/comment\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_myPL.png\"},{\"name\":\"红包\",\"url\":\"\\/BonusAdmin\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/bouns.png\"},{\"name\":\"物流查询\",\"url\":\"\\/order\\/p-2-o-1-s-102-tp-1.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_select.png\"},{\"name\":\"赠红包\",\"url\":\"\\/rebate\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_rebate1.png\"},{\"name\":\"服务中心\",\"url\":\"\\/help\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_service.png\"},{\"name\":\"帐号安全\",\"url\":\"\\/safe\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_safe.png\"},{\"name\":\"我的赏金\",\"url\":\"\\/customer\\/child.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_sj.png\"},{\"name\":\"口碑联盟\",\"url\":\"\\/mouthAdmin\\/consumer.html\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/koubei.jpg\"},{\"name\":\"我的拼团\",\"url\":\"\\/group\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_group.png\"},{\"name\":\"我是卖家\",\"url\":\"\\/users\",\"img\":\"http:\\/\\/www.shop.example\\/statics\\/Mobile\\/default\\/images\\/p_shopping.jpg\"}]]},\"profile\":{\"user_id\":\"13309\",\"is_custom\":\"2\",\"ownerentre_uid\":\"13309\",\"other_id\":\"10707\",\"user_name\":\"13800000006\",\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"salt\":\"SALT_PLACEHOLDER\",\"nick_name\":null,\"true_name\":null,\"idcard_num\":null,\"mobile_phone\":null,\"alipay_name\":null,\"email\":\"\",\"idcard_photofront\":null,\"idcard_photobackend\":null,\"head_photo\":null,\"live_photo\":null,\"question\":\"\",\"answer\":\"\",\"sex\":\"0\",\"birthday\":null,\"user_money\":\"0.00\",\"wait_getmoney\":\"0.00\",\"frozen_money\":\"0.00\",\"bonus_money\":\"0.00\",\"rebate_money\":\"0.00\",\"wait_rebatemoney\":\"0.00\",\"rebate_time\":null,\"points_time\":null,\"points\":\"0\",\"pay_points\":\"0\",\"rank_points\":\"0\",\"reg_time\":\"1502869063\",\"last_login\":\"1510821920\",\"last_time\":null,\"last_ip\":\"203.0.113.5\",\"visit_count\":\"5779\",\"user_rank\":\"0\",\"flag\":\"0\",\"alias\":\"\",\"msn\":\"\",\"weixin_num\":null,\"qq\":\"\",\"office_phone\":\"\",\"home_phone\":\"\",\"is_validated\":\"1\",\"beget_money\":\"0\",\"passwd_question\":null,\"passwd_answer\":null,\"is_finish\":\"1\",\"danwei_name\":\"\",\"parent_id\":\"0\",\"address_id\":null,\"major\":\"\",\"pay_pass\":\"PAY_PASS_PLACEHOLDER\",\"self_recommend_num\":\"0\",\"recommend_num\":\"1000001\",\"money_owed\":\"0.00\",\"wait_register_pay\":null,\"register_pay\":\"0.00\",\"user_deposit\":\"0.00\",\"start_time\":null,\"expire_time\":null,\"goods_desc\":null,\"service\":null,\"speed\":null,\"desc_float\":null,\"service_float\":null,\"speed_float\":null,\"zonghe\":null,\"zonghe_float\":null,\"revenue\":\"0.000\",\"isbn_number\":\"E2017081674108\",\"sleep\":\"4\",\"yindao_str\":\"{\\\"login_num\\\":5}\",\"recommend_name\":\"\",\"un_uid\":\"0\",\"sign\":\"\",\"open_id\":null},\"kefu\":{\"qq\":\"10005\",\"weixin\":\"\",\"mobile\":\"13800000006\",\"tel\":\"4000-000-000\"},\"check\":1,\"history\":\"0\",\"collection\":\"0\"},\"status\":true,\"msg\":\"成功\"}");
        /*退出清除数据*/
        EventBus.getDefault().post("changeloginstate");//每次登录退出都会 判定这个信号 并且判定我的中心1234
        // Re-fetches the shop config. domain12 was just cleared, so if it reads back null or
        // empty, shopname substitutes Constants.Http_BaseOne and stores it.
        shopname();
    }

    /**
     * Posts an empty map to the logout endpoint. Success is only logged and failure is ignored, so
     * the local cleanup in clearLoginMsg never depends on the server answering.
     */
    private void loginout() {
        HashMap out = new HashMap();
        new BaseHttpUtil().doPost("/api/public/loginout", out, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.e(result.toString());
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Collapses the bar by giving it 0×0 LinearLayout params instead of changing its visibility;
     * its parent has to be a LinearLayout for these params to apply.
     */
    public void yincang1() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        button.setLayoutParams(params);
    }

    /**
     * Restores the bar to full width and its natural height; every tab that shows the bar calls
     * this after yincang1 may have collapsed it.
     */
    public void xianshi1() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(params);
    }

    /**
     * Dispatches bottom-bar clicks by view id. These paths use plain commit rather than
     * commitAllowingStateLoss because a click arrives while the activity is resumed and its state
     * is not yet saved. The bt_home path repeats goshouye's fragment steps without the shopname
     * refresh.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_home) {
            xianshi1();
            clearColor();
            icHome.setImageResource(R.mipmap.hy2);
            tvHome.setTextColor(Color.parseColor("#ff3333"));
            FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
            hideFragments(fragmentTran);
            if (mhomeFrag == null) {
                mhomeFrag = new home_main();
                fragmentTran.add(R.id.content, mhomeFrag, "mhomeFrag");
            }
            fragmentTran.show(mhomeFrag);
            fragmentTran.commit();
        } else if (view.getId() == R.id.bt_clss) {
            clearColor();
            xianshi1();
            icClss.setImageResource(R.mipmap.hy4);
            tvHelp.setTextColor(Color.parseColor("#ff3333"));
            String shuaxin = AppPreferences.getString(getApplicationContext(), "fenleijiazai1", "true");
            FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
            hideFragments(fragmentTran);
            if (mySearchFragment == null) {
                mySearchFragment = new NewFoundFragment();
                fragmentTran.add(R.id.content, mySearchFragment, "mySearchFragment");
            }
            fragmentTran.show(mySearchFragment);
            fragmentTran.commit();
        } else if (view.getId() == R.id.bt_me) {
            // The bar is collapsed before the login check, so it stays collapsed both for the
            // login screen and after a center activity is opened.
            yincang1();
            islogin = AppPreferences.getString(getApplicationContext(), "is_login", "0");
            if (islogin.equals("0")) {
                gologin();//我的中心
                return;
            } else {
                clearColor();
                Intent intent = new Intent();
                // An ordered broadcast with action "me" is sent before routing so registered
                // receivers can refresh; the bt_shop branch does the same with "shop".
                intent.setAction("me");
                sendOrderedBroadcast(intent, null);
                FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
                hideFragments(fragmentTran);
                String type = AppPreferences.getString(getApplicationContext(), "zh_type12", "0");
                // Same zh_type12 mapping as go_me, and the same early returns leave the begun
                // transaction uncommitted.
                switch (type) {
                    case "0":
                        Intent center = new Intent(BaseApp.getContext(), MyCenter.class);
                        startActivity(center);
                        return;
                    case "1":
                        Intent Supplier = new Intent(BaseApp.getContext(), MyCenterSupplier.class);
                        startActivity(Supplier);
                        return;
                    case "3":
                        Intent Distributor = new Intent(BaseApp.getContext(), MyCenterDistributor.class);
                        startActivity(Distributor);
                        return;
                    case "2":
                        Intent ShopKeeper = new Intent(BaseApp.getContext(), MyCenterShopKeeper.class);
                        startActivity(ShopKeeper);
                        return;
                    case "4":
                        Intent Agent = new Intent(BaseApp.getContext(), MyCenterAgent.class);
                        startActivity(Agent);
                        return;
                }
                if (meFrag == null) {
                    meFrag = new me();
                    fragmentTran.add(R.id.content, meFrag, "meFrag");
                }
                fragmentTran.show(meFrag);
                fragmentTran.commit();
            }
        } else if (view.getId() == R.id.bt_shop) {
            islogin = AppPreferences.getString(getApplicationContext(), "is_login", "0");
            if (islogin.equals("0")) {
                gologin();//购物车2
                yincang1();
                return;
            } else {
                xianshi1();
                clearColor();
                icShop.setImageResource(R.mipmap.hy6);
                tvMe.setTextColor(Color.parseColor("#ff3333"));
                Intent intent = new Intent();
                intent.setAction("shop");
                sendOrderedBroadcast(intent, null);
                FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
                hideFragments(fragmentTran);
                if (carFragment == null) {
                    carFragment = new CarFragment();
                    fragmentTran.add(R.id.content, carFragment, "carFragment");
                }
                fragmentTran.show(carFragment);
                fragmentTran.commit();
            }
        } else if (view.getId() == R.id.bt_login) {
            // Opens home_basewebview with the relative URL "/offline" instead of switching
            // fragments.
            Intent bwv = new Intent(BaseApp.getContext(), home_basewebview.class);
            bwv.putExtra("url", "/offline");
            startActivity(bwv);
        } else if (view.getId() == R.id.haha) {
            try {
                drawerLayout.closeDrawer(Gravity.START);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures the activity's WebView and loads the given URL. JavaScript, DOM storage, database
     * storage and app cache are enabled, saved passwords and form data are off, network images are
     * blocked, and the HTTP cache is bypassed with LOAD_NO_CACHE.
     */
    private void web(String url) {
        webView.setVerticalScrollBarEnabled(false); //垂直
        webView.setHorizontalScrollBarEnabled(false); // 水平

        webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //添加maoguo_apk头
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + "maoguo_apk/1.01benbentao");
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new My());
    }

    /**
     * Calls only the default behaviour, so link clicks are not intercepted here.
     */
    private class My extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }

    /**
     * Publishes applicationContext, loads Constants.Http_Base into the WebView and binds every
     * bottom-bar view with this activity as the click listener. The drawer is locked closed so a
     * swipe cannot open it. Each RecyclerView gets its own LinearLayoutManager, because one
     * manager cannot serve two lists.
     */
    private void initView() {
        applicationContext = Tomain.this;
        webView = (WebView) findViewById(R.id.webViewtoman);
        web(Constants.Http_Base);
        icHome = (ImageView) findViewById(R.id.ic_home);
        tvHome = (TextView) findViewById(R.id.tv_home);
        btHome = (RelativeLayout) findViewById(R.id.bt_home);
        btHome.setOnClickListener(Tomain.this);
        icClss = (ImageView) findViewById(R.id.ic_clss);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        btClss = (RelativeLayout) findViewById(R.id.bt_clss);
        btClss.setOnClickListener(Tomain.this);
        btMe = (RelativeLayout) findViewById(R.id.bt_me);
        btMe.setOnClickListener(Tomain.this);
        icShop = (ImageView) findViewById(R.id.ic_shop);
        tvMe = (TextView) findViewById(R.id.tv_me);
        btShop = (RelativeLayout) findViewById(R.id.bt_shop);

        btShop.setOnClickListener(Tomain.this);
        icLogin = (ImageView) findViewById(R.id.ic_login);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        btLogin = (RelativeLayout) findViewById(R.id.bt_login);
        btLogin.setOnClickListener(Tomain.this);

        button = (LinearLayout) findViewById(R.id.button);
        content = (FrameLayout) findViewById(R.id.content);

        recy1 = (RecyclerView) findViewById(R.id.recy1);
        recy2 = (RecyclerView) findViewById(R.id.recy2);

        haha = (LinearLayout) findViewById(R.id.haha);
        haha.setOnClickListener(Tomain.this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy1.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManage2r = new LinearLayoutManager(getApplicationContext());
        linearLayoutManage2r.setOrientation(LinearLayoutManager.VERTICAL);
        recy2.setLayoutManager(linearLayoutManage2r);

        fenleiButton = (Button) findViewById(R.id.fenlei_button);
        fenleiVisi2 = (LinearLayout) findViewById(R.id.fenlei_visi2);
        fenleiVisi = (LinearLayout) findViewById(R.id.fenlei_visi);
    }

    /**
     * Unregisters the receiver added in registerMessageReceiver and detaches both list adapters.
     * The try block keeps a failure there from skipping super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            recy1.setAdapter(null);
            recy1 = null;
            recy2.setAdapter(null);
            recy2 = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /*
    分类页面
    * */
    public void fenlei_data() {
        p = 0;
        ArrayList<String> list_yiji = new ArrayList<>();
        HashMap<String, List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX>> map1 = new HashMap<>();
        ArrayList<List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX>> data1 = new ArrayList<>();
        String shenfen12 = AppPreferences.getString(BaseApp.getContext(), "shenfen12", "8");
        String domain12 = AppPreferences.getString(BaseApp.getContext(), "domain12", "www");
        String userid2 = AppPreferences.getString(BaseApp.getContext(), "userid12");
        //身份为会员
        if (shenfen12.equals("8")) {
            userid2 = "1";
        }//主站主页放大
        if (shenfen12.equals("4")) {
            if (domain12.equals("www")) {
                userid2 = "1";
            }
        }//身份为  社或代或城
        String shop_type;
        if (shenfen12.equals("2") || shenfen12.equals("3") || shenfen12.equals("0")) {
            shop_type = "1";
        } else {
            shop_type = "0";
        }
        if (shenfen12.equals("4")) {
            if (!domain12.equals("www")) {
                shop_type = "1";
            }
        }//主站主页放大
        HashMap<String, String> map = new HashMap<>();
        LogUtil.e(userid2 + "@@" + shop_type);
        map.put("shop_id", userid2);
        map.put("shop_type", shop_type);
        fen_baseHttpUtil = new BaseHttpUtil();
        fen_baseHttpUtil.doPost(Constants.Http_ShouYe_fenlei, map, new HttpPostCallBack() {
            private List<home_fenlei.DataBean> data;

            @Override
            public void onSuccess(Object result) {
                // Parses with Gson into home_fenlei and walks the nested children. Each
                // second-level entry whose own children list is not empty adds its name to
                // list_yiji and its children under the key name + p.
                hideLoading();
                try {
                    String s = result.toString();
                    LogUtil.e(s);
                    Gson gson = new Gson();
                    home_fenlei home_fenlei = gson.fromJson(s, home_fenlei.class);
                    data = home_fenlei.getData();
                    hideLoading();
                    fenleiVisi.setVisibility(View.VISIBLE);
                    fenleiVisi2.setVisibility(View.GONE);
                    // Written as "false" once data has arrived, while clearLoginMsg and shopname
                    // set it back to "true" to ask for a reload.
                    AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "false");
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        List<home_fenlei.DataBean.ChildrenBeanXX> children = data.get(i).getChildren();
                        int size1 = children.size();
                        if (size1 != 0) {
                            for (int j = 0; j < size1; j++) {
                                List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX> children1 = children.get(j).getChildren();
                                int size2 = children1.size();
                                if (size2 != 0) {
                                    list_yiji.add(children.get(j).getName());
                                    // Example: second-level entries A with 2 children, B with none
                                    // and C with 3 give list_yiji [A, C] and keys "A0" and "C1".
                                    // A's key ends in 0 and C's in 1, their positions in
                                    // list_yiji.
                                    map1.put(children.get(j).getName() + p, children1);
                                    p++;
                                }
                            }
                        }
                    }
                    FenLei1_Adapter fenLei1_adapter = new FenLei1_Adapter(BaseApp.getContext(), list_yiji);
                    recy1.setAdapter(fenLei1_adapter);
                    // The first group is shown by default. If no group qualified, list_yiji is
                    // empty, get(0) throws, and the catch sends message 1 to show the retry view.
                    List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX> childrenBeen = map1.get(list_yiji.get(0) + 0);
                    fenlei_data_two(childrenBeen);
                    fenLei1_adapter.setOnItemClickListener(new FenLei1_Adapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String data, int position) {
                            // The key is rebuilt from the clicked position, and it matches the
                            // stored key because p equalled that position when the entry was
                            // added.
                            List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX> childrenBeanXes = map1.get(list_yiji.get(position) + position);
                            fenlei_data_two(childrenBeanXes);
                        }
                    });
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }

            // Request failures are ignored: the lists and the retry view stay as they were.
            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Shows the chosen group's children in recy2. A click opens ShangPin_YuLan with KEY "cid" and
     * VALUE set to that child's id; errors during the click are swallowed, and errors while
     * building the adapter show a "please wait" toast.
     */
    private void fenlei_data_two(final List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX> data1) {
        try {
            fenlei2 fenlei2 = new fenlei2(data1, BaseApp.getContext());
            recy2.setAdapter(fenlei2);
            fenlei2.setOnItemClickListener(new fenlei2.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    try {
                        String id = data1.get(position).getId();
                        Intent intent = new Intent(BaseApp.getContext(), ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", id);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e1) {
            ToastUtils.show(BaseApp.getContext(), "请稍候！");
        }
    }

    /**
     * Startup tab state: home is highlighted and shown, and the bar is expanded. shopname runs
     * here only when the home fragment is created new, not when it was restored by tag in
     * onCreate.
     */
    private void setDefault() {
        icHome.setImageResource(R.mipmap.hy2);
        tvHome.setTextColor(Color.parseColor("#ff3333"));
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (mhomeFrag == null) {
            mhomeFrag = new home_main();
            fragmentTransaction.add(R.id.content, mhomeFrag, "mhomeFrag");
            shopname();
        }
        fragmentTransaction.show(mhomeFrag);
        fragmentTransaction.commit();
        xianshi1();
    }

    /**
     * Puts every tab back in its unselected state before a caller highlights one. Both shenfen
     * branches set the same icon. tvLogin's colour is reset but its text is left alone.
     */
    private void clearColor() {
        icHome.setImageResource(R.mipmap.hy1);
        tvHome.setTextColor(Color.parseColor("#000000"));
        icClss.setImageResource(R.mipmap.hy3);
        tvHelp.setTextColor(Color.parseColor("#000000"));
        shenfen2 = AppPreferences.getString(BaseApp.getContext(), "shenfen12", "0");
        if (shenfen2.equals("2")) {
            icLogin.setImageResource(R.mipmap.hy_11);
        } else {
            icLogin.setImageResource(R.mipmap.hy_11);
        }
        tvLogin.setTextColor(Color.parseColor("#000000"));
        icShop.setImageResource(R.mipmap.hy5);
        tvMe.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Hides every fragment field that is set, so that the fragment shown next in the same
     * transaction is the only visible one; operations apply in order, so a later show wins over an
     * earlier hide. A new fragment field must be added here too, or it will stay visible under the
     * others.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mhomeFrag != null) {
            transaction.hide(mhomeFrag);
        }
        if (mySearchFragment != null) {
            transaction.hide(mySearchFragment);
        }
        if (mshopFrag != null) {
            transaction.hide(mshopFrag);
        }
        if (carFragment != null) {
            transaction.hide(carFragment);
        }
        if (mloginFrag != null) {
            transaction.hide(mloginFrag);
        }
        if (myMessageFragment != null) {
            transaction.hide(myMessageFragment);
        }
        if (meFrag != null) {
            transaction.hide(meFrag);
        }
        if (mClassify != null) {
            transaction.hide(mClassify);
        }
    }

    /**
     * Clears isForeground and closes the drawer so it is not open when the activity comes back.
     */
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Marks the activity as foreground and resets bt_login's icon, colour and label on every
     * resume; both branches do the same.
     */
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        shenfen2 = AppPreferences.getString(BaseApp.getContext(), "shenfen12", "0");
        if (shenfen2.equals("2")) {
            icLogin.setImageResource(R.mipmap.hy_11);
            tvLogin.setTextColor(Color.parseColor("#000000"));
            tvLogin.setText("附近");
        } else {
            icLogin.setImageResource(R.mipmap.hy_11);
            tvLogin.setTextColor(Color.parseColor("#000000"));
            tvLogin.setText("附近");
        }
    }

    /**
     * Handles the back key itself. The me fragment navigates back in its own web view, or goes
     * home when it cannot go back. The search fragment goes home. Elsewhere, the very first back
     * press ever only stores "back1". After that, a press more than 800 ms after firstTime goes
     * home and records the time, and a press within 800 ms finishes and exits. For example, with
     * firstTime 10000, a press at 11000 goes home, then a press at 11500 (500 ms later) exits.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getVisibleFragment();
            if (fragment == meFrag) {
                // Reassigns the webView field to the me fragment's web view, so later uses of the
                // field in this activity refer to that view.
                webView = (WebView) fragment.getView().findViewById(R.id.webView_me);
                iswebviw2(webView);
                flag = true;
            } else if (fragment == mySearchFragment) {
                goshouye();
                flag = true;
            } else {
                String back1 = AppPreferences.getString(getApplicationContext(), "back1");
                if (back1 == null) {
                    AppPreferences.putString(getApplicationContext(), "back1", "1");
                } else {
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - firstTime > 800) {
                        goshouye();
                        firstTime = secondTime;
                        return true;
                    } else {
                        finish();
                        System.exit(0);
                    }
                }

                flag = true;
            }
        }
        // false for any key other than back, so other keys keep their default handling.
        return flag;
    }

    /**
     * Goes back one page when the web view has history, and otherwise switches to the home tab.
     */
    public void iswebviw2(WebView web) {
        if (web.canGoBack()) {
            web.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            goshouye();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMeng share SDK so its share and login callbacks
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns the first fragment, in the manager's list order, that is added, not hidden and has
     * an attached view, or null when none is. Only one should qualify because every switch hides
     * the others.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Listens for MESSAGE_RECEIVED_ACTION on the app's own LocalBroadcastManager with filter
     * priority 1000; onDestroy unregisters the same receiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Reacts only to MESSAGE_RECEIVED_ACTION. It reads the message and extras and assembles them
     * into a text, adding the extras line only when extras are not empty; exceptions are
     * swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /*
    * 拉起新的对话框
    * **/
    public void showDownloadDialog(String apkUrl) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Tomain.this);
        dialog.setTitle("正在更新");
        View v = LayoutInflater.from(Tomain.this).inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        dialog.setView(v);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertDialog2 = dialog.create();
        alertDialog2.setCancelable(false);
        alertDialog2.show();
        downloadAPK(apkUrl);
    }

    /*
    主动更新用dialog_app
    * */
    private void showUpdate_up(String apkUrl) {
        dialog_app = new Dialog(Tomain.this, R.style.dialogdialog);
        inflate_app = LayoutInflater.from(Tomain.this).inflate(R.layout.softupdate_progress_two, null);
        dialog_app.setContentView(inflate_app);
        dialog_app.setCancelable(true);
        Window dialogWindow = dialog_app.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mProgress = (ProgressBar) dialog_app.findViewById(R.id.update_progress);
        upapp_txt_num = (TextView) dialog_app.findViewById(R.id.upapp_txt_num);
        upapp_txt_cancel = (TextView) dialog_app.findViewById(R.id.upapp_txt_cancel);
        upapp_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_app.dismiss();
            }
        });
        dialogWindow.setAttributes(lp);
        dialog_app.show();
        downloadAPK(apkUrl);
    }

    /**
     * 下载apk
     *
     * @param apkUrl
     */
    public void downloadAPK(final String apkUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(getFilesDir(), savePath);
                    // mkdir creates only the last directory level, which is enough because
                    // getFilesDir already exists.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    String apkFile = saveFileName;
                    File ApkFile = new File(getFilesDir(), apkFile);
                    FileOutputStream fos = new FileOutputStream(ApkFile);
                    int count = 0;
                    byte[] buf = new byte[64];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // Progress is updated before the end-of-stream check, so the last value is
                        // computed from the count after the final read.
                        progress = (int) (((float) count / length) * 100);
                        // A read of zero or fewer bytes is treated as the end of the stream. Only
                        // then is DOWNLOADED sent, which makes mHandler dismiss the dialogs and
                        // call installAPK.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOADED);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelFlag);
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sets isFirstIn to true in the "jike" preferences, then hands the downloaded file to the
     * package installer. It returns silently when the file is missing.
     */
    public void installAPK() {
        try {
            SharedPreferences perPreferences = getSharedPreferences("jike", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = perPreferences.edit();
            editor.putBoolean("isFirstIn", true);
            editor.commit();
        } catch (Exception e) {
        }
        File apkFile = new File(getFilesDir(), saveFileName);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The content URI comes from a FileProvider whose authority is the package name plus
        // ".provider", and that provider's paths must cover the files directory.
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the URI, and
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    /**
     * Fetches the current shop's config from domain12, storing Constants.Http_BaseOne first when
     * none is stored, and copies the result into preferences. Request failures and parse errors
     * are ignored, so the stored values stay as they were.
     */
    private void shopname() {
        try {
        String domian1 = AppPreferences.getString(BaseApp.getContext(), "domain12");
        LogUtil.e(domian1);
                if (domian1 == null || "".equals(domian1)) {
                    AppPreferences.putString(BaseApp.getContext(), "domain12", Constants.Http_BaseOne);
                    domian1 = Constants.Http_BaseOne;
                }
                HashMap<Object, Object> objectObjectHashMap = new HashMap<>();
                new BaseHttpUtil().doPost("http://" + domian1 + Constants.Http_BaseTwo + "/api/index/getconfig", objectObjectHashMap, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            String s1 = result.toString();
                            LogUtil.e(s1);
                            Gson gson = new Gson();
                            shop_name shop_name = gson.fromJson(s1, shop_name.class);
                            String shenfen = shop_name.getData().getShopType();
                            // The raw shop type is kept in banner_shenfen, while shenfen12 maps
                            // "0" to "4". For example, type "0" stores banner_shenfen "0" and
                            // shenfen12 "4", and type "2" stores "2" in both.
                            AppPreferences.putString(BaseApp.getContext(), "banner_shenfen", shenfen);
                            if (shenfen.equals("0")) {
                                shenfen = "4";
                            }
                            AppPreferences.putString(BaseApp.getContext(), "shenfen12", shenfen);
                            LogUtil.e(shenfen);
                            String shopname = shop_name.getData().getShopname();
                            AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                            String shopId = shop_name.getData().getShopId();
                            String userid121 = AppPreferences.getString(BaseApp.getContext(), "userid12", "");
                            LogUtil.e(userid121 + "@@" + shopId);
                            // A shop id different from the stored userid12 means another shop's
                            // data, so both category reload flags are set before the new id is
                            // saved.
                            if (!userid121.equals(shopId)) {
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");
                            }
                            AppPreferences.putString(BaseApp.getContext(), "userid12", shopId);
                            // bujua is true only when the theme name is exactly "jd2013".
                            boolean jd2013 = shop_name.getData().getTheme_name().equals("jd2013");
                            AppPreferences.putBoolean(BaseApp.getContext(), "bujua", jd2013);
                            // The empty-string prefix turns a null logo into the text "null"
                            // rather than storing null.
                            String shop_loge = "" + shop_name.getData().getShop_logo();
                            AppPreferences.putString(BaseApp.getContext(), "shop_loge12", shop_loge);
                            String qq = shop_name.getData().getQq();
                            AppPreferences.putString(BaseApp.getContext(), "qq", qq);

                            String weixin = shop_name.getData().getWeixin();
                            AppPreferences.putString(BaseApp.getContext(), "weixin", weixin);

                            String telphone = shop_name.getData().getTel();
                            AppPreferences.putString(BaseApp.getContext(), "telphone", telphone);

                            String wximg = shop_name.getData().getShop_wxcode();
                            AppPreferences.putString(BaseApp.getContext(), "wximg", wximg);

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

    }catch (Exception e1){
        }
    }
    /**
     * Waits one second in the background, returns the current progress as text, then on the UI
     * thread shows "N/100" in upapp_txt_num and sends DOWNLOADING so mHandler moves the progress
     * bar.
     */
    private class task extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return progress + "";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // upapp_txt_num is set only by showUpdate_up; when that dialog was not built, the
                // exception is caught and logged.
                upapp_txt_num.setText(result + "/100");
                mHandler.sendEmptyMessage(DOWNLOADING);
            } catch (Exception e) {
                LogUtil.e("downloading : " + e.getMessage().toString());
            }
        }
    }

    /**
     * Sleeps 100 ms off the UI thread, then posts runnableUi through uihandler so the text update
     * runs on the thread that created that handler.
     */
    class MyThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(100);
                uihandler.post(runnableUi);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the raw progress number followed by two spaces in upapp_txt_num; it must run on the UI
     * thread, which MyThread ensures by posting it through uihandler.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            upapp_txt_num.setText(progress + "  ");

        }
    };
}
