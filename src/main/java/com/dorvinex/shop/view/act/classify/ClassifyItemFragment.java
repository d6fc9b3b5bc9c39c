/*
 * Lists the subcategories of one category, given by the cid argument, in a three-column grid, and
 * opens ShangPin_YuLan with the cat_id of a tapped cell. data() posts the id to
 * /api/category/child and flattens the reply into fenlei_data, the cell list, and into fenlei, one
 * list per group. buju derives each group's start position from fenlei. span_look installs a span
 * lookup that makes position 0 and the group starts full-width. showLoading and hideLoading wrap
 * each request in a dialog and a ten-second timer, which reports a timeout through the handler.
 */
package com.dorvinex.shop.view.act.classify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_erji_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.fenlei.fenlei_erji.Adapter.DemoAdapter;
import com.dorvinex.shop.view.listener.LoadingView;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.widget.LoadingDialog;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyItemFragment extends Fragment implements View.OnClickListener, LoadingView {
    private View rootView;
    private static final String EXTRA_CONTENT = "content";
    /**
     * True while a request is pending; the timer task reports a timeout only if it is still set.
     */
    private boolean isDialog = true;
    private Dialog mLoadingDialog;
    protected ImageView fanhui;
    protected TextView title;
    protected RecyclerView fenleiErRecycle;
    private List<List<fenlei_erji_info>> fenlei;
    private List<fenlei_erji_info> fenlei_data;
    private MyGridLayoutManager myGridLayoutManager;
    protected ImageView sousuo;
    protected LinearLayout wushuju;
    /**
     * Defaults used when the fragment has no arguments. onCreate overwrites cat_id, name and img,
     * but img_x is never reassigned and is what the flat layout hands to the adapter.
     */
    private String cat_id = "18791";
    private String name = "男鞋";
    private String img = "http://image.shop.example/data/afficheimg/151212215842788944.png";
    private String img_x = "http://image.shop.example/data/afficheimg/151212215842788944.png";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * timer thread's message is therefore handled there, not on the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 comes only from the showLoading timer; it hides the dialog and
                    // shows a toast asking the user to reload.
                    try {
                        hideLoading();
                        isDialog = true;
                        ToastUtils.show(BaseApp.getContext(), "请求超时，请重新加载！");
                    } catch (Exception e) {
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_fenlei_erji, container, false);
        // initView must run before data() because the reply handler uses wushuju,
        // myGridLayoutManager and fenleiErRecycle.
        initView(rootView);
        data();
        return rootView;
    }
    /**
     * Stores the arguments under the keys cid, naem and img, which onCreate reads back.
     */
    public static ClassifyItemFragment newInstance(String cid, String naem,String x_img){
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("naem", naem);
        bundle.putString("img", x_img);
        ClassifyItemFragment classifyItemFragment = new ClassifyItemFragment();
        classifyItemFragment.setArguments(bundle);
        return classifyItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cat_id = args.getString("cid");
            img =  args.getString("img");
            name = args.getString("naem");
            LogUtil.e("cid====" + cat_id+"name====" + name);
            // This request starts before any view exists. The later data() call in onCreateView
            // replaces fenlei_data, so this reply fails the identity check in the callback and is
            // dropped.
            data();
        }
    }

    /**
     * Each call shows the loading dialog, resets both result lists, and captures the new
     * fenlei_data instance in cells.
     */
    private void data() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        fenlei = new ArrayList<>();
        fenlei_data = new ArrayList<>();
        map.put("pid",  cat_id);
        final List<fenlei_erji_info> cells = fenlei_data;
        new BaseHttpUtil().doPost("/api/category/child", map, new HttpPostCallBack() {
            public void onSuccess(Object result) {
                // A newer data() call has replaced fenlei_data, so this reply is superseded. It
                // returns before hiding the dialog, which the newer request owns.
                if (cells != fenlei_data) {
                    return;
                }
                hideLoading();
                String s = result.toString();
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // An empty array shows the wushuju layout; any other reply hides it.
                    if((jsonArray !=null ? jsonArray.length():0) == 0){
                        wushuju.setVisibility(View.VISIBLE);
                    }else{
                        wushuju.setVisibility(View.GONE);
                    }
                    boolean flg = false;
                    for(int i=0;i<(jsonArray!=null?jsonArray.length():0);i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONArray child = jsonObject.getJSONArray("child");
                        // This local name shadows the field, as the cat_id locals below do, so
                        // parsing leaves the fragment's own fields unchanged.
                        String name = jsonObject.optString("cat_name");
                        List<fenlei_erji_info> data = new ArrayList<>();
                        // Flat mode: once the first entry has no children, flg stays true for the
                        // rest of the array. Every entry then becomes one cell named after itself,
                        // whether or not it has children. Entry 0 is added twice so position 0
                        // repeats the first cell; entries A, B, C give cells A, A, B, C.
                        if((i == 0&&(child!=null?child.length():0) == 0)||flg){
                            flg = true;
                            String cat_id = ""+jsonObject.optString("cat_id");
                            String cat_img = ""+jsonObject.optString("cat_img");
                            if(i == 0){
                                fenlei_data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                            }
                            fenlei_data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                            // The adapter and span lookup are rebuilt after every entry; the last
                            // rebuild shows the full list.
                            span_look(0);
                            LogUtil.e("111111111");
                        }else{
                            // Grouped mode: each entry's list in data holds exactly as many items
                            // as the entry adds to fenlei_data. That is a leading duplicate for
                            // the group's first position, then one cell per child, or the entry
                            // itself when it has none. Group 0 gets one extra duplicate for
                            // position 0.
                            LogUtil.e("2222222");
                            if((child!=null?child.length():0) == 0){
                                String cat_id = ""+jsonObject.optString("cat_id");
                                String cat_img = ""+jsonObject.optString("cat_img");
                                data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                                data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                                fenlei_data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                                if(i == 0){
                                    data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                                    fenlei_data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                                }
                                fenlei_data.add(new fenlei_erji_info(name, cat_id,cat_img,name));
                            }else{
                                // Example: group 0 with children X and Y adds X, X, X, Y (size 4).
                                // A later group with child Z adds Z, Z (size 2).
                                for(int j=0;j<(child!=null?child.length():0);j++){
                                    JSONObject jsonObject1 = child.getJSONObject(j);
                                    String cat_name = ""+jsonObject1.optString("cat_name");
                                    String cat_id = ""+jsonObject1.optString("cat_id");
                                    String cat_img = ""+jsonObject1.optString("cat_img");

                                    data.add(new fenlei_erji_info(cat_name, cat_id,cat_img,name));
                                    if(j == 0){
                                        if(i == 0){
                                            data.add(new fenlei_erji_info(cat_name, cat_id,cat_img,name));
                                            fenlei_data.add(new fenlei_erji_info(cat_name, cat_id,cat_img,name));
                                        }
                                        data.add(new fenlei_erji_info(cat_name, cat_id,cat_img,name));
                                        fenlei_data.add(new fenlei_erji_info(cat_name, cat_id,cat_img,name));
                                    }
                                    fenlei_data.add(new fenlei_erji_info(cat_name, cat_id,cat_img,name));
                                }
                            }
                            fenlei.add(data);
                            // Group starts are recomputed from the groups collected so far; the
                            // final iteration sees all of them.
                            span_look(1);
                        }
                    }

                } catch (Exception e) {
                    // The dialog was already hidden above, so a parse failure only shows the error
                    // toast.
                    ToastUtils.show(BaseApp.getContext(), "接口异常，请重新加载！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                ToastUtils.show(BaseApp.getContext(), "接口异常，请重新加载！");
            }
        });
    }

    /**
     * Attaches a new DemoAdapter and span lookup to the three-column manager: span 3 fills a row,
     * span 1 takes a third. Type 0 widens only position 0; type 1 widens 0, 1 and every position
     * in buju. Taps on those full-width positions are ignored. Any other tap opens ShangPin_YuLan
     * with KEY "cid" and VALUE set to that cell's cat_id. A failure there shows a wait toast.
     */
    private void span_look(final int typ){
        final DemoAdapter demoAdapter = new DemoAdapter(getActivity());
        if(typ == 0){
            myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = 1;
                    if(position == 0){
                        LogUtil.e(position+"#################");
                        span = 3;
                    }
                    return span;
                }
            });
            demoAdapter.addList(fenlei_data,fenlei_data,typ,img_x);
            fenleiErRecycle.setAdapter(demoAdapter);
            demoAdapter.setOnItemClickListener(new DemoAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    if(position != 0){
                        try {
                            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                            String cate_id = fenlei_data.get(position).getCat_id();
                            intent.putExtra("KEY", "cid");
                            intent.putExtra("VALUE", cate_id);
                            startActivity(intent);
                            OkGo.getInstance().cancelTag(this);
                        } catch (Exception e) {
                            ToastUtils.show(getActivity(), "请稍等！");
                        }
                    }
                }
            });
        }else{
            /*获取每一级数据长度*/
            int size = fenlei.size();
            // Entry i is the size of group i, which equals the number of cells that group added to
            // fenlei_data.
            List<Integer> integers = new ArrayList<>();
            for(int i=0;i<size;i++){
                List<fenlei_erji_info> fenlei_erji_infos = fenlei.get(i);
                int size1 = fenlei_erji_infos.size();
                integers.add(size1);
            }
            // Example: group sizes 4, 2, 3 give starts [4, 6], so positions 0, 1, 4 and 6 span the
            // full row.
            final List<Integer> buju = buju(integers);
            myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = 1;
                    if(buju_num(buju,position)||position == 0||position == 1){
                        LogUtil.e(position+"#################");
                        span = 3;
                    }
                    return span;
                }
            });
            demoAdapter.addList(buju,fenlei_data,typ,img);
            fenleiErRecycle.setAdapter(demoAdapter);
            demoAdapter.setOnItemClickListener(new DemoAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    if(position != 0&&!buju_num(buju,position)){
                        if(position != 1){
                            try {
                                Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                                String cate_id = fenlei_data.get(position).getCat_id();
                                intent.putExtra("KEY", "cid");
                                intent.putExtra("VALUE", cate_id);
                                startActivity(intent);
                                OkGo.getInstance().cancelTag(this);
                            } catch (Exception e) {
                                ToastUtils.show(getActivity(), "请稍等！");
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The fanhui button has no action here; sousuo opens the SouSuo activity.
        switch (view.getId()){
            case R.id.fanhui:
                break;
            case R.id.sousuo:
                try {
                    Intent intent = new Intent(getActivity(), SouSuo.class);
                    startActivity(intent);
                }catch (Exception e){

                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns each running total of the group sizes that is a valid index of fenlei_data, in
     * ascending order; that is the first position of every group after the first. The final total
     * equals the list size, so no k matches it and it is left out. Sizes 4, 2, 3 have totals 4, 6,
     * 9 and give [4, 6]. An empty fenlei_data gives an empty list.
     */
    private List buju(List<Integer> integers){
        List<Integer> integers1 = new ArrayList<>();
        for(int k=0;k<(fenlei_data!=null?fenlei_data.size():0);k++){
            for(int i=0;i<integers.size();i++){
                int a = integers.get(i);
                for(int j=0;j<i;j++){
                    a +=integers.get(j);
                }
                if(k == a){
                    integers1.add(a);
                }
            }
        }
        return integers1;
    }
    /**
     * True when pos is in data; a null list counts as empty.
     */
    private boolean buju_num(List<Integer> data,int pos){
        boolean flg = false;
        for(int i=0;i<(data!=null?data.size():0);i++){
            if(pos == data.get(i)){
                flg = true;
            }
        }
        return flg;
    }


    private void initView(View rootView) {

        fanhui = (ImageView) rootView.findViewById(R.id.fanhui);
        title = (TextView) rootView.findViewById(R.id.title);
        fanhui.setOnClickListener(this);

        fenleiErRecycle = (RecyclerView) rootView.findViewById(R.id.fenlei_er_recycle);
        // Three columns, matching the span of 3 that the lookups in span_look give full-width
        // rows.
        myGridLayoutManager = new MyGridLayoutManager(getActivity(),3);
        fenleiErRecycle.setLayoutManager(myGridLayoutManager);

        sousuo = (ImageView) rootView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(this);
        wushuju = (LinearLayout) rootView.findViewById(R.id.wushuju);
    }

    @Override
    public void showLoading() {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog.createLoadingDialog(getActivity(),"请稍候！  ");
                mLoadingDialog.show();
            }
            if (timer != null) {
                timer.cancel();
            }
            isDialog = true;
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    if (isDialog) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            };
            timer.schedule(timerTask, 1000 * 10);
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
            ToastUtils.show(getActivity(), "失败了");
        }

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

}
