/*
 * Home screen fragment: a scrollable tab strip bound to a ViewPager whose first page is a
 * recommendation page, followed by one page per category fetched from the server. `data()`
 * requests the categories when the view is created and again whenever an EventBus String
 * "changeloginstate" arrives. On success, after a one-second delay, it parses the JSON array into
 * `infoBean` and `pop_tilte`, and `initContent` rebuilds the pager from them. The header shows a
 * stored shop name or a fallback image, refreshed when the fragment is hidden or shown. A
 * full-screen grid popup lists the same titles, and tapping a cell selects the tab at the same
 * position, which relies on both lists putting the recommendation entry at index 0.
 */
package com.dorvinex.shop.view.frag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.bean.ClassyInfoBean;
import com.dorvinex.shop.model.home_recy_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.classify.fragment.Classify_Fragment_Common;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.SYPopAdapter;
import com.dorvinex.shop.view.adapter.HomeMainPageAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class home_main extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView fenlei;
    private ImageView search;
    private TabLayout tl_tab;
    private ViewPager vp_content;
    /**
     * Loading dialog built once on the first load and only reshown on later loads.
     */
    private AlertDialog dialog;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    /**
     * Categories in server order; bean i feeds tab i+1 and grid cell i+1. Starts empty so the
     * popup can be built before any load finishes.
     */
    private List<ClassyInfoBean> infoBean = new ArrayList<>();
    private TextView name;
    /**
     * Tab titles: index 0 is the fixed recommendation label, then one category name per bean. Null
     * until the first successful parse.
     */
    private ArrayList<String> pop_tilte;
    private PopupWindow popupWindow;
    private View sy_gyg_view_close;
    private ImageView hy_title;
    private ImageView sy_gyg_close;
    protected LinearLayout gyg_hei;
    protected GridView yulan_re1;
    private ImageView sy_img_grid;//更多


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration is guarded because registering the same subscriber twice throws.
        // It is undone in `onDestroyView`, so registration follows the view's lifetime.
        rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fenlei) {
            // The cast ties this fragment to a `Tomain` host; under any other activity this branch
            // throws `ClassCastException`.
            Tomain activity = (Tomain) getActivity();
            activity.goclassy_new();
        } else if (view.getId() == R.id.search) {
            Intent intent = new Intent(getContext(), SouSuo.class);
            startActivity(intent);
        } else if (view.getId() == R.id.sy_img_grid) {
            showPopUsousuo(sy_img_grid);
        }
    }

    private void initView(View rootView) {
        vp_content = (ViewPager) rootView.findViewById(R.id.vp_content);
        tl_tab = (TabLayout) rootView.findViewById(R.id.tl_tab);
        fenlei = (ImageView) rootView.findViewById(R.id.fenlei);
        fenlei.setOnClickListener(this);
        search = (ImageView) rootView.findViewById(R.id.search);
        search.setOnClickListener(this);
        name = (TextView) rootView.findViewById(R.id.name);
        hy_title = (ImageView) rootView.findViewById(R.id.hy_title);
        sy_img_grid = (ImageView) rootView.findViewById(R.id.sy_img_grid);
        sy_img_grid.setOnClickListener(this);
        // `initTab` binds the strip to a pager that has no adapter yet; tabs appear only after
        // `data()` succeeds and `initContent` sets one.
        initTab();
        app_name();
        data();
    }

    private void app_name() {
        // "0" is the default for a missing preference. The values "0", empty and the literal text
        // "null" all fall to the `hy_title` image instead of the name text.
        String shopname12 = AppPreferences.getString(getContext(), "shopname12", "0");
        if (!shopname12.equals("0") && !shopname12.equals("") && shopname12 != null && !shopname12.equals("null")) {
            name.setText(shopname12);
            name.setVisibility(View.VISIBLE);
            hy_title.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.GONE);
            hy_title.setVisibility(View.VISIBLE);
        }
        LogUtil.e("猫果店name" + shopname12);
    }

    private void initTab() {
        tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        //添加顶部指示器
        tl_tab.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.black), ContextCompat.getColor(getActivity(), R.color.redColor));
        tl_tab.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.redColor));
        ViewCompat.setElevation(tl_tab, 10);
        // With `setupWithViewPager` the tabs are taken from the adapter's page titles, and they
        // are rebuilt each time a new adapter is set.
        tl_tab.setupWithViewPager(vp_content);

    }

    /**
     * Builds one page per title: position 0 is the `home` page, and position x > 0 uses bean x-1
     * for its category id, advert and title. Example: beans [A, B] give titles [rec, A, B] and
     * pages [home, A, B].
     */
    private void initContent() {
        tabFragments = new ArrayList<>();
        try {
            for (int x = 0; x < pop_tilte.size(); x++) {
                if (x == 0) {
                    tabFragments.add(x, home.newInstance("ss"));
                } else {
                    try {
                        tabFragments.add(x, Classify_Fragment_Common.newInstance(infoBean.get(x - 1).getCat_id(), infoBean.get(x - 1).getCat_advert(), pop_tilte.get(x)));
                    } catch (Exception e) {
                        LogUtil.d(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("tab====" + e.getMessage());
        }

        try {
            // A new adapter is made on every load and replaces the old one; fragments and titles
            // are paired by list position.
            HomeMainPageAdapter homeMainPageAdapter = new HomeMainPageAdapter(getChildFragmentManager(), tabFragments, pop_tilte);
            vp_content.setAdapter(homeMainPageAdapter);
            vp_content.setOffscreenPageLimit(3);//ViewPager的缓存为3帧
        } catch (Exception e) {
            LogUtil.e("adapter====" + e.getMessage());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    //登录状态变化时重新加载分类
    public void onMessageEvent(Object object) {
        if (object instanceof String) {
            String action = (String) object;
            if (action.equals("changeloginstate")) {
                data();
            }
        }
    }


    private void data() {
        try {
            if (dialog == null) {
                dialog = new MyDlg(getContext()).loading();
            } else {
                dialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The category request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        new BaseHttpUtil().doPost("/api/category/child", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(final Object classifyList) {

                // This `Handler` uses the looper of the thread running `onSuccess`. Dismissal and
                // parsing happen 1000 ms later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The response's text form must be a JSON array; each element is
                            // turned into a `ClassyInfoBean` by Gson.
                            String info = classifyList.toString();
                            JSONArray jsonArray = new JSONArray(info);
                            try {
                                // Both lists are replaced before parsing. If an element fails to
                                // parse, the loop stops, `initContent` is skipped, and the lists
                                // keep the entries parsed so far, which the popup will list.
                                infoBean = new ArrayList<ClassyInfoBean>();
                                pop_tilte = new ArrayList<String>();
                                // `addP` always equals index + 1, so category names follow the
                                // fixed label at 0.
                                int addP = 1;
                                pop_tilte.add(0, "为您优选");
                                int size = jsonArray.length();
                                for (int index = 0; index < size; index++) {
                                    ClassyInfoBean fenleiInfoBean = new ClassyInfoBean();
                                    Gson gson = new Gson();
                                    fenleiInfoBean = gson.fromJson(jsonArray.getString(index), ClassyInfoBean.class);
                                    pop_tilte.add(addP, fenleiInfoBean.getCat_name());
                                    infoBean.add(fenleiInfoBean);
                                    addP = addP + 1;
                                }
                                initContent();
                            } catch (Exception e) {
                                LogUtil.e("EEEE:" + e.getMessage().toString());
                            }
                        } catch (Exception e) {
                            LogUtil.e("EEEE:" + e.getMessage());
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailure(int state_code, String message) {
                //程序异常
                try {
                    // Only this status code gets a dialog. Its confirm button dismisses it and
                    // calls `data()` again, while the other button just dismisses it; touches
                    // outside are ignored.
                    if (state_code == 100012) {
                        // A one-element array lets the listeners refer to the dialog that is
                        // assigned only after they are created, since captured locals must be
                        // effectively final.
                        final AlertDialog[] alert = new AlertDialog[1];
                        alert[0] = new MyDlg(getContext()).alert("网络请求超时，点击确定重新获取数据",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (alert[0].isShowing()) {
                                            alert[0].dismiss();
                                        }
                                        data();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (alert[0].isShowing()) {
                                            alert[0].dismiss();
                                        }
                                    }
                                });
                        alert[0].setCanceledOnTouchOutside(false);
                    } else {
                        // Every other failure code only shows the server message through
                        // `debugShow`.
                        ToastUtils.debugShow(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loading dialog is closed on the failure path as well, whatever branch ran
                // above.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide get no new view, so the shop name is re-read here to
        // pick up a value saved elsewhere.
        app_name();
    }

    private void showPopUsousuo(View v) {
        // 获取自定义布局文件的视图
        View popupWindow_view = getPopupWindowContentsousuoView();
        // 创建PopupWindow实例,宽度和高度
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //Android 7.0系统解决兼容性问题
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(v);
        } else {
            // From API 24 on, the top is computed explicitly: an anchor at screen y 200 with
            // height 48 places the popup at x 0, y 248.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + v.getHeight());
            popupWindow.update();
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    // 设置菜单项点击监听器
    private View getPopupWindowContentsousuoView() {
        // 以下拉的形式展示，并且可以获取自定义布局中的控件的状态
        int Integer = R.layout.pop_sy_main;
        final View popupWindow_view = LayoutInflater.from(getActivity()).inflate(Integer, null);
        LinearLayout out = (LinearLayout) popupWindow_view.findViewById(R.id.sy_gyg_heiout);
        // The close view, the outer layout and the close image each dismiss the popup, so a tap on
        // any of them closes it.
        sy_gyg_view_close = popupWindow_view.findViewById(R.id.sy_gyg_view_close);
        sy_gyg_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        sy_gyg_close = (ImageView) popupWindow_view.findViewById(R.id.sy_gyg_close);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        sy_gyg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        gyg_hei = (LinearLayout) popupWindow_view.findViewById(R.id.sy_gyg_hei);
        yulan_re1 = (GridView) popupWindow_view.findViewById(R.id.sy_yulan_re1);

        // Uses the list filled by a successful category load; before that it is empty.
        int length = infoBean.size();
        // One cell more than the beans: cell 0 is the recommendation entry with an empty image.
        // Example: 3 beans make 4 cells, matching the 4 tab titles.
        String[] name = new String[length + 1];
        String[] img = new String[length + 1];
        name[0] = "为您优选";
        img[0] = "" ;
        for (int i = 0; i < length; i++) {
            name[i + 1] = infoBean.get(i).getCat_name();
            img[i + 1] = infoBean.get(i).getCat_img();
        }
        ArrayList<home_recy_info> e = new ArrayList<>();
        for (int i = 0; i < (name != null ? name.length : 0); i++) {
            home_recy_info p = new home_recy_info();
            p.setName(name[i]);
            p.setImg(img[i]);
            e.add(p);
        }
        SYPopAdapter repopAdapter = new SYPopAdapter(getActivity(), e);
        yulan_re1.setAdapter(repopAdapter);
        repopAdapter.notifyDataSetChanged();
        yulan_re1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the tab index. If no tab exists there, as
                // before the first load when only cell 0 exists, nothing is selected and the popup
                // stays open.
                TabLayout.Tab tabAt = tl_tab.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                    popupWindow.dismiss();
                }
            }
        });
        return popupWindow_view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the guarded registration in `onCreateView`, so events stop reaching a fragment
        // that has no view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
