/*
 * Builds the user center screen from the server. Each time the fragment resumes, getData posts the
 * saved type value to /api/users/index and parses the JSON reply into a UserBean with Gson; if
 * that yields an object, setView fills the header, level progress, five RecyclerViews and three
 * fixed slots from the bean. The head photo, settings button, level image, order row and two image
 * slots all open home_basewebview with a url extra when tapped. An EventBus subscription lets a
 * posted "MyCenterShowKefuDlg" string open MyDlg's ShowKefu dialog; it is registered when the view
 * is created and removed in onDestroy. initView must run before setView, because setView reads the
 * view fields that initView fills.
 */
package com.dorvinex.shop.view.act.user_center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter2;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter3;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter4;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter6;
import com.dorvinex.shop.view.act.user_center.bean.UserBean;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//个人中心
public class MyFragmentCenter extends Fragment {

    /**
     * Set from getContext() in onCreateView, after initView. Every click listener uses it to start
     * an activity, and those listeners exist only once setView has run.
     */
    private Context context;
    private View view;
    private ImageView user_head;
    private Button    set_bt;
    private TextView user_name, user_level;
    private TextView level_left, level_progress, level_right;
    private ProgressBar user_progress;
    private ImageView level_img;


    /**
     * initView turns off nested scrolling on each of these five lists. setView then gives each
     * list its own layout manager and adapter on every refresh.
     */
    private RecyclerView user_center0_layout1_rcv,
                         user_center0_layout1_rcv2,//余额各种
                            user_center0_layout2_rcv,//订单各种
                        user_center0_layout3_rcv,
                        user_center0_bootom_rcv;// 底部

    private LinearLayout dingdan_ll;
    private TextView fensi_tv;
    private TextView fensi2_tv;
    private ImageView fensi_img;
    private ImageView share_img;

