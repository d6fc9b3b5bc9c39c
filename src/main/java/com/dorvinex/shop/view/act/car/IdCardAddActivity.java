/*
 * Collects a name and an ID-card number, checks them locally and posts them to
 * "/api/doubleCard/add", closing the screen only when the server answers with error 0. onCreate
 * inflates the layout and initView wires every clickable view to the single onClick dispatcher.
 * The save button runs checkPutIn, which fills the name and card fields, and only then save, which
 * reads those fields. The search bar instead opens a drop-down of four navigation icons, and each
 * of them starts another screen and finishes this one.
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardAddActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Set to this activity in initView; the toasts and intents in the anonymous callbacks use it
     * because `this` there would be the callback object.
     */
    private Context context;

    protected FrameLayout homeBack;
    protected TextView tv_title;
    private EditText et_name;
    private EditText et_id;
    private TextView tv_cancel;
    private TextView tv_save;

    protected LinearLayout lineLaySearch;
    /**
     * Replaced by a new window on every showPopUsousuo call; the menu listener dismisses whichever
     * window is stored here last.
     */
    private PopupWindow popupWindow;
    private ImageView shouye;
    private ImageView sousuo;
    private ImageView car;
    private ImageView me;

    /**
     * Filled by checkPutIn and read by save, so save must only run after a successful check.
     */
    private String name = "";
    private String card = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_add);

        initView();
    }

    private void initView() {

        // Assigned before any listener is set, so every click handler sees a non-null context.
        context = this;

        homeBack = (FrameLayout) findViewById(R.id.home_back);
        homeBack.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新增身份证号码");

        lineLaySearch = (LinearLayout) findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_id = (EditText) findViewById(R.id.et_id);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_back:
                finish();
                break;

            case R.id.lineLaySearch:
                // The popup is made 30 pixels wider than the bar, e.g. a 600 px bar gives a 630 px
                // popup.
                int w = lineLaySearch.getWidth() ;
                showPopUsousuo(lineLaySearch , w + 30);
                break;

            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_save:
                // Validation also refreshes name and card from the inputs, so save always sends
                // what is currently typed.
                if(checkPutIn()){

                    save();

                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with one toast. All spaces are removed
     * from the card before measuring, so a 20-character entry with two spaces becomes 18
     * characters and passes. Only the length is checked, not the characters.
     */
    private boolean checkPutIn() {
        name = et_name.getText().toString();
        card = et_id.getText().toString().replace(" ", "");

        if ("".equals(name)) {
            Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("".equals(card)) {
            Toast.makeText(context, "身份证号码不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (card.length() != 18) {
            Toast.makeText(context, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends name and card as POST parameters. The reply is read as JSON with an int "error" and a
     * string "message". On error 0 the screen closes and shows the message; otherwise the message
     * is shown and the form stays open for correction. A reply that is not valid JSON only prints
     * a stack trace, so the user sees nothing.
     */
    private void save(){

        HashMap<String , Object> params = new HashMap<>();
        params.put("name" , name);
        params.put("card" , card);
        new BaseHttpUtil().doPost("/api/doubleCard/add", params, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object data) {

                LogUtil.e("doubleCard/add" + data.toString());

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
                // Transport failures show a fixed prefix followed by the error text from the HTTP
                // helper.
                Toast.makeText(context , "保存失败：" + errorMessage , Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds fresh content on every call and anchors the window below the given view at width w.
     * Focusable, outside-touchable and a background drawable together let a tap outside close it.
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
     * Inflates the menu layout and attaches one shared listener to all four icons, which tells
     * them apart by view id. Home, cart and user all open Tomain with an "id" extra of "home",
     * "cart" or "users"; search opens SouSuo with no extra. Each choice finishes this screen.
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
                // The popup is dismissed after navigating so it does not stay attached to the
                // finishing activity.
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
}
