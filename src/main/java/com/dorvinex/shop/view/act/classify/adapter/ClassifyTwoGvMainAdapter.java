/*
 * Binds top-level ClassifyTitleBean entries into item_classify_one_gv grid cells, each showing the
 * category's cat_name and an image loaded from its cat_img through BassImageUtil. It repeats the
 * child grid's binding over whole categories, and it logs a failed name read as well as clearing
 * the text.
 */
package com.dorvinex.shop.view.act.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.classify.bean.ClassifyTitleBean;

import java.util.List;

public class ClassifyTwoGvMainAdapter extends BaseAdapter{
    private Context context;
    LayoutInflater inflater;
    private BassImageUtil bassImageUtil;
    List<ClassifyTitleBean> datas ;

    /**
     * The list is held by reference; a null list is accepted and counts as empty.
     */
    public ClassifyTwoGvMainAdapter(Context context, List<ClassifyTitleBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater=LayoutInflater.from(context);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas!=null?datas.size():0;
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
        ViewHolder holder=null;
        // Views are inflated only when no recycled cell is offered; otherwise the ViewHolder
        // stored in the tag supplies the text and image views.
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.item_classify_one_gv, parent, false);
            holder=new ViewHolder();
            holder.item_classify_two_img= (ImageView) convertView.findViewById(R.id.item_classify_two_img);
            holder.item_classify_two_txt= (TextView) convertView.findViewById(R.id.item_classify_two_txt);
            convertView.setTag(holder);
        }else holder=(ViewHolder) convertView.getTag();
        try {
            // If this throws, the text is cleared, so a recycled cell does not keep its previous
            // name.
            holder.item_classify_two_txt.setText(datas.get(position).getCat_name());
        }catch (Exception e){
            holder.item_classify_two_txt.setText("");
            // Logging after the text is cleared records why a category cell showed no name.
            LogUtil.e("==========" + e.getMessage());
        }

        try {
            // Image binding is guarded apart from the name, so an error from the lookup or the
            // load only logs and does not blank the name.
            BassImageUtil bassImageUtil = new BassImageUtil();
            bassImageUtil.ImageInitNet(context,datas.get(position).getCat_img(),holder.item_classify_two_img);
        } catch (Exception e) {
            LogUtil.e("==========" + e.getMessage());
        }

        return convertView;
    }
    class ViewHolder {
        TextView item_classify_two_txt;
        ImageView item_classify_two_img;
    }
}
