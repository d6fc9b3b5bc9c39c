/*
 * Shows the child categories of one fixed parent category as scrollable tabs over a ViewPager,
 * with one page per category. onCreate wires the views and sends the request. When the JSON array
 * arrives, categories whose is_hot is "0" are dropped, and the remaining list drives both the tab
 * titles and a parallel list of fragments built in initContent. The pager adapter reads those two
 * lists by the same index, so both must be filled before it is attached. Pages that leave the
 * pager are hidden rather than removed.
 */
package com.dorvinex.shop.view.act.worldshop.classify;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.BassActivity;
import com.dorvinex.shop.view.act.fenlei.putong.newFenlei_Fragment;
import com.dorvinex.shop.view.act.worldshop.bean.HomeWorldBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class WorldClassifyActivity extends BassActivity implements View.OnClickListener{
    private TabLayout tl_tab;
    private ViewPager vp_content;

    private List<HomeWorldBean> allHomeWorldBean;
    private HomeWorldBean homeWorldBean;

    private List<Fragment> tabFragments;// 存放Fragment的List
    private ContentPagerAdapter contentAdapter;//内容适配器
    private LinearLayout world_classify_ll_back;
    /**
     * Parent category id, sent as pid in the request to the child category endpoint.
     */
    private String cid="192664";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_classify);
        initView();
        // getData runs after initView because the response handler uses the pager and tab views
        // that initView finds.
        getData();
    }

    private void initView() {
        vp_content = (ViewPager) findViewById(R.id.world_classify_vp);
        tl_tab = (TabLayout) findViewById(R.id.world_classify_tab);
        world_classify_ll_back=findViewById(R.id.world_classify_ll_back);
        world_classify_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorldClassifyActivity.this.finish();
            }
        });
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        // 为Tab赋值
        tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);//设置tab为可滚动模式
        tl_tab.setTabTextColors(ContextCompat.getColor(this, R.color.black), ContextCompat.getColor(this, R.color.redColor));//设置Tab选择的文字颜色
        tl_tab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.redColor));//设置Tab底部指示器颜色
        ViewCompat.setElevation(tl_tab, 10);
        // Linking the tabs to the pager before it has an adapter lets TabLayout build one tab per
        // page from getPageTitle once the adapter is set in the response handler.
        tl_tab.setupWithViewPager(vp_content);
    }

    private void getData() {
        HashMap<String,String> map=new HashMap<>();
        map.put("pid",cid);
        new BaseHttpUtil().doPost1("/api/category/child", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s=result.toString();
                allHomeWorldBean=new ArrayList<>();
                Gson gson=new Gson();
                try {
                    // The response must be a JSON array. A parse error abandons the whole load and
                    // is logged; a null is_hot counts as not "0".
                    JSONArray jsonArray=new JSONArray(s);
                    // Each element is turned back into a string and parsed with Gson into a
                    // HomeWorldBean. Example: elements with is_hot "1", "0" and null keep the
                    // first and third, which gives two tabs.
                    for (int x=0;x<jsonArray.length();x++){
                        homeWorldBean=new HomeWorldBean();
                        homeWorldBean=gson.fromJson(jsonArray.get(x)+"",HomeWorldBean.class);
                        if (!"0".equals(homeWorldBean.getIs_hot())){
                            allHomeWorldBean.add(homeWorldBean);
                        }
                    }
                    // The order matters here. tabFragments must exist before the adapter is
                    // attached because getItem reads it, and the adapter's page count comes from
                    // the filtered list.
                    initTab();
                    initContent();
                    contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
                    vp_content.setAdapter(contentAdapter);
                    contentAdapter.notifyDataSetChanged();
                    // Keeps up to three pages on each side of the current one alive, so nearby
                    // categories are not rebuilt when the user swipes.
                    vp_content.setOffscreenPageLimit(3);//保持加载的数量
                }catch (Exception e){
                    LogUtil.e("category load failed: " + e);
                }
                }

            @Override
            public void onFailure(int num, String ex) {

            }
        });


    }

    /**
     * 初始化Content
     */
    private void initContent() {
        tabFragments = new ArrayList<>();
        // Builds one fragment per kept category, at the same index as its title. Each fragment
        // receives the category id and a fixed image address.
        for (int x=0;x<allHomeWorldBean.size();x++){
            tabFragments.add(newFenlei_Fragment.newInstance(allHomeWorldBean.get(x).getCat_id(),"http://image.shop.example/data/afficheimg/151212248168435068.png"));
        }
    }
    @Override
    public void onClick(View view) {

    }

    //内容页适配器
    class ContentPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fm;
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm=fm;
            LogUtil.e(allHomeWorldBean.size()+"   =============");
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);//显示第position个页面
        }

        @Override
        public int getCount() {
            // The count comes from the filtered category list, which has the same length as
            // tabFragments.
            return allHomeWorldBean.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return allHomeWorldBean.get(position).getCat_name();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The base class reuses a fragment already in the manager or adds the one from
            // getItem. The fragment is then shown again in case destroyItem hid it earlier.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            fm.beginTransaction().show(fragment).commitAllowingStateLoss();

            return fragment;
        }

        // 销毁Item时隐藏Fragment

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Hides the page's fragment instead of detaching it, so it stays added with its views
            // and state. instantiateItem can then show it again when the user comes back to that
            // page.
            fm.beginTransaction().hide(tabFragments.get(position)).commit();

        }
    }
}
