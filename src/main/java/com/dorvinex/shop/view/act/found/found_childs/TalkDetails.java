/*
 * Lists the comments for the item named by the fid and mid extras, and lets the user post a
 * comment, send a reply or toggle a like on a comment. Each successful post or like, every resume,
 * and each scroll to the end runs getTalkList, which fetches one page from /api/myfound/comment.
 * On its first success it builds the adapter; after that it replaces the rows when page is 1 and
 * appends them otherwise. The shared page counter is reset to 1 before a fresh reload, raised by
 * the scroll listener, and rolled back when a load fails. A reply needs two EventBus events in
 * order: first the target ArticleTlakBean, then the reply text.
 */
package com.dorvinex.shop.view.act.found.found_childs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.adapter.TalkActivityAdapter;
import com.dorvinex.shop.view.act.found.found_bean.ArticleTlakBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class TalkDetails extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    private TalkActivityAdapter talkAdapter;
    private List<ArticleTlakBean> talkBeanlist;
    private RecyclerView talk_rcv;
    private Button back_bt,up_bt;
    private EditText talk_edit;
    /**
     * The comment being replied to, set by an ArticleTlakBean event and read when reply text
     * arrives; it stays null until the first such event.
     */
    private ArticleTlakBean tlakBean;

    /**
     * Both are read from the launch extras and fall back to an empty string when a key is absent.
     */
    private String fid,mid;
    /**
     * The page that getTalkList requests, starting at 1; onResume, onClick, the event handler, the
     * scroll listener and the failure callback all change it.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talk_details);
        // Paired with the unregister in onDestroy. Reply text and reply targets arrive as events.
        EventBus.getDefault().register(this);
        context=this;
        Bundle bundle=getIntent().getExtras();
        // The fid value is stored under the extra key "fin".
        fid=bundle.getString("fin","");
        mid=bundle.getString("mid","");
        initView();
    }

    private void initView() {
        talk_rcv= (RecyclerView) findViewById(R.id.talk_rcv);
        back_bt= (Button) findViewById(R.id.back_bt);
        up_bt= (Button) findViewById(R.id.up_bt);
        talk_edit= (EditText) findViewById(R.id.talk_edit);
        back_bt.setOnClickListener(this);
        up_bt.setOnClickListener(this);
        // Requests the next page only once scrolling has stopped with the last adapter item on
        // screen. The header counts as an item, so with 10 comments the last index is 10.
        talk_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem=-1;
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass, and the linear branch would otherwise catch it.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last position per span; for example, spans
                        // ending at [7, 9] give 9.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //执行下一页的方法
                        page = page + 1;
                        getTalkList();
                    }
                }
            }
        });
    }

    /**
     * Expects at least one element, which a staggered layout always provides because its span
     * count is at least 1.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground and reloads from the first page.
        page=1;
        getTalkList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_bt:
                finish();
                break;
            case R.id.up_bt:
                // Resetting page makes the reload that follows a successful post replace the list
                // instead of appending to it.
                page=1;
                // Sends an empty mid, whereas the reply path sends the target comment's id.
                talk(talk_edit.getText().toString().trim(),"");
                // The box is cleared right away, before the request finishes, so the text is lost
                // if the post fails.
                talk_edit.setText("");
                break;
        }
    }
    /**
     * Events arrive on the main thread, so the views can be updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if(event instanceof String){
            if(event.toString().startsWith("2talkwindow")){
                // The prefix is stripped wherever it occurs, so "2talkwindowhi" becomes "hi".
                String talkmsg=((String) event).replace("2talkwindow","");
                try {
                    page=1;
                    // If no ArticleTlakBean has arrived yet, reading tlakBean.id throws; the
                    // exception is caught below and nothing is sent.
                    talk(talkmsg,tlakBean.id);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }else if(event instanceof ArticleTlakBean){
            try {
                tlakBean=(ArticleTlakBean)event;

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void getTalkList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("mid", mid);
        map.put("fid",fid);
        new BaseHttpUtil().doPost("/api/myfound/comment", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object object) {

                try {
                    // Expects a JSON object whose "list" array holds one comment object per row.
                    JSONArray jsonArray=new JSONObject(object.toString()).getJSONArray("list");
                    // A new list is built on every load, and this field is replaced each time.
                    talkBeanlist=new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject childlistobject=jsonArray.getJSONObject(i);
                        talkBeanlist.add(ArticleTlakBean.togson(childlistobject));
                    }
                    // On the first success the adapter is created around this page's list; on
                    // later successes the list goes to setNewData or addData.
                    if(talkAdapter==null){
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        talk_rcv.setLayoutManager(linearLayoutManager);
                        talk_rcv.setNestedScrollingEnabled(false);
                        talkAdapter=new TalkActivityAdapter(context,R.layout.article_talk_item2,talkBeanlist);
                        talk_rcv.setAdapter(talkAdapter);
                        // The header takes adapter position 0, ahead of all comment rows.
                        View head= LayoutInflater.from(context).inflate(R.layout.headlayout,null);
                        talkAdapter.addHeaderView(head);
                        talkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()){
                                    case R.id.zan_ll:
                                        // Sends the row's id and its current is_zan value, so zan
                                        // can request the opposite state.
                                        zan(talkBeanlist.get(position).id,talkBeanlist.get(position).is_zan,true);
                                        break;
                                }
                            }
                        });
                    }else {
                        // Page 1 replaces all rows; any later page is appended after the rows
                        // already shown.
                        if(page==1){
                            talkAdapter.setNewData(talkBeanlist);
                        }else {
                            talkAdapter.addData(talkBeanlist);
                        }
                        try {
                            // Refreshes the item two before the end of the adapter; with 11 items
                            // that is position 9. The try keeps a failure here from reaching the
                            // outer handler.
                            talkAdapter.notifyItemChanged(talkAdapter.getItemCount()-2);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }catch (Exception e){
                    // A failed parse is only logged, and the adapter keeps its previous rows.
                    LogUtil.e("EEEE:"+e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int responseCode, String result) {
                // Undoes the scroll listener's increment but never drops below 1, so a failed
                // first page leaves page at 1.
                if (page > 1) {
                    page -= 1;
                }
            }
        });

    }

    private void zan(String mid,int p,boolean istalk_zan) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", fid);
        map.put("mid", mid);
        // Sends the opposite of the current state: a p of 0 sends "1", and any other value sends
        // "0".
        map.put("is", p==0?"1":"0");
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object object) {

                String dataStr = object.toString();
                try {
                    JSONObject jsonObject=new JSONObject(dataStr);
                    if(jsonObject.getInt("state")==1){
                        // Reloads using the current page value, without resetting it to 1.
                        getTalkList();
                    }
                }catch (Exception e){
                    LogUtil.d(e.getLocalizedMessage());
                }

            }

            // A failed like is ignored; no message is shown and nothing is reloaded.
            @Override
            public void onFailure(int responseCode, String result) {

            }
        });

    }

    private void talk(String content,String mid){
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", fid);
        map.put("content", content);
        map.put("mid", mid);
        new BaseHttpUtil().doPost("/api/myfound/apicomment", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Every caller resets page to 1 before calling this, so the reload replaces the
                // list.
                getTalkList();
            }

            @Override
            public void onFailure(int responseCode, String result) {

            }
        });
    }
}
