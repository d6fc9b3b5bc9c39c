/*
 * A Fragment that shows the products of one category in a two-column grid with pull-to-refresh and
 * load-more, a banner image, and a swipeable strip of sub-category shortcuts, five per page.
 * newInstance stores cid and img as arguments, and onCreate reads them back. onCreateView wires
 * the views, then Frist and title each draw cached or bundled JSON at once, request fresh data,
 * and redraw only when the response differs. The page field is shared by the refresh and load-more
 * listeners, more() and setdata: setdata replaces the list when page is 1 and appends otherwise.
 * The grid adapter is created lazily on the first data.
 */
package com.dorvinex.shop.view.act.fenlei.putong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_erji_info;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.DynamicTimeFormat;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.view.MyFloatingActionView;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.NewFenLeiFGAdapter;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheChildString;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheString;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.utils.DeviceConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.json.JSONArray;
import org.json.JSONObject;

//这不是全球版  ！！ 这是普通版
public class NewFenLeiFG extends Fragment {
    /**
     * Two-column product grid; top_view is bound to it, and setdata attaches or reuses the adapter
     * on it.
     */
    private RecyclerView like_gv;

    private String cid;
    private String img;
    /**
     * Current product page: reset to 1 on refresh, increased before load-more, and rolled back by
     * more() when a request fails.
     */
    private int page = 1;
    private ViewPager viewPager_Title;
    /**
     * These slot lists and the fields below are overwritten by every instantiateItem call, so they
     * only point at the last pager page built.
     */
    private ArrayList<TextView> textView;
    private ArrayList<ImageView> imageView;
    private TextView name1, name2, name3, name4, name5;
    private ImageView img1, img2, img3, img4, img5;
    private ArrayList<LinearLayout> linearLayouts;
    private LinearLayout visi1, visi2, visi3, visi4, visi5;
    /**
     * Sub-category list rebuilt by vpjsondata; slot click listeners read it at click time, not
     * when the page was built.
     */
    private List<fenlei_erji_info> fenlei_erji;
    private ImageView home_img_world_big;//上面的横栏大图
    private MagicIndicator magicIndicator;

    private RefreshLayout mRefreshLayout;//刷新兼加载
    private ClassicsHeader mClassicsHeader;

    private AppBarLayout appbar_layout;
    private MyFloatingActionView top_view;

    protected RecyclerView newFenRecycler;
    protected SwipeRefreshLayout shuaxin;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;
    protected View rootView;

    private NewFenLeiFGAdapter adapter;

    //创建新碎片实例：
    public static NewFenLeiFG newInstance(String cid, String img) {
        // Values go into the Fragment arguments, so they are available again when the system
        // recreates the fragment.
        NewFenLeiFG newFenlei_Fragment = new NewFenLeiFG();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("img", img);
        newFenlei_Fragment.setArguments(args);
        return newFenlei_Fragment;
    }

