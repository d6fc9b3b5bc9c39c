/*
 * Lists the user's ID card entries from "/api/doubleCard/index", lets the user pick one, and
 * returns it to the caller as JSON in the "item" result extra. onStart reloads the list each time
 * the screen becomes visible, and the adapter receives both the entries and a parallel list of
 * "0"/"1" selection flags. A local broadcast receiver, registered in initView and unregistered in
 * onDestroy, either replaces those flags (action 1) or reloads the list (action 2).
 * checkedCardExist records whether the card passed in as "card_id" is still in the list, and
 * pressing back reports an empty item when it is not.
 */
package com.dorvinex.shop.view.act.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.car.adapter.IdCardManageAdapter;
import com.dorvinex.shop.widget.SimplePaddingDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class IdCardManageActivity extends AppCompatActivity implements View.OnClickListener{
    private Context context;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    /**
     * Used both to register the receiver and to check the action in onReceive, so any sender has
     * to broadcast exactly this string.
     */
    public static final String LOCAL_BROADCAST = "com.malinkang.dynamicicon.view.idcard.IdCardManageActivity";
    protected FrameLayout homeBack;
    protected RecyclerView mRecyclerView;
    /**
     * Raw entries from the last successful load; indexes line up one to one with arrayList.
     */
    private JsonArray data;
    /**
     * One flag per entry, where "1" marks a selected entry; confirm() scans this list for "1".
     */
    private ArrayList<String> arrayList=new ArrayList<>();
    private IdCardManageAdapter adapter;
    /*标题*/
    protected TextView tv_title;//标题
    /*搜索*/
    protected LinearLayout lineLaySearch;//搜索
    private PopupWindow popupWindow;
    private ImageView  shouye, sousuo, car, me;
    private TextView tv_add_address;
    /**
     * Id of the card the caller had chosen, compared with each entry's "id" field.
     */
    private String card_id = "";
    /**
     * Starts true, so pressing back before any list has loaded sets no result.
     */
    private boolean checkedCardExist = true;
    private TextView tv_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_manage);
        context=this;
        // The starting intent must carry an extras bundle; when "card_id" is absent, getString
        // falls back to "".
        card_id = getIntent().getExtras().getString("card_id", "");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the list when the user returns, for
        // example from IdCardAddActivity.
        getIdCard();
    }

    /**************************************** http ******************************************/

    /*获取身份证列表*/
    private void getIdCard() {
        // The request sends no parameters.
        HashMap hashMaps = new HashMap();
        new BaseHttpUtil().doPost("/api/doubleCard/index", hashMaps, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.e("addressList"+result.toString());
                JsonObject responJo=new JsonParser().parse(result.toString()).getAsJsonObject();
                // The list is rebuilt only when error is 0; any other value keeps the current
                // entries on screen.
                if (responJo.get("error").getAsInt()==0){
                    try {
                        // If "message" is not an array, the code falls back to an empty array,
                        // which shows an empty list and clears checkedCardExist.
                        data = responJo.get("message").getAsJsonArray();
                    }catch (Exception e){
                        data = new JsonArray();
                    }
                    // Resets every flag so that a reload starts with nothing selected.
                    arrayList.clear();
                    boolean first = true;
                    if (data.size() <= 0) {
                        checkedCardExist = false;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            arrayList.add("0");
                            // Once a match is found, later entries are ignored. Example: card_id
                            // "7" with ids ["3","7","9"] sets false at i=0, sets true and clears
                            // first at i=1, and leaves it true at i=2.
                            if (first && card_id.equals(data.get(i).getAsJsonObject().get("id").getAsString())) {
                                first = false;
                                checkedCardExist = true;
                            } else if (first) {
                                checkedCardExist = false;
                            }

                        }
                    }
                    // A new adapter is built on every load, using the current data and flags.
                    adapter=new IdCardManageAdapter(context,data,arrayList);
                    mRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }
    /****************************************控件初始化******************************************/
    private void initView() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localReceiver = new LocalReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(LOCAL_BROADCAST);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole
        // activity.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Adds spacing of divider_height_10 between list items.
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration(context,getResources().getDimensionPixelSize(R.dimen.divider_height_10)));
        /*返回按钮*/
        homeBack= findViewById(R.id.home_back);
        homeBack.setOnClickListener(this);
        /*标题*/
        tv_title= findViewById(R.id.tv_title);
        tv_title.setText("管理身份证号码");
        /*搜索*/
        lineLaySearch= findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);

        tv_add_address = findViewById(R.id.tv_add_address);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_add_address.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lineLaySearch:
                int w = lineLaySearch.getWidth();
                // The popup is 30 px wider than the search bar it drops down from.
                showPopUsousuo(lineLaySearch, w + 30);
                break;
            case R.id.tv_add_address:
                Intent intent_refund_address = new Intent(context, IdCardAddActivity.class);
                startActivity(intent_refund_address);
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.home_back:
                // If the preselected card is no longer listed, the caller receives RESULT_OK with
                // an empty "item"; otherwise no result is set before finishing.
                if (!checkedCardExist) {
                    Intent intent = new Intent();
                    intent.putExtra("item", "");
                    setResult(RESULT_OK, intent);
                }

                finish();
                break;
        }
    }
    /*点击确定选中项*/
    int selectPosition = -1;

    private void confirm() {
        // Reset before scanning so an earlier selection cannot leak into this call.
        selectPosition = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            // If several flags are "1", the last one wins: ["0","1","1"] gives 2.
            if ("1".equals(arrayList.get(i))) {
                selectPosition = i;
            }
        }
        if (selectPosition == -1) {
            Toast.makeText(context, "请选择身份证信息", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // The flag index is used directly on data, so the flags list must be the same length
            // as the entries.
            intent.putExtra("item", data.get(selectPosition).getAsJsonObject().toString());
            setResult(RESULT_OK, intent);
            finish();
        }

    }
    /*广播接收器*/
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LOCAL_BROADCAST)) {
                int action=intent.getIntExtra("action", 0);
                if (action==1){
                    // Action 1 swaps in the flag list carried by the broadcast, and confirm()
                    // reads that new list.
                    arrayList=intent.getStringArrayListExtra("selectList");
                    adapter.notifyDataSetChanged();
                }else if (action==2){
                    // Action 2 fetches the list again from the server.
                    getIdCard();
                }
            }
        }
    }
    /***************************************** 搜索 **************************************************/
    private void showPopUsousuo(View v, int itemWidth) {
        View popupWindow_view = getPopupWindowContentsousuoView();
        // Being focusable, touchable outside and having a background lets a tap outside the popup
        // dismiss it.
        popupWindow = new PopupWindow(popupWindow_view, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
    }
    private View getPopupWindowContentsousuoView() {
        int res = R.layout.popup_content_layout3;
        View contentView = LayoutInflater.from(this).inflate(res, null);
        // Each menu icon opens its target screen, passing Tomain an "id" extra that names the tab,
        // finishes this activity, and then dismisses the popup.
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.home) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "home");
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.sousuo) {
                    Intent intent1 = new Intent(context, SouSuo.class);
                    startActivity(intent1);
                    finish();
                } else if (v.getId() == R.id.car) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.me) {
                    Intent intent2 = new Intent(context, Tomain.class);
                    intent2.putExtra("id", "users");
                    startActivity(intent2);
                    finish();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
        //主界面
        shouye = (ImageView) contentView.findViewById(R.id.home);
        shouye.setOnClickListener(menuItemOnClickListener);
        //搜索界面
        sousuo = (ImageView) contentView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(menuItemOnClickListener);
        //购物车
        car = (ImageView) contentView.findViewById(R.id.car);
        car.setOnClickListener(menuItemOnClickListener);
        //个人界面
        me = (ImageView) contentView.findViewById(R.id.me);
        me.setOnClickListener(menuItemOnClickListener);
        return contentView;
    }
}
