/*
 * Binds a list of SearchBean items to RecyclerView rows inflated from a layout the caller chooses,
 * showing a thumbnail loaded through BassImageUtil, the goods name and the activity price. The
 * list is supplied after construction through setBeanList or appended through setBeanListMore, and
 * the adapter only reads it while binding. A tap on a row's ll view hands that row's bean to the
 * ReleaseGoodSearchInterFace given to the constructor. Neither setter calls a notify method, so
 * the caller refreshes the view itself.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.found.ReleaseGoodSearchInterFace;
import com.dorvinex.shop.view.act.found.found_bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class RcvAdapter extends RecyclerView.Adapter<RcvAdapter.ViewHolder> {
    private Context context;
    private int layoutRes;
    private ReleaseGoodSearchInterFace releaseGoodSearchInterFace;
    private List<SearchBean> beanList;
    public RcvAdapter(Context context, @LayoutRes int layoutRes, ReleaseGoodSearchInterFace releaseGoodSearchInterFace) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.releaseGoodSearchInterFace = releaseGoodSearchInterFace;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to that list are
     * seen at the next bind.
     */
    public void setBeanList(List<SearchBean> beanList){
        this.beanList = beanList;
    }
    /**
     * Appends to the current list, creating an empty ArrayList first when none was set; when a
     * list came from setBeanList, that same caller-owned list is the one that grows.
     */
    public void setBeanListMore(List<SearchBean> beanList){
        if (this.beanList == null){
            this.beanList = new ArrayList<>();
        }
        this.beanList.addAll(beanList);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        RcvAdapter.ViewHolder holder = new RcvAdapter.ViewHolder(view, releaseGoodSearchInterFace);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        new BassImageUtil().ImageInitNet(context,beanList.get(position).getGoods_thumb(),holder.img);
        holder.title.setText(beanList.get(position).getGoods_name());
        // The price is shown as stored with a yen sign in front, so an activity price of 12.50 is
        // displayed as ¥12.50.
        holder.description.setText("¥"+beanList.get(position).getActivity_price());
        // The listener captures the position passed to this bind and looks the bean up in beanList
        // only when tapped.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.releaseGoodSearchInterFace.share(beanList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return beanList==null?0:beanList.size();
    }

    /**
     * Looks each child view up once per inflated row and keeps the listener handed over by
     * onCreateViewHolder for the click handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView description;
        private LinearLayout ll;
        private ReleaseGoodSearchInterFace releaseGoodSearchInterFace;
        public ViewHolder(View itemView, ReleaseGoodSearchInterFace releaseGoodSearchInterFace) {
            super(itemView);
            this.releaseGoodSearchInterFace = releaseGoodSearchInterFace;
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);

        }
    }
}
