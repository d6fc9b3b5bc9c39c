/*
 * Shows a category browser: a vertical tab strip beside a ViewPager with one page per child
 * category. On creation it renders right away from the last server reply cached in AppPreferences,
 * or from the JSON bundled in Constants when nothing is cached. It then posts to
 * /api/category/child and re-renders and re-caches only when the reply text differs from the
 * cached text. Both paths flatten every top-level entry's children into the parallel title and id
 * lists. initContent rebuilds pages and tabs from those lists, so it can run twice for one view.
 */
package com.dorvinex.shop.view.act.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.bean.ClassyAdBean;
import com.dorvinex.shop.model.bean.ClassyInfoBean;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.worldshop.bean.HomeWorldBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

public class Classify extends Fragment implements View.OnClickListener {
    private View rootView;
    private ImageView classy_img_back;
    private TextView name;
    private ImageView classy_img_pop;
    private VerticalTabLayout tl_tab;
    private ViewPager vp_content;
    private ContentPagerAdapter contentAdapter;
    /**
     * Pages built by initContent, one per flattened child; the list is replaced on each rebuild
     * and read by ContentPagerAdapter.
     */
    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
    private ImageView sy_img_grid;
    private ImageView hy_title;
    private PopupWindow popupWindow;
    private ArrayList<String> img_list;
    /**
     * Parallel to cat_id_list: index i of both holds the name and id of the same child, appended
     * in the same loop step. The adapter titles tab i from this list.
     */
    private ArrayList<String> pop_tilte;
    private ClassyAdBean adBean;
    private List<ClassyInfoBean> infoBean;
    private ArrayList<String> cat_id_list;
    private HomeWorldBean homeWorldBean;
    private List<HomeWorldBean> allHomeWorldBean;
    /**
     * Kept so the next initContent can detach the listener it attached earlier; otherwise a second
     * rebuild would leave two listeners on the tab strip.
     */
    private VerticalTabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify_main, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * data() goes last because both parse paths end in initContent, which needs vp_content and
     * tl_tab already bound.
     */
    private void initView(View rootView) {
        vp_content = (ViewPager) rootView.findViewById(R.id.classy_vp_content);
        tl_tab = (VerticalTabLayout) rootView.findViewById(R.id.classy_tl_tab);
        classy_img_back = (ImageView) rootView.findViewById(R.id.classy_img_back);
        classy_img_back.setOnClickListener(this);
        classy_img_pop = (ImageView) rootView.findViewById(R.id.classy_img_pop);
        classy_img_pop.setOnClickListener(this);
        data();
    }

    @Override
    public void onClick(View view) {
        // The cast requires the host activity to be Tomain; the back button asks it to switch to
        // its home page.
        if (view.getId() == R.id.classy_img_back) {
            final Tomain activity = (Tomain) getActivity();
            activity.goshouye();
        } else if (view.getId() == R.id.classy_img_pop) {
            Intent intent = new Intent(getContext(), SouSuo.class);
            startActivity(intent);
        }
    }

