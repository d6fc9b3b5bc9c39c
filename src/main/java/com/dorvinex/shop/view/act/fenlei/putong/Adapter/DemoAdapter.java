/*
 * Abstract RecyclerView adapter that lays out a category screen as five fixed header rows, then a
 * run of product rows, then one footer row showing the load state. addList supplies the header
 * values and the product list and sets the row count. getItemViewType maps each position to a
 * type, onCreateViewHolder picks the holder and layout for that type, and onBindViewHolder fills
 * the product rows and the footer. Subclasses implement shuaxin, which binding calls when a row
 * near the end comes up, and report progress through setLoadState, which redraws the footer; row
 * clicks go to the listener given to setOnItemClickListener.
 */
package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinex.shop.R;
import com.dorvinex.shop.model.fenlei_sp;
import com.dorvinex.shop.view.adapter.Home_adapter.Home_item5_holder;

import java.util.ArrayList;

import org.json.JSONArray;

public abstract class DemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray data;
    private String img;
    private String cid;
    private ArrayList<fenlei_sp> fenlei_data;
    /**
     * Starts as LOADING_COMPLETE (2), so the footer's spinner, text and end view are all hidden
     * until setLoadState says otherwise.
     */
    private int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    /**
     * View type of the last row, kept apart from the header types 1 to 5 and the product type 6.
     */
    private final int TYPE_FOOTER = 7;  // 最后一条
    private int itemCount;
    private Context context;
    private DemoAdapter.OnRecyclerViewItemClickListener mOnItemClickListener;


    public void setData(JSONArray data){
        this.data = data;
    }
    public DemoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the data for the header rows and the product rows and sizes the list as products plus
     * six: five header rows and one footer. With ten products the count is 16, products fill
     * positions 5 to 14 and the footer sits at 15. No change is notified here, so a caller
     * refreshes the view after calling it.
     */
    public void addList(String img,String cid,ArrayList<fenlei_sp> fenlei_data,JSONArray data) {
        this.fenlei_data = fenlei_data;
        this.data = data;
        this.cid =cid;
        this.img =img;
        // 这里就凑个数行吧
        itemCount = (fenlei_data != null ? fenlei_data.size() : 0) + 6;

    }

    @Override
    public int getItemViewType(int position) {
        // View获取VH的依据
        int type ;
        // The footer test runs first, so with no products (count 6) position 5 becomes the footer
        // rather than a product row.
        if ((position + 1) == getItemCount()) {
            type = TYPE_FOOTER; // 最后一个item设置为footerView
        } else {
            if (position == 0) {
                type = 1;
            } else if (position == 1) {
                type = 2;
            } else if (position == 2) {
                type = 3;
            } else if (position == 3) {
                type = 4;
            } else if (position == 4){
                type = 5;
            } else {
                type = 6;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header holders get cid, img or data as constructor arguments, so each sees the values
        // set by addList before it was created; types 3 and 4 share holder3 with different layouts
        // and a "2" or "4" argument.
        return viewType == 1 ? new holder1(LayoutInflater.from(context).inflate(R.layout.fenlei_item1, parent, false),cid,img) :
                viewType == 2 ? new holder2(LayoutInflater.from(context).inflate(R.layout.null_item, parent, false),cid,data) :
                        viewType == 3 ? new  holder3(LayoutInflater.from(context).inflate(R.layout.null_item, parent, false),cid,"2") :
                                viewType == 4 ? new  holder3(LayoutInflater.from(context).inflate(R.layout.fenlei_item3, parent, false),cid,"4") :
                                        viewType == 5 ? new  holder4(LayoutInflater.from(context).inflate(R.layout.fenlei_item4, parent, false),cid) :
                                                viewType ==  6? new  holder5(LayoutInflater.from(context).inflate(R.layout.quanqiu_recy4, parent, false)) :
                                                        new Home_item5_holder(LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, parent, false)) ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {
        // Binding the row eight from the end asks the subclass to load more; with a count of 16
        // that is position 8.
        if (position == getItemCount() - 8) {
         shuaxin();
        }

        // footerView的特殊处理
        if (holder instanceof Home_item5_holder) {
            Home_item5_holder footViewHolder = (Home_item5_holder) holder;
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
                default:
                    break;
            }
        }
        // 普通条目的正常显示
        if (position != (getItemCount() - 1) &&  position >4) {

            ((holder5) holder).bindHolder(fenlei_data.get(position - 5));
        }
        // The position is read when the row is clicked, not when it is bound, so it is the row's
        // current place in the layout; the row's tag is passed on as a String.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private int layoutPosition;
            @Override
            public void onClick(View view) {
                    layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, (String) holder.itemView.getTag(), layoutPosition);
            }
        });
    }

    protected abstract void shuaxin();

    public void setOnItemClickListener(DemoAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Only the footer row is redrawn, and only for LOADING or LOADING_END; LOADING_COMPLETE just
     * stores the state, which the footer shows the next time it is bound.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if(this.loadState != LOADING_COMPLETE) {
            notifyItemRangeChanged(getItemCount() -  1, 1);
        }
    }

    /**
     * item 点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View itemView, String itemStr, int layoutPosition);
    }
}
