/*
 * Feeds a RecyclerView whose position 0 is a header card for one FoundChildOneHotBean and whose
 * other positions are FoundCNXHBean cards, so list item i sits at position i + 1. The header also
 * holds a horizontal inner RecyclerView, and each header bind gives it a new FoundChildInAdapter
 * over proBeen. Data and the three click listeners arrive through setters that do not notify the
 * adapter, so the caller must request a refresh after using them. Each card's like area calls one
 * of two zan overloads; these post the flipped state and update the bean and the row only on
 * server state 1. In a StaggeredGridLayoutManager the header spans all columns.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.OnItemClickLinsenter;
import com.dorvinex.shop.view.act.found.found_bean.FoundCNXHBean;
import com.dorvinex.shop.view.act.found.found_bean.FoundChildOneHotBean;
import com.dorvinex.shop.view.act.found.found_bean.FoundChildOneProBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FoundChildOneAdapter extends RecyclerView.Adapter<FoundChildOneAdapter.ViewHolder> {
    /**
     * List items for positions 1 and up. setCnxhBeenlist replaces this list, and
     * setCnxhBeenlistMore appends to it.
     */
    private List<FoundCNXHBean> cnxhBeenlist;
    /**
     * Header data. While it is null the header row is created but none of its views is filled.
     */
    private FoundChildOneHotBean hotBean;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and in the
     * ViewHolder constructor.
     */
    private final int HeaderView = 0;
    private final int ItemView = 1;
    private Context context;

    public FoundChildOneAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself. Passing null makes getItemCount report only the header.
     */
    public void setCnxhBeenlist(List<FoundCNXHBean> cnxhBeenlist) {
        this.cnxhBeenlist = cnxhBeenlist;
    }

    /**
     * Appends a page. If no list is set yet, an empty ArrayList is created first; otherwise the
     * list passed earlier to setCnxhBeenlist grows in place. A null page throws from addAll.
     */
    public void setCnxhBeenlistMore(List<FoundCNXHBean> cnxhBeenlist) {
        if (this.cnxhBeenlist == null) {
            this.cnxhBeenlist = new ArrayList<>();
        }
        this.cnxhBeenlist.addAll(cnxhBeenlist);
    }

    /**
     * These listeners are optional, and each one is checked for null before a click is wired to
     * it: here for hot and cnxh, inside FoundChildInAdapter for pro.
     */
    private OnItemClickLinsenter<FoundCNXHBean> cnxhLinsenter;
    private OnItemClickLinsenter<FoundChildOneHotBean> hotLinsenter;
    private OnItemClickLinsenter<FoundChildOneProBean> proLinsenter;

    public void setCnxhLinsenter(OnItemClickLinsenter<FoundCNXHBean> cnxhLinsenter) {
        this.cnxhLinsenter = cnxhLinsenter;
    }

    public void setHotLinsenter(OnItemClickLinsenter<FoundChildOneHotBean> hotLinsenter) {
        this.hotLinsenter = hotLinsenter;
    }

    public void setProLinsenter(OnItemClickLinsenter<FoundChildOneProBean> proLinsenter) {
        this.proLinsenter = proLinsenter;
    }

    /**
     * Data for the header's horizontal row. It is bound inside the header branch, so it shows only
     * when hotBean is also set.
     */
    public void setProBeen(List<FoundChildOneProBean> proBeen) {
        this.proBeen = proBeen;
    }

    private List<FoundChildOneProBean> proBeen;

    public void setHotBean(FoundChildOneHotBean hotBean) {
        this.hotBean = hotBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null only for a viewType other than 0 or 1, and getItemViewType returns just
        // those two.
        ViewHolder viewHolder = null;
        switch (viewType) {
            case HeaderView:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_child_one_headview_layout, parent, false);
                viewHolder = new ViewHolder(header, viewType);
                break;
            case ItemView:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_child_one_hot_item4, parent, false);
                viewHolder = new ViewHolder(view, viewType);

                break;
        }
        return viewHolder;

    }


    /**
     * Runs each time a row is attached. For position 0 under a StaggeredGridLayoutManager the
     * header is marked full span so that it stretches across every column instead of filling one.
     * Under other layout managers the params have another type and nothing changes.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int index = holder.getLayoutPosition();
        if (index == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams newLp = (StaggeredGridLayoutManager.LayoutParams) lp;
                newLp.setFullSpan(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position 0 is the header. Any other position p shows cnxhBeenlist[p - 1], e.g. position
        // 3 shows index 2.
        if (position == 0) {
            if (hotBean != null) {
                new BassImageUtil().ImageInitNet(context, hotBean.getImg(), holder.img1);
                new BassImageUtil().ImageInitCircular(context, hotBean.getHead_photo(), holder.img2);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    if (hotBean.getIs_zan() == 0) {
                        holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_gray));

                    } else {
                        holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_red));
                    }
                }

                holder.zan_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan(hotBean);
                    }
                });
                holder.tv1.setText(hotBean.getTitle());
                holder.tv2.setText(hotBean.getDescription().replace("<br/>", "\r"));
                holder.tv3.setText(hotBean.getNick_name());
                holder.tv4.setText(hotBean.getZan());
                // A fresh inner adapter and horizontal layout manager are created on each header
                // bind, so a rebind after notifyItemChanged(0) shows the current proBeen contents.
                if (proBeen != null) {
                    FoundChildInAdapter inAdapter = new FoundChildInAdapter(context, proBeen, proLinsenter);
                    LinearLayoutManager proLm = new LinearLayoutManager(context);
                    proLm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.prorcv.setLayoutManager(proLm);
                    holder.prorcv.setAdapter(inAdapter);
                    // The header card tap is wired only when proBeen is non-null and a hot
                    // listener has been set.
                    if (hotLinsenter!=null){
                    holder.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hotLinsenter.click(hotBean);
                        }
                    });}
                }
            }
        } else {
            // With a null list getItemCount returns 1, so positions other than 0 are bound only
            // once a list exists.
            if (cnxhBeenlist != null) {
                // List cards load their image through ImageInitNet300X, while the header uses
                // ImageInitNet.
                new BassImageUtil().ImageInitNet300X(context, cnxhBeenlist.get(position - 1).getImg(), holder.img1);
                new BassImageUtil().ImageInitCircular(context, cnxhBeenlist.get(position - 1).getHead_photo(), holder.img2);
                if (cnxhBeenlist.get(position - 1).getIs_zan() == 0) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_gray));}
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_red));}
                }
                holder.zan_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan(cnxhBeenlist.get(position - 1), position);
                    }
                });
                holder.tv1.setText(cnxhBeenlist.get(position - 1).getTitle());
                holder.tv2.setText(cnxhBeenlist.get(position - 1).getDescription().replace("<br/>", "\r"));
                holder.tv3.setText(cnxhBeenlist.get(position - 1).getNick_name());
                holder.tv4.setText(cnxhBeenlist.get(position - 1).getZan());
                if (cnxhLinsenter != null) {
                    holder.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cnxhLinsenter.click(cnxhBeenlist.get(position - 1));
                        }
                    });
                }
            }
        }
    }

    /**
     * The type depends only on the position: 0 gives the header, and every later position gives a
     * list card.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HeaderView;
        } else {
            return ItemView;
        }
    }

    /**
     * A null list still gives one row for the header; for example, 10 items give 11 rows.
     */
    @Override
    public int getItemCount() {
        // the header takes position 0, list items follow it
        return cnxhBeenlist == null ? 1 : cnxhBeenlist.size() + 1;
    }

    /**
     * Like toggle for the header item. "is" is "1" when not liked and "0" when liked. On state 1
     * the bean takes the sent state and the server's "zan" count, and position 0 is redrawn.
     * Errors are only logged and failures ignored.
     */
    private void zan(final FoundChildOneHotBean hotBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", hotBean.getId());
        map.put("mid", "0");
        final String is = hotBean.getIs_zan() == 0 ? "1" : "0";
        map.put("is", is);
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    if (state == 1) {
                        // "zan" is read before the bean is touched, so a response without it
                        // throws into the catch and the bean keeps its old state.
                        int z = jsonObject.getInt("zan");
                        hotBean.setIs_zan("1".equals(is) ? 1 : 0);
                        hotBean.setZan(z + "");
                        // Rebinding position 0 also rebuilds the inner product row from proBeen.
                        notifyItemChanged(0);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Like toggle for a list item. p is the adapter position, which already includes the header
     * offset, so notifyItemChanged(p) redraws that row directly. The bean takes the sent state only after the
     * server confirms with state 1.
     */
    private void zan(final FoundCNXHBean proBean, final int p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", proBean.getId());
        map.put("mid", "0");
        final String is = proBean.getIs_zan() == 0 ? "1" : "0";
        map.put("is", is);
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    if (state == 1) {
                        // As in the header overload, a missing "zan" throws before any change is
                        // made to the bean.
                        int z = jsonObject.getInt("zan");
                        proBean.setIs_zan("1".equals(is) ? 1 : 0);
                        proBean.setZan(z + "");
                        notifyItemChanged(p);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * A single holder class serves both view types, and the type passed in decides which views are
     * looked up. Only the header case finds prorcv, so prorcv stays null in list-card holders;
     * onBindViewHolder reads it only at position 0.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private RecyclerView prorcv;
        private LinearLayout ll;
        private LinearLayout zan_ll;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case HeaderView:
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);
                    img1 = (ImageView) itemView.findViewById(R.id.img);
                    img2 = (ImageView) itemView.findViewById(R.id.img2);
                    img3 = (ImageView) itemView.findViewById(R.id.img3);
                    prorcv = (RecyclerView) itemView.findViewById(R.id.prorcv);
                    ll = (LinearLayout) itemView.findViewById(R.id.ll);
                    zan_ll = (LinearLayout) itemView.findViewById(R.id.zan_ll);
                    break;
                case ItemView:
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);
                    img1 = (ImageView) itemView.findViewById(R.id.img);
                    img2 = (ImageView) itemView.findViewById(R.id.img2);
                    img3 = (ImageView) itemView.findViewById(R.id.img3);
                    ll = (LinearLayout) itemView.findViewById(R.id.ll);
                    zan_ll = (LinearLayout) itemView.findViewById(R.id.zan_ll);
                    break;
            }

        }
    }
}
