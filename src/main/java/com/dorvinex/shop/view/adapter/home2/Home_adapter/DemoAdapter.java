/*
 * locate turns a flat adapter position into a section and an index by walking the padded section
 * sizes from sizes(). The same walk drives getItemViewType, the grid span lookup and binding, so
 * all three agree as long as getItemCount adds up the same sizes. Sizes are recomputed from the
 * current lists on every call, and no setter notifies. The caller must therefore notify after
 * changing data. Until addList supplies a non-null tsg the adapter has no rows, and after that
 * dxpz, pinpai, haigou and like must also be non-null.
 */
package com.dorvinex.shop.view.adapter.home2.Home_adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.menu_info;
import com.dorvinex.shop.model.shouye_like_info;
import com.dorvinex.shop.model.shouye_netdata_info.DataBean.ActivityBean;
import com.dorvinex.shop.model.shouye_netdata_info.DataBean.DxpzBean;
import com.dorvinex.shop.model.shouye_netdata_info.DataBean.HaigouBean;
import com.dorvinex.shop.model.shouye_netdata_info.DataBean.HotgoodsBean;
import com.dorvinex.shop.model.shouye_netdata_info.DataBean.PinpaiBean;
import com.dorvinex.shop.model.shouye_netdata_info.DataBean.TsgBean;
import com.dorvinex.shop.view.adapter.Home_adapter.Home_data_Title;
import com.dorvinex.shop.view.adapter.Home_adapter.Home_item4_holder;
import com.dorvinex.shop.view.adapter.Home_adapter.Home_item5_holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed on a grid: header (banner, headlines, menu, hot and activity tiles), tsg cells, then a
 * title row and the cells of dxpz, pinpai and haigou each, a title row and the like goods, and the
 * load-more footer. Sections are padded as home.init2 counts them: tsg to at least 4 and even past
 * 4, dxpz and pinpai to even, haigou to a multiple of 3.
 */
