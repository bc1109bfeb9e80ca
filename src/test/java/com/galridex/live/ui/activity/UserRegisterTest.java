/*
 * Walks phone registration through the app's own screens: the register form, then the code screen
 * that sends an SMS code on opening, then the main screen. From there it logs out and logs in
 * again by password. Other tests check the form's local rules and the server's refusal, a wrong
 * code followed by a resend and a voice code, and leaving during the resend countdown.
 * openRegister and openWriteCode build on each other, so each test starts at the screen it needs.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.server.BackendState;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 45 (and 4's phone tab): register with the SMS code, log out, log in again. */
public class UserRegisterTest extends JobTestBase {

    /**
     * No backend user has this name until a registration succeeds, which the null check after a
     * wrong code relies on.
     */
    private static final String PHONE = "13912345678";

    /** From the start: login screen → phone login → toolbar "注册". */
    private Activity openRegister() {
        Activity login = openApp();
        click(login, R.id.tv_tripartite_login_phone);
        Activity userLogin = follow(login);
        click(userLogin, R.id.tv_toolbar_top_title_right);
        return follow(userLogin);
    }

    private static void fill(Activity register, String phone, String pwd, String nick) {
        type(register, R.id.user_login_phone, phone);
        type(register, R.id.user_login_pwd, pwd);
        type(register, R.id.user_login_nick, nick);
    }

    /** Fills a good form and goes on to the code screen, which sends the first code. */
    private Activity openWriteCode() {
        Activity register = openRegister();
        fill(register, PHONE, "pass123", "新人");
        click(register, R.id.user_login_next_step);
        Activity code = follow(register);
        // Waiting on the toast ensures the first code exists before a test reads it with
        // lastSmsCode.
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        return code;
    }

    @Test
    public void registerWithSmsCodeThenLogOutAndLogInAgain() {
        Activity code = openWriteCode();
        assertTrue(text(code, R.id.tv_bind_phone).endsWith(PHONE));
        type(code, R.id.et_code, lastSmsCode());
        click(code, R.id.btn_bind_confirm);
        ActivityMain main = (ActivityMain) follow(code);
        assertEquals("注册成功", lastToast());
        BackendState.User user = server.state().userByName(PHONE);
        assertEquals("新人", user.username);
        // The saved local session must hold the new server user's id, so a successful registration
        // also logs the user in.
        assertEquals(user.userid, XxSp.getUserInfo().getUserId());

        click(main, R.id.rl_main_bottom_tabl2);
        click(main, R.id.iv_user_center_set);
        Activity setting = follow(main);
        click(setting, R.id.rl_setting_loginout);
        Activity login = follow(setting);
        assertTrue(login instanceof ActivityTripartiteLogin);
        assertFalse(XxSp.isLogin());

        // 返回主页面，个人中心又显示出来；再打开 App：都不会再登录
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle(1000);
        assertFalse(XxSp.isLogin());
        login = openApp();
        assertTrue(login instanceof ActivityTripartiteLogin);

        click(login, R.id.tv_tripartite_login_phone);
        Activity userLogin = follow(login);
        type(userLogin, R.id.user_login_phone, PHONE);
        type(userLogin, R.id.user_login_pwd, "pass123");
        click(userLogin, R.id.user_login_submit);
        // Logging in with the registered phone and password must bring back the nick given at
        // registration.
        assertTrue(follow(userLogin) instanceof ActivityMain);
        assertEquals("新人", XxSp.getUserInfo().getUserName());
    }

    @Test
    public void formRulesAndServerRefusalKeepTheUserOnTheForm() {
        Activity register = openRegister();
        fill(register, PHONE, "pass123", "");
        // With an empty nick the next-step button stays disabled, so no click is tried.
        assertFalse(register.findViewById(R.id.user_login_next_step).isEnabled());

        // A number starting "129" fails the phone check. The digits-only "123456" fails the 6–20
        // character rule that requires digits and letters. Both refusals arrive as toasts.
        fill(register, "12912345678", "pass123", "新人");
        click(register, R.id.user_login_next_step);
        assertEquals("请检查手机号码", lastToast());
        fill(register, PHONE, "123456", "新人");
        click(register, R.id.user_login_next_step);
        assertEquals("请输入6-20位包含数字和字母的密码！", lastToast());
        // a phone that is already registered: the server's own message
        fill(register, "13800000001", "pass123", "新人");
        click(register, R.id.user_login_next_step);
        waitUntil("server answer", () -> "该手机号已注册".equals(lastToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void wrongCodeRegistersNobody_resendAfterCountdownAndVoiceCode() {
        Activity code = openWriteCode();
        String first = lastSmsCode();
        // Uses "1111" when the sent code is "0000" and "0000" otherwise, so the typed code always
        // differs from the real one.
        type(code, R.id.et_code, first.equals("0000") ? "1111" : "0000");
        click(code, R.id.btn_bind_confirm);
        waitUntil("wrong code", () -> "验证码错误".equals(lastToast()));
        assertNull(server.state().userByName(PHONE));

        assertFalse(code.findViewById(R.id.btn_get_code).isEnabled());
        // The pattern accepts any remaining count from 0 to 59 seconds, e.g. "58秒后重新获取".
        assertTrue(text(code, R.id.btn_get_code).matches("[1-5]?[0-9]秒后重新获取"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(code.findViewById(R.id.btn_get_code).isEnabled());
        assertEquals("获取验证码", text(code, R.id.btn_get_code));
        // Resends are counted by SMSSDK log lines, so the wait expects exactly one more line than
        // before the tap.
        int sent = ShadowLog.getLogsForTag("SMSSDK").size();
        click(code, R.id.btn_get_code);
        waitUntil("new code", () -> ShadowLog.getLogsForTag("SMSSDK").size() == sent + 1);
        assertFalse(code.findViewById(R.id.btn_get_code).isEnabled());

        click(code, R.id.tv_get_tel_code);
        waitUntil("voice code", () -> "语言验证码已发送".equals(lastToast()));
        type(code, R.id.et_code, lastSmsCode());
        click(code, R.id.btn_bind_confirm);
        assertTrue(follow(code) instanceof ActivityMain);
        assertEquals("新人", server.state().userByName(PHONE).username);
    }

    @Test
    public void leavingTheCodeScreenDuringTheCountdown() {
        Activity code = openWriteCode();
        assertFalse(code.findViewById(R.id.btn_get_code).isEnabled());
        leave(code);
        // the rest of the minute passes: no tick may reach the gone screen
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(code.isDestroyed());
    }
}
