/*
 * Loads a fragment's data lazily, only once its view exists and it has been shown to the user, and
 * then clears that readiness so the next load waits for both again. It also shows a loading dialog
 * with a 10-second timeout. On timeout a Timer thread posts a message to handler, which hides the
 * dialog, shows a toast and calls chongxin. jiazai posts a paged list request and hands the parsed
 * XlistBean to jjgd_data, or calls jjgd_flass on any failure.
 */
package com.dorvinex.shop.view.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.dorvinex.shop.view.listener.LoadingView;
import com.dorvinex.shop.widget.LoadingDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment  implements LoadingView{


    /**
     * True while the loading dialog counts as active. The timeout task sends its message only
     * while this is true, and hideLoading clears it.
     */
    private boolean isDialog=true;

    private boolean isViewCreated; //界面是否已创建完成
    private boolean isUIVisible; //是否可见状态

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whichever of onViewCreated and a visible hint comes second is the one whose lazyLoad
        // call actually runs loadData.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint goes through initPrepare. Later ones go through onUserVisible,
        // which reloads only if onViewCreated has run again since the last load.
        if (isVisibleToUser) {
            isUIVisible = true;

            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            isUIVisible = false;
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            }
        }
    }

    private boolean isPrepared; //标志位，标志已经初始化完成

    private boolean isFirstVisible = true;//标志当前界面是否第一次显示
    private boolean isFirstInvisible = true;//标志当前界面是否第一次不显示




    /**
     * 是否第一次可见
     */
    private synchronized void initPrepare() {
        // On the first call isPrepared is false, so the flag is set and lazyLoad is tried.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
            lazyLoad();
        }
    }

    protected void onFirstUserVisible() {
        lazyLoad();
    }

    /**
     * 当前界面可见时的操作
     */
    protected void onUserVisible() {

        lazyLoad();
    }

    /**
     * 当前界面第一次不可见时执行
     */

    private void onFirstUserInvisible() {
    }

    /**
     * 加载界面数据（若没有数据源则需要进行数据请求）
     */
    private void lazyLoad() {
        // Clearing both flags after loadData makes each load one-shot. A later visible hint alone
        // will not reload until the view is created again.
        if (isViewCreated && isUIVisible) {
            loadData();
            //数据加载完毕
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void loadData();




    protected abstract void jjgd_data(XlistBean data);

    /**
     * 加载更多显示失败
     */
    protected abstract void jjgd_flass();
    /**
     * 请求超时后重新加载
     */

    protected abstract void chongxin();




    /**
     * Sends cid and page to the xlist endpoint. A Gson parse error, and any exception thrown
     * inside jjgd_data, is caught and routed to jjgd_flass, the same hook an HTTP failure uses.
     */
    public void jiazai(String id,String page){
        HashMap<String, String> map = new HashMap<>();
        map.put("cid",id);
        map.put("page", page);
        BaseHttpUtil baseHttpUtil=new BaseHttpUtil();
        baseHttpUtil.doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {

                String s=result.toString();
                try {
                    Gson gson=new Gson();
                    XlistBean xlistBean=gson.fromJson(s, XlistBean.class);
                    jjgd_data(xlistBean);
                }catch (Exception e){
                    jjgd_flass();
                }

            }

            @Override
            public void onFailure(int erroCode, String errorMsg) {
                jjgd_flass();
            }
        });
    }



    /**
     * Clears both readiness flags, so a pending lazyLoad does nothing until onViewCreated and a
     * visible hint set them again.
     */
    public void huifu(){
        isViewCreated=false;
        isUIVisible=false;
    }
    private Dialog mLoadingDialog;
    public  void showLoading(){
        try {
            // The dialog is created only once. Repeated calls reuse it but still restart the
            // timeout below.
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "请稍候！  ");
                mLoadingDialog.show();
            }
            isDialog=true;
            // Cancelling the old timer leaves only the most recent 10-second countdown able to
            // fire.
            if(timer!=null){
                timer.cancel();
            }
            timer=new Timer();
            task=new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer thread, so it only posts a message and leaves the
                    // dialog and toast work to handler.
                    if(isDialog){
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            };
            // Timeout is 10 * 1000 = 10000 ms, measured from the latest showLoading call.
            timer.schedule(task, 10*1000);
        }catch (Exception e){

        }

    }
    private Timer timer;
    private TimerTask task;

    @Override
    public void onDestroy() {
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        // Drops any queued timeout message so chongxin is not called after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public  void hideLoading(){
        try {
            // Clearing the flag first makes a task that is already running skip sending its
            // timeout message.
            isDialog=false;
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }catch (Exception e){
            ToastUtils.show(getContext(),"失败了");
        }

        try {
            if(timer!=null){
                timer.cancel();
                timer=null;
            }
            if(task!=null){
                task.cancel();
                task=null;
            }
        }catch (Exception e){

        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        hideLoading();
                        // hideLoading has just cleared isDialog, and this sets it back to true
                        // before the toast and the chongxin callback.
                        isDialog=true;
                        ToastUtils.show(BaseApp.getContext(),"请求超时，请重新加载！");
                        chongxin();
                    }catch (Exception e){

                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };





}
