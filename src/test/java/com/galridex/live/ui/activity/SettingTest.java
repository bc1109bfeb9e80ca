/*
 * Exercises the settings screen reached from the user centre's gear: about, feedback, the live
 * start reminders and the version row. The two-argument loginInApp logs in through the app and can
 * open the 关注 tab, so that follows are stored as reminder rows in the local database. openSetting,
 * openRemind and row then walk from the main screen to a given reminder row. Tests that set the
 * update property rely on the @After method to clear it.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.ui.service.GalriDexPushMessageTest;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 41, 42, 43 and 44 (the version row): the settings screen, reached by the user centre's gear. */
public class SettingTest extends JobTestBase {

    @After
    public void noUpdateOffered() {
        // Clearing it after each test keeps one test's update offer out of the next.
        System.clearProperty("pgyer.update");
    }

    /** Logs in through the app's phone login; on the main screen, optionally shows 关注 (which keeps the follows as reminders). */
    public static ActivityMain loginInApp(String phone, boolean showFollows) {
        // Casts the one-argument login's result, so that login must land on ActivityMain.
        ActivityMain main = (ActivityMain) loginInApp(phone);
        if (showFollows) {
            findText(main.findViewById(R.id.home_tablayout), "关注").performClick();
            // Waits until a reminder for user 10001 is in the local database, since the remind
            // test needs that row.
            waitUntil("follows kept as reminders", () -> DaoHelper.getInstance().findReminUserByUserId(10001) != null);
        }
        return main;
    }

    /** The user centre's gear. */
    private static Activity openSetting(ActivityMain main) {
        click(main, R.id.rl_main_bottom_tabl2);
        click(main, R.id.iv_user_center_set);
        return follow(main);
    }

    @Test
    public void aboutShowsVersionAndOfficialQq() {
        Activity setting = openSetting(loginInApp("13800000003", false));
        click(setting, R.id.rl_setting_about_me);
        Activity about = follow(setting);
        assertEquals("GalriDex Live 版本 1.0", text(about, R.id.tv_about_version));
        assertTrue(text(about, R.id.tv_office_qq).contains("12345678"));
    }

    @Test
    public void feedbackSubmitsOnlyWithText() {
        Activity setting = openSetting(loginInApp("13800000003", false));
        click(setting, R.id.rl_setting_suggest);
        Activity suggest = follow(setting);
        View submit = suggest.findViewById(R.id.suggest_submit);
        // Submit starts disabled, turns on with text and turns off again once the text is cleared.
        assertFalse(submit.isEnabled());
        type(suggest, R.id.et_suggest_text, "希望多一些户外直播");
        assertTrue(submit.isEnabled());
        type(suggest, R.id.et_suggest_text, "");
        assertFalse(submit.isEnabled());

        type(suggest, R.id.et_suggest_text, "希望多一些户外直播");
        click(suggest, R.id.suggest_submit);
        waitUntil("submitted", suggest::isFinishing);
        assertEquals("提交成功，感谢你的反馈", lastToast());
    }

    @Test
    public void remindToggleSurvivesRestartAndSilencesThatHost() throws Exception {
        Activity remind = openRemind(loginInApp("13800000003", true));
        View row = row(remind, "主播小美");
        SwitchButton toggle = (SwitchButton) row.findViewById(R.id.sb_message_tip);
        assertTrue(toggle.isChecked());
        // Switches the reminder off by touching the switch inside its row.
        tap(row, toggle);
        assertFalse(toggle.isChecked());

        // 重启 App：数据库还在，内存里的都没了
        restartApp();
        Activity again = openRemind((ActivityMain) openApp());
        assertFalse(((SwitchButton) row(again, "主播小美").findViewById(R.id.sb_message_tip)).isChecked());

        // With the reminder off, a live start push for channel 10001 is expected to yield null.
        assertNull(GalriDexPushMessageTest.pushStartLive("10001"));
    }

    @Test
    public void versionRowShowsNewVersionUntilACheckFindsNone() {
        // The property hands the app an update reply with versionCode 2 and a download link on the
        // test server, above the installed 1.0.
        System.setProperty("pgyer.update", "{\"code\":0,\"data\":{\"versionCode\":\"2\",\"downloadURL\":\"" + server.getBaseUrl() + "pic/galridex.apk\"}}");
        ActivityMain main = loginInApp("13800000003", false);
        waitUntil("update offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_command_cancel).performClick();
        Activity setting = openSetting(main);
        // Cancelling the offered update still leaves the row flagged 有新版本.
        assertEquals("有新版本", text(setting, R.id.tv_setting_app_version_name));

        System.clearProperty("pgyer.update");
        // With the property cleared, a manual check finds nothing newer, so the row falls back to
        // 1.0.
        click(setting, R.id.rl_setting_version);
        assertEquals("已是最新版本", lastToast());
        assertEquals("1.0", text(setting, R.id.tv_setting_app_version_name));
    }

    private static Activity openRemind(ActivityMain main) {
        Activity setting = openSetting(main);
        click(setting, R.id.rl_setting_start_play_tip);
        Activity remind = follow(setting);
        waitUntil("reminders", () -> findText(remind.findViewById(R.id.recycler_view), "主播小美") != null);
        return remind;
    }

    private static View row(Activity remind, String name) {
        View text = findText(remind.findViewById(R.id.recycler_view), name);
        // Goes from the name's text view up to the list item that holds it.
        return ((RecyclerView) remind.findViewById(R.id.recycler_view)).findContainingItemView(text);
    }

    /** A finger tap on the child's place in the row. */
    private static void tap(View row, View child) {
        // Aims at the child's centre, worked out from its left, top and size.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, with the up 50 ms later, and the 100 ms idle lets the
        // switch react before it is read.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }
}
