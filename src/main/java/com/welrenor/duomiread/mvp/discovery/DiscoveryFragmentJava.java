/*
 * Shows a discovery screen with two tabs: an activity center (banner, activity list, activeness
 * progress, sign-in and lottery buttons) and a five-section guide list. Data comes through
 * DiscoveryRemote. The fragment registers itself as a listener when its view is created and
 * unregisters when the view is destroyed. Each request made by notifyDiscovery answers in
 * onDiscoveryList, which rebuilds bannerList and activityList and redraws the views.
 * Pull-to-refresh, regaining a connection, resuming and successful claims all reload through
 * notifyDiscovery. In the guide tab, both tab taps and list scrolling go through scrollTo so the
 * highlighted tab tracks the list.
 */
package com.welrenor.duomiread.mvp.discovery;

import com.welrenor.duomiread.model.remote.ResponseCode;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorex.appbase.base.BaseAppCompatFragment;
import com.zennorex.appbase.mvp.MvpPresenter;
import com.zennorex.appbase.utils.UmengUtil;
import com.zennorex.appbase.view.dialog.DialogHelper;
import com.bumptech.glide.Glide;
import com.dino.library_umeng.UmengListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialog;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;
import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityPrizeModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel;
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel;
import com.welrenor.duomiread.mvp.discovery.model.ShareModel;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryApiListener;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.user.AccountHelper;
import com.welrenor.duomiread.mvp.user.login.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DiscoveryFragmentJava extends BaseAppCompatFragment implements View.OnClickListener, OnBannerListener, RecyclerViewAdapter.ItemClickListener, DiscoveryApiListener {

    /**
     * Stores the visibility flag as well as applying it, because this can be called before
     * onCreateView has built baseView. onCreateView then reads visibleView so a fragment that was
     * hidden first still starts as GONE.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleView = isVisibleToUser;

        if (null != baseView) {
            baseView.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The screen's view does not come from this id. onCreateView inflates discovery_fragment
     * itself.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    private Button discoverActivityCenterButton = null;
    private Button discoverDmHomeButton = null;
    private ImageView activityCenterImmageView = null;
    private ImageView dmHomeImageView = null;

    private LinearLayout discoverActivityCenterLayout = null;
    private LinearLayout discoverDmHomeLayout = null;
    private ImageButton discoverSinginImagebutton, discoverLotteryImagebutton; // 签到按钮、幸运抽奖按钮
    private TextView discoverActivityCenterProgressText; // 活动中心进度：中文
    private ProgressBar discoverActivityCenterProgressBar; // 活动中心进度：条
    private ListView discoverDmHomeListView;
    private LinearLayout activeProgressLayout, activeLoginLayout;

    /**
     * Registers with DiscoveryRemote before building the views, and onDestroyView removes the same
     * registration, so callbacks arrive only while a view exists. The visibility stored by
     * setUserVisibleHint is applied last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DiscoveryRemote.addDiscoveryListener(this);
        baseView = inflater.inflate(R.layout.discovery_fragment, null);
        initView(baseView);

        baseView.setVisibility(visibleView ? View.VISIBLE : View.GONE);

        return baseView;
    }

    /**
     * Wires every view and listener for both tabs. Field order matters: banner, activityAdapter,
     * activityCenterRecyclerView and the progress views are all assigned before the first
     * notifyDiscovery call, because onDiscoveryList uses each of them.
     */
    private void initView(View view) {
        stopLoadingAnima();

        discoverActivityCenterButton = view.findViewById(R.id.discover_activity_center_button);
        discoverActivityCenterButton.setOnClickListener(this);
        activityCenterImmageView = view.findViewById(R.id.discover_activity_center_imageview);
        discoverActivityCenterLayout = view.findViewById(R.id.discover_activity_center_layout);

        discoverDmHomeButton = view.findViewById(R.id.discover_dm_home_button);
        discoverDmHomeButton.setOnClickListener(this);
        dmHomeImageView = view.findViewById(R.id.discover_dm_home_imageview);
        discoverDmHomeLayout = view.findViewById(R.id.discover_dm_home_layout);

        discoverSinginImagebutton = view.findViewById(R.id.discover_singin_imagebutton);
        discoverSinginImagebutton.setOnClickListener(this);

        discoverLotteryImagebutton = view.findViewById(R.id.discover_lottery_imagebutton);
        discoverLotteryImagebutton.setOnClickListener(this);

        banner = view.findViewById(R.id.discovery_banner);

        // Banner属性初始化
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                try{
                    imageView.setImageResource(Integer.parseInt("" + path));
                } catch (NumberFormatException e) {
                    Glide.with(context).load("" + path).into(imageView);
                }
            }

            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }
        });
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.setDelayTime(2000);
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);

        activityCenterRecyclerView = view.findViewById(R.id.discover_activity_center_recyclerview);
        activityAdapter = new RecyclerViewAdapter(getContext(), this);
        activityCenterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        activityCenterRecyclerView.setAdapter(activityAdapter);

        SmartRefreshLayout refreshLayout = view.findViewById(com.zennorex.appbase.R.id.refreshLayout);
        // Load-more never fetches anything and reports no more data at once. Refresh closes the
        // spinner straight away and starts a reload whose result arrives later in onDiscoveryList.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                notifyDiscovery();
            }
        });

        discoverActivityCenterProgressText = view.findViewById(R.id.discover_activity_center_progress_text);
        discoverActivityCenterProgressBar = view.findViewById(R.id.discover_activity_center_progress_bar);

        // At this point activeProgressLayout and activeLoginLayout are still null on a first
        // build, so the login check inside does nothing. noticyLogin is called again at the end of
        // this method once they are found.
        notifyDiscovery();

        // The list holds two header views followed by five fixed rows, one per guide section in
        // the order sign, fulltime, rewards, surprises, problems.
        discoverDmHomeListView = view.findViewById(R.id.discover_dm_home_listview);
        View headImageView = View.inflate(getContext(), R.layout.discovery_dm_home_head_image, null);
        discoverDmHomeListView.addHeaderView(headImageView);
        View headView = View.inflate(getContext(), R.layout.discovery_dm_home_head, null);
        discoverDmHomeListView.addHeaderView(headView);

        // Always five rows. Each position inflates its own layout, and convertView is not reused.
        discoverDmHomeListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = null;
                switch (position) {
                    case 0:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_home_item_one, null, false);
                        break;
                    case 1:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_home_item_two, null, false);
                        break;
                    case 2:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_home_item_three, null, false);
                        break;
                    case 3:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_home_item_four, null, false);
                        break;
                    case 4:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_home_item_five, null, false);
                        break;
                }

                return view;
            }
        });

        // These lists are fields, so they outlive a destroyed view. Clearing them before refilling
        // keeps exactly five entries, all pointing at the current view tree, in the section order
        // that scrollTo indexes by.
        dmHomeImages.clear();
        dmHomeImagesNormal.clear();
        dmHomeImages.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_sign));
        dmHomeImages.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_fulltime));
        dmHomeImages.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_rewards));
        dmHomeImages.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_surprises));
        dmHomeImages.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_problems));

        dmHomeImagesNormal.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_sign_normal));
        dmHomeImagesNormal.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_fulltime_normal));
        dmHomeImagesNormal.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_rewards_normal));
        dmHomeImagesNormal.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_surprises_normal));
        dmHomeImagesNormal.add((ImageView) view.findViewById(R.id.discover_activity_dm_home_problems_normal));

        discoverDmHomeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sticky tab header is shown once the first header row has scrolled off, that
                // is, when the first visible row is 1 or more.
                baseView.findViewById(R.id.discovery_dm_home_head_include).setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
                // firstVisibleItem counts both header rows. Rows 0 to 2 select tab 0; after that
                // the tab is two less than the row, e.g. row 4 selects tab index 2.
                scrollTo(false, firstVisibleItem <= 2 ? 0 : firstVisibleItem - 2);
            }
        });

        // Each section has two tappable layouts, one in the list's own header and one in the
        // sticky header. onClick sends both to the same scrollTo call.
        view.findViewById(R.id.discover_activity_dm_home_layout_sign).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_sign_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_fulltime).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_fulltime_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_rewards).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_rewards_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_surprises).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_surprises_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_problems).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_problems_normal).setOnClickListener(this);

        // 未注册/登陆
        activeProgressLayout = view.findViewById(R.id.active_progress_layout);
        activeLoginLayout = view.findViewById(R.id.active_login_layout);

        // This login button is on the layout shown to logged-out users in place of the activeness
        // progress.
        view.findViewById(R.id.discover_acitivity_center_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(LoginActivity.class);
            }
        });

        noticyLogin();
    }

    /**
     * Two modes. With isHead true, position is a 1-based tab number from onClick: it moves the
     * list and shows the sticky header, and the image index is position - 1. With isHead false,
     * position is already a 0-based index from onScroll and only the highlight changes. Example:
     * rewards is tab 3, which selects row 4 and lights image index 2. Scrolling so row 4 is first
     * also gives index 2.
     */
    private void scrollTo(boolean isHead, int position) {
        if (isHead) {
            // The list holds two header rows before the five tab rows, so adapter rows run 0 to 6.
            // Tab n is sent to row n + 1, so tab 5 goes to row 6, the last row.
            discoverDmHomeListView.setSelection(position + 1);
            baseView.findViewById(R.id.discovery_dm_home_head_include).setVisibility(View.VISIBLE);
        }
        // Hides all five, then shows one, so exactly one selected image and one normal image are
        // visible at a time.
        for (ImageView iv : dmHomeImages) {
            iv.setVisibility(View.INVISIBLE);
        }
        dmHomeImages.get(isHead ? position - 1 : position).setVisibility(View.VISIBLE);

        for (ImageView iv : dmHomeImagesNormal) {
            iv.setVisibility(View.INVISIBLE);
        }
        dmHomeImagesNormal.get(isHead ? position - 1 : position).setVisibility(View.VISIBLE);
    }

    /**
     * Switches tabs by the id of the tapped tab button. The matching tab gets the highlight
     * colour, its underline image and its content layout, and the other tab is dimmed and hidden.
     */
    private void change(int resID) {

        discoverActivityCenterButton.setTextColor(getResources().getColor(resID == R.id.discover_activity_center_button ? R.color.color_FF7536 : R.color.color_2E3138));
        activityCenterImmageView.setVisibility(resID == R.id.discover_activity_center_button ? View.VISIBLE : View.GONE);
        discoverActivityCenterLayout.setVisibility(resID == R.id.discover_activity_center_button ? View.VISIBLE : View.GONE);

        // The sign-in and lottery buttons follow the activity center's visibility, so they show
        // only on that tab. The next step then keeps the lottery button gone on either tab.
        discoverSinginImagebutton.setVisibility(discoverActivityCenterLayout.getVisibility());
        discoverLotteryImagebutton.setVisibility(discoverActivityCenterLayout.getVisibility());

        // 隐藏抽奖按钮
        discoverLotteryImagebutton.setVisibility(View.GONE);

        discoverDmHomeButton.setTextColor(getResources().getColor(resID == R.id.discover_dm_home_button ? R.color.color_FF7536 : R.color.color_2E3138));
        dmHomeImageView.setVisibility(resID == R.id.discover_dm_home_button ? View.VISIBLE : View.GONE);
        discoverDmHomeLayout.setVisibility(resID == R.id.discover_dm_home_button ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a regained connection matters. autoRefresh runs the onRefresh listener set in initView,
     * which reloads through notifyDiscovery. The null check covers calls that arrive before a view
     * exists.
     */
    @Override
    public void onConnect(boolean connect) {
        if (connect) {
            if (null != baseView) {
                SmartRefreshLayout refreshLayout = baseView.findViewById(com.zennorex.appbase.R.id.refreshLayout);
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Reloads each time the screen comes back, which also updates the login layouts after a trip
     * to LoginActivity. An open share progress dialog is closed here, covering a return from the
     * share target.
     */
    @Override
    public void onResume() {
        super.onResume();

        notifyDiscovery();

        if (null != shareDialog) {
            shareDialog.dismissProgressDialog();
        }

    }

    @Override
    public void onDestroyView() {
        DiscoveryRemote.removeDiscoveryListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discover_activity_center_button:
            case R.id.discover_dm_home_button: {
                change(view.getId());
                break;
            }
            // Guide tabs are numbered 1 to 5 here, which scrollTo turns into list rows 2 to 6 and
            // image indexes 0 to 4.
            case R.id.discover_activity_dm_home_layout_sign:
            case R.id.discover_activity_dm_home_layout_sign_normal: {
                scrollTo(true, 1);
                break;
            }

            case R.id.discover_activity_dm_home_layout_fulltime:
            case R.id.discover_activity_dm_home_layout_fulltime_normal: {
                scrollTo(true, 2);
                break;
            }

            case R.id.discover_activity_dm_home_layout_rewards:
            case R.id.discover_activity_dm_home_layout_rewards_normal: {
                scrollTo(true, 3);
                break;
            }

            case R.id.discover_activity_dm_home_layout_surprises:
            case R.id.discover_activity_dm_home_layout_surprises_normal: {
                scrollTo(true, 4);
                break;
            }

            case R.id.discover_activity_dm_home_layout_problems:
            case R.id.discover_activity_dm_home_layout_problems_normal: {
                scrollTo(true, 5);
                break;
            }

            // 每日签到
            case R.id.discover_singin_imagebutton: {
                // Both the sign-in and lottery actions need a logged-in account. Otherwise they
                // show a toast and open the login screen instead.
                if (AccountHelper.isLogin()) {
                    // The dialog's completion callback does nothing. A Kotlin Function0<Unit> may
                    // return null from Java.
                    new SignDialog(getActivity(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    }).show();
                } else {
                    showToast("登录后即可签到");
                    nextActivity(LoginActivity.class);
                }
                break;
            }
            // 幸运抽奖
            case R.id.discover_lottery_imagebutton: {
                if (AccountHelper.isLogin()) {
                    nextActivity(WheelActivity.class);
                } else {
                    showToast("登录后即可抽奖");
                    nextActivity(LoginActivity.class);
                }
                break;
            }
        }
    }

    /**
     * Rebuilt by onDiscoveryList in the same order as the banner images, so a banner position
     * indexes straight into this list.
     */
    ArrayList<ActivityModel> bannerList = new ArrayList<ActivityModel>();

    /**
     * A novel entry with a positive novel id opens that book. Any other entry is matched by id
     * against activityList, and the first match is opened through the adapter. Because
     * onDiscoveryList keeps novels out of activityList, a novel without a positive id finds no
     * match and the click does nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        ActivityModel activityModel = bannerList.get(position);
        if (activityModel.isNovel() && activityModel.getNovelId() > 0) {
            nextBookDetailActivity("" + activityModel.getNovelId());
        } else {
            for (int i = 0; i < activityList.size(); i++) {
                ActivityModel model = activityList.get(i);
                if (model.getId() == activityModel.getId()) {
                    activityAdapter.setItemClick(i);
                    break;
                }
            }
        }
    }

    private void nextBookDetailActivity(String bookId) {
        BookDetailActivity.startActivity(getContext(), bookId);
    }

    /**
     * Tapping an activity row reloads the recommended books, whose result is attached in
     * onRecommendBook, and asks for the count of activities whose prizes can be claimed.
     */
    @Override
    public void onItemClick(int position) {
        DiscoveryRemote.recommendBook(); // 更新后台推荐书籍
        DiscoveryRemote.activityCanReceivePrize(); // 检测可领奖的活动数
    }

    @Override
    public void onItemClick(String bookId) {
        nextBookDetailActivity(bookId);
    }

    private ShareModel shareModel = null; // 分享信息
    private DialogHelper shareDialog = null;
    /**
     * Each share outcome closes the progress dialog and shows a toast. setShareAction sends a web
     * link built from the shareModel saved by onItemClickShare. If no model has been saved,
     * nothing is shared.
     */
    private UmengListener.ShareListener umengListener = new UmengListener.ShareListener() {
        @Override
        public void error(SHARE_MEDIA share_media, Throwable throwable) {
            if (null != shareDialog) {
                shareDialog.dismissProgressDialog();
            }
            showToast("分享失败");
        }

        @Override
        public void cancel(SHARE_MEDIA share_media) {
            if (null != shareDialog) {
                shareDialog.dismissProgressDialog();
            }
            showToast("取消");
        }

        @Override
        public void result(SHARE_MEDIA share_media) {
            if (null != shareDialog) {
                shareDialog.dismissProgressDialog();
            }
            showToast("分享成功");
        }

        @Override
        public void setShareAction(ShareAction shareAction) {
            if (null != shareModel) {
                UMWeb web = new UMWeb(shareModel.getLink());
                web.setTitle(shareModel.getTitle());//标题
                web.setDescription(shareModel.getDes());//描述
                shareAction.withMedia(web)
                        .share();
            }
        }
    };

    /**
     * The model is saved before the dialog opens so that umengListener can read it when the user
     * picks a target. Only the first two options share, to WeChat and WeChat Moments. The other
     * two show a coming-soon message.
     */
    @Override
    public void onItemClickShare(String title, String des, String link) {
        shareModel = new ShareModel(link, title, des);
        shareDialog = new DialogHelper(getActivity());
        shareDialog.showShareDialog(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtil.umShare(getActivity(), SHARE_MEDIA.WEIXIN, umengListener);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtil.umShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, umengListener);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(getResources().getString(R.string.comming_soon));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(getResources().getString(R.string.comming_soon));
                    }
                });
    }

    @Override
    public void onActivityCanReceivePrize(ReceiveActivityCountModel model) {
    }

    /**
     * A successful receive reloads the list. Any non-empty message from the server is shown
     * whether or not the call succeeded.
     */
    @Override
    public void onReceiveActivity(ActivityModel model) {
        if (model.getCode() == ResponseCode.SUCCESS_CODE) {
            notifyDiscovery();
        }

        if (null != model.getMsg() && model.getMsg().length() > 0) {
            showToast(model.getMsg());
        }
    }

    /**
     * Updates the login layouts at once, then requests the list. The data arrives later in
     * onDiscoveryList.
     */
    private void notifyDiscovery() {
        noticyLogin();
        DiscoveryRemote.getDiscoveryList();
    }

    /**
     * Keeps exactly one of the two layouts visible: the activeness progress when logged in, or the
     * login prompt when not. Either may still be null while initView is running.
     */
    private void noticyLogin() {
        if (null != activeProgressLayout) {
            activeProgressLayout.setVisibility(AccountHelper.isLogin() ? View.VISIBLE : View.GONE);
        }
        if (null != activeLoginLayout) {
            activeLoginLayout.setVisibility(AccountHelper.isLogin() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only a successful response replaces the lists. An entry goes to the banner if it is flagged
     * as a banner or is a novel. It goes to the activity list if it is not a novel, so a flagged
     * non-novel lands in both. On failure the old lists stay, but the adapter, banner and progress
     * are still redrawn, with progress values read from the failed model.
     */
    @Override
    public void onDiscoveryList(ActivityListModel model) {
        if (model.getCode() == ResponseCode.SUCCESS_CODE) {
            bannerList.clear();
            activityList.clear();
            for (ActivityModel activityPrizeModel : model.getActivityList()) {
                if (activityPrizeModel.getIsBanner() || activityPrizeModel.isNovel()) {
                    bannerList.add(activityPrizeModel);
                }
                if (!activityPrizeModel.isNovel()) {
                    activityList.add(activityPrizeModel);
                }
            }
        }
        activityAdapter.notifyDataSetChanged(activityList);
        activityCenterRecyclerView.scrollToPosition(activityList.size());

        ArrayList<String> bannerImageUrl = new ArrayList<>();
        ArrayList<String> bannerTitle = new ArrayList<>();
        for (ActivityModel bamnnerModel : bannerList) {
            bannerImageUrl.add(bamnnerModel.getBannerUrl());
            bannerTitle.add(bamnnerModel.getTitle());
        }
        // Titles and images come from one loop over bannerList, so their indexes line up with
        // OnBannerClick. With no entries the banner turns INVISIBLE, which keeps its space in the
        // layout.
        banner.setBannerTitles(bannerTitle);
        banner.setImages(bannerImageUrl);
        banner.setOnBannerListener(this).start();
        banner.setVisibility(bannerImageUrl.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Example: active 3 and total 10 show "活跃度:3/10" with the bar at 3 of 10. A total of 0
        // hides both the text and the bar.
        discoverActivityCenterProgressText.setVisibility(model.getActiveTotal() > 0 ? View.VISIBLE : View.INVISIBLE);
        discoverActivityCenterProgressBar.setVisibility(model.getActiveTotal() > 0 ? View.VISIBLE : View.INVISIBLE);
        discoverActivityCenterProgressText.setText("活跃度:" + model.getActive() + "/" + model.getActiveTotal());

        discoverActivityCenterProgressBar.setMax(model.getActiveTotal());
        discoverActivityCenterProgressBar.setProgress(model.getActive());

        // 更新后台推推荐
        if (activityList.size() > 0) {
            DiscoveryRemote.recommendBook();
        }


    }

    /**
     * The books go only to the first activity of type 3, and later entries of that type keep their
     * old value. A null result leaves the list untouched.
     */
    @Override
    public void onRecommendBook(RecommendBooksModel recommendBooksModel) {
        if (null != recommendBooksModel) {
            for (ActivityModel bookModel : activityList) {
                if (bookModel.getType() == 3) {
                    bookModel.setmRecommendBooksModel(recommendBooksModel);
                    break;
                }
            }
            activityAdapter.notifyDataSetChanged(activityList);
        }
    }

    /**
     * On success, each prize message is joined with a trailing newline. For example, two prizes
     * give "A\nB\n". The list is then reloaded to show the claimed state. On failure, only a
     * non-empty server message is shown.
     */
    @Override
    public void onReceiveAwards(ReceiveAwardsModel awardsModel) {
        if (awardsModel.getCode() == ResponseCode.SUCCESS_CODE) {
            String msg = "";
            for (ActivityPrizeModel activityPrizeModel : awardsModel.getPrizeList()) {
                msg += activityPrizeModel.getPrizeMsg() + "\n";
            }
            showToast(msg);
            notifyDiscovery();
        } else {
            if (null != awardsModel.getMsg() && awardsModel.getMsg().length() > 0) {
                showToast(awardsModel.getMsg());
            }
        }
    }

    /**
     * Set in onCreateView. The null checks in setUserVisibleHint and onConnect cover calls that
     * arrive before it exists.
     */
    private View baseView = null;
    /**
     * Starts false, so a view built before any visibility hint arrives stays GONE.
     */
    private boolean visibleView = false;

    private RecyclerView activityCenterRecyclerView = null;
    private RecyclerViewAdapter activityAdapter = null;
    /**
     * Selected and normal images for the five guide sections, indexed 0 to 4 in the same order in
     * both lists.
     */
    private List<ImageView> dmHomeImages = new ArrayList<ImageView>();
    private List<ImageView> dmHomeImagesNormal = new ArrayList<ImageView>();

    private Banner banner = null;
    /**
     * Non-novel activities from the latest successful load. Positions here match the adapter's
     * rows, which OnBannerClick and onRecommendBook rely on.
     */
    ArrayList<ActivityModel> activityList = new ArrayList<ActivityModel>();

    /**
     * No presenter is used. Data reaches the fragment through the DiscoveryApiListener callbacks
     * instead.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }
}
