/*
 * Offers a confirmation dialog that downloads an APK to a fixed path on external storage and then
 * hands the file to the system with a view intent. If handing it off throws, a toast and a
 * manual-install dialog are shown instead. The download callbacks share the fields dialog_app,
 * mProgress and upapp_txt_num with showUpdate_bass, and these stay null until that method runs.
 * Call showUpdate_bass before DownloadFile if the progress should be visible; otherwise the
 * download runs with only a toast. shurufa is a separate helper that hides the soft keyboard for a
 * given view.
 */
package com.dorvinex.shop.view.act;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpFileCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.widget.SimpleDia;

import java.io.File;

public class BassActivity extends FragmentActivity {

    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;

    /**
     * Set only by showUpdate_bass, together with the two text views below. The download progress
     * callback null-checks this field alone to decide whether those views can be updated.
     */
    private ProgressBar mProgress;
    private int progress = 0;
    private TextView upapp_txt_num;//下载的进度
    private TextView upapp_txt_cancel;//取消下载

    /**
     * Null until showUpdate_bass builds it, and replaced on each call. Both download outcomes
     * dismiss it only when it has been set.
     */
    private Dialog dialog_app;
    private View inflate_app;


    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity. It reacts only to DOWNLOADING by copying the progress field into the bar;
     * every other message code falls to default and is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    mProgress.setProgress(progress);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows a confirm/cancel dialog of type 1. Only the confirm button starts DownloadFile with
     * the given url, which is captured by the anonymous listener.
     */
    public void tanchuang(String url) {
        LogUtil.e("ce4");
        new SimpleDia(BassActivity.this, 1)
                .setTitleText("温馨提醒")
                .setContentText(Html.fromHtml("APP创建成功"))
                .setConfirmText("确定")
                .setCancelText("取消")
                .showCancelButton(true)
                .setClickListener(new SimpleDia.OnClickButtonListener() {
                    @Override
                    public void onClick(SimpleDia dialog, int flag) {
                        // Per the existing label, flag 1 is the confirm button; any other flag,
                        // including cancel, does nothing.
                        switch (flag) {
                            case 1://确定
                                DownloadFile(url);
                                break;

                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 下载模块
     */
    public void DownloadFile(final String appversion) {

        // The toast appears before the request is issued, so it shows even when the download later
        // fails.
        ToastUtils.show(getApplicationContext(), "程序已在后台下载！");

        BaseHttpUtil baseHttp = new BaseHttpUtil();
        // The target folder and file name are fixed, and they match the path quoted in the failure
        // messages. The appversion argument is what tanchuang passed in as url.
        baseHttp.doDownloadFile("/sdcard/maoguo_apk", "newapp.apk", appversion, new HttpFileCallBack() {
            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // The library reports progress as a fraction. For example, 0.42f becomes 42 and
                // the label reads "42/100".
                int progress_x = (int) (progress * 100);
                //进度框未显示时只在后台下载
                if (mProgress != null) {
                    mProgress.setProgress(progress_x);
                    upapp_txt_num.setText(progress_x + "/100");
                }
            }

            @Override
            public void onSuccess(File file) {
                if (dialog_app != null) {
                    dialog_app.dismiss();
                }
                // The dialog is closed first, so the install screen is not covered by it.
                openFile(file);
            }

            @Override
            public void onError(Exception e) {
                if (dialog_app != null) {
                    dialog_app.dismiss();
                }
                // On failure nothing is opened; only the dialog is closed and a toast is shown.
                ToastUtils.show(getApplicationContext(), "下载失败，请稍后重试！");
            }
        });
    }

    public void openFile(File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {//Android7.0文件authorities问题
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The read grant lets the receiving installer open the content URI. The MIME type
                // is taken from the provider rather than from the extension.
                intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            } else {
                //设置intent的data和Type属性。
                intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
            }
            startActivity(intent);
        } catch (Exception e) {
            // The toast is wrapped in its own try so that a failure while showing it still lets
            // errtanchuang run.
            try {
                ToastUtils.show(getApplicationContext(), "请打开手机 设置--安全--未知来源 并重新进行打包，或者手动打开文件管理maoguo_apk文件夹下newapp.apk，手动安装APP.");
            } catch (Exception e1) {

            }
            // Runs for any exception in building or starting the intent, for example when no
            // activity can handle it.
            errtanchuang();
        }

    }

    //修改类型
    public String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        // For "newapp.apk", lastIndexOf returns 6, giving "apk". A name with no dot gives -1 + 1 =
        // 0, so the whole lower-cased name is used as the extension.
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);//扩展名变为文件类型
        // MimeTypeMap returns null for an unknown extension, so the caller may receive null here.
        return type;
    }

    //自动安装失败时的提示框
    public void errtanchuang() {
        new SimpleDia(BassActivity.this, 1)
                .setTitleText("APP自动安装失败")
                .setContentText(Html.fromHtml("请打开手机 设置--安全--未知来源，并手动打开文件管理maoguo_apk文件夹下newapp.apk，手动安装APP."))
                .setConfirmText("确定")
                .setCancelText("取消")
                .showCancelButton(true)
                .setClickListener(new SimpleDia.OnClickButtonListener() {
                    @Override
                    public void onClick(SimpleDia dialog, int flag) {
                        // Both buttons fall through to default; the listener takes no action of
                        // its own.
                        switch (flag) {
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    public void shurufa(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // isActive() with no argument reports whether the input method is active at all, not
        // whether it is tied to this view.
        boolean isOpen = imm.isActive();

        if (isOpen) {

            // Flag 0 requests hiding without extra conditions, using the window token of the
            // passed view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制隐藏键盘

        }
    }

    /**
     * 软件升级：自带进度条
     */
    public void showUpdate_bass() {
        // Builds a centred progress dialog and stores it, along with its views, in the shared
        // fields that the download callbacks read. Each call replaces the previous dialog and
        // views.
        dialog_app = new Dialog(BassActivity.this, R.style.dialogdialog);
        inflate_app = LayoutInflater.from(BassActivity.this).inflate(R.layout.softupdate_progress_two, null);
        dialog_app.setContentView(inflate_app);
        dialog_app.setCancelable(true);
        Window dialogWindow_app = dialog_app.getWindow();
        dialogWindow_app.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp_app = dialogWindow_app.getAttributes();
        lp_app.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp_app.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The views are looked up through the dialog after setContentView, because they belong to
        // the inflated dialog layout and not to the activity.
        mProgress = (ProgressBar) dialog_app.findViewById(R.id.update_progress);
        upapp_txt_num = (TextView) dialog_app.findViewById(R.id.upapp_txt_num);
        upapp_txt_cancel = (TextView) dialog_app.findViewById(R.id.upapp_txt_cancel);
        upapp_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only dismisses the dialog. The download keeps running, and its callbacks
                // still hold these views and call dismiss again on success or error.
                dialog_app.dismiss();
            }
        });
        // Width and height are changed on the attributes object and take effect only once written
        // back here, before show().
        dialogWindow_app.setAttributes(lp_app);
        dialog_app.show();

    }

}
