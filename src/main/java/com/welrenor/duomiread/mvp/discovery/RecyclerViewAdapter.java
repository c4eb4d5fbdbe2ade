/*
 * Binds a list of ActivityModel entries to expandable activity cards in a RecyclerView. Each card
 * shows a title, an active period, a remark that may carry an invite link, a progress bar, prize
 * slots, a background image and a recommended-book link. Callers replace the data through
 * notifyDataSetChanged(list). Clicks go out through ItemClickListener, and some paths cast that
 * listener to DiscoveryFragmentJava to show toasts or open the login screen. Join actions call
 * DiscoveryRemote, and expansion is coordinated by the shared keepOne helper and the viewsMap of
 * bound holders.
 */
package com.welrenor.duomiread.mvp.discovery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityPrizeModel;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.user.AccountHelper;
import com.welrenor.duomiread.mvp.user.login.LoginActivity;
import com.welrenor.duomiread.utils.DateUtils;
import com.wheel.library.anim.ExpandableViewHoldersUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses one item layout and one holder type, VH. Per-item state lives in view tags, such as the
 * join status and the bound position, so click handlers can read it back later.
 */
public class RecyclerViewAdapter   extends RecyclerView.Adapter
{
    /**
     * The adapter's own copy of the data. Only its contents are replaced, never the reference, so
     * later edits to a list a caller passed in do not reach the adapter.
     */
    private ArrayList<ActivityModel> activityCenterModelList = new ArrayList<>();

    /**
     * Used for Glide loads, screen-width lookups and dp conversion during binding.
     */
    private Context mContext = null;

    /**
     * May be null. Share and book callbacks check it, but some toast paths cast it to
     * DiscoveryFragmentJava directly.
     */
    private ItemClickListener mItemClickListener = null;


    /**
     * Expansion helper shared by every holder. Each holder registers with it in VH.bind(), and
     * toggle() is called from item clicks and from setItemClick().
     */
    ExpandableViewHoldersUtil.KeepOneH<VH> keepOne = new ExpandableViewHoldersUtil.KeepOneH<>();


    /**
     * Maps a position to the holder last bound there. A recycled holder keeps its old key and
     * gains a new one, so several keys can point to the same holder.
     */
    private HashMap<Integer, VH> viewsMap = new HashMap<>();


    /**
     * Both arguments are stored as given; the listener may be null.
     */
    public RecyclerViewAdapter(Context context, ItemClickListener mItemClickListener) {
        this.mContext = context;
        this.mItemClickListener = mItemClickListener;

    }

