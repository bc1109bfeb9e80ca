/*
 * Runs a lucky-roller draw screen. The start image spins a LuckyRoller toward the index picked by
 * tapping the index text. The win callback shows a toast, re-enables start and schedules a roller
 * reset five seconds later through mHandler. Pressing start cancels any pending reset first, so a
 * reset left over from the previous draw cannot fire during a new spin.
 */
package com.galridex.live.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.ui.ContentView;
import com.galridex.live.R;
import com.galridex.live.widget.luckyroller.LuckyAward;
import com.galridex.live.widget.luckyroller.LuckyRoller;
import com.galridex.live.widget.luckyroller.LuckyRollerView;
import com.galridex.live.widget.luckyroller.OnWinListener;

@ContentView(value = R.layout.test_a)
public class ActivityA extends ActivityXBase {

    @Bind(R.id.lrv_luckypan)
    LuckyRollerView luckyPan;
    @Bind(R.id.iv_start_lucky)
    ImageView ivStart;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    private LuckyRoller mLuckyRoller;


    private int index = 0;

    @Override
    public void onInitStart() {
        // mHandler and onClick both dereference mLuckyRoller, so they depend on this having run.
        mLuckyRoller = new LuckyRoller(luckyPan, LuckyAward.createAwards());
        mLuckyRoller.setListener(new OnWinListener<LuckyAward>() {
            @Override
            public void onWin(final LuckyAward luckyAward) {
                // Posting to the UI thread keeps the toast and the setEnabled call on the main
                // thread, whichever thread delivers the win.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An awardType of 0 selects the first label; any other value selects the
                        // second.
                        String strAward = luckyAward.awardType == 0 ? "开心豆" : "经验";

                        shortToast("中奖：" + luckyAward.awardText + "个" + strAward);

                        // The roller resets 5000 ms after the win unless start is pressed before
                        // then, because onClick removes this message.
                        mHandler.sendEmptyMessageDelayed(WHAT_RESET, 5000);

                        ivStart.setEnabled(true);
                    }
                });
            }
        });

    }

    /**
     * This what-code only needs to differ from any other message this handler receives.
     */
    public static final int WHAT_RESET = 6544;
    /**
     * A Handler built with no Looper uses the creating thread's looper, so handleMessage runs on
     * the thread that constructed the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RESET:
                    mLuckyRoller.reset();
                    break;
            }
        }
    };

    @OnClick({R.id.iv_start_lucky, R.id.tv_index})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start_lucky:
                mHandler.removeMessages(WHAT_RESET);
                mLuckyRoller.luckyStart(index);

                // Start stays disabled until onWin re-enables it, which blocks a second spin while
                // one is running.
                ivStart.setEnabled(false);
                break;
            case R.id.tv_index:
                // Cycles through 0 to 9; for example, from 9, (9 + 1) % 10 gives 0.
                index = (index + 1) % 10;
                tvIndex.setText("" + index);

                break;
        }
    }
}