    /**
     * Builds one ClassifyItemTwoFragment per flattened child from its id, its name and an empty
     * third argument. A failure for one entry is swallowed and that page is skipped. The outer
     * catch only logs, and the pager is set up with whatever pages were built.
     */
    private void initContent() {
        tabFragments = new ArrayList<>();
        try {
            for (int x = 0; x < pop_tilte.size(); x++) {
                try {
                    tabFragments.add(ClassifyItemTwoFragment.newInstance(cat_id_list.get(x), pop_tilte.get(x), ""));
                } catch (Exception e) {
                }
            }
        } catch (Exception r) {
            LogUtil.e("tab====" + r.getMessage());
        }
        // A fresh adapter on the child fragment manager replaces any earlier one, so a second call
        // swaps in the new page set instead of appending to it.
        contentAdapter = new Classify.ContentPagerAdapter(getChildFragmentManager());
        vp_content.setAdapter(contentAdapter);
        tl_tab.setupWithViewPager(vp_content);
        contentAdapter.notifyDataSetChanged();
        // Runs after setupWithViewPager has created the tab views; with 12 children, tabs 0 to 11
        // each get a minimum height of 150 pixels.
        for (int x = 0; x < tl_tab.getTabCount(); x++) {
            tl_tab.getTabAt(x).setMinimumHeight(150);
        }
        if (tabSelectedListener != null) {
            tl_tab.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // Passing false switches pages without a smooth-scroll animation.
                Classify.this.vp_content.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        };
        tl_tab.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Renders first from the cache or the bundled JSON, then refreshes from the server. The posted
     * map stays empty, so the request carries no pid.
     */
    private void data() {
        HashMap<String, String> map = new HashMap<>();
        final String data = AppPreferences.getString(getContext(), "classifychilddata", null);
        if (data != null) {
            setChildData(data);
        } else {
            getChildInfo();
        }
        new BaseHttpUtil().doPost("/api/category/child", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                // The reply is compared with the text captured before the request. When nothing
                // was cached, data is null, s.equals(null) is false, and the reply is always
                // rendered and stored.
                if (!s.equals(data)) {
                    setChildData(s);
                    AppPreferences.putString(getContext(), "classifychilddata", s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Resets infoBean, pop_tilte and cat_id_list, then refills them from a JSON array of
     * ClassyInfoBean. Each entry is added before its children are read, so infoBean.get(a) is the
     * entry just parsed. If reading one entry's children throws, for example when it has no child
     * list, that entry adds no tabs and the loop goes on. A JSON or Gson failure ends the parse,
     * and initContent is not reached. Example: entries with 3 and 2 children give 5 titles, 5 ids
     * and 5 tabs.
     */
    private void setChildData(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            try {
                infoBean = new ArrayList<ClassyInfoBean>();
                pop_tilte = new ArrayList<>();
                cat_id_list = new ArrayList<>();
                for (int a = 0; a < jsonArray.length(); a++) {
                    ClassyInfoBean information = new ClassyInfoBean();
                    Gson gson = new Gson();
                    information = gson.fromJson(jsonArray.getString(a), ClassyInfoBean.class);
                    try {
                        infoBean.add(information);
                        for (int b = 0; b < infoBean.get(a).getChild().size(); b++) {
                            pop_tilte.add(infoBean.get(a).getChild().get(b).getCat_name());
                            cat_id_list.add(infoBean.get(a).getChild().get(b).getCat_id());
                        }
                    } catch (Exception e) {
                    }
                }
                initContent();
            } catch (Exception e) {
                LogUtil.e("EEEE222:" + e.getMessage());
            }
        } catch (Exception E) {
            LogUtil.e("EEEE:" + E.getMessage());
        }
    }

    /**
     * Does the same flattening on Constants.Classify_info_child when nothing is cached. There is a
     * single catch, so any failure, including an entry without children, silently drops the whole
     * parse and no tabs are built.
     */
    private void getChildInfo() {
        String content = Constants.Classify_info_child;
        try {

            String s = content.toString();
            JSONArray jsonArray = new JSONArray(s);
            infoBean = new ArrayList<ClassyInfoBean>();
            pop_tilte = new ArrayList<>();
            cat_id_list = new ArrayList<>();
            for (int a = 0; a < jsonArray.length(); a++) {
                ClassyInfoBean information = new ClassyInfoBean();
                Gson gson = new Gson();
                information = gson.fromJson(jsonArray.getString(a), ClassyInfoBean.class);
                infoBean.add(information);
                for (int b = 0; b < infoBean.get(a).getChild().size(); b++) {
                    pop_tilte.add(infoBean.get(a).getChild().get(b).getCat_name());
                    cat_id_list.add(infoBean.get(a).getChild().get(b).getCat_id());
                }
            }
            initContent();
        } catch (Exception e) {
        }
    }

    /**
     * Posts pid 192664 through doPost1 and keeps in allHomeWorldBean every entry whose is_hot is
     * not "0", including a null is_hot. A parse failure logs and keeps whatever was collected
     * before it.
     */
    private void recy() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", "192664");
        new BaseHttpUtil().doPost1("/api/category/child", map, new HttpPostCallBack() {
            public void onSuccess(Object result) {
                String s = result.toString();
                allHomeWorldBean = new ArrayList<HomeWorldBean>();
                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    for (int x = 0; x < jsonArray.length(); x++) {
                        homeWorldBean = new HomeWorldBean();
                        homeWorldBean = gson.fromJson(jsonArray.get(x).toString(), HomeWorldBean.class);
                        if (!"0".equals(homeWorldBean.getIs_hot())) {
                            allHomeWorldBean.add(homeWorldBean);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("555555555  " + e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Serves pages and titles straight from tabFragments and pop_tilte, so both must be filled
     * before the adapter is attached.
     */
    class ContentPagerAdapter extends FragmentStatePagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pop_tilte.get(position);
        }

        /**
         * Only delegates to FragmentStatePagerAdapter, which saves the page's state and removes
         * it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
