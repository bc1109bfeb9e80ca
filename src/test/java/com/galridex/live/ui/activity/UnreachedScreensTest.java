/*
 * Starts screens and dialogs directly, with hand-built intents or a bare host activity, and checks
 * that each works. It covers the prize roller, the go-live form that uploads a cover and opens the
 * host room, and the host room with a good and a bad push address. It also covers two dialogs and
 * an empty room fragment. Server-side effects are read back from the test backend's state, such as
 * the channel's topic, live flag and stored upload bytes.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.dialog.CommandDialog;
import com.galridex.live.dialog.CommonDialog;
import com.galridex.live.dialog.HostRoomFragment;
import com.galridex.live.dialog.ShareDialog;
import com.galridex.live.dialog.UglyLoadingDialog;
import com.galridex.live.pojo.ReadyPushManBean;
import com.galridex.live.ui.fragment.FragmentMasterEmpty;
import com.galridex.server.BackendState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens that no route reaches (the lucky roller, the old go-live form and host room, the unused
 * dialogs and the empty room page): each opens when started directly, as the system would start it.
 */
public class UnreachedScreensTest extends JobTestBase {

    @Test
    public void luckyRollerStopsOnTheChosenPrizeAndTellsIt() {
        Activity roller = start(ActivityA.class, new Intent());
        // Two taps on the index view are expected to set the chosen cell to 2, which the next
        // assertion checks.
        click(roller, R.id.tv_index);
        click(roller, R.id.tv_index);
        assertEquals("2", text(roller, R.id.tv_index));
        click(roller, R.id.iv_start_lucky);
        assertEquals("中奖：10个开心豆", lastToast());
        assertTrue(roller.findViewById(R.id.iv_start_lucky).isEnabled());
        // 第 3 格（下标 2）停在指针下：转过 10 圈加 8 格
        View pan = roller.findViewById(R.id.lrv_luckypan);
        // Eight cells make 288°, so each cell spans 36°. The ten full turns vanish in the modulo:
        // 10 × 360 + 288 = 3888, which leaves 288.
        assertEquals(288f, pan.getRotation() % 360, 0.01f);
        idle(5200);
        assertEquals(0f, pan.getRotation(), 0.01f);
    }

