/*
 * Shares a set of image URIs through explicit ACTION_SEND_MULTIPLE intents aimed at the WeChat
 * app, either at once or from a bottom popup offering a friend chat or the timeline. The
 * constructor stores the context and URIs, and showPop then either opens the popup or shares
 * directly, where type 0 means a chat and any other value means the timeline. Each share path
 * first asks the WeChat SDK whether the app is installed, and shows a toast instead when it is not
 * or when launching throws. While the popup is open the host activity is dimmed, and full opacity
 * comes back on dismiss.
 */
package com.dorvinex.shop.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorvinex.shop.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

public class WXShareUtils {
    private String path;
    private String content;
    private Button btn;
    Context context;
    PopupWindow popupWindow;

    /**
     * The URI array is kept as given and read by every later share.
     */
    public WXShareUtils(Context context,Uri[] uri) {
        this.context = context;
        this.uris=uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private Uri[] uris;

    /**
     * Passing true casts the context to Activity to host the popup; passing false shares straight
     * away without any UI.
     */
    public void showPop(boolean isshow, int type) {
        if (isshow) {
            showpop((Activity) context);
        } else {
            share(type);
        }

    }

    private void showpop(final Activity activity) {
        View view = LayoutInflater.from(context).inflate(R.layout.wxshareutls_pop_layout, null);
        LinearLayout img_weixin = (LinearLayout) view.findViewById(R.id.share_weixin);
        LinearLayout img_pyq = (LinearLayout) view.findViewById(R.id.share_pengyouquan);
        // The popup is focusable so it takes touches and the back key, and a background drawable
        // is set, which PopupWindow needs on older platform versions to close on outside taps.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        img_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The SDK instance is used only for the install check; the share itself goes
                    // through a plain Intent.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                    if (wxapi.isWXAppInstalled()) {
                       shareWXSomeImg(context,uris);
                    } else {
                        ToastUtils.debugShow(context, "请安装微信客户端");
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "打开微信失败");
                }
                // The popup closes after every outcome, whether the share started, a toast was
                // shown or an exception was caught.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        img_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                    if (wxapi.isWXAppInstalled()) {
                        shareweipyqSomeImg(context, uris);
                    } else {
                        ToastUtils.debugShow(context, "请安装微信客户端");
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "打开微信失败");
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Lowers the whole activity window to 0.7 alpha while the popup is visible.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Brings the activity back to full opacity however the popup was dismissed.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Same checks as the popup buttons: type 0 shares to a chat and any other value to the
     * timeline.
     */
    private void share(int type) {
        if (type == 0) {
            try {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                if (wxapi.isWXAppInstalled()) {
                   shareWXSomeImg(context,uris);
                } else {
                    ToastUtils.debugShow(context, "请安装微信客户端");
                }
            } catch (Exception e) {
                ToastUtils.debugShow(context, "打开微信失败");
            }

        } else {
            try {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                if (wxapi.isWXAppInstalled()) {
                    shareweipyqSomeImg(context, uris);
                } else {
                    ToastUtils.debugShow(context, "请安装微信客户端");
                }
            } catch (Exception e) {
                ToastUtils.debugShow(context, "打开微信失败");
            }

        }
    }

    //微信好友
    private void shareweixin(String path) {
        Uri uriToImage = Uri.fromFile(new File(path));
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    //朋友圈
    private void shareweipyq(String path, String content) {
        Uri uriToImage = Uri.fromFile(new File(path));
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(comp);
        shareIntent.putExtra("Kdescription", content);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }
    /**
     * Only uri[0] goes into the list, so 3 URIs send 1 image and an empty array sends an empty
     * list; with more than one URI a toast asks the user to pick the rest by hand.
     */
    private void shareweipyqSomeImg(Context context,Uri[] uri) throws Exception {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        if (uri.length > 1) {
            ToastUtils.debugShow(context, "请手动选择其他图片");
        }
        for (int i = 0; i < uri.length; i++) {
            if (i == 0) {
                imageUris.add(uri[i]);
            }
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.setType("image/*");
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(componentName);
        // The intent already names its target component and is wrapped in a chooser titled with
        // the share label.
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }
    /**
     * Friend-chat share that forwards every URI in array order.
     */
    private void shareWXSomeImg(Context context,Uri[] uri) throws Exception {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < uri.length; i++) {
            imageUris.add(uri[i]);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.setType("image/*");
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(componentName);
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }



}
