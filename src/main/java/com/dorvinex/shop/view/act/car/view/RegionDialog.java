/*
 * Base for the region pickers: the constructor builds a titleless dialog with a title text and a
 * list, and a subclass then supplies rows through setAdapter. Adapters report taps to
 * itemClickListener, which passes the position to whatever callback setClicklistener last stored;
 * the boolean that callback returns is ignored here.
 */
package com.dorvinex.shop.view.act.car.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.listener.MyItemClickListener;

/**
 * Common part of the province, city and district pickers: a titled list whose tapped row is handed
 * to ClickListenerInterface.doConfirm.
 */
public abstract class RegionDialog extends Dialog {
    public interface ClickListenerInterface {
        boolean doConfirm(int position);
    }

    private ClickListenerInterface clickListenerInterface;
    /**
     * Initialized before any subclass constructor body runs, so subclasses can hand it to their
     * adapters. It reads the callback at tap time, so the callback may be set after construction.
     */
    protected final MyItemClickListener itemClickListener = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (clickListenerInterface != null) clickListenerInterface.doConfirm(position);
        }
    };

    RegionDialog(Context context, String title) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.address_dialog_title)).setText(title);
    }

    void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(R.id.address_dialog_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
