/*
 * Backs the picture grid of a note. Positions below paths.size() show a chosen picture. The
 * position equal to paths.size() is the add cell, which exists only while fewer than
 * MainConstant.MAX_SELECT_PIC_NUM are chosen. One item layout serves both kinds by toggling the
 * add view and the image.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.MainConstant;

import java.util.ArrayList;

/** The chosen pictures of a note, followed by a "+" cell until nine are chosen. */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;

    public GridViewAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // Example with a limit of nine: 3 paths give 4 cells, the last being the add cell, while 9
        // paths give 9 cells and no add cell.
        return paths.size() < MainConstant.MAX_SELECT_PIC_NUM ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.release_grid_item, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.release_grid_img);
        boolean add = position == paths.size();
        // Both views are set on every call because a recycled cell may have been the other kind.
        convertView.findViewById(R.id.release_grid_add).setVisibility(add ? View.VISIBLE : View.GONE);
        img.setVisibility(add ? View.GONE : View.VISIBLE);
        if (!add) {
            new BassImageUtil().ImageInitNet300X(context, paths.get(position), img);
        }
        return convertView;
    }
}
