// Stand-in for Umeng share SDK 6.x ShareAction: only the members this app calls.
// open() shows a plain dialog with one button per platform (and per added button) that reports the
// tap to the ShareBoardlistener. No platform app or SDK is present here, so share() tells the
// listener onStart, then onError, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers board items, a board listener, a target platform and a share callback through chained
 * setters; open builds a dialog from the items and config, and share reports only to the callback.
 * The content given to either withMedia is dropped, unlike Umeng, where withMedia sets what is
 * shared.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        board.clear();
        for (SHARE_MEDIA p : platforms) {
            board.add(new SnsPlatform(p.toString(), p.getName(), null, p));
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(showWord, keyword, icon, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(24, 24, 24, 24);
        if (config.titleVisible) {
            TextView title = new TextView(activity);
            title.setText(config.titleText);
            title.setTextColor(0xFF333333);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        LinearLayout row = new LinearLayout(activity);
        for (final SnsPlatform item : board) {
            Button button = new Button(activity);
            button.setText(item.mShowWord);
            int icon = item.mIcon == null ? 0
                    : activity.getResources().getIdentifier(item.mIcon, "drawable", activity.getPackageName());
            button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                boardListener.onclick(item, item.mPlatform);
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        if (config.cancelVisible) {
            Button cancel = new Button(activity);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> dialog.dismiss());
            root.addView(cancel);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(config.position == ShareBoardConfig.SHAREBOARD_POSITION_CENTER ? Gravity.CENTER : Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Ignores the link and returns this, unlike Umeng, which attaches it as the share content.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            listener.onError(target, new Throwable("no " + target + " app to share to"));
        });
    }
}
