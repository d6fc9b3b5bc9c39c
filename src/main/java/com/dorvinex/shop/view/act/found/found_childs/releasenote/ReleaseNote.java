/*
 * Lets the user compose and publish a note: a title, a body, a category fetched from the server,
 * up to nine grid pictures, a horizontal list of up to nine goods, and a column of extra pictures
 * that each carry a caption. Picture picking, picture viewing and goods search run in other
 * activities, and their results come back through onActivityResult, keyed by request code 188,
 * ADD_BABY_PIC or 10, or by result code 147. Publishing uploads each grid picture on its own
 * thread to /api/myfound/imgfile and keeps the returned ids in slots that follow the grid order.
 * When every slot is filled, everything goes to /api/myfound/save in one post. The caption
 * pictures are not uploaded on their own; they travel inline as base64 data in that same save
 * request.
 */
package com.dorvinex.shop.view.act.found.found_childs.releasenote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.found.adapter.GridViewAdapter;
import com.dorvinex.shop.view.act.found.found_bean.NoteTypeBean;
import com.dorvinex.shop.view.act.found.found_bean.SearchBean;
import com.dorvinex.shop.view.act.found.found_childs.ReleaseSearch;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.rcvlistener.OnItemClickListener;
import com.dorvinex.shop.view.act.home_basewebview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseNote extends AppCompatActivity implements View.OnClickListener{
    /**
     * Request code for picking a single caption picture; onActivityResult routes results with this
     * code to setBabyPic.
     */
    public static final int ADD_BABY_PIC = 123;

    private Context context;
    private Button back_bt , release_bt,add_shop;
    private EditText note_title,body_et;
    private LinearLayout add_type,body_et_ll,release_babay_ll;
    private TextView note_type;
    private RecyclerView release_note_goods;
    private GridViewAdapter mGridViewAddImgAdapter;
    private GridView gridView;
    private List<SearchBean> goodsBeanList;
    private List<NoteTypeBean> typeBeanList;
    /**
     * Paths of the grid pictures. This same list object is handed to GridViewAdapter, so code that
     * changes it calls notifyDataSetChanged afterwards to redraw the grid.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Upload ids for the current release, one slot per entry of mPicList at the same index; a slot
     * holds null until its upload succeeds.
     */
    private ArrayList<String> uppicidsList = new ArrayList<>();
    private ArrayList<String> goosidsList = new ArrayList<>();
    /**
     * Caption-picture paths. Index i here matches index i in babyViewList and child i of
     * release_babay_ll; captions use the same index in talkList.
     */
    private ArrayList<String> mbabyPicList = new ArrayList<>();
    /**
     * Captions by caption-picture index. The list can be shorter than mbabyPicList when later rows
     * were never typed into, and afterTextChanged pads gaps with empty strings.
     */
    private ArrayList<String> talkList = new ArrayList<>();
    private ArrayList<View> babyViewList = new ArrayList<>();
    private AlertDialog loadingdlg,typedialog;
    /**
     * Id of the chosen category, sent as "category". It stays null until an entry in the type
     * dialog is clicked.
     */
    private String type_id;
    private NoteGoodsRcvAdapter rcvAdapter;
    /**
     * Goods passed in through the intent when "goodsxq" is true; initRecView puts it in as the
     * first goods entry.
     */
    private SearchBean goodssearchBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        context = ReleaseNote.this;
        // initView must run first, because initGridView and initRecView use the views it looks up.
        initView();
        initEditView();
        initGridView();
        // getExtras returns null when the intent has no extras, so the getBoolean call then throws
        // and the catch leaves goodssearchBean null.
        try{
            Bundle bundle = getIntent().getExtras();
            boolean goodsxq = bundle.getBoolean("goodsxq",false);
            if (goodsxq){
                goodssearchBean = (SearchBean) bundle.getSerializable("searchBean");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after goodssearchBean is read, because it seeds the goods list from it.
        initRecView();
        String domain = AppPreferences.getString(getApplicationContext(), "domain12");
        // When the "domain12" preference is missing, Tomain is started with id "loginnotuse"; this
        // activity is not finished and stays underneath it.
        if (domain==null){
            Intent intent = new Intent(context, Tomain.class);
            intent.putExtra("id","loginnotuse");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView(){
        back_bt =  findViewById(R.id.back_bt);
        release_bt = (Button) findViewById(R.id.release_bt);
        add_shop = (Button) findViewById(R.id.add_shop);
        note_title = (EditText) findViewById(R.id.note_title);
        body_et = (EditText) findViewById(R.id.body_et);
        add_type = (LinearLayout) findViewById(R.id.add_type);
        gridView = (GridView) findViewById(R.id.gridView);
        note_type = (TextView) findViewById(R.id.note_type);
        release_note_goods = (RecyclerView) findViewById(R.id.release_note_goods);
        body_et_ll = (LinearLayout) findViewById(R.id.body_et_ll);
        release_babay_ll  = (LinearLayout) findViewById(R.id.release_babay_ll);
        back_bt.setOnClickListener(this);
        release_bt.setOnClickListener(this);
        add_type.setOnClickListener(this);
        add_shop.setOnClickListener(this);
        body_et_ll.setOnClickListener(this);
    }

    private void initEditView(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_bt:
                finish();
                break;
            case R.id.release_bt:
                release();
                break;

            case R.id.body_et_ll:
                // Tapping anywhere in the body's container focuses the body field and asks for the
                // soft keyboard, so the whole area acts like the text field.
                body_et.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(body_et, 0);
                }
                break;
            case R.id.add_type:
                gettypedata();
                break;
            case R.id.add_shop:
                selectBabyPic();
                break;
        }
    }


    private void release(){
        // Replaced so each release starts afresh. It then holds one slot per picture, and upPicture
        // fills the picture's own slot, so the ids keep the order of mPicList.
        if (loadingdlg != null && loadingdlg.isShowing()) return;
        uppicidsList = new ArrayList<>();
        // A note needs at least one grid picture; without one, no upload starts and only a toast
        // appears.
        if (mPicList.size()>0 ){
            // The loading dialog stays up until a failure path in upPicture or the save callback
            // in uprelease dismisses it.
            loadingdlg = new MyDlg(context).loading(this);
            // Each picture uploads on its own thread, and all of them run at once. Only the
            // success callbacks that report status 1 fill their slot.
            for (int i = 0; i < mPicList.size();i++){
                // The slot is added before the upload starts, so the callback's ids.set(index,
                // ...) has an index within the list's size.
                uppicidsList.add(null);
                upPicture(mPicList.get(i), i);
            }
        }else {
            ToastUtils.debugShow(context, "请添加图片");
        }
    }

    private void initGridView(){
        // Column count is the screen width minus dip2px(30), integer-divided by dip2px(65). For
        // example, on a 1080-pixel screen where those give 90 and 195, (1080 - 90) / 195 = 990 /
        // 195 = 5 columns.
        int colnum = (getResources().getDisplayMetrics().widthPixels-DisplayUtil.dip2px(context,30)) / DisplayUtil.dip2px(context,65);
        gridView.setNumColumns(colnum);
        mGridViewAddImgAdapter = new GridViewAdapter(context,mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last visible child is treated as the add cell. With nine pictures already
                // present it is the ninth picture, so it opens the viewer instead.
                if (position == parent.getChildCount() - 1){
                    if (mPicList.size() == 9){
                        //第九张图片，点击图片，查看删除
                        viewPluImg(position);
                    }else {
                        //选择图片
                        selectPic(9 - mPicList.size());
                    }
                }else {
                    //查看删除
                    viewPluImg(position);
                }
            }
        });
    }

    /**
     * 查看、删除图片
     * @param position
     */
    private void viewPluImg(int position) {
        // The viewer gets the whole list and the tapped position under request code 10. Its result
        // code 11 sends back the edited list.
        Intent intent = new Intent(context, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position",position);
        startActivityForResult(intent, 10);

    }

    private void selectPic(int maxTotal) {
        try {
            // Any exception from starting the picker is only printed. Its results are handled
            // under request code 188 in onActivityResult.
            PictureSelectorConfig.initMultiConfig(this,maxTotal);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            // Only compressed selections are kept, and they are stored by their compressed path;
            // uncompressed ones are dropped.
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mPicList.add(compressPath);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are used only when the result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    refreshAdapter(PictureSelector.obtainMultipleResult(data));
                    break;
                case ADD_BABY_PIC:
                    setBabyPic(PictureSelector.obtainMultipleResult(data));
                    break;
            }
        }
        //查看图片返回结果
        if (requestCode == 10 && resultCode == 11){
            // The returned list replaces the contents of mPicList through clear and addAll rather
            // than a new assignment, so the list object given to GridViewAdapter is the one that
            // changes.
            ArrayList<String> toDeletePicList = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(toDeletePicList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }

        // Matched by result code alone, with any request code. goodsBeanList was created by the
        // goods click handler in initRecView before ReleaseSearch was started.
        if (resultCode==147){
            Bundle bundle = data.getExtras();
            SearchBean goodsBean = (SearchBean) bundle.getSerializable("bean");
            goodsBeanList.add(goodsBean);
            rcvAdapter.setGoodsBeanList(goodsBeanList);
            rcvAdapter.notifyDataSetChanged();
        }
    }

    private void gettypedata(){
        // Categories are fetched once; later taps reuse the cached list and just show the dialog
        // again.
        if (typeBeanList != null && typeBeanList.size()>0){

            typedialog = new MyDlg(context).showSelectTypeDialog(typeBeanList,itemClickListener);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Posts empty params and expects the response to be a JSON array; Gson parses each element
        // into a NoteTypeBean.
        new BaseHttpUtil().doPost("/api/myfound/add", params, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {

                    String resps = result.toString();
                    JSONArray resdats = new JSONArray(resps);
                    typeBeanList = new ArrayList<>();
                    for (int i = 0;i<resdats.length();i++){
                        Gson gson = new Gson();
                        NoteTypeBean typeBean = gson.fromJson(resdats.getString(i),NoteTypeBean.class);
                        typeBeanList.add(typeBean);
                    }
                    typedialog = new MyDlg(context).showSelectTypeDialog(typeBeanList,itemClickListener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.debugShow(context, "获取分类失败，请重试  "+msg);
            }
        });
    }



    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes typeBeanList, the same list the dialog was built from, so the
            // stored id and the shown name come from one entry.
            type_id = typeBeanList.get(position).getId();
            note_type.setText(typeBeanList.get(position).getName());
            if (typedialog != null && typedialog.isShowing()) typedialog.dismiss();
        }
    };


    private void initRecView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        release_note_goods.setLayoutManager(layoutManager);
        // The adapter's last item is the add cell. Any other item asks for confirmation and then
        // removes the goods at that position.
        rcvAdapter = new NoteGoodsRcvAdapter(context, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Created lazily here, so the list exists before ReleaseSearch returns and
                // onActivityResult appends to it.
                if (goodsBeanList == null) goodsBeanList = new ArrayList<>();
                if (postion == rcvAdapter.getItemCount() - 1) {
                    //点击了最后一项   要添加商品
                    if (goodsBeanList.size() == 9) {
                        //已经有了九个商品  不再添加，改为删除
                        new MyDlg(context).alert(ReleaseNote.this, "提示", "是否删除这个商品", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (goodsBeanList != null && goodsBeanList.size() > 0) {
                                    goodsBeanList.remove(postion);
                                    rcvAdapter.setGoodsBeanList(goodsBeanList);
                                    rcvAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // ReleaseSearch is started with "result" true under request 147. The
                        // chosen bean returns under result code 147 with key "bean".
                        Intent intent = new Intent(context, ReleaseSearch.class);
                        intent.putExtra("result", true);
                        startActivityForResult(intent, 147);
                    }
                }else {
                    new MyDlg(context).alert(ReleaseNote.this, "提示","是否删除这个商品", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (goodsBeanList != null && goodsBeanList.size() > 0) {
                                goodsBeanList.remove(postion);
                                rcvAdapter.setGoodsBeanList(goodsBeanList);
                                rcvAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        release_note_goods.setAdapter(rcvAdapter);
        release_note_goods.setAdapter(rcvAdapter);
        // A goods item passed in from the intent is shown right away as the list's first entry.
        if (goodssearchBean!=null){
            if (goodsBeanList == null) goodsBeanList = new ArrayList<>();
                goodsBeanList.add(goodssearchBean);
            rcvAdapter.setGoodsBeanList(goodsBeanList);
            rcvAdapter.notifyDataSetChanged();
        }
    }
    private void selectBabyPic(){
        try {
            // Single selection under ADD_BABY_PIC; the result reaches setBabyPic through
            // onActivityResult.
            PictureSelectorConfig.initSingleConfig(this,ADD_BABY_PIC);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setBabyPic(List<LocalMedia> picList){
        for (LocalMedia localMedia : picList) {
            // As in refreshAdapter, only compressed selections are kept. Each call to
            // addBabyPicLayout only builds rows that are still missing, so calling it once per
            // picture creates no duplicates.
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mbabyPicList.add(compressPath);
                addBabyPicLayout();
            }
        }
    }

    private void addBabyPicLayout(){
        new Thread() {
            @Override
            public void run() {
                // All view work is posted back to the UI thread. The sizes are compared when the
                // posted code runs, not when the thread was started.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds rows only for pictures that have no view yet, from index
                        // babyViewList.size() up to mbabyPicList.size() - 1, which keeps both
                        // lists aligned.
                        if (mbabyPicList.size() > babyViewList.size()){
                            for(int i = babyViewList.size(); i < mbabyPicList.size(); i++){
                                // Inflated with no parent; the row is attached below at index i.
                                final View view = LayoutInflater.from(context).inflate(R.layout.found_release_note_add_baby_pic_layout_item,null,false);
                                ImageView img =  view.findViewById(R.id.img);
                                ImageView delete_img =  view.findViewById(R.id.delete_img);
                                final EditText edit =  view.findViewById(R.id.edit);
                                final String picUrl = mbabyPicList.get(i);
                                RequestOptions options = new RequestOptions();
                                // Shows a placeholder while loading and crops the picture to fill
                                // the row's image view.
                                options.placeholder(R.mipmap.dengdai).centerCrop();
                                Glide.with(context).load(picUrl).apply(options).into(img);
                                // Earlier rows can be deleted, so delete and caption storage look
                                // the row's index up in babyViewList when they run.
                                delete_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeBabyLayout(babyViewList.indexOf(view));
                                    }
                                });
                                edit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // The row's current index is looked up on each edit, so
                                        // captions keep following their row after earlier rows are
                                        // removed.
                                        int finalI = babyViewList.indexOf(view);
                                        if (talkList.size()>finalI){
                                            talkList.set(finalI,s.toString().trim());
                                        }else {
                                            try {
                                                // add(finalI, ...) only works when finalI equals the
                                                // list size. For example, with one caption stored
                                                // and typing in row 3, the add throws, indexes 1 and
                                                // 2 are filled with "", and the caption goes to
                                                // index 3.
                                                talkList.add(finalI,s.toString().trim());
                                            }catch (IndexOutOfBoundsException b){
                                                int size = talkList.size();
                                                for (int j = size; j < finalI; j++){
                                                    talkList.add(j,"");
                                                }
                                                talkList.add(finalI,s.toString().trim());
                                            }catch (Exception e){
                                                talkList.add(0,"");
                                            }
                                        }

                                    }
                                });

                                // Both babyViewList and the layout get the view at the same index
                                // i; removeBabyLayout relies on this when it calls removeViewAt
                                // with a list index.
                                babyViewList.add(i, view);
                                release_babay_ll.addView(view, i);
                            }
                        }
                    }
                });

            }
        }.start();

    }

    private void removeBabyLayout(final int position) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The same index is removed from each parallel list and from the
                            // layout, so the rows after it all move down by one together. Any
                            // exception is only printed.
                            mbabyPicList.remove(position);
                            babyViewList.remove(position);
                            // 未填写说明的图片在 talkList 中没有对应项
                            if (position < talkList.size()) talkList.remove(position);
                            release_babay_ll.removeViewAt(position);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

    }

    private void upPicture(final String fliepath, final int index){
        // The list in use for this release is captured here. A later release replaces the field,
        // and the ids == uppicidsList check then stops this upload from triggering a save.
        final ArrayList<String> ids = uppicidsList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                // The file is decoded and encoded again as a JPEG, so the
                // "data:image/jpeg;base64," prefix matches the bytes sent.
                Bitmap bm = BitmapFactory.decodeFile(fliepath);
                String img = bitmapToBase64(bm);
                params.put("img","data:image/jpeg;base64,"+img);
                new BaseHttpUtil().doPostUpFile("/api/myfound/imgfile", params, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        try {

                            String resps = result.toString();
                            JSONObject jsonObject = new JSONObject(resps);
                            // Upload success is signalled by "status" equal to 1, and "img_id"
                            // must be a string, given the cast.
                            if (jsonObject.getInt("status") == 1){
                                ids.set(index, (String) jsonObject.get("img_id"));
                                // Uploads finish in any order, so the last one to succeed starts
                                // the save. Each id sits at its picture's index in mPicList. If
                                // any upload fails, its slot stays empty and the save is never sent.
                                if (ids == uppicidsList && !ids.contains(null)){
                                    uprelease(ids);
                                }
                            }else {
                                // On a rejected upload the server's "msg" is shown. Its slot stays
                                // null, so no save follows even if the other uploads succeed.
                                if (loadingdlg.isShowing()) loadingdlg.dismiss();
                                new MyDlg(context).alert("提示", jsonObject.getString("msg"),null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The dialog was created in release before any upload started, so it
                            // is not null here.
                            if (loadingdlg.isShowing()) loadingdlg.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        // A transport failure only closes the dialog; its slot stays null and the
                        // save is never sent.
                        if (loadingdlg.isShowing()) loadingdlg.dismiss();

                    }
                });
            }
        }).

                start();
    }
    //对bitmap图片编码
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 keeps the full JPEG quality. The bitmap must not be null, or compress
        // throws.
        bitmap.compress(Bitmap.CompressFormat.JPEG,
                100, bos);
        byte[] bytes = bos.toByteArray();

        // Base64.DEFAULT breaks the output into lines, so the encoded text contains newline
        // characters.
        return new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT));
    }

    private void uprelease(final ArrayList<String> uppicidsList){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                StringBuilder imgsbd = new StringBuilder();
                try {
                    // Joins the ids with "<>" and then cuts the trailing separator. For example,
                    // ["5","8"] gives "5<>8<>" and then "5<>8". On an empty list the cut throws
                    // and the catch leaves an empty string.
                    for (int i = 0; i < uppicidsList.size(); i++){
                        imgsbd.append(uppicidsList.get(i)+"<>");
                    }
                    imgsbd = imgsbd.replace(imgsbd.length()-2,imgsbd.length(),"");
                }catch (Exception e){
                    imgsbd.append("");
                }
                params.put("imgs",imgsbd.toString()+"");
                // Title and body are trimmed. The category may be null when none was picked.
                params.put("title",note_title.getText().toString().trim());
                params.put("content",body_et.getText().toString().trim());
                params.put("category",type_id);

                StringBuilder goodsbd = new StringBuilder();
                try{
                    // Goods ids are joined with commas and keep a trailing comma, for example
                    // "12,34,". If goodsBeanList was never created, the exception is caught and an
                    // empty string is sent.
                    for (int i = 0; i < goodsBeanList.size(); i++){
                        goodsbd.append(goodsBeanList.get(i).getGoods_id()+",");
                    }
                }catch (Exception e){
                    goodsbd.append("");
                }
                params.put("goods_ids",goodsbd.toString());

                StringBuilder imagebd = new StringBuilder();
                try {
                    // Caption pictures are encoded here at save time, each as a full data URI.
                    // They are joined and trimmed with "<>" the same way as the ids.
                    for (int i = 0; i < mbabyPicList.size(); i++){
                        Bitmap bm = BitmapFactory.decodeFile(mbabyPicList.get(i));
                        String img = bitmapToBase64(bm);
                        imagebd.append("data:image/jpeg;base64,"+img+"<>");
                    }
                    imagebd = imagebd.replace(imagebd.length()-2,imagebd.length(),"");
                }catch (Exception e){
                    imagebd.append("");
                }

                params.put("image",imagebd.toString());

                StringBuilder txtbd = new StringBuilder();
                try {
                    // Captions are joined with "<>" in row order. talkList can be shorter than
                    // mbabyPicList, so "txt" may hold fewer entries than "image".
                    for (int i = 0;i<talkList.size();i++){
                        txtbd.append(talkList.get(i).toString().trim()+"<>");
                    }
                    txtbd = txtbd.replace(txtbd.length()-2,txtbd.length(),"");
                }catch (Exception e){
                    txtbd.append("");
                }

                params.put("txt", txtbd.toString());

                new BaseHttpUtil().doPost("/api/myfound/save", params, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // The dialog is dismissed before parsing, so it closes on every
                            // outcome that reaches onSuccess.
                            if (loadingdlg.isShowing()) loadingdlg.dismiss();
                            String resps = result.toString();
                            JSONObject jsonObject = new JSONObject(resps);
                            // The save response signals success with the key "state", unlike the
                            // upload response, which uses "status".
                            if (jsonObject.getInt("state") == 1){
                                ToastUtils.debugShow(context, "发布成功");
                                // On success the web view opens at "/myfound/index" with no
                                // transition animation, and this activity finishes so the composed
                                // note is not left behind.
                                Intent intent = new Intent(context,home_basewebview.class);
                                intent.putExtra("url","/myfound/index");
                                startActivity(intent);
                                overridePendingTransition(0,0);
                                finish();
                            }else {
                                // On a rejected save the server's "msg" is shown and the screen
                                // stays, so the user can change the note and release again.
                                ToastUtils.debugShow(context, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A response that is not a JSON object with "state" counts as a failed
                            // release.
                            ToastUtils.debugShow(context,"发布失败");
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        if (loadingdlg.isShowing()) loadingdlg.dismiss();
                        ToastUtils.debugShow(getBaseContext(), msg);
                    }
                });
            }
        }).

                start();
    }





}
