/*
 * Exercises the login screen through the app: the third-party buttons, the password login screen
 * reached from the phone link, and the terms page from three entry points. openUserLogin taps the
 * phone link and follows the started activity. XxSp is checked to see whether a login was stored.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 7: third-party login, password login (phone and username tabs), the terms. */
public class LoginTest extends JobTestBase {

    /**
     * Cast to FragmentActivity because the login tabs are fragments read from its support manager.
     */
    private FragmentActivity openUserLogin(Activity login) {
        click(login, R.id.tv_tripartite_login_phone);
        return (FragmentActivity) follow(login);
    }

    @Test
    public void thirdPartyButtonsEndInTheAppsFailMessage() {
        Activity login = openApp();
        click(login, R.id.iv_tripartite_login_wx);
        waitUntil("wechat answer", () -> login.getString(R.string.user_login_fail_wx).equals(lastToast()));
        // The loading dialog shown during the attempt must be dismissed once the failure answer
        // arrives.
        assertFalse("loading dialog still up", ShadowDialog.getLatestDialog().isShowing());
        click(login, R.id.iv_tripartite_login_weibo);
        waitUntil("weibo answer", () -> login.getString(R.string.user_login_fail).equals(lastToast()));
        assertFalse("loading dialog still up", ShadowDialog.getLatestDialog().isShowing());
        click(login, R.id.iv_tripartite_login_qq);
        // QQ answers with an immediate toast, so no wait is needed.
        assertEquals("暂未开通", lastToast());
        // None of the three buttons started an activity, and no session was saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(XxSp.isLogin());
    }

    @Test
    public void usernameTabLogsIn() {
        FragmentActivity userLogin = openUserLogin(openApp());
        ((TabLayout) userLogin.findViewById(R.id.rankTabLayout)).getTabAt(1).select();
        // Idling the main looper lets the username tab's fragment view exist before it is read.
        ShadowLooper.idleMainLooper();
        // The fragment at index 1 is the username page; the phone page is at 0.
        View page = userLogin.getSupportFragmentManager().getFragments().get(1).getView();
        ((TextView) page.findViewById(R.id.user_login_username)).setText("观众小王");
        // Submit stays disabled while the password is still empty.
        assertFalse(page.findViewById(R.id.user_login_submit).isEnabled());
        ((TextView) page.findViewById(R.id.user_login_pwd)).setText("abc123");
        page.findViewById(R.id.user_login_submit).performClick();
        assertTrue(follow(userLogin) instanceof ActivityMain);
        // 10003 is the id the backend holds for that username.
        assertEquals(10003, XxSp.getUserInfo().getUserId());
    }

    @Test
    public void emptyFieldKeepsSubmitOff_wrongPasswordShowsServerMessage() {
        FragmentActivity userLogin = openUserLogin(openApp());
        type(userLogin, R.id.user_login_phone, "13800000003");
        assertFalse(userLogin.findViewById(R.id.user_login_submit).isEnabled());
        type(userLogin, R.id.user_login_pwd, "abc124");
        click(userLogin, R.id.user_login_submit);
        // The toast shows the server's error message as it comes.
        waitUntil("server answer", () -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(userLogin).getNextStartedActivity());
        assertFalse(XxSp.isLogin());
    }

    @Test
    public void termsFromLoginRegisterAndSettings() {
        Activity login = openApp();
        String terms = login.getString(R.string.tiaokuan);
        click(login, R.id.ll_tripartite_register_protocol);
        Activity page = follow(login);
        assertEquals("服务条款", text(page, R.id.tv_toolbar_top_title));
        assertEquals(terms, text(page, R.id.tv_tiaokuan));

        // The user login screen is opened again from the first activity; its toolbar's right title
        // leads to registration.
        FragmentActivity userLogin = openUserLogin(login);
        click(userLogin, R.id.tv_toolbar_top_title_right);
        Activity register = follow(userLogin);
        click(register, R.id.tv_register_protocol);
        assertEquals(terms, text(follow(register), R.id.tv_tiaokuan));

        // Back on the login screen, a real login reaches the main screen, whose settings page also
        // links to the terms.
        type(userLogin, R.id.user_login_phone, "13800000003");
        type(userLogin, R.id.user_login_pwd, "abc123");
        click(userLogin, R.id.user_login_submit);
        ActivityMain main = (ActivityMain) follow(userLogin);
        click(main, R.id.rl_main_bottom_tabl2);
        click(main, R.id.iv_user_center_set);
        Activity setting = follow(main);
        click(setting, R.id.rl_setting_tiaokuan);
        assertEquals(terms, text(follow(setting), R.id.tv_tiaokuan));
    }
}