public class DemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private static final int TYPE_HOT = 1, TYPE_HOT_MENU = 2, TYPE_CELL = 3, TYPE_TITLE = 4, TYPE_LIKE = 5, TYPE_FOOTER = 6;
    /**
     * These are section codes returned by locate. Codes 0-3 are the four cell sections themselves,
     * so these start at 4. They are a separate numbering from the view types above, even where the
     * values match.
     */
    private static final int TITLE = 4, LIKE = 5, HEADER = 6, FOOTER = 7;
    private static final String[] TITLES = {"品质精选", "品牌精选", "全球海购", "猜你喜欢"};

    private final Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Starts at LOADING_COMPLETE, so the footer is first drawn with its progress views invisible
     * but still taking space.
     */
    private int loadState = 2;
    private ArrayList<String> images, links;
    private List<HotgoodsBean> hotgoods;
    private List<TsgBean> tsg;
    private List<DxpzBean> dxpz;
    private List<PinpaiBean> pinpai;
    /**
     * haigouAll only goes to the header holder when it is created, while haigou supplies the
     * haigou cells.
     */
    private List<HaigouBean> haigou, haigouAll;
    private List<shouye_like_info.DataBean> like;
    private List<menu_info.DataBean> menu;
    private List<ActivityBean> activity;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data, int position);
    }

    public DemoAdapter(Context context) {
        this.context = context;
    }

    /** Replaces all section data without notifying; the rows count from the first call on. */
    public void addList(ArrayList<String> images, ArrayList<String> links, List<HotgoodsBean> hotgoods, List<TsgBean> tsg,
                        List<DxpzBean> dxpz, List<PinpaiBean> pinpai, List<HaigouBean> haigou,
                        List<shouye_like_info.DataBean> like, List<menu_info.DataBean> menu, List<HaigouBean> haigouAll,
                        List<ActivityBean> activity) {
        this.images = images;
        this.links = links;
        this.hotgoods = hotgoods;
        this.tsg = tsg;
        this.dxpz = dxpz;
        this.pinpai = pinpai;
        this.haigou = haigou;
        this.like = like;
        this.menu = menu;
        this.haigouAll = haigouAll;
        this.activity = activity;
    }

    /**
     * Like setBanner and setLike_data, this only stores the data. A non-null menu also changes the
     * header's view type, so the next header bind after a notify creates a holder built with the
     * new menu.
     */
    public void setMeun_data(List<menu_info.DataBean> menu) {
        this.menu = menu;
    }

    public void setBanner(ArrayList<String> images, ArrayList<String> links) {
        this.images = images;
        this.links = links;
    }

    public void setLike_data(List<shouye_like_info.DataBean> like) {
        this.like = like;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** 1 loading, 2 loaded, 3 no more; only 1 and 3 redraw the footer at once. */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (loadState != LOADING_COMPLETE) {
            // The footer is always the last position. State 2 skips the notify and waits for the
            // next ordinary bind.
            notifyItemRangeChanged(getItemCount() - 1, 1);
        }
    }

    private int[] sizes() {
        // With 4 or fewer tsg items the section holds 4 quarter-width cells. Above 4, the cells
        // after the first four are padded to pairs, so 5 becomes 6 and 6 stays 6.
        int t = tsg.size() <= 4 ? 4 : tsg.size() + (tsg.size() - 4) % 2;
        // dxpz and pinpai round up to even (3 becomes 4), and haigou rounds up to a multiple of 3
        // ((4+2)/3*3 = 6, and 0 stays 0).
        return new int[]{t, dxpz.size() + dxpz.size() % 2, pinpai.size() + pinpai.size() % 2, (haigou.size() + 2) / 3 * 3};
    }

    /** {section, index}: sections 0-3 are the tsg, dxpz, pinpai and haigou cells; a title's index is its section. */
    private int[] locate(int position) {
        if (position == 0) return new int[]{HEADER, 0};
        if (position == getItemCount() - 1) return new int[]{FOOTER, 0};
        // For example, with sizes {4,4,2,6}, position 5 gives p=4, which passes the 4 tsg cells
        // and lands on title 0. Position 6 gives dxpz cell 0.
        int p = position - 1;
        int[] sizes = sizes();
        for (int s = 0; s < 4; s++) {
            if (p < sizes[s]) return new int[]{s, p};
            p -= sizes[s];
            // The title row comes right after section s, so TITLES[s] heads the following block.
            // "猜你喜欢" (title 3) therefore comes after the haigou cells and before the like goods.
            if (p == 0) return new int[]{TITLE, s};
            p--;
        }
        // Whatever is left after the four sections and their titles indexes into like.
        return new int[]{LIKE, p};
    }

    @Override
    public int getItemCount() {
        if (tsg == null) return 0;
        int[] s = sizes();
        // The count is the header, the padded cells, four titles, the like rows and the footer.
        // For example, sizes {4,4,2,6} with 10 likes gives 1+16+4+10+1 = 32.
        return 1 + s[0] + s[1] + s[2] + s[3] + 4 + like.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int section = locate(position)[0];
        // Two header types share one holder class. The menu is only passed to that holder's
        // constructor, so switching the type forces a fresh holder once a menu exists.
        return section == HEADER ? (menu == null ? TYPE_HOT : TYPE_HOT_MENU)
                : section == FOOTER ? TYPE_FOOTER
                : section == TITLE ? TYPE_TITLE
                : section == LIKE ? TYPE_LIKE : TYPE_CELL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // The span count is read once at attach time. Division is integral, so for example a
            // span of 12 gives tsg quarters 3, halves 6 and haigou thirds 4.
            final int span = ((GridLayoutManager) manager).getSpanCount();
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int[] at = locate(position);
                    switch (at[0]) {
                        // Only the first four tsg cells are quarter width, and later tsg cells
                        // pair up at half width, which is why sizes pads them to even.
                        case 0: return at[1] < 4 ? span / 4 : span / 2;
                        case 1: case 2: case LIKE: return span / 2;
                        case 3: return span / 3;
                        // The header, titles and footer take the full row.
                        default: return span;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_HOT:
            case TYPE_HOT_MENU:
                // The menu, haigouAll and activity values at creation time are handed to the
                // holder. Later changes reach the header only through a new holder.
                return new Home_Hot_Holder(inflater.inflate(R.layout.home_item_hot, parent, false), menu, haigouAll, activity);
            case TYPE_CELL:
                return new CellHolder(inflater.inflate(R.layout.item_home_pz_gv, parent, false));
            case TYPE_TITLE:
                return new Home_data_Title(inflater.inflate(R.layout.home_item_title, parent, false));
            case TYPE_LIKE:
                return new Home_item4_holder(inflater.inflate(R.layout.home_item4, parent, false));
            default:
                return new Home_item5_holder(inflater.inflate(R.layout.layout_refresh_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        int i = at[1];
        switch (at[0]) {
            case HEADER:
                ((Home_Hot_Holder) holder).bindHolder(links);
                ((Home_Hot_Holder) holder).bindHolder1(images, hotgoods);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                ((CellHolder) holder).bind(cell(at[0], i));
                break;
            case TITLE:
                ((TextView) holder.itemView).setText(TITLES[i]);
                break;
            case LIKE:
                ((Home_item4_holder) holder).bindHolder(like.get(i));
                // This fires on every bind of the row eight from the end (seven above the footer),
                // for example position 24 of 32, including rebinds when scrolling back. With fewer
                // than 7 like items that position is not a like row, so no broadcast is sent.
                if (position == getItemCount() - 8) {
                    context.sendBroadcast(new Intent("home_like"));
                }
                break;
            default:
                Home_item5_holder footer = (Home_item5_holder) holder;
                // LOADING shows the progress views, COMPLETE keeps them invisible so the footer
                // keeps its height, and END removes them.
                footer.pbLoading.setVisibility(loadState == LOADING ? View.VISIBLE : loadState == LOADING_COMPLETE ? View.INVISIBLE : View.GONE);
                footer.tvLoading.setVisibility(loadState == LOADING ? View.VISIBLE : loadState == LOADING_COMPLETE ? View.INVISIBLE : View.GONE);
                footer.llEnd.setVisibility(loadState == LOADING_END ? View.VISIBLE : View.GONE);
                // Returns before the click listener below, so the footer is the only row that does
                // not report taps.
                return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports null data and the layout position. There is no null check, so a listener
                // must be set before rows can be tapped.
                mOnItemClickListener.onItemClick(holder.itemView, null, holder.getLayoutPosition());
            }
        });
    }

    /** {name, description, picture} of a cell, or null for a padding cell. */
    private String[] cell(int section, int i) {
        // An index at or beyond the real list size is a padding slot added by sizes and falls
        // through to null.
        if (section == 0 && i < tsg.size()) {
            return new String[]{tsg.get(i).getCommend_name(), tsg.get(i).getCommend_desc(), tsg.get(i).getCommend_pic()};
        } else if (section == 1 && i < dxpz.size()) {
            return new String[]{dxpz.get(i).getCommend_name(), dxpz.get(i).getCommend_desc(), dxpz.get(i).getCommend_pic()};
        } else if (section == 2 && i < pinpai.size()) {
            // Pinpai cells show the shop name and logo with an empty description.
            return new String[]{pinpai.get(i).getShopname(), "", pinpai.get(i).getShop_logo()};
        } else if (section == 3 && i < haigou.size()) {
            return new String[]{haigou.get(i).getCommend_name(), haigou.get(i).getCommend_desc(), haigou.get(i).getCommend_pic()};
        }
        return null;
    }

    /** One tsg, dxpz, pinpai or haigou cell; padding cells stay blank. */
    static class CellHolder extends RecyclerView.ViewHolder {
        private final TextView name, desc;
        private final ImageView img;

        CellHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.home_pz_name);
            desc = (TextView) itemView.findViewById(R.id.home_pz_desc);
            img = (ImageView) itemView.findViewById(R.id.home_pz_img);
        }

        void bind(String[] cell) {
            // INVISIBLE keeps the padding cell's grid slot so the row stays aligned. Setting
            // VISIBLE for real cells restores holders that were reused from padding.
            itemView.setVisibility(cell != null ? View.VISIBLE : View.INVISIBLE);
            if (cell != null) {
                name.setText(cell[0]);
                desc.setText(cell[1]);
                new BassImageUtil().ImageInitNet(itemView.getContext(), cell[2], img);
            }
        }
    }
}
