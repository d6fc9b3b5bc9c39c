/*
 * Shows the user's saved shipping addresses and returns the chosen one to the caller as a JSON
 * string under the "item" extra. onStart reloads the list from /api/address/index each time the
 * activity starts. Each load rebuilds a parallel list of "0"/"1" selection flags, which the
 * adapter receives and confirm() scans. A local broadcast receiver is registered in initView and
 * unregistered in onDestroy. It lets other components push a new flag list (action 1) or force a
 * reload (action 2). Tapping the search strip opens a popup of four shortcut icons, and each icon
 * leaves this screen for another section.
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
import com.dorvinex.shop.view.act.car.adapter.AddressManageAdapter;
import com.dorvinex.shop.widget.SimplePaddingDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressManageActivity extends AppCompatActivity implements  View.OnClickListener{
    private Context context;
    /**
     * Action string the receiver filters on; senders must broadcast this exact value through
     * LocalBroadcastManager for their intents to arrive.
     */
    public static final String LOCAL_BROADCAST = "com.malinkang.dynamicicon.view.address.AddressManageActivity";
    protected RecyclerView mRecyclerView;
    private AddressManageAdapter adapter;
    protected LinearLayout lineLaySearch;
    protected TextView tv_title;
    protected FrameLayout homeBack;
    /**
     * Address entries from the last successful load; index i here lines up with index i of
     * arrayList, and confirm() returns data.get(i).
     */
    private JsonArray data;
    private TextView tv_confirm,tv_add_address;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;
    /**
     * One flag per address, "1" meaning selected; getAddress fills it with "0" per entry and the
     * receiver can replace it with a list sent by another component.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;
    /**
     * ID of the address the caller had chosen, compared against every loaded entry to set
     * checkedAddidExist.
     */
    private String address_id ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // An empty default never matches an address_id, so a loaded list sets checkedAddidExist to false.
        address_id = bundle.getString("address_id","");
        // initView must run here so the receiver and RecyclerView exist before onStart triggers
        // the first load, whose callback uses mRecyclerView.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart refreshes the list whenever the activity comes back to the
        // foreground, for example on return from the add-address screen.
        getAddress();
    }

    private void getAddress() {
        // The index endpoint is posted with an empty parameter map.
        Map map = new HashMap();
        BaseHttpUtil mBaseHttpUtil2 = new BaseHttpUtil();
        mBaseHttpUtil2.doPost("/api/address/index", map, new HttpPostCallBack(){
            @Override
            public void onSuccess(Object baseJson) {
                LogUtil.e("addressList"+baseJson.toString());
                try {
                    JsonObject asJsonObject = new JsonParser().parse(baseJson.toString()).getAsJsonObject();
                    // Only a response with error equal to 0 replaces the list; any other value
                    // leaves data, flags and adapter as they were.
                    if(asJsonObject.get("error").getAsInt()==0){
                        try{
                            data = asJsonObject.get("message").getAsJsonArray();
                        }catch (Exception e){
                            // A missing or non-array message is treated as an empty list, so an
                            // empty adapter is still installed.
                            data = new JsonArray();
                        }
                        arrayList.clear();
                        // Reset before scanning, so the flag ends true only if an entry matches;
                        // passing "12" and loading IDs 7 and 12 sets it true, loading only 7
                        // leaves it false.
                        checkedAddidExist = false;
                        if(data.size()<=0){
                            checkedAddidExist = false;
                        }else{
                            for(int i=0;i<data.size();i++){
                                // Every address starts unselected, keeping arrayList the same
                                // length as data.
                                arrayList.add("0");
                                if(address_id.equals(data.get(i).getAsJsonObject().get("address_id").getAsString())){
                                    checkedAddidExist = true;
                                }
                            }
                        }
                        try {
                            // A new adapter is built on each load rather than refreshing the old
                            // one, and it is given the same flag list object held in arrayList.
                            adapter = new AddressManageAdapter(context, data,arrayList);
                            mRecyclerView.setAdapter(adapter);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, final String msg) {
                // Failures are only logged; the previous list stays on screen.
                LogUtil.d(msg);
            }
        });
    }

    /*
        初始化view
     */
    private void initView() {
        context = this;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localReceiver = new LocalReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(LOCAL_BROADCAST);
        // Registered once per activity instance here and removed again in onDestroy.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds spacing between address rows using the divider_height_10 dimension.
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration(this, getResources()
                .getDimensionPixelSize(R.dimen.divider_height_10)));
        homeBack = (FrameLayout)findViewById(R.id.home_back);
        homeBack.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("管理收获地址");
        lineLaySearch = (LinearLayout)findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);
        tv_add_address = (TextView)findViewById(R.id.tv_add_address);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        tv_add_address.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.home_back:
                // When a load finished without finding address_id, RESULT_OK is set with an empty
                // "item" string; while the flag is still true (ID found, or no successful load
                // yet) the activity closes without setting a result.
                if(!checkedAddidExist){
                    Intent intent = new Intent();
                    intent.putExtra("item", "");
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.lineLaySearch:
                int width = lineLaySearch.getWidth();
                // The popup is made 30 pixels wider than the search strip.
                showPopUsousuo(lineLaySearch,width+30);
                break;
            case R.id.tv_add_address:
                // Opens the add-address screen with arguments 0 and an empty string; the new entry
                // appears when onStart reloads on return.
                AddressAddActivity.actionStart(context, 0,"");
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }
    /**
     * Starts true, so backing out before any successful load sets no result; every successful load
     * recomputes it.
     */
    private boolean checkedAddidExist = true;
    int selectPosition = -1;
    private void confirm() {
        // The last index holding "1" wins: for flags ["0","1","0","1"] the scan leaves
        // selectPosition at 3.
        for(int i =0;i<arrayList.size();i++){
            if("1".equals(arrayList.get(i))){
                selectPosition = i;
            }
        }
        if(selectPosition==-1){
            Toast.makeText(context,"请选择地址信息",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent();
            // The whole address object is serialized as JSON text for the caller to parse.
            intent.putExtra("item", data.get(selectPosition).getAsJsonObject().toString());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private PopupWindow popupWindow;
    private ImageView sousuo;
    private ImageView shouye,car;
    private ImageView me;
    /**
     * 搜索弹出框
     *
     * @param parent
     * @param width
     */
    private void showPopUsousuo(final View parent, int width) {
        View view = getPopupWindowContentsousuoView();
        // Width comes from the caller and height wraps the inflated content.
        popupWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Shown directly below the search strip.
        popupWindow.showAsDropDown(parent);
    }
    /**
     * 返回搜索的view
     *
     * @return
     */
    private View getPopupWindowContentsousuoView() {
        int layoutid = R.layout.popup_content_layout3;
        LayoutInflater inflater = LayoutInflater.from(this);
        View mView = inflater.inflate(layoutid, null);
        // One listener serves all four icons: each branch starts its target and finishes this
        // activity, then the popup is dismissed whichever icon was tapped.
        View.OnClickListener mItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.home) {
                    Intent intent = new Intent(context, Tomain.class);
                    // Home, cart and me all open Tomain with id set to home, cart or users
                    // respectively; search opens SouSuo with no extra.
                    intent.putExtra("id", "home");
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.sousuo) {
                    Intent intent = new Intent(context, SouSuo.class);
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.car) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.me) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "users");
                    startActivity(intent);
                    finish();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
        shouye = (ImageView) mView.findViewById(R.id.home);
        shouye.setOnClickListener(mItemOnClick);
        sousuo = (ImageView) mView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(mItemOnClick);
        car = (ImageView) mView.findViewById(R.id.car);
        car.setOnClickListener(mItemOnClick);
        me = (ImageView) mView.findViewById(R.id.me);
        me.setOnClickListener(mItemOnClick);
        return mView;
    }


    /**
     * Handles broadcasts whose action extra is 1 (take the selectList extra as the new flags and
     * redraw) or 2 (reload from the server); other values, including the default 0, are ignored.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LOCAL_BROADCAST)) {
                int action = intent.getIntExtra("action", 0);
                if (action == 1) {
                    // confirm() scans this new list on the next confirm tap.
                    arrayList = intent.getStringArrayListExtra("selectList");
                    adapter.notifyDataSetChanged();
                }else if(action==2){
                    getAddress();
                }
            }
        }
    }
}
