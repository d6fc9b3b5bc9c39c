/*
 * Runs a search screen. Each edit to the box posts the text as "keywords" to /api/search/ajax, and
 * a reply with status "1" fills the result list and rebuilds the label tags in flowlayout_hot.
 * Past keywords are kept in the "input" preferences as one comma-joined string, newest first and
 * capped at 20, and are drawn once as tags in flowlayout_hot_two when the screen opens. A result
 * row, a tag or the search button opens ShangPin_YuLan with a KEY naming the query field and a
 * VALUE to match. The field data holds the last accepted reply and is read by both the row clicks
 * and the label builder, while save() and cleanHistory() keep mHistoryKeywords in step with the
 * stored string.
 */
package com.dorvinex.shop.view.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.sousuozhanshi_info;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.view.FlowLayout;
import com.dorvinex.shop.view.adapter.SouSuoZhanShi_Adapter;
import com.dorvinex.shop.view.listener.MyItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SouSuo extends BassActivity implements View.OnClickListener {


    protected FrameLayout back;
    protected EditText edit;
    protected LinearLayout lineLaySearch;
    protected RecyclerView sousuoRecycle;


    private SouSuoZhanShi_Adapter souSuoZhanShi_adapter;
    private ImageView clean_hot;
    private FlowLayout flowlayout_hot;
    private FlowLayout flowlayout_hot_two;
    /**
     * Rows of the last reply whose status was "1". It is null until such a reply arrives, and row
     * clicks index into it by adapter position.
     */
    private List<sousuozhanshi_info.DataBeanX> data;
    private List<String> searchHistoryList = new ArrayList<>();
    private List<String> searchHotList = new ArrayList<>();
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    private LinearLayout ll_search_history;
    /**
     * Filled from the stored string in initSearchHistory, grown at index 0 by save(), and emptied
     * by cleanHistory().
     */
    private List<String> mHistoryKeywords;//搜索的历史记录
    private LayoutInflater mInflater;//动态布局的找到
    /**
     * Preferences file "input". Its KEY_SEARCH_HISTORY_KEYWORD entry holds the whole history as
     * one comma-joined string.
     */
    private SharedPreferences mPref;
    public static final String EXTRA_KEY_TYPE = "extra_key_type";//意图的键-------------类型
    public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";//意图的键----------搜索关键字
    private String mType;
    private ArrayAdapter<String> mArrAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sou_suo);
        initView();
        // initFlowView must run before initHistoryView, because initSearchHistory inflates tags
        // with mInflater and initFlowView is what sets it.
        initFlowView();

        initHistoryView();
    }



    private void initFlowView() {
        mInflater = LayoutInflater.from(this);
        flowlayout_hot = findViewById(R.id.flowlayout_hot);
        flowlayout_hot_two = findViewById(R.id.flowlayout_hot_two);


    }

    private void initHistoryView() {
        mPref = getSharedPreferences("input", MODE_PRIVATE);
        mType = getIntent().getStringExtra(EXTRA_KEY_TYPE);
        ll_search_history = findViewById(R.id.ll_search_history);
        // The empty list is set before initSearchHistory runs, so its size check works when
        // nothing has been stored yet.
        mHistoryKeywords = new ArrayList<>();
        initSearchHistory();
    }


    //初始化历史搜索
    public void initSearchHistory() {

        //解析mPref首次没有历史记录----就是一个空的字符串
        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        // String.split drops trailing empty pieces, so a stored "shoes,hat," yields exactly two
        // keywords. A keyword typed with a comma in it comes back as two separate ones.
        if (!TextUtils.isEmpty(history)) {//不为空,则解析集合展示
            List<String> list = new ArrayList<>();
            for (String keyword : history.split(",")) {
                list.add(keyword);
            }
            mHistoryKeywords = list;
        }
        if (mHistoryKeywords.size() == 0) {        //list中没有历史记录

            ll_search_history.setVisibility(View.GONE);
        } else {
            ll_search_history.setVisibility(View.VISIBLE);
        }


        //遍历list，初始化控件，但先要查找控件
        for (int i = 0; i < mHistoryKeywords.size(); i++) {

            // 3. 用代码设置子标签(因为不一定,所以用代码设置)
            TextView tv = (TextView) mInflater.inflate(
                    R.layout.item_search_label, flowlayout_hot_two, false);
            // The tag is inflated against flowlayout_hot_two with attach set to false, which gives
            // it that parent's layout params, and it is then added by hand.
            tv.setText(mHistoryKeywords.get(i).toString());
            flowlayout_hot_two.addView(tv);    //添加控件
            // str is captured for each tag, so every listener searches its own label text and not
            // the loop's last one.
            final String str=tv.getText().toString().trim();
            //我们给他的子标签设置监听事件,跳转到搜索的页面-------只要点击就会跳到商品页面

            tv.setOnClickListener (
                    new View.OnClickListener() {
                        // The tag text is put in the edit box, so save() stores it; it travels as
                        // VALUE with KEY "keywords".
                        public void onClick(View v) {

                            // 点击收索的时候,先保存下来,再跳转页面
                            edit.setText(str);
                            save();
                            Intent search = new Intent(SouSuo.this,ShangPin_YuLan.class);
                            search.putExtra("VALUE",str);
                            search.putExtra("KEY","keywords");
                            startActivity(search);

                        }



                    });


        }

    }

    /**
     * 保存搜索关键字
     */
    public void save() {


        // The text is stored as typed, without trimming, so "hat " and "hat" count as two
        // different keywords.
        String text = edit.getText().toString();//拿到输入框的文字

        //把字符串解析成集合，并添加到集合中
        String oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        Log.e("tag", oldText + "");
        Log.e("Tag",text+"");
        Log.e("Tag",oldText.contains(text)+"");

        // The check compares whole keywords in the in-memory list, which mirrors the stored string.
        if (!TextUtils.isEmpty(text) && !mHistoryKeywords.contains(text)) {    // 不存在才保存

            // Once the in-memory list holds 20 entries, the oldest is dropped to make room.
            if (mHistoryKeywords.size() >= 20) { //集合的长度最多为20
                // oldText is rebuilt from the 19 entries left, so the stored string loses the same
                // keyword. With text put in front, both the string and the list hold 20 again.
                mHistoryKeywords.remove(mHistoryKeywords.size() - 1);
                oldText = TextUtils.join(",", mHistoryKeywords);
            }

            //添加到集合中
            SharedPreferences.Editor edit = mPref.edit();
            // Worked example: with nothing stored, searching "hat" writes "hat,". Searching
            // "shoes" next writes "shoes,hat,". The trailing comma vanishes when initSearchHistory
            // splits the string.
            edit.putString(KEY_SEARCH_HISTORY_KEYWORD, text + "," + oldText);    //将搜索的文本拼接和原来的文本进行拼接
            edit.commit();
            // The list gets the keyword at index 0, which matches its front place in the stored
            // string. The history tags on screen are not redrawn here, so a new keyword shows as a
            // tag only the next time initSearchHistory runs.
            mHistoryKeywords.add(0, text);    //从集合头部添加,保持最新的搜索记录在最前面
        }
    }

    /**
     * Called by the history delete button. It clears the stored key, the list and the history tags, but
     * leaves ll_search_history visible.
     */
    public void cleanHistory() {

        // 清空sp的数据及内存中集合的数据
        mPref = getSharedPreferences("input", MODE_PRIVATE);
        // 1.清空sp特定节点下的数据
        mPref.edit().remove(KEY_SEARCH_HISTORY_KEYWORD).commit();

        // 2.清空集合
        mHistoryKeywords.clear();

        // 3.刷新数据
        flowlayout_hot_two.removeAllViews();
        Toast.makeText(this, "已清空历史记录", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            shurufa(view);
            finish();
        } else if (view.getId() == R.id.lineLaySearch) {//点击搜索

            //点击搜索之前就先将关键字保存下来
            Editable text = edit.getText();

            /**
             * 判断输入框是否为空
             */
            String s = text.toString();
            // Empty or whitespace-only input is rejected.
            if (TextUtils.isEmpty(s.trim())) {
                ToastUtils.show(getApplicationContext(), "请输入搜索关键字！");
                return;
            }

            //点击搜索之前就先将关键字保存下来--
            save();

            // VALUE carries the untrimmed text, the same string that save() just stored.
            Intent intent = new Intent(getApplicationContext(), ShangPin_YuLan.class);
            //关键字
            intent.putExtra("KEY","keywords");
            intent.putExtra("VALUE", s);
            startActivity(intent);//跳转
            // Clearing the box fires the text watcher once more with an empty query, which posts
            // one more request before finish().
            edit.setText("");
            finish();

        }

        //清除历史搜索
        else if (view.getId() == R.id.iv_delete_history_record) { //清除历史记录按钮
            // The history is cleared only when "是" is picked. "否" only dismisses the dialog.
            new AlertDialog.Builder(this).setMessage("是否清空历史记录").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cleanHistory();    //清空历史记录
                }
            }).setNegativeButton("否", null).show();
        }

        //清除热门搜索按钮
        else if (view.getId() == R.id.clean_hot) {

            // The hot-search button clears the hot tags.
            new AlertDialog.Builder(this).setMessage("是否清空热门搜索").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    flowlayout_hot.removeAllViews();
                }
            }).setNegativeButton("否", null).show();


        }
    }

    private void initView() {

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        edit = findViewById(R.id.edit);
        clean_hot = (ImageView) findViewById(R.id.clean_hot);
        clean_hot.setOnClickListener(this);
        lineLaySearch = findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);
        sousuoRecycle = (RecyclerView) findViewById(R.id.sousuo_recycle);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sousuoRecycle.setLayoutManager(linearLayoutManager);
        // The adapter is attached to the RecyclerView only inside onSuccess, so the list shows
        // nothing until the first accepted reply.
        souSuoZhanShi_adapter = new SouSuoZhanShi_Adapter();


        souSuoZhanShi_adapter.setOnItemClickListener(new MyItemClickListener() {
            // cat_id is a field of the listener, so it keeps its value from one click to the next.
            private String cat_id;

            @Override
            public void onItemClick(View view, int postion) {
                try {
                    try {
                        // A row whose shop is "1" opens the product page with KEY "adminid", and
                        // any other row uses "cid". Both send the row's cat_id as VALUE.
                        cat_id = data.get(postion).getCat_id();
                        if (data.get(postion).getShop().equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), ShangPin_YuLan.class);
                            intent.putExtra("KEY", "adminid");
                            intent.putExtra("VALUE", cat_id);
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(getApplicationContext(), ShangPin_YuLan.class);
                            intent.putExtra("KEY", "cid");
                            intent.putExtra("VALUE", cat_id);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        // Reached when reading the row throws, for example when data is still null
                        // or shop is null. It falls back to KEY "cid" with whatever cat_id holds,
                        // which is null if no read has succeeded yet. The outer catch covers only
                        // a failure of this fallback.
                        Intent intent = new Intent(getApplicationContext(), ShangPin_YuLan.class);
                        intent.putExtra("KEY", "cid");
                        intent.putExtra("VALUE", cat_id);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    ToastUtils.show(getApplicationContext(), "请稍候！");
                }

            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, deletions included, posts a separate request. A response for
                // text that no longer matches the box is ignored.
                final String query = s.toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("keywords", query);
                BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
                baseHttpUtil.doPost("/api/search/ajax", params, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // Replies can arrive in any order. For example, typing "ha" and then "hat"
                        // posts two requests, and a late reply for "ha" is dropped because the box
                        // now reads "hat".
                        if (!query.equals(edit.getText().toString())) {
                            return;
                        }
                        String botton_nav = result.toString();
                        final Gson gson = new Gson();

                        // Malformed JSON, or a reply with no status that makes equals throw, is
                        // swallowed by the empty catch. The list and labels then stay as they
                        // were.
                        try {
                            sousuozhanshi_info sousuozhanshi_info = gson.fromJson(botton_nav, sousuozhanshi_info.class);
                            if (sousuozhanshi_info.getStatus().equals("1")) {
                                data = sousuozhanshi_info.getData();
                                souSuoZhanShi_adapter.setDatas(data);
                                sousuoRecycle.setAdapter(souSuoZhanShi_adapter);
                                souSuoZhanShi_adapter.notifyDataSetChanged();//刷新适配器

                                // The raw JSON of the last accepted reply is kept under
                                // "sousuoxianshi", which onResume reads back.
                                AppPreferences.putString(getApplicationContext(),"sousuoxianshi",botton_nav);
                            }
                        } catch (Exception e) {

                        }



                        try {
                            // The same body is parsed a second time. The labels are built from the
                            // field data that the block above has just set: one TextView per row,
                            // showing its cat_name.
                            sousuozhanshi_info sousuozhanshi_info = gson.fromJson(botton_nav, sousuozhanshi_info.class);
                            if (sousuozhanshi_info.getStatus().equals("1")) {
                                // The labels of the latest response replace those shown.
                                flowlayout_hot.removeAllViews();
                                for (int i = 0; i < data.size(); i++) {

                                    // 3. 用代码设置子标签(因为不一定,所以用代码设置)
                                    TextView tv = (TextView) mInflater.inflate(R.layout.item_search_label, flowlayout_hot, false);
                                    tv.setText(data.get(i).getCat_name().toString());


                                    // 随机选 1~4 号背景
                                    int num=new Random().nextInt(4) + 1;
                                    if (num==1){
                                        tv.setBackgroundResource(R.drawable.shape_serch_one);
                                    }else if (num==2){
                                        tv.setBackgroundResource(R.drawable.shape_serch_two);
                                    }else if (num==3){
                                        tv.setBackgroundResource(R.drawable.shape_serch_three);
                                    }else if (num==4){
                                        tv.setBackgroundResource(R.drawable.shape_serch_four);
                                    }
                                    flowlayout_hot.addView(tv);    //添加控件
                                    final String str=tv.getText().toString().trim();
                                    //我们给他的子标签设置监听事件,跳转到搜索的页面-------只要点击就会跳到商品页面

                                    tv.setOnClickListener (
                                            new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    // 点击收索的时候,先保存下来,再跳转页面
                                                    edit.setText(str);
                                                    // Setting the box text fires the text watcher, which
                                                    // posts a fresh search for the label. save() then
                                                    // adds the label to the history if it is not already
                                                    // there.
                                                    save();
                                                    Intent search = new Intent(SouSuo.this,ShangPin_YuLan.class);
                                                    // Like history tags, these search the tag text.
                                                    search.putExtra("KEY","keywords");
                                                    search.putExtra("VALUE",str);
                                                    startActivity(search);
                                                }
                                            });


                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    // The failure callback is empty, so a failed request leaves the list and
                    // labels unchanged.
                    @Override
                    public void onFailure(int code, String errorInfo) {

                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        String shangpinxianshi = AppPreferences.getString(getApplicationContext(), "sousuoxianshi");
        if (shangpinxianshi==null||shangpinxianshi.equals("")){

        }else {

        }
    }


}
