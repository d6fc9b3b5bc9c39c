/*
 * Shows the order confirmation screen and turns the previewed cart into a created order. Two
 * actionStart variants open the screen: type "1" carries cart record ids, and type "2" carries the
 * parameters of a single buy-now item. onCreate reads the intent, registers for EventBus and a
 * local broadcast, and then loads the user's address list. When that list comes back, the screen
 * fetches an order preview from one of two endpoints, chosen by type. JsonResolve builds a
 * DingDanBean from the preview, and set_Data binds it to the list and the total. Address and ID
 * card pickers return through onActivityResult. The submit button runs check and then commit,
 * which posts the order and opens PayActivity.
 */
package com.dorvinex.shop.view.act.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.car.adapter.DingDanListAdapter;
import com.dorvinex.shop.view.act.car.adapter.MyDingDanExpandableListAdapter;
import com.dorvinex.shop.view.act.car.bean.DingDanBean;
import com.dorvinex.shop.view.act.car.bean.DingDanInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

//订单
public class DingDanActivity extends AppCompatActivity implements View.OnClickListener {
    protected LinearLayout lineLaySearch;
    private Context context;
    RecyclerView mRecyclerView;
    /**
     * Cart record ids that are sent as rec_id when the order is committed. For type "1" they come
     * from the intent; for type "2" JsonResolve clears them and refills them from each parsed
     * item's rec_id, so they exist only after a successful preview.
     */
    private ArrayList<String> ids;
    private TextView tv_jianshu, tv_total_money,tv_has_zhekou;
    private DingDanBean dingDanBean;
    private LinearLayout ll_select_again, lin_shouhuoren;
    private LinearLayout ll_select,lin_id_card, lin_id_content;
    /**
     * cid holds the city of the chosen address and is emptied when the address list is empty or a
     * picked address fails to parse. card_id is set only from the ID card picker result, and
     * check() requires it to be non-empty when is_double is "1".
     */
    private String cid = "", card_id = "";
    /**
     * Chosen address id, sent as address_id on commit; it keeps its previous value (initially
     * empty) when the server returns an empty address list.
     */
    private String address_id = "";
    private TextView tv_name, tv_phone, tv_address, tv_id_name, tv_id_card, tv_yue;
    private DingDanInfoModel model = new DingDanInfoModel();
    private List<DingDanInfoModel.CartsBean> data = new ArrayList<>();
    private MyDingDanExpandableListAdapter my_dingDan_expandableListAdapter;
    private TextView tv_commit;
    private AlertDialog loaddlg;
    /**
     * "1" selects the cart path (/api/order/postorder) and "2" the buy-now path
     * (/api/cart/autoorder); it also decides whether JsonResolve rebuilds ids.
     */
    private String type;
    private LocalReceiver localReceiver;
    //广播标识
    public static final String LOCAL_BROADCAST = "com.malinkang.dynamicicon.view.activity.DingDanActivity";

    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;

    protected FrameLayout homeBack;

    /**
     * Cart checkout entry: the ids are joined by StringUtils.ListToStringComma for the preview
     * request, and the same list is sent again as rec_id on commit.
     */
    public static void actionStart(Context context, ArrayList<String> ids) {
        Intent intent = new Intent(context, DingDanActivity.class);
        intent.putStringArrayListExtra("ids", ids);
        intent.putExtra("type", "1");
        context.startActivity(intent);
    }

    /**
     * These five values are set only by the buy-now actionStart; on the cart path initView reads
     * them as null.
     */
    private String gid;//商品id
    private String attr;//属性
    private String number;//数量
    private String activity;//是否活动
    private String piliang;//批量
    /**
     * Incremented once for every item parsed in JsonResolve, across all preview loads.
     */
    private int goodsCount = 0;

