/*
 * Serves one flat list, data, whose index is the adapter position of every row, banner and
 * headings included. getItemViewType picks one of three layouts per position, onCreateViewHolder
 * inflates it into a plain holder, and onBindViewHolder fills it from the data entry at the same
 * position. A tap on any row, the banner too, passes that entry's cat_id to the listener.
 */
package com.dorvinex.shop.view.act.fenlei.fenlei_erji.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.fenlei_erji_info;

import java.util.List;

/**
 * Category grid of a second-level category page. Position 0 is the banner (img). With typ 1 the
 * cells come in groups: position 1 and every position listed in the first addList argument are
 * group headings showing the parent name; all other positions are category cells (image, name).
 */
public class DemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids that getItemViewType returns and that onCreateViewHolder and onBindViewHolder
     * match on.
     */
    private static final int BANNER = 0, HEADING = 1, CELL = 2;
    private final Context context;
    /**
     * Raw list checked with contains on a boxed int, so it must hold Integer values.
     */
    private List heads;
    private List<fenlei_erji_info> data;
    private int typ;
    private String img;
    private OnRecyclerViewItemClickListener listener;

    public DemoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the values and does not notify the RecyclerView, so the caller refreshes it. It
     * must run before the first layout, because getItemCount reads data.
     */
    public void addList(List heads, List<fenlei_erji_info> data, int typ, String img) {
        this.heads = heads;
        this.data = data;
        this.typ = typ;
        this.img = img;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String cat_id, int position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return BANNER;
        }
        // Example with typ 1 and heads [5, 9]: positions 1, 5 and 9 are headings; 2 to 4 and 6 to
        // 8 are cells. With any other typ, every position after 0 is a cell.
        return typ == 1 && (position == 1 || heads.contains(position)) ? HEADING : CELL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == BANNER ? R.layout.fenlei_erji_banner : viewType == HEADING ? R.layout.fenlei_erji_heading : R.layout.item_classify_one_gv;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This is read for the banner too, so data needs an entry at index 0 even though the
        // banner only shows img.
        fenlei_erji_info info = data.get(position);
        int type = getItemViewType(position);
        if (type == BANNER) {
            new BassImageUtil().ImageInitNet(context, img, (ImageView) holder.itemView.findViewById(R.id.fenlei_erji_banner_img));
        } else if (type == HEADING) {
            ((TextView) holder.itemView.findViewById(R.id.fenlei_erji_heading_txt)).setText(info.getParent_name());
        } else {
            ((TextView) holder.itemView.findViewById(R.id.item_classify_two_txt)).setText(info.getCat_name());
            new BassImageUtil().ImageInitNet(context, info.getCat_img(), (ImageView) holder.itemView.findViewById(R.id.item_classify_two_img));
        }
        // The position is read again at tap time because the row may have moved since binding.
        // listener must be set before the first tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, data.get(holder.getAdapterPosition()).getCat_id(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
