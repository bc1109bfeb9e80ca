/*
 * Opens the bind-phone screen from the login screen through RouteHelper.startBindPhone, passing
 * phone, nick and password in a Bundle. One test checks that a wrong SMS code is refused and the
 * sent code is accepted. The other checks that leaving during the resend countdown leaves a
 * destroyed screen and no error.
 */
package com.galridex.live.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.ui.activity.ActivityCommon;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: bind phone, opened by RouteHelper.startBindPhone (nothing in the app calls it). */
public class BindPhoneTest extends JobTestBase {

    @Test
    public void onlyTheSentCodeGoesOnToBinding() {
        Activity login = openApp();
        Bundle args = new Bundle();
        args.putString(FragmentBindPhone.PARAMS_PHONE, "13912345678");
        args.putString(FragmentBindPhone.PARAMS_NICK, "新人");
        args.putString(FragmentBindPhone.PARAMS_PWD, "pass123");
        RouteHelper.startBindPhone((ActivityCommon) login, args);
        Activity bind = follow(login);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        assertEquals("13912345678", text(bind, R.id.tv_bind_phone));

        String code = lastSmsCode();
        // Uses "1111" or "0000", whichever differs from the sent code, so the first try is always
        // wrong.
        type(bind, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        click(bind, R.id.btn_bind_confirm);
        waitUntil("wrong code", () -> "验证码错误".equals(lastToast()));
        type(bind, R.id.et_code, code);
        click(bind, R.id.btn_bind_confirm);
        // The success toast joins the nick, phone and password from args: "新人" + "13912345678" +
        // "pass123".
        waitUntil("bound", () -> "新人13912345678pass123".equals(lastToast()));
    }

    @Test
    public void leavingDuringTheCountdown() {
        Activity login = openApp();
        Bundle args = new Bundle();
        // Only the phone is passed here, and the screen still sends a code, as the toast shows.
        args.putString(FragmentBindPhone.PARAMS_PHONE, "13912345678");
        RouteHelper.startBindPhone((ActivityCommon) login, args);
        Activity bind = follow(login);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        leave(bind);
        // the rest of the minute passes: no tick may reach the gone screen
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(bind.isDestroyed());
    }
}
