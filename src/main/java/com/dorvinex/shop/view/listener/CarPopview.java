/*
 * Popup window that lets a shopper pick attributes and a quantity for one product, then either add
 * it to the cart or go straight to the order screen. The constructor fills the header from the
 * product detail model, registers two broadcast receivers and runs a first stock and price query
 * through kucun. Attribute choices are read back from AppPreferences keys attr1 plus the SKU group
 * index and joined with commas. That same string feeds the price query, the cart request and the
 * order screen. Each dismiss call in this class is paired with clearing those keys and
 * unregistering the receivers, and an 8 second loading timeout built from a Timer and a Handler
 * covers the cart request.
 */
package com.dorvinex.shop.view.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.ShangPin_XiangQing_info;
import com.dorvinex.shop.model.cat_info;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.YunCangZhuCe;
import com.dorvinex.shop.view.act.car.DingDanActivity;
import com.dorvinex.shop.view.adapter.ShangPinChiMa_PoPU_Adapter;
import com.dorvinex.shop.view.adapter.myadapter.GoodsTypeAdapter;
import com.dorvinex.shop.view.adapter.myadapter.GoodsTypeThreeAdapter;
import com.dorvinex.shop.view.adapter.myadapter.GoodsTypeTwoAdapter;
import com.dorvinex.shop.widget.LoadingDialog;
import com.dorvinex.shop.widget.SimpleDia;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the quantity and action buttons, and as the LoadingView whose
 * showLoading and hideLoading wrap the cart request.
 */
public class CarPopview extends PopupWindow implements View.OnClickListener, LoadingView {

    protected TextView shangpinName;
    protected TextView KuCun,goumaiNum;
    protected LinearLayout LiJiGouMaiOnc,JiaRuGouWuCheOnc;
    protected ImageView shangpinImg;
    protected View rootView;
    protected RecyclerView canshuRecy;
    protected ImageView numJian;
    protected ImageView numJia;
    protected LinearLayout popLayout,recyGaodi;
    protected TextView money,lijigoumai,jiarudouwuxhe;
    private Activity context;
    private ShangPin_XiangQing_info data;
    private View mMenuView;
    /**
     * Price, button label and initial stock are fixed once in the constructor; anname decides
     * which buttons are disabled and how buy-now behaves, while the live stock figure is kept in
     * the KuCun text view instead.
     */
    private final String price;
    private final String anname;
    private final String kucun;
    /**
     * mLoadingDialog is non-null only while a loading dialog is up; isDialog tells the timeout
     * task whether it may still post its message.
     */
    private Dialog mLoadingDialog;
    private boolean isDialog = true;
    // 购买数量
    int num = 1;
    /**
     * Gate for add-to-cart clicks; the cart callbacks and the odd-quantity branch set it back to
     * true.
     */
    boolean flg=true;
    /**
     * Index into list of the thumbnail chosen through the yanse broadcast; kucun reads it to pick
     * the header image.
     */
    private int post = 0;
    /**
     * Kept as fields so every dismissal path can unregister them from the activity.
     */
    private final BroadcastReceiver receiver;
    private final BroadcastReceiver receiver1;
    private BaseHttpUtil car_HttpUtil;
    /**
     * SKU groups; their count sets how many attr1 preference keys are read, joined and cleared.
     */
    private final List<ShangPin_XiangQing_info.DataBean.SkuBean> attr_desc2;
    private RecyclerView mRecyclerView,mRecyclerView2;
    private GoodsTypeAdapter mAdapter;
    private GoodsTypeTwoAdapter mAdapter2;
    private GoodsTypeThreeAdapter threeAdapter;
    private LinearLayout attrr_ll;
    private List<ShangPin_XiangQing_info.DataBean.PiliangBean> new_piliang;
    private ShangPin_XiangQing_info.DataBean.PiliangBean new_piliang_item;
    /**
     * Ids of the chosen life and piliang entries, sent as the life and piliang request parameters;
     * both stay empty until the user taps an entry.
     */
    private String attr_time_info = "";
    private String attr_size_info = "";
    /**
     * Set to "1" when the product has a non-empty piliang list, which makes a piliang choice
     * mandatory before the cart request is sent.
     */
    private String is_piliang = "0";
    private TimerTask task;
    private Timer timer;
    private LayoutInflater mInflater;
    private LayoutInflater mInflater_time;

