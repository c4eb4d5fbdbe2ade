/*
 * Shows activity cards in a horizontal carousel that scales the side cards and snaps the nearest
 * card to the centre. The fragment registers itself with DiscoveryRemote and asks it for content.
 * The result arrives in onActiveContent, which builds a DiscoverDataAdapter and switches between
 * the data and network-error layouts. A tap on the centred card opens a screen chosen by the
 * card's type, while a tap on a side card only scrolls it to the centre. Pull-to-refresh and the
 * retry button send the same request again, and the listener is removed when the view is
 * destroyed.
 */
package com.welrenor.duomiread.mvp.discovery_new;

import com.welrenor.duomiread.model.remote.ResponseCode;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorex.appbase.base.BaseAppCompatFragment;
import com.zennorex.appbase.mvp.MvpPresenter;
import com.zennorex.appbase.snap.CenterSnapHelper;
import com.zennorex.appbase.snap.ScaleLayoutManager;
import com.zennorex.appbase.snap.ScrollHelper;
import com.zennorex.appbase.utils.FastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity;
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity;
import com.welrenor.duomiread.mvp.discovery.DiscoveryActivity;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.discovery_new.adapter.DiscoverDataAdapter;
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;
import com.welrenor.duomiread.mvp.discovery_new.remote.ActiveApiListener;
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity;
import com.welrenor.duomiread.utils.ModuleUtils;

import java.util.List;

public class DiscoveryFragmentNew extends BaseAppCompatFragment implements ActiveApiListener {
    private RecyclerView recycler;
    private ScaleLayoutManager manager;
    private LinearLayout dataLayout;
    private LinearLayout networkErrorLayout;
    private ImageView rodImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes of the root element are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.discovery_fragment_new, null);
        initView(view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops later results from touching views that
        // no longer exist.
        DiscoveryRemote.removeActiveApiListener(this);
        super.onDestroyView();
    }


    private void initView(View view) {
        rodImageView = view.findViewById(R.id.image_rod);

        recycler = view.findViewById(R.id.recycler);
        //改变默认惯性
        FastUtils.INSTANCE.setMaxFlingVelocity(recycler, 4000);
        manager = new ScaleLayoutManager(getActivity(), (int) getResources().getDimension(R.dimen.sx_dp1));
        manager.setInfinite(true);
        //两边Item的缩放倍数，为1时两边跟中间一样大，不缩放
        manager.setMinScale(0.85f);
        //可见的Item个数
        manager.setMaxVisibleItemCount(3);

        recycler.setLayoutManager(manager);
        // The snap helper keeps exactly one card centred, and manager.getCurrentPosition() reports
        // that card to the click handler below.
        new CenterSnapHelper().attachToRecyclerView(recycler);
        SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // All content comes in one list, so load-more ends at once with no more data. Refresh
        // closes its header straight away and re-requests, and the new data reaches
        // onActiveContent.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                DiscoveryRemote.getActiveContent();
            }
        });
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        dataLayout = view.findViewById(R.id.data_layout);
        View emptyButton = view.findViewById(R.id.empty_type_button);
        // The retry button on the error layout sends the same request as the initial load.
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoveryRemote.getActiveContent();
            }
        });
        // The listener is registered before the first request, so a result delivered to listeners
        // finds this fragment.
        DiscoveryRemote.addActiveApiListener(this);
        DiscoveryRemote.getActiveContent();
    }


    @Override
    public void onActiveContent(List<ActiveModel> datas) {
        // The loading animation is stopped before any check, so it also ends for an empty list.
        stopLoadingAnima();
        // An empty list returns here, leaving the adapter and both layouts as they were.
        if (datas.size() == 0) return;
        // The code on the first element stands for the whole response. On success a new adapter
        // replaces the previous one on every delivery.
        if (datas.get(0).getCode() == ResponseCode.SUCCESS_CODE) {
            DiscoverDataAdapter adapter = new DiscoverDataAdapter(datas, getActivity());
            adapter.setOnItemClickListener((view, position) -> {
                // For example, if the centred card is position 2, tapping position 2 opens its
                // content, while tapping position 3 only scrolls that card to the centre.
                if (manager.getCurrentPosition() == position) {
                    ActiveModel model = datas.get(position);
                    // The click is reported with the model id as a string before any navigation
                    // happens.
                    ModuleUtils.INSTANCE.discoveryClick(model.getId() + "");
                    // The type chooses the destination, and sourceId is passed as a string. A type
                    // outside 1 to 6 only reports the click.
                    switch (model.getType()) {
                        case 1: // 书籍，sourceId 为书籍id
                            BookDetailActivity.startActivity(getContext(), model.getSourceId() + "");
                            break;
                        case 2://发现页活动
                            nextActivity(DiscoveryActivity.class);
                            break;
                        case 3://排行榜，sourceId 为排行id
                        BookListActivity.startActivity(getContext(), model.getRemark(), model.getSourceId() + "", false);
                            break;
                        case 4:
                            RecommendBookListActivity.startActivity(getContext(), model.getSourceId() + "");
                            break;
                        case 5:
                            Invite2BookActivity.startActivity(getContext(), model.getSourceId() + "");
                            break;
                        case 6:
                            nextActivity(WelfareCenterActivity.class);
                    }
                } else {
                    ScrollHelper.smoothScrollToTargetView(recycler, view);
                }
            });
            recycler.setAdapter(adapter);
        }
        // Both layouts test the same code, so exactly one of them is visible. On failure the error
        // layout shows and the data layout hides, while any adapter set earlier stays on the
        // recycler.
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(datas.get(0).getCode() == ResponseCode.SUCCESS_CODE ? View.GONE : View.VISIBLE);
            dataLayout.setVisibility(datas.get(0).getCode() == ResponseCode.SUCCESS_CODE ? View.VISIBLE : View.GONE);
        }
    }
}
