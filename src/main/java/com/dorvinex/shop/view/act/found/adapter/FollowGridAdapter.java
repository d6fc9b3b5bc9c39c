/*
 * Serves a list of picture addresses to a grid. getCount gives one cell per address, and getView
 * reuses or inflates follow_grid_item and loads the address into its image with ImageInitNet300X.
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

import java.util.ArrayList;

/** The pictures of one article, one grid cell each. */
public class FollowGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> imageUrls;

    public FollowGridAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an error.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell skips inflation. The image is loaded on every call, since a reused cell
        // still holds its previous picture.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_grid_item, parent, false);
        }
        new BassImageUtil().ImageInitNet300X(context, imageUrls.get(position), (ImageView) convertView.findViewById(R.id.follow_grid_img));
        return convertView;
    }
}
