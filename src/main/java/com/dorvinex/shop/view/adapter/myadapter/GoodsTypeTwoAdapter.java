/*
 * Shows the life text of a list of LifeBean items as single-select chips in a RecyclerView. A
 * parallel boolean list, isClicks, holds the selected position and drives each chip's colours on
 * bind. A click resets all flags, marks the clicked one, refreshes the whole list and then hands
 * the row, its label and position to the registered listener.
 */
package com.dorvinex.shop.view.adapter.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.model.ShangPin_XiangQing_info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsTypeTwoAdapter extends RecyclerView.Adapter<GoodsTypeTwoAdapter.ViewHolder> {


    /**
     * Must be set before rows are bound; rows bound while it is null have no click handling.
     */
    private OnItemClickLitener mOnItemClickLitener = null;
    private Map<Integer, Boolean> map = new HashMap<>();
    private ViewHolder viewHolder;
    private LayoutInflater mInflater;
    /**
     * One flag per LifeBean from the constructor list; after a click only the clicked position is
     * true.
     */
    private List<Boolean> isClicks;
    private List<ShangPin_XiangQing_info.DataBean.LifeBean> datas_item;
    private ShangPin_XiangQing_info.DataBean.LifeBean item_info;

    /**
     * datas_item must be non-null, since its size sets the number of flags.
     */
    public GoodsTypeTwoAdapter(Context context, List<ShangPin_XiangQing_info.DataBean.LifeBean> datas_item) {
        mInflater = LayoutInflater.from(context);
        this.datas_item = datas_item;
        isClicks = new ArrayList<Boolean>();
        for (int i = 0; i < datas_item.size(); i++) {
            isClicks.add(false);
        }
    }

    public void setDatas(ShangPin_XiangQing_info datas) {
        // isClicks is not resized here and no refresh is sent, so the caller must notify the
        // adapter after swapping data.
        this.datas_item = datas.getData().getLife();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return datas_item.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_type, viewGroup, false);
        // The field keeps just the last holder created; the bind method's parameter of the same
        // name shadows it.
        viewHolder = new ViewHolder(view);
        viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        item_info = datas_item.get(position);
        // The chip text comes from getLife().
        viewHolder.tv_type.setText(item_info.getLife());
        // The tag stored on the row is the label view.
        viewHolder.itemView.setTag(viewHolder.tv_type);

        // Selected chips are white on the selected shape; the rest are black on the plain shape.
        if (isClicks.get(position)) {
            viewHolder.tv_type.setTextColor(viewHolder.tv_type.getResources()
                    .getColor(R.color.white));
            viewHolder.tv_type.setBackgroundResource(R.drawable.shape_txt_bg_select);
        } else {
            viewHolder.tv_type.setTextColor(viewHolder.tv_type.getResources().getColor(R.color.black));
            viewHolder.tv_type.setBackgroundResource(R.drawable.shape_txt_bg);
        }
        if (mOnItemClickLitener != null) {
            // 为ItemView设置监听器
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag before setting one: with [true, false], a click on
                    // position 1 yields [false, true].
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);
                    // The refresh rebinds all rows so the old selection loses its highlight; the
                    // listener is called only after that.
                    GoodsTypeTwoAdapter.this.notifyDataSetChanged();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.tv_type, position);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_line;
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Delivers the clicked row, its label and the position captured at bind time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, TextView tv_type, int position);
    }
}
