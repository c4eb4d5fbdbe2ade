/*
 * Runs a prize-wheel screen. onCreate registers this activity with DiscoveryRemote and requests
 * the prize table. onLotteryList turns that table into a WheelSurfView config and starts the
 * countdown. The wheel's rotateStart callback sends the draw request, and its answer,
 * onLotteryDraw, spins the wheel to the won slot. A Handler ticks the countdown once per second
 * through setLotteryNextTime, which keeps the start button off until the wait reaches zero, and
 * onDestroy frees the bitmaps, drops pending ticks and unregisters the listener.
 */
package com.welrenor.duomiread.mvp.discovery;

import com.welrenor.duomiread.model.remote.ResponseCode;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.discovery.remote.LotteryApiListener;
import com.welrenor.duomiread.mvp.user.login.LoginActivity;
import com.wheel.library.listener.RotateListener;
import com.wheel.library.view.WheelSurfView;

import java.util.ArrayList;
import java.util.List;

public class WheelActivity extends Activity implements LotteryApiListener {

    private WheelSurfView wheelSurfView = null;
    private TextView lotteryNextTime;
    private ImageView wheelCloseImageview;

    /**
     * Six icons decoded in onCreate and recycled in onDestroy; the list is also the lock that
     * onDestroy and onLotteryList share.
     */
    List<Bitmap> mListBitmap = new ArrayList<>();
    // Slot count of the wheel built by onLotteryList
    private int mPrizeCount = 0;
    // Countdown tick: each message carries the remaining seconds
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick calls setLotteryNextTime one second lower, and that call posts the next
            // tick: 3 shows 03, then 02, then 01, and 0 ends the chain by enabling the start
            // button.
            setLotteryNextTime(msg.what - 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wheel_activity);
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.one));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.two));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.three));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.four));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.five));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.six));

        wheelSurfView = findViewById(R.id.wheelSurfView);
        wheelSurfView.setTextView((TextView) findViewById(R.id.whell_text));
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }

            @Override
            public void rotateEnd(int position, String des) {
                // The spin is over, so the countdown is shown again and closing is re-enabled
                // after rotateStart disabled it.
                lotteryNextTime.setVisibility(View.VISIBLE);
                wheelCloseImageview.setEnabled(true);
                wheelCloseImageview.setBackgroundResource(R.mipmap.wheel_close);
                // Only a successful onLotteryDraw sets the tag, to the joined prize messages, so a
                // spin before any successful draw shows no toast; the concatenation turns the tag
                // into text for the length check.
                if (lotteryNextTime.getTag() != null && (lotteryNextTime.getTag() + "").length() > 0) {
                    Toast.makeText(WheelActivity.this, "获得" + des, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void rotateStart() {
                // Closing and a second start stay blocked while the draw request is out;
                // onLotteryDraw restores both if the server refuses, otherwise rotateEnd and the
                // countdown do.
                wheelCloseImageview.setEnabled(false);
                wheelCloseImageview.setBackgroundResource(R.mipmap.wheel_close_disable);
                wheelSurfView.enableStartButton(false);
                // The answer reaches onLotteryDraw, which works out the slot and calls
                // startRotate.
                DiscoveryRemote.lotteryDraw();
            }
        });
        // Kept hidden until onLotteryList has a successful table to configure it with.
        wheelSurfView.setVisibility(View.INVISIBLE);

        // Looked up before the list request because onLotteryList reads this view's text size and
        // sets its text.
        lotteryNextTime = findViewById(R.id.lottery_next_time);
        lotteryNextTime.setVisibility(View.INVISIBLE);

        // Registering before requesting lets the answer reach onLotteryList; onDestroy removes
        // this registration.
        DiscoveryRemote.addLotteryApiListener(this);
        DiscoveryRemote.getLotteryDrawList();

        wheelCloseImageview = findViewById(R.id.wheel_close_imageview);
        wheelCloseImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Takes the same lock as onLotteryList, so recycling and building a wheel config never
        // overlap.
        synchronized (mListBitmap) {
            for (Bitmap bitmap : mListBitmap) {
                bitmap.recycle();
            }

            mListBitmap.clear();
            wheelSurfView.recycleBitmap();
            wheelSurfView.removeAllViews();
        }
        // Drops queued countdown ticks so none updates views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        DiscoveryRemote.removeLotteryApiListener(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the wheel spins, matching the close button, which is disabled for
        // the same span.
        if (!wheelSurfView.isLotteryRotating()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onLotteryList(LotteryDataModel dataModel) {
        if (dataModel.getCode() == ResponseCode.SUCCESS_CODE) {

            synchronized (mListBitmap) {
                // Arrays are sized by the level count and filled at grade - 1, so grades must be
                // exactly 1..size with no duplicates: a grade of 0 or above size throws, and a
                // duplicate leaves another slot null.
                Integer[] mColors = new Integer[dataModel.getLotteryPrizesList().size()];
                String[] mDees = new String[dataModel.getLotteryPrizesList().size()];
                List<Bitmap> mIcons = new ArrayList<>();
                for (LotteryDataModel.Level1Bean bean : dataModel.getLotteryPrizesList()) {
                    // Grade 1 gets #FFAB97, even grades #FFFFFF and other odd grades #FFECDD;
                    // grades 1 to 4 give #FFAB97, #FFFFFF, #FFECDD, #FFFFFF.
                    mColors[bean.getGrade() - 1] = bean.getGrade() == 1 ? Color.parseColor("#FFAB97") : Color.parseColor(bean.getGrade() % 2 == 0 ? "#FFFFFF" : "#FFECDD");
                    // The first prize of each level is the only one that labels its slot.
                    mDees[bean.getGrade() - 1] = bean.getPrizesList().get(0).getPrizeMsg();
                    // PrizeType must parse as an integer or this throws. Types outside 1..6 add no
                    // icon, and icons are appended in list order rather than by grade, so they
                    // line up with colours and labels only when levels arrive sorted by grade.
                    switch (Integer.parseInt(bean.getPrizesList().get(0).getPrizeType())) {
                        case 1:
                            mIcons.add(BitmapFactory.decodeResource(getResources(), R.mipmap.one));
                            break;
                        case 2:
                            mIcons.add(BitmapFactory.decodeResource(getResources(), R.mipmap.two));
                            break;
                        case 3:
                            mIcons.add(BitmapFactory.decodeResource(getResources(), R.mipmap.three));
                            break;
                        case 4:
                            mIcons.add(BitmapFactory.decodeResource(getResources(), R.mipmap.four));
                            break;
                        case 5:
                            mIcons.add(BitmapFactory.decodeResource(getResources(), R.mipmap.five));
                            break;
                        case 6:
                            mIcons.add(BitmapFactory.decodeResource(getResources(), R.mipmap.six));
                            break;
                    }
                }

                // The slot count comes from the level count, and the text size is copied from the
                // countdown view so the wheel labels match it.
                WheelSurfView.Builder builder = new WheelSurfView.Builder()
                        .setmColors(mColors)
                        .setmDeses(mDees)
                        .setmIcons(mIcons)
                        .setmType(1)
                        .setmTypeNum(dataModel.getLotteryPrizesList().size())
                        .setmTextColor(Color.parseColor("#D45D26"))
                        .setmTextSize(lotteryNextTime.getTextSize())
                        .setmMinTimes(20)
                        .setmVarTime(25)
                        .build();
                wheelSurfView.setConfig(builder);
                // Saved for onLotteryDraw, which turns a won grade into a wheel position.
                mPrizeCount = dataModel.getLotteryPrizesList().size();
                wheelSurfView.setVisibility(View.VISIBLE);
            }

            // A positive wait starts the countdown and keeps start disabled; zero or less enables
            // it.
            setLotteryNextTime(dataModel.getNextLotterySeconds());
        } else if (dataModel.getCode() == ResponseCode.UNLOGIN_CODE) {
            // A not-logged-in answer opens the login screen and closes the wheel.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (dataModel.getMsg() != null && dataModel.getMsg().length() > 0) {
            Toast.makeText(this, dataModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLotteryDraw(LotteryDrowModel drowModel) {
        if (drowModel.getCode() == ResponseCode.SUCCESS_CODE) {
            // Grade 1 maps to position 1, and higher grades count back from the end: with 6 slots,
            // grade 2 gives 6, grade 3 gives 5 and grade 6 gives 2.
            if (drowModel.getGrade() > 1)
                wheelSurfView.startRotate(mPrizeCount + 2 - drowModel.getGrade());
            else
                wheelSurfView.startRotate(drowModel.getGrade());
            // Each prize message plus CRLF is joined and stored on the countdown view's tag for
            // the rotateEnd toast.
            String des = "";
            for (LotteryDrowModel.Level2Bean bean : drowModel.getPrizeList())
                des += bean.getPrizeMsg() + "\r\n";
            lotteryNextTime.setTag(des);
            setLotteryNextTime(drowModel.getNextLotterySeconds());
        } else {
            // A refused draw restores the close and start buttons that rotateStart disabled, since
            // no spin follows to do it.
            wheelCloseImageview.setEnabled(true);
            wheelCloseImageview.setBackgroundResource(R.mipmap.wheel_close);
            wheelSurfView.enableStartButton(true);
            if (drowModel.getMsg() != null && drowModel.getMsg().length() > 0) {
                Toast.makeText(this, drowModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the wait as zero-padded fields, dropping leading zero units: 3725 gives 01:02:05, 3600
     * gives 01:00:00, 125 gives 02:05 and 45 gives 45.
     */
    private void setLotteryNextTime(int temp) {
        if (temp > 0) {
            int h = temp / 3600;
            int m = temp % 3600 / 60;
            int s = temp % 60;
            lotteryNextTime.setText("距离下次抽奖 " + (h > 0 ? (h > 9 ? h : "0" + h) : "") + (h > 0 ? ":" : "") + (m > 0 ? (m > 9 ? m : "0" + m) : (h > 0 ? "00" : "")) + ((h > 0 || m > 0) ? ":" : "") + (s > 0 ? (s > 9 ? s : "0" + s) : (m > 0 || h > 0 ? "00" : "")));
            lotteryNextTime.setVisibility(View.VISIBLE);
            // The message's what is the current value; handleMessage subtracts one before calling
            // back here.
            mHandler.sendEmptyMessageDelayed(temp, 1000);

            wheelSurfView.enableStartButton(false);
        } else {
            // At zero or below, a draw is allowed and the countdown text is cleared.
            wheelSurfView.enableStartButton(true);
            lotteryNextTime.setText("");
        }
    }
}
