/*
 * Adapter for a RecyclerView category page that shows five fixed header rows, then one product row
 * per list entry, then a loading footer as the last row. Callers fill it with addList and append
 * pages with addListMore. Binding a row eight from the end calls the subclass's shuaxin to fetch
 * more. The subclass reports the fetch outcome through setLoadState, which redraws the footer.
 */
package com.dorvinex.shop.view.act.fenlei.putong.classifymid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.holder2;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.holder3;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.holder4;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.holder5;
import com.dorvinex.shop.view.adapter.Home_adapter.Home_item5_holder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class DemoMidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray data;
    /**
     * Always list size plus 6, for the five headers and the footer. getItemCount returns this
     * value, so it must be recomputed whenever the list changes.
     */
    private int itemCount;
    private boolean istolistpage=false;
    private String img;
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底
    // 当前加载状态，默认为加载完成
    private int loadState = 2;
    private String cid;
    private Context context;

    /**
     * getItemViewType and onCreateViewHolder use the literal 7 for the footer rather than this
     * field.
     */
    private final int TYPE_FOOTER = 7;  //设置尾部的类型

    private DemoMidAdapter.OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Product rows map to this list with an offset of 5, so adapter position p shows element p -
     * 5.
     */
    private List<XlistBean.DataBean.ListBean> xlistBeanList;


    public DemoMidAdapter(Context context) {
        super();
        this.context = context;
    }
    public void setData(JSONArray data){
        this.data=data;
    }
    /**
     * Replaces the whole product list and the header inputs. If reading the bean throws, the loop
     * stops there and keeps only the entries already copied.
     */
    public void addList(String img,String cid,XlistBean xlistBean, JSONArray data, boolean istolistpage) {
        xlistBeanList = new ArrayList<>();
        this.data=data;
        this.cid=cid;
        this.img=img;
        this.istolistpage=istolistpage;
        try {
            for (int i = 0; i < xlistBean.getData().getList().size(); i++) {
                xlistBeanList.add(xlistBean.getData().getList().get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null bean gives 6, which is just the headers and the footer. For example, 10 entries
        // give 16.
        itemCount=((xlistBean!=null?xlistBeanList.size():0)+6);

    }

    /**
     * Appends a page only after addList has created the list. A null bean leaves both the list and
     * the count unchanged.
     */
    public void addListMore(XlistBean xlistBean){
        if(xlistBeanList!=null) {
            if (xlistBean!=null) {
                for (int i = 0; i < xlistBean.getData().getList().size(); i++) {
                    xlistBeanList.add(xlistBean.getData().getList().get(i));
                }
                itemCount=((xlistBeanList.size())+6);
            }
        }
    }
    /**
     * The footer test runs first, so in a six-item adapter position 5 becomes type 7 and not 6.
     * With 16 items, positions 0–4 map to types 1–5, positions 5–14 to type 6, and position 15 to
     * type 7.
     */
    @Override
    public int getItemViewType(int position) {
        int v;
        if (position+1 == getItemCount()) {
            v=7;
        } else {
            if (position == 0) {
                v=1;
            } else if (position==1){
                v=2;
            } else if (position==2){
                v=3;
            } else if (position==3){
                v=4;
            } else if (position==4){
                v=5;
            } else{
                v=6;
            }

        }
        return v;
    }

    /**
     * Header types 3 and 4 both use holder3 but with different layouts and string arguments. Type
     * 6 builds holder5, and anything else builds the footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        if (viewType == 1) {
            h = new holder1mid(LayoutInflater.from(context).inflate(R.layout.fenlei_item1, parent, false),cid,img,istolistpage);
        } else if (viewType == 2) {
            h = new holder2(LayoutInflater.from(context).inflate(R.layout.null_item, parent, false),cid,data);
        } else if (viewType == 3) {
            h = new holder3(LayoutInflater.from(context).inflate(R.layout.null_item, parent, false),cid,"2");
        }else if (viewType == 4) {
            h = new holder3(LayoutInflater.from(context).inflate(R.layout.fenlei_item3, parent, false),cid,"4");
        } else if (viewType == 5) {
            h = new holder4(LayoutInflater.from(context).inflate(R.layout.fenlei_item4, parent, false),cid);
        } else if (viewType == 6) {
            h = new holder5(LayoutInflater.from(context).inflate(R.layout.quanqiu_recy4, parent, false));
        }else {
            h = new Home_item5_holder(LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, parent, false));
        }
        return h;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // 接近列表末尾时加载更多
        if (position ==getItemCount()-8){
            // With 16 items this fires when position 8 is bound. That row is list element 3, seven
            // rows above the footer.
            shuaxin();

        }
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
            }

        }else {
            // Only positions from 5 up to the one before the footer get product data. The header
            // holders receive all of their data in their constructors.
            if (position!=getItemCount()-1) {
                if (position>4){
                    ((holder5) holder).bindHolder(xlistBeanList.get(position - 5));
                }
            }
        }
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private int layoutPosition;
            @Override
            public void onClick(View v) {

                // The position is read at click time and not captured at bind time, because rows
                // can shift after binding.
                layoutPosition = holder.getLayoutPosition();
                try {
                    // On header rows, layoutPosition - 5 is negative and the lookup throws. The
                    // catch absorbs that, as well as a listener that was never set.
                    mOnItemClickListener.onItemClick(holder.itemView,xlistBeanList.get(layoutPosition-5).getGoods_id(),layoutPosition);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    public void setOnItemClickListener(DemoMidAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view,String goods_id, int position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * LOADING_COMPLETE is only stored here and does not redraw the footer. Its hidden state shows
     * up the next time the footer is bound.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (this.loadState != LOADING_COMPLETE) {
            notifyItemRangeChanged(getItemCount()-1,1);
        }
    }
    /**
     * Called from onBindViewHolder on the UI thread during binding.
     */
    protected abstract void shuaxin();



}
