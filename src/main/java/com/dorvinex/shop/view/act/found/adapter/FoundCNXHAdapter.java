/*
 * Feeds a RecyclerView with a header row whose layout the caller supplies, followed by one card
 * per FoundCNXHBean showing an image, author avatar, title, description, author name and like
 * count. Position 0 is the header and gets no binding, so a card's list index is its position
 * minus one. Data comes in through setCnxhBeenlist or setCnxhBeenlistMore, and neither notifies
 * the adapter. Card taps go to the optional OnItemClickLinsenter, and like taps go to the server
 * through zan, which updates the bean and rebinds that row once the server confirms.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FoundCNXHAdapter extends RecyclerView.Adapter<FoundCNXHAdapter.ViewHolder>{
    private List<FoundCNXHBean> cnxhBeenlist;
    private Context context;
    private final int HeaderView=0;
    private final int ItemView=1;
    /**
     * Layout resource inflated for the header. It must be set before the first header holder is
     * created.
     */
    private int headviewres;
    /**
     * Card tap callback. It is read at bind time, so rows bound before it is set get no card click
     * listener until they are bound again.
     */
    private OnItemClickLinsenter<FoundCNXHBean> cnxhLinsenter;

    public FoundCNXHAdapter(Context context) {
        this.context=context;
    }

    public int getHeadviewres() {
        return headviewres;
    }

    public void setHeadviewres(@LayoutRes int headviewres) {
        this.headviewres = headviewres;
    }
    /**
     * Replaces the list. The caller must notify the adapter for the change to show.
     */
    public void setCnxhBeenlist(List<FoundCNXHBean> cnxhBeenlist) {
        this.cnxhBeenlist = cnxhBeenlist;
    }
    /**
     * Appends a page after the current items. Because of the header, an item at list index i sits
     * at adapter position i+1. A null argument makes addAll throw.
     */
    public void setCnxhBeenlistMore(List<FoundCNXHBean> cnxhBeenlist) {
        if(this.cnxhBeenlist==null){
            this.cnxhBeenlist=new ArrayList<>();
        }
       this.cnxhBeenlist.addAll(cnxhBeenlist);
    }

    public void setCnxhLinsenter(OnItemClickLinsenter<FoundCNXHBean> cnxhLinsenter) {
        this.cnxhLinsenter = cnxhLinsenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case HeaderView:
                view = LayoutInflater.from(parent.getContext()).inflate(getHeadviewres(), parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            case ItemView:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_child_one_hot_item4, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(FoundCNXHAdapter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (position == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(FoundCNXHAdapter.ViewHolder holder, int position) {
        // Only card rows are bound, and the header keeps whatever its layout inflated. For
        // example, adapter position 2 reads list index 1.
        if(position!=HeaderView){
            new BassImageUtil().ImageInitNet(context,cnxhBeenlist.get(position-1).getImg(),holder.img1);
            new BassImageUtil().ImageInitCircular(context,cnxhBeenlist.get(position-1).getHead_photo(),holder.img2);
            if(cnxhBeenlist.get(position-1).getIs_zan()==0){
                // setBackground exists only from API 16, so on older devices the like icon is left
                // as it was.
                if (Build.VERSION.SDK_INT >= 16)
                    holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_gray));
            }else{
                if (Build.VERSION.SDK_INT >= 16)
                    holder.img3.setBackground(ContextCompat.getDrawable(context, R.mipmap.zan_xin_red));
            }
            holder.zan_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked bean and position are taken from the bind-time position, and zan
                    // uses that position to rebind only this row.
                    zan(cnxhBeenlist.get(position-1),position);
                }
            });
             holder.tv1.setText(cnxhBeenlist.get(position-1).getTitle());
             // Line-break tags in the description are replaced with carriage returns for display.
             holder.tv2.setText(cnxhBeenlist.get(position-1).getDescription().replace("<br/>","\r"));
             holder.tv3.setText(cnxhBeenlist.get(position-1).getNick_name());
             holder.tv4.setText(cnxhBeenlist.get(position-1).getZan());
             if(cnxhLinsenter!=null){
                 holder.ll.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         cnxhLinsenter.click(cnxhBeenlist.get(position-1));
                     }
                 });
             }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0), and every other position is a card row.
        int  i=ItemView;
        if(position==0){
            i=0;
        }
        return i;
    }

    @Override
    public int getItemCount() {
        // one header row plus one row per item
        return cnxhBeenlist==null?1:cnxhBeenlist.size()+1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv1, tv2,tv3,tv4;
        private ImageView img1,img2,img3;
        private LinearLayout ll,zan_ll;

        /**
         * Header holders look up no views, since onBindViewHolder never touches the header.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType){
                case ItemView:
                    tv1=itemView.findViewById(R.id.tv1);
                    tv2=itemView.findViewById(R.id.tv2);
                    tv3=itemView.findViewById(R.id.tv3);
                    tv4=itemView.findViewById(R.id.tv4);
                    img1=itemView.findViewById(R.id.img);
                    img2=itemView.findViewById(R.id.img2);
                    img3=itemView.findViewById(R.id.img3);
                    ll=itemView.findViewById(R.id.ll);
                    zan_ll=itemView.findViewById(R.id.zan_ll);
                    break;
            }
        }
    }

    /**
     * 点赞
     */
    private void zan(FoundCNXHBean proBean,int p) {
        HashMap<String,String> map=new HashMap<>();
        map.put("id",proBean.getId());
        map.put("mid","0");
        // Sends the opposite of the current like state: is_zan 0 sends is=1, otherwise is=0.
        final String is=proBean.getIs_zan()==0?"1":"0";
        map.put("is",is);//1点赞,0取消点赞
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s= result.toString();
                try {
                    JSONObject jsonObject= new JSONObject(s);
                    int state=jsonObject.getInt("state");
                    if(state==1){
                        // Other states, parse errors and onFailure leave the bean untouched. On
                        // success the server's count replaces the local one, so a reply with zan 8
                        // stores "8", and only row p is rebound.
                        int z=jsonObject.getInt("zan");
                        // Sets the state sent in the request only after the server confirms, so the
                        // next request sends the right "is" value.
                        proBean.setIs_zan("1".equals(is)?1:0);
                        proBean.setZan(z+"");
                        notifyItemChanged(p);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }
            @Override
            public void onFailure(int reason, String breason) {
            }
        });
    }
}
