/*
 * Shows one category's second-level children, fetched from /api/category/child, as either a list
 * or a grid, with a browsing-history grid beside them. newInstance packs the category id, name and
 * image into the arguments; onCreate reads them and starts data(), while onCreateView binds the
 * views and starts history_data(), which calls data() again once the history request answers
 * either way. data() fills the shared fields list and the bound views, and every item click opens
 * ShangPin_YuLan with KEY "cid" and a category id as VALUE. showLoading and hideLoading pair a
 * loading dialog with a ten-second timer whose expiry posts a timeout toast through handler.
 */
package com.dorvinex.shop.view.act.classify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_erji_info;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.classify.adapter.ClassifyHistoryGvAdapter;
import com.dorvinex.shop.view.act.classify.adapter.ClassifyTwoAdapter;
import com.dorvinex.shop.view.act.classify.adapter.ClassifyTwoGvMainAdapter;
import com.dorvinex.shop.view.act.classify.bean.ClassifyHistoryBean;
import com.dorvinex.shop.view.act.classify.bean.ClassifyTitleBean;
import com.dorvinex.shop.view.listener.LoadingView;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.widget.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 分类二级
 */

public class ClassifyItemTwoFragment extends Fragment implements LoadingView {

    private static final String EXTRA_CONTENT = "content";
    private View rootView;
    /**
     * Children parsed by the latest data() response; grid clicks index it by position, so it must
     * stay the same list the grid adapter was given.
     */
    private List<ClassifyTitleBean> list;
    private ListView classy_lv_all;
    private ClassifyTwoAdapter twoAdapter;
    private GridView classy_gv_all;
    private ClassifyTwoGvMainAdapter gvMainAdapter;
    private android.widget.ImageView classy_img_top;
    private LinearLayout wushuju;
    private android.widget.TextView classy_gv_all_name;
    private List<List<fenlei_erji_info>> fenlei;
    private  List<fenlei_erji_info> fenlei_data;
    private  LinearLayout classify_ll_history;
    private  TextView classify_one_txt_history;
    private  GridView classify_one_gv_history;
    /**
     * Stays null until the history request succeeds; data() reads it for the history section and
     * also hands it to the list adapter.
     */
    private ClassifyHistoryBean historyBean;
    protected ImageView fanhui;
    protected RecyclerView fenleiErRecycle;
    private MyGridLayoutManager myGridLayoutManager;
    protected ImageView sousuo;
    protected TextView title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify_item_one, container, false);
        initView(rootView);
        // data() runs once the history request has answered, so its history section can be
        // filled.
        history_data();
        return rootView;
    }

    /**
     * Keys "cid", "naem" and "img" must match the ones onCreate reads back, or those fields become
     * null instead of keeping their defaults.
     */
    public static ClassifyItemTwoFragment newInstance(String cid, String naem, String x_img) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("naem", naem);
        bundle.putString("img", x_img);
        ClassifyItemTwoFragment classifyItemFragment = new ClassifyItemTwoFragment();
        classifyItemFragment.setArguments(bundle);
        return classifyItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults below stay in place and data() is not started here;
        // it then runs only from the history callback.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cat_id = bundle.getString("cid");
            img = bundle.getString("img");
            name = bundle.getString("naem");
            data();
        }

    }

    /**
     * Defaults are replaced in onCreate whenever arguments exist, even by null when a key is
     * absent.
     */
    private String cat_id = "18791";
    private String name = "男鞋";
    private String img = "http://image.shop.example/data/afficheimg/151212215842788944.png";
    private String img_x = "http://image.shop.example/data/afficheimg/151212215842788944.png";

    /**
     * Posts pid = cat_id and expects a JSON array string; each element becomes a
     * ClassifyTitleBean, and any parse or view error falls to the outer catch and shows the retry
     * toast.
     */
    private void data() {
        HashMap<String, String> map = new HashMap<>();
        fenlei = new ArrayList<>();
        fenlei_data = new ArrayList<fenlei_erji_info>();
        map.put("pid", cat_id);
        new BaseHttpUtil().doPost("/api/category/child", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONArray arry = new JSONArray(s);
                    // An empty array shows only the no-data layout; the history section below is
                    // still attempted.
                    if (arry.length() == 0) {
                        wushuju.setVisibility(View.VISIBLE);
                        classy_lv_all.setVisibility(View.GONE);
                        classy_gv_all.setVisibility(View.GONE);
                        classy_gv_all_name.setVisibility(View.GONE);
                    } else {
                        list = new ArrayList<ClassifyTitleBean>();
                        // itemBean ends up holding the last parsed element, which alone decides
                        // the layout below.
                        ClassifyTitleBean itemBean = new ClassifyTitleBean();
                        Gson gson = new Gson();
                        for (int i = 0; i < arry.length(); i++) {
                            itemBean = gson.fromJson(arry.getString(i), ClassifyTitleBean.class);
                            list.add(itemBean);
                        }
                        // Example: three children where the third has an empty child list choose
                        // the grid, even if the first two have children; otherwise the list with
                        // nested children is used.
                        if (itemBean.getChild().size() == 0) {
                            classy_lv_all.setVisibility(View.GONE);
                            classy_gv_all.setVisibility(View.VISIBLE);
                            classy_gv_all_name.setText(name);
                            try {
                                gvMainAdapter = new ClassifyTwoGvMainAdapter(getActivity(), list);
                                classy_gv_all.setAdapter(gvMainAdapter);
                                classy_gv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        try {
                                            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                                            // Position maps straight into list, since the grid
                                            // adapter was built from that same list.
                                            String cate_id = list.get(position).getCat_id();
                                            intent.putExtra("KEY", "cid");
                                            intent.putExtra("VALUE", cate_id);
                                            startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                                // Tapping the category name opens the parent category, using
                                // cat_id rather than any child's id.
                                classy_gv_all_name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                                            intent.putExtra("KEY", "cid");
                                            intent.putExtra("VALUE", cat_id);
                                            startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }


                        } else {
                            classy_lv_all.setVisibility(View.VISIBLE);
                            classy_gv_all.setVisibility(View.GONE);
                            classy_gv_all_name.setVisibility(View.GONE);
                            try {
                                // The list adapter also receives historyBean, which may still be
                                // null if the history request failed.
                                twoAdapter = new ClassifyTwoAdapter(getActivity(), list,historyBean);
                                classy_lv_all.setAdapter(twoAdapter);
                                twoAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }

                    }

                    // When historyBean is null, the call throws and is swallowed here, so the
                    // history section keeps its layout visibility and the children views already
                    // set stay shown.
                    try {
                        if (historyBean.getData().getChild().size()>0){
                            classify_ll_history.setVisibility(View.VISIBLE);
                            classify_one_txt_history.setText(historyBean.getData().getCat_name());
                            ClassifyHistoryGvAdapter hisAdapter = new ClassifyHistoryGvAdapter(getActivity(),historyBean);
                            classify_one_gv_history.setAdapter(hisAdapter);
                            hisAdapter.notifyDataSetChanged();
                            classify_one_gv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    try {
                                        Intent intent = new Intent(getActivity(), ShangPin_YuLan.class);
                                        // The history grid's positions index historyBean's child
                                        // list, matching what ClassifyHistoryGvAdapter was built
                                        // from.
                                        String cate_id = historyBean.getData().getChild().get(position).getCat_id();
                                        intent.putExtra("KEY", "cid");
                                        intent.putExtra("VALUE", cate_id);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }catch (Exception e){

                    }
                } catch (Exception e) {
                    // Reached when the body is not a JSON array or an element fails to parse.
                    ToastUtils.show(BaseApp.getContext(), "接口异常，请重新加载！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed children request shows the same toast and leaves the views as they
                // were.
                ToastUtils.show(BaseApp.getContext(), "接口异常，请重新加载！");
            }
        });
    }


    /**
     * Must run before any data() callback touches these views; onCreate's request can answer only
     * after onCreateView has bound them.
     */
    private void initView(View rootView) {
        //图片
        classy_img_top = (ImageView) rootView.findViewById(R.id.classy_img_top);

        //listview
        classy_lv_all = (ListView) rootView.findViewById(R.id.classy_lv_all);

        //纯gridview
        classy_gv_all = (GridView) rootView.findViewById(R.id.classy_gv_all);

        //无数据
        wushuju = (LinearLayout) rootView.findViewById(R.id.wushuju);

        //纯gridview显示的分类名称
        classy_gv_all_name = (TextView) rootView.findViewById(R.id.classy_gv_all_name);

        classify_ll_history = (LinearLayout) rootView.findViewById(R.id.classify_ll_history);
        classify_one_txt_history = (TextView) rootView.findViewById(R.id.classify_one_txt_history);
        classify_one_gv_history = (GridView) rootView.findViewById(R.id.classify_one_gv_history);
    }


    /**
     * State for the loading dialog and its timeout timer, shared by showLoading, hideLoading and
     * handler.
     */
    private Dialog mLoadingDialog;
    private Timer timer;
    private TimerTask timerTask;
    private boolean isDialog = true;

    /**
     * Asks for the history with size set to 6; both outcomes end in data(), so the children load
     * whether or not history is available.
     */
    private void history_data(){
        HashMap<String,String > map = new HashMap<>();
        map.put("size","6");
        // Parses and stores the response, then data() fills the views.
        new BaseHttpUtil().doPost1("/api/Xgoods/catbrowsinghistory", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {

                String s = result.toString();
                try {
                    // If parsing throws, historyBean stays this empty bean rather than null, and
                    // data() later skips the history section through its catch.
                    historyBean = new ClassifyHistoryBean();
                    Gson gson = new Gson();
                    historyBean = gson.fromJson(s, ClassifyHistoryBean.class);
                } catch (Exception e) {
                }
                data();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure historyBean keeps its previous value, null on first load.
                data();
            }
        });
    }

    /**
     * The dialog is created only when none is showing, so repeated calls keep one dialog, but each
     * call starts a fresh timer.
     */
    @Override
    public void showLoading() {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "请稍候！  ");
                mLoadingDialog.show();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread cannot touch the UI, so it only posts message 1 to handler,
                    // and only while isDialog is true.
                    if (isDialog) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            };
            // Fires once after 10000 ms; hideLoading cancels it first when the work finishes in
            // time.
            timer.schedule(timerTask, 10000);
        } catch (Exception e) {

        }
    }

    @Override
    public void hideLoading() {
        try {
            // Clearing the flag first stops a timer already running from posting the timeout
            // toast.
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

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the fragment,
     * letting the toast be shown from the timer's message.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    try {
                        // isDialog starts true and hideLoading clears it; this is the only place
                        // that sets it back, so a later timer can toast again.
                        isDialog = true;
                        ToastUtils.show(BaseApp.getContext(), "请求超时，请重新加载！");


                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

}
