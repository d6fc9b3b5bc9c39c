/*
 * Inflates the view from getContentViewLayoutID and sets it up once through initViewsAndEvents.
 * After that, each visible state calls onFirstUserVisible the first time and onUserVisible
 * afterwards. Two flags carry this state across the lifecycle methods, and onDestroyView resets
 * both.
 */
package com.dorvinex.shop.view.act.worldshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates its layout, then loads its data only when it is first shown to the user
 * (in a ViewPager: when its page becomes the current one).
 */
public abstract class BaseLazyFragment extends Fragment {
    private boolean prepared;
    private boolean loaded;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents(View view);

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract void destroyViewAndThing();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(view);
        // Set before the visibility check so that visible() is only reached once views exist. A
        // hint set to true before this point was ignored by setUserVisibleHint and is picked up
        // just below.
        prepared = true;
        if (getUserVisibleHint()) {
            visible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onViewCreated or after onDestroyView are dropped here, so
        // subclass callbacks never run without a view.
        if (!prepared) {
            return;
        }
        if (isVisibleToUser) {
            visible();
        } else {
            onUserInvisible();
        }
    }

    private void visible() {
        if (loaded) {
            onUserVisible();
        } else {
            loaded = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prepared = false;
        // Clearing this means a recreated view calls onFirstUserVisible again instead of
        // onUserVisible.
        loaded = false;
        destroyViewAndThing();
    }
}