    /**
     * 更新数据
     * @param tbquaSummaryInfoModelArrayList
     */
    public void notifyDataSetChanged( ArrayList<ActivityModel> tbquaSummaryInfoModelArrayList )
    {
        // Clearing before addAll replaces the contents entirely. A null argument makes addAll
        // throw NullPointerException, and an empty list leaves the adapter with no items.
        this.activityCenterModelList.clear();
        this.activityCenterModelList.addAll(tbquaSummaryInfoModelArrayList);
        // Calls the no-argument RecyclerView method, not this overload, so every visible row is
        // rebound.
        this.notifyDataSetChanged();
    }


    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating,
     * which rounds positive values. For example, 20 dp at density 3.0 gives 60.5, which becomes 60
     * px.
     */
    public int dp2px(Context context, float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same rounding. For example, 100 px at density 2.0 gives 50.5,
     * which becomes 50 dp.
     */
    public int px2dp(Context context , float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue/scale+0.5f);
    }
    /**
     * Returns the default display's width in pixels. The binding code calls it up to three times
     * per row to decide whether to shrink the background.
     */
    public int getDisplayWidth(Context mContext){
        WindowManager windowManager=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    /**
     * viewType is ignored because every row uses the same layout.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the view itself while the parent still
        // supplies its layout params.
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discovery_activity_center_item, parent, false) ;

        return new VH(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders that are not VH are left untouched.
        if (holder instanceof VH)
        {
            final VH vh = (VH) holder;
            //标题
            vh.title.setText( (getItem(position).getTitle() != null &&  getItem(position).getTitle().length() >0) ?   getItem(position).getTitle() : "");
            //活动时间
            vh.time.setText("活动时间:" + DateUtils.dateToStamp( getItem(position).getEffectiveTime() ).replace("-",".") + "-" + DateUtils.dateToStamp( getItem(position).getExpiredTime() ).replace("-",".")  );

            //备注
            String promotionStr = (getItem(position).getType() == 2 && getItem(position).getPromotionInfo() != null) ?  "  <a href=\"" + getItem(position).getPromotionInfo().getLink() + "\">点击邀请</a>" : "";
            // The remark is rendered as HTML so the appended anchor shows as a link. It is
            // appended only for type 2 items that have promotion info.
            vh.remark.setText( Html.fromHtml( getItem(position).getRemark()  + promotionStr  ) );
            //分享
            if (getItem(position).getType() == 2 && AccountHelper.isLogin()) {
                // Only logged-in type 2 items get a share handler. The handler reads the item
                // again by the captured position when it is clicked.
                vh.remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With user status 0 and a listener, sharing happens only when promotion
                        // info exists; otherwise nothing is shared. Any other status shows the
                        // toast asking the user to sign up first.
                        if (getItem(position).getUserStatus() == 0 && mItemClickListener != null) {
                            if (getItem(position).getPromotionInfo() != null)
                            mItemClickListener.onItemClickShare(getItem(position).getPromotionInfo().getTitle(), getItem(position).getPromotionInfo().getDescription(), getItem(position).getPromotionInfo().getLink());
                        } else {
                            ((DiscoveryFragmentJava) mItemClickListener).showToast("请先报名再进行分享");
                        }
                    }
                });
            }else {
                // Clears a handler left over from an earlier binding of this recycled holder.
                vh.remark.setOnClickListener(null);
            }
             //消耗活跃度
            vh.activityValue.setText("消耗活跃度:" + getItem(position).getActiveValues());
            // INVISIBLE, not GONE, keeps the bar's space, so card height does not change between
            // items with and without progress.
            vh.discoveryActivityProgress.setVisibility(getItem(position).isShowProgress() ? View.VISIBLE : View.INVISIBLE);
            // Max is set before progress so the value is measured against this item's total. For
            // example, 3 of 10 fills 30% and the label reads "3/10".
            vh.discoveryActivityProgress.setMax(getItem(position).getTotalProgress());
            vh.discoveryActivityProgress.setProgress(getItem(position).getProgress());
            vh.discoveryActivityProgressText.setText(getItem(position).getProgress() + "/" + getItem(position).getTotalProgress());
            vh.discoveryActivityProgressText.setVisibility(getItem(position).isShowProgress() ? View.VISIBLE : View.INVISIBLE);
            //参加
            vh.join.setTag("" + getItem(position).getUserStatus() );
            // Status 0, 1 and 2 each set their own label. Any other value leaves whatever text the
            // holder already had.
            switch (getItem(position).getUserStatus())
            {
                case 0:
                    vh.join.setText("活动进行中");
                    break;
                case 1:
                    vh.join.setText("领取奖励");
                    break;
                case 2:
                    vh.join.setText("点我参加");
                    break;
            }
            //背景

            if (getItem(position).getButton() != null  &&   getItem(position).getButton().length() > 0)
            {
                // The URL is stored as the view's tag before the load starts. The callback applies
                // the image only if the tag still matches, so a holder rebound to another item,
                // with a different URL or a null tag, ignores a late result.
                final String buttonUrl = getItem(position).getButton();
                vh.discoverActivityCenterItemTitleBg.setTag(buttonUrl);
                Glide.with(mContext).load( buttonUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                    {
                        if (buttonUrl.equals(vh.discoverActivityCenterItemTitleBg.getTag()))
                        vh.discoverActivityCenterItemTitleBg.setBackground(resource);
                    }
                });
            }else
            {
                // Setting the tag to null makes any pending image load for this holder skip its
                // result, and the default background is used.
                vh.discoverActivityCenterItemTitleBg.setTag(null);
                vh.discoverActivityCenterItemTitleBg.setBackgroundResource( R.mipmap.discover_acitivity_center_bg_1 );
            }

            // Screens 1080 px wide or wider keep the layout's own size. Narrower screens scale the
            // height from 212 px in proportion to width. For example, at 720 px: 1080/720 = 1.5,
            // 212/1.5 = 141.3, giving a height of 141 px; at density 2.0 the width is 720 - 40 =
            // 680 px.
            if (getDisplayWidth(mContext) < 1080 )
            {
                ViewGroup.LayoutParams layoutParams = vh.discoverActivityCenterItemTitleBg.getLayoutParams();
                float scale = 212.0f;
                scale /= (1080.0f/ getDisplayWidth(mContext) );
                layoutParams.height =  (int)scale ;
                layoutParams.width = getDisplayWidth(mContext) - dp2px( mContext , 20 );
                vh.discoverActivityCenterItemTitleBg.setLayoutParams(layoutParams);
            }

            // A new listener replaces the old one on every bind. The action comes from the status
            // saved in the button's tag, not from the label text.
            vh.join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountHelper.isLogin()) {

                        // The tag was set to the user status as a string during binding, so this
                        // recovers that number.
                        int status = Integer.parseInt("" + v.getTag());

                        switch (status)
                        {
                            case 0:
                                ((DiscoveryFragmentJava) mItemClickListener).showToast( vh.join.getText().toString() );
                                break;
                            case 1:
                                // Status 1 asks the server for the reward for this item's type.
                                DiscoveryRemote.receiveAwards(getItem(position).getType());
                                break;
                            case 2:
                                // Status 2 signs up for the activity. Type 3 items with a
                                // recommended book send that book's novel ID; all other items send
                                // the item's own novel ID.
                                if (getItem(position).getType() == 3 && getItem(position).getmRecommendBooksModel() != null)
                                {
                                    DiscoveryRemote.receiverActivity(getItem(position).getType(), getItem(position).getmRecommendBooksModel().getNovelId());
                                }else {
                                    DiscoveryRemote.receiverActivity(getItem(position).getType(), getItem(position).getNovelId());
                                }
                                break;
                        }
                    } else {
                        // When logged out, the prompt and the jump to LoginActivity happen only if
                        // the listener is a DiscoveryFragmentJava. Any other listener gets no
                        // reaction.
                        if (mItemClickListener instanceof DiscoveryFragmentJava) {
                            ((DiscoveryFragmentJava) mItemClickListener).showToast("登陆后即可报名");
                            ((DiscoveryFragmentJava) mItemClickListener).nextActivity(LoginActivity.class);
                        }
                    }
                }
            });
            //发放奖品
            // All six prize slots are hidden and emptied first, so a recycled holder shows
            // only this item's prizes. Each prize type from 1 to 6 then reveals its own slot.
            // Other types show nothing.
            for (LinearLayout linearLayout : vh.discoverAcitivityCenterSizeLayoutList)
            {
                // The layout list and text list hold slots 1 to 6 in the order the constructor
                // added them.
                linearLayout.setVisibility(View.INVISIBLE);
            }
            for (TextView textView : vh.discoverAcitivityCenterSizeTextList)
            {
                textView.setText("");
            }
            // A null prize list leaves every slot hidden. If two prizes share a type, the later
            // one's number wins.
            if (getItem(position).getPrizeList() != null)
            {
                for (ActivityPrizeModel activityPrizeModel : getItem(position).getPrizeList())
                {
                    switch( activityPrizeModel.getPrizeType() )
                    {
                        case 1:
                            vh.discoverAcitivityCenterSizeLayout1.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText1.setText("" + activityPrizeModel.getPrizeNumber() );
                            break;
                        case 2:
                            vh.discoverAcitivityCenterSizeLayout2.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText2.setText("" + activityPrizeModel.getPrizeNumber() );
                            break;
                        case 3:
                            vh.discoverAcitivityCenterSizeLayout3.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText3.setText("" + activityPrizeModel.getPrizeNumber() );
                            break;
                        case 4:
                            vh.discoverAcitivityCenterSizeLayout4.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText4.setText("" + activityPrizeModel.getPrizeNumber() );
                            break;
                        case 5:
                            vh.discoverAcitivityCenterSizeLayout5.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText5.setText("" + activityPrizeModel.getPrizeNumber() );
                            break;
                        case 6:
                            vh.discoverAcitivityCenterSizeLayout6.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText6.setText("" + activityPrizeModel.getPrizeNumber() );
                            break;
                    }
                }
            }
            //推荐书籍
            if (getItem(position).getmRecommendBooksModel() != null && getItem(position).getmRecommendBooksModel().getNovelId() > 0)
            {
                // The book link is shown only for a recommended book with a novel ID above 0. The
                // ID is kept in the tag as a string and passed back through onItemClick(String).
                vh.discoverActivityCenterItemRecommendbook.setVisibility(View.VISIBLE);
                vh.discoverActivityCenterItemRecommendbook.setTextColor( Color.parseColor("#4182E5") );
                vh.discoverActivityCenterItemRecommendbook.setTag("" + getItem(position).getmRecommendBooksModel().getNovelId());
                vh.discoverActivityCenterItemRecommendbook.setText(getItem(position).getmRecommendBooksModel().getNovelName());
                // The underline flag is OR-ed into the existing paint flags, so other paint flags
                // are kept.
                vh.discoverActivityCenterItemRecommendbook.getPaint().setFlags(vh.discoverActivityCenterItemRecommendbook.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                vh.discoverActivityCenterItemRecommendbook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转
                          if (mItemClickListener != null) {
                          // Reads the novel ID from the tag at click time and not from the model.
                          mItemClickListener.onItemClick("" + view.getTag());
                        }
                    }
                });
            }else
            {
                // GONE removes the link's space entirely, unlike the INVISIBLE progress views.
                vh.discoverActivityCenterItemRecommendbook.setVisibility(View.GONE);
            }
            // Runs last so keepOne, viewsMap and the title tag all record this holder's current
            // position.
            vh.bind(position);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the position is outside the current list.
     */
    private ActivityModel getItem(int position) {
        return activityCenterModelList.get(position);
    }


    /**
     * Closes every recorded holder's expand view, then toggles the holder recorded for the given
     * position. Any exception along the way, including one for a position with no recorded holder,
     * is printed and swallowed.
     */
    public void setItemClick( int position)
    {
        try {
            for (Integer i : viewsMap.keySet()) {
                ExpandableViewHoldersUtil.closeH(viewsMap.get(i), viewsMap.get(i).getExpandView(), false);
            }
            keepOne.toggle(viewsMap.get(position));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The item count is the size of the adapter's copy, so it changes only through
        // notifyDataSetChanged(list).
        return activityCenterModelList.size();
    }



    /**
     * Caches the views of one card. The whole card toggles expansion on click, and getExpandView()
     * returns the part that expands.
     */
    public  class VH extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableViewHoldersUtil.Expandable {

        public TextView title;//标题
        public TextView time;//活动时间
        private Button remark;//备注
        public TextView activityValue;//消耗活跃度
        private LinearLayout infosLayout;
        public ProgressBar discoveryActivityProgress;//进度
        private Button join;//加入
        private TextView discoverActivityCenterItemRecommendbook = null;
        private ImageView discoverActivityCenterItemTitleBg = null;
        private TextView discoveryActivityProgressText = null;
        //奖品信息
        private ImageView discoverAcitivityCenterSizeImageview1 = null;
        private ImageView discoverAcitivityCenterSizeImageview2 = null;
        private ImageView discoverAcitivityCenterSizeImageview3 = null;
        private ImageView discoverAcitivityCenterSizeImageview4 = null;
        private ImageView discoverAcitivityCenterSizeImageview5 = null;
        private ImageView discoverAcitivityCenterSizeImageview6 = null;

        private TextView discoverAcitivityCenterSizeText1 = null;
        private TextView discoverAcitivityCenterSizeText2 = null;
        private TextView discoverAcitivityCenterSizeText3 = null;
        private TextView discoverAcitivityCenterSizeText4 = null;
        private TextView discoverAcitivityCenterSizeText5 = null;
        private TextView discoverAcitivityCenterSizeText6 = null;

        private LinearLayout discoverAcitivityCenterSizeLayout1 = null;
        private LinearLayout discoverAcitivityCenterSizeLayout2 = null;
        private LinearLayout discoverAcitivityCenterSizeLayout3 = null;
        private LinearLayout discoverAcitivityCenterSizeLayout4 = null;
        private LinearLayout discoverAcitivityCenterSizeLayout5 = null;
        private LinearLayout discoverAcitivityCenterSizeLayout6 = null;
        /**
         * Filled in the constructor in slot order so binding can reset all six prize slots in one
         * loop.
         */
        public ArrayList<LinearLayout> discoverAcitivityCenterSizeLayoutList = new ArrayList<LinearLayout>();
        public ArrayList<TextView> discoverAcitivityCenterSizeTextList = new ArrayList<TextView>();

        /**
         * Looks up every child view once per holder. Lookups return null if an ID is missing from
         * the inflated layout.
         */
        public VH(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.discover_activity_center_item_title);
            time = (TextView) itemView.findViewById(R.id.discover_activity_center_item_time);
            remark = (Button) itemView.findViewById(R.id.discover_activity_center_item_remark);
            activityValue = (TextView) itemView.findViewById(R.id.discover_activity_center_item_activity_value);
            infosLayout = (LinearLayout) itemView.findViewById(R.id.infos_layout);
            discoveryActivityProgress = (ProgressBar) itemView.findViewById(R.id.discovery_activity_progress);
            join = (Button) itemView.findViewById(R.id.discover_acitivity_center_join);
            discoverActivityCenterItemTitleBg = (ImageView) itemView.findViewById(R.id.discover_activity_center_item_title_bg);
            discoverAcitivityCenterSizeImageview1 = (ImageView) itemView.findViewById(R.id.discover_acitivity_center_size_imageview1);
            discoverAcitivityCenterSizeImageview2 = (ImageView) itemView.findViewById(R.id.discover_acitivity_center_size_imageview2);
            discoverAcitivityCenterSizeImageview3 = (ImageView) itemView.findViewById(R.id.discover_acitivity_center_size_iamgeview3);
            discoverAcitivityCenterSizeImageview4 = (ImageView) itemView.findViewById(R.id.discover_acitivity_center_size_imageview4);
            discoverAcitivityCenterSizeImageview5 = (ImageView) itemView.findViewById(R.id.discover_acitivity_center_size_imageview5);
            discoverAcitivityCenterSizeImageview6 = (ImageView) itemView.findViewById(R.id.discover_acitivity_center_size_imageview6);

            discoverAcitivityCenterSizeText1 = (TextView) itemView.findViewById(R.id.discover_acitivity_center_size_text1);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText1);
            discoverAcitivityCenterSizeText2 = (TextView) itemView.findViewById(R.id.discover_acitivity_center_size_text2);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText2);
            discoverAcitivityCenterSizeText3 = (TextView) itemView.findViewById(R.id.discover_acitivity_center_size_text3);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText3);
            discoverAcitivityCenterSizeText4 = (TextView) itemView.findViewById(R.id.discover_acitivity_center_size_text4);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText4);
            discoverAcitivityCenterSizeText5 = (TextView) itemView.findViewById(R.id.discover_acitivity_center_size_text5);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText5);
            discoverAcitivityCenterSizeText6 = (TextView) itemView.findViewById(R.id.discover_acitivity_center_size_text6);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText6);

            discoverAcitivityCenterSizeLayout1 = (LinearLayout) itemView.findViewById(R.id.discover_acitivity_center_size_layout1);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout1);
            discoverAcitivityCenterSizeLayout2 = (LinearLayout) itemView.findViewById(R.id.discover_acitivity_center_size_layout2);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout2);
            discoverAcitivityCenterSizeLayout3 = (LinearLayout) itemView.findViewById(R.id.discover_acitivity_center_size_layout3);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout3);
            discoverAcitivityCenterSizeLayout4 = (LinearLayout) itemView.findViewById(R.id.discover_acitivity_center_size_layout4);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout4);
            discoverAcitivityCenterSizeLayout5 = (LinearLayout) itemView.findViewById(R.id.discover_acitivity_center_size_layout5);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout5);
            discoverAcitivityCenterSizeLayout6 = (LinearLayout) itemView.findViewById(R.id.discover_acitivity_center_size_layout6);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout6);
            discoverActivityCenterItemRecommendbook = (TextView) itemView.findViewById(R.id.discover_activity_center_item_recommendbook);
            discoveryActivityProgressText = (TextView)itemView.findViewById( R.id.discovery_activity_progress_text );
            // The whole card is clickable, and onClick() both toggles expansion and reports the
            // position.
            itemView.setOnClickListener(this);
        }
        /**
         * Registers this holder with keepOne under the position, records it in viewsMap and stores
         * the position as a string in the title's tag for onClick().
         */
        public void bind(int pos) {
            keepOne.bind(this, pos);
            viewsMap.put(pos, this);
            if (title != null) {
                title.setTag(""+pos);
            }
        }

        @Override
        public void onClick(View v) {
            // An IllegalStateException from toggle() is caught so the position is still reported
            // to the listener.
            try
            {
                keepOne.toggle(this);
            }catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            //点击
            if (mItemClickListener != null && title != null)
            {
                // The position comes from the title tag written in bind(). The listener therefore
                // gets the position this holder was last bound to.
                mItemClickListener.onItemClick( Integer.parseInt(title.getTag() + "") );
            }
        }

        @Override
        public View getExpandView() {
            // The infos layout is the section that keepOne and closeH expand and collapse.
            return infosLayout;
        }
    }



    /**
     * Package-private callbacks: one for a card click by position, one for a book link by novel ID
     * string, and one for sharing with the promotion's title, description and link.
     */
    interface  ItemClickListener
    {
        void    onItemClick( int position );
        void    onItemClick( String Tag );
        void    onItemClickShare( String title ,String description ,String link );
    }

}
