/*
 * Lets the user create or edit a shipping address with a form for consignee, phone, detail address
 * and a province/city/district picker, then submits it over HTTP. On creation the three-level
 * region tree is parsed from a bundled asset into three parallel lists. In edit mode the address
 * passed as JSON fills the form and sets the starting province and city indexes in those lists.
 * The region text views open picker dialogs; confirming a choice updates the selected ids and
 * indexes and resets the lower levels. Saving checks the text fields, posts to an add or edit
 * endpoint chosen by the launch mode, and closes the screen when the reply's error code is 0.
 */
package com.dorvinex.shop.view.act.car;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.car.bean.AddressBean;
import com.dorvinex.shop.view.act.car.view.AreaDialog;
import com.dorvinex.shop.view.act.car.view.CityDialog;
import com.dorvinex.shop.view.act.car.view.ProviceDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every registered view is handled in the single onClick switch below, keyed by view id.
 */
public class AddressAddActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Starts the screen. A from value of 0 opens add mode and 1 opens edit mode; in edit mode
     * object must be the address as a JSON string with the keys read in initView. Add mode never
     * reads the item extra.
     */
    public static void actionStart(Context context,int from,String object){
        Intent intent = new Intent(context, AddressAddActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("item", object);
        context.startActivity(intent);
    }


    /**
     * Launch mode from the intent: 0 add, 1 edit. Any other value leaves the title unset and makes
     * save() post to an empty URL.
     */
    private int from;

    private EditText et_shouhuoren, et_phone,et_address;
    private TextView provice, city, area, tv_cancel, tv_save;
    protected FrameLayout homeBack;
    protected LinearLayout lineLaySearch;
    protected TextView tv_title;
    private PopupWindow popupWindow;
    private ImageView shouye, sousuo, car, me;
    private Context context;
    /**
     * Form state that save() sends. convice, cityId and areaId hold region ids, not names, and
     * stay empty until chosen or loaded. code stays empty unless an edited address has a zipcode
     * other than "0".
     */
    private String name = "", phone = "", convice = "", cityId = "", areaId = "", addr = "",code = "";
    /**
     * address_id of the edited address; only sent in edit mode.
     */
    private String id = "";

    /**
     * Indexes into options1Items and options2Items/options3Items. Both start at 0 and change
     * when a province or city is confirmed in a dialog or an existing address is loaded.
     */
    private int provicePosition, cityPosition;
    /**
     * Kept in fields so each confirm callback can dismiss its own dialog; a new dialog is built on
     * every click.
     */
    AreaDialog areaDialog;
    ProviceDialog proviceDialog;
    CityDialog cityDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        initView();
    }

    /**
     * initJsonData must run first because the edit branch looks up the loaded ids in options1Items
     * and options2Items.
     */
    private void initView() {
        context = this;
        from = getIntent().getIntExtra("from", 0);
        initJsonData();
        homeBack = (FrameLayout) findViewById(R.id.home_back);
        homeBack.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        lineLaySearch = (LinearLayout) findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);


        et_shouhuoren = (EditText) findViewById(R.id.et_shouhuoren);
        et_phone = (EditText) findViewById(R.id.et_phone);
        provice = (TextView) findViewById(R.id.provice);
        city = (TextView) findViewById(R.id.city);
        area = (TextView) findViewById(R.id.area);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        provice.setOnClickListener(this);
        city.setOnClickListener(this);
        area.setOnClickListener(this);


        switch (from) {
            case 0:
                tv_title.setText("新增收获地址");
                break;
            case 1:
                tv_title.setText("修改收获地址");
                JsonObject object = new JsonParser().parse(getIntent().getStringExtra("item")).getAsJsonObject();
                //id,name,phone,province,city,area,addr,code
                id = object.get("address_id").getAsString();
                name = object.get("consignee").getAsString();
                phone = object.get("mobile").getAsString();
                convice = object.get("province").getAsString();
                cityId = object.get("city").getAsString();
                areaId = object.get("district").getAsString();
                // Both loops keep the last matching index. If no province matches, provicePosition
                // stays 0, so the later city and district pickers list the first province's
                // entries. For example, province id "3" found at index 1 sets provicePosition to
                // 1, and the city loop then searches only options2Items.get(1).
                for (int i = 0; i < options1Items.size(); i++) if (options1Items.get(i).getRegion_id().equals(convice)) provicePosition = i;
                for (int i = 0; i < options2Items.get(provicePosition).size(); i++) if (options2Items.get(provicePosition).get(i).getRegion_id().equals(cityId)) cityPosition = i;
                addr = object.get("address").getAsString();
                // A zipcode of "0" counts as none, so code stays empty and save() sends an empty
                // string.
                if (!"0".equals(object.get("zipcode").getAsString())) code = object.get("zipcode").getAsString();

                et_shouhuoren.setText(name);
                et_phone.setText(phone);
                et_address.setText(addr);
                // The labels come from addarray, not from the region lists. Its entries fill
                // province, city and district in order, and missing levels show the placeholder
                // texts. A size outside 1 to 3 leaves the layout's own texts.
                JsonArray array=object.get("addarray").getAsJsonArray();

                if (array.size() == 3) {
                    provice.setText(array.get(0).getAsJsonObject().get("region_name").getAsString());
                    city.setText(array.get(1).getAsJsonObject().get("region_name").getAsString());
                    area.setText(array.get(2).getAsJsonObject().get("region_name").getAsString());
                } else if (array.size() == 2) {
                    provice.setText(array.get(0).getAsJsonObject().get("region_name").getAsString());
                    city.setText(array.get(1).getAsJsonObject().get("region_name").getAsString());
                    area.setText("县/区");
                } else if (array.size() == 1) {
                    provice.setText(array.get(0).getAsJsonObject().get("region_name").getAsString());
                    city.setText("市");
                    area.setText("县/区");
                }

                break;
        }
    }

    /**
     * Parallel lists built by initJsonData. Index i of options1Items is a province,
     * options2Items.get(i) holds its cities, and options3Items.get(i).get(j) holds the districts
     * of city j. So with provicePosition 2 and cityPosition 1, the district picker shows
     * options3Items.get(2).get(1).
     */
    private ArrayList<AddressBean> options1Items = new ArrayList<AddressBean>();
    private ArrayList<ArrayList<AddressBean.CityBean>> options2Items = new ArrayList<ArrayList<AddressBean.CityBean>>();
    private ArrayList<ArrayList<ArrayList<AddressBean.CityBean.AreaBean>>> options3Items = new ArrayList<ArrayList<ArrayList<AddressBean.CityBean.AreaBean>>>();

    /**
     * Walks the root key "1" and then nested "child" objects for provinces, cities and districts,
     * in the order keys() returns them. A province is added to all three lists only after its
     * cities are done, so the lists always stay the same length. A JSONException stops the walk
     * and keeps only the provinces already finished. An empty asset string fails at once and
     * leaves all lists empty.
     */
    private void initJsonData() {//解析数据
        String JsonData = getJson(context, "address.json");//获取assets目录下的json文件数据
        try {
            JSONObject jsonObject= new JSONObject(JsonData);
            JSONObject object1=jsonObject.getJSONObject("1");
            JSONObject object=object1.getJSONObject("child");
            Iterator<String> iterator=object.keys();
            while (iterator.hasNext()){
                ArrayList<AddressBean.CityBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<AddressBean.CityBean.AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
                String next=String.valueOf(iterator.next());
                JSONObject object2=object.getJSONObject(next);

                // 添加省份数据
                AddressBean addressBean=new AddressBean();
                addressBean.setRegion_id(object2.getString("region_id"));
                addressBean.setRegion_name(object2.getString("region_name"));
                addressBean.setParent_id(object2.getString("parent_id"));
                LogUtil.e(object2.toString());

                if (object2.has("child")){
                    JSONObject object3=object2.getJSONObject("child");
                    Iterator<String> iterator3=object3.keys();
                    while (iterator3.hasNext()){
                        String next3=String.valueOf(iterator3.next());
                        JSONObject object4=object3.getJSONObject(next3);
                        AddressBean.CityBean cityBean=new AddressBean.CityBean();
                        cityBean.setRegion_id(object4.getString("region_id"));
                        cityBean.setRegion_name(object4.getString("region_name"));
                        cityBean.setParent_id(object4.getString("parent_id"));

                        // Created even when a city has no child object, so every city gets a
                        // district list, possibly empty, at the matching index.
                        ArrayList<AddressBean.CityBean.AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                        if (object4.has("child")){
                            JSONObject object5=object4.getJSONObject("child");
                            Iterator<String> iterator5=object5.keys();
                            while (iterator5.hasNext()){
                                String next5=String.valueOf(iterator5.next());
                                JSONObject object6=object5.getJSONObject(next5);

                                AddressBean.CityBean.AreaBean areaBean=new AddressBean.CityBean.AreaBean();
                                areaBean.setRegion_id(object6.getString("region_id"));
                                areaBean.setRegion_name(object6.getString("region_name"));
                                areaBean.setParent_id(object6.getString("parent_id"));
                                City_AreaList.add(areaBean);
                            }

                        }

                        /**
                         * 添加地区数据
                         */
                        Province_AreaList.add(City_AreaList);
                        // The same district list is set on the city bean and stored in
                        // Province_AreaList, so the bean tree and options3Items point at the same
                        // data.
                        cityBean.setChild(City_AreaList);
                        CityList.add(cityBean);

                    }
                }
                /**
                 * 添加城市数据
                 */
                addressBean.setChild(CityList);
                options1Items.add(addressBean);
                options2Items.add(CityList);
                options3Items.add(Province_AreaList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a text asset line by line and joins the lines without separators, which JSON parsing
     * tolerates. On an IOException it returns whatever was read so far, which can be an empty
     * string. The reader is closed in the finally block whenever it was opened, and
     * InputStreamReader decodes with the platform default charset.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) try { bf.close(); } catch (IOException ignored) { }
        }
        return stringBuilder.toString();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lineLaySearch:
                // The popup is made 30 pixels wider than the search bar and drops down below it.
                int b = lineLaySearch.getWidth();
                showPopUsousuo(lineLaySearch, b + 30);
                break;
            case R.id.provice:
                // The dialog gets the province list and the currently selected province id.
                proviceDialog = new ProviceDialog(context, options1Items, convice);
                proviceDialog.show();
                proviceDialog.setClicklistener(new ProviceDialog.ClickListenerInterface() {
                    @Override
                    public boolean doConfirm(int position) {
                        provicePosition = position;//改变当前省份的position。
                        convice = options1Items.get(position).getRegion_id();
                        proviceDialog.dismiss();
                        provice.setText(options1Items.get(position).getRegion_name());

                        //重置城市和地区的选择
                        cityPosition = 0;
                        cityId = "";
                        city.setText("市");//city的text初始化
                        areaId = "";
                        area.setText("县/区");//area的text初始化

                        return true;
                    }
                });
                break;
            case R.id.city:
                // Failures here, such as an index out of range when the region lists are empty,
                // are caught, so the click only prints a stack trace.
                try {

                    cityDialog = new CityDialog(context, options2Items.get(provicePosition), cityId);
                    cityDialog.show();
                    cityDialog.setClicklistener(new CityDialog.ClickListenerInterface() {
                        @Override
                        public boolean doConfirm(int position) {
                            cityPosition = position;//改变当前城市的position。
                            cityId = options2Items.get(provicePosition).get(position).getRegion_id();
                            cityDialog.dismiss();
                            city.setText(options2Items.get(provicePosition).get(position).getRegion_name());

                            // Changing the city clears the district, whose id belonged to the old
                            // city.
                            areaId = "";
                            area.setText("县/区");//area的text初始化


                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.area:
                try {
                    // Uses both stored indexes, which stay consistent because each higher-level
                    // confirm resets the lower ones.
                    areaDialog = new AreaDialog(context, options3Items.get(provicePosition).get(cityPosition), areaId);
                    areaDialog.show();
                    areaDialog.setClicklistener(new AreaDialog.ClickListenerInterface() {
                        @Override
                        public boolean doConfirm(int position) {
                            areaId = options3Items.get(provicePosition).get(cityPosition).get(position).getRegion_id();
                            areaDialog.dismiss();
                            area.setText(options3Items.get(provicePosition).get(cityPosition).get(position).getRegion_name());
                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                // save() runs only after checkPutIn accepts the fields, and it relies on
                // checkPutIn having refreshed name, phone and addr.
                if (checkPutIn()) save();
                break;
            case R.id.home_back:
                finish();
                break;
        }
    }

    /**
     * Copies the three text fields into the state fields, then checks them in order: consignee
     * present, phone present, phone format by StringUtils.isPhone, and detail address present.
     * Only the first failure is shown as a toast. Region ids are not checked here and go to save()
     * as they stand.
     */
    private boolean checkPutIn() {
        boolean valid = false;
        name = et_shouhuoren.getText().toString();
        phone = et_phone.getText().toString();
        addr = et_address.getText().toString();

        if ("".equals(name)) Toast.makeText(context, "收货人不能为空！", Toast.LENGTH_SHORT).show();
        else if ("".equals(phone)) Toast.makeText(context, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        else if (!StringUtils.isPhone(phone)) Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
        else if ("".equals(addr)) Toast.makeText(context, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
        else valid = true;

        return valid;
    }

    /**
     * Posts the parameter keys name, phone, convice, city, area, addr and code; edit mode adds id
     * and switches the path. A reply whose error field is 0 closes the screen and shows its msg.
     * Any other error value shows msg and keeps the form open. A reply that fails to parse as
     * JSON, or lacks those keys, only prints a stack trace.
     */
    private void save() {
        String url = "";
        HashMap out = new HashMap();
        out.put("name", name);
        out.put("phone", phone);
        out.put("convice", convice);
        out.put("city", cityId);
        out.put("area", areaId);
        out.put("addr", addr);
        out.put("code", code);
        switch (from) {
            case 0:
                url = "/api/address/add";
                break;
            case 1:
                out.put("id", id);
                url = "/api/address/edit";
                break;
        }
        BaseHttpUtil httpUtil = new BaseHttpUtil();
        httpUtil.doPost(url, out, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.e("address" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getInt("error") == 0) {
                        finish();
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows the message the callback receives and leaves the form open.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPopUsousuo(final View v, final int b) {
        View popupWindowContentView = getPopupWindowContentsousuoView();
        popupWindow = new PopupWindow
                (popupWindowContentView, b, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a background drawable, let a touch
        // outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
    }

    /**
     * 弹出菜单的内容View
     */
    private View getPopupWindowContentsousuoView() {
        // 加载弹出菜单的布局
        int layoutId = R.layout.popup_content_layout3;
        // Inflated without a parent because the PopupWindow hosts this view.
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);
        // 响应各个选择框的点击事件
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon starts its target screen and finishes this one. Tomain gets an id
                // extra of home, cart or users, and SouSuo gets no extra. The popup is dismissed
                // after any click.
                if (v.getId() == R.id.home) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "home");
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.sousuo) {
                    Intent intent = new Intent(context, SouSuo.class);
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.car) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);
                    finish();
                } else if (v.getId() == R.id.me) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "users");
                    startActivity(intent);
                    finish();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };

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
