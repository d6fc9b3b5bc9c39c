/*
 * Feeds a RecyclerView with one header row followed by one row per article. The header shows the
 * first top item as a featured entry and lists the remaining ones as tappable titles, each opening
 * ArticleDetails with its id. Article rows show the author, text, like count, an optional linked
 * good and a grid built from the article's "ming" data. Callers supply data through the setters
 * and must then notify the adapter themselves, since no setter does. Like taps go to the server
 * through zan, which updates the bean and rebinds only that row once the server confirms.
 */
package com.dorvinex.shop.view.act.found.adapter;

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
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.found.FollowGoodShareInterFace;
import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;
import com.dorvinex.shop.view.act.found.found_bean.FollowFgTopItemBean;
import com.dorvinex.shop.view.act.found.found_childs.ArticleDetails;
import com.dorvinex.shop.view.act.found.myview.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FollowFgAdapter extends RecyclerView.Adapter<FollowFgAdapter.ViewHolder> {
    /**
     * Top items for the header: index 0 is the featured entry and indices 1 and up become list
     * rows, so a non-null list needs at least one item when the header is bound.
     */
    private List<FollowFgTopItemBean> topItemBeen;
    private List<FollowArticleBean> articleBeenlist;
    private Context context;
    /**
     * View type ids. HeaderView also serves as the header's adapter position, because
     * onBindViewHolder compares the position against it.
     */
    private final int HeaderView=0;
    private final int ItemView=1;
    /**
     * Holds one grid adapter per article index. Each is created from that article's "ming" data
     * the first time the index is bound, then reused on later binds until a new list is set.
     */
    private List<FollowGridAdapter> gridAdapters=new ArrayList<>();
    /**
     * Title rows inflated for top items 1..n on the first header bind. They are kept so later
     * binds add the same views again instead of inflating new ones, and the list is filled only
     * while it is empty.
     */
    private List<View> topviewlist=new ArrayList<>();
    /**
     * Text put into the header's daytv on each header bind, so calling setDay takes effect only on
     * the next rebind of the header.
     */
    private String day;
    /**
     * Receives the bound article when a row's share area is tapped. It may be null, in which case
     * share taps do nothing.
     */
    private FollowGoodShareInterFace shareclick;

    public FollowFgAdapter(Context context,FollowGoodShareInterFace shareclick) {
        this.context=context;
        this.shareclick=shareclick;
    }
    public void setDay(String day){this.day=day;}
    public void setTopItemBeen(List<FollowFgTopItemBean> topItemBeen) {
        this.topItemBeen = topItemBeen;
    }

    /**
     * Replaces the article list and drops every cached grid adapter, since a cached index would
     * otherwise still hold a grid built from the old article at that index.
     */
    public void setArticleBeenlist(List<FollowArticleBean> articleBeenlist) {
        this.articleBeenlist = articleBeenlist;
        gridAdapters.clear();
    }
    /**
     * Appends a page of articles. Cached grid adapters stay valid because existing indices keep
     * their articles and new articles get higher indices. A null argument makes addAll throw.
     */
    public void setArticleBeenlistMore(List<FollowArticleBean> articleBeenlist) {
        if(this.articleBeenlist==null){
            this.articleBeenlist=new ArrayList<>();
        }
        this.articleBeenlist.addAll(articleBeenlist);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view;
        // Each view type inflates its own layout, and the ViewHolder constructor looks up only the
        // views that layout holds, so a header holder has null article fields and the reverse.
        switch (viewType) {
            case HeaderView:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.followfg_header_layout, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            case ItemView:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.followfg_item, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(FollowFgAdapter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Position 0 is the header. Under a StaggeredGridLayoutManager it is made to span every
        // column; with any other layout manager the instanceof check fails and nothing changes.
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
    public void onBindViewHolder(FollowFgAdapter.ViewHolder holder, int position) {
        // Position 0 is the header row. Any other position maps to article position-1, so position
        // 3 shows article 2.
        if(position==HeaderView){
            // With no top items set yet, the header row stays as inflated.
            if(topItemBeen!=null){
                new BassImageUtil().ImageInitDrawable(context,R.mipmap.ic_launcher,holder.img1);
                new BassImageUtil().ImageInitNet(context,topItemBeen.get(0).getImg(),holder.img2);
                holder.tv1.setText(topItemBeen.get(0).getTitle());
                holder.first_item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ArticleDetails.class);
                        intent.putExtra("id",topItemBeen.get(0).getId());
                        context.startActivity(intent);
                    }
                });
                holder.daytv.setText(day);
                // First build: one title row is inflated per top item from index 1, so 4 top items
                // give 3 rows. Each listener captures its own index in finalI, because the loop
                // variable cannot be used inside the inner class.
                if(topviewlist.size()<=0){
                    for(int i=1;i<topItemBeen.size();i++){
                        View v= LayoutInflater.from(context).inflate(R.layout.followfg_top_list, null,false);
                        TextView tv=v.findViewById(R.id.tv1);
                        LinearLayout item_ll=v.findViewById(R.id.item_ll);
                        tv.setText(topItemBeen.get(i).getTitle());
                        topviewlist.add(v);
                        int finalI = i;
                        item_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context, ArticleDetails.class);
                                intent.putExtra("id",topItemBeen.get(finalI).getId());
                                context.startActivity(intent);
                            }
                        });
                        holder.ll.addView(v);
                    }
                }else{
                    holder.ll.removeAllViews();
                    for(int i=0;i<topviewlist.size();i++){
                        holder.ll.addView(topviewlist.get(i));
                    }
                }
            }
        }else {
            // The header takes position 0, so the article index is one less, and the clamp keeps p
            // at 0 or more.
            int p=position-1;
            if(p<0){
                p=0;
            }
            FollowArticleBean articleBean=articleBeenlist.get(p);
            // tv5 first gets the like count and, when a good is linked, is overwritten with the
            // good's name. tv6 gets the like count further down.
            new BassImageUtil().ImageInitCircular(context,articleBean.head_photo,holder.img1);
            holder.tv1.setText(articleBean.nick_name);
            holder.tv2.setText(articleBean.created_at);
            holder.tv3.setText(articleBean.title);
            holder.tv4.setText(articleBean.description);
            holder.tv5.setText(articleBean.zan);
            if(articleBean.goods!=null){
                holder.good_ll.setVisibility(View.VISIBLE);
                new BassImageUtil().ImageInitNet(context,articleBean.goods.goods_img,holder.img2);
                holder.tv5.setText(articleBean.goods.goods_name);
            }else{
                holder.good_ll.setVisibility(View.GONE);
            }
            // is_zan 0 shows the plain icon, and any other value shows the red one.
            if(articleBean.is_zan==0){
                new BassImageUtil().ImageInitDrawable(context,R.mipmap.good,holder.img3);
            }else{
                new BassImageUtil().ImageInitDrawable(context,R.mipmap.good_red,holder.img3);
            }
            FollowGridAdapter followGridAdapter;
            // A grid adapter is built only for an index not yet cached, and kept at that index (rows
            // can be bound out of order). For an index already seen, the cached adapter is reused.
            if(p>=gridAdapters.size()||gridAdapters.get(p)==null){
                followGridAdapter=new FollowGridAdapter(context,articleBean.ming);
                while(gridAdapters.size()<=p) gridAdapters.add(null);
                gridAdapters.set(p,followGridAdapter);
            }else{
                followGridAdapter=gridAdapters.get(p);
            }
            holder.gridView.setAdapter(followGridAdapter);
            // good_ll is visible only when the article has goods, so a tap here opens that good's
            // detail page with its goods_id.
            holder.good_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ShangPin_XiangQing.class);
                    intent.putExtra("gid",articleBean.goods.goods_id);
                    context.startActivity(intent);
                }
            });
            holder.top_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ArticleDetails.class);
                    intent.putExtra("id",articleBean.id);
                    context.startActivity(intent);
                }
            });
            holder.share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(shareclick!=null)
                        shareclick.share(articleBean);
                }
            });
            holder.tv6.setText(articleBean.zan);
            // Passes the adapter position so that zan can rebind just this row after the server
            // answers.
            holder.zan_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zan(articleBean,position);
                }
            });
            holder.follow_item_download.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and every other position is an article row.
        int i=ItemView;
        if(position==0){
            i=HeaderView;
        }
        return i;
    }

    @Override
    public int getItemCount() {
        // one header row plus one row per article
        return articleBeenlist==null?1:articleBeenlist.size()+1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView prorcv;
        private TextView tv1, tv2,tv3,tv4,tv5,tv6,daytv;
        private ImageView img1,img2,img3;
        private LinearLayout ll,zan_ll,share_ll,good_ll,top_ll,first_item_ll,follow_item_download;
        private MyGridView gridView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            switch(viewType){
                case HeaderView:
                    tv1= itemView.findViewById(R.id.tv1);
                    daytv=itemView.findViewById(R.id.daytv);
                    img1=itemView.findViewById(R.id.img1);
                    img2=itemView.findViewById(R.id.img2);
                    ll=itemView.findViewById(R.id.ll);
                    first_item_ll=itemView.findViewById(R.id.first_item_ll);
                    break;
                case ItemView:
                    tv1= itemView.findViewById(R.id.tv1);
                    tv2= itemView.findViewById(R.id.tv2);
                    tv3= itemView.findViewById(R.id.tv3);
                    tv4= itemView.findViewById(R.id.tv4);
                    tv5= itemView.findViewById(R.id.tv5);
                    tv6= itemView.findViewById(R.id.tv6);
                    img1=itemView.findViewById(R.id.img1);
                    img2=itemView.findViewById(R.id.img2);
                    img3=itemView.findViewById(R.id.img3);
                    gridView=itemView.findViewById(R.id.gridView);
                    zan_ll=itemView.findViewById(R.id.zan_ll);
                    share_ll=itemView.findViewById(R.id.share_ll);
                    good_ll=itemView.findViewById(R.id.good_ll);
                    top_ll=itemView.findViewById(R.id.top_ll);
                    follow_item_download=itemView.findViewById(R.id.follow_item_download);
                    break;
            }

        }
    }

    /**
     * 点赞
     */
    private void zan(FollowArticleBean proBean,int p) {
        // Toggles the like: is_zan 0 sends is=1, any other value sends is=0, and mid is always
        // "0".
        HashMap<String,String> map=new HashMap<>();
        map.put("id",proBean.id);
        map.put("mid","0");
        final String is=proBean.is_zan==0?"1":"0";
        map.put("is",is);//1点赞,0取消点赞
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Only a reply with state 1 changes anything. Other states are ignored, a parse
                // error or missing key is logged, and onFailure does nothing, so the row keeps its
                // old look.
                String s= result.toString();
                try {
                    JSONObject jsonObject= new JSONObject(s);
                    int state=jsonObject.getInt("state");
                    if(state==1){
                        String msg=jsonObject.getString("msg");
                        int z=jsonObject.getInt("zan");
                        // Sets the state sent in the request only after the server confirms, which
                        // keeps is_zan in step with the server when a second tap is already sent.
                        proBean.is_zan="1".equals(is)?1:0;
                        // The count is taken from the server, not worked out locally. For example,
                        // after a like, a reply with zan 13 stores "13", and notifyItemChanged(p)
                        // rebinds the row with the red icon.
                        proBean.zan=z+"";
                        ToastUtils.debugShow(context,msg);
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
