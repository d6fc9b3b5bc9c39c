/*
 * Shows shops from a JSONArray, each row holding the shopname text and the logo image from the
 * jiaose layout. Row taps are forwarded to MyItemClickListener with the holder's position. The
 * listener is passed into each ViewHolder when it is created, so setOnItemClickListener must be
 * called before rows are created.
 */
package com.dorvinex.shop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.listener.MyItemClickListener;

import org.json.JSONArray;

public class JiaoSe_Adapter extends RecyclerView.Adapter<JiaoSe_Adapter.ViewHolder> {
    /**
     * Public and replaceable; a null array gives zero rows. Assigning a new array does not notify
     * the RecyclerView.
     */
    public JSONArray datas = null;
    public MyItemClickListener mItemClickListener;
    /**
     * One image helper is shared by every row instead of being created on each bind.
     */
    private final BassImageUtil bassImageUtil;
    private Context context;

    public JiaoSe_Adapter(JSONArray jsonArray) {
        datas = jsonArray;
        bassImageUtil = new BassImageUtil();
    }



    @Override
    public JiaoSe_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Captured here for use by the image loader in onBindViewHolder.
        context = viewGroup.getContext();
        View v = LayoutInflater.from(context).inflate(
                R.layout.jiaose, null, false);
        ViewHolder holder = new ViewHolder(v, this.mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final JiaoSe_Adapter.ViewHolder viewHolder, final int i) {

          try {
              // optString returns "" for a missing key. A non-object entry throws into the empty
              // catch, which leaves a recycled holder showing its previous shop.
              String shopname = datas.getJSONObject(i).optString("shopname");
              String logo = datas.getJSONObject(i).optString("logo");
              viewHolder.name.setText(shopname);
              bassImageUtil.ImageInitNet(context,logo,viewHolder.img);
          } catch (Exception e) {

          }
    }







    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return datas!=null?datas.length():0;
    }






    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;

        public TextView name;
        public ImageView img;


        /**
         * Stores the listener passed at creation and makes the whole row view clickable.
         */
        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            this.mListener = listener;
            name = (TextView) v.findViewById(R.id.name);
            img = (ImageView) v.findViewById(R.id.img);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Nothing happens on tap when no listener was set before this holder was created.
                mListener.onItemClick(v, getPosition());

            }
        }
    }

}
