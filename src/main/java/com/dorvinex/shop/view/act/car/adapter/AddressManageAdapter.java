/*
 * Shows the user's shipping addresses as rows built from a Gson JsonArray, with a parallel list of
 * "0"/"1" flags marking which row is chosen. Tapping a row's check area rewrites the flags and
 * broadcasts the whole flag list locally with action 1. The edit button opens AddressAddActivity
 * with the row's JSON. The delete button posts the row's address_id to the server and, when the
 * error code is zero, broadcasts action 2. Both broadcasts use the same action string and the
 * LocalBroadcastManager obtained when a holder is created, so a receiver must register for that
 * string.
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
import com.dorvinex.shop.view.act.car.AddressAddActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressManageAdapter extends RecyclerView.Adapter<AddressManageAdapter.ViewHolder>
{
    private Context context;
    private JsonArray data;
    /**
     * One flag per row of data, matched by index: "0" means unselected and any other value is
     * drawn as checked. The list object the caller passed in is edited in place, so the caller
     * sees every change.
     */
    private ArrayList<String> selectList;

    /**
     * 用于Activity之间发送广播
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Looks up the row's views once, so that binding only sets text, icons and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        LinearLayout ll_address;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        ImageView img_is_checked;
        LinearLayout check_ll;
        TextView tv_edit;
        TextView tv_delete;

        public ViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
            ll_address = view.findViewById(R.id.ll_address);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_address = view.findViewById(R.id.tv_address);
            img_is_checked = view.findViewById(R.id.img_is_checked);
            check_ll = view.findViewById(R.id.check_ll);
            tv_edit = view.findViewById(R.id.tv_edit);
            tv_delete = view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * The caller must keep selectList at least as long as data, because binding and clicks index
     * it by row position.
     */
    public AddressManageAdapter(Context context, JsonArray data,ArrayList<String> selectList)
    {
        this.context = context;
        this.data = data;
        this.selectList = selectList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null parent the layout_ attributes on the item root are ignored, and the
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_manager, null, false);
        final ViewHolder holder = new ViewHolder(view);
        // Assigned here rather than in the constructor, so the check-click and delete broadcasts
        // work only after at least one holder has been created; every call returns the same
        // instance for the application.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // Each object must carry consignee, mobile, addrstring, address and address_id; for a
        // missing key get returns null, and the getAsString call then throws.
        final JsonObject object = data.get(position).getAsJsonObject();
        holder.tv_name.setText(object.get("consignee").getAsString());
        holder.tv_phone.setText(object.get("mobile").getAsString());
        // The region text and the street text are joined with no separator between them.
        holder.tv_address.setText(object.get("addrstring").getAsString() + object.get("address").getAsString());
        if("0".equals(selectList.get(position))) {
            holder.img_is_checked.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_uncheck));
        }else {
            holder.img_is_checked.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_checked));
        }
        // The handler uses the position captured at bind time, not the holder's current position.
        holder.check_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With flags ["1","0","0"], tapping row 2 gives ["0","0","1"], while tapping row 0
                // gives ["0","0","0"].
                if("0".equals(selectList.get(position))) {
                    for(int i = 0;i<data.size();i++) {
                        if(i==position) {
                            selectList.set(position, "1");
                        }else{
                            selectList.set(i, "0");
                        }
                    }
                }else{
                    selectList.set(position, "0");
                }
                // The receiver gets the updated flags under "selectList". This handler calls no
                // notify method, so the icons change only once the list is rebound.
                Intent intent = new Intent("com.malinkang.dynamicicon.view.address.AddressManageActivity");
                intent.putExtra("action", 1);
                intent.putStringArrayListExtra("selectList",selectList);
                localBroadcastManager.sendBroadcast(intent);
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Passes mode 1 and the row serialized as JSON text.
                AddressAddActivity.actionStart(context, 1, object.toString());
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                deleteAddress(object.get("address_id").getAsString());
            }
        });
    }

    /**
     * Expects a JSON reply with an integer "error", where 0 means success, and a "msg" that is
     * shown as a toast in both cases.
     */
    private void deleteAddress(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        BaseHttpUtil httpUtil = new BaseHttpUtil();
        httpUtil.doPost("/api/address/delete", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.e("api/address/delete"+o.toString());
                JsonObject object = (JsonObject) new JsonParser().parse(o.toString());
                if (object.get("error").getAsInt() == 0){
                    Toast.makeText(context, object.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                    // Only a successful delete sends action 2, and it carries no extras; the
                    // adapter does not remove the row from data itself.
                    Intent intent = new Intent("com.malinkang.dynamicicon.view.address.AddressManageActivity");
                    intent.putExtra("action", 2);
                    localBroadcastManager.sendBroadcast(intent);
                } else {
                    Toast.makeText(context, object.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A network failure is only logged: no toast appears and no broadcast is sent.
                LogUtil.e("api/address/delete "+i+"--------"+s);
            }
        });
    }
    @Override
    public int getItemCount()
    {
        return data.size();
    }
}
