/*
 * Builds one popup on a shared layout, where each public constructor makes one section visible and
 * wires it up. The private constructor inflates the layout, makes the window focusable and
 * closable by an outside tap, and shows the title when one is given. The comment mode sends its
 * text to EventBus listeners, the album mode reports the chosen index to a listener, the goods
 * mode only displays, and the share mode hands saved picture URIs to another app.
 */
package com.dorvinex.shop.view.act.found.myview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.found.OnItemClickLinsenter;
import com.dorvinex.shop.view.act.found.adapter.ArticleDetailsYZDPAdapter;
import com.dorvinex.shop.view.act.found.found_childs.ArticleBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom popup of the found screens: comment input (mode 1 posts "talkwindow"+text, mode 2 posts
 * "2talkwindow"+text on EventBus), album picker, the goods of an article, or sharing saved pictures.
 */
public class MyPopwindow extends PopupWindow {
    private final View view;

    private MyPopwindow(Activity activity, String title) {
        // The last argument makes the window focusable, which the comment input needs to receive
        // keystrokes.
        super(LayoutInflater.from(activity).inflate(R.layout.popwindow_found, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view = getContentView();
        setOutsideTouchable(true);
        // An opaque white background is set along with outside-touchable so that a tap outside the
        // window closes it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // A null title, as in the comment mode, leaves the title view untouched.
        if (title != null) {
            TextView titleTv = view.findViewById(R.id.pop_title);
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    public MyPopwindow(Activity activity, final int mode) {
        this(activity, (String) null);
        view.findViewById(R.id.pop_talk_ll).setVisibility(View.VISIBLE);
        final EditText talkEt = view.findViewById(R.id.pop_talk_et);
        if (mode == 2) {
            talkEt.setHint("回复评论");
        }
        // Resizes the window with the keyboard and asks for the keyboard to be shown, so the
        // focused input can be typed into at once.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        talkEt.requestFocus();
        view.findViewById(R.id.pop_send_bt).setOnClickListener(v -> {
            // The text is trimmed and prefixed, so listeners tell the two modes apart by how the
            // string starts. Example: mode 2 with the text nice, padded with spaces, posts
            // 2talkwindow followed by nice; any mode other than 2 uses the talkwindow prefix.
            EventBus.getDefault().post((mode == 2 ? "2talkwindow" : "talkwindow") + talkEt.getText().toString().trim());
            dismiss();
        });
    }

    public MyPopwindow(Activity activity, final OnItemClickLinsenter<Integer> linsenter, List<String> names) {
        this(activity, "选择专辑");
        ListView list = view.findViewById(R.id.pop_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        // Reports the tapped index into names; the popup is not dismissed here, so closing it is
        // left to the listener.
        list.setOnItemClickListener((parent, v, position, id) -> linsenter.click(position));
    }

    public MyPopwindow(Activity activity, List<ArticleBean.DataBean.GoodsBean> goods) {
        this(activity, "文章中的商品");
        RecyclerView rcv = view.findViewById(R.id.pop_rcv);
        rcv.setVisibility(View.VISIBLE);
        rcv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rcv.setAdapter(new ArticleDetailsYZDPAdapter(activity, R.layout.articledetails_yzdp_layout_item, goods));
    }

    public MyPopwindow(final Activity activity, Uri[] uris) {
        this(activity, "文案已复制，图片已保存到相册");
        View share = view.findViewById(R.id.pop_share_bt);
        share.setVisibility(View.VISIBLE);
        // Sends every URI under EXTRA_STREAM with ACTION_SEND_MULTIPLE; the read-grant flag lets
        // the chosen app open content URIs it has no permission of its own for.
        share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(uris)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "分享图片"));
            dismiss();
        });
    }
}
