/*
 * Shows the messages in the static currentMsgList as swipeable pages in a popup that slides down
 * from the top and back up. onCreateContentView builds one page for each message that addList last
 * stored, so the list must be filled before the content view is created. Tapping a page looks up
 * its message by the index kept in the tag, passes it to the static click listener if one is set,
 * and dismisses. A handler dismisses the popup when a delayed message arrives, and a page change
 * can restart that countdown.
 */
package com.welrenor.duomiread.mvp.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.message.model.MsgModel;
import com.welrenor.duomiread.widget.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MsgPopupWindow extends BasePopupWindow {
    /**
     * Every instance shares this list. The click handler reads it at tap time, so replacing it
     * while a popup is open changes which message a tap delivers.
     */
    public static List<MsgModel> currentMsgList =new ArrayList<>();

    /**
     * One static listener serves all popups and stays set until it is replaced; when it is null,
     * taps only dismiss.
     */
    public static PopupWindowItemClickListener mPopupWindowItemClickListener ;
    public interface PopupWindowItemClickListener{
        void onPopupWindowItemClick(MsgModel msgModel);
    }
    /**
     * Any message, whatever its code, dismisses the popup.
     */
    private Handler mhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };
    public MsgPopupWindow(Context context) {
        super(context);
    }

    public MsgPopupWindow(Context context, int widthMode, int heightMode) {
        super(context, widthMode, heightMode);
    }


    @Override
    public void showPopupWindow(int waittime) {
        super.showPopupWindow();
        // The argument becomes the message code and the delay is always 3000 ms. With 0 or less,
        // nothing is scheduled and the popup stays until it is dismissed another way.
        if (waittime >0)
        mhandler.sendEmptyMessageDelayed(waittime,3000);
    }

    public static void addList(List<MsgModel> modelists){
        // Clearing before copying keeps only the latest batch; an empty batch yields a popup with
        // no pages.
        currentMsgList.clear();
        currentMsgList.addAll(modelists);
    }


    @Override
    public View onCreateContentView() {
        ArrayList<View> mViewpagerlists=new ArrayList<>();
        View contentView = createPopupById(R.layout.msg_poput_window_layout);
        for (int i = 0; i < currentMsgList.size(); i++) {
            View toastView = createPopupById(R.layout.toast_top_layout);
            // The tag holds the index of the message shown on this page
            toastView.findViewById(R.id.toast_layout).setTag(i + "");
            toastView.findViewById(R.id.toast_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPopupWindowItemClickListener != null){
                        mPopupWindowItemClickListener.onPopupWindowItemClick(currentMsgList.get(Integer.parseInt(v.getTag().toString())));
                    }
                    dismiss();
                }
            });
            ((TextView)toastView.findViewById(R.id.toast_title_text)).setText(currentMsgList.get(i).getTitle());
            ((TextView)toastView.findViewById(R.id.toast_content_text)).setText(currentMsgList.get(i).getDescription());
            mViewpagerlists.add(toastView);
        }
        ViewPagerEx vp = contentView.findViewById(R.id.viewPager);
        vp.setSmoothScrollEnabled(true);
        vp.setPagingEnabled(true);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restarts a fresh 3000 ms countdown only when a message with code 1 is pending,
                // which is the case when showPopupWindow was given 1.
                if(mhandler.hasMessages(1)) {
                    mhandler.removeMessages(1);
                    mhandler.sendEmptyMessageDelayed(1,3000);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        BasePagerAdapter mPagerAdapter = new BasePagerAdapter();
        vp.setAdapter(mPagerAdapter);
        // The adapter is attached first and filled afterwards; its notify method appends the pages
        // rather than replacing them.
        mPagerAdapter.notifyDataSetChanged(mViewpagerlists);
        return contentView;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return createVerticalAnimation(-1f, 0f);
    }
    @Override
    protected Animation onCreateDismissAnimation() {
        return createVerticalAnimation(0f, -1f);
    }

    /**
     * Values are fractions of the view's own height. Show runs from -1, one full height above, to
     * 0, its resting place, over 200 ms, and dismiss runs the reverse.
     */
    private Animation createVerticalAnimation(Float x,Float y) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                x,
                Animation.RELATIVE_TO_SELF,
                y);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * Pages are built up front. instantiateItem adds the stored view to the pager and returns that
     * same view as the key, and isViewFromObject matches by identity.
     */
    class BasePagerAdapter extends PagerAdapter {
        ArrayList<View> currentdatas = new ArrayList<>();

        public void notifyDataSetChanged(ArrayList<View> mViewpagerlists) {
            currentdatas.addAll(mViewpagerlists);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return currentdatas.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(currentdatas.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(currentdatas.get(position));
            return currentdatas.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }
    }
}
