/*
 * Feeds a RecyclerView with one header row followed by one row per article. The header shows
 * topItemBeen, with its first entry as a featured item and the rest as a list of title rows, all
 * opening ArticleDetails by id. Article rows show author, text, like count, an optional goods
 * block and a grid of the article's ming entries. Their clicks go to goods details, article
 * details, the share callback, a download dialog or the like request. The caller supplies data
 * through the setters and refreshes the adapter itself; only a successful like request triggers a
 * redraw from inside this class.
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
import com.dorvinex.shop.view.act.found.found_bean.FollowFgTopItemBean;
import com.dorvinex.shop.view.act.found.found_childs.ArticleDetails;
import com.dorvinex.shop.view.act.found.myview.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 素材圈 首页适配器
 *
 */

public class SourceMaterialPageAdapter extends RecyclerView.Adapter<SourceMaterialPageAdapter.ViewHolder> {
    /**
     * Only position 0 uses the header type; every other position is an article row.
     */
    private final int HeaderView = 0;
    private final int ItemView = 1;
    private Context context;
    /**
     * Entry 0 is the featured header item and entries from 1 on become header list rows; the
     * header is filled only when this is non-null.
     */
    private List<FollowFgTopItemBean> topItemBeen;
    /**
     * Adapter position n shows entry n - 1 of this list.
     */
    private List<FollowArticleBean> articleBeenlist;
    private String day;
    private FollowGoodShareInterFace shareclick;
    /**
     * Emptied only by setArticleBeenlist; appending more articles keeps the adapters already
     * cached.
     */
    private List<FollowGridAdapter> gridAdapters;
    /**
     * Header title rows built on the first header bind; later binds reattach these same views
     * instead of inflating new ones.
     */
    private List<View> topviewlist;

    public SourceMaterialPageAdapter(Context context, FollowGoodShareInterFace followGoodShareInterFace) {
        gridAdapters = new ArrayList<>();
        topviewlist=new ArrayList<>();
        this.context = context;
        shareclick = followGoodShareInterFace;
    }

    /**
     * Text shown in the header's daytv on the next header bind.
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Replaces the header data only; rows already cached in topviewlist are kept.
     */
    public void setTopItemBeen(List<FollowFgTopItemBean> topItemBeen) {
        this.topItemBeen = topItemBeen;
    }

    public void setArticleBeenlist(List<FollowArticleBean> articleBeenlist) {
        // Cached grid adapters are dropped because their indices referred to the old list.
        this.articleBeenlist = articleBeenlist;
        gridAdapters.clear();
    }
    /* 增加数据显示*/
    public void setArticleBeenlistMore(List<FollowArticleBean> articleBeenlist) {
        // Appended entries go at the end, so cached grid adapters stay keyed to the same articles.
        if (this.articleBeenlist == null) {
            this.articleBeenlist = new ArrayList<>();
        }
        this.articleBeenlist.addAll(articleBeenlist);
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HeaderView : ItemView;
    }

