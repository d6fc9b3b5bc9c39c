/*
 * Backs a RecyclerView list of goods that can carry extra header and footer views before and after
 * the data rows. Positions fall into three ranges in order: headers first, then one row per
 * WorldLikeBean, then footers. getItemViewType maps each position to a key, and onCreateViewHolder
 * uses that key to pick a stored header or footer view or to inflate a fresh item row.
 * onBindViewHolder fills only data rows, choosing price and label text from a saved identity
 * preference and the item's agent data, and makes a tap open the goods detail screen. Header and
 * footer views are fixed and get no binding.
 */
package com.dorvinex.shop.view.act.worldshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.worldshop.bean.WorldLikeBean;
import com.lzy.okgo.OkGo;

import java.util.List;

public class WorldLikeNewAdapter extends RecyclerView.Adapter<WorldLikeNewAdapter.ViewHolder> {
    private Context context;
    private List<WorldLikeBean> datas;

    /**
     * Header views keyed by view type. Keys start at BASE_ITEM_TYPE_HEADER and grow by one per
     * added header, so the first header is type 100000 and the second 100001; footers use the same
     * scheme from 200000.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    public WorldLikeNewAdapter(Context context, List<WorldLikeBean> datas) {
        super();
        this.context = context;
        this.datas=datas;
    }

    public void setDatas(List<WorldLikeBean> datas) {
        this.datas = datas;
    }

    /**
     * Appends a further page of items to the current list, and a null or empty page is ignored.
     * The adapter is not notified here, so the caller must refresh the view after adding.
     */
    public void setDatasMore(List<WorldLikeBean> datas){
        if (datas!=null&&datas.size()>0){
            this.datas.addAll(datas);
        }
    }

