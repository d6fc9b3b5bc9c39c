/*
 * Edits the name on an existing ID-card record and posts it with the record id to
 * "/api/doubleCard/edit". The record arrives as a JSON string in the "item" extra, which
 * actionStart writes and initView parses back, so the screen must be started with that extra. The
 * ID number is shown read-only next to the remaining amount, and only the name can be changed. The
 * save flow (checkPutIn then save) and the search-bar drop-down with its four navigation icons
 * follow the same pattern as the add screen.
 */
package com.dorvinex.shop.view.act.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardEditActivity extends AppCompatActivity implements View.OnClickListener{

    private Context context;

    protected FrameLayout homeBack;
    protected TextView tv_title;
    private EditText et_name;
    /**
     * A plain TextView, so the card number cannot be edited here; it only displays the number and
     * the surplus amount.
     */
    private TextView tv_id;
    private TextView tv_cancel;
    private TextView tv_save;

    protected LinearLayout lineLaySearch;
    private PopupWindow popupWindow;
    private ImageView shouye;
    private ImageView sousuo;
    private ImageView car;
    private ImageView me;

    private String name = "";
    /**
     * The record id from the "item" extra, sent back unchanged so the server knows which record to
     * update.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_edit);

        initView();
    }

    private void initView() {

        context = this;

        homeBack = (FrameLayout) findViewById(R.id.home_back);
        homeBack.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑身份证号码");

        lineLaySearch = (LinearLayout) findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Requires the "item" extra to hold a JSON object with the keys id, user_truemane,
        // user_usercaed and surplus_money. Gson's get returns null for a missing key, so the
        // accessor call that follows would throw and the screen would fail during creation.
        JsonObject item = (JsonObject) new JsonParser().parse(getIntent().getStringExtra("item"));

        id = item.get("id").getAsString();
        et_name.setText(item.get("user_truemane").getAsString());
        // The amount is appended as a double, so a surplus_money of 150 is displayed as "150.0"
        // inside the brackets after the card number.
        tv_id.setText(item.get("user_usercaed").getAsString() + "(可用额度￥"+item.get("surplus_money").getAsDouble()+")");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_back:
                finish();
                break;

            case R.id.lineLaySearch:
                int w = lineLaySearch.getWidth() ;
                // The drop-down is 30 pixels wider than the search bar it hangs from.
                showPopUsousuo(lineLaySearch , w + 30);
                break;

            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_save:
                if(checkPutIn()){

                    save();
                }
                break;
        }
    }

    /**
     * Only the name is validated because the id comes from the intent and is not editable. An
     * empty name shows a toast and blocks the save.
     */
    private boolean checkPutIn() {
        name = et_name.getText().toString();

        if ("".equals(name)) {
            Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the edited name with the stored record id. An "error" of 0 in the JSON reply closes
     * the screen and shows "message"; any other value shows the message and keeps the form open. A
     * parse failure is only logged.
     */
    private void save(){

        HashMap<String , Object> params = new HashMap<>();
        params.put("name" , name);
        params.put("id" , id);
        new BaseHttpUtil().doPost("/api/doubleCard/edit", params, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object data) {

                LogUtil.e("doubleCard/edit" + data.toString());

                try {
                    JSONObject obj = new JSONObject(data.toString());
                    if(obj.getInt("error") == 0){

                        finish();
                        Toast.makeText(context , obj.getString("message") , Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context , obj.getString("message") , Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Shows the helper's error text on its own, with no prefix.
                Toast.makeText(context , errorMessage , Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Recreates the popup and its content on each tap and shows it below the bar. The coordinates
     * fetched here are not used by the positioning call.
     */
    private void showPopUsousuo(View parent , int w) {
        View view = getPopupWindowContentsousuoView();

        //声明PopupWindow对象
        popupWindow = new PopupWindow(view, w , ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部关闭。
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] a = new int[2];
        //获取控件的坐标
        parent.getLocationOnScreen(a);
        popupWindow.showAsDropDown(parent);
    }
    /**
     * One listener serves all four icons and routes by view id. Three of them open Tomain with a
     * different "id" extra and the search icon opens SouSuo; every branch finishes this screen
     * before the popup is dismissed.
     */
    private View getPopupWindowContentsousuoView() {
        // 把布局文件转换成View对象
        int layout = R.layout.popup_content_layout3;
        View contentView = LayoutInflater.from(this).inflate(layout, null);

        // 设置按钮的点击事件
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                if (v.getId() == R.id.home) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id" , "home");
                    startActivity(intent);
                    finish();

                } else if (v.getId() == R.id.sousuo) {
                    Intent intent = new Intent(context, SouSuo.class);
                    startActivity(intent);
                    finish();

                } else if (v.getId() == R.id.car) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id" , "cart");
                    startActivity(intent);
                    finish();

                } else if (v.getId() == R.id.me) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id" , "users");
                    startActivity(intent);
                    finish();

                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }


        };

        // 设置各个菜单项的点击监听器

        shouye = (ImageView) contentView.findViewById(R.id.home);
        shouye.setOnClickListener(menuItemOnClickListener);
        sousuo = (ImageView) contentView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(menuItemOnClickListener);
        car = (ImageView) contentView.findViewById(R.id.car);
        car.setOnClickListener(menuItemOnClickListener);
        me = (ImageView) contentView.findViewById(R.id.me);
        me.setOnClickListener(menuItemOnClickListener);

        return contentView;
    }

    /**
     * Entry point that writes the record's JSON text into the "item" extra, the only form initView
     * can read. It calls startActivity on the given context as it is, without adding any flags.
     */
    public static void actionStart(Context context , JsonObject data) {
        Intent intent = new Intent(context, IdCardEditActivity.class);
        intent.putExtra("item" , data.toString());
        context.startActivity(intent);
    }
}
