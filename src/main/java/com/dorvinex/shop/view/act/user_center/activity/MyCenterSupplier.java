/*
 * Shows a supplier's user-center screen: a header with an agreement number and an avatar, then
 * several RecyclerView grids filled from a MySupplierBean. getData first renders any JSON cached
 * in AppPreferences under "mycenter1data". It then posts to /api/users/index, and re-renders and
 * re-caches only when the reply differs from the cache. Both paths store the parsed bean in
 * userBean, which setView reads, so userBean must be set before setView runs. The activity also
 * listens on EventBus for the "tozhuanhuanshenfen" string. On a successful /api/users/zhuanhuan
 * reply it rewrites the stored session values and reopens Tomain on its users tab.
 */
package com.dorvinex.shop.view.act.user_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.login_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.UUID;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter1Adapter;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter1Adapter2;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter1Adapter3;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter1Adapter4;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter1Adapter5;
import com.dorvinex.shop.view.act.user_center.bean.MySupplierBean;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyCenterSupplier extends AppCompatActivity{
    /**
     * Set to this activity in onCreate; the HTTP callbacks and click listeners use it to start
     * activities, show toasts and read preferences.
     */
    private Context context;
    private ImageView user_head;
    private TextView xieyicode;
    private RecyclerView user_center1_layout1_rcv,user_center1_layout1_rcv2,user_center1_layout2_rcv,user_center1_layout3_rcv;
    private RecyclerView user_center1_bootom_rcv;

    private TextView dingdan_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center_supplier);
        context=this;
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first; the matching unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dingdan_tv= (TextView) findViewById(R.id.dingdan_tv);
        xieyicode= (TextView) findViewById(R.id.xieyicode);
        user_head=(ImageView)findViewById(R.id.user_head);
        user_center1_layout1_rcv= (RecyclerView) findViewById(R.id.user_center1_layout1_rcv);
        // Nested scrolling is switched off on each grid, so none of them takes part in nested
        // scrolling with a parent; the lists below get the same setting.
        user_center1_layout1_rcv.setNestedScrollingEnabled(false);
        user_center1_layout1_rcv2= (RecyclerView) findViewById(R.id.user_center1_layout1_rcv2);
        user_center1_layout1_rcv2.setNestedScrollingEnabled(false);
        user_center1_layout2_rcv= (RecyclerView) findViewById(R.id.user_center0_layout2_rcv);
        user_center1_layout2_rcv.setNestedScrollingEnabled(false);
        user_center1_bootom_rcv= (RecyclerView) findViewById(R.id.user_center1_bootom_rcv);
        user_center1_bootom_rcv.setNestedScrollingEnabled(false);
        user_center1_layout3_rcv= (RecyclerView) findViewById(R.id.user_center1_layout3_rcv);
        user_center1_layout3_rcv.setNestedScrollingEnabled(false);
        // The views must be looked up before getData, because the cached branch can call setView
        // at once and setView writes into these fields.
        getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops onMessageEvent from being delivered to a destroyed activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Tomain is opened with id "home" and this activity is
        // finished, so back leads to the home screen.
        super.onBackPressed();
        Intent intent=new Intent(context,Tomain.class);
        intent.putExtra("id","home");
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the main thread for any posted object. Only the exact String "tozhuanhuanshenfen"
     * triggers work; UserCenter0Adapter5 posts it for a link containing "/users/zhuanhuan". Every
     * other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof String) {
            if(((String) event).equals("tozhuanhuanshenfen")){
                // The switch request carries no parameters, so an empty map is posted.
                final HashMap<String, String> map = new HashMap<String, String>();
                new BaseHttpUtil().doPost("/api/users/zhuanhuan", map, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String s=result.toString();
                        try{
                            JSONObject jsObj = new JSONObject(s);
                            String status=jsObj.optString("status");
                            // Only status "true" applies the switch, and only "false" shows the
                            // failure toast. Any other value does nothing, including a missing
                            // status, which optString reads as an empty string.
                            if(status.equals("true")){
                                Gson gson=new Gson();
                                // The full reply is parsed again with Gson into login_info so the
                                // typed fields of its data object can be read. A null data makes
                                // the next getter throw, which lands in the catch and shows the
                                // failure toast.
                                login_info.DataBean data= gson.fromJson(s,login_info.class).getData();
                                // Concatenating with "" turns the type into a String whatever its
                                // declared type, since it is stored as a preference string.
                                String type=data.getType()+"";
                                AppPreferences.putString(BaseApp.getContext(), "zh_type12", type);
                                String shopname=data.getShopname();
                                AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                                String domain=data.getDomain();
                                AppPreferences.putString(BaseApp.getContext(), "domain12", domain);
                                String apptoken=data.getApptoken();
                                AppPreferences.putString(BaseApp.getContext(), "apptoken12", apptoken);
                                // The stored cookie is the returned value prefixed with "ECS_ID=";
                                // for example, a value of abc is stored as ECS_ID=abc.
                                String cookie ="ECS_ID=" + data.getCookie();
                                LogUtil.e("CCCCCCCCCCCCCCCCCCC");
                                String  md5OfToken = UUID.getMD5OfUUID();
                                LogUtil.e("UUUUUUUUUUUUUUUUUUU"+md5OfToken);
                                AppPreferences.putString(BaseApp.getContext(), "cookie12", cookie);
                                AppPreferences.putString(BaseApp.getContext(), "qidong1", "0");
                                String userid=data.getUserid();
                                AppPreferences.putString(BaseApp.getContext(), "userid", userid);
                                AppPreferences.putString(BaseApp.getContext(), "logintext12", "退出");
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");
                                // Once the preferences are written, Tomain is opened on its
                                // "users" tab and "changeloginstate" is posted on EventBus for any
                                // subscriber of that string.
                                Intent intent=new Intent(MyCenterSupplier.this.context,Tomain.class);
                                intent.putExtra("id","users");
                                startActivity(intent);
                                EventBus.getDefault().post("changeloginstate");
                            }else if(status.equals("false")){
                                ToastUtils.show(MyCenterSupplier.this.context,"转换失败");
                            }
                        }catch (Exception e){
                            ToastUtils.show(MyCenterSupplier.this.context,"转换失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A transport failure is only logged; no toast is shown and nothing is
                        // stored.
                        LogUtil.d(msg);
                    }
                });

            }
        }
    }

    /**
     * Renders at most twice: once from the cached JSON if there is any, and again when the network
     * reply differs from it.
     */
    private void getData() {
        AppPreferences.getString(context, "zh_type12", "0");
        // A null default means there is no cache yet, which skips the first render.
        String data=AppPreferences.getString(context, "mycenter1data", null);
        if(data!=null){
            try{
                Gson gson=new Gson();
                // A cached string that no longer parses is only printed, and the network request
                // below still runs.
                userBean=gson.fromJson(data,MySupplierBean.class);
                if(userBean!=null){
                    setView();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        final HashMap<String, String> map = new HashMap<String, String>();
        // The index request is sent with type "1".
        map.put("type", "1");

        new BaseHttpUtil().doPost("/api/users/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s=result.toString();
                try{
                    Gson gson=new Gson();
                    userBean=gson.fromJson(s,MySupplierBean.class);

                    // The raw reply is compared with the cached string. On first launch data is
                    // null, so equals is false and the reply is rendered and cached. An identical
                    // reply skips both and leaves the cached render in place, though userBean is
                    // still reassigned.
                    if(userBean!=null&&!s.equals(data)){
                        setView();
                        AppPreferences.putString(context, "mycenter1data", s);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d(msg);
            }
        });
    }
    /**
     * Holds the last parsed response; getData writes it and only setView reads it.
     */
    private MySupplierBean userBean;
    /**
     * Each section is filled in its own try block, so a missing or malformed part of the response
     * hides only that section's list and the rest still render. setView can run twice, and each
     * run replaces the layout managers and adapters.
     */
    private void setView() {
        try{
            xieyicode.setText("协议编号 : " + userBean.getData().getProfile().getIsbn_number());
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // The avatar URL counts as absent when it is null, empty or the literal text "null";
            // in that case the noface mipmap is shown instead.
            if(userBean.getData().getProfile().getHead_photo()!=null&&!userBean.getData().getProfile().getHead_photo().equals("")&&!userBean.getData().getProfile().getHead_photo().equals("null")){
                new BassImageUtil().ImageInitCircular(context,(String) userBean.getData().getProfile().getHead_photo(),user_head);
            }else{
                new BassImageUtil().ImageInitCircular(context,R.mipmap.noface,user_head);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Tapping the avatar opens home_basewebview with the relative path
            // /Users/userProfile.html.
            user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url","/Users/userProfile.html");
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            //        layout1
            GridLayoutManager layoutManage=new GridLayoutManager(context,userBean.getData().getList().getMy().size());
            user_center1_layout1_rcv.setLayoutManager(layoutManage);
            UserCenter1Adapter adapter=new UserCenter1Adapter(context,R.layout.user_center0_mybean_item,userBean.getData().getList().getMy());
            user_center1_layout1_rcv.setAdapter(adapter);
            user_center1_layout1_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center1_layout1_rcv.setVisibility(View.GONE);
        }
        try{
            // Money entries use a fixed 3-column grid; with 7 entries that gives 3 rows holding 3,
            // 3 and 1.
            GridLayoutManager layoutManage2=new GridLayoutManager(context,3);
            user_center1_layout1_rcv2.setLayoutManager(layoutManage2);
            UserCenter1Adapter2 adapter=new UserCenter1Adapter2(context,R.layout.user_center0_moneybean_item,userBean.getData().getList().getMoney());
            user_center1_layout1_rcv2.setAdapter(adapter);
            user_center1_layout1_rcv2.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center1_layout1_rcv2.setVisibility(View.GONE);
        }
//        layout2
        try{
            // Order entries use a fixed 5 columns, so 5 entries fill one row.
            GridLayoutManager layoutManage3=new GridLayoutManager(context,5);
            user_center1_layout2_rcv.setLayoutManager(layoutManage3);
            UserCenter1Adapter3 adapter=new UserCenter1Adapter3(context,R.layout.user_center0_dingdanbean_item,userBean.getData().getList().getOrder());
            user_center1_layout2_rcv.setAdapter(adapter);
            user_center1_layout2_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center1_layout2_rcv.setVisibility(View.GONE);
        }
        try{
            // Only the first nav entry is used: its name titles dingdan_tv and its value list
            // fills a 4-column grid. An empty nav list makes get(0) throw, so this grid is hidden
            // and dingdan_tv keeps its earlier text.
            dingdan_tv.setText(((MySupplierBean.DataBean.ListBean.NavBean) userBean.getData().getList().getNav().get(0)).getName());
            GridLayoutManager layoutManage5=new GridLayoutManager(context,4);
            user_center1_layout3_rcv.setLayoutManager(layoutManage5);
            UserCenter1Adapter5 adapter5=new UserCenter1Adapter5(context,R.layout.user_center0_navvaluebean_item,((MySupplierBean.DataBean.ListBean.NavBean) userBean.getData().getList().getNav().get(0)).getValue());
            user_center1_layout3_rcv.setAdapter(adapter5);
            user_center1_layout3_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center1_layout3_rcv.setVisibility(View.GONE);
        }
//        footbean
        try{
            // As with the first grid, the footer's column count equals its item count, so a footer
            // of 4 items fills one row of 4.
            GridLayoutManager layoutManage4=new GridLayoutManager(context,userBean.getData().getList().getFoot().size());
            user_center1_bootom_rcv.setLayoutManager(layoutManage4);
            UserCenter1Adapter4 bootomadapter=new UserCenter1Adapter4(context,R.layout.user_center0_footbean_item,userBean.getData().getList().getFoot());
            user_center1_bootom_rcv.setAdapter(bootomadapter);
            user_center1_bootom_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center1_bootom_rcv.setVisibility(View.GONE);
        }
    }
}
