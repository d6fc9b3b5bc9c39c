/*
 * Builds and shows the app's custom AlertDialogs: one- and two-button message alerts, an animated
 * loading indicator, a customer-contact panel, an article copy-and-save step, and a grid picker of
 * note types. Every method inflates its own layout, builds the dialog from the context given to
 * the constructor, calls show() and returns the visible dialog so the caller can dismiss it later.
 * Most methods then resize the dialog window to a fraction of the screen width. Several methods
 * cast the stored context to Activity, so callers of those must construct MyDlg with an Activity.
 */
package com.dorvinex.shop.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.found.adapter.NoteTypeDlgGridAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;
import com.dorvinex.shop.view.act.found.found_bean.NoteTypeBean;
import com.dorvinex.shop.view.act.found.myview.MyPopwindow;
import com.lzy.okgo.utils.HttpUtils;

import java.util.List;

public class MyDlg {
    /**
     * Used for inflating, building dialogs, reading preferences and starting intents; methods that
     * cast it to Activity throw ClassCastException for any other Context.
     */
    private Context context;

    public MyDlg(Context context) {
        this.context = context;
    }

    /**
     * Title-and-message dialog with no click handlers attached here, so the caller closes it
     * through the returned dialog or the dialog's own cancel behaviour.
     */
    public AlertDialog alert(String title, String msg) {
        final View view = LayoutInflater.from(context).inflate(R.layout.myalert2, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom).setView(view).create();
        try {
            dlg.getWindow().setBackgroundDrawableResource(R.drawable.radius_4_20_white);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.tv_cusdlg_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_cusdlg_msg)).setText(msg);

