/*
 * Shows an order list: an expandable list with an inflated header gets four orders built in place,
 * the first holding one goods entry and each next one more, with every group expanded and kept
 * open. A back control finishes the activity. Tapping the search bar drops a popup menu below it,
 * whose four icons open the home, search, cart or user screens and then finish this activity.
 * onCreate must run initView before set_Data, since set_Data uses the list view that initView
 * looks up.
 */
package com.dorvinex.shop.view.act;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.model.dingDan_info;
import com.dorvinex.shop.view.adapter.My_DingDan_ExpandableListAdapter;

import java.util.ArrayList;

public class dingDan_Act extends BassActivity implements View.OnClickListener {
    protected ExpandableListView expandableListView;
    protected LinearLayout lineLaySearch;
    protected FrameLayout homeBack;
    private My_DingDan_ExpandableListAdapter my_dingDan_expandableListAdapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ding_dan_);
        initView();
        set_Data();
    }

    private void set_Data() {
        my_dingDan_expandableListAdapter = new My_DingDan_ExpandableListAdapter(getApplicationContext());
        ArrayList<dingDan_info> lists = new ArrayList<>();
        // Group i gets i + 1 goods, so the four groups hold 1, 2, 3 and 4 child rows, 10 in all.
        for (int i = 0; i < 4; i++) {
            ArrayList<dingDan_info.Goods> goods = new ArrayList<>();
            for (int j = 0; j < i + 1; j++) {
                goods.add(new dingDan_info.Goods());
            }
            lists.add(new dingDan_info(goods));
        }
        my_dingDan_expandableListAdapter.setList(lists);
        expandableListView.setAdapter(my_dingDan_expandableListAdapter);
        // Groups are expanded only after setAdapter, because expandGroup works on the adapter's
        // groups. The header view does not count as a group, so indices 0 to 3 match the four
        // orders.
        for (int i = 0; i < lists.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dingdan_headerview, null);
        expandableListView.addHeaderView(view);

        //取消默认展开图标
        expandableListView.setGroupIndicator(null);
        //取消点击
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes every group click, so no group can be collapsed after
                // set_Data expands it.
                return true;
            }
        });

        homeBack = (FrameLayout) findViewById(R.id.home_back);
        homeBack.setOnClickListener(this);
        lineLaySearch = (LinearLayout) findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);
     }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_back) {
            finish();
        } else if (v.getId() == R.id.lineLaySearch) {
            // The popup is 30 pixels wider than the bar, so a 600-pixel bar gives a 630-pixel
            // popup.
            int w = lineLaySearch.getWidth();
            showPopUsousuo(lineLaySearch, w + 30);
        }
    }

    /**
     * Replaced on each search tap; the menu listener dismisses whichever popup was created last.
     */
    private PopupWindow popupWindow;

    private void showPopUsousuo(View v, int strip_left) {
        View popupWindowContentView = getPopupWindowContentsousuoView();
        popupWindow = new PopupWindow(popupWindowContentView, strip_left, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focus lets the back key dismiss the popup, and outside touch lets a tap elsewhere
        // dismiss it. A background drawable is set because older platform versions ignore outside
        // touches on a popup without one.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Anchored just below the search bar and aligned to its left edge.
        popupWindow.showAsDropDown(v);

    }

    private View getPopupWindowContentsousuoView() {
        int layoutId = R.layout.popup_content_layout3;
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The home, cart and user icons all start Tomain and differ only in the "id" extra
                // (home, cart, users); search starts SouSuo instead. Each branch finishes this
                // activity.
                if (v.getId() == R.id.home) {
                    Intent it_but_01 = new Intent(BaseApp.getContext(), Tomain.class);
                    it_but_01.putExtra("id", "home");
                    startActivity(it_but_01);
                    dingDan_Act.this.finish();
                } else if (v.getId() == R.id.sousuo) {
                    Intent it_but_02 = new Intent(BaseApp.getContext(), SouSuo.class);
                    startActivity(it_but_02);
                    dingDan_Act.this.finish();

                } else if (v.getId() == R.id.car) {
                    Intent it_but_04 = new Intent(BaseApp.getContext(), Tomain.class);
                    it_but_04.putExtra("id", "cart");
                    startActivity(it_but_04);
                    dingDan_Act.this.finish();
                } else if (v.getId() == R.id.me) {
                    //跳转到个人中心
                    Intent it_but_03 = new Intent(BaseApp.getContext(), Tomain.class);
                    it_but_03.putExtra("id", "users");
                    startActivity(it_but_03);
                    dingDan_Act.this.finish();
                }
                // Runs after every tap, even on a view that matched no branch.
                if (popupWindow != null)
                    popupWindow.dismiss();

            }
        };
        // Looked up again each time the popup content is inflated, so these fields point at the
        // latest popup's icons.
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

    private ImageView shouye;
    private ImageView sousuo;
    private ImageView car;
    private ImageView me;
}
