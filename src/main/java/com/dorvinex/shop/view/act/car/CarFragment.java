/*
 * Shows the shopping cart as an expandable list with one group per shop and that shop's goods as
 * children, loaded from /api/cart/index. requestShoppingCartList posts the query, parses shops and
 * goods into ShoppingCartBean objects and hands them to MyCarExpandableListAdapter. The adapter
 * reports totals back through OnShoppingCartChangeListener to update the title, total and settle
 * button. The cart reloads when the view is created, on pull-to-refresh, and when the fragment
 * becomes visible or its hidden state changes. It also reloads when an EventBus "refreshcar"
 * string arrives. A footer button clears the cart locally and on the server.
 */
package com.dorvinex.shop.view.act.car;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.car.adapter.MyCarExpandableListAdapter;
import com.dorvinex.shop.view.act.car.bean.ShoppingCartBean;
import com.dorvinex.shop.view.listener.OnShoppingCartChangeListener;
import com.dorvinex.shop.view.listener.car.ShoppingCartBiz;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarFragment extends Fragment {
    private View inflate;
    protected View rootView;
    /**
     * Shop groups built from the last parsed response; expandAllGroup uses its size.
     */
    private List<ShoppingCartBean> mListGoods;
    private String data_list = "";
    protected TextView tvTitle;
    protected TextView btnSettle;
    protected TextView tvPostPrice;
    protected TextView tvCountMoney;
    protected ImageView ivSelectAll;
    protected ExpandableListView expandableListView;
    protected RelativeLayout rlShoppingCartEmpty;
    /**
     * Child list for the shop currently being parsed; a new list is created for each shop.
     */
    ArrayList<ShoppingCartBean.Goods> goodses;
    private ShoppingCartBean shoppingCartBean;
    private MyCarExpandableListAdapter adapter;
    protected RelativeLayout rlBottomBar;
    protected ImageView imageView;
    protected TextView textView;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private View tv_footer;
    private TextView qingkong_car;
    private AlertDialog loaddlg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_car, container, false);
        // The check avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must come before setAdapter and requestShoppingCartList, since both use views
        // it looks up (footer, list and refresh layout).
        initView(inflate);
        setAdapter();
        requestShoppingCartList();
        init();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events reaching this fragment after its views are destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        adapter = new MyCarExpandableListAdapter(getContext());
        // The footer is added before setAdapter, which older ListView versions require.
        expandableListView.addFooterView(tv_footer);//底部清空
        expandableListView.setAdapter(adapter);
        adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {
            @Override
            public void onDataChange(String selectCount, String selectMoney, int num) {
                // A num of 0 switches to the empty layout; any other value shows the list and
                // bottom bar.
                if (num == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
                // With selectCount "2", selectMoney "35.00" and num 3 the texts read 合计：￥35.00,
                // 结算（2） and 购物车(3).
                String countMoney = String.format("合计：￥%s", selectMoney);
                String countGoods = String.format("结算（%s）", selectCount);
                String title = String.format("购物车(%s)", num);

                tvCountMoney.setText(countMoney);
                btnSettle.setText(countGoods);
                tvTitle.setText(title);
            }

            @Override
            public void onSelectItem(boolean isSelectedAll) {
                ShoppingCartBiz.checkItem(isSelectedAll, ivSelectAll);
            }
        });
        // Select-all and settle share the adapter's click listener, wired only when the adapter
        // supplies one.
        View.OnClickListener onClickListener = adapter.getAdapterListener();
        if (onClickListener != null) {
            ivSelectAll.setOnClickListener(adapter.getAdapterListener());
            btnSettle.setOnClickListener(adapter.getAdapterListener());
        }
    }

    /**
     * 购物车页面置空
     *
     * @param empty
     */
    public void showEmpty(boolean empty) {
        // Empty hides the list and bottom bar and shows the empty layout; non-empty reverses all
        // three.
        if (empty) {
            expandableListView.setVisibility(View.GONE);
            rlShoppingCartEmpty.setVisibility(View.VISIBLE);
            rlBottomBar.setVisibility(View.GONE);
        } else {
            expandableListView.setVisibility(View.VISIBLE);
            rlShoppingCartEmpty.setVisibility(View.GONE);
            rlBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分组只由expandableListView.expandGroup(i)打开，点击分组不折叠
     */
    private void init() {
        // Hides the expand arrow; groups are opened by expandAllGroup instead.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;//返回true时点击分组不会折叠或展开
            }
        });
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    private void initView(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        textView = (TextView) rootView.findViewById(R.id.textView);
        rlShoppingCartEmpty = (RelativeLayout) rootView.findViewById(R.id.rlShoppingCartEmpty);
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        ivSelectAll = (ImageView) rootView.findViewById(R.id.ivSelectAll);
        tvCountMoney = (TextView) rootView.findViewById(R.id.tvCountMoney);
        tvPostPrice = (TextView) rootView.findViewById(R.id.tvPostPrice);
        btnSettle = (TextView) rootView.findViewById(R.id.btnSettle);
        rlBottomBar = (RelativeLayout) rootView.findViewById(R.id.rlBottomBar);
        // Inflated without a parent so it can be attached to the list as a footer view.
        tv_footer = LayoutInflater.from(getContext()).inflate(R.layout.qingkong, null);
        qingkong_car = (TextView) tv_footer.findViewById(R.id.tv_footer);
        qingkong_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空购物车
                initDelAll();
                // The local list is cleared right away; if the clear request fails, the cart is
                // reloaded from the server.
                adapter.setList(null, ivSelectAll);
                adapter.notifyDataSetChanged();
            }
        });
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; loading more is disabled.
        mRefreshLayout.setEnableLoadMore(false);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull reloads the cart from the server and re-applies the group setup.
                requestShoppingCartList();
                init();
            }
        });


    }


    /**
     * 刷新购物车
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object msg) {
        if (msg instanceof String) {
            if (((String) msg).equals("refreshcar")) {
                requestShoppingCartList();

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //重新请求数据
            LogUtil.e(isVisibleToUser + "???????????????????");
            // Reloads each time the fragment becomes visible to the user.
            requestShoppingCartList();

        }
    }

    /**
     * 网路请求到的数据
     */
    private void requestShoppingCartList() {
        Map map = new HashMap();
        // Fixed query parameters: empty attr, activity 0 and piliang 0.
        map.put("attr", "");
        map.put("activity", "0");
        map.put("piliang", "0");
        try {
            // If the refresh layout is not yet set, the exception is caught and the request is
            // still sent.
            mRefreshLayout.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseHttpUtil mBaseHttpUtil2 = new BaseHttpUtil();
        mBaseHttpUtil2.doPost("/api/cart/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object baseJson) {
                try {
                    mRefreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.e("cart_json" + baseJson.toString());
                data_list = baseJson.toString();
                // A fresh list is built per response, so goods from earlier loads are never merged
                // in.
                mListGoods = new ArrayList<>();

                try {
                    LogUtil.e("data : " + data_list.toString().replace("\n", "").trim());
                    JSONObject reader = new JSONObject(data_list);


                    // status is read as a string, so a JSON boolean true and the text "true" both
                    // pass; anything else shows the msg field instead.
                    if (reader.getString("status").equals("true")) {
                        JSONArray pageEntity = reader.getJSONArray("data");


                        for (int i = 0; i < (pageEntity != null ? pageEntity.length() : 0); i++) {
                            goodses = new ArrayList<>();
                            JSONObject obj = pageEntity.getJSONObject(i);

                            // getJSONArray throws when goodslist is missing, which sends the whole
                            // parse to the outer catch and leaves the list view unchanged.
                            JSONArray goods = obj.getJSONArray("goodslist");


                            for (int j = 0; j < (goods != null ? goods.length() : 0); j++) {

                                JSONObject g = goods.getJSONObject(j);
                                // optString yields an empty string for any missing field.
                                String goodsName = g.optString("goods_name");
                                String goodsID = g.optString("goods_id");
                                String price = g.optString("price");
                                String mkPrice = g.optString("market_price");
                                StringBuilder pdtDesc = new StringBuilder();
                                // With an empty attr array the piliang object's name is used;
                                // otherwise each attribute adds name : value plus two spaces, e.g.
                                // color/red and size/L give "color : red  size : L  ". A missing
                                // attr or piliang leaves the description empty or partial, and the
                                // error is swallowed.
                                try {
                                    JSONArray attr = g.getJSONArray("attr");
                                    if (attr.length() < 1) {
                                        JSONObject piliangobj = g.getJSONObject("piliang");
                                        pdtDesc.append(piliangobj.getString("name"));
                                    } else {
                                        for (int k = 0; k < attr.length(); k++) {
                                            JSONObject attrobject = attr.getJSONObject(k);
                                            pdtDesc.append(attrobject.getString("attr_name") + " : " + attrobject.getString("attr_value") + "  ");
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // The shopid field fills the product ID argument of Goods.
                                String productID = g.optString("shopid");
                                String imgUrl = g.optString("goods_img");
                                String rid = g.optString("rec_id");
                                String gNum = g.optString("cart_number");


                                // Argument order: name, image, goods ID, price, market price,
                                // description, product ID, rec_id, cart quantity.
                                ShoppingCartBean.Goods MallOrderDetailBean = new ShoppingCartBean.Goods(goodsName, imgUrl, goodsID, price, mkPrice, pdtDesc.toString(), productID, rid, gNum);
                                goodses.add(MallOrderDetailBean);

                            }


                            // A missing shop_name gives an empty group title.
                            String merchantName = obj.optString("shop_name");

                            shoppingCartBean = new ShoppingCartBean(merchantName, goodses);
                            mListGoods.add(shoppingCartBean);

                        }
                        // Reached only when every shop parsed without error.
                        updateListView();
                    } else {
                        ToastUtils.debugShow(getContext(), reader.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing data array, ends here.
                    ToastUtils.debugShow(getContext(), "数据解析失败");

                }
            }

            @Override
            public void onFailure(int status, final String msg) {
                ToastUtils.debugShow(getContext(), msg);
                try {
                    // The refresh spinner is stopped on failure as well as on success.
                    mRefreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 适配器中加入数据源
     */
    private void updateListView() {
        // Hands the adapter the new groups, redraws, then expands them, because group clicks
        // cannot.
        adapter.setList(mListGoods, ivSelectAll);
        adapter.notifyDataSetChanged();
        expandAllGroup();
    }

    /**
     * 数据返回后展开列表
     */
    private void expandAllGroup() {
        // Expands groups 0 to size-1; a null list expands none.
        for (int i = 0; i < (mListGoods != null ? mListGoods.size() : 0); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 清空购物车
     */
    private void initDelAll() {
        Map map = new HashMap();
        BaseHttpUtil mBaseHttpUtil2 = new BaseHttpUtil();
        // Posts with no parameters; a successful response is only logged.
        mBaseHttpUtil2.doPost("/api/cart/clear", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object baseJson) {
                LogUtil.e("del_clear" + baseJson.toString());
            }

            @Override
            public void onFailure(int status, final String msg) {
                ToastUtils.debugShow(getContext(), msg);
                requestShoppingCartList();
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, reloading the cart and re-applying the group setup.
        requestShoppingCartList();
        init();
    }
}
