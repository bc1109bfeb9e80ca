/*
 * Robolectric tests of main tab 2, the user centre, and the screens it opens, run against the
 * local backend `server`, whose state is seeded before the app is opened. `openUserCenter` logs in
 * through the app; `showUserCenter` opens the tab and waits for the user who owns the stored
 * token. The `row` helpers find list rows by their visible text, scrolling from the top, and
 * `rowValue` reads the value view of a matching row. The tests cover the wallet refresh, paged
 * records, grades, notices, profile edits kept across a restart, the avatar upload, and edits that
 * must not be saved.
 */
package com.galridex.live.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.ui.activity.ActivityMain;
import com.galridex.live.ui.activity.ActivityTakePhoto;
import com.galridex.live.ui.activity.ActivityUserGrade;
import com.galridex.live.widget.UserGradeProgressView;
import com.galridex.server.BackendState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 32, 34, 38, 39, 40: the user centre (main tab 2) and the screens it opens. */
public class UserCenterTest extends JobTestBase {

    /** Logs in through the app's phone login and opens main tab 2, once it shows the user. */
    private ActivityMain openUserCenter(String phone) {
        // `loginInApp` goes through the app's own phone login, so the session token comes from the
        // app rather than being set directly.
        return showUserCenter((ActivityMain) loginInApp(phone));
    }

    private ActivityMain showUserCenter(ActivityMain main) {
        click(main, R.id.rl_main_bottom_tabl2);
        // The expected name is the server user whose token matches the one the app stored, so the
        // wait follows the real session. `startsWith` allows extra text after the name.
        String name = server.state().userByToken(token()).username;
        waitUntil("user centre shows " + name, () -> text(main, R.id.user_show_username).startsWith(name));
        return main;
    }

    private static String token() {
        return XxSp.getSp().getString("token");
    }

    /** Opens a row of a list on the screen (a row is clicked as a whole). */
    private static void clickRow(Activity activity, int listId, String text) {
        // The row is looked up again for the tap because the wait condition yields only a boolean.
        waitUntil("row " + text, () -> row(activity, listId, text) != null);
        tap(row(activity, listId, text));
    }

