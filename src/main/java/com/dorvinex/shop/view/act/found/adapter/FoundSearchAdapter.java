/*
 * Shows search results as cards in a RecyclerView, with result i at position i + 1.
 * setCnxhBeenlist replaces the results and setCnxhBeenlistMore appends to them. Neither setter
 * notifies the adapter, so the caller must request a refresh afterwards. A tap on a card's heart
 * image calls zan, which posts the flipped like state; only when the server replies with state 1
 * does it update that result's bean and redraw the row.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.found.found_bean.FoundSearchbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Search results use the same row layout as the items in FoundChildOneAdapter. Position 0 is
 * inflated from that layout but left blank (hidden), and results start at position 1.
 */
public class FoundSearchAdapter extends RecyclerView.Adapter<FoundSearchAdapter.ViewHolder> {
    /**
     * Results for positions 1 and up. setCnxhBeenlistMore appends to the list passed to
     * setCnxhBeenlist when one has been set.
     */
    private List<FoundSearchbean> cnxhBeenlist;
    private int headviewres;

    public FoundSearchAdapter(Context context) {
        this.context = context;
    }

    public void setCnxhBeenlist(List<FoundSearchbean> cnxhBeenlist) {
        this.cnxhBeenlist = cnxhBeenlist;
    }

    /**
     * Creates an empty list first when none is set. A null page throws from addAll.
     */
    public void setCnxhBeenlistMore(List<FoundSearchbean> cnxhBeenlist) {
        if (this.cnxhBeenlist == null) {
            this.cnxhBeenlist = new ArrayList<>();
        }
        this.cnxhBeenlist.addAll(cnxhBeenlist);
    }

    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position, including the blank row 0, uses the same card layout, so there is only
        // one view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_child_one_hot_item4, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position 0 is hidden, so a recycled card shows no earlier note; position p shows
        // cnxhBeenlist[p - 1].
        holder.itemView.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
        // This guard keeps row 0 from reading index -1.
        if (position != 0) {
            new BassImageUtil().ImageInitNet(context, cnxhBeenlist.get(position - 1).getImg(), holder.img1);
            new BassImageUtil().ImageInitCircular(context, cnxhBeenlist.get(position - 1).getHead_photo(), holder.img2);
            if (cnxhBeenlist.get(position - 1).getIs_zan() == 0) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_gray));}
            } else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_red));}
            }
            // Here the tap target is the heart image itself, and no tap on the card body is wired.
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zan(cnxhBeenlist.get(position - 1), position);
                }
            });
            holder.tv1.setText(cnxhBeenlist.get(position - 1).getTitle());
            // Each "<br/>" becomes "\r", the same as in the other found cards.
            holder.tv2.setText(cnxhBeenlist.get(position - 1).getDescription().replace("<br/>", "\r"));
            holder.tv3.setText(cnxhBeenlist.get(position - 1).getNick_name());
            holder.tv4.setText(cnxhBeenlist.get(position - 1).getZan());
        }
    }

    /**
     * For example, 5 results give 6 rows, and a null list gives only the blank row.
     */
    @Override
    public int getItemCount() {
        // position 0 is left empty, list items follow it
        return cnxhBeenlist == null ? 1 : cnxhBeenlist.size() + 1;
    }

    /**
     * Toggles the like. "is" is "1" when not liked and "0" when liked. Only state 1 sets the
     * sent state on the bean, stores the server's "zan" count, shows "msg" through debugShow and
     * redraws row p. Parse errors are logged and failures ignored.
     */
    private void zan(final FoundSearchbean proBean, final int p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", proBean.getId());
        map.put("mid", "0");
        // id is the result's id and mid is always "0".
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
                        String msg=jsonObject.getString("msg");
                        int z=jsonObject.getInt("zan");
                        proBean.setIs_zan("1".equals(is) ? 1 : 0);
                        proBean.setZan(z + "");
                        ToastUtils.debugShow(context,msg);
                        // p includes the blank first row, so result index 0 redraws row 1.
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
     * Looks up the seven card views once. The card has no zan_ll or ll lookup, which is why the
     * heart image itself takes the tap.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            img1 = (ImageView) itemView.findViewById(R.id.img);
            img2 = (ImageView) itemView.findViewById(R.id.img2);
            img3 = (ImageView) itemView.findViewById(R.id.img3);
        }
    }
}
