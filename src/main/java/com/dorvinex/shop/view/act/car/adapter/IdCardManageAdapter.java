/*
 * Shows ID card records from a JSON array in a RecyclerView, each row with a check icon and edit
 * and delete actions. Selection state lives in a string list parallel to the data, shared by
 * reference with the caller, where "0" means unchecked. Tapping a check icon either makes that row
 * the only selected one or clears it, then sends the whole list in a local broadcast with action
 * 1. Edit opens IdCardEditActivity with the row's JSON object. Delete posts the row id to the
 * server and broadcasts action 2 only when the reply's error field is 0.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.car.IdCardEditActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class IdCardManageAdapter  extends RecyclerView.Adapter<IdCardManageAdapter.ViewHolder> {
    private Context context;
    /**
     * Each element must be a JSON object with "user_truemane", "user_usercaed", "surplus_money"
     * and "id" fields, read during binding and on delete.
     */
    private JsonArray data;
    /**
     * Indexed like data and mutated in place, so it must hold at least data.size() entries or the
     * click loop's set calls throw.
     */
    private ArrayList<String> selectList;
    private LocalBroadcastManager localBroadcastManager;
    public IdCardManageAdapter(Context context, JsonArray data, ArrayList<String> selectList) {
        this.context = context;
        this.data = data;
        this.selectList = selectList;
    }

    @Override
    public IdCardManageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the item's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_id_card_manager,null,false);
        IdCardManageAdapter.ViewHolder viewHolder = new IdCardManageAdapter.ViewHolder(view);
        // Fetched here, so it is set before any bound row can be clicked.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IdCardManageAdapter.ViewHolder holder, final int position) {
        final JsonObject object = data.get(position).getAsJsonObject();
        holder.tv_name.setText(object.get("user_truemane").getAsString());
        // The money value is printed through BigDecimal's string form, so 120.50 from the server
        // shows as 120.50, not rounded.
        holder.tv_id_card.setText(object.get("user_usercaed").getAsString() + "(可用额度￥" + object.get("surplus_money").getAsBigDecimal() +")");
        // Any value other than "0" counts as checked.
        if ("0".equals(selectList.get(position))) {
            holder.img_is_checked.setBackground(ContextCompat.getDrawable(context,R.mipmap.ic_uncheck));
        } else {
            holder.img_is_checked.setBackground(ContextCompat.getDrawable(context,R.mipmap.ic_checked));
        }
        holder.img_is_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the list at click time, so it reflects changes made by other rows
                // since binding.
                if ("0".equals(selectList.get(position))) {
                    // Clicking unchecked row 2 of three turns the list into "0","0","1", so at
                    // most one row stays selected.
                    for (int i=0;i < data.size();i++) {
                        if (i == position) {
                            selectList.set(position,"1");
                        } else {
                            selectList.set(i,"0");
                        }
                    }
                } else {
                    // Clicking a checked row leaves no row selected.
                    selectList.set(position,"0");
                }
                // Nothing here rebinds the row, so the updated list goes out with the broadcast to
                // whoever listens under this action name.
                Intent intent = new Intent("com.malinkang.dynamicicon.view.idcard.IdCardManageActivity");
                intent.putExtra("action",1);
                intent.putStringArrayListExtra("selectList",selectList);
                localBroadcastManager.sendBroadcast(intent);
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IdCardEditActivity.actionStart(context,object);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteIdCard(object.get("id").getAsString());
            }
        });
    }

    // 删除身份证
    private void deleteIdCard(String id) {
        HashMap postData = new HashMap<>();
        postData.put("id", id);
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        // The callback may run after the row is gone. It uses only the id captured at click time,
        // plus context and the broadcast manager.
        baseHttpUtil.doPost("/api/doubleCard/delete", postData, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.e("doubleCard/deletc" + result.toString());
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(result.toString());
                // Success is signalled by the error field being 0 inside the reply body, not by
                // the transport result. Either way the server's message is shown.
                if (jsonObject.get("error").getAsInt() == 0) {
                    // 删除成功
                    try {
                        Toast.makeText(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("com.malinkang.dynamicicon.view.idcard.IdCardManageActivity");
                        intent.putExtra("action",2);
                        // Action 2 carries no list, so listeners must reload or rebuild the data
                        // themselves.
                        localBroadcastManager.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 删除失败
                    try {
                        Toast.makeText(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Transport failures are only logged, and the user sees no toast.
            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("doubleCard/deletc" + code + "--------" + msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every child view once per inflated item, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        LinearLayout ll_id_card;
        TextView tv_name;
        TextView tv_id_card;
        ImageView img_is_checked;
        TextView tv_edit;
        TextView tv_delete;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ll_id_card = view.findViewById(R.id.ll_id_card);
            tv_name = view.findViewById(R.id.tv_name);
            tv_id_card = view.findViewById(R.id.tv_id_card);
            img_is_checked = view.findViewById(R.id.img_is_checked);
            tv_edit = view.findViewById(R.id.tv_edit);
            tv_delete = view.findViewById(R.id.tv_delete);
        }
    }
}
