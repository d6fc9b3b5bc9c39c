/*
 * Feeds a RecyclerView category screen laid out as ten fixed header rows, then one row per
 * product, then a load-more footer. addList stores the header values and the product list and
 * fixes the row count. getItemViewType turns a position into a type, and onCreateViewHolder builds
 * the matching holder from the values stored at that moment. onBindViewHolder fills the product
 * and footer rows and calls the abstract shuaxin hook when the row eight from the end is bound,
 * while setLoadState switches what the footer shows. Clicks on any row go to the single listener
 * set through setOnItemClickListener.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinex.shop.R;
import com.dorvinex.shop.model.fenlei_sp;
import com.dorvinex.shop.model.fenlei_title_info;
import com.dorvinex.shop.view.adapter.Home_adapter.Home_item5_holder;

import java.util.ArrayList;

import org.json.JSONArray;

public abstract  class DemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private Context context;
    private JSONArray data;
    private ArrayList<fenlei_sp> fenlei_data;
    private ArrayList<fenlei_title_info> title_data;
    /**
     * Footer view type, kept apart from the position types 1 to 11 so that onCreateViewHolder
     * falls through to the footer holder for it.
     */
    private final int TYPE_FOOTER=18;
    /**
     * Zero until addList runs, so the list shows no rows before then.
     */
    private int itemCount;
    private int loadState = 2;// 初始状态为 加载完毕 ；
    public final int LOADING = 1;// 正在加载
    public final int LOADING_COMPLETE = 2;// 加载完毕
    public final int LOADING_END = 3;// 下滑到底/点击按钮..;

    /**
     * Receives the clicked row view, that view's tag cast to String, and the position read at
     * click time.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data,int position);
    }
    /**
     * Handed to holder2 only when that row's holder is created, so it must be set before the row
     * at position 1 is first created; later calls don't reach an existing holder.
     */
    public void setData(JSONArray data){
        this.data=data;
    }
    private String img;
    private String cid;
    private String name;
    /**
     * Stores the header values and the product list and fixes the row count; no notify call is
     * made here, so the caller must notify the adapter. With 20 products the count is 20 + 1 + 10
     * = 31: ten fixed rows, products at positions 10 to 29, and the footer at 30. A null product
     * list gives 10, which leaves positions 0 to 9 and turns position 9 into the footer.
     */
    public void addList(String img,String cid,ArrayList<fenlei_sp> fenlei_data,ArrayList<fenlei_title_info> title_data,String name){
        this.fenlei_data=fenlei_data;
        this.cid=cid;
        this.img=img;
        this.name=name;
        // holder1 receives this same list object and may clear and refill it from the network, so
        // the adapter's title_data follows those changes.
        this.title_data=title_data;
        //数据本身的Item数量大小
 itemCount = (fenlei_data != null ? fenlei_data.size() + 1 : 0) + 10;
        //这里加1是因为增加了一个FootView，用它来刷新数据

    }
    public DemoAdapter(Context context ) {

        mLayoutInflater = LayoutInflater.from(context);
        this.context=context;
    }
    @Override
    public int getItemViewType(int position) {
       
        // The footer test runs first, so the last position is the footer even when it falls inside
        // 0 to 9; positions 0 to 9 map to types 1 to 10 and every later one maps to 11.
        if (position+1==getItemCount()){
            return  TYPE_FOOTER;
        }else if (position==0){
            return 1;
        }else if (position==1){
            return 2;
        }else if (position==2){
            return 3;
        }else if (position==3){
           return 4;
        }else if (position==4){
            return 5;
        }else if (position==5){
            return 6;
        }else if (position==6){
            return 7;
        }else if (position==7){
            return 8;
        }else if (position==8){
            return 9;
        }else if (position==9){
            return 10;
        }else{
            return 11;
        }
       
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder takes the field values current at creation time. Types 3 and 4 share
        // holder3, and types 5 to 9 share holder4; they are told apart by the int argument (2 and
        // 3, then 1 to 5). Any type not listed, which here is only TYPE_FOOTER, gets the footer
        // holder.
        return viewType == 1 ? new holder1(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item1, parent, false),cid,title_data,img,name) :
                viewType == 2 ? new holder2(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item2, parent, false),data,cid) :
                        viewType == 3 ? new holder3(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item3, parent, false),2,cid) :
                                viewType == 4 ? new holder3(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item3, parent, false),3,cid) :
                                        viewType == 5 ? new holder4(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item4, parent, false),1,cid,name) :
                                                viewType == 6 ? new holder4(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item4, parent, false),2,cid,name) :
                                                        viewType == 7 ? new holder4(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item4, parent, false),3,cid,name) :
                                                                viewType==8?new holder4(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item4, parent, false),4,cid,name):
                                                                        viewType==9?new holder4(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item4, parent, false),5,cid,name):
                                                                                viewType==10?new holder6(mLayoutInflater.inflate(R.layout.fenlei_quanqiu_item6, parent, false)):
                                                                                        viewType==11?new holder5(mLayoutInflater.inflate(R.layout.quanqiu_recy4, parent, false)):
                                new Home_item5_holder(mLayoutInflater.inflate(R.layout.layout_refresh_footer, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast, is printed, and the row is left as
        // far as it got.
        try {

            // Binding the row eight from the end calls shuaxin; with a count of 31 that is
            // position 23. It runs again whenever that position is bound again.
            if(position==getItemCount()-8){
                shuaxin();
            }
            // The holder2 and holder4 rows are bound with an empty string; these casts rely on the
            // fixed position-to-type layout from getItemViewType.
            if (position==1){
                holder2 holder2= (com.dorvinex.shop.view.act.fenlei.quanqiu.adapter.holder2) holder;
                holder2.bindHolder("");
            }
            if (position>=4&&position<9){
                holder4 holder4= (com.dorvinex.shop.view.act.fenlei.quanqiu.adapter.holder4) holder;
                holder4.bindHolder("");
            }
            // The footer follows loadState: the progress bar and text show while loading, are
            // INVISIBLE (keeping their space) when complete, and give way to the end layout alone
            // at the end.
            if(holder instanceof Home_item5_holder) {
                Home_item5_holder footViewHolder = (Home_item5_holder) holder;
                switch (loadState) {
                    case LOADING:
                        // 正在加载中
                        footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                        footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                        footViewHolder.llEnd.setVisibility(View.GONE);

                        break;

                    case LOADING_COMPLETE:
                        // 加载完成
                        footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                        footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                        footViewHolder.llEnd.setVisibility(View.GONE);

                        break;

                    case LOADING_END:
                        // 加载到底
                        footViewHolder.pbLoading.setVisibility(View.GONE);
                        footViewHolder.tvLoading.setVisibility(View.GONE);
                        footViewHolder.llEnd.setVisibility(View.VISIBLE);


                        break;

                    default:
                        break;
                }

            }


           // Product rows run from position 10 up to the one before the footer, so position 10
           // binds fenlei_data.get(0).
           if (position!= getItemCount()-1){
            if(position>9) {
                holder5 holder5= (com.dorvinex.shop.view.act.fenlei.quanqiu.adapter.holder5) holder;
                holder5.bindHolder(fenlei_data.get(position-10));
            }
        }


            // The listener reads getLayoutPosition when clicked instead of capturing position, so
            // it stays right after rows shift; setOnItemClickListener must have been called before
            // a click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                private int layoutPosition;

                @Override
                public void onClick(View view) {
                    //这里对点击事件进行一个统一的处理
                    layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, (String) holder.itemView.getTag(),layoutPosition);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    protected abstract void shuaxin();
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
    /**
     * 设置上拉加载状态
     *
     * @param loadState
     *            1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;

        // Only LOADING and LOADING_END redraw the footer at getItemCount() - 1; LOADING_COMPLETE
        // is stored and shown the next time the footer is bound.
        if (this.loadState != LOADING_COMPLETE)
            notifyItemRangeChanged(getItemCount() - 1, 1);
    }
}
