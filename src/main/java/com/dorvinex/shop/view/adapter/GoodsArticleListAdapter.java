/*
 * Binds article feed rows into the followfg_item layout through BaseQuickAdapter. Each row shows
 * the author avatar, name, time, title and description, an optional linked product, the like state
 * and count, and an image grid. Each section of convert has its own try/catch, so a failure in one
 * section still lets the later sections bind. A tap on the product block opens the product screen
 * with the goods id, and a tap on the header opens the article details. The share block hands the
 * item to the injected callback, and the like block calls zan, which posts to the server and
 * rebinds that row once the server confirms.
 */
package com.dorvinex.shop.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.found.FollowGoodShareInterFace;
import com.dorvinex.shop.view.act.found.adapter.FollowGridAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;
import com.dorvinex.shop.view.act.found.found_childs.ArticleDetails;
import com.dorvinex.shop.view.act.found.myview.MyGridView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoodsArticleListAdapter extends BaseQuickAdapter<FollowArticleBean, BaseViewHolder> {
    private Context context;
    /**
     * Indexed by the row's layout position; positions that were skipped over hold null.
     */
    private List<FollowGridAdapter> gridAdapters = new ArrayList<>();
    /**
     * May be null, in which case share taps do nothing.
     */
    private FollowGoodShareInterFace shareclick;


    public GoodsArticleListAdapter(Context context, FollowGoodShareInterFace shareclick, @Nullable List<FollowArticleBean> data) {
        super(R.layout.followfg_item, data);
        this.shareclick = shareclick;
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final FollowArticleBean item) {

        /*获取当前条目*/
        int pos = 0;
        // Falls back to 0 if the position lookup throws, which stores this row's grid adapter in
        // the first cache slot.
        try {
            pos = holder.getLayoutPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*初始化头*/
        try {
            new BassImageUtil().ImageInitCircular(context, item.head_photo, (ImageView) holder.getView(R.id.img1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*初始化名字和时间*/
        TextView tv5 = null;
        try {
            TextView tv1 = holder.getView(R.id.tv1);
            tv1.setText(item.nick_name);
            TextView tv2 = holder.getView(R.id.tv2);
            tv2.setText(item.created_at);
            TextView tv3 = holder.getView(R.id.tv3);
            tv3.setText(item.title);
            TextView tv4 = holder.getView(R.id.tv4);
            tv4.setText(item.description);
            tv5 = holder.getView(R.id.tv5);
            tv5.setText(item.zan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*初始化商品*/
        try {
            if (item.goods != null) {
                holder.getView(R.id.good_ll).setVisibility(View.VISIBLE);
                new BassImageUtil().ImageInitNet(context, item.goods.goods_img, (ImageView) holder.getView(R.id.img2));
                tv5.setText(item.goods.goods_name);
            } else {
                holder.getView(R.id.good_ll).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*设置是否点赞*/
        try {
            // 0 means not liked and shows the plain icon; any other value shows the red one.
            if (item.is_zan == 0) {
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.good, (ImageView) holder.getView(R.id.img3));
            } else {
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.good_red, (ImageView) holder.getView(R.id.img3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*初始化图片列表*/
        try {
            FollowGridAdapter gridAdapter;
            // A new adapter is built on every bind from the current item's ming list, and is
            // stored in the cache at this position.
            if (pos >= gridAdapters.size()) {
                gridAdapter = new FollowGridAdapter(context, item.ming);
                // Pads the list so the new adapter lands exactly at pos. For example, with a cache
                // of size 2 and pos 5, nulls go to indexes 2, 3 and 4, and the adapter goes to 5.
                while (gridAdapters.size() < pos) {
                    gridAdapters.add(null);
                }
                gridAdapters.add(gridAdapter);
            } else {
                gridAdapter = new FollowGridAdapter(context, item.ming);
                gridAdapters.set(pos, gridAdapter);
            }
            MyGridView gridView = holder.getView(R.id.gridView);
            gridView.setAdapter(gridAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*商品点击跳转*/
        try {
            holder.getView(R.id.good_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShangPin_XiangQing.class);
                    // item.goods is read when the tap happens, not when the row is bound.
                    intent.putExtra("gid", item.goods.goods_id);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*头部点击跳转*/
        try {
            holder.getView(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*文章详情*/
                    Intent intent = new Intent(context, ArticleDetails.class);
                    intent.putExtra("id", item.id);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*分享按钮*/
        try {
            holder.getView(R.id.share_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareclick != null) {
                        // The whole bean is passed, so the callback can read any of its fields.
                        shareclick.share(item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*设置点赞人数*/
        try {
            TextView tv6 = holder.getView(R.id.tv6);
            // tv6 shows the same zan text that tv5 gets before any goods override.
            tv6.setText(item.zan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*点赞*/
        try {
            holder.getView(R.id.zan_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects where the row currently
                    // sits rather than the pos captured during binding.
                    zan(item, holder.getLayoutPosition());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*隐藏下载按钮*/
        try {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            holder.getView(R.id.follow_item_download).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to flip the like state. "is" is the target state: an is_zan of 0 sends "1"
     * (like), and any other value sends "0" (unlike). mid is always "0".
     */
    private void zan(final FollowArticleBean proBean, final int p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", proBean.id);
        map.put("mid", "0");
        final String is = proBean.is_zan == 0 ? "1" : "0";
        map.put("is", is);
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String resu = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(resu);
                    int state = jsonObject.getInt("state");
                    // Only state 1 changes anything. Other states, JSON errors and transport
                    // failures (onFailure is empty) leave the bean and the row untouched and show
                    // nothing.
                    if (state == 1) {
                        String msg = jsonObject.getString("msg");
                        int z = jsonObject.getInt("zan");
                        // Applies the value sent in the request, and takes the like count from the
                        // server instead of counting locally.
                        proBean.is_zan = "1".equals(is) ? 1 : 0;
                        proBean.zan = "" + z;
                        ToastUtils.debugShow(context, msg);
                        // Rebinding runs convert again, which redraws the icon and both count
                        // texts from the updated bean.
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