    //判断是否是头部
    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }
    //判断是否是底部
    private boolean isFooterViewPos(int position) {
        // Everything after the headers and data rows is a footer; with 2 headers and 5 items,
        // positions 7 and above are footers.
        return position >= getHeadersCount() + getRealItemCount();
    }
    //添加头布局
    public void addHeaderView(View view) {
        // The key comes from the current count, so headers keep their insertion order when
        // SparseArrayCompat sorts its keys. There is no removal, so each new key is unique.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }
    //添加底部布局
    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    //获取头布局的数量
    public int getHeadersCount() {
        return mHeaderViews.size();
    }
    //获取底部布局的数量
    public int getFootersCount() {
        return mFootViews.size();
    }
    //获取数据Item的数量
    private int getRealItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // viewType is the key chosen in getItemViewType. A header or footer key returns its stored
        // view, and any other value means a data row, so a new item layout is inflated.
        if (mHeaderViews.get(viewType) != null) {
            holder= new ViewHolder(mHeaderViews.get(viewType));
        }
        else if (mFootViews.get(viewType) != null) {
            holder= new ViewHolder(mFootViews.get(viewType));
        }
        else {
            View view = LayoutInflater.from(context).inflate(R.layout.itme_world_like, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers map to their key by index, and footers map by their index after the headers and
        // items. Each data row gets its data index as its type. Example with 1 header and 3 items:
        // position 0 gives 100000, positions 1 to 3 give 0 to 2, and position 4 gives 200000.
        return isHeaderViewPos(position) ? mHeaderViews.keyAt(position) : isFooterViewPos(position) ? mFootViews.keyAt(position - getHeadersCount() - getRealItemCount()) : position - getHeadersCount();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Header and footer rows return here untouched. position converts the adapter position
        // back to an index into datas.
        if (!isHeaderViewPos(i) && !isFooterViewPos(i)) {
            final int position = i - getHeadersCount();
            try{
                // The image and click listener are set in their own try, so a failure here does
                // not stop the price and name below from being filled.
                BassImageUtil bassImageUtil=new BassImageUtil();
                bassImageUtil.ImageInitNet(context,datas.get(position).getGoods_img(),holder.world_like_img);
                holder.world_like_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The item is read again at click time using the captured index, and
                            // its goods id goes to the detail screen as the gid extra. Any error
                            // shows a short wait message instead.
                            String goods_id=datas.get(position).getGoods_id();
                            Intent intent=new Intent(context,ShangPin_XiangQing.class);
                            intent.putExtra("gid",goods_id);
                            context.startActivity(intent);
                            OkGo.getInstance().cancelTag(this);
                        }catch (Exception e){
                            ToastUtils.show(context,"请稍等！");
                        }
                    }
                });
            }catch (Exception e){}
            try{
                // Identity flag read from preferences, "0" when unset. A value of "1" switches the
                // row from showing a price to showing the agent count.
                String shenfen=AppPreferences.getString(context,"shenfen12","0");
                // If daili is missing or anything below throws, the rest of this block is skipped.
                // Price and label are then cleared and the plain name is shown.
                String anname=datas.get(position).getDaili().getAnname();
                if(shenfen.equals("1")){
                    String dailinum= ""+datas.get(position).getDaili().getDailinum();
                    holder.world_like_price1.setText("");
                    holder.world_like_kaidian.setText("有"+dailinum+"人代理");
                }else{
                    // For other users a price of "0" leaves the price blank, and any other price
                    // is shown with a yuan sign. The label always shows anname in this branch.
                    if (datas.get(position).getDaili().getPrice().equals("0")){
                        holder.world_like_price1.setText("");
                    }else{
                        holder.world_like_price1.setText("¥"+datas.get(position).getDaili().getPrice());
                    }
                    holder.world_like_kaidian.setText(anname);
                }
                // The img tag's source is a number that the ImageGetter below parses as a drawable
                // resource id, so the icon is drawn inline before the goods name.
                final String htmlFor02 = "<img src='2130903207'>" + datas.get(position).getGoods_name();
                try{
                    // An is_word of "1" shows the name with the inline icon. An empty or any other
                    // value shows the plain name, and a failure while building the icon also falls
                    // back to the plain name.
                    if (StringUtils.isEmpty(datas.get(position).getIs_word())){
                        holder.world_like_name1.setText(datas.get(position).getGoods_name());
                    }else{
                        if (datas.get(position).getIs_word().equals("1")){
                            holder.world_like_name1.setText(Html.fromHtml(htmlFor02, new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    int id = Integer.parseInt(source);
                                    Drawable drawable = ContextCompat.getDrawable(context, id);
                                    //这一步必须要做,否则不会显示.
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    return drawable;
                                }
                            }, null));
                        }else{
                            holder.world_like_name1.setText(datas.get(position).getGoods_name());
                        }
                    }
                }catch (Exception e){
                    holder.world_like_name1.setText(datas.get(position).getGoods_name());
                }
            }catch (Exception e){
                holder.world_like_price1.setText("");
                holder.world_like_kaidian.setText("");
                holder.world_like_name1.setText(datas.get(position).getGoods_name());
            }

        }

    }

    @Override
    public int getItemCount() {
        // Headers, footers and data rows together; a null datas counts as zero rows.
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }
    /**
     * Looks up the row's child views once. For header and footer views these lookups find nothing
     * useful, and those rows are never bound, so the fields go unused for them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout world_like_ll;
        ImageView world_like_img_kc,world_like_img;
        TextView world_like_name1, world_like_price1,world_like_kaidian;
        public ViewHolder(View convertView)  {
            super(convertView);
            world_like_ll=convertView.findViewById(R.id.world_like_ll);
            world_like_img=convertView.findViewById(R.id.world_like_img);
            world_like_img_kc=convertView.findViewById(R.id.world_like_img_kc);
            world_like_name1=convertView.findViewById(R.id.world_like_name1);
            world_like_price1=convertView.findViewById(R.id.world_like_price1);
            world_like_kaidian=convertView.findViewById(R.id.world_like_kaidian);
        }
    }
}
