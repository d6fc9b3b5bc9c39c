/*
 * For each goods group in a shop, draws its products through a nested DingDanListGoodslistAdapter,
 * shows the quantity and price, and asks the server for a shipping quote on every bind. The first
 * quote is written back into the beans, as a shipping id for each goods id and as the shipping
 * price. It is then announced with an EventBus string event so the screen can recompute its
 * totals. A message box for each group keeps its text in a map keyed by the group bean, which
 * preserves the text when views are recycled, and also copies it into the first product's bean.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.view.act.car.bean.DingDanBean;
import com.dorvinex.shop.view.act.car.bean.KuaiDiBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DingDanListGoodsAdapter extends BaseQuickAdapter<DingDanBean.DataBeanX.CartsBean.GoodslistBean, BaseViewHolder> {
    private Context context;
    /**
     * Holds the most recent shipping response from any row; each reply overwrites it.
     */
    private KuaiDiBean kuaiDiBean;
    private DingDanBean dingDanBean;
    /**
     * Message text typed for each group. It is restored on rebind because RecyclerView reuses the
     * same EditText views for different rows.
     */
    private Map<DingDanBean.DataBeanX.CartsBean.GoodslistBean, String> liuyanTexts = new HashMap<>();


    public DingDanListGoodsAdapter(Context context, @Nullable List<DingDanBean.DataBeanX.CartsBean.GoodslistBean> data, DingDanBean dingDanBean) {
        super(R.layout.item_elv_child_dingdan, data);
        this.context = context;
        this.dingDanBean = dingDanBean;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DingDanBean.DataBeanX.CartsBean.GoodslistBean item) {
        RecyclerView rcv = helper.getView(R.id.rcv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcv.setLayoutManager(manager);
        rcv.setNestedScrollingEnabled(false);
        DingDanListGoodslistAdapter dingDanListGoodslistAdapter = new DingDanListGoodslistAdapter(context, item.getList());
        rcv.setAdapter(dingDanListGoodslistAdapter);
        final TextView kuaidi = helper.getView(R.id.kuaidi);
        // Tags the shipping view with the bean it was bound for. The asynchronous reply compares
        // against this tag to tell whether the view has since been reused for another row.
        kuaidi.setTag(R.id.kuaidi, item);
        TextView goods_num = helper.getView(R.id.goods_num);
        goods_num.setText("" + item.getNumber());
        final TextView xiaoji_price = helper.getView(R.id.xiaoji_price);
        xiaoji_price.setText("¥" + item.getPrice());

        HashMap<String, String> map = new HashMap<>();
        try {
            // If reading the city throws, for example when the address is null, the exception is
            // caught and the request is sent without cid.
            map.put("cid", dingDanBean.getData().getAddress().getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The group must hold at least one product. These lookups sit outside any try, so an empty
        // list throws out of convert.
        map.put("gid", item.getList().get(0).getGoods_id());
        map.put("num", item.getNumber() + "");
        map.put("piliang", item.getList().get(0).getPiliang().getId());

        BaseHttpUtil httpUtil = new BaseHttpUtil();
        httpUtil.doPost("/api/order/getShipping", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String data1 = o.toString();

                try {
                    Gson gson = new Gson();
                    kuaiDiBean = gson.fromJson(data1, KuaiDiBean.class);
                    try {
                        for (int i = 0; i < item.getList().size(); i++) {
                            HashMap<String, String> map1 = new HashMap<>();
                            // Every product in the group gets the shipping id of the first option
                            // returned, keyed by that product's own goods id.
                            map1.put(item.getList().get(i).getGoods_id(), kuaiDiBean.getData().get(0).getShipping_id());
                            item.getList().get(i).setGid_sid(map1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean current = kuaidi.getTag(R.id.kuaidi) == item;
                    if (current) {
                        kuaidi.setText(kuaiDiBean.getData().get(0).getName() + " : ¥" + kuaiDiBean.getData().get(0).getTotal_price());
                    }
                    // The subtotal is the shipping price plus the group price, each falling back
                    // to 0.00 when it cannot be parsed. For example, price "12.5" with shipping
                    // "8" shows "¥20.50".
                    double kdprice = 0.00;
                    try {
                        kdprice = Double.valueOf(kuaiDiBean.getData().get(0).getTotal_price());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double price = 0.00;
                    try {
                        price = Double.valueOf(item.getPrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DecimalFormat df = new DecimalFormat("0.00");

                    if (current) {
                        xiaoji_price.setText("¥" + df.format(kdprice + price));
                    }
                    // Written even when the view no longer shows this group, so totals computed
                    // from the beans still include it.
                    item.setKuaidiprice(kuaiDiBean.getData().get(0).getTotal_price());
                    // Listeners receive only this plain string and must read the prices back from
                    // the beans.
                    EventBus.getDefault().post("dingdanactivitykuaidi");
                    kuaiDiBean.getData().get(0).getShipping_id();
                } catch (Exception e) {

                    // An exception at any step, such as an empty list of quotes, is caught and
                    // printed, and every step after it is skipped, including the event.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        try {
            final EditText liuyan = helper.getView(R.id.liuyan);
            // The previous watcher belonged to whichever group this view showed before. Removing
            // it before setText stops the restored text from being saved under that old group.
            TextWatcher oldWatcher = (TextWatcher) liuyan.getTag(R.id.liuyan);
            if (oldWatcher != null) {
                liuyan.removeTextChangedListener(oldWatcher);
            }
            String saved = liuyanTexts.get(item);
            liuyan.setText(saved == null ? "" : saved);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the text in the map for restoring, and also in the first product's
                    // gid_word map, keyed by its goods id.
                    liuyanTexts.put(item, s.toString());
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put(item.getList().get(0).getGoods_id(), s.toString());
                    item.getList().get(0).setGid_word(stringMap);
                }
            };
            liuyan.addTextChangedListener(watcher);
            liuyan.setTag(R.id.liuyan, watcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
