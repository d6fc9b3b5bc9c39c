/*
 * Shows one article, whose id comes from the launching intent, and lets the user like it, send an
 * optimisation suggestion and share it. Each time the screen starts, getData posts the id to the
 * detail endpoint and fills the header views, the like and suggest counters and icons, and a
 * vertical list of image-and-text blocks. The detail response also leaves the image URL, title and
 * description in fields that share() later reads, so a share made before the load completes has
 * null values. FenXiang must run first because it creates the shareAction that share() reuses. The
 * like and suggest clicks post to their own endpoints and repaint the counters from each reply.
 */
package com.dorvinex.shop.view.act.Me.user_center.shangschoolpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that handles its own clicks: back closes it, share opens the board, and the like and
 * suggest rows post toggles.
 */
public class ShangSchoolArticle extends AppCompatActivity implements View.OnClickListener {
    /**
     * Article id read from the "id" extra; it is sent with every request and is part of the shared
     * link.
     */
    private String id;
    private Button back_bt;
    private RecyclerView rcv;
    private ImageView img;
    private ImageView zan_img;
    private ImageView suggest_img;
    private TextView title;
    private TextView date;
    private TextView nick_name;
    private TextView content;
    private Button share_bt;
    private LinearLayout zan_ll;
    private LinearLayout suggest_ll;
    private TextView zan_tv;
    private TextView suggest_tv;
    private Context context;
    /**
     * Like state from the server, where 1 means liked; zan() sends the opposite value, so a wrong
     * value here sends the wrong toggle.
     */
    private int is_zan;//点赞
    /**
     * Suggestion state, 1 when the user has already suggested; optimize() flips it locally after a
     * successful reply.
     */
    private int is_opt;//优化建议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_school_article);
        context = this;
        // The launching intent must carry a String extra named "id"; it is read once here and kept
        // for the life of the screen.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        initView();
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img);
        zan_img = (ImageView) findViewById(R.id.zan_img);
        suggest_img = (ImageView) findViewById(R.id.suggest_img);
        titlebar = (TextView) findViewById(R.id.titlebar);
        suggest_tv = (TextView) findViewById(R.id.suggest_tv);
        zan_tv = (TextView) findViewById(R.id.zan_tv);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        nick_name = (TextView) findViewById(R.id.nick_name);
        content = (TextView) findViewById(R.id.content);
        rcv = (RecyclerView) findViewById(R.id.rcv);
        back_bt = (Button) findViewById(R.id.back_bt);
        back_bt.setOnClickListener(this);
        share_bt = (Button) findViewById(R.id.share_bt);
        share_bt.setOnClickListener(this);
        suggest_ll = (LinearLayout) findViewById(R.id.suggest_ll);
        suggest_ll.setOnClickListener(this);
        zan_ll = (LinearLayout) findViewById(R.id.zan_ll);
        zan_ll.setOnClickListener(this);
        // Turns off nested scrolling for the list, so it does not handle scroll events itself as a
        // nested child.
        rcv.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refetches the article every time the screen becomes
        // visible again, for example after returning from a share app, so the counters stay
        // current.
        getData();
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
            case R.id.zan_ll:
                // Passes the state from the last server reply; zan() turns it into the opposite
                // request value.
                zan(is_zan);
                break;
            case R.id.suggest_ll:
                optimize(is_opt);
                break;
        }
    }

    /**
     * Posts the article id, parses the "data" object and binds every view from it; all work
     * happens in the success callback and nothing is shown on failure.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);

        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/myfound/commerdet_ajax", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");

                    // These three values go into fields because share() builds the link preview
                    // from them.
                    imgurl = data.getString("img");
                    t = data.getString("title");
                    description = data.getString("description");
                    zan_tv.setText("赞(" + data.getString("zan") + ")");
                    suggest_tv.setText("建议优化(" + data.getString("opt") + ")");
                    new BassImageUtil().ImageInitNet(context, imgurl, img);
                    titlebar.setText(t);
                    title.setText(t);
                    date.setText(data.getString("created_at"));
                    nick_name.setText(data.getString("nick_name"));
                    // The server marks line breaks with "<br/>"; a TextView shows plain text, so
                    // they become newline characters.
                    content.setText(data.getString("content").replace("<br/>","\n"));
                    is_zan = data.getInt("is_zan");
                    if (is_zan == 1) {
                        //1为已赞，0为未赞，
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            zan_tv.setTextColor(Color.parseColor("#FF3333"));
                            zan_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.good2_zan));
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            zan_tv.setTextColor(Color.parseColor("#666666"));
                            zan_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.good2));
                        }
                    }
                    // Same pattern as the like state: 1 paints the counter red with the
                    // highlighted icon, anything else paints it grey.
                    is_opt = data.getInt("is_opt");
                    if (is_opt == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            suggest_tv.setTextColor(Color.parseColor("#FF3333"));
                            suggest_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.suggest_icon2));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            suggest_tv.setTextColor(Color.parseColor("#666666"));
                            suggest_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.suggest_icon));
                        }
                    }
                    // Each element of "img_txt" is parsed by Gson into a Bean, matching the keys
                    // "image" and "txt" to the field names; an empty array leaves the list empty.
                    List<Bean> bean_list = new ArrayList<>();
                    JSONArray img_txt = data.getJSONArray("img_txt");
                    for (int i = 0; i < img_txt.length(); i++) {
                        Gson gson = new Gson();
                        Bean bean = gson.fromJson(img_txt.getString(i), Bean.class);
                        bean_list.add(bean);
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rcv.setLayoutManager(linearLayoutManager);
                    // A new adapter is set on every load, so a reload replaces the blocks rather
                    // than appending to them.
                    rcv.setAdapter(new BaseQuickAdapter<Bean, BaseViewHolder>(R.layout.shang_school_page_layout_rcv_item, bean_list) {
                        @Override
                        protected void convert(BaseViewHolder helper, Bean item) {
                            BassImageUtil bassImageUtil = new BassImageUtil();
                            bassImageUtil.ImageInitNet(context, item.getImage(), (ImageView) helper.getView(R.id.img));
                            TextView textView = (TextView) helper.getView(R.id.textView);
                            // A block whose "txt" is missing leaves txt null, and the replace call
                            // then throws while binding that row.
                            textView.setText(item.getTxt().replace("<br/>","\n"));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int ErrorCode, String Errormsg) {

            }
        });
    }

    /**
     * Created by FenXiang and reused by share(), which runs only from the board callback, after
     * this has been assigned.
     */
    private ShareAction shareAction;

    /**
     * Opens a share board showing QQ, Qzone, WeChat friends and WeChat Moments as round items,
     * with no title, indicator or cancel button.
     */
    private void FenXiang() {
        ShareBoardConfig boardConfig = new ShareBoardConfig();
        boardConfig.setIndicatorVisibility(false);//设置指示器
        boardConfig.setCancelButtonVisibility(false);
        boardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        boardConfig.setTitleVisibility(false);
        shareAction = new ShareAction(this);
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Any exception thrown while preparing the share is logged and reported to
                        // the user with a toast instead of escaping the click.
                        try {
                            switch (share_media) {
                                case WEIXIN:
                                    //微信好友
                                    share(SHARE_MEDIA.WEIXIN);
                                    break;
                                case WEIXIN_CIRCLE:
                                    //朋友圈
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                    break;
                                case QQ:
                                    //QQ
                                    share(SHARE_MEDIA.QQ);
                                    break;
                                case QZONE:
                                    //qq空间
                                    share(SHARE_MEDIA.QZONE);
                                    break;
                                case SINA:
                                    //新浪微博
                                    share(SHARE_MEDIA.SINA);
                                    break;
                            }
                        } catch (Exception e) {
                            LogUtil.d(e.getLocalizedMessage());
                            Toast.makeText(context, "分失败了，再来一次吧！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).open(boardConfig);

    }

    //具体的share方法
    private String click_url, goods_img, goods_name, shopname, t;
    /**
     * Article summary taken from the detail response and used as the description of the shared
     * link.
     */
    private String description;
    /**
     * Toolbar title, set to the same article title as the title view.
     */
    private TextView titlebar;

    /**
     * Builds the link for this article, then shares it with the title, description and thumbnail
     * through the platform the user picked.
     */
    public void share(SHARE_MEDIA platForm) {
        // The subdomain defaults to "www" when the "domain12" preference is unset.
        String domain12 = AppPreferences.getString(context, "domain12", "www");
        String phone = AppPreferences.getString(context, "phone", null);
        // Null, empty and the literal text "null" all count as no saved phone; for id 12 the link
        // then ends in "id-12.html", while a saved phone of 555 gives "id-12-cod-555.html".
        if (phone == null || phone.equals("") || phone.equals("null")) {
            click_url = "http://" + domain12 + ".dorvinex.net/found/commerDet/id-" + id + ".html";
        } else {
            click_url = "http://" + domain12 + ".dorvinex.net/found/commerDet/id-" + id + "-cod-" + phone + ".html";
        }
        // Copies the values stored by getData; if the detail has not loaded yet, imgurl is null
        // and the launcher icon becomes the thumbnail.
        goods_img = imgurl;
        goods_name = t;
        shopname = "";
        UMWeb umWeb = new UMWeb(click_url + "");
        UMImage image;
        if (goods_img == null || goods_img.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            image = new UMImage(context, bitmap);
        } else {
            image = new UMImage(context, goods_img + "");
        }

        umWeb.setTitle(goods_name);
        umWeb.setThumb(image);
        umWeb.setDescription(description);
        // Sets the platform on the board's ShareAction and shares the link; the toasts cover start
        // and error, and success or cancel shows nothing.
        shareAction.setPlatform(platForm).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(context, "开始分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                String message = throwable.getMessage();
                Toast.makeText(context, "分失败了，再来一次吧！" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                String name = share_media.getName();
            }
        }).withMedia(umWeb).share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the platform app's activity to the share SDK, which needs it to
        // deliver the result callbacks set in share().
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the opposite of the given state; "mid" is sent empty.
     */
    private void zan(int is_zan) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("mid", "");
        // For example, is_zan 0 sends "1" to add a like, and is_zan 1 sends "0" to remove it.
        map.put("is", is_zan == 0 ? "1" : "0");

        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/myfound/addzan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    // Only state 1 updates the screen; any other state leaves the counter and icon
                    // unchanged and shows no message.
                    if (state == 1) {
                        int num = jsonObject.getInt("zan");
                        zan_tv.setText("赞(" + num + ")");
                        // Rather than flipping the flag locally, the state is read back from the
                        // server, so the icon follows the server after each toggle.
                        is_zan();
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int ErrorCode, String Errormsg) {

            }
        });
    }

    private String imgurl;

    /**
     * One block of the article body, holding an image URL and its caption text, filled by Gson
     * from the "img_txt" array.
     */
    class Bean {
        String image, txt;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    /**
     * Posts only the article id under "fid", so the server decides whether this adds or removes
     * the suggestion.
     */
    private void optimize(int p) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fid", id);

        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/myfound/optimize", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    if (state == 1) {
                        // The reply carries the new count under "num" and a message that
                        // ToastUtils.debugShow receives.
                        int num = jsonObject.getInt("num");

                        suggest_tv.setText("建议优化(" + num + ")");
                        String msg = jsonObject.getString("msg");
                        ToastUtils.debugShow(context, msg);

                        // The local flag and icon are flipped without asking the server for the
                        // state again, unlike the like toggle; if they drift apart, the next
                        // getData in onStart corrects them.
                        if (is_opt == 1) {
                            is_opt = 0;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                suggest_tv.setTextColor(Color.parseColor("#666666"));
                                suggest_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.suggest_icon));
                            }
                        } else {
                            is_opt = 1;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                suggest_tv.setTextColor(Color.parseColor("#FF3333"));
                                suggest_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.suggest_icon2));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int ErrorCode, String Errormsg) {

            }
        });
    }

    /**
     * Asks the server whether the user has liked this article and repaints the like icon; it is
     * called after each successful like toggle.
     */
    private void is_zan() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);

        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/myfound/is_zan", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply names the value "status", and it overwrites the field that the
                    // next like click sends.
                    is_zan = jsonObject.getInt("status");
                    if (is_zan == 1) {
                        //1为已赞，0为未赞，
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            zan_tv.setTextColor(Color.parseColor("#FF3333"));
                            zan_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.good2_zan));
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            zan_tv.setTextColor(Color.parseColor("#666666"));
                            zan_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.good2));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int ErrorCode, String Errormsg) {

            }
        });


    }

}