    /**
     * Buy-now entry. num is put as a String because initView reads every extra with
     * Bundle.getString, which returns the default (null) for a value that is not a String.
     */
    public static void actionStart(Context context, String goods_id, String cat_attr, int num, String activity, String attr_size_info) {
        Intent intent = new Intent(context, DingDanActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("gid", goods_id);
        intent.putExtra("attr", cat_attr);
        intent.putExtra("number", "" + num);
        intent.putExtra("activity", activity);
        intent.putExtra("piliang", attr_size_info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.activity_ding_dan);
        // Must run before getAddress, because the address callback writes into these views and
        // reads type.
        initView();
        getAddress();
    }

    private void initView() {
        context = this;
        // Both actionStart methods put "type", so getExtras() is non-null for launches made
        // through them.
        type = getIntent().getExtras().getString("type", null);
        // Null on the buy-now path; JsonResolve creates the list there before filling it.
        ids = getIntent().getStringArrayListExtra("ids");
        gid = getIntent().getExtras().getString("gid", null);
        attr = getIntent().getExtras().getString("attr", null);
        number = getIntent().getExtras().getString("number", null);
        activity = getIntent().getExtras().getString("activity", null);
        piliang = getIntent().getExtras().getString("piliang", null);
        //注册订单详情动态
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localReceiver = new LocalReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(LOCAL_BROADCAST);
        //注册本地广播接收器
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        ll_select_again = findViewById(R.id.ll_select_again);
        lin_shouhuoren = findViewById(R.id.lin_shouhuoren);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        ll_select_again.setOnClickListener(this);
        ll_select = findViewById(R.id.ll_select);
        tv_id_name = findViewById(R.id.tv_id_name);
        tv_id_card = findViewById(R.id.tv_id_card);
        tv_yue = findViewById(R.id.tv_yue);
        ll_select.setOnClickListener(this);

        homeBack = findViewById(R.id.home_back);
        homeBack.setOnClickListener(this);

        lineLaySearch = findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);

        lin_id_card = findViewById(R.id.lin_id_card);
        lin_id_content = findViewById(R.id.lin_id_content);
        tv_jianshu = findViewById(R.id.tv_jianshu);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_has_zhekou =findViewById(R.id.tv_has_zhekou);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);//使scrollview滑动更流畅


    }

    /**
     * Posts an empty map to fetch the user's addresses. The first entry becomes the default
     * address and sets address_id and cid. The order preview is requested only from inside this
     * callback, so the address fields are already set when JsonResolve copies them into the bean.
     */
    private void getAddress() {
        HashMap map = new HashMap();
        BaseHttpUtil httpUtil = new BaseHttpUtil();
        httpUtil.doPost("/api/address/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object baseModel) {
                LogUtil.e("addressList" + baseModel.toString());
                try {
                    JsonObject asJsonObject = new JsonParser().parse(baseModel.toString()).getAsJsonObject();
                    // Only error == 0 continues; any other value leaves the screen without a
                    // preview and shows no message.
                    if (asJsonObject.get("error").getAsInt() == 0) {
                        JsonArray asJsonArray = asJsonObject.get("message").getAsJsonArray();
                        // An empty list hides the consignee panel and clears cid; address_id is
                        // left unchanged.
                        if (asJsonArray.size() > 0) {
                            lin_shouhuoren.setVisibility(View.VISIBLE);
                            setAddress(asJsonArray.get(0).getAsJsonObject());
                            address_id = asJsonArray.get(0).getAsJsonObject().get("address_id").getAsString();
                            cid = asJsonArray.get(0).getAsJsonObject().get("city").getAsString();
                        } else {
                            lin_shouhuoren.setVisibility(View.GONE);
                            cid = "";
                        }
                        // The preview load is chained after the address so that both paths see the
                        // same address_id and cid.
                        if (type.equals("1")) {
                            getData();
                        } else {
                            getLiJiBuyData();
                        }
                    }
                } catch (Exception e) {
                    // Fallback when the Gson read fails, for example when message is not an array:
                    // org.json reads message as text, and "false" gives the add-address toast and
                    // returns. Every other case, including a second parse failure, ends in the
                    // generic address parse toast.
                    try {
                        JSONObject jsonObject = new JSONObject(baseModel.toString());
                        String string = jsonObject.getString("message");
                        if (string.equals("false")) {
                            ToastUtils.debugShow(context, "请先添加收货地址");
                            return;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ToastUtils.debugShow(context, "地址信息解析失败");
                }
            }

            @Override
            public void onFailure(int tag, String msg) {
                ToastUtils.debugShow(context, msg);
            }
        });
    }

    /**
     * Sends the buy-now fields from the intent to /api/cart/autoorder and hands the raw response
     * to the same JsonResolve that the cart path uses; unlike getData, no loading dialog is shown.
     */
    private void getLiJiBuyData() {
        HashMap map = new HashMap();
        map.put("gid", gid);
        map.put("attr", attr);
        map.put("number", "" + number);
        map.put("activity", activity);
        map.put("piliang", piliang);
        BaseHttpUtil httpUtil = new BaseHttpUtil();
        httpUtil.doPost("/api/cart/autoorder", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object baseModel) {
                String toString = baseModel.toString();
                JsonResolve(toString);
            }

            @Override
            public void onFailure(int tag, String msg) {
                ToastUtils.debugShow(context, msg);
            }
        });
    }

    /**
     * Requests the preview for the cart ids and shows a loading dialog. The dialog is kept in
     * loaddlg so that commit can show it again instead of creating a new one.
     */
    private void getData() {
        HashMap map = new HashMap();
        map.put("ids", StringUtils.ListToStringComma(ids));
        LogUtil.e(StringUtils.ListToStringComma(ids));
        loaddlg = new MyDlg(context).loading();
        BaseHttpUtil httpUtil = new BaseHttpUtil();
        httpUtil.doPost("/api/order/postorder", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object baseModel) {
                // Dismissal errors are only logged, so parsing still runs; the failure branch
                // dismisses the same way but shows no message.
                try {
                    if (loaddlg.isShowing()) {
                        loaddlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.clear();
                String toString = baseModel.toString();
                JsonResolve(toString);
            }

            @Override
            public void onFailure(int tag, String msg) {
                try {
                    if (loaddlg.isShowing()) {
                        loaddlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the DingDanBean by hand with org.json, with one bean class per nesting level: data
     * holds carts, each cart holds a goodslist, each goodslist entry holds a list of items, and
     * each item holds attr and piliang. A parse error inside the carts block shows a toast but
     * still sets the bean and calls set_Data; errors outside it, or a false status, stop before
     * set_Data.
     */
    private void JsonResolve(String toString) {
        try {
            JSONObject jsonObject;
            // On the buy-now path ids is emptied here, so a reload after an address change does
            // not keep rec_ids from the previous response.
            if (type.equals("2")) {
                if (ids == null) {
                    ids = new ArrayList<>();
                }
                ids.clear();
            }
            jsonObject = new JSONObject(toString);

            // status is compared as text, so only the string "true" passes; any other value shows
            // the server's msg.
            String status = jsonObject.getString("status");
            if (status.equals("true")) {
                final Gson gson = new Gson();

                dingDanBean = new DingDanBean();
                DingDanBean.DataBeanX dataBeanX = new DingDanBean.DataBeanX();
                JSONObject data = jsonObject.getJSONObject("data");
                dataBeanX.setIs_double(data.getString("is_double"));
                dataBeanX.setNumber(data.getInt("number"));

                // The address is not read from the response; it copies the address_id and cid that
                // getAddress or the address picker set before this preview was requested.
                try {
                    //设置地址
                    DingDanBean.DataBeanX.AddressBean addressBean = new DingDanBean.DataBeanX.AddressBean();
                    addressBean.setAddress_id(address_id);
                    addressBean.setCity(cid);
                    dataBeanX.setAddress(addressBean);
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "数据解析错误");
                }
                try {
                    //设置carts
                    JSONArray array = data.getJSONArray("carts");
                    List<DingDanBean.DataBeanX.CartsBean> cartsBeanList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DingDanBean.DataBeanX.CartsBean cartsBean = new DingDanBean.DataBeanX.CartsBean();
                        cartsBean.setShop_id(object.getString("shop_id"));
                        cartsBean.setShop_name(object.getString("shop_name"));
                        cartsBean.setShop_url(object.getString("shop_url"));
                        cartsBean.setId(object.getString("id"));
                        cartsBean.setName(object.getString("name"));
                        cartsBean.setUrl(object.getString("url"));
                        //设置goods_list
                        JSONArray goods_list = object.getJSONArray("goodslist");
                        List<DingDanBean.DataBeanX.CartsBean.GoodslistBean> goodslistBeanList = new ArrayList<>();
                        for (int j = 0; j < goods_list.length(); j++) {
                            JSONObject goodslistobject = goods_list.getJSONObject(j);
                            DingDanBean.DataBeanX.CartsBean.GoodslistBean goodsListBean = new DingDanBean.DataBeanX.CartsBean.GoodslistBean();
                            goodsListBean.setNumber(goodslistobject.getInt("number"));
                            goodsListBean.setPrice(goodslistobject.getString("price"));
                            List<DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean> goodsListList = new ArrayList<>();
                            JSONArray list = goodslistobject.getJSONArray("list");
                            for (int k = 0; k < list.length(); k++) {
                                JSONObject listobject = list.getJSONObject(k);
                                DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean listBean = new DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean();
                                listBean.setCart_number(listobject.getString("cart_number"));
                                //设置goodsattr这个数值参数
                                listBean.setGoods_attr(listobject.getString("goods_attr"));
                                listBean.setShopid(listobject.getString("shopid"));
                                listBean.setActivity(listobject.getString("activity"));
                                listBean.setGoods_id(listobject.getString("goods_id"));
                                listBean.setGoods_name(listobject.getString("goods_name"));
                                listBean.setOriginal_img(listobject.getString("original_img"));
                                listBean.setMarket_price(listobject.getString("market_price"));
                                listBean.setAdminid(listobject.getString("adminid"));
                                listBean.setIs_double(listobject.getString("is_double"));
                                listBean.setActivity_id(listobject.getString("activity_id"));
                                listBean.setGoods_img(listobject.getString("goods_img"));
                                listBean.setUrl(listobject.getString("url"));
                                listBean.setPrice(listobject.getString("price"));
                                listBean.setRec_id(listobject.getString("rec_id"));
                                // Example: a buy-now response with items whose rec_id values are
                                // "5" and "9" leaves ids as [5, 9], which commit later sends as
                                // rec_id.
                                if (type.equals("2")) {
                                    ids.add(listBean.getRec_id());
                                }
                                //设置piliang对象
                                DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean.PiliangBean piliangBean = new DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean.PiliangBean();
                                // piliang can be a nested object or a plain value. If
                                // getJSONObject fails, the raw value is stored as the bean's
                                // goods_id; if the key is missing altogether, getString throws and
                                // the carts catch handles it.
                                try {
                                    JSONObject piliang = listobject.getJSONObject("piliang");
                                    piliangBean.setGoods_id(piliang.getString("goods_id"));
                                    piliangBean.setId(piliang.getString("id"));
                                    piliangBean.setName(piliang.getString("name"));
                                    piliangBean.setNum(piliang.getString("num"));
                                    piliangBean.setPrice(piliang.getString("price"));
                                    piliangBean.setShipping(piliang.getString("shipping"));
                                    piliangBean.setKucun(piliang.getString("kucun"));
                                    piliangBean.setLife(piliang.getString("life"));
                                } catch (Exception e) {
                                    piliangBean.setGoods_id(listobject.getString("piliang"));
                                }
                                // 设置 attr
                                List<DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean.AttrBean> attrBeanList = new ArrayList<>();
                                JSONArray attr = listobject.getJSONArray("attr");
                                for (int m = 0; m < attr.length(); m++) {
                                    DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean.AttrBean attrBean = new DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean.AttrBean();
                                    JSONObject attrobject = attr.getJSONObject(m);
                                    attrBean.setGoods_attr_id(attrobject.getString("goods_attr_id"));
                                    attrBean.setAttr_name(attrobject.getString("attr_name"));
                                    attrBean.setAttr_value(attrobject.getString("attr_value"));
                                    // org.json getDouble also accepts numeric strings, so an
                                    // attr_price of "2.5" or 2.5 both parse; non-numeric text
                                    // throws into the carts catch.
                                    attrBean.setAttr_price(attrobject.getDouble("attr_price"));
                                    attrBean.setImgurl(attrobject.getString("imgurl"));
                                    attrBeanList.add(attrBean);
                                }
                                listBean.setAttr(attrBeanList);
                                listBean.setPiliang(piliangBean);
                                goodsListList.add(listBean);
                                goodsCount++;
                            }
                            goodsListBean.setList(goodsListList);
                            goodslistBeanList.add(goodsListBean);
                        }
                        cartsBean.setGoodslist(goodslistBeanList);
                        cartsBeanList.add(cartsBean);
                    }
                    dataBeanX.setCarts(cartsBeanList);
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "数据解析错误");
                }
                // Reached even when carts parsing failed, so set_Data runs with whatever the carts
                // block managed to set.
                dingDanBean.setData(dataBeanX);
                set_Data();
            } else {
                ToastUtils.debugShow(context, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            ToastUtils.debugShow(context, "数据解析失败");
        }
    }


    /**
     * Runs on the main thread. Because the parameter type is Object, EventBus delivers every
     * posted event here, and only the exact string "dingdanactivitykuaidi" triggers a recount of
     * the total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if(event instanceof String){
            String result = (String)event;
            if(result.equals("dingdanactivitykuaidi")){
                setTotalMoneyShow();
            }
        }
    }

    /**
     * Creates a new adapter on each preview load and passes it both the cart list and the whole
     * bean. tv_jianshu shows data.number. The ID card row is shown only when is_double equals "1";
     * any other value, or an exception such as a null is_double, hides it.
     */
    private void set_Data() {
        DingDanListAdapter adapter = new DingDanListAdapter(context, dingDanBean.getData().getCarts(),dingDanBean);
        mRecyclerView.setAdapter(adapter);
        tv_jianshu.setText(dingDanBean.getData().getNumber() + "");
        setTotalMoneyShow();
        try {
            if (dingDanBean.getData().getIs_double().equals("1")) {//是否购买海外商品 0-否 1-是
                lin_id_card.setVisibility(View.VISIBLE);
            } else {
                lin_id_card.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            lin_id_card.setVisibility(View.GONE);
        }
    }

    /**
     * Sums price plus kuaidiprice for each goodslist entry of each cart. JsonResolve does not fill
     * kuaidiprice, so a missing or unparseable value counts as 0. Example: entries with price
     * "12.5" and kuaidiprice "8", plus price "3" with none, give 12.5 + 8 + 3 = 23.5, shown as
     * "¥23.50".
     */
    private void setTotalMoneyShow() {
        double totalMoney = 0;
        for (int i = 0; i < dingDanBean.getData().getCarts().size(); i++) {

            for (int j = 0; j < dingDanBean.getData().getCarts().get(i).getGoodslist().size(); j++) {
                double price = 0, kuaidi = 0;
                try {
                    kuaidi = Double.valueOf(dingDanBean.getData().getCarts().get(i).getGoodslist().get(j).getKuaidiprice().toString());
                } catch (Exception e) {

                }
                price = Double.valueOf(dingDanBean.getData().getCarts().get(i).getGoodslist().get(j).getPrice().toString());
                totalMoney += price + kuaidi;
            }
        }
        // The "0.00" pattern always prints two decimals, so 7 becomes "7.00".
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        tv_total_money.setText("¥" + df.format(totalMoney));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lineLaySearch:
                // The popup is anchored below the search bar and made 30 px wider than the bar.
                int b = lineLaySearch.getWidth();
                showPopUsousuo(lineLaySearch, b + 30);
                break;
            case R.id.home_back:
                finish();
                break;
            case R.id.tv_commit:
                if (check()) {
                    commit();
                }
                break;
            case R.id.ll_select_again:
                // Request code 100 is handled in onActivityResult; the current address_id is
                // passed so the picker receives the current choice.
                Intent intent = new Intent(this, AddressManageActivity.class);
                intent.putExtra("address_id", address_id);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_select:
                // Request code 200 returns the selected ID card as JSON in the "item" extra.
                Intent intent1 = new Intent(this, IdCardManageActivity.class);
                intent1.putExtra("card_id", card_id);
                startActivityForResult(intent1, 200);
                break;
        }
    }

    /**
     * Returns true when the order has no is_double == "1" flag or a card has been chosen. If the
     * preview never loaded, dingDanBean or its data is null; the resulting exception is caught,
     * shown as a toast, and the method returns false.
     */
    private boolean check() {
        boolean result = false;
        try {
            if (dingDanBean.getData().getIs_double().equals("1")) {//是否购买海外商品 0-否 1-是
                if (card_id.equals("")) {
                    ToastUtils.debugShow(context, "您选择的有海外产品,请选择身份证");
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            ToastUtils.debugShow(context, "未获取到订单信息");
        }
        return result;
    }

    /**
     * Reuses the loading dialog from getData, or creates one if none exists. It posts the rec ids,
     * card_id, address_id and the sid and word JSON strings built from the items to
     * /api/order/addorder. On a "true" status it opens PayActivity and closes this screen; any
     * other status shows the server's msg.
     */
    private void commit() {
        HashMap parmas = new HashMap();
        try {
            if (loaddlg == null) {
                loaddlg = new MyDlg(context).loading();
            } else {
                loaddlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parmas.put("rec_id", StringUtils.ListToStringComma(ids));
        parmas.put("card_id", card_id);
        parmas.put("sid", getSid());
        parmas.put("address_id", address_id);
        parmas.put("word", getWord());


        BaseHttpUtil httpUtil = new BaseHttpUtil();
        httpUtil.doPost("/api/order/addorder", parmas, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object baseModel) {
                try {
                    if (loaddlg.isShowing()) {
                        loaddlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String baseModel1 = baseModel.toString();
                try {
                    JSONObject jsonObject = new JSONObject(baseModel1);
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        StringBuilder builder = new StringBuilder();
                        // This local ids shadows the field, so the intent below receives the
                        // server's JSONArray rendered as JSON text, such as ["12","13"], not the
                        // cart ids.
                        JSONArray ids = data.getJSONArray("ids");
                        if (ids.length() <= 1) {
                            for (int i = 0; i < ids.length(); i++) {
                                builder.append(ids.get(i));
                            }
                        } else {
                            for (int i = 0; i < ids.length(); i++) {
                                if (i > 0) {
                                    builder.append(",");
                                }
                                builder.append(ids.get(i));
                            }
                        }
                        // The md5 value from the response is passed to PayActivity unchanged, next
                        // to the ids.
                        String md5 = data.getString("md5");
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("ids", ids.toString());
                        intent.putExtra("md5", md5);
                        startActivity(intent);
                        // Finishing keeps the user from coming back from payment to an order
                        // screen that has already been submitted.
                        finish();
                    } else {
                        ToastUtils.debugShow(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "数据解析失败");
                }
            }

            @Override
            public void onFailure(int tag, String msg) {
                ToastUtils.debugShow(context, msg);
                try {
                    if (loaddlg.isShowing()) {
                        loaddlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges the gid_word map of each item into one map and serialises it as a JSON object string,
     * giving "{}" when nothing is merged. A key that repeats takes the value of the later item. An
     * item whose map is null makes putAll throw; that error is logged and the item is skipped.
     * Example: {"101":"a"} and {"102":"b"} give {"101":"a","102":"b"}.
     */
    private String getWord() {
        Map newMap = new HashMap();
        for (int i = 0; i < dingDanBean.getData().getCarts().size(); i++) {
            for (int j = 0; j < dingDanBean.getData().getCarts().get(i).getGoodslist().size(); j++) {
                for (int k = 0; k < dingDanBean.getData().getCarts().get(i).getGoodslist().get(j).getList().size(); k++) {
                    try {
                        newMap.putAll(dingDanBean.getData().getCarts().get(i).getGoodslist().get(j).getList().get(k).getGid_word());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONObject object = new JSONObject(newMap);
        return object.toString();
    }

    /**
     * Same merge as getWord, over each item's gid_sid map; the result goes out as the sid
     * parameter.
     */
    private String getSid() {
        Map newMap = new HashMap();
        for (int i = 0; i < dingDanBean.getData().getCarts().size(); i++) {
            for (int j = 0; j < dingDanBean.getData().getCarts().get(i).getGoodslist().size(); j++) {
                for (int k = 0; k < dingDanBean.getData().getCarts().get(i).getGoodslist().get(j).getList().size(); k++) {
                    try {
                        newMap.putAll(dingDanBean.getData().getCarts().get(i).getGoodslist().get(j).getList().get(k).getGid_sid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONObject object = new JSONObject(newMap);
        return object.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases assume RESULT_OK always comes with an Intent carrying an "item" extra; any
        // other result code leaves the current selection unchanged.
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK) {
                    String item = data.getStringExtra("item");
                    LogUtil.e(item);
                    JsonObject asJsonObject = null;
                    // A parse failure clears address_id and cid but still calls setAddress with a
                    // possibly null object; setAddress's catch then blanks the fields while
                    // keeping the panel visible.
                    try {
                        asJsonObject = new JsonParser().parse(item).getAsJsonObject();
                        address_id = asJsonObject.get("address_id").getAsString();
                        cid = asJsonObject.get("city").getAsString();
                    } catch (Exception e) {
                        address_id = "";
                        cid = "";
                    }
                    setAddress(asJsonObject);
                    // The preview is reloaded so that the bean's address matches the new
                    // selection.
                    if (type.equals("1")) {
                        getData();
                    } else {
                        getLiJiBuyData();
                    }
                }
                break;
            }
            case 200: {
                if (resultCode == RESULT_OK) {
                    String item = data.getStringExtra("item");
                    JsonObject asJsonObject = null;
                    try {
                        asJsonObject = new JsonParser().parse(item).getAsJsonObject();
                        // The card id is read from the "id" key; on failure card_id is emptied,
                        // which makes check() block the commit for is_double orders.
                        card_id = asJsonObject.get("id").getAsString();
                    } catch (Exception e) {
                        card_id = "";
                    }
                    setId(asJsonObject);
                }
                break;
            }
        }
    }

    /**
     * Shows the ID card panel and fills it from the picker JSON, reading the keys exactly as
     * named. surplus_money is read as a BigDecimal, so a value like "10.50" keeps its scale and is
     * shown as "(余额 ￥10.50)". Any missing key blanks all three fields.
     */
    private void setId(JsonObject asJsonObject) {
        lin_id_content.setVisibility(View.VISIBLE);
        try {
            tv_id_name.setText(asJsonObject.get("user_truemane").getAsString());
            tv_id_card.setText(asJsonObject.get("user_usercaed").getAsString());
            tv_yue.setText("(余额 ￥" + asJsonObject.get("surplus_money").getAsBigDecimal() + ")");
        } catch (Exception e) {
            tv_id_name.setText("");
            tv_id_card.setText("");
            tv_yue.setText("");
        }
    }

    /**
     * Fills the consignee panel from an address JSON. The full address is addrstring followed
     * directly by address with no separator; any missing key or a null object blanks the three
     * fields.
     */
    private void setAddress(JsonObject asJsonObject) {
        try {
            lin_shouhuoren.setVisibility(View.VISIBLE);
            tv_name.setText(asJsonObject.get("consignee").getAsString());
            tv_phone.setText(asJsonObject.get("mobile").getAsString());
            tv_address.setText(asJsonObject.get("addrstring").getAsString() + asJsonObject.get("address").getAsString());
        } catch (Exception e) {
            tv_name.setText("");
            tv_phone.setText("");
            tv_address.setText("");
        }
    }

    private PopupWindow popupWindow;

    /**
     * Focusable plus outside-touchable plus a non-null background drawable lets a tap outside the
     * window dismiss it, because PopupWindow on older platform versions ignores outside taps
     * without a background.
     */
    private void showPopUsousuo(View v, int b) {
        View popupWindowContentView = getPopupWindowContentsousuoView();

        // 创建PopupWindow，宽度为b，高度自适应
        popupWindow = new PopupWindow(popupWindowContentView, b, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        popupWindow.showAsDropDown(v);
    }

    /**
     * Each icon in the popup leaves this screen. home, car and me open Tomain with the "id" extra
     * set to "home", "cart" or "users"; sousuo opens SouSuo. Each of these calls finish(), and the
     * popup is dismissed after any click.
     */
    private View getPopupWindowContentsousuoView() {
        // 通过LayoutInflater将PopupWindow布局文件转化成View对象
        int layoutId = R.layout.popup_content_layout3;
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {    //初始化menuItemOnClickListener
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.home) {
                    Intent i = new Intent(context, Tomain.class);
                    i.putExtra("id", "home");
                    startActivity(i);
                    finish();
                } else if (v.getId() == R.id.sousuo) {
                    Intent i = new Intent(context, SouSuo.class);
                    startActivity(i);
                    finish();
                } else if (v.getId() == R.id.car) {
                    Intent i = new Intent(context, Tomain.class);
                    i.putExtra("id", "cart");
                    startActivity(i);
                    finish();

                } else if (v.getId() == R.id.me) {
                    Intent i = new Intent(context, Tomain.class);
                    i.putExtra("id", "users");
                    startActivity(i);
                    finish();
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };

        //设置ImageView及其相应的监听事件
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
     * Set again each time the popup content is inflated; they refer to views in the most recent
     * popup.
     */
    private ImageView shouye, sousuo, car, me;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Unregistering is wrapped so that an error here is only logged and does not interrupt
        // destruction.
        try {
            localBroadcastManager.unregisterReceiver(localReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播接收器
     */
    private class LocalReceiver extends BroadcastReceiver {
        /**
         * Runs for broadcasts that match the intent filter registered in initView; it compares the
         * action again and reads the int "action" extra with 1 as the default.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(LOCAL_BROADCAST)) {
                int action_Code = intent.getIntExtra("action", 1);

            }
        }

    }
}
