/*
 * One test: a host logs in, opens main tab 2, finds the planned-time row showing 20:00 and opens
 * its picker. It sets the wheels to 21 and 5 and confirms, then checks that channel 10001 on the
 * server holds "21:05", that a success toast appears, and that both the row and the home card show
 * the new time. `collect` gathers the dialog's `NumberPicker`s in layout order; wheel 0 is the
 * hour, since it starts at the plan's 20.
 */
package com.galridex.live.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.ui.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 37: the host sets the planned start time in the user centre; it shows there and on her home card. */
public class HostStartTimeTest extends JobTestBase {

    @Test
    public void plannedTimePickedInUserCentreShowsOnRowAndChannelCard() {
        login("13800000001");
        ActivityMain main = (ActivityMain) openApp();
        click(main, R.id.rl_main_bottom_tabl2);
        RecyclerView rows = main.findViewById(R.id.rv_setting_item);
        // Each poll scrolls to the last item, because the planned-time row may lie below the
        // visible part of the list.
        waitUntil("planned time row", () -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return hasText(rows, "20:00");
        });
        clickRow(rows, "开播时间");

        waitUntil("time picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        assertEquals("starts at the current plan", 20, wheels.get(0).getValue());
        // Hour 21 and minute 5 are expected to be saved as "21:05", with the minute padded to two
        // digits.
        wheels.get(0).setValue(21);
        wheels.get(1).setValue(5);
        ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Checked on the server's channel, so the wait passes only once the app has sent the
        // change.
        waitUntil("saved", () -> "21:05".equals(server.state().channel("10001").planStartAt));
        waitUntil("success toast", () -> "修改成功".equals(lastToast()));
        waitUntil("row shows it", () -> hasText(rows, "21:05"));

        // The home card reads the time from the channel data, so it is the second place the new
        // "开播时间 21:05" must show.
        click(main, R.id.rl_main_bottom_tabl0);
        waitUntil("home card shows it", () -> hasText(main.getWindow().getDecorView(), "开播时间 21:05"));
    }

    /**
     * Depth-first walk that appends pickers in the order they appear in the layout. Views that are
     * neither a picker nor a group are ignored, and a picker's own children are not searched.
     */
    private static void collect(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