    /** The row showing text, scrolled into view when the list is longer than the screen. */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolls back by the current offset, so every search starts at the top and finds rows
        // above the visible window.
        list.scrollBy(0, -list.computeVerticalScrollOffset());
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            // Returns null only after the bottom is reached without a match; this is how the tests
            // assert that a row is absent.
            if (!list.canScrollVertically(1)) {
                return null;
            }
            // Each step moves half a screen, so successive windows overlap and every row is
            // attached at some step.
            list.scrollBy(0, list.getHeight() / 2);
        }
    }

    /** The value shown beside a row title (user info rows, setting rows). */
    private static String rowValue(Activity activity, int listId, String title, int valueId) {
        View row = row(activity, listId, title);
        // Null when no row matches; a matching row without `valueId` would throw instead.
        return row == null ? null : ((TextView) row.findViewById(valueId)).getText().toString();
    }

    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting that the latest dialog is showing keeps a dismissed earlier dialog from being
        // searched.
        assertTrue(dialog.isShowing());
        View option = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no option " + text, option);
        tap(option);
    }

    /**
     * The activity overload looks the view up on the whole screen; the `View` overload further
     * down looks only inside one row.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private BackendState.User user(String name) {
        return server.state().userByName(name);
    }

    // ---------------------------------------------------------------- job 32: overview

    @Test
    public void overviewShowsTheUserAndRefreshesOnEachShow() {
        // Phone 13800000003 is user 10003, 观众小王, a viewer: the seed gives 4950 coins and no
        // live-manager row.
        ActivityMain main = openUserCenter("13800000003");
        assertEquals("ID：10003", text(main, R.id.user_show_id));
        waitUntil("blurred avatar behind the header",
                () -> main.findViewById(R.id.rl_user_avatar_bg).getBackground() instanceof BitmapDrawable);
        assertEquals("4950 金币", rowValue(main, R.id.rv_setting_item, "我的钱包", R.id.tv_setting_item_tip1));
        assertNotNull(row(main, R.id.rv_setting_item, "消费记录"));
        assertNull("viewers have no live manager", row(main, R.id.rv_setting_item, "直播管理"));

        // The recharge changes only server state; the balance on screen is expected to go from
        // 4950 to 5010 only once the tab is shown again.
        server.state().recharge(user("观众小王"), 6);
        click(main, R.id.rl_main_bottom_tabl0);
        // Leaving for tab 0 and coming back re-shows the user centre, which is expected to fetch
        // the wallet again.
        click(main, R.id.rl_main_bottom_tabl2);
        waitUntil("wallet refreshed", () -> "5010 金币".equals(rowValue(main, R.id.rv_setting_item, "我的钱包", R.id.tv_setting_item_tip1)));
    }

    @Test
    public void hostSeesLiveManagerAndPlannedTime() {
        ActivityMain main = openUserCenter("13800000001");
        // For the host, the planned time sits in the row's second tip view, not in
        // `tv_setting_item_tip1`.
        waitUntil("planned time row", () -> "20:00".equals(rowValue(main, R.id.rv_setting_item, "开播时间", R.id.tv_setting_item_tip2)));
        assertNotNull(row(main, R.id.rv_setting_item, "直播管理"));
    }

    // ---------------------------------------------------------------- job 34: records

    @Test
    public void expensesRecordListsSentGifts() {
        BackendState state = server.state();
        // The last argument appears as the count in the row name "跑车X2", and the row is expected
        // to show a cost of 1000 coins.
        state.sendGift(user("观众小王"), state.channel("10001"), 4, 2);
        ActivityMain main = openUserCenter("13800000003");
        clickRow(main, R.id.rv_setting_item, "消费记录");
        Activity records = follow(main);
        waitUntil("gift row", () -> row(records, R.id.recycler_view, "跑车X2") != null);
        assertEquals("消费 1000 金币", rowValue(records, R.id.recycler_view, "跑车X2", R.id.tv_expense_record_money));
        assertEquals("送给 主播小美", rowValue(records, R.id.recycler_view, "跑车X2", R.id.tv_expense_record_to_user));
    }

    @Test
    public void recordsShowEmptyTextAndLoadMorePages() {
        BackendState state = server.state();
        // Eleven single gifts plus the seed's lollipop record make 12 expense rows: 10 on the
        // first page, 2 on the second, and no third page.
        for (int i = 0; i < 11; i++) {
            state.sendGift(user("观众小王"), state.channel("10001"), 1, 1);
        }
        ActivityMain main = openUserCenter("13800000003");
        clickRow(main, R.id.rv_setting_item, "充值记录");
        Activity recharges = follow(main);
        // The viewer has no recharges, so this screen shows only its empty text.
        waitUntil("empty recharge record", () -> shown(recharges, R.id.empty_view));
        assertEquals("暂无充值记录", text(recharges, R.id.empty_view));

        clickRow(main, R.id.rv_setting_item, "消费记录");
        Activity expenses = follow(main);
        RecyclerView list = expenses.findViewById(R.id.recycler_view);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        // newest first: the roses just sent, the seed's lollipops last
        assertEquals("玫瑰X1", text(listItem(list, 0), R.id.tv_expense_record_gifts));
        BGARefreshLayout refresh = expenses.findViewById(R.id.bga_refresh);
        refresh.beginLoadingMore();
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("棒棒糖X10", text(listItem(list, 11), R.id.tv_expense_record_gifts));
        refresh.beginLoadingMore();
        // Gives a third load the time to finish; the count must stay at 12 because the second page
        // was the last.
        idle(500);
        assertEquals("no third page", 12, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        BackendState state = server.state();
        for (int i = 0; i < 11; i++) {
            state.sendGift(user("观众小王"), state.channel("10001"), 1, 1);
        }
        ActivityMain main = openUserCenter("13800000003");
        clickRow(main, R.id.rv_setting_item, "消费记录");
        Activity expenses = follow(main);
        RecyclerView list = expenses.findViewById(R.id.recycler_view);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        BGARefreshLayout refresh = expenses.findViewById(R.id.bga_refresh);
        // the session is briefly unknown to the server: page 2 is refused once
        String session = user("观众小王").token;
        user("观众小王").token = null;
        refresh.beginLoadingMore();
        waitUntil("refused load more ends", () -> !refresh.isLoadingMore());
        assertEquals(10, list.getAdapter().getItemCount());
        user("观众小王").token = session;
        refresh.beginLoadingMore();
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("棒棒糖X10", text(listItem(list, 11), R.id.tv_expense_record_gifts));
    }

    // ---------------------------------------------------------------- job 38: grade

    @Test
    public void gradeMovesWithSentGifts() {
        BackendState state = server.state();
        state.sendGift(user("观众小王"), state.channel("10001"), 4, 2);
        ActivityMain main = openUserCenter("13800000003");
        clickRow(main, R.id.rv_setting_item, "我的等级");
        ActivityUserGrade grade = (ActivityUserGrade) follow(main);
        // 50 + 1000 points: level 4 runs from 900 to 1600, 21% of it done
        waitUntil("rich grade", () -> "4".equals(text(grade, R.id.tv_user_current_grade)));
        // The next-level label and the tip both use the upper end of level 4's range, 1600.
        assertEquals("LV5", text(grade, R.id.tv_right_grade));
        assertEquals("升到下一级需要1600经验", text(grade, R.id.tv_user_grade_tip));
        // Waits out the progress animation. (1050 − 900) / (1600 − 900) = 150 / 700, about 21.4,
        // and the int cast truncates it to 21.
        idle(1000);
        assertEquals(21, (int) ((UserGradeProgressView) grade.findViewById(R.id.pb_current_grade)).getProgress());

        // The charm tab reads a different score; the viewer has received no gifts, so it stays at
        // level 1.
        click(grade, R.id.tv_user_grade_ml);
        assertEquals("a viewer's charm stays at level 1", "1", text(grade, R.id.tv_user_current_grade));
    }

    // ---------------------------------------------------------------- job 39: messages

    @Test
    public void myMessagesShowTheNotices() {
        ActivityMain main = openUserCenter("13800000003");
        click(main, R.id.rl_user_center_message);
        Activity messages = follow(main);
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // The seed holds three notices for this user.
        waitUntil("three notices", () -> list.getAdapter().getItemCount() == 3);
        assertNotNull(row(messages, R.id.recycler_view, "审核通知2"));
    }

    // ---------------------------------------------------------------- job 40: edit profile

    @Test
    public void genderCountryAndSignatureShowOnReturnAndSurviveRestart() throws Exception {
        ActivityMain main = openUserCenter("13800000003");
        click(main, R.id.user_show_avatar);
        Activity info = follow(main);
        waitUntil("country from the table", () -> "中国".equals(rowValue(info, R.id.rv_user_info, "地区", R.id.tv_user_info_desc)));

        clickRow(info, R.id.rv_user_info, "性别");
        // On the server, "女" is expected to be stored as gender 2 (asserted further down).
        clickInDialog("女");
        waitUntil("gender row", () -> "女".equals(rowValue(info, R.id.rv_user_info, "性别", R.id.tv_user_info_desc)));

        clickRow(info, R.id.rv_user_info, "地区");
        Activity countries = follow(info);
        clickRow(countries, R.id.recycler_view, "日本");
        // The country screen closes only after a successful save; the failure case below checks
        // that it stays open.
        waitUntil("country screen closes", countries::isFinishing);
        waitUntil("country row", () -> "日本".equals(rowValue(info, R.id.rv_user_info, "地区", R.id.tv_user_info_desc)));

        clickRow(info, R.id.rv_user_info, "个性签名");
        Activity sign = follow(info);
        type(sign, R.id.et_sign_text, "周末一起看直播");
        // The counter is expected to read 23 for this seven-character text.
        assertEquals("23", text(sign, R.id.tv_chat_count));
        click(sign, R.id.tv_toolbar_top_title_right);
        waitUntil("sign screen closes", sign::isFinishing);
        waitUntil("sign row", () -> "周末一起看直播".equals(rowValue(info, R.id.rv_user_info, "个性签名", R.id.tv_user_info_desc)));

        BackendState.User wang = user("观众小王");
        assertEquals(2, wang.gender);
        assertEquals(3, wang.countryId);
        assertEquals("周末一起看直播", wang.signature);

        // After the restart the rows come from a fresh fetch, so matching values prove the edits
        // were kept by the server.
        restartApp();
        ActivityMain again = showUserCenter((ActivityMain) openApp());
        click(again, R.id.user_show_avatar);
        Activity infoAgain = follow(again);
        // Waits on the signature row, because the rows appear only after that fetch.
        waitUntil("rows after restart", () -> row(infoAgain, R.id.rv_user_info, "周末一起看直播") != null);
        assertEquals("女", rowValue(infoAgain, R.id.rv_user_info, "性别", R.id.tv_user_info_desc));
        assertEquals("日本", rowValue(infoAgain, R.id.rv_user_info, "地区", R.id.tv_user_info_desc));
    }

    @Test
    public void avatarFromGalleryIsUploadedAndShown() throws Exception {
        ActivityMain main = openUserCenter("13800000003");
        click(main, R.id.user_show_avatar);
        Activity info = follow(main);
        clickRow(info, R.id.rv_user_info, "头像");
        clickInDialog("从相册选择");
        Activity takePhoto = follow(info);
        assertTrue(takePhoto instanceof ActivityTakePhoto);

        // The old drawable is kept so that the identity check (`!=`) below can tell when the
        // header has been redrawn.
        Drawable before = main.findViewById(R.id.rl_user_avatar_bg).getBackground();
        // the gallery app: hands back a red picture
        byte[] png = pickFromGallery(takePhoto, Color.RED);
        // `pickFromGallery` returns the PNG bytes handed back to the screen, which then finishes.
        assertTrue(takePhoto.isFinishing());

        // Until the upload succeeds the user keeps this seed URL. The new URL's last path segment
        // is the key of the stored upload, which is compared byte for byte with the picked PNG.
        String seedAvatar = server.state().base + "pic/avatar_10003.png";
        waitUntil("avatar uploaded", () -> !seedAvatar.equals(user("观众小王").profileImageURL));
        String name = user("观众小王").profileImageURL.substring(user("观众小王").profileImageURL.lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(png, server.state().uploads.get(name).data));
        waitUntil("success toast", () -> "修改成功".equals(lastToast()));
        waitUntil("user centre header redrawn from the new picture",
                () -> main.findViewById(R.id.rl_user_avatar_bg).getBackground() != before);
        Bitmap blurred = ((BitmapDrawable) main.findViewById(R.id.rl_user_avatar_bg).getBackground()).getBitmap();
        // Blurring a picture of one colour leaves that colour, so the centre pixel must be pure
        // red if the header was drawn from the new picture.
        assertEquals(Color.RED, blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2));
    }

    @Test
    public void signatureEmptyOrUnchangedIsNotSent() {
        // Phone 13800000001 is 主播小美, whose seed signature is "每晚八点不见不散".
        ActivityMain main = openUserCenter("13800000001");
        click(main, R.id.user_show_avatar);
        Activity info = follow(main);
        clickRow(info, R.id.rv_user_info, "个性签名");
        Activity sign = follow(info);
        assertEquals("每晚八点不见不散", text(sign, R.id.et_sign_text));

        // The first save has the text unchanged and the second has it empty; neither may close the
        // screen or change the server's signature.
        click(sign, R.id.tv_toolbar_top_title_right);
        type(sign, R.id.et_sign_text, "");
        click(sign, R.id.tv_toolbar_top_title_right);
        idle(300);
        assertFalse(sign.isFinishing());
        assertEquals("每晚八点不见不散", user("主播小美").signature);
    }

    @Test
    public void countryNotSavedWhenTheServerIsDown() {
        ActivityMain main = openUserCenter("13800000003");
        click(main, R.id.user_show_avatar);
        Activity info = follow(main);
        clickRow(info, R.id.rv_user_info, "地区");
        Activity countries = follow(info);
        waitUntil("current country marked", () -> row(countries, R.id.recycler_view, "中国") != null);
        // Stopped after the list has loaded, so only the save request fails.
        server.stop();
        clickRow(countries, R.id.recycler_view, "美国");
        waitUntil("failure toast", () -> "修改失败，请重试".equals(lastToast()));
        assertFalse(countries.isFinishing());
        // After the failure, the check mark must stay on the old country and must not move to the
        // one tapped.
        assertTrue(shown(row(countries, R.id.recycler_view, "中国"), R.id.iv_select_state));
        assertFalse(shown(row(countries, R.id.recycler_view, "美国"), R.id.iv_select_state));
    }

    /**
     * Looks inside a single row, unlike the activity overload above.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
