package com.galridex.live.datamanager;

import android.os.Looper;

import com.fast.library.utils.JsonUtils;
import com.galridex.live.JobTestBase;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.pojo.Channel;
import com.galridex.live.pojo.FollowInfo;
import com.galridex.live.pojo.ReadyPushManBean;
import com.galridex.live.pojo.ServerConfig;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.pojo.UserNamePlateBean;
import com.galridex.live.ui.activity.ActivityMain;
import com.galridex.live.ui.activity.ActivityTripartiteLogin;
import com.galridex.server.BackendState;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The datamanager against the backend replacement: what the screens' tests don't reach — the
 * envelope and its failures, the session across restarts, follows and the user card, the host's
 * start of a live.
 */
public class DataManagerTest extends JobTestBase {

    /** Writes down each callback as the app would see it; every one must run on the main thread. */
    private static class Calls<T> extends XLoadListener<T> {
        final List<String> calls = new ArrayList<>();
        T result;

        private void note(String call) {
            assertTrue(call + " off the main thread", Looper.myLooper() == Looper.getMainLooper());
            calls.add(call);
        }

        @Override
        public void onStart() {
            note("start");
        }

        @Override
        public void onSucc(T t) {
            result = t;
            note("succ");
        }

        @Override
        public void onFail(int code, String msg) {
            note("fail " + code + " " + msg);
        }

        @Override
        public void onFinish() {
            note("finish");
        }

        Calls<T> done() {
            waitUntil("onFinish", () -> calls.contains("finish"));
            return this;
        }

        /** The second of start, succ/fail, finish. */
        String outcome() {
            assertEquals(3, calls.size());
            assertEquals("start", calls.get(0));
            assertEquals("finish", calls.get(2));
            return calls.get(1);
        }
    }

    @Test
    public void refusalsAndNetworkFailuresEndInOnFailWithTheServersMessage() {
        assertEquals("succ", call((XLoadListener<ServerConfig> l) -> ApiConfig.getServerConfig(l)).outcome());
        assertEquals("fail -1 用户名或密码错误", call((XLoadListener<UserBean> l) -> DataManager.userlogin("13800000003", "abc124", l)).outcome());
        assertFalse(XxSp.isLogin());
        // 列表接口同样拆开信封
        assertEquals("fail -1 请先登录", call((XLoadListener<ArrayList<FollowInfo>> l) -> DataManager.getFollows(l)).outcome());

        server.stop();
        assertTrue(call((XLoadListener<ArrayList<Channel>> l) -> DataManager.channelsList(0, l)).outcome().startsWith("fail -1 "));
    }

    @Test
    public void sessionOutlivesARestartUntilSignedInElsewhere() throws Exception {
        login("13800000003");
        assertEquals("观众小王", XxSp.getUserInfo().getUserName());

        restartApp();
        assertTrue(openApp() instanceof ActivityMain);
        // 自动登录后请求又带上了会话：刷新的余额写回本地
        server.state().userById(10003).money = 42;
        assertEquals("succ", call((XLoadListener<UserBean> l) -> DataManager.updateUserInfo(l)).outcome());
        assertEquals(42, XxSp.getUserInfo().getMoney());

        server.state().login("13800000003", "abc123");
        restartApp();
        assertTrue(openApp() instanceof ActivityTripartiteLogin);
    }

    @Test
    public void followsAndTheUserCard() {
        login("13800000003");
        // 未关注走 onFail
        assertEquals("fail -1 未关注", text(l -> ApiConfig.checkFollow(10002, l)).outcome());
        text(l -> ApiConfig.addFollows(10002, l));
        text(l -> ApiConfig.addFollows(10002, l));
        assertEquals("succ", text(l -> ApiConfig.checkFollow(10002, l)).outcome());
        UserNamePlateBean card = call((XLoadListener<UserNamePlateBean> l) -> DataManager.userPlate("10002", 10002, l)).result;
        assertTrue(card.isFollow());
        assertEquals(1, card.fans);

        text(l -> ApiConfig.deleteFollows(10002, l));
        assertFalse(call((XLoadListener<UserNamePlateBean> l) -> DataManager.userPlate("10002", 10002, l)).result.isFollow());
        assertEquals("fail -1 不能关注自己", text(l -> ApiConfig.addFollows(10003, l)).outcome());
    }

    @Test
    public void aHostGoesLiveWithACoverAPushUrlAndAPlanTime() throws Exception {
        login("13800000003");
        assertFalse(call((XLoadListener<ReadyPushManBean> l) -> DataManager.readPush(l)).result.isHost());

        XxSp.loginOut();
        login("13800000002");
        ReadyPushManBean ready = call((XLoadListener<ReadyPushManBean> l) -> DataManager.readPush(l)).result;
        assertTrue(ready.isHost());
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3});
        String picUrl = JsonUtils.getString(text(l -> DataManager.readPushImg(cover, l)).result, "url");
        String key = JsonUtils.getString(text(l -> DataManager.hostStartLive(ready.getChannelName(), "夜游", picUrl, 1, l)).result, "url");
        String pushUrl = text(l -> DataManager.prideLix(key, l)).result;
        assertTrue(pushUrl, pushUrl.startsWith("rtmp://") && pushUrl.endsWith("/" + key));
        BackendState.Channel room = server.state().channel("10002");
        assertTrue(room.live);
        assertEquals("夜游", room.channelTopic);
        assertEquals(picUrl, room.channelImage);
        assertEquals("fail -1 推流密钥无效", text(l -> DataManager.prideLix("10001_x", l)).outcome());

        text(l -> DataManager.setHostStartTime("10002", "9:5", l));
        assertEquals("09:05", JsonUtils.getString(text(l -> DataManager.getPlanTime(l)).result, "planStartAt"));
    }

    private interface Request<T> {
        void send(XLoadListener<T> listener);
    }

    private static <T> Calls<T> call(Request<T> request) {
        Calls<T> calls = new Calls<>();
        request.send(calls);
        return calls.done();
    }

    private static Calls<String> text(Request<String> request) {
        return call(request);
    }
}
