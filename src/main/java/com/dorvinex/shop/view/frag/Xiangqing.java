/*
 * Stacks one full-width ImageView per goods_desc URL of the data given to setData, each loaded
 * from the network, in list order. When there is no data or the list is empty, the empty view is
 * shown instead.
 */
package com.dorvinex.shop.view.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.ShangPin_XiangQing_info;

import java.util.List;

/** The goods detail's "详情" tab: the description pictures (data.goods_desc) one under another. */
public class Xiangqing extends Fragment {
    private ShangPin_XiangQing_info data;

    /**
     * Must be called before the view is created, because the data is read only in onCreateView and
     * later calls do not redraw.
     */
    public void setData(ShangPin_XiangQing_info data) {
        this.data = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiangqing, container, false);
        LinearLayout imgs = (LinearLayout) view.findViewById(R.id.xiangqing_imgs);
        // Without data the description is treated as missing. With data, getData() is dereferenced
        // without a check.
        List<String> desc = data == null ? null : data.getData().getGoods_desc();
        if (desc == null || desc.isEmpty()) {
            view.findViewById(R.id.xiangqing_empty).setVisibility(View.VISIBLE);
            return view;
        }
        for (String url : desc) {
            ImageView img = new ImageView(getContext());
            // Together with full width and wrap_content height, adjustViewBounds lets each picture
            // keep its aspect ratio.
            img.setAdjustViewBounds(true);
            imgs.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            new BassImageUtil().ImageInitNet(getContext(), url, img);
        }
        return view;
    }
}
