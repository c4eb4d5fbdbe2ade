package com.zennorex.appbase.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennorex.appbase.view.empty.EmptyType;
import com.zennorex.appbase.view.empty.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of one item layout for the given RecyclerView. Its empty view shows while the data
 * list is empty: the loading spinner at first, then the no-data or network-error state chosen by
 * showNoDataView / showNetWorkErrorView (and by showMultiPage / showSinglePage for an empty page).
 */
public abstract class BaseRecyclerViewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected RecyclerView recyclerView;
    private EmptyView emptyView;

    public BaseRecyclerViewAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            mContext = recyclerView.getContext();
            emptyView = new EmptyView(recyclerView.getContext());
            setEmptyView(emptyView);
        }
    }

    @Override
    public EmptyView getEmptyView() {
        return emptyView;
    }

    public void setEmptyViewBg(int colorRes) {
        if (emptyView != null) {
            emptyView.setBackground(colorRes);
        }
    }

    /** Sets what the no-data state shows; showNoDataView shows it. */
    public void setNoDataView(int imageRes, String content, String buttonText, View.OnClickListener listener) {
        if (emptyView != null) {
            emptyView.getEmptyBuilderControl().getNoDataEmptyBuilder()
                    .setEmptyImage(imageRes)
                    .setEmptyContent(content)
                    .setEmptyButton(buttonText, listener);
        }
    }

    public void showNoDataView() {
        if (emptyView != null) {
            emptyView.setType(EmptyType.NODATA);
        }
    }

    public void showNoDataView(String buttonText, String content, View.OnClickListener listener) {
        if (emptyView != null) {
            emptyView.getEmptyBuilderControl().getNoDataEmptyBuilder()
                    .setEmptyContent(content)
                    .setEmptyButton(buttonText, listener);
        }
        showNoDataView();
    }

    /** Empties the list and shows the network-error state; its button runs the listener. */
    public void showNetWorkErrorView(View.OnClickListener listener) {
        if (emptyView != null) {
            emptyView.getEmptyBuilderControl().getNetErrorEmptyBuilder().setEmptyButton("重新加载", listener);
            emptyView.setType(EmptyType.NET_ERROR);
        }
        setNewData(null);
    }

    /**
     * One page of a paged list: page 1 replaces the data (with a copy of the list, so that later
     * pages can be appended to it), later pages are appended. A page with
     * items lets load-more ask for the next one; an empty page ends load-more, and an empty first
     * page shows the no-data state.
     */
    public void showMultiPage(List<T> list, int page) {
        boolean empty = list == null || list.isEmpty();
        if (page <= 1) {
            if (empty) {
                showNoDataView();
            }
            setNewData(list == null ? null : new ArrayList<>(list));
        } else if (!empty) {
            addData(getData().size(), list);
        }
        if (empty) {
            loadMoreEnd(page <= 1);
        } else {
            loadMoreComplete();
        }
    }

    /** The whole list at once; an empty one shows the no-data state. */
    public void showSinglePage(List<T> list) {
        if (list == null || list.isEmpty()) {
            showNoDataView();
        }
        setNewData(list);
        loadMoreEnd(true);
    }
}
