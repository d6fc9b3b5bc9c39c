/*
 * Each time the view is created it posts the goods ID from the "gid1" preference, or "12" when
 * none is stored. It then inflates one row per returned review straight into a LinearLayout,
 * without recycling. The empty text appears when the reply has no reviews or the request fails.
 */
package com.dorvinex.shop.view.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The goods detail's "评价" tab: the reviews of the goods in pref "gid1" from /api/goods/comment
 * {goods_id} → data[]{user_name, comment_rank, content, add_time}.
 */
public class PingJia extends Fragment {
    private LinearLayout list;
    private TextView empty;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pingjia, container, false);
        list = (LinearLayout) view.findViewById(R.id.pingjia_list);
        empty = (TextView) view.findViewById(R.id.pingjia_empty);
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", AppPreferences.getString(getContext(), "gid1", "12"));
        // The callback writes into the list and empty views created in this onCreateView call.
        // Each new view therefore makes its own request and fills only itself.
        new BaseHttpUtil().doPost("/api/goods/comment", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // optJSONArray gives null when "data" is missing or not an array, and that is
                    // treated as zero reviews.
                    JSONArray data = new JSONObject(result.toString()).optJSONArray("data");
                    int n = data == null ? 0 : data.length();
                    for (int i = 0; i < n; i++) {
                        // A rank of 3 shows "★★★", ranks above 5 are capped at five stars, and a
                        // missing rank reads as 0, which shows none. A negative rank makes
                        // substring throw, and the catch below logs it, keeping the rows added so
                        // far.
                        JSONObject c = data.getJSONObject(i);
                        // Inflating against list with attachToRoot false gives the row the
                        // LinearLayout's layout params, and addView attaches it below.
                        View row = inflater.inflate(R.layout.item_pingjia, list, false);
                        ((TextView) row.findViewById(R.id.pingjia_name)).setText(c.optString("user_name"));
                        ((TextView) row.findViewById(R.id.pingjia_rank)).setText("★★★★★".substring(0, Math.min(5, c.optInt("comment_rank"))));
                        ((TextView) row.findViewById(R.id.pingjia_content)).setText(c.optString("content"));
                        ((TextView) row.findViewById(R.id.pingjia_time)).setText(c.optString("add_time"));
                        list.addView(row);
                    }
                    // This only runs when every row parsed. After an exception the empty text
                    // keeps whatever visibility the layout gave it.
                    empty.setVisibility(n == 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    LogUtil.e("EEEEE comment : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code and message are not shown. Only the empty text is.
                empty.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
}
