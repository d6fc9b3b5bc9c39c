/*
 * Lets the user page through a list of picture paths and remove entries, editing imgList directly.
 * The back button, the system back key and deleting the last picture all go through back(), so the
 * caller gets the trimmed list however the screen is left. The counter text is refreshed on each
 * page change and after each deletion.
 */
package com.dorvinex.shop.view.act.found.found_childs.releasenote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;

import java.util.ArrayList;

/**
 * Pages through the chosen pictures (extras img_list, position) and deletes them; leaving returns
 * the remaining list under img_list with result code 11.
 */
public class PlusImageActivity extends AppCompatActivity {
    private ArrayList<String> imgList;
    private ViewPager viewPager;
    private TextView positionTv;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        imgList = getIntent().getStringArrayListExtra(MainConstant.IMG_LIST);
        viewPager = findViewById(R.id.plus_viewpager);
        positionTv = findViewById(R.id.plus_position_tv);
        // The adapter reads imgList directly, so a removal shows after the next
        // notifyDataSetChanged.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Creates a new ImageView for each page, loads it through BassImageUtil, and
                // returns it as the page key, which isViewFromObject compares by identity.
                ImageView img = new ImageView(PlusImageActivity.this);
                new BassImageUtil().ImageInitNet2(PlusImageActivity.this, imgList.get(position), img);
                container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes the pager rebuild all pages on
                // notifyDataSetChanged; otherwise a deleted picture could stay on screen.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        // The opening position comes from the caller and defaults to 0; showPosition follows
        // because opening on page 0 fires no page change to set the counter.
        viewPager.setCurrentItem(getIntent().getIntExtra(MainConstant.POSITION, 0));
        showPosition();
        findViewById(R.id.plus_back_bt).setOnClickListener(v -> back());
        findViewById(R.id.plus_delete_bt).setOnClickListener(v ->
                new AlertDialog.Builder(this).setTitle("提示").setMessage("要删除这张图片吗？")
                        .setNegativeButton("取消", null).setPositiveButton("确定", (d, w) -> delete()).show());
    }

    private void showPosition() {
        // Shown 1-based: index 0 of 3 pictures reads 1/3.
        positionTv.setText((viewPager.getCurrentItem() + 1) + "/" + imgList.size());
    }

    private void delete() {
        // Removes the entry for the current page. Example: deleting the third of three leaves two,
        // the pager then shows the new last page, and the counter reads 2/2.
        imgList.remove(viewPager.getCurrentItem());
        // With no pictures left there is nothing to page through, so the screen closes and returns
        // the empty list.
        if (imgList.isEmpty()) {
            back();
            return;
        }
        adapter.notifyDataSetChanged();
        showPosition();
    }

    private void back() {
        setResult(MainConstant.RESULT_CODE_VIEW_IMG, new Intent().putStringArrayListExtra(MainConstant.IMG_LIST, imgList));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the result is set before the screen finishes.
        back();
    }
}
