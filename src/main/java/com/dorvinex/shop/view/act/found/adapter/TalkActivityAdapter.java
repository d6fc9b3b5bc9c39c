/*
 * Renders comment rows for a BaseQuickAdapter list: the commenter's round avatar, nick name, like
 * count, text and time, a like icon chosen by is_zan, and the replies held in the item's child
 * list. Tapping the like area sends a toggle request to /api/myfound/addzan and, when the reply
 * carries a state of 1, updates the item's count and flag and redraws that row. Tapping the reply
 * button posts the item on the default EventBus and opens a MyPopwindow under the button. The
 * context given to the constructor is cast to Activity for the popup, so it must be one.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.found_bean.ArticleTlakBean;
import com.dorvinex.shop.view.act.found.myview.MyPopwindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TalkActivityAdapter extends BaseQuickAdapter<ArticleTlakBean, BaseViewHolder> {
    private Context context;
    /**
     * Replaced by a new popup on each reply tap; only the latest one is referenced.
     */
    private MyPopwindow myPopwindow;
    public TalkActivityAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ArticleTlakBean> data) {
        super(layoutResId, data);
        this.context = context;
    }



    @Override
    protected void convert(final BaseViewHolder holder, final ArticleTlakBean item) {
       new BassImageUtil().ImageInitCircular(context,item.head_photo, (ImageView) holder.getView(R.id.head_img));

        TextView name =  holder.getView(R.id.nick_name);
       name.setText(item.nick_name);

        TextView zan =  holder.getView(R.id.zan_tv);
                zan.setText(item.zan);

        TextView talk_body =  holder.getView(R.id.talk_body);
                talk_body.setText(item.content);

        TextView talk_time =  holder.getView(R.id.talk_time);
        talk_time.setText(item.created_at);
        // The zan_img background is set only on API 16 and above, where View.setBackground exists;
        // on older versions the icon is left as it was.
        if(item.is_zan==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.getView(R.id.zan_img).setBackground(ContextCompat.getDrawable(context, R.mipmap.talk_zan_blue));
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.getView(R.id.zan_img).setBackground(ContextCompat.getDrawable(context, R.mipmap.talk_zan));
            }
        }
        holder.getView(R.id.zan_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, and zan later redraws that row.
                zan(item,holder.getPosition());
            }
        });


        holder.getView(R.id.huifu_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(item);
                myPopwindow = new MyPopwindow((Activity) context, 2);

                int[] location = new int[2];
                //获取在整个屏幕内的绝对坐标
                v.getLocationOnScreen(location);
                // The popup is placed at x 0 and at the button's screen top plus 30 pixels, so a
                // button whose top is at y 800 opens it at y 830.
                myPopwindow.showAtLocation((View) holder.getView(R.id.huifu_bt), Gravity.NO_GRAVITY, 0, location[1] + 30);
            }
        });
        // The first reply goes in talk_talk_ll; with two or more, the rest are inflated into
        // child_ll, which stays hidden until lock_all_talk_bt is tapped, and that tap also hides
        // the button's bar. For example three replies show reply 0 inline and put replies 1 and 2
        // into child_ll.
        if(item.child!=null) {
            int childcount=0;
            try {
                childcount = item.child.lists.size();
            }catch (NumberFormatException e){

            }
            if (childcount > 0) {
                holder.getView(R.id.talk_talk_ll).setVisibility(View.VISIBLE);
                new BassImageUtil().ImageInitCircular(context,item.child.lists.get(0).head_photo, (ImageView) holder.getView(R.id.head_img2));

                TextView nick_name2=(TextView) holder.getView(R.id.nick_name2);
                nick_name2.setText(item.child.lists.get(0).nick_name);

                TextView content =(TextView) holder.getView(R.id.content);
                content.setText(item.child.lists.get(0).content);

                TextView tiem = (TextView) holder.getView(R.id.tiem);
                tiem.setText(item.child.lists.get(0).created_at);
                if (childcount >= 2) {
                    holder.getView(R.id.talk_s_talk_ll).setVisibility(View.VISIBLE);
                    final LinearLayout child_ll = (LinearLayout) holder.getView(R.id.child_ll);
                    // Collapsed on every bind so a recycled holder does not keep an earlier row's
                    // expanded state.
                    child_ll.setVisibility(View.GONE);
                    holder.getView(R.id.lock_all_talk_bt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.getView(R.id.talk_s_talk_ll).setVisibility(View.GONE);
                            child_ll.setVisibility(View.VISIBLE);
                        }
                    });
                    // Cleared first because holders are reused; without this, reply views from an
                    // earlier row would pile up under this one.
                    child_ll.removeAllViews();
                    for (int i = 1; i < childcount; i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.child_item_layout, child_ll, false);
                        ImageView img = (ImageView) view.findViewById(R.id.head_img2);
                        TextView niname = (TextView) view.findViewById(R.id.nick_name2);
                        TextView time = (TextView) view.findViewById(R.id.tiem);
                        TextView content2 = (TextView) view.findViewById(R.id.content);
                        new BassImageUtil().ImageInitCircular(context,item.child.lists.get(i).head_photo, img);
                        niname.setText(item.child.lists.get(i).nick_name);
                        content2.setText(item.child.lists.get(i).content);
                        time.setText(item.child.lists.get(i).created_at);
                        child_ll.addView(view);
                        holder.getLayoutPosition();

                    }
                } else {
                    holder.getView(R.id.talk_s_talk_ll).setVisibility(View.GONE);
                    holder.getView(R.id.child_ll).setVisibility(View.GONE);
                }
            } else {
                // An existing child with an empty reply list hides the whole reply area.
                holder.getView(R.id.talk_talk_ll).setVisibility(View.GONE);
            }
        }else{
            // A null child, which togson leaves when the JSON had no usable child object, also
            // hides the reply area.
            holder.getView(R.id.talk_talk_ll).setVisibility(View.GONE);
        }
    }
    //点赞
    private void zan(final ArticleTlakBean item, final int position) {
        // Sends the opposite of the current flag, so is_zan 0 asks for "1" and any other value
        // asks for "0"; id carries found_id and mid the comment's own id. If the reply is
        // {"state":1,"zan":6}, zan becomes "6", is_zan follows the sent value and
        // notifyItemChanged rebinds the row. Any other state, a parse error (only logged) or
        // onFailure leaves the item as it was.
        HashMap<String,String> map  = new HashMap<String, String>();
        final String s1 = item.is_zan ==0?"1":"0";
        map.put("id",item.found_id);
        map.put("mid",item.id);
        map.put("is",s1);
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object obj) {

                String s = obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    if(state==1){
                        int z = jsonObject.getInt("zan");
                        item.zan=z+"";
                        item.is_zan=("1".equals(s1)?1:0);
                        notifyItemChanged(position);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int state, String msg) {

            }
        });
    }

}
