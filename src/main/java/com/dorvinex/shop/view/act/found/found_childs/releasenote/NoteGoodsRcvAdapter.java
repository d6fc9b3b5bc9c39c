/*
 * Shows the selected goods as cards, followed by one add tile, with no more than nine rows in
 * total. Positions below the list size show a card with a thumbnail, a name and a ¥ price; the
 * position after the last good shows only the add image. Taps on the add image and on the delete
 * icon both go to the OnItemClickListener with the holder's position, and the listener tells them
 * apart by the view it receives.
 */
package com.dorvinex.shop.view.act.found.found_childs.releasenote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.found.found_bean.SearchBean;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.rcvlistener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoteGoodsRcvAdapter extends RecyclerView.Adapter<NoteGoodsRcvAdapter.Holder> {
    List<SearchBean> goodsBeanList ;
    private  Context mContext;
    private OnItemClickListener mClickListener;

    /**
     * Copies the given items into the adapter's own list, so later changes to the argument do not
     * affect it; a null argument is ignored. Nothing is notified here, so the caller must refresh
     * the adapter for the change to appear.
     */
    public void setGoodsBeanList(List<SearchBean> goodsBeanList) {
        if(this.goodsBeanList!=null&&goodsBeanList!=null){
            this.goodsBeanList.clear();
            this.goodsBeanList.addAll(goodsBeanList);
        }
    }

    public NoteGoodsRcvAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        // Starting with an empty list gives setGoodsBeanList a list to copy into.
        goodsBeanList =new ArrayList<>();
        mClickListener = listener;
    }
    @Override
    public NoteGoodsRcvAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.note_goods_item,parent,false);
        Holder holder = new Holder(view,mClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The index equal to the list size is the add tile, which hides the card and shows only
        // img_view2.
        if(position<goodsBeanList.size()){
            holder.note_goods_item_ll.setVisibility(View.VISIBLE);
            holder.img_view2.setVisibility(View.GONE);
            new BassImageUtil().ImageInitNet(mContext,goodsBeanList.get(position).getGoods_thumb(),holder.imageView);
            holder.textView.setText(goodsBeanList.get(position).getGoods_name());
            holder.textView2.setText("¥"+goodsBeanList.get(position).getActivity_price());
        }else {
            holder.note_goods_item_ll.setVisibility(View.GONE);
            holder.img_view2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the add tile, and a null list gives just that tile. With 8
        // goods the count is 9; with 9 goods, 10 exceeds 9, so the count drops to 9 and the add
        // tile disappears.
        int num=(goodsBeanList==null)?1:(goodsBeanList.size()+1);
        return num>9?goodsBeanList.size():num;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView imageView,img_view2,delete_img;

        private TextView textView,textView2;
        private LinearLayout note_goods_item_ll;

        private OnItemClickListener itemClickListener;
        public Holder(View itemView, OnItemClickListener listener) {
            super(itemView);
            itemClickListener = listener;
            imageView= (ImageView) itemView.findViewById(R.id.img_view);
            img_view2= (ImageView) itemView.findViewById(R.id.img_view2);
            delete_img= (ImageView) itemView.findViewById(R.id.delete_img);
            textView=(TextView)itemView.findViewById(R.id.textView);
            textView2=(TextView)itemView.findViewById(R.id.textView2);
            note_goods_item_ll=(LinearLayout)itemView.findViewById(R.id.note_goods_item_ll);
            // Only the add image and the delete icon receive clicks; the rest of the card does not
            // respond to taps.
            img_view2.setOnClickListener(this);
            delete_img.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the tapped view so the listener can tell whether the add image or the delete
            // icon was pressed.
            itemClickListener.onItemClick(view, getPosition());
        }
    }
}