    @Override
    public SourceMaterialPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header view type inflates the header layout and an item type inflates the article
        // layout; ViewHolder then looks up only that layout's views.
        SourceMaterialPageAdapter.ViewHolder vh = null;
        switch (viewType) {
            case HeaderView:
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.followfg_header_layout, parent, false);
                vh = new SourceMaterialPageAdapter.ViewHolder(view0, viewType);
                break;
            case ItemView:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.followfg_item, parent, false);
                vh = new SourceMaterialPageAdapter.ViewHolder(view, viewType);
                break;
        }
        return vh;
    }

    /**
     * When the header is attached inside a StaggeredGridLayoutManager, it is marked full span so
     * it stretches across all columns; other layout managers leave it unchanged.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int index = holder.getLayoutPosition();
        if (index == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * Position 0 fills the header from topItemBeen; any other position fills an article row from
     * articleBeenlist at position - 1.
     */
    @Override
    public void onBindViewHolder(final SourceMaterialPageAdapter.ViewHolder holder, final int position) {
        if (position == 0) {
            if (topItemBeen != null) {
                // img1 shows the launcher icon and img2 loads the featured item's image from the
                // network.
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.ic_launcher, holder.img1);
                new BassImageUtil().ImageInitNet(context, topItemBeen.get(0).getImg(), holder.img2);
                holder.tv1.setText(topItemBeen.get(0).getTitle());
                holder.first_item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ArticleDetails.class);
                        intent.putExtra("id", topItemBeen.get(0).getId());
                        context.startActivity(intent);
                    }
                });
                holder.daytv.setText(day);
                // The first bind inflates one row per header entry from index 1 on, so three top
                // items give two rows. Each row goes into both the cache and the header container.
                // Later binds add the cached rows back instead of inflating again.
                if (topviewlist.size() <= 0) {
                    for (int i = 1; i < topItemBeen.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.followfg_top_list, null, false);
                        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                        LinearLayout item_ll = (LinearLayout) view.findViewById(R.id.item_ll);
                        tv1.setText(topItemBeen.get(i).getTitle());
                        topviewlist.add(view);
                        // finalI copies the loop index so each row's listener opens its own item's
                        // id.
                        final int finalI = i;
                        item_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ArticleDetails.class);
                                intent.putExtra("id", topItemBeen.get(finalI).getId());
                                context.startActivity(intent);
                            }
                        });
                        holder.ll.addView(view);
                    }
                } else {
                    // removeAllViews detaches the cached rows from the container before they are
                    // added back.
                    holder.ll.removeAllViews();
                    for (int i = 0; i < topviewlist.size(); i++) {
                        holder.ll.addView(topviewlist.get(i));
                    }
                }
            }
        } else {
            // The header takes one position, so position 1 reads article 0 and position 5 reads
            // article 4.
            int p = position - 1;
            if (p < 0) {
                p = 0;
            }
            final FollowArticleBean articleBean = articleBeenlist.get(p);
            // The author's photo is loaded as a circular image.
            new BassImageUtil().ImageInitCircular(context, articleBean.head_photo, holder.img1);
            holder.tv1.setText(articleBean.nick_name);
            holder.tv2.setText(articleBean.created_at);
            holder.tv3.setText(articleBean.title);
            holder.tv4.setText(articleBean.description);
            // tv5 first gets the like count; when goods are present it is overwritten with the
            // goods name. tv6 gets the like count below.
            holder.tv5.setText(articleBean.zan);
            if (articleBean.goods != null) {
                holder.good_ll.setVisibility(View.VISIBLE);
                new BassImageUtil().ImageInitNet(context, articleBean.goods.goods_img, holder.img2);
                holder.tv5.setText(articleBean.goods.goods_name);
            } else {
                holder.good_ll.setVisibility(View.GONE);
            }
            // is_zan 0 shows the plain like icon; any other value shows the red one.
            if (articleBean.is_zan == 0) {
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.good, holder.img3);
            } else {
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.good_red, holder.img3);
            }
            FollowGridAdapter gridAdapter;
            // One grid adapter is cached per article index and reused on rebinds, and it keeps the
            // ming list of the article it was first created with until a new list is set. It is kept
            // at index p, since rows can be bound out of order.
            if (p >= gridAdapters.size() || gridAdapters.get(p) == null) {
                gridAdapter = new FollowGridAdapter(context, articleBean.ming);
                while (gridAdapters.size() <= p) gridAdapters.add(null);
                gridAdapters.set(p, gridAdapter);
            } else {
                gridAdapter = gridAdapters.get(p);
            }
            holder.gridView.setAdapter(gridAdapter);
            // Reads articleBean.goods at click time; the block is visible only when goods is
            // non-null.
            holder.good_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShangPin_XiangQing.class);
                    intent.putExtra("gid", articleBean.goods.goods_id);
                    context.startActivity(intent);
                }
            });

            holder.top_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleDetails.class);
                    intent.putExtra("id", articleBean.id);
                    context.startActivity(intent);
                }
            });

            holder.share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share callback given to the constructor may be null, in which case
                    // tapping share does nothing.
                    if (shareclick != null) {
                        shareclick.share(articleBean);
                    }
                }
            });
            holder.tv6.setText(articleBean.zan);
            // Passes the adapter position, not the article index, so notifyItemChanged in zan
            // redraws this exact row.
            holder.zan_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*发送网络请求*/
                    zan(articleBean, position);
                }
            });

            holder.follow_item_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the context given to the constructor to be an Activity.
                    new MyDlg(context).sucailoading((Activity) context,articleBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the article count to make room for the header, so a missing or
        // empty list still shows the header alone.
        return articleBeenlist == null ? 1 : articleBeenlist.size() + 1;
    }

    /**
     * Looks up only the views of its row type, so header holders leave the article-only fields
     * null, and article holders leave ll, daytv and first_item_ll null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView prorcv;
        private LinearLayout ll;
        private LinearLayout top_ll, share_ll, good_ll,first_item_ll,zan_ll,follow_item_download;
        private TextView tv1, tv2, tv3, tv5, tv6, tv4, daytv;
        private ImageView img1, img2, img3;
        private MyGridView gridView;

        public ViewHolder(View itemView, int itemtype) {
            super(itemView);
            switch (itemtype) {
                case HeaderView:
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    img1 = (ImageView) itemView.findViewById(R.id.img1);
                    daytv = (TextView) itemView.findViewById(R.id.daytv);
                    img2 = (ImageView) itemView.findViewById(R.id.img2);
                    ll = (LinearLayout) itemView.findViewById(R.id.ll);
                    first_item_ll=(LinearLayout) itemView.findViewById(R.id.first_item_ll);
                    break;
                case ItemView:
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);
                    tv5 = (TextView) itemView.findViewById(R.id.tv5);
                    tv6 = (TextView) itemView.findViewById(R.id.tv6);
                    img1 = (ImageView) itemView.findViewById(R.id.img1);
                    img2 = (ImageView) itemView.findViewById(R.id.img2);
                    img3 = (ImageView) itemView.findViewById(R.id.img3);
                    gridView = (MyGridView) itemView.findViewById(R.id.gridView);
                    zan_ll=(LinearLayout)itemView.findViewById(R.id.zan_ll);
                    share_ll= (LinearLayout) itemView.findViewById(R.id.share_ll);
                    good_ll= (LinearLayout) itemView.findViewById(R.id.good_ll);
                    top_ll= (LinearLayout) itemView.findViewById(R.id.top_ll);
                    follow_item_download= (LinearLayout) itemView.findViewById(R.id.follow_item_download);
                    break;
            }
        }
    }

    /**
     * 点赞
     */
    private void zan(final FollowArticleBean proBean, final int p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", proBean.id);
        map.put("mid", "0");
        // Sends the opposite of the current like state: is_zan 0 posts is "1", any other value
        // posts "0", along with the article id and mid "0".
        final String is = proBean.is_zan == 0 ? "1" : "0";
        map.put("is", is);
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    // Only a reply with state 1 changes the article; any other state, a malformed
                    // reply or a failure leaves it as it was.
                    if (state == 1) {
                        String msg = jsonObject.getString("msg");
                        int z = jsonObject.getInt("zan");
                        // The like flag takes the value that was sent and the count takes the
                        // server's zan number rather than a local increment.
                        proBean.is_zan = "1".equals(is) ? 1 : 0;
                        proBean.zan = z + "";
                        ToastUtils.debugShow(context, msg);
                        // Redrawing rebinds the row from the updated bean, which picks the
                        // matching icon and shows the new count.
                        notifyItemChanged(p);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