    @Test
    public void oldGoLiveFormUploadsCoverAndStartsLive() throws Exception {
        login("13800000002");
        ReadyPushManBean[] ready = new ReadyPushManBean[1];
        // Fetches the ready-to-push data the form needs as its HOST_PLAY_DATA extra. onFail is
        // empty, so a failed request shows up only as the wait timing out.
        DataManager.readPush(new XLoadListener<ReadyPushManBean>() {
            @Override
            public void onSucc(ReadyPushManBean bean) {
                ready[0] = bean;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitUntil("ready to push", () -> ready[0] != null);
        Activity form = start(ActivityHostPlay.class, new Intent().putExtra(ActivityHostPlay.HOST_PLAY_DATA, ready[0]));

        click(form, R.id.btn_master_play_pic_upload);
        // The upload button opens a dialog whose btn_update_pic button starts the photo screen
        // that follow then reaches.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_pic).performClick();
        Activity takePhoto = follow(form);
        byte[] png = pickFromGallery(takePhoto, Color.BLUE);
        waitUntil("cover uploaded", () -> ShadowDialog.getLatestDialog() instanceof UglyLoadingDialog && !ShadowDialog.getLatestDialog().isShowing());

        // Each call removes one queued intent, so the loop empties the queue. The peek below can
        // then see only the intent sent when the live starts.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // 相册的选图请求已经处理过了
        }
        type(form, R.id.et_master_play_name, "阿强今晚开播");
        click(form, R.id.btn_master_play_start);
        waitUntil("host room opened", () -> shadowOf(form).peekNextStartedActivity() != null);
        BackendState.Channel channel = server.state().channel("10002");
        assertTrue(channel.live);
        assertEquals("阿强今晚开播", channel.channelTopic);
        // The cover's file name is the last path segment of the channel image, e.g. ".../c.png"
        // gives "c.png". The backend stores the uploaded bytes under that key.
        String coverName = channel.channelImage.substring(channel.channelImage.lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(png, server.state().uploads.get(coverName).data));
        Intent room = shadowOf(form).getNextStartedActivity();
        // The room intent carries only the stream key under "url", not a full address.
        assertEquals(channel.streamKey, room.getStringExtra("url"));
        assertEquals("10002", room.getStringExtra("extra_channel"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void oldHostRoomPublishesAndEndsOnTheYaseaStandIn() {
        login("13800000001");
        Camera.CameraInfo camera = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, camera);
        ShadowCamera.addCameraInfo(1, camera);
        // The backend starts the live first so the channel has a stream key, and the room is then
        // given an rtmp URL on the loopback address ending in that key.
        String key = server.state().startLive(server.state().userById(10001), "10001", "", "", 1).streamKey;
        Intent intent = new Intent().putExtra("url", "rtmp://127.0.0.1/live/" + key).putExtra("extra_channel", "10001");
        ActivityHostRoom room = start(ActivityHostRoom.class, intent);
        assertEquals("直播中", text(room, R.id.tv_host_room_publish_state));
        assertTrue(room.getSupportFragmentManager().getFragments().get(0) instanceof HostRoomFragment);

        // 返回键 → 结束直播确认 → 停止推流 → 回到首页
        room.onBackPressed();
        Dialog end = ShadowDialog.getLatestDialog();
        end.findViewById(R.id.btn_confirm_end_live).performClick();
        waitUntil("publish stopped", () -> "直播已停止".equals(text(room, R.id.tv_host_room_publish_state)));
        end.findViewById(R.id.btn_return_home).performClick();
        idle(100);
        assertTrue(room.isFinishing());
    }

    @Test
    public void oldHostRoomWithBadAddressShowsTheErrorAndCloses() {
        login("13800000001");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Here "url" is a bare "10001_key" with no scheme or host, unlike the rtmp address above.
        // The room is expected to show the push error and an error dialog whose confirm button
        // finishes it.
        ActivityHostRoom room = start(ActivityHostRoom.class, new Intent().putExtra("url", "10001_key").putExtra("extra_channel", "10001"));
        idle(100);
        assertEquals("推流出错", text(room, R.id.tv_host_room_publish_state));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.findViewById(R.id.btn_confirm).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void unusedDialogsAndEmptyRoomPageOpen() {
        // A plain FragmentActivity hosts the fragment and both dialogs, so no app screen is
        // needed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMasterEmpty()).commitNow();
        assertNotNull(host.getSupportFragmentManager().getFragments().get(0).getView());

        CommandDialog command = new CommandDialog(host);
        CommonDialog[] confirmed = new CommonDialog[1];
        command.show();
        // The listener is set only after show(), and the confirm callback must still receive the
        // dialog itself, as the assertion checks.
        command.setCommandTitle("确定删除？").setConfirmText("删除").setCommandListener(new CommandDialog.OnCommandListener() {
            @Override
            public void onCancel(CommonDialog dialog) {
            }

            @Override
            public void onConfirm(CommonDialog dialog) {
                confirmed[0] = dialog;
            }
        });
        assertTrue(hasText(command.getWindow().getDecorView(), "确定删除？"));
        findText(command.getWindow().getDecorView(), "删除").performClick();
        assertEquals(command, confirmed[0]);
        idle(50);

        ShareDialog share = new ShareDialog(host);
        // show(true) makes the lottery row visible and show(false) hides it. Tapping a share
        // target closes the dialog and toasts that target's name.
        share.show(true);
        assertTrue(share.findViewById(R.id.ll_share_lottery).isShown());
        share.findViewById(R.id.rl_share_qq).performClick();
        idle(50);
        assertEquals("QQ", lastToast());
        assertFalse(share.isShowing());
        share.show(false);
        assertFalse(share.findViewById(R.id.ll_share_lottery).isShown());
    }
}
