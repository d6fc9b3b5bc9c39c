/*
 * Keeps the cart as a list of shop groups, each holding goods. The selection is a separate set of
 * rec_ids, so it survives reloads and reordering. Every change to the selection or the cart ends
 * in setSettleInfo, which recounts the totals and the select-all state for the listener, and then
 * in notifyDataSetChanged, which rebinds the rows. Quantity changes and deletes touch local data
 * only after the server answers with status "true". getAdapterListener serves the screen's
 * select-all and settle controls.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.car.DingDanActivity;
import com.dorvinex.shop.view.act.car.bean.ShoppingCartBean;
import com.dorvinex.shop.view.listener.OnShoppingCartChangeListener;
import com.dorvinex.shop.view.listener.car.ShoppingCartBiz;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cart grouped by shop. Goods are selected by rec_id (one, a whole shop or all); quantity and
 * delete go to the server first; totals go out through OnShoppingCartChangeListener.onDataChange;
 * settling opens DingDanActivity with the selected rec_ids.
 */
public class MyCarExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * setList replaces this list rather than copying it; changeNumber and delete edit the goods
     * and shop lists inside it in place.
     */
    private List<ShoppingCartBean> mListGoods = new ArrayList<>();
    private final Set<String> selected = new HashSet<>();
    private OnShoppingCartChangeListener mChangeListener;
    private ImageView ivSelectAll;

    public MyCarExpandableListAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<ShoppingCartBean> list, ImageView ivSelectAll) {
        // A null list becomes an empty one, so the loops below and the count methods need no null
        // checks.
        this.mListGoods = list != null ? list : new ArrayList<ShoppingCartBean>();
        this.ivSelectAll = ivSelectAll;
        Set<String> present = new HashSet<>();
        for (ShoppingCartBean shop : mListGoods) {
            for (ShoppingCartBean.Goods g : shop.getGoods()) present.add(g.getRec_id());
        }
        // Example: with {a, b} selected and a reload holding b and c, the selection becomes {b},
        // so stale ids can't reach settling or the totals.
        selected.retainAll(present);
        // Totals are sent here, but setList doesn't call notifyDataSetChanged, so the caller must
        // refresh the list view.
        setSettleInfo();
    }

    /**
     * Set this before setList, or the totals from that load aren't reported until the next change.
     */
    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener) {
        this.mChangeListener = listener;
    }

    /** Click listener for the select-all icon and the settle button. */
    public View.OnClickListener getAdapterListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ivSelectAll) {
                    // Toggles: when every shop is fully selected the tap clears everything;
                    // otherwise it selects every goods line.
                    boolean all = !isSelectAll();
                    for (ShoppingCartBean shop : mListGoods) selectShop(shop, all);
                    setSettleInfo();
                    notifyDataSetChanged();
                } else if (v.getId() == R.id.btnSettle) {
                    // Ids are added in cart order and only for goods still in the list, so a
                    // selected id that has vanished is left out.
                    ArrayList<String> ids = new ArrayList<>();
                    for (ShoppingCartBean shop : mListGoods) {
                        for (ShoppingCartBean.Goods g : shop.getGoods()) {
                            if (selected.contains(g.getRec_id())) ids.add(g.getRec_id());
                        }
                    }
                    if (ids.isEmpty()) {
                        ToastUtils.show(mContext, "请选择要结算的商品");
                    } else {
                        DingDanActivity.actionStart(mContext, ids);
                    }
                }
            }
        };
    }

    private void selectShop(ShoppingCartBean shop, boolean select) {
        for (ShoppingCartBean.Goods g : shop.getGoods()) {
            if (select) selected.add(g.getRec_id());
            else selected.remove(g.getRec_id());
        }
    }

    private boolean isShopSelected(ShoppingCartBean shop) {
        for (ShoppingCartBean.Goods g : shop.getGoods()) {
            if (!selected.contains(g.getRec_id())) return false;
        }
        // A shop with no goods counts as not selected, so its check is always bound with false.
        return !shop.getGoods().isEmpty();
    }

    private boolean isSelectAll() {
        for (ShoppingCartBean shop : mListGoods) {
            if (!isShopSelected(shop)) return false;
        }
        // An empty cart is never all selected, so a tap on select-all with an empty cart selects
        // nothing.
        return !mListGoods.isEmpty();
    }

    /** Reports selected pieces, their money and the number of goods in the cart. */
    private void setSettleInfo() {
        // count adds the quantities of selected lines, money adds price times quantity for
        // selected lines, and num counts every line in the cart, selected or not. Example:
        // selected lines at 12.50 × 2 and 3 × 1 give count 3 and money "28.00".
        int count = 0, num = 0;
        double money = 0;
        for (ShoppingCartBean shop : mListGoods) {
            for (ShoppingCartBean.Goods g : shop.getGoods()) {
                num++;
                if (selected.contains(g.getRec_id())) {
                    int n = toInt(g.getNumber());
                    count += n;
                    try {
                        // A price that doesn't parse adds nothing to money, but its quantity still
                        // counts in count.
                        money += Double.parseDouble(g.getPrice()) * n;
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Without a listener the totals are computed and then dropped.
        if (mChangeListener != null) {
            mChangeListener.onDataChange(String.valueOf(count), String.format("%.2f", money), num);
            mChangeListener.onSelectItem(isSelectAll());
        }
    }

    /**
     * Null, blank or non-numeric text gives 0; surrounding spaces are allowed, so " 3 " gives 3.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The cart changes only after the server accepts; on any failure the list and the shown
     * quantity stay as they were.
     */
    private void changeNumber(final ShoppingCartBean.Goods g, final int number) {
        Map<String, String> map = new HashMap<>();
        map.put("id", g.getRec_id());
        map.put("number", String.valueOf(number));
        new BaseHttpUtil().doPost("/api/cart/edit", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject reader = new JSONObject(result.toString());
                    if (reader.getString("status").equals("true")) {
                        // By rec_id: a reload may have replaced the list while the request ran.
                        for (ShoppingCartBean shop : mListGoods) {
                            for (int i = 0; i < shop.getGoods().size(); i++) {
                                // The row is replaced by a new Goods with every field copied from
                                // g except the number; every line with that rec_id, in any shop,
                                // is replaced.
                                if (shop.getGoods().get(i).getRec_id().equals(g.getRec_id())) shop.getGoods().set(i, new ShoppingCartBean.Goods(g.getGoodsName(),
                                        g.getGoodsLogo(), g.getGoodsID(), g.getPrice(), g.getMkPrice(), g.getPdtDesc(), g.getProductID(), g.getRec_id(), String.valueOf(number)));
                            }
                        }
                        setSettleInfo();
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(mContext, reader.optString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.debugShow(mContext, msg);
            }
        });
    }

    /**
     * Here too the server comes first: only a "true" status removes the goods locally.
     */
    private void delete(final ShoppingCartBean.Goods g) {
        Map<String, String> map = new HashMap<>();
        map.put("id", g.getRec_id());
        new BaseHttpUtil().doPost("/api/cart/delete", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject reader = new JSONObject(result.toString());
                    if (reader.getString("status").equals("true")) {
                        // The id also leaves the selection, so it no longer counts in the totals.
                        selected.remove(g.getRec_id());
                        // Iterator.remove lets lines and shops be dropped during the loop; a shop
                        // left without goods is removed together with its header.
                        for (Iterator<ShoppingCartBean> it = mListGoods.iterator(); it.hasNext(); ) {
                            ShoppingCartBean s = it.next();
                            for (Iterator<ShoppingCartBean.Goods> gi = s.getGoods().iterator(); gi.hasNext(); ) {
                                if (gi.next().getRec_id().equals(g.getRec_id())) gi.remove();
                            }
                            if (s.getGoods().isEmpty()) it.remove();
                        }
                        setSettleInfo();
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(mContext, reader.optString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.debugShow(mContext, msg);
            }
        });
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListGoods.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getGoods().get(childPosition);
    }

    /**
     * Ids are only positions and hasStableIds is false, so the list view doesn't track items by id
     * across changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows aren't selectable as list items; their check, quantity and delete controls
        // take the taps.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_group, parent, false);
        }
        final ShoppingCartBean shop = mListGoods.get(groupPosition);
        ImageView check = (ImageView) convertView.findViewById(R.id.car_group_check);
        ((TextView) convertView.findViewById(R.id.car_group_name)).setText(shop.getMerchantName());
        // on is read at bind time and the tap inverts it; it stays current because every change
        // calls notifyDataSetChanged, which rebinds this row.
        final boolean on = isShopSelected(shop);
        ShoppingCartBiz.checkItem(on, check);
        // Listeners are set again on every bind, because convertView is reused across rows and
        // must point at this row's shop.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShop(shop, !on);
                setSettleInfo();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_child, parent, false);
        }
        final ShoppingCartBean shop = mListGoods.get(groupPosition);
        final ShoppingCartBean.Goods g = shop.getGoods().get(childPosition);
        ImageView check = (ImageView) convertView.findViewById(R.id.car_child_check);
        final boolean on = selected.contains(g.getRec_id());
        ShoppingCartBiz.checkItem(on, check);
        new BassImageUtil().ImageInitNet(mContext, g.getGoodsLogo(), (ImageView) convertView.findViewById(R.id.car_child_img));
        ((TextView) convertView.findViewById(R.id.car_child_name)).setText(g.getGoodsName());
        ((TextView) convertView.findViewById(R.id.car_child_desc)).setText(g.getPdtDesc());
        ((TextView) convertView.findViewById(R.id.car_child_price)).setText("¥" + g.getPrice());
        ((TextView) convertView.findViewById(R.id.car_child_num)).setText(g.getNumber());
        // n is the quantity at bind time; the add and reduce taps send n plus or minus one to the
        // server.
        final int n = toInt(g.getNumber());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) selected.remove(g.getRec_id());
                else selected.add(g.getRec_id());
                setSettleInfo();
                notifyDataSetChanged();
            }
        });
        convertView.findViewById(R.id.car_child_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(g, n + 1);
            }
        });
        convertView.findViewById(R.id.car_child_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reduce does nothing at quantity 1, so no request asks for fewer than one piece;
                // removing a line goes through delete.
                if (n > 1) changeNumber(g, n - 1);
            }
        });
        convertView.findViewById(R.id.car_child_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent from the listener passed to the MyDlg alert, not
                // straight from this tap.
                new MyDlg(mContext).alert("确定要删除该商品吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(g);
                    }
                }, null);
            }
        });
        return convertView;
    }
}