        // Width and alpha are set after show() so the dialog's own window setup during showing
        // does not replace them.
        dlg.show();
        //修改尺寸
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // Width is 70% of the value DisplayUtil returns, e.g. 1080 gives (int)(1080 * 0.7) = 756;
        // alpha 0.97 leaves the dialog slightly see-through.
        params.width = (int) (DisplayUtil.getWindowWidth((Activity) context) * 0.7);
        //设置透明度
        params.alpha = 0.97f;
        dlg.getWindow().setAttributes(params);
        return dlg;
    }

    /**
     * One-button alert with a fixed title; the cancel button and the divider are hidden so only OK
     * remains.
     */
    public AlertDialog alert(String msg, final View.OnClickListener okListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.myalert, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.tv_cusdlg_title)).setText("提示");
        //取消按钮
        view.findViewById(R.id.btn_cusdlg_cancel).setVisibility(View.GONE);
        //取消按钮和确定按钮的分割线
        view.findViewById(R.id.myalert_line).setVisibility(View.GONE);

        view.findViewById(R.id.btn_cusdlg_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before forwarding, so the listener runs with this dialog already
                // closing and may safely open another; a null listener just closes it.
                dlg.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_cusdlg_msg)).setText(msg);
        dlg.show();
        return dlg;
    }

    /**
     * Same single-OK alert as above, but with a caller-supplied title.
     */
    public AlertDialog alert(String title, String msg, final View.OnClickListener okListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.myalert, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.tv_cusdlg_title)).setText(title);
        //取消按钮
        view.findViewById(R.id.btn_cusdlg_cancel).setVisibility(View.GONE);
        //取消按钮和确定按钮的分割线
        view.findViewById(R.id.myalert_line).setVisibility(View.GONE);
        view.findViewById(R.id.btn_cusdlg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_cusdlg_msg)).setText(msg);
        dlg.show();
        return dlg;
    }

    /**
     * Two-button alert with a fixed title; each button dismisses first and then calls its own
     * listener, and either listener may be null.
     */
    public AlertDialog alert(String msg, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.myalert, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.tv_cusdlg_title)).setText("提示");
        view.findViewById(R.id.btn_cusdlg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.btn_cusdlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        ((TextView) view.findViewById(R.id.tv_cusdlg_msg)).setText(msg);
        dlg.show();
        return dlg;
    }

    /**
     * Centered loading indicator sized from the activity passed in rather than the stored context,
     * so the stored context need not be an Activity here.
     */
    public AlertDialog loading(Activity activity) {
        View view = LayoutInflater.from(context).inflate(R.layout.one_img_layout_loading, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
        final ImageView imageView = (ImageView) view.findViewById(R.id.loading_img);
        new BassImageUtil().ImageInitGif(context, R.mipmap.loading,imageView,0);
        dlg.show();
        //修改尺寸
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // 40% of the window width, e.g. 1080 gives 432; no alpha change, unlike the no-argument
        // overload.
        params.width = (int) (DisplayUtil.getWindowWidth(activity) * 0.4);
        params.gravity = Gravity.CENTER;
        dlg.getWindow().setAttributes(params);
        return dlg;
    }

    /**
     * Same loading indicator, but the width comes from the stored context cast to Activity and the
     * window is drawn at 0.8 alpha.
     */
    public AlertDialog loading() {
        View view = LayoutInflater.from(context).inflate(R.layout.one_img_layout_loading, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
        final ImageView imageView = (ImageView) view.findViewById(R.id.loading_img);
        new BassImageUtil().ImageInitGif(context, R.mipmap.loading,imageView,0);
        dlg.show();
        //修改尺寸
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = (int) (DisplayUtil.getWindowWidth((Activity) context) * 0.4);
        params.gravity = Gravity.CENTER;
        params.alpha=0.8f;
        dlg.getWindow().setAttributes(params);
        return dlg;
    }


    /**
     * Contact panel filled from four stored preference values; tapping the phone line opens the
     * dialer and tapping the QQ line opens a chat, and long-pressing the image saves it.
     */
    public AlertDialog ShowKefu() {
        View view = LayoutInflater.from(context).inflate(R.layout.kefu_dlg_layout, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom).setView(view).create();
        try {
            dlg.getWindow().setBackgroundDrawableResource(R.drawable.radius_4_20_white);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All four values are read once and captured by the listeners below, so changes to the
        // preferences after the dialog opens are not seen.
        final String qq = AppPreferences.getString(context, "qq");
        final String weixin = AppPreferences.getString(context, "weixin");
        final String telphone = AppPreferences.getString(context, "telphone");
        final String wximg = AppPreferences.getString(context, "wximg");


        ImageView wx_img = (ImageView) view.findViewById(R.id.wx_img);
        new BassImageUtil().ImageInitNet(context, wximg, wx_img);
        try {
            // The caption under the image is hidden when wximg is null, empty or the literal text
            // "null"; any exception in the check also hides it.
            if (wximg == null || wximg.equals("") || wximg.equals("null")) {
                view.findViewById(R.id.bootom_tv).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.bootom_tv).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            view.findViewById(R.id.bootom_tv).setVisibility(View.GONE);
        }

        // Returning true consumes the long press so no click is delivered afterwards.
        wx_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The save runs on a new thread so the image fetch and file write stay off
                        // the UI thread.
                        ImageUtils.saveImageToGallery(context, wximg);

                        // The toast has to be posted back to the UI thread; it is shown once
                        // saveImageToGallery returns, whatever that call did.
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.debugShow(context, "保存成功");
                            }
                        });


                    }
                }).start();
                return true;
            }
        });

        try {
            ((TextView) view.findViewById(R.id.phone_tv)).setText("客服电话 :  " + telphone);
        } catch (Exception e) {
            ((TextView) view.findViewById(R.id.phone_tv)).setVisibility(View.GONE);
        }


        try {
            ((TextView) view.findViewById(R.id.qq_tv)).setText("客服QQ :  " + qq);
        } catch (Exception e) {
            ((TextView) view.findViewById(R.id.qq_tv)).setVisibility(View.GONE);
        }


        try {
            ((TextView) view.findViewById(R.id.wx_tv)).setText("客服微信 :  " + weixin);
        } catch (Exception e) {
            ((TextView) view.findViewById(R.id.wx_tv)).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.phone_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel first, then ACTION_DIAL opens the dialer with the number filled
                // in without placing the call; an exception such as having no dialer app is only
                // printed.
                try {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:"+telphone);
                    intent.setData(data);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        ((TextView) view.findViewById(R.id.qq_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    // The stored qq value is appended to the chat URI as the uin parameter; if no
                    // app handles the scheme the exception is caught and printed.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Sized like alert(title, msg): 70% width and 0.97 alpha, applied after show().
        dlg.show();
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = (int) (DisplayUtil.getWindowWidth((Activity) context) * 0.7);
        params.alpha = 0.97f;
        dlg.getWindow().setAttributes(params);
        return dlg;
    }

    /**
     * Shows a loading indicator, copies the article text plus its share link to the clipboard,
     * saves every article image on a background thread, and then swaps the indicator for a
     * MyPopwindow holding the saved image URIs.
     */
    public AlertDialog sucailoading(Activity activity, final FollowArticleBean articleBean) {
        final View view = LayoutInflater.from(context).inflate(R.layout.one_img_layout_loading, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
        final ImageView imageView = (ImageView) view.findViewById(R.id.loading_img);
        new BassImageUtil().ImageInitGif(context, R.mipmap.loading, imageView, 0);
        dlg.show();
        //修改尺寸
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = (int) (DisplayUtil.getWindowWidth(activity) * 0.4);
        params.gravity = Gravity.CENTER;
        dlg.getWindow().setAttributes(params);


        // The stored domain12 value picks the link host; when it is null the link falls back to
        // Constants.Http_Base. For id 42 either branch ends in /found/show/id-42.
        final String domain12_name = AppPreferences.getString(context, "domain12");

        final String url;
        if (domain12_name != null) {
            url = "http://" + domain12_name + ".dorvinex.net/found/show/id-" + articleBean.id;
        } else {
            url = Constants.Http_Base + "/found/show/id-" + articleBean.id;
        }

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each "<br/>" becomes a newline and the link goes on a final line, e.g. content "a<br/>b"
        // yields "a", "b", then the URL on three lines.
        clipboardManager.setText(articleBean.content.replace("<br/>", "\n") + "\n" + url);
        new Thread() {
            @Override
            public void run() {
                //获取所有图片的uri并保存到相册当中
                final Uri[] uris = new Uri[articleBean.ming.size()];
                // uris keeps the same order as articleBean.ming; each slot holds whatever
                // saveImageToGallery returned for that image.
                for (int i = 0; i < articleBean.ming.size(); i++) {

                    uris[i] = ImageUtils.getIntance().saveImageToGallery(context, articleBean.ming.get(i));
                }

                // The popup must be created on the UI thread; the isShowing check skips dismissing
                // an indicator that has already been closed.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dlg.isShowing()) {
                            dlg.dismiss();
                        }
                        // Needs the stored context to be an Activity, both for the popup and for
                        // the decor view it is anchored to.
                        MyPopwindow myPopwindow = new MyPopwindow((Activity) context, uris);
                        myPopwindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });

            }
        }.start();
        return dlg;
    }
    /**
     * Two-button alert in which cancel only closes the dialog and OK closes it and then calls
     * okListener; the width is 70% of the given activity's window.
     */
    public AlertDialog alert(AppCompatActivity activity, String title, String msg, final View.OnClickListener okListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.myalert, null, false);
        final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.tv_cusdlg_title)).setText(title);
        //取消按钮和确定按钮的分割线
        view.findViewById(R.id.myalert_line).setVisibility(View.GONE);
        view.findViewById(R.id.btn_cusdlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();

            }
        });
        view.findViewById(R.id.btn_cusdlg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_cusdlg_msg)).setText(msg);
        dlg.show();

        //修改尺寸
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width= (int) (DisplayUtil.getWindowWidth(activity)*0.7);
        dlg.getWindow().setAttributes(params);

        return dlg;
    }

    /**
     * Grid picker of note types; the caller's item listener gets every click, and nothing here
     * dismisses the dialog, so the listener must close the returned dialog itself.
     */
    public AlertDialog showSelectTypeDialog(List<NoteTypeBean> typeBeanList, AdapterView.OnItemClickListener itemClickListener) {
        View v=LayoutInflater.from(context).inflate(R.layout.release_note_type_dlg_style, null, false);


        AlertDialog dialog=new AlertDialog.Builder(context).setView(v).create();
        GridView gridView= (GridView) v.findViewById(R.id.release_note_type_dlg_style_grid);
        gridView.setOnItemClickListener(itemClickListener);
        NoteTypeDlgGridAdapter gridAdapter=new NoteTypeDlgGridAdapter(typeBeanList,context);
        gridView.setAdapter(gridAdapter);

        dialog.show();

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The minimum width is set on the content view from the display metrics, without casting
        // the context, e.g. 1080 px wide gives 756.
        v.setMinimumWidth((int) (dm.widthPixels*0.7));
        return dialog;
    }
}
