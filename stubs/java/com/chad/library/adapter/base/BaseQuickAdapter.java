// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a RecyclerView adapter over a data list with one row layout, a header and a
// footer layout (rows after them are shifted, click positions are data positions), item click listeners and a load animation;
// only the members this app calls.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 0x00000001;
    public static final int SCALEIN = 0x00000002;
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private final int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private int mAnimationType;
    private int mLastAnimatedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Fires for child views registered with addOnClickListener. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer, int index) {
        if (mFooterLayout == null) {
            mFooterLayout = newFixedLayout(footer.getContext());
        }
        int count = mFooterLayout.getChildCount();
        mFooterLayout.addView(footer, index < 0 || index > count ? count : index);
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyItemRemoved(getHeaderLayoutCount() + mData.size());
    }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : FOOTER_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            LinearLayout fixed = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            return (K) new BaseViewHolder(fixed);
        }
        final K holder = (K) new BaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER_VIEW && type != FOOTER_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (mAnimationType == 0 || type == HEADER_VIEW || type == FOOTER_VIEW || holder.getLayoutPosition() <= mLastAnimatedPosition) {
            return;
        }
        mLastAnimatedPosition = holder.getLayoutPosition();
        ObjectAnimator animator = mAnimationType == SCALEIN
                ? ObjectAnimator.ofPropertyValuesHolder(holder.itemView,
                        PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f))
                : ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f);
        animator.setDuration(300).start();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == FOOTER_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
