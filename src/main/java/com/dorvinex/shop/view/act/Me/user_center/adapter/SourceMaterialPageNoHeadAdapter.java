/*
 * Binds a list of FollowArticleBean items into followfg_item rows of a RecyclerView. Each row
 * shows the author, date, title, description and like count, an optional goods block, and a grid
 * built from the bean's ming list. Row listeners open the goods or article detail screen, pass the
 * bean to the share callback, open the download dialog, or send a like toggle. The shared state is
 * the list plus a per-position cache of grid adapters; a like reply updates the bean in place and
 * rebinds only that row. The first row is stretched across all columns when a staggered grid lays
 * it out.
 */
package com.dorvinex.shop.view.act.Me.user_center.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.found.FollowGoodShareInterFace;
import com.dorvinex.shop.view.act.found.adapter.FollowGridAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;
import com.dorvinex.shop.view.act.found.found_childs.ArticleDetails;
import com.dorvinex.shop.view.act.found.myview.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SourceMaterialPageNoHeadAdapter extends RecyclerView.Adapter<SourceMaterialPageNoHeadAdapter.ViewHolder> {
    /**
     * Backing list, which stays null until one of the setters runs; getItemCount treats null as
     * empty. zan mutates the beans in this list in place.
     */
    private List<FollowArticleBean> articleBeenlist;
    private Context context;

    /**
     * Optional receiver for share taps; when it is null, the share button does nothing.
     */
    private FollowGoodShareInterFace shareclick;
    /**
     * Indexed by adapter position and padded with nulls; an entry becomes non-null only when its
     * position is first bound.
     */
    private List<FollowGridAdapter> gridAdapters = new ArrayList<>();
    private List<View> topviewlist = new ArrayList<>();

    /**
     * The context starts activities and, for downloads, is cast to Activity, so it must be an
     * Activity.
     */
    public SourceMaterialPageNoHeadAdapter(Context context, FollowGoodShareInterFace click) {
        this.context = context;
        shareclick = click;
    }

    /**
     * Replaces the list by reference and drops every cached grid adapter, so rows rebuild their
     * grids from the new beans. No change notification is sent here, so the caller has to refresh
     * the view.
     */
    public void setArticleBeenlist(List<FollowArticleBean> articleBeenlist) {
        this.articleBeenlist = articleBeenlist;
        gridAdapters.clear();

    }

    /**
     * Appends to the current list, creating it first when none was set. Cached grid adapters are
     * kept because earlier positions still hold the same beans. The caller must notify the view of
     * the inserted items.
     */
    public void setArticleBeenlistMore(List<FollowArticleBean> articleBeenlist) {
        if (this.articleBeenlist == null) {
            this.articleBeenlist = new ArrayList<>();
        }
        this.articleBeenlist.addAll(articleBeenlist);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is handed to the holder, which ignores it.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.followfg_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(inflate, viewType);
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the item at layout position 0 gets full span, so under a StaggeredGridLayoutManager
        // it fills a whole line; with any other layout manager the instanceof check skips it.
        int position = holder.getLayoutPosition();
        if (position == 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                lp.setFullSpan(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes articleBeenlist directly, with no header offset.
        final FollowArticleBean articleBean = articleBeenlist.get(position);

        new BassImageUtil().ImageInitCircular(context, articleBean.head_photo, holder.img1);
        holder.tv1.setText(articleBean.nick_name);
        holder.tv2.setText(articleBean.created_at);
        holder.tv3.setText(articleBean.title);
        holder.tv4.setText(articleBean.description);
        holder.tv5.setText(articleBean.zan);
        if (articleBean.goods != null) {//显示商品LinearLayout
            holder.good_ll.setVisibility(View.VISIBLE);
            new BassImageUtil().ImageInitNet(context, articleBean.goods.goods_img, holder.img2);
            holder.tv5.setText(articleBean.goods.goods_name);
        } else {//隐藏商品LinearLayout
            holder.good_ll.setVisibility(View.GONE);
        }
        //点赞
        if(articleBean.is_zan == 0){//未赞
            new BassImageUtil().ImageInitDrawable(context,R.mipmap.good,holder.img3);
        }else{//已经赞过
            new BassImageUtil().ImageInitDrawable(context,R.mipmap.good_red,holder.img3);
        }
        //名人GridView
        FollowGridAdapter gridAdapter;
        // One grid adapter is cached per list position. It is created on the first bind of that
        // position and reused afterwards, so it keeps the ming list it was first built with until a new list is set.
        while (gridAdapters.size() <= position) {
            // Example: binding position 3 while the cache holds one entry appends three nulls,
            // giving size 4, so the get and set of index 3 below stay in range.
            gridAdapters.add(null);
        }
        if (gridAdapters.get(position) == null) {
            gridAdapter = new FollowGridAdapter(context, articleBean.ming);
            gridAdapters.set(position, gridAdapter);
        } else {//如果已经存在,则不用再创建，拿出来直接用就可以了
            gridAdapter = gridAdapters.get(position);
        }

        // Set on every bind because a recycled holder may still show another position's grid.
        holder.gridView.setAdapter(gridAdapter);

        holder.good_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This block is visible only when goods is non-null, so goods.goods_id can be read
                // here.
                Intent intent = new Intent(context, ShangPin_XiangQing.class);
                intent.putExtra("gid", articleBean.goods.goods_id);
                context.startActivity(intent);
            }
        });
        ////文章详情
        holder.top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleDetails.class);
                intent.putExtra("id", articleBean.id);
                context.startActivity(intent);
            }
        });
        //分享
        holder.share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareclick != null) {
                    shareclick.share(articleBean);
                }
            }
        });
        //点赞数量
        holder.tv6.setText(articleBean.zan);
        //点赞
        holder.zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures position as it was at this bind, and the reply handler
                // later passes it to notifyItemChanged.
                zan(articleBean,position);
            }
        });

        holder.follow_item_download.setOnClickListener(new View.OnClickListener() {//下载素材
            @Override
            public void onClick(View view) {
                // The cast needs the adapter's context to be an Activity; otherwise it throws
                // ClassCastException on tap.
                new MyDlg(context).sucailoading((Activity) context, articleBean);
            }
        });

    }

    @Override
    public int getItemCount() {

      return  articleBeenlist==null ? 0:articleBeenlist.size();
    }

    /**
     * Finds the row's views by id once per holder. Because holders are reused across positions,
     * each bind must reset text, visibility, icons and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private TextView tv6;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private LinearLayout zan_ll;
        private LinearLayout share_ll;
        private LinearLayout good_ll;
        private LinearLayout ll;
        private LinearLayout top_ll;
        private LinearLayout follow_item_download;//广告物料下载
        private RecyclerView prorcv;
        private MyGridView gridView;
        private LinearLayout first_item_ll;

        /**
         * A lookup that finds no view with the given id leaves that field null.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            gridView = itemView.findViewById(R.id.gridView);

            zan_ll = itemView.findViewById(R.id.zan_ll);
            share_ll = itemView.findViewById(R.id.share_ll);
            good_ll = itemView.findViewById(R.id.good_ll);
            top_ll = itemView.findViewById(R.id.top_ll);

            follow_item_download = itemView.findViewById(R.id.follow_item_download);//广告物料下载
        }

    }
    /**
     * Sends a like toggle for one article and, on success, updates that bean and redraws its row.
     */
    private void zan(final FollowArticleBean proBean, final int position) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id",proBean.id);
        hashMap.put("mid","0");
        //is 0为说明数据库数据赞为0 1 为说明数据库数据赞为 1
        final String is = proBean.is_zan == 0 ? "1" : "0";
        // is carries the requested new state: a bean with is_zan 0 sends "1" to like, and any
        // other value sends "0" to unlike.
        hashMap.put("is",is);
        // The request is asynchronous, so the bean and the row stay unchanged until onSuccess
        // parses a reply.
        new BaseHttpUtil().doPost("/api/myfound/addzan", hashMap, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String json  = result.toString();

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply whose state is not 1 is ignored; a missing key or malformed JSON
                    // throws and is only logged.
                    int state = jsonObject.getInt("state");
                    if(state == 1){
                        String msg = jsonObject.getString("msg");
                        int zan = jsonObject.getInt("zan");
                        // Local state follows what was sent, only after the server answers state 1,
                        // so a second tap already sent does not flip it back. The count is taken
                        // from the server reply instead of being adjusted locally.
                        proBean.is_zan = "1".equals(is) ? 1 : 0;
                        proBean.zan = zan+"";
                        ToastUtils.debugShow(context,msg);
                        // Rebinds only that row, which redraws the icon and the count from the
                        // updated bean.
                        notifyItemChanged(position);
                    }
                }catch (Exception e){
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            // A failed request leaves the bean and the row as they were.
            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }
}
