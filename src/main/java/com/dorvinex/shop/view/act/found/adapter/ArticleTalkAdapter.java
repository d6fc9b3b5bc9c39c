/*
 * Binds an article's comments to rows showing avatar, nickname, like count, text, time and a like
 * icon, plus a preview of the first reply when the reply count is positive. Tapping the like area
 * calls zan, which posts a toggle to the server and, on success, updates the same ArticleTlakBean
 * and rebinds its row. Tapping reply posts the comment on the default EventBus, so any subscriber
 * for ArticleTlakBean handles the reply. Views that may or may not show are set in every branch
 * because rows are recycled.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.found_bean.ArticleTlakBean;
import com.dorvinex.shop.view.act.found.found_childs.ArticleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ArticleTalkAdapter extends BaseQuickAdapter<ArticleTlakBean, BaseViewHolder> {
    private Context context;
    private ArticleBean detailsBean;

    public ArticleTalkAdapter(Context context, @LayoutRes int layoutResId, ArticleBean detailsBean, @Nullable List<ArticleTlakBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.detailsBean = detailsBean;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ArticleTlakBean item) {
        // Final copy captured by the click listeners below.
        final ArticleTlakBean finalItem = item;
        ImageView head_img;
        TextView nick_name, zan_tv, talk_body, talk_time;
        head_img = helper.getView(R.id.head_img);
        new BassImageUtil().ImageInitCircular(context, item.head_photo, head_img);
        nick_name = helper.getView(R.id.nick_name);
        nick_name.setText(item.nick_name);
        zan_tv = helper.getView(R.id.zan_tv);
        // zan is a String and is shown as given.
        zan_tv.setText(item.zan);
        talk_body = helper.getView(R.id.talk_body);
        talk_body.setText(item.content);
        talk_time = helper.getView(R.id.talk_time);
        talk_time.setText(item.created_at);
        // is_zan 1 picks the blue icon and any other value the plain one; setBackground needs API
        // 16, so on older devices the icon keeps whatever the recycled row last had.
        if (item.is_zan == 1) {
            if (Build.VERSION.SDK_INT >= 16) {
                helper.getView(R.id.zan_img).setBackground(ContextCompat.getDrawable(context, R.mipmap.talk_zan_blue));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                helper.getView(R.id.zan_img).setBackground(ContextCompat.getDrawable(context, R.mipmap.talk_zan));
            }
        }
        helper.getView(R.id.zan_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder position is read when tapped, not when bound.
                zan(finalItem, helper.getPosition());
            }
        });
        helper.getView(R.id.huifu_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole comment object is posted, so a subscriber gets its ids and nickname
                // for the reply.
                EventBus.getDefault().post(finalItem);
            }
        });
        // A null, empty or non-numeric count is treated as 0, so "3" shows the preview while ""
        // hides it.
        if (item.child != null) {
            int childcount = 0;
            try {
                childcount = Integer.valueOf(item.child.count);
            } catch (NumberFormatException e) {
                childcount = 0;
            }
            if (childcount > 0) {
                // Visibility is set in every branch so a recycled row never keeps another
                // comment's preview.
                helper.getView(R.id.talk_talk_ll).setVisibility(View.VISIBLE);
                head_img = helper.getView(R.id.head_img2);
                // Only the first entry of lists is shown, so a positive count needs at least one
                // entry there.
                new BassImageUtil().ImageInitCircular(context, finalItem.child.lists.get(0).head_photo, head_img);
                nick_name = helper.getView(R.id.nick_name2);

                // First reply: nickname in light grey, content in darker grey
                SpannableString spannableString = new SpannableString(finalItem.child.lists.get(0).nick_name + ":  " + finalItem.child.lists.get(0).content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#666666"));
                // For nickname "Ann" and content "hi" the text is "Ann:  hi": light grey covers 0
                // to 3, darker grey covers 6 to 8, and the colon and spaces between keep the
                // view's own color.
                spannableString.setSpan(foregroundColorSpan, 0, finalItem.child.lists.get(0).nick_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan2, (finalItem.child.lists.get(0).nick_name + ":  ").length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nick_name.setText(spannableString);

                talk_time = helper.getView(R.id.tiem);
                talk_time.setText(finalItem.child.lists.get(0).created_at);
            } else {
                helper.getView(R.id.talk_talk_ll).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.talk_talk_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Toggles a like on a comment. "is" is sent as "1" to like and "0" to unlike, with found_id
     * as "id" and the comment id as "mid".
     */
    private void zan(final ArticleTlakBean item, final int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        String is_zan = "";
        if (item.is_zan==0){
            is_zan="1";
        }else {
            is_zan="0";
        }
        map.put("id", item.found_id);
        map.put("mid", item.id);
        map.put("is", is_zan + "");
        // Final copy of the sent state so the callback can apply it after the response.
        final String is = is_zan;
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        // The request runs asynchronously; the row changes only when a response arrives.
        baseHttpUtil.doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String s = o.toString();
                try {
                    // The response text is parsed as a JSON object that must hold an int "state".
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    // Only state 1 changes the row: the count is taken from the server's "zan",
                    // is_zan takes the state sent and the row is rebound. A parse error is just
                    // logged, and failures leave the row unchanged.
                    if (state == 1) {
                        // Despite its name this local holds the server's new like count, which
                        // replaces item.zan.
                        int is_zan = jsonObject.getInt("zan");
                        item.zan = "" + is_zan;
                        // The state is applied to the same object the row is bound to, so the
                        // rebind shows the new icon.
                        if ("1".equals(is)){
                            item.is_zan=1;
                        }else {
                            item.is_zan=0;
                        }
                        // position is the one read at tap time, so the row rebinds through convert
                        // with the new count and icon.
                        ArticleTalkAdapter.this.notifyItemChanged(position);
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
