/*
 * Fills a grid with the children of one ClassifyHistoryBean, one item_classify_one_gv cell per
 * child showing its cat_name and an image that BassImageUtil loads from its cat_img. Every read
 * goes through historyBean.getData().getChild() at the requested position, and cells are reused
 * through a ViewHolder kept in the view's tag.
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
import com.dorvinex.shop.view.act.classify.bean.ClassifyHistoryBean;

public class ClassifyHistoryGvAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private BassImageUtil bassImageUtil;
    /**
     * The single bean whose data's child list supplies all cells; the reference passed in is kept,
     * so the grid shows later changes only after notifyDataSetChanged.
     */
    ClassifyHistoryBean historyBean ;
    public ClassifyHistoryGvAdapter(Context context , ClassifyHistoryBean historyBean) {
        this.context = context;
        this.historyBean = historyBean;
        inflater=LayoutInflater.from(context);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null bean yields an empty grid; with a bean, the count is the length of
        // getData().getChild().
        return historyBean!=null?historyBean.getData().getChild().size():0;
    }
    @Override
    public Object getItem(int position) {

        return historyBean.getData().getChild().get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A new view is inflated and its two children looked up once; a recycled view hands back
        // the same holder from its tag, so findViewById runs only on creation.
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.item_classify_one_gv, parent, false);
            holder=new ViewHolder();
            holder.item_classify_two_img= (ImageView) convertView.findViewById(R.id.item_classify_two_img);
            holder.item_classify_two_txt= (TextView) convertView.findViewById(R.id.item_classify_two_txt);
            convertView.setTag(holder);
        }else holder=(ViewHolder) convertView.getTag();
        try {
            // If reading the name throws, the text is cleared, so a recycled cell does not keep its
            // earlier text.
            holder.item_classify_two_txt.setText(historyBean.getData().getChild().get(position).getCat_name());
        }catch (Exception e){
            holder.item_classify_two_txt.setText("");
        }

        // Image loading has its own try, apart from the text, so an error here only logs and the
        // cell is still returned with its name.
        try {
            BassImageUtil bassImageUtil = new BassImageUtil();
            bassImageUtil.ImageInitNet(context,historyBean.getData().getChild().get(position).getCat_img(),holder.item_classify_two_img);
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