    //碎片的生命周期：onAttach()-->onCreate()-->onCreateView()-->onActivityCreated()-->onStart()-->onResume()-->onPause()-->onStop()-->onDestroyView()-->onDestroy()-->onDetach()
    //获取碎片的设定值
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments cid and img stay null, and the cache keys below become the prefix
        // followed by "null".
        Bundle args = getArguments();
        if (args != null) {
            cid = args.getString("cid");
            img = args.getString("img");
        }

    }

    //创建碎片所展示的View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_fen_lei_fg, container, false);
        // initView must run first, because Frist and title may parse cached data synchronously and
        // touch like_gv, top_view, mRefreshLayout and viewPager_Title.
        initView(view);
        Frist();
        title();
        return view;
    }

    private void initView(View view) {
        like_gv = view.findViewById(R.id.like_gv);
        viewPager_Title = view.findViewById(R.id.viewPager_title);
        //创建布局管理器:
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        //两列网格排列：
        like_gv.setLayoutManager(layoutManager);

        appbar_layout=view.findViewById(R.id.appbar_layout);
        top_view= view.findViewById(R.id.top_view);
        // The floating button follows the grid, and its click expands the app bar; any exception
        // is only printed.
        top_view.bindView(like_gv);
        top_view.setShowText(true);
        top_view.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    appbar_layout.setExpanded(true);
                }catch (Exception E){
                    E.printStackTrace();
                }

            }
        });

        magicIndicator = view.findViewById(R.id.magic_indicator3);//获取包含指示器的控件（标题轮播）


        home_img_world_big = view.findViewById(R.id.fenlei_item1_imgtitle);
        // Loads the banner from the img argument passed to newInstance.
        new BassImageUtil().ImageInitNet(getActivity(), img, home_img_world_big);
        //保持图片等比例拉伸：
        home_img_world_big.setAdjustViewBounds(true);
        // The width is the screen width, the height wraps, and the height cap is ten times the
        // width, so adjustViewBounds keeps the aspect ratio for all but extremely tall images.
        int w = DisplayUtil.getWindowWidth(getActivity()); //获取屏幕宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);//宽度是手机宽度，高度是 转变为 WRAP_CONTENT
        home_img_world_big.setLayoutParams(params);//reset布局
        home_img_world_big.setMaxWidth(w);
        home_img_world_big.setMaxHeight(w*10);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Random offset up to 7*24*3600*1000 = 604,800,000 ms (one week), which fits in an int, so
        // the header shows a random moment within the past week as the last update.
        int times = new Random().nextInt(7*24*3600*1000);//毫秒
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - times));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));//自定义时间格式
        // This call replaces the format set just above, so the dynamic "更新于 %s" format is the one
        // in effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//动态时间格式
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page before Frist makes setdata replace the list instead of appending.
                page = 1;
                Frist();
            }
        });

        mRefreshLayout.setEnableAutoLoadMore(true);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is increased before the request; more() restores it if the request
                // fails.
                page++;
                more(page);
            }
        });
        mRefreshLayout.finishLoadMore();
    }

    private void title() {
        // The sub-category strip is drawn from the per-cid cache if present, otherwise from the
        // bundled CaCheChildString text, before the network answers.
        String data = AppPreferences.getString(getContext(), "vpdatachile"+cid, null);
        if (data != null) {
            vpjsondata(data);
        }else {//0缓存
            vpjsondata(CaCheChildString.getXlistString(cid));
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("pid", cid);
        new BaseHttpUtil().doPost1("/api/category/child", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.d("cadadadsasad  "+cid);
                // data is null when nothing was cached, and s.equals(null) is false, so the first
                // response is always drawn and stored; later responses are redrawn only when they
                // differ.
                if (!s.equals(data)) {
                    vpjsondata(s);
                    AppPreferences.putString(getContext(), "vpdatachile" + cid, s);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /*
        解析vp数据
         */
    private void vpjsondata(String s) {
        try {
            // Expects a top-level JSON array; any parse or view error is swallowed and leaves the
            // strip unchanged.
            JSONArray arrayChilid = new JSONArray(s);
            int a = 0;
            if (arrayChilid != null) {
                a = arrayChilid.length();
            }
            if (a <= 0) {
                viewPager_Title.setVisibility(View.GONE);
            } else {
                viewPager_Title.setVisibility(View.VISIBLE);
                // The list is replaced, not appended; optString gives "" for missing fields.
                fenlei_erji=new ArrayList<>(); //二级分类列表
                for (int j = 0; j < (arrayChilid != null ? arrayChilid.length() : 0); j++) {
                    JSONObject titleShilid = arrayChilid.getJSONObject(j);
                    String cat_name = titleShilid.optString("cat_name");
                    String cat_id = titleShilid.optString("cat_id");
                    String cat_img = titleShilid.optString("cat_img");
                    fenlei_erji_info f = new fenlei_erji_info(cat_name, cat_id, cat_img,"");
                    fenlei_erji.add(f);
                }
                //得到子标题
                viewPager(fenlei_erji);
            }

        } catch (Exception e) {

        }
    }
    //设置vp内容
    private void  viewPager(List<fenlei_erji_info> fenlei_erji){
        // A new adapter is set every time vpjsondata finds at least one entry, and the indicator
        // is rebuilt below.
        viewPager_Title.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page count is size divided by five, rounded up: 12 entries give shu 2 and yushu
                // 2, so 3 pages; 10 entries give exactly 2.
                int sh =0;
                    int size = fenlei_erji != null ? fenlei_erji.size() : 0;
                    int shu =size/5;//获取可以分解多少页   是个进一
                    int yushu =size%5;//获取是否有余数   如果有余数+1
                    if(yushu==5||yushu==0){
                        sh=shu;
                    }else {
                        sh=shu+1;
                    }
                return sh;
            }
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
            /*
             * 类似于ListView中的getView：创建条目
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates title_cent, which holds five name, image and container slots.
                View view = View.inflate(container.getContext(), R.layout.title_cent, null);
                textView = new ArrayList<>();//文本
                imageView= new ArrayList<>();//图片
                linearLayouts= new ArrayList<>();//五个布局
                name1 = view.findViewById(R.id.name1);
                name2 = view.findViewById(R.id.name2);
                name3 = view.findViewById(R.id.name3);
                name4 = view.findViewById(R.id.name4);
                name5 = view.findViewById(R.id.name5);
                textView.add(name1);textView.add(name2);textView.add(name3);textView.add(name4);textView.add(name5);
                img1 = view.findViewById(R.id.img1);
                img2 = view.findViewById(R.id.img2);
                img3 = view.findViewById(R.id.img3);
                img4 = view.findViewById(R.id.img4);
                img5 = view.findViewById(R.id.img5);
                imageView.add(img1);imageView.add(img2);imageView.add(img3);imageView.add(img4);imageView.add(img5);
                visi1 = view.findViewById(R.id.visi1);
                visi2 = view.findViewById(R.id.visi2);
                visi3 = view.findViewById(R.id.visi3);
                visi4 = view.findViewById(R.id.visi4);
                visi5 = view.findViewById(R.id.visi5);
                linearLayouts.add(visi1);linearLayouts.add(visi2);linearLayouts.add(visi3);linearLayouts.add(visi4);linearLayouts.add(visi5);
                //不足五个时先全部隐藏，有数据的再显示
                if (fenlei_erji.size()-position*5<5){
                    linearLayouts.get(0).setVisibility(View.GONE);
                    linearLayouts.get(1).setVisibility(View.GONE);
                    linearLayouts.get(2).setVisibility(View.GONE);
                    linearLayouts.get(3).setVisibility(View.GONE);
                    linearLayouts.get(4).setVisibility(View.GONE);
                }
                int k=0;//本页内的条目下标
                //每页五个，计算本页第一个条目的下标
                int position2=0;
                // Computes the page's first index as (position+1)*5-5: position 2 gives 3, then
                // 15, then 10, so the loop covers indexes 10 to 14.
                position=position+1;
                position2= position*5;
                position=position2-5;
                for (int j=position;j<position+5;j++){
                    // An index past the list end throws inside this try, k is not advanced, and
                    // that slot stays hidden.
                    try {
                        String shopname  = fenlei_erji.get(j).getCat_name();
                        textView.get(k).setText(shopname);
                        String img =fenlei_erji.get(j).getCat_img();
                        // Any URL containing "http" is loaded as a circular network image;
                        // anything else shows the launcher icon.
                        if (img.contains("http")){
                            new BassImageUtil().ImageInitCircular(getContext(), img, imageView.get(k));
                        }else {//设置默认图标
                            new BassImageUtil().ImageInitDrawable(getContext(), R.mipmap.ic_launcher, imageView.get(k));
                        }
                        linearLayouts.get(k).setVisibility(View.VISIBLE);
                        // The index is captured per slot; the click opens ShangPin_YuLan with KEY
                        // "cid" and the entry's cat_id, and any exception shows a wait toast.
                        final int finalJ = j;
                        linearLayouts.get(k).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent intent = new Intent(getContext(), ShangPin_YuLan.class);
                                    intent.putExtra("KEY", "cid");
                                    intent.putExtra("VALUE", fenlei_erji.get(finalJ).getCat_id());
                                    getActivity().startActivity(intent);

                                } catch (Exception E) {
                                    ToastUtils.show(getContext(), "请稍等！");
                                }

                            }
                        });
                        k++;
                    }catch (Exception e){

                    }



                }
                // The inflated view is both added to the container and returned as the page key,
                // which is why isViewFromObject compares identity and destroyItem removes that
                // same view.
                container.addView(view);
                return view;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        //------------------------------------------------下标-顶部标题-

        initMagicIndicator3();//设置下标


    }



    //------------------------------------分割线--------------------------------

    //------------------------------------------------一一一一一一一一一一一一一一一一一-
    private void Frist() {
        // Product cache key per category; when nothing is cached the bundled CaCheString text is
        // parsed so the grid is not empty while loading.
        String data = AppPreferences.getString(getContext(), "newfenleifg" + cid, null);
        if (data != null) {
            jsonset(data);//解析数据
        }else {//0缓存
            jsonset(CaCheString.getXlistString(cid));
        }
        // When nothing is stored, shop_type defaults to "0" and shop_id to "1".
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        // Always requests page 1, whatever the page field holds.
        map.put("page", "1");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                String s = result.toString();
                // Only the first page is ever cached; it is redrawn and stored only when the
                // response text differs from the cached text.
                if (!s.equals(data)) {
                    jsonset(s);
                    AppPreferences.putString(getContext(), "newfenleifg" + cid, s);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                mRefreshLayout.finishLoadMore();
                // finishRefresh(false) ends the pull animation as failed.
                mRefreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Requests page p for load-more; the result is appended through jsonset and never cached.
     */
    private void more(int p) {
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
            HashMap<String, String> map = new HashMap<>();
            map.put("cid",cid);
            map.put("page", p+"");
            map.put("shop_id", shop_id);
            map.put("shop_type", shop_type);
            new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    String s = result.toString();
                    jsonset(s);
                }
                @Override
                public void onFailure(int code, String msg) {
                    // Rolls back to p - 1 so the next load-more asks for the same page again.
                    page = p - 1;
                    mRefreshLayout.finishLoadMore(false);
                }
            });
    }

    private void jsonset(String s) {
        try {
            Gson gson = new Gson();
            // setdata runs inside this try as well, so a parse error or a null data or list in the
            // bean is only logged.
            XlistBean xlistBean = gson.fromJson(s, XlistBean.class);
            // The total count is passed to the floating button as a string.
            top_view.setMaxpage(xlistBean.getData().getCount()+"");
            setdata(xlistBean);
        }catch (Exception E){
            LogUtil.d(E.getMessage());
        }

    }

    private void setdata(XlistBean bean) {
        // The first data, cached or fresh, creates the adapter whatever page is.
        if (adapter == null) {
            adapter = new NewFenLeiFGAdapter(getContext(), bean.getData().getList());
            like_gv.setAdapter(adapter);
            adapter.openLoadAnimation(2);//动画
        } else {
            // Page 1 (first load or refresh) replaces the whole list and reattaches the adapter.
            if (page == 1) {
                //刷新第一页
                adapter.setNewData(bean.getData().getList());
                like_gv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {//分页
                // If the grid has no adapter, the app bar is collapsed and the adapter is
                // reattached; otherwise this page's items are appended and the last item is
                // refreshed.
                RecyclerView.Adapter adapte = like_gv.getAdapter();
                if (adapte == null) {
                    appbar_layout.setExpanded(false);
                    like_gv.setAdapter(adapter);
                }else {
                    adapter.addData(bean.getData().getList());
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }

            }
        }

        // A short page marks the end: with page_size 10 and 7 items returned, a footer is added
        // and load-more is turned off. A full page removes the footer and turns load-more back on,
        // for example after a refresh.
        if (bean.getData().getList().size()<bean.getData().getPage_size()){//返回数量不足一页，没有更多了
            // Checking the footer count keeps repeated short pages from stacking several footers.
            if (adapter.getFooterLayoutCount()==0){//保证只被加载一次
                View view2 =getActivity().getLayoutInflater().inflate(R.layout.list_foot_layout,(ViewGroup)like_gv.getParent(),false);
                adapter.addFooterView(view2,0);
                mRefreshLayout.setEnableLoadMore(false);
            }

        }else {
            adapter.removeAllFooterView();
            mRefreshLayout.setEnableLoadMore(true);
        }
    }





    /*
初始化设置
*/
    private void initMagicIndicator3() {
        try {
            CircleNavigator circleNavigator = new CircleNavigator(getContext());
            // One circle per pager page, using the count computed by the adapter's getCount.
            circleNavigator.setCircleCount(viewPager_Title.getAdapter().getCount());
            circleNavigator.setCircleColor(Color.DKGRAY);
            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    viewPager_Title.setCurrentItem(index);
                }
            });

            magicIndicator.setNavigator(circleNavigator);
            // Binding keeps the selected circle in step with pager scrolling.
            ViewPagerHelper.bind(magicIndicator, viewPager_Title);
            //只有一页时隐藏指示器
            if (viewPager_Title.getAdapter().getCount() <= 1) {
                magicIndicator.setVisibility(View.GONE);
            }
        } catch (Exception E) {
            // Any failure here, such as a missing adapter, hides the indicator.
            magicIndicator.setVisibility(View.GONE);
        }
    }
}
