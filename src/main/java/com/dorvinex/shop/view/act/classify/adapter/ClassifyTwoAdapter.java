/*
 * Builds the category screen list: one row per top-level ClassifyTitleBean, each holding the
 * category title, a nested grid of that category's children via ClassifyTwoGvAdapter, and a
 * history block built from the shared ClassifyHistoryBean via ClassifyHistoryGvAdapter. Tapping
 * the title, a child cell or a history cell each starts ShangPin_YuLan with the extra KEY set to
 * "cid" and VALUE set to the tapped entry's cat_id. Each bind gives the nested grids new adapters
 * and listeners, so a recycled row takes on the data of its new position.
 */
package com.dorvinex.shop.view.act.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.classify.bean.ClassifyHistoryBean;
import com.dorvinex.shop.view.act.classify.bean.ClassifyTitleBean;
import com.lzy.okgo.OkGo;

import java.util.List;

public class ClassifyTwoAdapter extends BaseAdapter{


    private Context context;
    LayoutInflater inflater;
    private BassImageUtil bassImageUtil;
    List<ClassifyTitleBean> datas ;
    ClassifyTitleBean.ChildBean iten;
    private List<ClassifyTitleBean.ChildBean> itemlist;
    /**
     * The same history bean is handed to the history grid of every row.
     */
    ClassifyHistoryBean historyBean ;

    public ClassifyTwoAdapter(Context context, List<ClassifyTitleBean> datas,ClassifyHistoryBean historyBean) {
        this.context = context;
        this.datas = datas;
        this.historyBean = historyBean;
        inflater=LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of throwing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.item_classify_one, parent, false);
            holder=new ViewHolder();
            holder.item_one_gv= (GridView) convertView.findViewById(R.id.item_one_gv);
            holder.item_one_txt_title= (TextView) convertView.findViewById(R.id.item_one_txt_title);
            holder.item_one_gv_history = (GridView) convertView.findViewById(R.id.item_one_gv_history);
            holder.item_one_txt_history=(TextView) convertView.findViewById(R.id.item_one_txt_history);
            holder.item_ll_history = (LinearLayout) convertView.findViewById(R.id.item_ll_history);
            convertView.setTag(holder);
        }else holder=(ViewHolder) convertView.getTag();
        //添加一级分类标题
        try {
            holder.item_one_txt_title.setText(datas.get(position).getCat_name());
            // The listener is replaced on each bind, so a recycled title opens the category of its
            // current row; if the lookup inside onClick throws, the exception is swallowed and the
            // tap does nothing.
            holder.item_one_txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        String cate_id = datas.get(position).getCat_id();
                        intent.putExtra("KEY","cid");
                        intent.putExtra("VALUE",cate_id);

                        context.startActivity(intent);
                        OkGo.getInstance().cancelTag(this);
                    }catch (Exception e){

                    }
                }
            });


            //添加一级分类GridView
             ClassifyTwoGvAdapter twoGvAdapter = new ClassifyTwoGvAdapter(context,datas.get(position).getChild());
            // A new child adapter is built per bind because the same GridView may now belong to a
            // different category.
            holder.item_one_gv.setAdapter(twoGvAdapter);
            twoGvAdapter.notifyDataSetChanged();
            holder.item_one_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    try {
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        // The outer position picks the row's category and position1 the tapped
                        // cell within it; tapping the first cell of the third row reads
                        // datas.get(2).getChild().get(0).
                        String cate_id = datas.get(position).getChild().get(position1).getCat_id();
                        intent.putExtra("KEY","cid");
                        intent.putExtra("VALUE",cate_id);

                        context.startActivity(intent);
                        OkGo.getInstance().cancelTag(this);
                    }catch (Exception e){

                    }
                }
            });
        }catch (Exception e){
            // One try covers the title, its listener and the child grid, so a failure in any of
            // them skips the rest of that block and is only logged.
            LogUtil.e("==========" + e.getMessage().toString());

        }

        //删除历史记录分类
        try {
            if(historyBean.getData().getChild().size()==0){
                holder.item_ll_history.setVisibility(View.GONE);

            }else{

                holder.item_ll_history.setVisibility(View.GONE);
            }

            // The heading is the cat_name of the history bean's data object, the same in every
            // row.
            holder.item_one_txt_history.setText(historyBean.getData().getCat_name());
            ClassifyHistoryGvAdapter hisAdapter = new ClassifyHistoryGvAdapter(context,historyBean);
            holder.item_one_gv_history.setAdapter(hisAdapter);
            hisAdapter.notifyDataSetChanged();
            holder.item_one_gv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    try {
                        Intent intent = new Intent(context, ShangPin_YuLan.class);
                        // This lookup ignores the row position: position1 indexes straight into
                        // the history bean's child list, so a given history cell opens the same
                        // category whichever row it sits in.
                        String cate_id = historyBean.getData().getChild().get(position1).getCat_id();
                        intent.putExtra("KEY","cid");
                        intent.putExtra("VALUE",cate_id);

                        context.startActivity(intent);
                        OkGo.getInstance().cancelTag(this);
                    }catch (Exception e){

                    }
                }
            });
        }catch (Exception e){
            // Any exception in the history block, including one from a null historyBean, leaves
            // the history section hidden.
            holder.item_ll_history.setVisibility(View.GONE);
        }
        return convertView;
    }





    class ViewHolder {
        TextView item_one_txt_title;
        GridView item_one_gv;
        TextView item_one_txt_history;
        LinearLayout item_ll_history;
        GridView item_one_gv_history;
    }

}
