/*
 * Supplies a fragment pager with pages and tab titles from two parallel lists that setTitleList
 * installs together. The fragment and the category entry at the same index form one page, and that
 * entry's cat_name becomes the tab title.
 */
package com.dorvinex.shop.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorvinex.shop.model.fenlei_title_info;

import java.util.ArrayList;

public class FenLei_Adapter extends FragmentStatePagerAdapter {
    private ArrayList<fenlei_title_info> titleList;
    private ArrayList<Fragment> fragmentList;

    public FenLei_Adapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are read by index for the same page, so titleList needs at least as many entries
     * as fragmentList.
     */
    public void setTitleList(ArrayList<fenlei_title_info> titleList, ArrayList<Fragment> fragmentList) {
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Before setTitleList runs, fragmentList is null; size() then throws, and the catch leaves
        // the count at 0, so the pager shows no pages.
        int count = 0;
        try {
            count = fragmentList.size();
        } catch (Exception e) {

        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position is always below getCount, which comes from fragmentList, so a shorter
        // titleList throws here.
        return titleList.get(position).getCat_name();
    }
}