    public CarPopview(Activity context, final ShangPin_XiangQing_info data) {
        super(context);
        this.context = context;
        // data must be assigned before initView, which reads its piliang and life lists, and
        // context before the layout manager built there.
        this.data = data;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_view, null);
        initView(mMenuView);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 0xb0000000 is black at alpha 0xb0 (176 of 255), dimming whatever lies around the
        // content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // A release on the root view above the top of pop_layout counts as a tap outside the
        // sheet: the popup closes, every attr1 key is set to null and both receivers are
        // unregistered. attr_desc2 is assigned later in this constructor, but it is set before any
        // touch can arrive. Returning true consumes every touch that reaches the root.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        CarPopview.this.dismiss();
                        int size = attr_desc2.size();
                        for (int i = 0; i < size; i++) {
                            AppPreferences.putString(context, "attr1" + i,null);
                        }
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // is no longer registered, so a repeat unregistration is absorbed here.
                        try {
                            context.unregisterReceiver(receiver);
                            context.unregisterReceiver(receiver1);
                        } catch (Exception e) {
                        }

                    }
                }
                return true;
            }
        });

        String attr_name = data.getData().getGoods_name();
        shangpinName.setText(attr_name);
        // Appending "" turns a null price into the text "null", which is why the check below tests
        // for that text as well as "0".
        price = data.getData().getDaili().getActivity_price() + "";
        anname = data.getData().getDaili().getAnname();

        // shenfen12 defaults to "888" when unset; only the value "1" blanks the price and hides
        // both action buttons.
        if(AppPreferences.getString(context, "shenfen12","888").equals("1")){
            money.setText("");
            jiarudouwuxhe.setBackgroundColor(Color.parseColor("#ffffff"));
            JiaRuGouWuCheOnc.setClickable(false);
            LiJiGouMaiOnc.setClickable(false);
            JiaRuGouWuCheOnc.setVisibility(View.GONE);
            LiJiGouMaiOnc.setVisibility(View.GONE);
        }else{
            if (price.equals("0") || price.equals("null")) {
                money.setText("");
            } else {
                money.setText("¥" + price);
            }
            // These two labels disable add-to-cart; buy-now keeps them as its text, and onClick
            // sends either one to YunCangZhuCe.
            if (anname.equals("点击进货") || anname.equals("点我开店")) {
                JiaRuGouWuCheOnc.setClickable(false);
                jiarudouwuxhe.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            lijigoumai.setText(anname);
        }




        String goods_img = data.getData().getGoods_img();
        kucun = data.getData().getGoods_number();
        KuCun.setText(kucun + "");
        // A stock of "0" shows the kucun_no drawable in place of the product image.
        if (kucun.equals("0")) {
            new BassImageUtil().ImageInitDrawable(context, R.mipmap.kucun_no, shangpinImg);
        } else {
            new BassImageUtil().ImageInitCirBead(context, goods_img, shangpinImg, 0);
        }


        // Collects the thumbnail of each option in the first SKU group into list, in the same
        // order as the pos extra of the yanse broadcast. If the product has no SKU or no options
        // the exception is swallowed and list stays null, so later lookups end in their catch
        // paths and show the goods image.
        try {
            List<ShangPin_XiangQing_info.DataBean.SkuBean.OptionsBean> attr_list = data.getData().getSku().get(0).getOptions();
            size = attr_list.size();

            list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String attr_value = attr_list.get(i).getThumb();
                list.add(attr_value);
            }
        } catch (Exception e) {

        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("yanse");
        // Handles the yanse broadcast: pos (default 0) picks a thumbnail, and any index at or past
        // size falls back to 0, e.g. size 3 and pos 5 gives 0. The index is stored in post for
        // kucun; a thumbnail without http is not loaded, and any failure loads the goods image.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int pos = intent.getIntExtra("pos", 0);
                if (pos >= size) {
                    pos = 0;
                }
                post = pos;
                try {
                    if (list.get(pos).contains("http")) {
                        new BassImageUtil().ImageInitCirBead(context, list.get(pos), shangpinImg, 0);
                    }
                } catch (Exception e) {
                    new BassImageUtil().ImageInitCirBead(context, data.getData().getGoods_img(), shangpinImg, 0);
                }
            }
        };
        context.registerReceiver(receiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("kucun");
        // The kucun broadcast re-runs the stock and price query with the current selections.
        receiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                kucun(context, data);
            }
        };
        context.registerReceiver(receiver1, intentFilter1);

        attr_desc2 = data.getData().getSku();

        ShangPinChiMa_PoPU_Adapter shangPinChiMa_poPU_adapter = new ShangPinChiMa_PoPU_Adapter(attr_desc2);

        canshuRecy.setAdapter(shangPinChiMa_poPU_adapter);
        shangPinChiMa_poPU_adapter.notifyDataSetChanged();

        // After the first layout pass, caps the option list container at a third of the window
        // height; with a 1920 px window a 900 px list becomes 640 px while a 500 px one keeps its
        // height. The listener removes itself first, because setLayoutParams starts another layout
        // that would call it again.
        try {
            ViewTreeObserver vto2 = recyGaodi.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyGaodi.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = recyGaodi.getHeight();
                    int windowHeight = DisplayUtil.getWindowHeight(context);
                    LogUtil.e(windowHeight / 3 + "");
                    if (height > (windowHeight / 3)) {
                        height = windowHeight / 3;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    recyGaodi.setLayoutParams(params);
                }
            });
        } catch (Exception e) {

        }
        // First query, so stock and price reflect whatever attr1 values are already stored.
        kucun(context, data);

    }

    /**
     * Asks the server for stock and price of the current selection and writes them into KuCun and
     * money. Values 12 and 35 join to "12,35," and are trimmed to "12,35". A null value becomes
     * the text "null" in the join, so isnull stops the request with a toast, and a num of 0 is
     * stopped the same way.
     */
    private void kucun(Context context, ShangPin_XiangQing_info data) {
        String cat_attr = "";
        int size = attr_desc2.size();
        for (int i = 0; i < size; i++) {
            String cat_attr1 = AppPreferences.getString(context, "attr1" + i);
            cat_attr = cat_attr + cat_attr1 + ",";
        }

        boolean isnull = isnull(cat_attr);
        if (!isnull && (num != 0)) {
            // With no SKU groups the join is empty, substring(0, -1) throws, and attr falls back
            // to "0".
            try {
                cat_attr = cat_attr.substring(0, cat_attr.length()-1);
            } catch (Exception e) {
                cat_attr = "0";
            }
            String goods_id = data.getData().getGoods_id();
            String activity = data.getData().getActivity();
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("gid", goods_id);
            map1.put("attr", cat_attr);
            map1.put("activity", activity);
            map1.put("piliang",attr_size_info);
            map1.put("life",attr_time_info);
            BaseHttpUtil car_shuxing = new BaseHttpUtil();
            car_shuxing.doPost("/api/goods/getattrprice", map1, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {

                    result.toString();

                    try {
                        JSONObject jsObj = new JSONObject(result.toString());
                        // optString returns "" for a missing status, so only an explicit "0"
                        // counts as false; any other value, including a missing key, is taken as
                        // success.
                        String status = jsObj.optString("status");

                        if (status.equals("0")) {
                            status = "false";
                        } else {
                            status = "true";
                        }

                        // Every branch of the success case returns, so the code after this try
                        // block runs only for status "0", where KuCun has just been set to "0" and
                        // the goods image is shown.
                        if (status.equals("false")) {
                            KuCun.setText("0");
                        } else {
                            if (status.equals("true")) {
                                // data arrives as a nested JSON string; a missing kucun or price
                                // key comes back from optString as empty text.
                                String d = jsObj.optString("data");
                                JSONObject data2 = new JSONObject(d);
                                String kucun = data2.optString("kucun");
                                String price = data2.optString("price");
                                money.setText("¥" + price);
                                KuCun.setText(kucun + "");
                                try {
                                    // Zero stock shows the plain goods image; otherwise the
                                    // thumbnail at post is shown if it is a link, and a null list
                                    // or bad index falls back to the goods image.
                                    if (KuCun.getText().toString().equals("0")) {
                                        new BassImageUtil().ImageInitCirBead(new WeakReference<>(context).get(), data.getData().getGoods_img(), shangpinImg, 0);
                                        return;
                                    } else {
                                        if (!list.get(post).contains("http")) {
                                            return;
                                        }
                                        new BassImageUtil().ImageInitCirBead(new WeakReference<>(context).get(), list.get(post), shangpinImg, 0);
                                        return;
                                    }
                                } catch (Exception e) {
                                    new BassImageUtil().ImageInitCirBead(new WeakReference<>(context).get(), data.getData().getGoods_img(), shangpinImg, 0);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An unparseable response sets stock to 0, which both the add-to-cart and
                        // the buy-now paths then refuse.
                        KuCun.setText("0" + "");
                        return;
                    }
                    // status 为 false 时执行以下代码
                    try {
                        if (KuCun.getText().toString().equals("0")) {
                            new BassImageUtil().ImageInitCirBead(new WeakReference<>(context).get(), data.getData().getGoods_img(), shangpinImg, 0);
                        } else {
                            if (list.get(post).contains("http")) {
                                new BassImageUtil().ImageInitCirBead(new WeakReference<>(context).get(), list.get(post), shangpinImg, 0);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // A failed query leaves stock, price and image as they were.
                @Override
                public void onFailure(int code, String msg) {

                }

            });
        } else {
            ToastUtils.show(context, "请选择完商品属性哦！");
        }
    }

    /**
     * Dispatches on view id: minus and plus adjust num and goumaiNum together, add-to-cart posts
     * to the cart endpoint, and buy-now opens registration, the login target or the order screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.num_jian) {
            // num may drop to 0; both action paths refuse a quantity of 0 with the same toast as
            // an incomplete selection.
            if (num == 0) {
                ToastUtils.show(context, "亲，不能在减了哦！");
            } else {
                num--;
                goumaiNum.setText(num + "");
            }
        } else if (view.getId() == R.id.num_jia) {
            // The current stock text is the upper bound: with stock 3 and num 3, num goes to 4 and
            // is clamped back to 3.
            int i = Integer.parseInt(KuCun.getText().toString());
            num++;
            if (num > i) {
                num = i;
                goumaiNum.setText(i + "");
                return;
            }
            goumaiNum.setText(num + "");
        } else if (view.getId() == R.id.JiaRuGouWuChe_Onc) {
            // Checks run in order: zero stock, then the anname label, then the flg gate.
            if (KuCun.getText().toString().equals("0")) {
                ToastUtils.show(context, "商品库存不足请重新选择。");
            } else if (anname.equals("已下架")) {
                ToastUtils.show(context, "商品已下架请重新选择。");
            } else if (flg) {
                String cat_attr = "";
                int size = attr_desc2.size();
                for (int i = 0; i < size; i++) {
                    String cat_attr1 = AppPreferences.getString(context, "attr1" + i);
                    cat_attr = cat_attr + cat_attr1 + ",";
                }

                boolean isnull = isnull(cat_attr);
                if (!isnull && (num != 0)) {
                    // showLoading arms the 8 second timeout before the request; each branch below
                    // that stops short of a request calls hideLoading.
                    showLoading();
                    try {
                        cat_attr = cat_attr.substring(0, cat_attr.length()-1);
                    } catch (Exception e) {
                        cat_attr = "0";
                    }
                    LogUtil.e(System.currentTimeMillis() + "" + "@1");
                    String goods_id = data.getData().getGoods_id();
                    String activity = data.getData().getActivity();
                    LogUtil.e("gid" + "   " + goods_id + "   " + "attr" + "   " + cat_attr + "   " + "number" + "  " + num + " " + "activity" + "  " + activity);
                    boolean is_car = true;
                    // Without batch options any selection goes through; with them a piliang entry
                    // must be chosen, while the life choice is sent as it stands.
                    if (is_piliang.equals("0")) {
                        is_car = true;
                    } else {
                        if (StringUtils.isEmpty(attr_size_info)) {
                            ToastUtils.show(context, "请选择商品属性");
                            is_car = false;
                            hideLoading();
                        }
                    }
                    if (is_car) {
                        // Is_double "1" allows only even quantities: goumaiNum 4 proceeds, 3 shows
                        // a toast. goumaiNum and num hold the same value because the plus and
                        // minus handlers always set both.
                        if (data.getData().getIs_double().equals("1")) {
                            if ((Integer.parseInt(goumaiNum.getText().toString()) % 2) == 0) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("gid", goods_id);
                                map.put("attr", cat_attr);
                                map.put("number", num + "");
                                map.put("activity", activity);
                                map.put("piliang", attr_size_info);
                                map.put("life", attr_time_info);
                                car_HttpUtil = new BaseHttpUtil();
                                // The request object is kept in car_HttpUtil so the timeout
                                // handler can close it.
                                car_HttpUtil.doPost("/api/cart/addpost", map, new HttpPostCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        hideLoading();
                                        LogUtil.e(System.currentTimeMillis() + "" + "@2");
                                        LogUtil.e("测试1 ：  " + result.toString());
                                        String s = result.toString();
                                        Gson gson = new Gson();
                                        cat_info cat_info1 = null;
                                        try {
                                            // A parse failure leaves cat_info1 null, which is
                                            // reported the same way as a false status.
                                            cat_info1 = gson.fromJson(s, cat_info.class);
                                        } catch (Exception e) {
                                        }
                                        boolean status = cat_info1 != null && cat_info1.isStatus();
                                        if (status) {
                                            // On success a dialog offers two choices. Flag 0
                                            // closes the popup, unregisters, clears the attr1 keys
                                            // and opens Tomain with id cart; flag 1 clears the
                                            // keys and closes. Both reset flg.
                                            new SimpleDia(context, 1).setTitleText("温馨提示").setContentText(Html.fromHtml("添加购物车成功")).setConfirmText("继续购物").setCancelText("去结算").showCancelButton(true).setClickListener(new SimpleDia.OnClickButtonListener() {
                                                @Override
                                                public void onClick(SimpleDia dialog, int flag) {
                                                    switch (flag) {
                                                        case 0:
                                                            flg = true;
                                                            CarPopview.this.dismiss();
                                                            try {
                                                                context.unregisterReceiver(receiver);
                                                                context.unregisterReceiver(receiver1);
                                                            } catch (Exception e) {
                                                            }
                                                            int size = attr_desc2.size();
                                                            for (int i = 0; i < size; i++) {
                                                                AppPreferences.putString(context, "attr1" + i,null);
                                                            }
                                                            Intent intent = new Intent(context, Tomain.class);
                                                            intent.putExtra("id", "cart");
                                                            context.startActivity(intent);
                                                            break;
                                                        case 1:
                                                            flg = true;

                                                            int size1 = attr_desc2.size();
                                                            for (int i = 0; i < size1; i++) {
                                                                AppPreferences.putString(context, "attr1" + i,null);
                                                            }
                                                            CarPopview.this.dismiss();
                                                            context.unregisterReceiver(receiver);
                                                            context.unregisterReceiver(receiver1);
                                                            break;
                                                    }
                                                }
                                            }).show();
                                        } else {
                                            ToastUtils.show(context, "添加失败请确保已经登录！");
                                        }

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        hideLoading();
                                        flg=true;
                                    }

                                });

                            } else {
                                flg = true;
                                hideLoading();
                                ToastUtils.show(context, "该商品仅支持偶数购买！");
                            }
                        } else {
                            // Same request as the even-quantity branch, for products without the
                            // parity rule; here a parse failure is caught around the whole handler
                            // and only logged, after the loading dialog has been hidden.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("gid", goods_id);
                            map.put("attr", cat_attr);
                            map.put("number", num + "");
                            map.put("activity", activity);
                            map.put("piliang", attr_size_info);
                            map.put("life", attr_time_info);
                            car_HttpUtil = new BaseHttpUtil();
                            car_HttpUtil.doPost("/api/cart/addpost", map, new HttpPostCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    hideLoading();
                                    LogUtil.e(System.currentTimeMillis() + "" + "@2");
                                    LogUtil.e("测试2 ：  " + result.toString());
                                    String s = result.toString();
                                    try {
                                        Gson gson = new Gson();
                                        cat_info cat_info1 = gson.fromJson(s, cat_info.class);
                                        boolean status = cat_info1.isStatus();
                                        if (status) {
                                            new SimpleDia(context, 1).setTitleText("温馨提示").setContentText(Html.fromHtml("添加购物车成功")).setConfirmText("继续购物").setCancelText("去结算").showCancelButton(true).setClickListener(new SimpleDia.OnClickButtonListener() {
                                                @Override
                                                public void onClick(SimpleDia dialog, int flag) {
                                                    switch (flag) {
                                                        case 0:
                                                            flg = true;

                                                            CarPopview.this.dismiss();
                                                            try {
                                                                context.unregisterReceiver(receiver);
                                                                context.unregisterReceiver(receiver1);
                                                            } catch (Exception e) {
                                                            }
                                                            int size = attr_desc2.size();
                                                            for (int i = 0; i < size; i++) {
                                                                AppPreferences.putString(context, "attr1" + i,null);
                                                            }
                                                            Intent intent = new Intent(context, Tomain.class);
                                                            intent.putExtra("id", "cart");
                                                            context.startActivity(intent);
                                                            break;
                                                        case 1:
                                                            flg = true;
                                                            int size1 = attr_desc2.size();
                                                            for (int i = 0; i < size1; i++) {
                                                                AppPreferences.putString(context, "attr1" + i,null);
                                                            }
                                                            CarPopview.this.dismiss();
                                                            try {
                                                                context.unregisterReceiver(receiver);
                                                                context.unregisterReceiver(receiver1);
                                                            } catch (Exception e) {

                                                            }
                                                            break;
                                                    }
                                                }
                                            }).show();
                                        } else {
                                            ToastUtils.show(context, "添加失败请确保已经登录！");
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e("测试2 ee ：  " + e.getMessage().toString());
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    hideLoading();
                                    flg=true;
                                }

                            });
                        }
                    }
                } else {
                    ToastUtils.show(context, "请选择完商品属性哦！");
                }
            }
        } else if (view.getId() == R.id.LiJiGouMai_Onc) {
            // Both of these labels open YunCangZhuCe and leave the popup open.
            if (anname.equals("点我开店")) {
                Intent intent = new Intent(context, YunCangZhuCe.class);
                context.startActivity(intent);
            } else if (anname.equals("点击进货")) {
                Intent intent = new Intent(context, YunCangZhuCe.class);
                context.startActivity(intent);
            } else if (anname.equals("已下架")) {
                ToastUtils.show(context, "商品已下架请重新选择。");
            } else if (KuCun.getText().toString().equals("0")) {
                ToastUtils.show(context, "商品库存不足请重新选择。");
            } else {
                String cat_attr = "";
                int size = attr_desc2.size();
                for (int i = 0; i < size; i++) {
                    String cat_attr1 = AppPreferences.getString(context, "attr1" + i);
                    cat_attr = cat_attr + cat_attr1 + ",";
                }

                boolean isnull = isnull(cat_attr);
                if (!isnull && (num != 0)) {
                    try {
                        cat_attr = cat_attr.substring(0, cat_attr.length()-1);
                    } catch (Exception e) {
                        cat_attr = "0";
                    }
                    String goods_id = data.getData().getGoods_id();
                    String activity = data.getData().getActivity();

                    LogUtil.e("&piliang" + attr_size_info + "&" + "life" + attr_time_info);
                    // domain12 defaults to "www"; that value or an empty one opens Tomain with id
                    // loginnotuse, closes the popup and clears the attr1 keys without opening the
                    // order screen.
                    String domain12 = AppPreferences.getString(context, "domain12", "www");
                    if (domain12.equals("www") || StringUtils.isEmpty(domain12)) {
                        Intent intent = new Intent(context, Tomain.class);
                        intent.putExtra("id", "loginnotuse");
                        context.startActivity(intent);
                        CarPopview.this.dismiss();
                        for (int i = 0; i < size; i++) {
                            cat_attr = cat_attr + AppPreferences.putString(context, "attr1" + i,null) + ",";
                        }
                    } else {
                        // Without batch options only the parity rule applies; with them a piliang
                        // choice is required first. The order screen gets the goods id, the joined
                        // attributes, num, activity and attr_size_info, and the keys are cleared
                        // only after that call, so the string already passed is unaffected.
                        if (is_piliang.equals("0")) {
                            if (data.getData().getIs_double().equals("1")) {
                                if ((Integer.parseInt(goumaiNum.getText().toString()) % 2) == 0) {
                                    CarPopview.this.dismiss();
                                    DingDanActivity.actionStart(context, goods_id, cat_attr, num, activity, attr_size_info);
                                    for (int i = 0; i < size; i++) {
                                        cat_attr = cat_attr + AppPreferences.putString(context, "attr1" + i,null) + ",";
                                    }
                                } else {
                                    ToastUtils.show(context, "该商品仅支持偶数购买！");
                                }
                            } else {
                                CarPopview.this.dismiss();
                                DingDanActivity.actionStart(context, goods_id, cat_attr, num, activity, attr_size_info);
                                for (int i = 0; i < size; i++) {
                                    cat_attr = cat_attr + AppPreferences.putString(context, "attr1" + i,null) + ",";
                                }
                            }
                        } else {
                            if (StringUtils.isEmpty(attr_size_info)) {
                                ToastUtils.show(context, "请选择商品属性");
                            } else {
                                if (data.getData().getIs_double().equals("1")) {
                                    if ((Integer.parseInt(goumaiNum.getText().toString()) % 2) == 0) {
                                        CarPopview.this.dismiss();
                                        DingDanActivity.actionStart(context, goods_id, cat_attr, num, activity, attr_size_info);
                                        for (int i = 0; i < size; i++) {
                                            cat_attr = cat_attr + AppPreferences.putString(context, "attr1" + i,null) + ",";
                                        }
                                    } else {
                                        ToastUtils.show(context, "该商品仅支持偶数购买！");
                                    }
                                } else {
                                    CarPopview.this.dismiss();
                                    DingDanActivity.actionStart(context, goods_id, cat_attr, num, activity, attr_size_info);
                                    for (int i = 0; i < size; i++) {
                                        cat_attr = cat_attr + AppPreferences.putString(context, "attr1" + i,null) + ",";
                                    }
                                }
                            }
                        }
                    }
                    // Only once the popup has closed; a toast above keeps it open and listening.
                    if (!isShowing()) try {
                        context.unregisterReceiver(receiver);
                        context.unregisterReceiver(receiver1);
                    } catch (Exception e) {

                    }
                } else {
                    ToastUtils.show(context, "请选择完商品属性哦！");
                }
            }
        }
    }

    /**
     * Binds the views, makes this class the click listener for the four buttons, and decides from
     * the piliang list whether the batch and life pickers appear. is_piliang is set here and read
     * by both action paths; a missing piliang list throws, which hides the section and leaves
     * is_piliang at its default "0".
     */
    private void initView(View rootView) {
        shangpinImg = (ImageView) rootView.findViewById(R.id.shangpin_img);
        shangpinName = (TextView) rootView.findViewById(R.id.shangpin_name);
        canshuRecy = (RecyclerView) rootView.findViewById(R.id.canshu_recy);
        MyGridLayoutManager layoutManager1 = new MyGridLayoutManager(context, 1);
        // 设置布局管理器
        canshuRecy.setLayoutManager(layoutManager1);

        numJian = (ImageView) rootView.findViewById(R.id.num_jian);
        numJian.setOnClickListener(this);
        numJia = (ImageView) rootView.findViewById(R.id.num_jia);
        numJia.setOnClickListener(this);
        KuCun = (TextView) rootView.findViewById(R.id.KuCun);
        JiaRuGouWuCheOnc = (LinearLayout) rootView.findViewById(R.id.JiaRuGouWuChe_Onc);
        JiaRuGouWuCheOnc.setOnClickListener(this);
        LiJiGouMaiOnc = (LinearLayout) rootView.findViewById(R.id.LiJiGouMai_Onc);
        LiJiGouMaiOnc.setOnClickListener(this);
        goumaiNum = (TextView) rootView.findViewById(R.id.goumai_num);
        popLayout = (LinearLayout) rootView.findViewById(R.id.pop_layout);
        money = (TextView) rootView.findViewById(R.id.money);
        lijigoumai = (TextView) rootView.findViewById(R.id.lijigoumai);

        jiarudouwuxhe = (TextView) rootView.findViewById(R.id.jiaru);

        recyGaodi = (LinearLayout) rootView.findViewById(R.id.recy_gaodi);



        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        mRecyclerView2 = (RecyclerView) rootView.findViewById(R.id.mRecyclerView2);
        attrr_ll = (LinearLayout) rootView.findViewById(R.id.attrr_ll);

        try {

            LogUtil.e(data.getData().getPiliang().size() + " =============");
            if (data.getData().getPiliang().size() == 0) {
                attrr_ll.setVisibility(View.GONE);
                is_piliang = "0";
            } else {
                is_piliang = "1";
                attrr_ll.setVisibility(View.VISIBLE);
                // The life picker is built only together with the piliang picker.
                setData();
                setData_time();
            }
        } catch (Exception e) {
            attrr_ll.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the piliang entries in a horizontal list; a tap stores that entry's id in
     * attr_size_info and re-queries stock and price so the piliang parameter takes effect at once.
     */
    private void setData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new GoodsTypeAdapter(context, data.getData().getPiliang());
        mAdapter.setOnItemClickLitener(new GoodsTypeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, TextView textView, int position) {
                attr_size_info = data.getData().getPiliang().get(position).getId();

                kucun(context, data);
            }
        });


        // 设置Adapter
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Same for the life entries: a tap stores that entry's id in attr_time_info for the life
     * parameter and re-queries.
     */
    private void setData_time() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView2.setLayoutManager(linearLayoutManager);
        mAdapter2 = new GoodsTypeTwoAdapter(context, data.getData().getLife());
        mAdapter2.setOnItemClickLitener(new GoodsTypeTwoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, TextView textView, int position) {
                attr_time_info = data.getData().getLife().get(position).getId();
                kucun(context, data);
            }
        });


        mRecyclerView2.setAdapter(mAdapter2);

    }
    /**
     * size counts the first SKU group's options and list holds their thumbnails, both set in the
     * constructor; the yanse receiver and kucun share them through post.
     */
    int size;
    List<String> list;

    /**
     * Matches the text null anywhere in str, so "12,null," gives true, and so would a stored value
     * that merely contains those four letters.
     */
    public boolean isnull(String str) {
        return str.indexOf("null") != -1;
    }

    @Override
    public void showLoading() {
        try {
            if (mLoadingDialog == null) {
                try {
                    mLoadingDialog = LoadingDialog.createLoadingDialog(context,
                            "请稍候！  ");
                    mLoadingDialog.show();
                } catch (Exception e) {
                }

            }
            isDialog = true;
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The timeout is posted only while isDialog is true. hideLoading clears it,
                    // and showLoading and the handler set it back to true.
                    if (isDialog) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            };
            timer.schedule(task, 8000);

        } catch (Exception e) {
        }
    }

    @Override
    public void hideLoading() {
        try {
            isDialog = false;
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
        }

        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {
        }

    }
    /**
     * Built with no Looper argument, so it runs on the thread that constructs the popup. Message 1
     * is the timeout: the dialog is hidden, isDialog is set back to true, the pending cart request
     * is closed and a timeout toast is shown through the application context.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideLoading();
                    isDialog = true;
                    car_HttpUtil.closeHttp();
                    ToastUtils.show(BaseApp.getContext(), "网络超时，请重试！");
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };


}
