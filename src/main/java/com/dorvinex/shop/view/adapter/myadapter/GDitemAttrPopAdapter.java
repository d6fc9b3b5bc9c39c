/*
 * Shows an array of value strings as a grid of checkboxes and mirrors each check change into the
 * shared preference "search_info". Checking a box appends ";value" to the stored string.
 * Unchecking removes the matching ";value" entry. Every instance reads and writes the same
 * preference key, so selections from different grids build up in one string.
 */
package com.dorvinex.shop.view.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.util.StringUtils;

public class GDitemAttrPopAdapter extends BaseAdapter {
    LayoutInflater inflater;
    String[] datas;
    private Context context;
    private BassImageUtil bassImageUtil;

    public GDitemAttrPopAdapter(Context context, String[] datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return this.datas != null ? datas.length : 0;

    }

    @Override
    public Object getItem(int position) {
        return datas[position];

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a cell on first use and caches its three views in the tag for recycled cells.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_goods_select_info, parent, false);
            holder = new ViewHolder();
            holder.main_select_title = (TextView) convertView.findViewById(R.id.pop_select_gname);//name
            holder.pop_select_btn_gname = (Button) convertView.findViewById(R.id.pop_select_btn_gname);
            holder.pop_select_cbx_gname = (CheckBox) convertView.findViewById(R.id.pop_select_cbx_gname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The value is shown as the checkbox's own text.
            holder.pop_select_cbx_gname.setText(datas[position]);
            // The listener is replaced on every bind, and it captures this bind's position, so it
            // always acts on the value the cell now shows.
            holder.pop_select_cbx_gname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {//判断是否已经选中了，如果选中了，那么就将它的值持久化下来

                        // The stored format has each checked value prefixed by ";": from ""
                        // checking S then M gives ";S;M". Checking S again gives ";S;M;S", because
                        // nothing guards against duplicates.
                        String info = AppPreferences.getString(context,"search_info","");
                        info = info + ";" + datas[position];
                        AppPreferences.putString(context,"search_info",info);


                    } else {//没有选中则不处理。但是如果以前选中过，则将之前的持久化数据删除

                        String info_cancel = AppPreferences.getString(context,"search_info","");
                        // An empty stored string means there is nothing to remove.
                        if(!StringUtils.isEmpty(info_cancel)){
                            try {

                                // Only acts when ";value" is present. The whole entry is removed,
                                // so unchecking "M" turns ";M;L" into ";L" and "L" leaves ";XL".
                                if(info_cancel.contains(";" + datas[position])){
                                    // Adding a trailing ";" lets the last entry match the
                                    // ";value;" pattern. For example, ";S;M" becomes ";S;M;", M is
                                    // replaced to give ";S;", and the regex then strips that one
                                    // trailing ";" to give ";S". String.replace does not overlap
                                    // matches, so ";S;S" unchecked for S leaves ";S".
                                    String new_info = (info_cancel + ";").replace(";" + datas[position] + ";", ";").replaceAll(";$", "");
                                    AppPreferences.putString(context,"search_info",new_info);
                                }

                            } catch (Exception e) {
                            }

                        }


                    }
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }


    /**
     * Caches the cell's title label, button and checkbox.
     */
    class ViewHolder {
        TextView main_select_title;
        Button pop_select_btn_gname;
        CheckBox pop_select_cbx_gname;
    }
}
