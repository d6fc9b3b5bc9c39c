/*
 * Drives a product preview RecyclerView that ends in a footer row showing load-more state. The row
 * count is the data size plus one, and the last position is always the footer. Binding the row
 * eight places from the end sends the ordered broadcast "yulan_shangla" to ask for the next page.
 * Each product row shows the name, which may be prefixed with an inline image, then a price or an
 * agent count depending on stored preferences, the shop name and the product image. It also
 * requests stock for its goods id, and tags the ImageView so that a reply arriving for a recycled
 * view is dropped. onAttachedToRecyclerView makes the footer span the full grid width.
 */
package com.dorvinex.shop.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.bean.KuCunBean;
import com.dorvinex.shop.model.shouye_yulan_info;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.view.listener.MyItemClickListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class Home_Yulan_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MyItemClickListener mItemClickListener;
    /**
     * The three footer states that setLoadState accepts and the footer binding switches on.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private final int TYPE_ITEM = 1;// 普通Item View
    private final int TYPE_FOOTER = 2;// 底部FootView
    /**
     * Null until setDatas runs; a null list gives zero rows, with no footer either.
     */
    public List<shouye_yulan_info.DataBean.ListBean> datas = null;
    /**
     * Captured when the first holder is created and reused by binding and by the ImageGetter.
     */
    private Context context;
    /**
     * Holds 0 until setDatas runs. Inflating a 0 resource id throws, so setDatas must come before
     * any item holder is created.
     */
    private int shangpin_item;
    // 上拉加载更多状态-默认为2
    private int loadState = 2;


    public Home_Yulan_Adapter() {

    }

    public void setDatas(List<shouye_yulan_info.DataBean.ListBean> datas, int p) {

        // p == 2 selects shangpin_item; any other value selects shangpin_item2. The choice only
        // reaches holders created afterwards.
        if (p == 2) {
            shangpin_item = R.layout.shangpin_item;
        } else {
            shangpin_item = R.layout.shangpin_item2;
        }
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            // With 10 data items the count is 11, so position 10 is the footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        RecyclerView.ViewHolder holder = null;
        if (i == TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(shangpin_item, null, false);
            holder = new RecyclerViewHolder(v, this.mItemClickListener);
        } else if (i == TYPE_FOOTER) {
            // 最后一个item设置为footerView
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.layout_refresh_footer, null, false);
            holder = new footViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // With 20 items the count is 21, so binding position 13 fires the broadcast. It fires
        // again whenever that position is rebound, and it never fires when the count is below 8,
        // because the target index is then negative.
        if (position == getItemCount() - 8) {
            Intent intent = new Intent();
            intent.setAction("yulan_shangla");
            viewHolder.itemView.getContext().sendOrderedBroadcast(intent, null);
        }
        if (viewHolder instanceof RecyclerViewHolder) {
            RecyclerViewHolder myViewHolder = (RecyclerViewHolder) viewHolder;
            String priceText = "";
            String price = "";
            try {
                // The price is only filled when the preference domain12 is non-empty. Otherwise
                // price stays "" and the price text below ends up empty.
                String domain12 = AppPreferences.getString(context, "domain12", "");
                if (!StringUtils.isEmpty(domain12)) {
                    price = datas.get(position).getDaili().getPrice();//对应开店价格
                    priceText = "¥" + price;
                }
            } catch (Exception e) {

            }


            // The ImageGetter below parses this src with Integer.parseInt and loads it as a
            // drawable resource, so the prefix only appears on the is_word "1" path.
            String dd = "<img src='2130903207'>" + datas.get(position).getGoods_name();
            try {
                if (StringUtils.isEmpty(datas.get(position).getIs_word())) {
                    myViewHolder.shangpin_name.setText(datas.get(position).getGoods_name());
                } else {
                    String is_word = datas.get(position).getIs_word();
                    if (is_word.equals("1")) {
                        myViewHolder.shangpin_name.setText(Html.fromHtml(dd, new Html.ImageGetter() {

                            @Override
                            public Drawable getDrawable(String source) {
                                int parseInt = Integer.parseInt(source);
                                Drawable drawable = ContextCompat.getDrawable(context, parseInt);
                                // A drawable's bounds start empty, so without this call the inline
                                // image would take no space and draw nothing.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                return drawable;
                            }
                        }, null));
                    } else {
                        myViewHolder.shangpin_name.setText(datas.get(position).getGoods_name());
                    }
                }
            } catch (Exception e) {
                // Any failure while building the name, such as an unparseable src or a missing
                // drawable, falls back to the plain goods name.
                myViewHolder.shangpin_name.setText(datas.get(position).getGoods_name());
            }


            String anname = datas.get(position).getDaili().getAnname();
            // A stored shenfen12 of "1" switches the row to the agent count and blanks the price;
            // the default "0" shows the price and the anname text.
            String shang= AppPreferences.getString(context,"shenfen12","0");
            if (shang.equals("1")){
                String num = datas.get(position).getDaili().getDailinum() + "";
                myViewHolder.shangoin_jiage.setText("");
                myViewHolder.kaidian.setText("有"+num+"人代理");
            }else {
                //对应开店价格
                if (price == null || price.equals("0") || price.equals("null")) {
                    myViewHolder.shangoin_jiage.setText("");
                } else {
                    // For example, price "59.00" becomes "¥59". The replacement removes every
                    // ".00" occurrence, so "12.50" stays "¥12.50".
                    myViewHolder.shangoin_jiage.setText(priceText.replace(".00", ""));
                }
                myViewHolder.kaidian.setText(anname);
            }



            // 如果店名为空
            if (StringUtils.isEmpty(datas.get(position).getShopname())) {
                myViewHolder.shangpin_dianming.setVisibility(View.INVISIBLE);// 隐藏控件
            } else {
                // 有内容时显示
                myViewHolder.shangpin_dianming.setVisibility(View.VISIBLE);
                // A shop name that is the literal text "null" is hidden again, although the text
                // is still set.
                if (datas.get(position).getShopname().equals("null")){
                    myViewHolder.shangpin_dianming.setVisibility(View.INVISIBLE);// 隐藏控件
                }
                myViewHolder.shangpin_dianming.setText(datas.get(position).getShopname() + "");
            }
            new BassImageUtil().ImageInitNet(BaseApp.getContext(),datas.get(position).getGoods_img(),myViewHolder.shangpin_img);

            // 判断库存
            getKuCun(datas.get(position).getGoods_id(), myViewHolder.shangpin_yulan_img_kc);


        } else if (viewHolder instanceof footViewHolder) {
            footViewHolder footViewHolder = (footViewHolder) viewHolder;
            // A loadState outside 1 to 3 leaves the footer views as they were.
            switch (loadState) {
                case LOADING: // 正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE: // 加载完成
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // 加载到底
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Only states 1 and 3 trigger a footer rebind. Setting state 2 takes effect the next time
        // the footer is bound for another reason.
        if (this.loadState != LOADING_COMPLETE) {
            // getItemCount() - 1 is the footer position, because the footer is always last.
            this.notifyItemRangeChanged(getItemCount() - 1, 1);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return datas == null ? 0 : datas.size() + 1;
    }


    //请求商品库存
    private void getKuCun(String gid, ImageView img) {

        // The goods id is stored on the view so the reply can check that the view still belongs to
        // this product.
        img.setTag(R.id.shangpin_yulan_img_kc, gid);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("gid", gid);
        new BaseHttpUtil().doPost(Constants.GetKuCun, map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                Object tag = img.getTag(R.id.shangpin_yulan_img_kc);
                // Handles a null gid as well. If the holder was recycled for another product in
                // the meantime, the tag no longer matches and the reply is ignored.
                if (gid == null ? tag != null : !gid.equals(tag)) {
                    return;
                }
                String string = result.toString();
                try {
                    Gson gson = new Gson();
                    KuCunBean kuCun = gson.fromJson(string.toString(), KuCunBean.class);
                    // Status "1" hides the stock marker, and any other status shows it. Parse
                    // errors and request failures leave its visibility unchanged.
                    if (kuCun.getStatus().equals("1")) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }




    /**
     * The listener is copied in at creation, so setOnItemClickListener only affects holders
     * created after it is called.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;

        public TextView shangpin_name;
        public TextView shangoin_jiage;
        public TextView shangpin_dianming;
        public ImageView shangpin_img;
        public TextView kaidian;
        public ImageView shangpin_yulan_img_kc;


        public RecyclerViewHolder(View v, MyItemClickListener listener) {
            super(v);
            this.mListener = listener;
            shangpin_name = (TextView) v.findViewById(R.id.shangpin_yulan_name);
            shangoin_jiage = (TextView) v.findViewById(R.id.shangpin_yulan_money);
            shangpin_dianming = (TextView) v.findViewById(R.id.shangpin_yulan_dianpu_name);
            kaidian = (TextView) v.findViewById(R.id.kaidian);
            shangpin_img = (ImageView) v.findViewById(R.id.shangpin_yulan_img);
            shangpin_yulan_img_kc = (ImageView) v.findViewById(R.id.shangpin_yulan_img_kc);


            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the holder's position, which the listener can use as an index into
                // datas.
                mListener.onItemClick(v, getPosition());

            }
        }
    }

    // footViewHolder
    private class footViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        LinearLayout llEnd;
        TextView tvLoading;

        /**
         * The three views are toggled by onBindViewHolder according to loadState.
         */
        footViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof MyGridLayoutManager) {
            final MyGridLayoutManager gridManager = (MyGridLayoutManager) manager;
            // A single-column grid already gives every row full width, so no lookup is installed.
            if (gridManager.getSpanCount() == 1) return;

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the footer takes both columns and each product takes
                    // one.
                    return getItemViewType(position) == TYPE_FOOTER
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


}
