/*
 * Shows a content screen in one of two layouts, picked by the "page" intent extra: a tab strip
 * over swipeable pages, or one paged list of articles. onCreate sets which views are visible, then
 * getTitleTab fetches the category tree and picks the category that matches the mode by its exact
 * name. A category with subcategories gets one ShangSchoolPage fragment per subcategory, wired up
 * by initViewPage and initMagicIndicator. A category without them has its id stored in dakaid and
 * its items loaded by getData, and the scroll listener calls getData again for the next page. The
 * page, loading and adapter fields carry the paging state between those requests.
 */
package com.dorvinex.shop.view.act.Me.user_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.Me.user_center.bean.ShangSchoolItemBean;
import com.dorvinex.shop.view.act.Me.user_center.bean.ShangSchoolTabBean;
import com.dorvinex.shop.view.act.Me.user_center.shangschoolpage.ShangSchoolArticle;
import com.dorvinex.shop.view.act.Me.user_center.shangschoolpage.ShangSchoolPage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShangSchool extends AppCompatActivity implements View.OnClickListener {
    private Button back_bt, share_bt;
    private Context context;
    private TextView title;
    /**
     * Tab titles, filled index by index together with tabFragments, so both lists have the same
     * size and order; the pager adapter and the navigator both take their counts from this list.
     */
    private ArrayList<String> pop_tilte;
    private MagicIndicator magicIndicator;
    /**
     * One of "commer", "market" or "mien"; it decides which views onCreate shows and which
     * category name getTitleTab looks for.
     */
    private String pagetype;
    private ViewPager viewpager;
    private List<Fragment> tabFragments;
    private List<ShangSchoolTabBean> tabBeanList;
    /**
     * Category chosen by getTitleTab; it stays null when no category name matches the mode.
     */
    private ShangSchoolTabBean tabBean = null;
    private RecyclerView shang_school_rcv;
    /**
     * Created by the first successful getData call; getData uses whether it is null to decide
     * between first-time RecyclerView setup and updating the existing list.
     */
    private Adapter adapter;
    private List<ShangSchoolItemBean> beanList;
    /**
     * dakaid is sent as the "type" parameter of the list request; page is the 1-based page number,
     * raised by the scroll listener and lowered again when a load does not succeed.
     */
    private int dakaid, page = 1;
    /**
     * True while a list request is running, so scrolling does not start another one.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_school);
        context = this;
        try {
            // getExtras() returns null when the activity was started without extras; the catch
            // then falls back to "commer", the same default used when only the key is missing.
            pagetype = getIntent().getExtras().getString("page", "commer");
        } catch (Exception e) {
            pagetype = "commer";
        }
        viewpager = findViewById(R.id.viewpager);
        magicIndicator = findViewById(R.id.magic_indicator3);
        shang_school_rcv = findViewById(R.id.shang_school_rcv);
        // Any other value falls through both cases and leaves the visibility set by the layout
        // file.
        switch (pagetype) {
            case "commer":
            case "market":
                viewpager.setVisibility(View.VISIBLE);
                magicIndicator.setVisibility(View.VISIBLE);
                shang_school_rcv.setVisibility(View.GONE);
                break;
            case "mien":
                viewpager.setVisibility(View.GONE);
                magicIndicator.setVisibility(View.GONE);
                shang_school_rcv.setVisibility(View.VISIBLE);
                break;
        }
        back_bt = findViewById(R.id.back_bt);
        share_bt = findViewById(R.id.share_bt);
        title = findViewById(R.id.title);
        back_bt.setOnClickListener(this);
        share_bt.setOnClickListener(this);
        getTitleTab();
        shang_school_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work is done only when a scroll settles. The position comes from
                // findLastVisibleItemPosition, so a partly visible last row already counts as
                // reaching the bottom.
                int lastCompletelyVisibleItemPosition = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last position per span, and the largest of
                        // them is used.
                        int[] lastVisiblePositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastVisiblePositions);
                        lastCompletelyVisibleItemPosition = findMax(lastVisiblePositions);
                    }
                    // 判断是否滚动到底部
                    if (!loading && lastCompletelyVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        page += 1;
                        getData();
                    }
                }
            }
        });
    }

    /**
     * Expects at least one element, because it starts from index 0; for {4, 7} it returns 7.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here, so other clicks routed to this listener do
        // nothing.
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
        }
    }

    //获取头部栏
    private void getTitleTab() {
        HashMap<String, String> map = new HashMap<>();
        // Sent with no parameters; the response is read as a JSON object holding a "cate" array of
        // top-level categories.
        new BaseHttpUtil().doPost("/api/myfound/commer", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String s = result.toString();
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("cate");
                    pop_tilte = new ArrayList<>();
                    tabBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ShangSchoolTabBean bean = new ShangSchoolTabBean();
                        Gson gson = new Gson();
                        // Each array element is turned back into a JSON string and parsed by Gson,
                        // which replaces the bean created on the line above.
                        bean = gson.fromJson(jsonArray.getString(i), ShangSchoolTabBean.class);
                        tabBeanList.add(bean);
                    }
                    // Each mode looks for one fixed category name, and the first exact match wins.
                    switch (pagetype) {
                        case "commer":
                            for (int i = 0; i < tabBeanList.size(); i++) {
                                if (tabBeanList.get(i).getName().equals("基础课程")) {
                                    tabBean = tabBeanList.get(i);
                                    break;
                                }
                            }
                            break;
                        case "market":
                            for (int i = 0; i < tabBeanList.size(); i++) {
                                if (tabBeanList.get(i).getName().equals("战略营销")) {
                                    tabBean = tabBeanList.get(i);
                                    break;
                                }
                            }
                            break;
                        case "mien":
                            for (int i = 0; i < tabBeanList.size(); i++) {
                                if (tabBeanList.get(i).getName().equals("大咖风采")) {
                                    tabBean = tabBeanList.get(i);
                                    break;
                                }
                            }
                            break;
                    }
                    // If no name matched, tabBean is still null, this call throws, and the catch
                    // below closes the activity.
                    title.setText(tabBean.getName());
                    tabFragments = new ArrayList<>();
                    // A category with a subcategory list becomes tabs, one page per subcategory; a
                    // category without one is shown as a single paged list in the RecyclerView.
                    if (tabBean.getCate() != null) {
                        for (int i = 0; i < tabBean.getCate().size(); i++) {
                            pop_tilte.add(i, tabBean.getCate().get(i).getName());
                            // Each page gets a tag built from its index and the subcategory id as
                            // a string, so page i shows subcategory i.
                            tabFragments.add(i, ShangSchoolPage.newInstance("ShangSchoolPage" + i, tabBean.getCate().get(i).getId() + ""));
                        }
                        initViewPage();
                        initMagicIndicator();
                    } else {
                        dakaid = tabBean.getId();
                        // The page is reset so the first list request always asks for page 1.
                        page = 1;
                        getData();
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing "cate" key, closes the screen and
                    // shows a toast.
                    finish();
                    ToastUtils.debugShow(context, "网络异常，请稍后尝试");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
            }

        });
    }

    private void initViewPage() {
        // The adapter reads tabFragments and pop_tilte, so it must be created only after
        // getTitleTab has filled both lists.
        ContentPagerAdapter pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Keeps up to three pages on each side of the current one alive before destroyItem is
        // called for them.
        viewpager.setOffscreenPageLimit(3);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the same title list as the pager adapter, so every title matches a page.
                return pop_tilte.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.rgb(51, 51, 51));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setSelectedColor(Color.rgb(255, 51, 51));
                simplePagerTitleView.setText(pop_tilte.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title switches the page; the bind call at the end makes the
                        // indicator also follow swipes.
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline is as wide as the selected title's text.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.rgb(255, 51, 51));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    class ContentPagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in getTitleTab; no new instance is created here.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return pop_tilte.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pop_tilte.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The show undoes the hide that destroyItem applies when a page leaves the offscreen
            // range, so a returning page becomes visible again.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the fragment up by position in tabFragments instead of using the passed
            // object; both refer to the same prebuilt instance.
            fm.beginTransaction().hide(tabFragments.get(position)).commit();
            /*不调用父类的destroyItem使得Fragment不会每次都重新实例化，但注意这时候对内存的消耗会随着Fragment的增多而增多
             */
        }

    }

    class Bean {
        String image, txt;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The request carries the category id as "type" and the current page number.
        map.put("type", dakaid + "");
        map.put("page", page + "");
        // Set before the request goes out; each callback path clears it again, so the scroll
        // listener can trigger the next page.
        loading = true;
        new BaseHttpUtil().doPost("/api/myfound/commer_ajax", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                loading = false;
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Status 1 means success, and the items are read from data.list; other
                    // statuses only step the page number back.
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        // Holds only this response's page, never the whole list.
                        beanList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            ShangSchoolItemBean bean = gson.fromJson(jsonArray.getString(i), ShangSchoolItemBean.class);
                            beanList.add(bean);
                        }
                        // The first successful response also creates the layout manager, so the
                        // list has no layout manager until then.
                        if (adapter == null) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            shang_school_rcv.setLayoutManager(layoutManager);
                            adapter = new Adapter(R.layout.shangschool_layout_item, beanList);
                            shang_school_rcv.setAdapter(adapter);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    try {
                                        Intent intent = new Intent(context, ShangSchoolArticle.class);
                                        // The "id" extra is added only when the item really is a
                                        // ShangSchoolItemBean; otherwise the article screen opens
                                        // without it.
                                        if (adapter.getData().get(position) instanceof ShangSchoolItemBean) {
                                            intent.putExtra("id", ((ShangSchoolItemBean) adapter.getData().get(position)).getId());
                                        }
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Page 1 replaces the shown rows, and later pages are appended.
                            // Example: 10 rows on screen plus a page-2 response of 10 gives 20
                            // rows.
                            if (page <= 1) {
                                adapter.setNewData(beanList);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.addData(beanList);
                                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                            }
                        }
                    } else if (page > 1) {
                        page -= 1;
                    }
                } catch (Exception exception) {
                    // Parse errors are logged and the page number is stepped back. The list keeps
                    // what it already shows.
                    if (page > 1) {
                        page -= 1;
                    }
                    LogUtil.d(exception.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                // A failed request does the same step back and also clears loading, so scrolling
                // can retry.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    /**
     * Binds each ShangSchoolItemBean to the shangschool_layout_item row layout for the list mode.
     */
    class Adapter extends BaseQuickAdapter<ShangSchoolItemBean, BaseViewHolder> {
        public Adapter(@LayoutRes int layoutResId, @Nullable List<ShangSchoolItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShangSchoolItemBean item) {
            BassImageUtil image = new BassImageUtil();
            // The item's img value is passed to BassImageUtil, which loads it into the row's
            // ImageView.
            image.ImageInitNet(context, item.getImg(), (ImageView) helper.getView(R.id.img));
            TextView title = (TextView) helper.getView(R.id.title), date = (TextView) helper.getView(R.id.date), type = (TextView) helper.getView(R.id.type);
            // The title, creation time and category name fill the three text views as they are.
            title.setText(item.getTitle());
            date.setText(item.getCreated_at());
            type.setText(item.getCate_name());
        }
    }
}