    /**
     * Each reply that parses in getData replaces this field. If Gson throws, the previous bean
     * stays. If the reply parses to null, the field becomes null and setView is skipped.
     */
    private UserBean userBean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.fragment_my_center, container, false);
        // initView looks up children of this.view, so it has to come after the inflate.
        initView();
        context = getContext();

        // The isRegistered check stops a later onCreateView on the same fragment instance from
        // registering a second time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return this.view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than when the view goes means the subscription lasts
        // for the fragment's whole life, across view rebuilds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        user_head = view.findViewById(R.id.user_head);
        set_bt = view.findViewById(R.id.set_bt);
        user_name = view.findViewById(R.id.user_name);
        user_level = view.findViewById(R.id.user_level);
        level_left = view.findViewById(R.id.level_left);
        level_progress = view.findViewById(R.id.level_progress);
        level_right = view.findViewById(R.id.level_right);
        user_progress = view.findViewById(R.id.user_progress);
        level_img = view.findViewById(R.id.level_img);

        user_center0_layout1_rcv = view.findViewById(R.id.user_center0_layout1_rcv);
        user_center0_layout1_rcv2 = view.findViewById(R.id.user_center0_layout1_rcv2);

        user_center0_layout2_rcv = view.findViewById(R.id.user_center0_layout2_rcv);
        dingdan_ll = view.findViewById(R.id.dingdan_ll);

        fensi_tv = view.findViewById(R.id.fensi_tv);
        fensi2_tv = view.findViewById(R.id.fensi2_tv);
        fensi_img = view.findViewById(R.id.fensi_img);
        share_img  = view.findViewById(R.id.share_img);

        user_center0_layout3_rcv = view.findViewById(R.id.user_center0_layout3_rcv);
        user_center0_bootom_rcv = view.findViewById(R.id.user_center0_bootom_rcv);


        // With nested scrolling off, these lists do not claim scroll gestures for themselves and
        // move with the enclosing scrolling container.
        user_center0_layout1_rcv.setNestedScrollingEnabled(false);
        user_center0_layout1_rcv2.setNestedScrollingEnabled(false);
        user_center0_layout2_rcv.setNestedScrollingEnabled(false);
        user_center0_layout3_rcv.setNestedScrollingEnabled(false);
        user_center0_bootom_rcv.setNestedScrollingEnabled(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen when the user comes back from a web page
        // opened here. Each reload sets new adapters and listeners again.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object message) {
        // Only that exact string is acted on, and any other posted object is ignored.
        // ThreadMode.MAIN delivers the event on the main thread, where the dialog is created.
        if (message instanceof String && (message).equals("MyCenterShowKefuDlg")) {
            new MyDlg(getContext()).ShowKefu();
        }
    }

    private void getData( ){

        // The value stored under "zh_type12" becomes the type parameter, and "0" is sent if
        // nothing has been stored.
        String type = AppPreferences.getString(getContext(),  "zh_type12", "0");
        HashMap<String, String> params = new HashMap<>();
        params.put("type",  type);


        final BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        // Nothing waits for the reply. The views keep their earlier content until onSuccess runs
        // setView.
        baseHttpUtil.doPost("/api/users/index", params, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                // This catch also covers exceptions thrown from setView, so a malformed reply or a
                // missing nested object leaves the screen partly filled instead of ending the app.
                try {
                    Gson gson = new Gson();
                    userBean = gson.fromJson(s, UserBean.class);
                    if (userBean != null){
                        setView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request is only logged, and the screen keeps what the last successful
                // reply put there.
                LogUtil.d(msg);
            }
        });

    }


    private void setView() {
        // From here on, getData(), getProfile() and getLevel() are assumed to be non-null. A null
        // among them throws out to the catch in onSuccess, and everything after it stays unfilled.
        new BassImageUtil().ImageInitCircular(getContext(), userBean.getData().getProfile().getHead_photo(), user_head);

        user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/users/userProfile.html");
                context.startActivity(intent);
            }
        });
        set_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/users/userSafe");
                context.startActivity(intent);
            }
        });
        level_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/leveldesc/consumer.html");
                context.startActivity(intent);
            }
        });


        user_name.setText(userBean.getData().getProfile().getTrue_name());
        user_level.setText(userBean.getData().getProfile().getLevel().getName());

        level_left.setText(userBean.getData().getProfile().getLevel().getName());
        // The text has the form "(image/fenzhi)", so the getters returning 120 and 500 give
        // "(120/500)". The same two values drive the progress bar below.
        level_progress.setText("(" + userBean.getData().getProfile().getLevel().getImage() + "/" + userBean.getData().getProfile().getLevel().getFenzhi() + ")");
        level_right.setText(userBean.getData().getProfile().getLevel().getNextname());

        try {
            // Max is set before progress so the value is measured against the new range: fenzhi
            // 500 and image 120 fill about a quarter of the bar. If either value does not parse,
            // NumberFormatException is printed and the bar keeps its old state.
            user_progress.setMax(Integer.valueOf(userBean.getData().getProfile().getLevel().getFenzhi()));

            // The animated setProgress overload exists only from API 24 (N), so older devices use
            // the plain call.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                user_progress.setProgress(Integer.valueOf(userBean.getData().getProfile().getLevel().getImage()), true);
            } else {
                user_progress.setProgress(Integer.valueOf(userBean.getData().getProfile().getLevel().getImage()));
            }


        }catch (Exception e){
            e.printStackTrace();
        }



        try {
            // The span count is the size of the getMy list, so all its items sit in one row. An
            // empty list gives span count 0, which GridLayoutManager rejects, and a null list
            // throws as well; both cases hide the list.
            GridLayoutManager layoutManage = new GridLayoutManager(getContext(), userBean.getData().getList().getMy().size());
            user_center0_layout1_rcv.setLayoutManager(layoutManage);
            UserCenter0Adapter adapter=new UserCenter0Adapter(getContext(),R.layout.user_center0_mybean_item,userBean.getData().getList().getMy());
            user_center0_layout1_rcv.setAdapter(adapter);
            user_center0_layout1_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center0_layout1_rcv.setVisibility(View.GONE);
        }

        try {
            // This grid has a fixed four columns, so a money list with six entries wraps into two
            // rows. The list is hidden only when something in this block throws.
            GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 4);
            user_center0_layout1_rcv2.setLayoutManager(layoutManage);
            UserCenter0Adapter2 adapter2=new UserCenter0Adapter2(getContext(),R.layout.user_center0_moneybean_item,userBean.getData().getList().getMoney());
            user_center0_layout1_rcv2.setAdapter(adapter2);
            user_center0_layout1_rcv2.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center0_layout1_rcv2.setVisibility(View.GONE);
        }


        // This listener does not depend on the bean, but it is still set only after a reply has
        // arrived.
        dingdan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/order");
                context.startActivity(intent);
            }
        });
        try {
            // The order list uses five columns and the same hide-on-exception pattern as the lists
            // above.
            GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 5);
            user_center0_layout2_rcv.setLayoutManager(layoutManage);
            UserCenter0Adapter3 adapter3=new UserCenter0Adapter3(getContext(),R.layout.user_center0_dingdanbean_item,userBean.getData().getList().getOrder());
            user_center0_layout2_rcv.setAdapter(adapter3);
            user_center0_layout2_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center0_layout2_rcv.setVisibility(View.GONE);
        }




        // Only indexes 0, 1 and 2 of the getFans list are used, each filling a fixed slot, and
        // later entries skip the switch. With just two entries, share_img keeps whatever the
        // previous refresh or the layout gave it. A null getFans list throws out of setView before
        // the nav and footer lists are set.
        for (int i = 0 ; i < userBean.getData().getList().getFans().size() ; i++){

            switch (i){
                case 0:
                    try {
                        // A failure in this slot is only printed, and both text views keep their
                        // previous text.
                        fensi_tv.setText(userBean.getData().getList().getFans().get(i).getNum());
                        fensi2_tv.setText(userBean.getData().getList().getFans().get(i).getName()+"(个)");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    try {
                        new BassImageUtil().ImageInitNet(getContext(),userBean.getData().getList().getFans().get(i).getImg(),fensi_img);
                        // The anonymous listener cannot capture the loop variable i, so the index
                        // and the url are copied into final locals first.
                        final int finalI1 = i;
                        final String fensiUrl = userBean.getData().getList().getFans().get(finalI1).getUrl();
                        fensi_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, home_basewebview.class);
                                // The url is taken when the listener is set, so a later refresh
                                // does not change what this click opens.
                                intent.putExtra("url", fensiUrl);
                                context.startActivity(intent);
                            }
                        });
                        // The image is shown only once both the load call and the listener have
                        // been set. An exception on the way hides it.
                        fensi_img.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        fensi_img.setVisibility(View.GONE);
                    }


                    break;
                case 2:
                    try {
                        // This slot works like index 1 but fills share_img with the entry at index
                        // 2.
                        new BassImageUtil().ImageInitNet(getContext(),userBean.getData().getList().getFans().get(i).getImg(),share_img);
                        final int finalI = i;
                        final String shareUrl = userBean.getData().getList().getFans().get(finalI).getUrl();
                        share_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, home_basewebview.class);
                                intent.putExtra("url", shareUrl);
                                context.startActivity(intent);
                            }
                        });
                        share_img.setVisibility(View.VISIBLE);

                    }catch (Exception e){
                        share_img.setVisibility(View.GONE);
                    }


                    break;

            }

        }

        // Unlike the other lists, the nav list has no try block. An exception here goes to the
        // catch in onSuccess, and the footer list below is then not set on this refresh.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        user_center0_layout3_rcv.setLayoutManager(layoutManager);
        UserCenter0Adapter4 adapter4=new UserCenter0Adapter4(getContext(),R.layout.user_center0_layout4,userBean.getData().getList().getNav());
        user_center0_layout3_rcv.setAdapter(adapter4);


        try {
            // The footer uses five columns and is hidden only if building or attaching its adapter
            // throws.
            GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 5);
            user_center0_bootom_rcv.setLayoutManager(layoutManage);
            UserCenter0Adapter6 bootomadapter=new UserCenter0Adapter6(getContext(),R.layout.user_center0_footbean_item,userBean.getData().getList().getFoot());
            user_center0_bootom_rcv.setAdapter(bootomadapter);
            user_center0_bootom_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e){
            user_center0_bootom_rcv.setVisibility(View.GONE);
        }




    }




}
