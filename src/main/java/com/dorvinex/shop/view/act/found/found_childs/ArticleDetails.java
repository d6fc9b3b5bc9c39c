/*
 * Shows one article, picked by the "id" intent extra, and lets the user zan it, favourite it into
 * an album, follow its author, comment, reply and share it. onResume fires six POST requests.
 * Their callbacks fill the header, the image banner, the mixed image/text body, the horizontal
 * goods list, the comment list and the zan, favourite and follow indicators. The parsed
 * ArticleBean, the comment list and the is_zan, is_fav and is_fun flags are shared fields that
 * later clicks read to choose what to send. Comment input and navigation to TalkDetails pass
 * through EventBus events.
 */
package com.dorvinex.shop.view.act.found.found_childs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.OnItemClickLinsenter;
import com.dorvinex.shop.view.act.found.adapter.ArticleDetailsYZDPAdapter;
import com.dorvinex.shop.view.act.found.adapter.ArticleTalkAdapter;
import com.dorvinex.shop.view.act.found.found_bean.ArticleTlakBean;
import com.dorvinex.shop.view.act.found.myview.MyPopwindow;
import com.dorvinex.shop.view.listener.GlideImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章 详情
 */
public class ArticleDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * The activity itself, kept so anonymous callbacks can reach resources, toasts and dip
     * conversion.
     */
    private Context context;

    private Button back_bt;
    private Button share_bt;
    private Banner article_detail_banner;
    private TextView nick_name, title, description, date_time;
    private ImageView head_img, xin_zan, shouc_img;

    private RecyclerView talk_rcv, goodslist_rcv;
    private MyPopwindow talkwindow;
    private ArticleTalkAdapter talkAdapter;
    /**
     * Replaced by a fresh list on every successful getTalkList. The adapter's child-click handler
     * reads the tapped comment's id and is_zan from it by position.
     */
    private List<ArticleTlakBean> talkBeanlist;
    /**
     * The comment most recently delivered as an ArticleTlakBean event. Its id becomes the mid of
     * the reply sent on a later "2talkwindow" event, and it stays null until such an event
     * arrives.
     */
    private ArticleTlakBean tlakBean;


    private ShareAction shareAction;
    private TextView shoucang_count, zan_count, pinglun_title;
    private LinearLayout article_detail_zan, article_detail_talk, article_detail_shouc, to_talk, bootom_ll,
            imgtv_ll, article_detail_good;
    private TextView talk_tv, zan_tv, shouc_tv, can_buy_num;
    private Button guanzhu_bt, look_alltalk;

    /**
     * Parallel lists filled by albumlist(), where the same index pairs an album name with its id.
     * The favourite picker shows the names and its chosen index selects the id, so both lists must
     * keep one order. Both are null until albumlist succeeds.
     */
    private List<String> albumnamelist, albumidlist;
    private MyPopwindow myPopwindow;

    /**
     * id is the article id from the launching intent and goes into every request, under the key
     * "id" or "fid". The other four are only assigned inside share().
     */
    private String id, click_url, goods_name, goods_img, shopname;
    /**
     * Follow, favourite and zan flags as last reported by the status queries, where 1 means set
     * and any other value counts as unset. Each toggle sends the opposite of its flag, so a flag
     * that is stale sends the wrong direction until the next query.
     */
    private int is_fun = 0, is_fav = 0, is_zan;

    /**
     * Assigned whenever the /show response parses, even when its status is not 1, but setView runs
     * only for status 1. It stays null before the first response, and readers either null-check it
     * or catch the failure.
     */
    private ArticleBean articleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        context = this;
        // The launching intent must carry extras with an "id" string, because getExtras() returns
        // null when an intent has no extras at all.
        id = this.getIntent().getExtras().getString("id");
        // Only binds views here. Data is loaded in onResume, so the screen reloads each time it
        // returns to the front, for example after TalkDetails closes.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events reach this screen only while registered, from onStart until onStop. A message
        // posted while stopped is not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up every view and routes clicks on nine of them (back, share, follow, see-all, comment
     * entry, zan, comment, favourite, goods) to onClick.
     */
    private void initView() {
        back_bt = (Button) findViewById(R.id.back_bt);
        share_bt = (Button) findViewById(R.id.share_bt);
        guanzhu_bt = (Button) findViewById(R.id.guanzhu_bt);
        look_alltalk = (Button) findViewById(R.id.look_alltalk);
        article_detail_banner = (Banner) findViewById(R.id.article_detail_banner);
        article_detail_zan = (LinearLayout) findViewById(R.id.article_detail_zan);
        article_detail_talk = (LinearLayout) findViewById(R.id.article_detail_talk);
        article_detail_shouc = (LinearLayout) findViewById(R.id.article_detail_shouc);
        article_detail_good = (LinearLayout) findViewById(R.id.article_detail_good);
        to_talk = (LinearLayout) findViewById(R.id.to_talk);
        bootom_ll = (LinearLayout) findViewById(R.id.bootom_ll);
        imgtv_ll = (LinearLayout) findViewById(R.id.imgtv_ll);
        head_img = (ImageView) findViewById(R.id.head_img);
        xin_zan = (ImageView) findViewById(R.id.xin_zan);
        shouc_img = (ImageView) findViewById(R.id.shouc_img);
        nick_name = (TextView) findViewById(R.id.nick_name);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        date_time = (TextView) findViewById(R.id.date_time);
        shoucang_count = (TextView) findViewById(R.id.shoucang_count);
        zan_count = (TextView) findViewById(R.id.zan_count);
        pinglun_title = (TextView) findViewById(R.id.pinglun_title);
        zan_tv = (TextView) findViewById(R.id.zan_tv);
        talk_tv = (TextView) findViewById(R.id.talk_tv);
        shouc_tv = (TextView) findViewById(R.id.shouc_tv);
        can_buy_num = (TextView) findViewById(R.id.can_buy_num);
        talk_rcv = (RecyclerView) findViewById(R.id.talk_rcv);
        goodslist_rcv = (RecyclerView) findViewById(R.id.goodslist_rcv);
        back_bt.setOnClickListener(this);
        share_bt.setOnClickListener(this);
        guanzhu_bt.setOnClickListener(this);
        look_alltalk.setOnClickListener(this);
        to_talk.setOnClickListener(this);
        article_detail_zan.setOnClickListener(this);
        article_detail_talk.setOnClickListener(this);
        article_detail_shouc.setOnClickListener(this);
        article_detail_good.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.share_bt:
                FenXiang();
                break;
            case R.id.guanzhu_bt:
                guanzhu();
                break;
            case R.id.to_talk://评论
                // Popup variant 1 is the comment input. onMessageEvent sends a top-level comment
                // for strings prefixed "talkwindow" and a reply for "2talkwindow". It is anchored
                // at the bottom of bootom_ll, raised by 50dp.
                talkwindow = new MyPopwindow(this, 1);
                talkwindow.showAtLocation(bootom_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        DisplayUtil.dip2px(context, 50));
                break;
            case R.id.look_alltalk://查看所有评论
                // This activity is itself registered while visible, so the post comes back to
                // onMessageEvent. Stripping the prefix leaves an empty mid, which opens
                // TalkDetails for the whole article.
                EventBus.getDefault().post("talkdetails");
                break;
            case R.id.article_detail_zan:
                // Article-level zan: mid is sent as "0", and istalk_zan false makes the success
                // path update the article counters instead of reloading comments. With is_zan 0
                // the request carries is=1, and with is_zan 1 it carries is=0.
                zan("0", is_zan, false);
                break;
            case R.id.article_detail_talk:
                EventBus.getDefault().post("talkdetails");
                break;
            case R.id.article_detail_shouc:
                // Adding a favourite first needs an album choice, so a picker listing
                // albumnamelist opens. Removing one (is_fav not 0) posts at once with an empty
                // album id.
                if (is_fav == 0) {
                    myPopwindow = new MyPopwindow(this, new OnItemClickLinsenter<Integer>() {
                        @Override
                        public void click(Integer index) {
                            if (myPopwindow.isShowing()) {
                                myPopwindow.dismiss();
                            }
                            // The picker index maps straight into albumidlist. For example,
                            // tapping the second name (index 1) sends the second album id.
                            shouc(albumidlist.get(index));
                        }
                    }, albumnamelist);
                    myPopwindow.showAtLocation(article_detail_shouc, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                } else {
                    shouc("");
                }
                break;
            case R.id.article_detail_good:
                try {
                    // articleBean is null until getData's response parses. The resulting exception
                    // is caught and no goods popup opens.
                    talkwindow = new MyPopwindow(this, articleBean.getData().getGoods());
                    talkwindow.showAtLocation(bootom_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            DisplayUtil.dip2px(context, 50));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread because every branch touches views or starts an activity. Only
     * String and ArticleTlakBean events are acted on, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof String) {
            // "2talkwindow" does not start with "talkwindow", so the two branches cannot catch
            // each other's events. replace removes every occurrence of the marker, so
            // "talkwindowgreat" becomes the comment "great".
            if (event.toString().startsWith("talkwindow")) {//评论文章
                String talkmsg = ((String) event).replace("talkwindow", "");
                talk(talkmsg, "");
            } else if (event.toString().startsWith("2talkwindow")) {//回复评论
                String talkmsg = ((String) event).replace("2talkwindow", "");
                try {
                    // The reply targets tlakBean.id. If no comment has been tapped yet, tlakBean
                    // is null, the exception is caught and nothing is sent.
                    talk(talkmsg, tlakBean.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.toString().startsWith("talkdetails")) {//查看所有评论信息
                // Any text after the marker becomes the "mid" extra for TalkDetails, and "fin"
                // always carries this article's id. A bare "talkdetails" gives an empty mid.
                String talkmsg = ((String) event).replace("talkdetails", "");
                Intent intent = new Intent(this, TalkDetails.class);
                intent.putExtra("mid", talkmsg);
                intent.putExtra("fin", id);
                startActivity(intent);
            }
        } else if (event instanceof ArticleTlakBean) {//评论
            try {
                // Stores the tapped comment for the reply branch above, then opens popup variant 2
                // at the same spot as the comment input.
                tlakBean = (ArticleTlakBean) event;
                talkwindow = new MyPopwindow(this, 2);
                talkwindow.showAtLocation(bootom_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        DisplayUtil.dip2px(context, 50));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All six requests are independent and none waits for another, so their callbacks may fill
        // the screen in any order.
        getData();
        getTalkList();
        albumlist();
        is_funs();
        is_shouc();
        is_zan();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Parses the whole response into ArticleBean with Gson. Any parse or rendering error is
        // only logged, which leaves the previous screen content in place.
        new BaseHttpUtil().doPost("/api/myfound/show", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    String s = o.toString();
                    Gson gson = new Gson();
                    articleBean = gson.fromJson(s, ArticleBean.class);
                    if (articleBean.getStatus() == 1) {
                        setView(articleBean);
                    }
                } catch (Exception e) {
                    LogUtil.e("EEEE:" + e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    private void getTalkList() {
        HashMap<String, String> map = new HashMap<>();
        // Always asks for page 1 with an empty mid, that is, the first page of top-level comments
        // for this article ("fid").
        map.put("page", "1");
        map.put("mid", "");
        map.put("fid", id);
        new BaseHttpUtil().doPost("/api/myfound/comment", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    String s = o.toString();
                    JSONObject json = new JSONObject(s);
                    JSONArray jsonArray = json.getJSONArray("list");
                    talkBeanlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        talkBeanlist.add(ArticleTlakBean.togson(jsonObject1));
                    }
                    // The first success sets up the RecyclerView and adapter. Later reloads, after
                    // a comment, a reply or a comment zan, only swap the data, so the layout
                    // manager and click listener are created once. The adapter receives whatever
                    // articleBean holds at that moment.
                    if (talkAdapter == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        talk_rcv.setLayoutManager(linearLayoutManager);
                        // Turned off so the comment list scrolls with the surrounding page rather
                        // than on its own.
                        talk_rcv.setNestedScrollingEnabled(false);
                        talkAdapter = new ArticleTalkAdapter(context,
                                R.layout.article_talk_item, articleBean, talkBeanlist);
                        talk_rcv.setAdapter(talkAdapter);
                        talkAdapter.setOnItemChildClickListener(new
                                                                        BaseQuickAdapter.OnItemChildClickListener() {
                                                                            @Override
                                                                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                                                                switch (view.getId()) {
                                                                                    case R.id.zan_ll:
                                                                                        // Comment-level zan: the comment id is sent as mid
                                                                                        // along with that comment's own is_zan, and
                                                                                        // istalk_zan true makes success reload the whole
                                                                                        // comment list to refresh its counts.
                                                                                        zan(talkBeanlist.
                                                                                                        get(position).id,
                                                                                                talkBeanlist.
                                                                                                        get(position).is_zan
                                                                                                , true);
                                                                                        break;
                                                                                }
                                                                            }
                                                                        });
                    } else {
                        talkAdapter.setNewData(talkBeanlist);
                        talkAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtil.e("EEEE:" + e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    private void setView(ArticleBean articleBean) {
        article_detail_banner.setIndicatorGravity(6)
                .setImages(articleBean.getData().getImgs())
                .setImageLoader(new GlideImageLoader())
                .start();

        // The comment count fills three labels. The zan and favourite counts each fill two, which
        // zan() and shouc() later overwrite from their own responses.
        zan_tv.setText("赞 " + articleBean.getData().getZan());
        zan_count.setText(articleBean.getData().getZan() + "个赞");
        shouc_tv.setText("收藏 " + articleBean.getData().getFavorite());
        shoucang_count.setText(articleBean.getData().getFavorite() + "次收藏");
        talk_tv.setText("评论 " + articleBean.getData().getComment_num());
        pinglun_title.setText("评论" + "(" + articleBean.getData().getComment_num() + "条)");
        look_alltalk.setText("查看全部" + articleBean.getData().getComment_num() + "条评论>>");
        try {
            // The "see all N comments" button shows only for six or more comments. For example,
            // "5" hides it and "12" shows it. A count that is not numeric throws, which is caught
            // and leaves the visibility as it was.
            if (Integer.valueOf(articleBean.getData().getComment_num()) >= 6) {
                look_alltalk.setVisibility(View.VISIBLE);
            } else {
                look_alltalk.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new BassImageUtil().ImageInitCircular(context, articleBean.getData().getHead_photo(), head_img);
        nick_name.setText(articleBean.getData().getNick_name());
        title.setText(articleBean.getData().getTitle());
        // The server marks line breaks as "<br/>" and TextView shows real newlines, so each one is
        // swapped. The body text in the loop below gets the same treatment.
        description.setText(articleBean.getData().getContent().replace("<br/>", "\n"));

        //填充图文混排
        imgtv_ll.removeAllViews();
        // Runs after the container is emptied, so a second setView (after a comment, or on
        // onResume) rebuilds the body instead of appending. Each img_txt entry adds an image and
        // then its text, so the children alternate image, text, image, text. An error partway
        // keeps the pairs already added.
        try {
            for (int i = 0; i < articleBean.getData().getImg_txt().size(); i++) {
                ImageView imageView = new ImageView(context);
                new BassImageUtil().ImageInitNet800X(context,
                        articleBean.getData().getImg_txt().get(i).getImage(), imageView);
                imageView.setAdjustViewBounds(true);
                // The image is sized to the container's measured width, and adjustViewBounds keeps
                // the aspect ratio within a height cap of ten times that width. For example, a
                // width of 1080px caps the height at 10800px.
                int width = imgtv_ll.getMeasuredWidth();
                LinearLayout.LayoutParams i1 = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(i1);
                imageView.setMaxWidth(width);
                imageView.setMaxHeight(width * 10);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                // Puts 15dp above and below each text block to separate it from the neighbouring
                // images.
                layoutParams.setMargins(0, DisplayUtil.dip2px(context, 15), 0, DisplayUtil.dip2px(context, 15));
                textView.setLayoutParams(layoutParams);
                textView.setText(articleBean.getData().getImg_txt().get(i).getTxt().replace("<br/>", "\n"));
                // Opaque grey text at 14sp, because setTextSize(float) takes sp, with 5dp of extra
                // line spacing.
                textView.setTextColor(0xff666666);
                textView.setTextSize(14);
                textView.setLineSpacing(DisplayUtil.dip2px(context, 5), 1f);

                imgtv_ll.addView(imageView);
                imgtv_ll.addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 横向商品列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The goods list scrolls sideways and gets a new adapter on every setView.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodslist_rcv.setLayoutManager(linearLayoutManager);
        ArticleDetailsYZDPAdapter articleDetailsYZDPAdapter = new ArticleDetailsYZDPAdapter(context,
                R.layout.articledetails_yzdp_layout_item, articleBean.getData().getGoods());
        goodslist_rcv.setAdapter(articleDetailsYZDPAdapter);
        try {
            // Shows the number of goods. A null goods list throws here and the label falls back to
            // "0".
            can_buy_num.setText("" + articleBean.getData().getGoods().size());
        } catch (Exception e) {
            can_buy_num.setText("0");
        }
    }

    /**
     * Configures a share board with no indicator, cancel button or title and with circular items,
     * offering four platforms plus one custom button. The callback maps each platform case to
     * share(). Other values hit default and share nothing, and any exception from share() is
     * silently dropped. shareAction is kept in a field because share() reuses it to set the
     * platform and media.
     */
    private void FenXiang() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        shareAction = new ShareAction(this);
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("umeng_sharebutton_custom", "umeng_sharebutton_custom", "icon_haibao", "icon_haibao")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            switch (share_media) {
                                case QQ:
                                    share(SHARE_MEDIA.QQ);
                                    break;
                                case QZONE:
                                    share(SHARE_MEDIA.QZONE);
                                    break;
                                case WEIXIN:
                                    share(SHARE_MEDIA.WEIXIN);
                                    break;
                                case WEIXIN_CIRCLE:
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                    break;
                                case SINA:
                                    share(SHARE_MEDIA.SINA);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }).open(config);
    }

    /**
     * 分享
     */
    public void share(SHARE_MEDIA share_media) {
        // Builds the article's web link from the "domain12" preference (default "www") and the id.
        // A stored phone, when present, is added as a "-cod-" segment. A null value, an empty
        // string or the literal text "null" all count as no phone. For example, id 42 with no
        // phone ends in "id-42.html", and with phone "555" it ends in "id-42-cod-555.html".
        String domain = AppPreferences.getString(context, "domain12", "www");
        String phone = AppPreferences.getString(context, "phone", null);
        if (phone == null || phone.equals("") || phone.equals("null")) {
            click_url = "http://" + domain + ".mallsite.example/found/show/id-" + id + ".html";
        } else {
            click_url = "http://" + domain + ".mallsite.example/found/show/id-" + id + "-cod-" + phone + ".html";
        }
        goods_img = articleBean.getData().getImg();
        goods_name = articleBean.getData().getTitle();
        shopname = "";

        // The link card takes the article title, its description and a thumbnail. An empty image
        // URL falls back to the bundled circular logo, and a non-empty one is passed as a URL
        // string.
        UMWeb umWeb = new UMWeb(click_url + "");
        UMImage thumb;
        if (goods_img.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.circular_logo);
            thumb = new UMImage(context, bitmap);
        } else {
            thumb = new UMImage(context, goods_img + "");
        }
        umWeb.setTitle(goods_name);
        umWeb.setThumb(thumb);
        umWeb.setDescription(articleBean.getData().getDescription());
        // 分享
        shareAction.setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Only the start and error events give feedback, a toast each. Success and
                        // cancel are ignored.
                        Toast.makeText(context, "开始分享", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        String errorMsg = throwable.getMessage();
                        Toast.makeText(context, "分失败了，再来一次吧！" + errorMsg,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).withMedia(umWeb).share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share library, so it can finish callbacks for
        // platforms that report back through an activity result.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the opposite of flag i: is=1 when i is 0, otherwise is=0. Only state 1 counts as
     * success. The comment-level path reloads the comment list, while the article-level path
     * copies the returned zan count into articleBean and both labels, then calls is_zan() to
     * refresh the flag and icon.
     */
    private void zan(String mid, int i, final boolean istalk_zan) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("mid", mid);
        map.put("is", i == 0 ? "1" : "0");
        new BaseHttpUtil().doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String s = o.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("state") == 1) {
                        if (istalk_zan) {
                            getTalkList();
                        } else {
                            int zan = json.getInt("zan");
                            if (articleBean != null) articleBean.getData().setZan("" + zan);
                            zan_tv.setText("赞 " + zan);
                            zan_count.setText(zan + "个赞");
                            is_zan();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * is mirrors is_fav, and aid is empty when removing. A successful state updates both favourite
     * labels from "num". is_shouc() runs after the try, whatever the response held, so is_fav and
     * the star icon resync even when the change failed or the response did not parse.
     */
    private void shouc(String aid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", id);
        map.put("aid", aid);
        map.put("is", is_fav == 0 ? "1" : "0");
        new BaseHttpUtil().doPost("/api/myfound/addfav", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String s = o.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("state") == 1) {
                        int num = json.getInt("num");
                        shouc_tv.setText("收藏 " + num);
                        shoucang_count.setText(num + "次收藏");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                is_shouc();
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * mid is empty for a top-level comment and holds the target comment's id for a reply. Success
     * ignores the response body and reloads the article, for the comment counts, and the comment
     * list.
     */
    private void talk(String content, String mid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", id);
        map.put("content", content);
        map.put("mid", mid);
        new BaseHttpUtil().doPost("/api/myfound/apicomment", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                getData();
                getTalkList();
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Sends no parameters. Both lists are recreated together and filled in response order, so a
     * parse error partway leaves them holding only the albums read so far.
     */
    private void albumlist() {
        HashMap<String, String> map = new HashMap<>();
        new BaseHttpUtil().doPost("/api/myfound/albumlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String s = o.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray jsonArray = json.getJSONArray("data");
                    albumidlist = new LinkedList<>();
                    albumnamelist = new LinkedList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        albumidlist.add(jsonObject1.getString("id"));
                        albumnamelist.add(jsonObject1.getString("name"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * 查询点赞状态
     */
    private void is_zan() {
        // A status of 1 marks the article as zanned (red heart, is_zan 1 in articleBean), and any
        // other value marks it as not. setBackground(Drawable) needs API 16, so older devices keep
        // their icon even though the is_zan field is still updated.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        new BaseHttpUtil().doPost("/api/myfound/is_zan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String s = o.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    is_zan = json.getInt("status");
                    if (is_zan == 1) {
                        if (articleBean != null) articleBean.getData().setIs_zan(1);
                        if (Build.VERSION.SDK_INT >= 16) {
                            xin_zan.setBackground(ContextCompat.getDrawable(context, R.mipmap.xin_red));
                        }
                    } else {
                        if (articleBean != null) articleBean.getData().setIs_zan(0);
                        if (Build.VERSION.SDK_INT >= 16) {
                            xin_zan.setBackground(ContextCompat.getDrawable(context, R.mipmap.xin_white));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 查询收藏状态
     */
    private void is_shouc() {
        // A status of 1 means favourited (red star) and anything else means not. is_fav is stored
        // before the icon changes, so the next favourite click picks the right direction even on
        // devices below API 16, where the icon never changes.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        new BaseHttpUtil().doPost("/api/myfound/is_fav", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String s = o.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    is_fav = json.getInt("status");
                    if (is_fav == 1) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            shouc_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.xing_red));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            shouc_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.xing_white));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 关注或取消关注
     */
    private void guanzhu() {
        // Needs the loaded article to know its author's user_id, so taps before getData finishes
        // do nothing. flag flips is_fun. Success ignores the body and re-queries the follow state.
        if (articleBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("to_id", articleBean.getData().getUser_id());
        map.put("flag", is_fun == 0 ? "1" : "0");
        new BaseHttpUtil().doPost("/api/myfound/funs", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                is_funs();
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Asks about the follow state by article id, not author id. Status 1 shows the grey followed
     * button and anything else the red follow button. Both the background and the text change only
     * on API 16 and above, while is_fun is updated on every version.
     */
    private void is_funs() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        new BaseHttpUtil().doPost("/api/myfound/is_funs", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String s = o.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    is_fun = json.getInt("status");
                    if (is_fun == 1) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            guanzhu_bt.setBackground(ContextCompat.getDrawable(context, R.drawable.guanzhu_later));
                            guanzhu_bt.setText("已关注");
                            guanzhu_bt.setTextColor(0xff999999);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            guanzhu_bt.setBackground(ContextCompat.getDrawable(context, R.drawable.guanzhu_before));
                            guanzhu_bt.setText("关注");
                            guanzhu_bt.setTextColor(0xffff6969);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
