/*
 * Shows a list of FoundChildOneProBean entries as cards, each with a network image, a round
 * avatar, title, description, nickname, like count and a heart icon. onBindViewHolder fills a card
 * from the bean at the same index. A tap on the like area calls zan, which posts the flipped like
 * state; only after the server answers with state 1 does it write the server's values back into
 * that same bean and redraw the row. A tap on the card body goes to the listener given to the
 * constructor, when one was given. The list is kept by reference, so the caller and this adapter
 * share it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.found.OnItemClickLinsenter;
import com.dorvinex.shop.view.act.found.found_bean.FoundChildOneProBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FoundChildInAdapter extends RecyclerView.Adapter<FoundChildInAdapter.Holder> {
    /**
     * Read by index on every bind; getItemCount treats null as zero rows.
     */
    private List<FoundChildOneProBean> proBeen;
    private Context context;

    public FoundChildInAdapter(Context context, List<FoundChildOneProBean> proBeen, OnItemClickLinsenter<FoundChildOneProBean> proLinsenter) {
        this.proBeen = proBeen;
        this.context=context;
        this.proLinsenter=proLinsenter;
    }

    /**
     * May be null, and then card-body taps are not wired in onBindViewHolder.
     */
    private OnItemClickLinsenter<FoundChildOneProBean> proLinsenter;
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the card itself while still
        // using the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_child_one_hot_item2, parent, false);
        Holder viewHolder = new Holder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        new BassImageUtil().ImageInitNet(context, proBeen.get(position).getImg(),  holder.img1);
        new BassImageUtil().ImageInitCircular(context,proBeen.get(position).getHead_photo(),holder.img2);
        // Is_zan 0 means not liked and shows the gray heart; any other value shows the red one.
        // setBackground needs API 16 (JELLY_BEAN), so on older systems the icon keeps whatever
        // background it had.
        if(proBeen.get(position).getIs_zan()==0){
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                holder.img3.setBackground(ContextCompat.getDrawable(context,R.mipmap.zan_xin_gray));
            }
        }else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                holder.img3.setBackground(ContextCompat.getDrawable(context,R.mipmap.zan_xin_red));
            }
        }
        // The listener captures the position from this bind and is set again on every bind, so a
        // recycled holder acts on the item it now shows.
        holder.zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan(proBeen.get(position),position);
            }
        });
        holder.tv1.setText(proBeen.get(position).getTitle());
        // Each "<br/>" in the server text is replaced with "\r", e.g. "a<br/>b" becomes "a\rb".
        holder.tv2.setText(proBeen.get(position).getDescription().replace("<br/>", "\r"));
        holder.tv3.setText(proBeen.get(position).getNick_name());
        // The like count is held as a String, which matches setZan(z + "") in zan.
        holder.tv4.setText(proBeen.get(position).getZan());
        if(proLinsenter!=null){
            holder. ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proLinsenter.click(proBeen.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called.
        return proBeen!=null?proBeen.size():0;
    }
    /**
     * Sends the opposite of the current state: Is_zan 0 sends is=1, and any other value sends
     * is=0. id is the bean's id and mid is always "0". Nothing changes locally before the callback
     * runs.
     */
    private void zan(final FoundChildOneProBean proBean, final int p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", proBean.getId());
        map.put("mid", "0");
        final String is = proBean.getIs_zan() == 0 ? "1" : "0";
        map.put("is", is);
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Bad JSON or a missing field throws into the catch, which leaves the bean
                // unchanged.
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    if (state == 1) {
                        String msg=jsonObject.getString("msg");
                        int z=jsonObject.getInt("zan");
                        // The bean takes the sent state only after the server answers with state 1.
                        // For example, Is_zan 0 sends "is"=1 and becomes 1, and the count is replaced
                        // by the server's "zan" value instead of being counted locally.
                        proBean.setIs_zan("1".equals(is) ? 1 : 0);
                        proBean.setZan(z + "");
                        ToastUtils.debugShow(context,msg);
                        // Rebinds only row p, so its heart and count are read again from the
                        // updated bean.
                        notifyItemChanged(p);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            // Failures are ignored, so the icon and count stay as they were.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
    /**
     * Each view is looked up once when the card is created, and later binds reuse these fields.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private LinearLayout ll;
        private LinearLayout zan_ll;

        public Holder(View itemView) {
            super(itemView);
            tv1=(TextView) itemView.findViewById(R.id.tv1);
            tv2=(TextView) itemView.findViewById(R.id.tv2);
            tv3=(TextView) itemView.findViewById(R.id.tv3);
            tv4=(TextView) itemView.findViewById(R.id.tv4);
            img1=(ImageView)itemView.findViewById(R.id.img);
            img2=(ImageView)itemView.findViewById(R.id.img2);
            img3=(ImageView)itemView.findViewById(R.id.img3);
            ll=(LinearLayout)itemView.findViewById(R.id.ll);
            zan_ll=(LinearLayout)itemView.findViewById(R.id.zan_ll);
        }
    }
}
