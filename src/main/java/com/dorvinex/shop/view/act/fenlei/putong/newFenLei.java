/*
 * Shows one category's sub-categories as scrollable tabs over a ViewPager, one page per named
 * child, and lets the user switch to a sibling category from a grid in a popup. onCreate reads the
 * intent extras. data() then renders any cached child-category JSON at once and posts for a fresh
 * list, re-rendering and re-caching only when the response text differs. setchilddatanew parses
 * that list into childlist and popnamelist and sets fenleiBean to the entry whose id matches
 * cat_id; initView then rebuilds tabs and pages from fenleiBean's children. Picking a popup item
 * replaces fenleiBean and calls initView again on the same pager adapter.
 */
package com.dorvinex.shop.view.act.fenlei.putong;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_title_info;
import com.dorvinex.shop.model.home_recy_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.BassActivity;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.fenleiPopu_Adapter;
import com.dorvinex.shop.view.act.fenlei.putong.bean.newFenleiBean;
import com.dorvinex.shop.view.adapter.FenLei_Adapter;
import com.dorvinex.shop.view.listener.MyItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class newFenLei extends BassActivity implements View.OnClickListener {

    protected LinearLayout fanhui;

    protected TextView titleName;

    protected LinearLayout sousuo;

    protected LinearLayout gyg_hei;

    protected RecyclerView yulan_re1;

    protected TextView yifu;

    private PopupWindow popupWindow;
    private newFenleiBean fenleiBean;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<fenlei_title_info> fenleiTitleInfos;
    private FenLei_Adapter fenLei_adapter;

    /**
     * Compared with each parsed entry's id in setchilddatanew to choose fenleiBean, and appended
     * to the cache key in data().
     */
    private String cat_id;

    /**
     * Child id whose tab should open first; data_chul overwrites this empty default with the
     * extra, which may be null, and the comparison in initView has its own try so a null only
     * skips the preselection.
     */
    private String selectid="";

    private String titlename="";

    private String shop_name;

    protected LinearLayout fenleiPopoOnc;


    /**
     * Sent as pid to fetch the child list, and stored in every tab's title info.
     */
    private String cat_id_world;

    protected TabLayout tlMain;

    protected ViewPager vpMain;
    /**
     * Reset at the start of each initView call, then set only when selectid matches a child id.
     */
    private int selectPosition=0;
    /**
     * Filled together with popnamelist in setchilddatanew, so index i in both lists refers to the
     * same category; the popup grid relies on this to map a tapped position back to a bean.
     */
    private List<newFenleiBean> childlist;
    private List<String> popnamelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_new_fen_lei);
        fanhui = (LinearLayout) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);

        titleName = (TextView) findViewById(R.id.title_name);

        sousuo = (LinearLayout) findViewById(R.id.sousuo);
        yifu = (TextView) findViewById(R.id.yifu);
        fenleiPopoOnc = (LinearLayout) findViewById(R.id.fenlei_popo_onc);
        fenleiPopoOnc.setOnClickListener(this);

        tlMain = (TabLayout) findViewById(R.id.tlMain);
        tlMain.setTabMode(TabLayout.MODE_SCROLLABLE);
        vpMain = (ViewPager) findViewById(R.id.vpMain);
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        vpMain.setOffscreenPageLimit(3);
        sousuo.setOnClickListener(this);
        // Extras must be read before data(), because data() builds the cache key and request from
        // cat_id and cat_id_world, and a cached list is rendered straight into the views found
        // above.
        data_chul();
        data();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fanhui) {
            finish();
            System.gc();
        } else if (view.getId() == R.id.sousuo) {
            try {
                Intent intent = new Intent(getApplicationContext(), SouSuo.class);
                startActivity(intent);
                // The activity closes itself after starting the search screen, so going back from
                // search does not return here.
                finish();
            } catch (Exception e) {

            }
        } else if (view.getId() == R.id.fenlei_popo_onc) {
            showPopUsousuo(yifu);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Clears Glide's in-memory image cache only when called on the main thread; from any other
     * thread the call does nothing.
     */
    public void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a new full-screen popup on every call, placed just under v. Below API 24
     * showAsDropDown positions it; from 24 on, the anchor's screen Y plus its height is computed
     * and passed to showAtLocation, e.g. an anchor at y 300 with height 120 puts the popup at y
     * 420.
     */
    private void showPopUsousuo(View v) {
        View popupWindowContentView = getPopupWindowContentsousuoView();
        popupWindow = new PopupWindow(popupWindowContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int locationY = location[1];
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, locationY
                    + v.getHeight());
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

    /**
     * Inflates the popup layout and fills a four-column grid with one cell per name in
     * popnamelist, each paired with the image of the childlist entry at the same index.
     */
    private View getPopupWindowContentsousuoView() {
        int layoutId;
        layoutId = R.layout.popu_fenlei;
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);

        LinearLayout out = (LinearLayout) contentView.findViewById(R.id.out);

        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击空白处时，隐藏掉pop窗口
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        gyg_hei = (LinearLayout) contentView.findViewById(R.id.gyg_hei);
        yulan_re1 = (RecyclerView) contentView.findViewById(R.id.yulan_re1);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getApplication(), 4);
        yulan_re1.setLayoutManager(layoutManager1);



        // An absent childlist yields an empty image array instead of failing.
        String[] img = new String[childlist != null ? childlist.size() : 0];

        for (int i = 0; i < img.length; i++) {
            img[i] = childlist.get(i).getCat_img();
        }
        ArrayList<home_recy_info> home_recy_infos = new ArrayList<>();
        for (int i = 0; i < (popnamelist!=null?popnamelist.size():0); i++) {
            home_recy_info shop = new home_recy_info();
            shop.setName(popnamelist.get(i));
            try {
                // Both lists are filled together, so index i is normally in range; the catch falls
                // back to the last image.
                shop.setImg(img[i]);
            } catch (Exception e) {
                shop.setImg(img[img.length - 1]);
            }
            home_recy_infos.add(shop);
        }
        final fenleiPopu_Adapter fenleiPopu_adapter = new fenleiPopu_Adapter(home_recy_infos);
        yulan_re1.setAdapter(fenleiPopu_adapter);
        fenleiPopu_adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                try {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // postion indexes home_recy_infos, which was built in childlist order, so it
                    // selects the tapped category; initView then rebuilds the tabs for it.
                    fenleiBean = childlist.get(postion);
                    initView();
                } catch (Exception E) {
                    LogUtil.e("pop_eee" + E.getMessage().toString());
                }
            }
        });
        return contentView;
    }


    /**
     * Any extra the intent lacks leaves its field null.
     */
    private void data_chul() {
        cat_id = getIntent().getStringExtra("cat_id");
        selectid=getIntent().getStringExtra("selectid");
        shop_name = getIntent().getStringExtra("shop_name");
        cat_id_world = getIntent().getStringExtra("cat_id_world");
    }
    private void data() {
        // The cache is keyed per cat_id; a cached response renders immediately, so tabs appear
        // before the network answers.
        final String data = AppPreferences.getString(this, "newfenleiaddata" + cat_id, null);
        if (data != null)
            setchilddatanew(data);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("pid", cat_id_world);
        new BaseHttpUtil().doPost("/api/category/child", map1, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object str) {
                String s = str.toString();
                try {
                    // Only text that differs from the cached copy re-renders and overwrites the
                    // cache; with no cache, data is null and any response is rendered.
                    if (!s.equals(data)) {
                        setchilddatanew(s);
                        AppPreferences.putString(newFenLei.this, "newfenleiaddata" + cat_id, s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {

            }

        });

    }

    /**
     * Parses a JSON array of category objects, each through Gson into newFenleiBean. Entries whose
     * name is empty or one of two fixed names are kept out of the popup lists, yet any entry,
     * listed or not, becomes fenleiBean when its id equals cat_id. A parse error or a null name
     * stops the loop and initView is not reached.
     */
    private void setchilddatanew(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            // Both lists are replaced, not extended, so a network response fully supersedes a
            // cached one.
            childlist = new ArrayList<>();
            popnamelist = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Gson gson = new Gson();
                newFenleiBean bean = gson.fromJson(object.toString(), newFenleiBean.class);
                if (!bean.getCat_name().equals("全球购") && !bean.getCat_name().equals("全球嗨购") && !bean.getCat_name().equals("")) {
                    popnamelist.add(bean.getCat_name());
                    childlist.add(bean);
                }
                if (cat_id.equals(bean.getCat_id())) {
                    fenleiBean = bean;
                }
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds tab titles and page fragments for fenleiBean's children from scratch, hands both
     * lists to the single shared adapter, and selects the tab whose child id equals selectid, or
     * the first tab otherwise.
     */
    private void initView() {
        try {
            selectPosition = 0;
            fenleiTitleInfos = new ArrayList<>();
            fragmentList = new ArrayList<>();
            for (int i = 0; i <  (fenleiBean.getChild() != null ? fenleiBean.getChild().size() : 0); i++) {
                // "" + null gives "null", which fram rejects, so no page is added for it. The
                // title is then skipped as well, so the two lists stay the same length.
                fram("" + fenleiBean.getChild().get(i).getCat_name(), "" + fenleiBean.getChild().get(i).getCat_id(),
                       fenleiBean.getCat_id().equals("192664") ?"http://images.example/data/afficheimg/151212248168435068.png": fenleiBean.getCat_advert());
                if (fragmentList.size() == fenleiTitleInfos.size()) continue;
                // The title carries the child's name and id together with cat_id_world.
                fenlei_title_info info = new fenlei_title_info(fenleiBean.getChild().get(i).getCat_name(), fenleiBean.getChild().get(i).getCat_id(), cat_id_world, "");
                fenleiTitleInfos.add(info);
                try {
                    if (selectid.equals(fenleiBean.getChild().get(i).getCat_id())) {
                        // This is a position in the title list, not the child index: if child 0
                        // was skipped and child 2 matches, the tab is 1.
                        selectPosition=fenleiTitleInfos.size() - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        // The alias is shown unless it is empty, in which case the category name is used.
        titlename = fenleiBean.getAlias().equals("") ? fenleiBean.getCat_name() : fenleiBean.getAlias();
        titleName.setText(titlename);
        // Built once and reused across popup selections; setTitleList swaps in the new lists.
        if (fenLei_adapter==null){
            fenLei_adapter=new FenLei_Adapter(getSupportFragmentManager());
        }
        fenLei_adapter.setTitleList(fenleiTitleInfos, fragmentList);
        vpMain.setAdapter(fenLei_adapter);
        LogUtil.d("新分类 3");
        // Re-linking after the adapter is set makes the TabLayout rebuild its tabs from the new
        // titles.
        tlMain.setupWithViewPager(vpMain);
        try {
            vpMain.setCurrentItem(selectPosition);
        } catch (Exception e) {
            vpMain.setCurrentItem(0);
        }
    }
    /**
     * Adds a page only for a name that is neither empty nor the text "null"; initView compares
     * list sizes afterwards to learn whether a page was added.
     */
    private void fram(String name, String cid, String img) {
        if (!name.equals("") && !name.equals("null")) {
            fragmentList.add(NewFenLeiFG.newInstance(cid,img));
        }
    }
}
