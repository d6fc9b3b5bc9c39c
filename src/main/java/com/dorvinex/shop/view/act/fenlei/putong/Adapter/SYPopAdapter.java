/*
 * ListView adapter for a popup menu of home_recy_info entries, each shown as a name and an icon in
 * pop_sy_item. Rows are recycled through a ViewHolder kept on the view tag. The first four rows
 * use bundled icons, while later rows load their image URL.
 */
package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.home_recy_info;
import com.dorvinex.shop.util.LogUtil;

import java.util.List;

public class SYPopAdapter extends BaseAdapter{
    private Context context;
    private BassImageUtil bassImageUtil ;
    List<home_recy_info> datas ;
    LayoutInflater inflater;
    public SYPopAdapter(Context context, List<home_recy_info> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row inflates pop_sy_item and keeps its two views in a ViewHolder on the tag;
        // recycled rows read them back instead of searching again.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.pop_sy_item, parent, false);
            holder = new ViewHolder();
            holder.pop_sy_img = (ImageView) convertView.findViewById(R.id.pop_sy_img);
            holder.pop_sy_name = (TextView) convertView.findViewById(R.id.pop_sy_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A failing name lookup is swallowed so that the image below still loads.
        try {
            holder.pop_sy_name.setText(datas.get(position).getName());
        } catch (Exception e) {
        }
        try {
            // Rows 0 to 3 always get bundled icons whatever their data holds; only from row 4 on
            // is getImg loaded from the network, and load errors are logged.
            if(position == 0){
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.pic_sy, holder.pop_sy_img);
            }else if(position == 1){
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.pop_qqg, holder.pop_sy_img);
            } else if (position == 2){
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.pop_myyp, holder.pop_sy_img);
            }else if (position == 3){
                new BassImageUtil().ImageInitDrawable(context, R.mipmap.pop_mzrh, holder.pop_sy_img);
            }else {
                new BassImageUtil().ImageInitNet(context, datas.get(position).getImg(), holder.pop_sy_img);
            }
        } catch (Exception e) {
            LogUtil.e("=========="+e.getMessage());
        }
        return convertView;
    }
    class ViewHolder {
        ImageView pop_sy_img;
        TextView pop_sy_name;
    }

}
