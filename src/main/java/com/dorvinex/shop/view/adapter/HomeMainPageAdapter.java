/*
 * Backs a fragment pager with a fragment list and a title list passed to the constructor. The page
 * count comes from the title list, so the titles decide how many pages exist. getItem returns null
 * for a position that the fragment list cannot serve.
 */
package com.dorvinex.shop.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeMainPageAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;
    @Override
    public CharSequence getPageTitle(int position) {
        // Without a title list, the default PagerAdapter title is used.
        return pop_tilte != null ? pop_tilte.get(position) : super.getPageTitle(position);
    }

    List<String> pop_tilte;
    FragmentManager fm;


    public HomeMainPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> pop_tilte) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.pop_tilte = pop_tilte;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;
        try {
            // An index past the end, or a null list, throws; the empty catch turns that into a
            // null page.
            frag = fragments.get(position);
        } catch (Exception e) {
        }
        return frag;
    }

    @Override
    public int getCount() {
        int size = 0;
        // With 5 titles and 4 fragments the count is 5, and position 4 yields a null fragment.
        size = pop_tilte == null ? 0 : pop_tilte.size();
        return size;
    }
}
