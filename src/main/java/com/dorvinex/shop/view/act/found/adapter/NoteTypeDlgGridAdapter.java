/*
 * Lists note types in a grid. getCount sizes it from the list, and getView reuses or inflates
 * note_type_dlg_grid_item and writes the type's name. getItem returns the NoteTypeBean at a
 * position for a click handler to read.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.found.found_bean.NoteTypeBean;

import java.util.List;

/** The note types to choose from, one name per grid cell. */
public class NoteTypeDlgGridAdapter extends BaseAdapter {
    private List<NoteTypeBean> typeBeanList;
    private Context context;

    public NoteTypeDlgGridAdapter(List<NoteTypeBean> typeBeanList, Context context) {
        this.typeBeanList = typeBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an error.
        return typeBeanList == null ? 0 : typeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.note_type_dlg_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.note_type_dlg_name)).setText(typeBeanList.get(position).getName());
        return convertView;
    }
}
