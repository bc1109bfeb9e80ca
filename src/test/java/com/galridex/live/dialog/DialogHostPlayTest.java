/*
 * Drives a host's go-live dialog end to end: openGoLive taps main tab 1 and polls the fragment
 * manager for the fragment tagged DialogHostPlay until its Dialog exists, and the test then works
 * inside that dialog. The test checks the prefilled topic against the server's channel state and
 * uploads a gallery cover. It then taps start and checks that the refusal leaves the channel's
 * stream key and topic unchanged. Finally it closes and reopens the dialog and recreates the
 * activity. Server state is read directly, so the assertions compare against the same objects the
 * backend changes.
 */
package com.galridex.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.ui.activity.ActivityTakePhoto;
import com.galridex.server.BackendState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 27: a host's go-live dialog (main tab 1); the streaming licence check refuses, so no live starts. */
public class DialogHostPlayTest extends JobTestBase {

    /** Logs the host in, opens the app and taps Go live; returns the dialog once it shows. */
    public static Dialog openGoLive(Activity main) {
        click(main, R.id.rl_main_bottom_tabl1);
        // Both checks are needed because the fragment can be found by its tag before its Dialog
        // has been created, so getDialog may still be null.
        waitUntil("go-live dialog", () -> goLive(main) != null && goLive(main).getDialog() != null);
        return goLive(main).getDialog();
    }

    private static DialogFragment goLive(Activity main) {
        // Returns null when no fragment carries the tag; the close and rotate checks rely on that.
        return (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("DialogHostPlay");
    }

    @Test
    public void hostSetsCoverAndTopicButTheLicenceCheckRefusesTheStart() {
        login("13800000001");
        Activity main = openApp();
        Dialog dialog = openGoLive(main);
        BackendState.Channel channel = server.state().channel("10001");
        assertEquals(channel.channelTopic, ((TextView) dialog.findViewById(R.id.et_master_play_name)).getText().toString());
        // The licence refusal already shows when the dialog opens, before start is tapped.
        assertEquals("直播鉴权失败，请稍后重试", lastToast());

        // 封面：从相册选一张，上传到服务器
        tap(dialog.findViewById(R.id.btn_master_play_pic_upload));
        // The picker is a separate dialog, so the option is searched in the latest shown dialog's
        // window, not in the go-live dialog.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        Activity takePhoto = follow(main);
        assertTrue(takePhoto instanceof ActivityTakePhoto);
        byte[] png = pickFromGallery(takePhoto, Color.BLUE);
        // Upload names are known only by their prefix (cover_ plus the channel id), so the test
        // polls for any key with it and then reads the first match to compare its bytes with the
        // picked image.
        waitUntil("cover uploaded", () -> server.state().uploads.keySet().stream().anyMatch(n -> n.startsWith("cover_10001_")));
        String cover = server.state().uploads.keySet().stream().filter(n -> n.startsWith("cover_10001_")).findFirst().get();
        assertTrue(Arrays.equals(png, server.state().uploads.get(cover).data));

        tap(dialog.findViewById(R.id.iv_select_share_qq));
        assertEquals("暂未开通", lastToast());
        ((TextView) dialog.findViewById(R.id.et_master_play_name)).setText("今晚唱歌");
        // Captured before start so that an unchanged key afterwards shows that no live was
        // started.
        String streamKey = channel.streamKey;
        tap(dialog.findViewById(R.id.btn_master_play_start));
        idle(500);
        assertEquals("直播鉴权失败，请稍后重试", lastToast());
        assertEquals("no live started", streamKey, channel.streamKey);
        // The typed topic never reaches the backend: the channel keeps its original topic when
        // start is refused.
        assertEquals("欢迎来到小美的直播间", channel.channelTopic);

        // 关掉再开：同一个对话框重新显示，再次检查许可
        DialogFragment closed = goLive(main);
        tap(dialog.findViewById(R.id.iv_close_master_play));
        assertTrue("closed", goLive(main) == null);
        assertFalse("no events after closing", EventBus.getDefault().isRegistered(closed));
        // Clears the recorded toasts so that the later wait sees a new refusal, not the one from
        // before closing.
        ShadowToast.reset();
        Dialog again = openGoLive(main);
        assertTrue(again.isShowing());
        waitUntil("refused again", () -> "直播鉴权失败，请稍后重试".equals(lastToast()));

        // 对话框开着时转屏：系统重建的对话框没有主播数据，不再显示；再点一次照常打开
        Activity rotated = recreate(main);
        idle(500);
        assertTrue("not rebuilt", goLive(rotated) == null);
        assertTrue(openGoLive(rotated).isShowing());
    }
}
