/*
 * Shows product spec groups, one row per SkuBean with its label and a nested list of option values
 * handled by ShangPinChiMaPoPu2Adapter. The chosen option key of each group is stored in
 * AppPreferences under "attr1" plus the group index, and the constructor seeds each group with its
 * first option's key. A tap in any group stores that key and, when the set of selected groups
 * covers every group, sends a "kucun" ordered broadcast. A tap in group 0 also sends a "yanse"
 * broadcast with the tapped option's index. The set hs and the count size1 are shared by all rows'
 * click handlers.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.model.ShangPin_XiangQing_info;
import com.dorvinex.shop.view.listener.MyLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShangPinChiMaPoPuAdapter extends RecyclerView.Adapter<ShangPinChiMaPoPuAdapter.ViewHolder> {
    public List<ShangPin_XiangQing_info.DataBean.SkuBean> datas = null;
    private Context context;
    /**
     * Number of spec groups, refreshed on every bind and compared with hs.size() in the click
     * handler; it is 0 until the first bind.
     */
    int size1;

    // positions of the spec groups in which an option has been chosen
    final HashSet hs = new HashSet();


    public static class ViewHolder extends RecyclerView.ViewHolder{
        public RecyclerView leixing_recy;
        public TextView leixing;
        public ViewHolder(View view) {
            super(view);
            leixing = (TextView) view.findViewById(R.id.leixing);
            leixing_recy = (RecyclerView) view.findViewById(R.id.leixing_recy);
            // Each row gets its own layout manager with auto-measure enabled, so the nested list
            // can size itself to its option items.
            MyLayoutManager myLayoutManager = new MyLayoutManager();
            myLayoutManager.setAutoMeasureEnabled(true);
            leixing_recy.setLayoutManager(myLayoutManager);
        }
    }


    public ShangPinChiMaPoPuAdapter(Context context, List<ShangPin_XiangQing_info.DataBean.SkuBean> datas) {
        this.datas = datas;
        this.context = context;
        // preselect the first option of every spec group
        for (int i = 0; i < (datas != null ? datas.size() : 0); i++) {
            hs.add(i);
            AppPreferences.putString(context,"attr1"+i,""+datas.get(i).getOptions().get(0).getKey());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position1) {
        String attr_name = datas.get(position1).getLabel();

        viewHolder.leixing.setText(""+attr_name);
        final List<ShangPin_XiangQing_info.DataBean.SkuBean.OptionsBean> options = datas.get(position1).getOptions();
        int size = options.size();
        size1 = datas.size();
        // Values are added in the same order as options, so the position2 reported by the inner
        // adapter indexes options directly.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String value = options.get(i).getValue();
            list.add(value);
        }

        // A fresh inner adapter is built on every bind, so a recycled row drops the old handler
        // and the new one captures this row's position1 and options.
        ShangPinChiMaPoPu2Adapter shangPinChiMa_poPu2_adapter = new ShangPinChiMaPoPu2Adapter(context, list);
        viewHolder.leixing_recy.setAdapter(shangPinChiMa_poPu2_adapter);
        shangPinChiMa_poPu2_adapter.setOnItemClickListener(new ShangPinChiMaPoPu2Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position2) {
                // Only the first group reports its tapped index; tapping the third option there
                // sends "pos" = 2.
                if (position1 == 0) {
                    Intent intent = new Intent();
                    intent.setAction("yanse");
                    intent.putExtra("pos", position2);
                    context.sendOrderedBroadcast(intent, null);
                }

                String key = options.get(position2).getKey();
                // This overwrites the key seeded by the constructor for this group.
                AppPreferences.putString(context,"attr1"+position1,""+key);

                // The set counts each group once however often it is tapped. The constructor's
                // preselection already holds every group, so each tap sends "kucun".
                hs.add(position1);
                int size2 = hs.size();
                // every spec group has a selection now
                if (size1 == size2) {

                    Intent intent = new Intent();
                    intent.setAction("kucun");
                    context.sendOrderedBroadcast(intent, null);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(new WeakReference<Context>(viewGroup.getContext()).get()).inflate(R.layout.chima_popu1, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }
}
