package com.galridex.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.wxapi.WXPayEntryActivity;
import com.galridex.server.BackendState;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 33: recharge. The user centre's wallet row opens the pay screen (the backend's pay page in
 * the H5 pay WebView); an amount goes to Alipay, whose stand-in answers unpaid, or paid where a
 * test puts its own Alipay in. WeChat's answer (unpaid from its stand-in) closes its screen and
 * reloads that page.
 */
public class ActivityPayTest extends JobTestBase {

    @Test
    public void walletRowOpensPayPageAndUnpaidAlipayLeavesTheBalance() throws Exception {
        BackendState.User wang = server.state().userByName("观众小王");
        int money = wang.money;
        ActivityMain main = openUserCenter();
        clickRow(main.getWindow().getDecorView(), "我的钱包");
        WebView web = follow(main).findViewById(R.id.webView);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("余额 " + money + " 金币"));

        tap(web, link(page, "6 元 = 60 金币"));
        waitUntil("back on the pay page's result", () -> shadowOf(web).getLastLoadedUrl().contains("pay/result"));
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("未支付，余额 " + money + " 金币"));
        assertEquals(money, wang.money);

        clickRow(main.getWindow().getDecorView(), "充值记录");
        Activity records = follow(main);
        waitUntil("unpaid order in the recharge record", () -> hasText(records.getWindow().getDecorView(), "支付宝：未支付"));
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void paidAlipayCreditsTheOrderAndShowsTheResult() throws Exception {
        BackendState.User wang = server.state().userByName("观众小王");
        int money = wang.money;
        ActivityMain main = openUserCenter();
        clickRow(main.getWindow().getDecorView(), "我的钱包");
        WebView web = follow(main).findViewById(R.id.webView);

        tap(web, link(fetch(shadowOf(web).getLastLoadedUrl()), "30 元 = 300 金币"));
        waitUntil("back on the pay page's result", () -> shadowOf(web).getLastLoadedUrl().contains("pay/result"));
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("到账 300 金币，余额 " + (money + 300) + " 金币"));
        assertEquals(money + 300, wang.money);
    }

    @Test
    @Config(shadows = PaidWeChat.class)
    public void weChatPayResultReloadsTheOpenPayPage() {
        weChatAnswersOnThePayPage();
    }

    @Test
    public void unpaidWeChatAnswerClosesItsScreenAndLeavesTheBalance() throws Exception {
        int money = server.state().userByName("观众小王").money;
        WebView web = weChatAnswersOnThePayPage();
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("余额 " + money + " 金币"));
    }

    /** The wallet row's pay page is open when WeChat starts its result screen: that screen closes and the page reloads. */
    private static WebView weChatAnswersOnThePayPage() {
        ActivityMain main = openUserCenter();
        clickRow(main.getWindow().getDecorView(), "我的钱包");
        WebView web = follow(main).findViewById(R.id.webView);

        Activity wxPay = start(WXPayEntryActivity.class, new Intent());
        assertTrue(wxPay.isFinishing());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        return web;
    }

    /** WeChat as if it came back from a payment the user made. */
    @Implements(WXAPIFactory.class)
    public static class PaidWeChat {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            return (intent, handler) -> {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return 5;
                    }
                };
                handler.onResp(resp);
                return true;
            };
        }
    }

    /** Alipay as if the user paid: it tells the shop (notify_url) as Alipay's server does, and goes back to return_url. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected H5PayResultModel h5Pay(String orderInfo, boolean isShowLoading) throws IOException {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                order.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
            HttpURLConnection notify = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            notify.setDoOutput(true);
            try (OutputStream out = notify.getOutputStream()) {
                out.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + order.get("out_trade_no")
                        + "&total_amount=" + order.get("total_amount")).getBytes(StandardCharsets.UTF_8));
            }
            assertEquals("success", read(notify));
            H5PayResultModel result = new H5PayResultModel();
            result.setReturnUrl(order.get("return_url"));
            return result;
        }
    }

    /** Logs in as 观众小王 through the app's phone login and opens main tab 2. */
    private static ActivityMain openUserCenter() {
        ActivityMain main = (ActivityMain) loginInApp("13800000003");
        click(main, R.id.rl_main_bottom_tabl2);
        return main;
    }

    /** What the WebView does with a link the user taps: asks the page's client, and loads what the client leaves to it (from the backend), redirects included. */
    private void tap(WebView web, String url) throws IOException {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        if (url.equals(shadowOf(web).getLastLoadedUrl()) && url.startsWith(server.getBaseUrl())) {
            HttpURLConnection load = (HttpURLConnection) new URL(url).openConnection();
            load.setInstanceFollowRedirects(false);
            if (load.getResponseCode() == 302) {
                tap(web, load.getHeaderField("Location"));
            }
        }
    }

    private static String link(String page, String text) {
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + text + "</a>").matcher(page);
        assertTrue("no link " + text + " in " + page, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    private static String fetch(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
