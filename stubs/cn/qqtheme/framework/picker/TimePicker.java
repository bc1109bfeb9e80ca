// Stand-in for AndroidPicker's time picker (cn.qqtheme.framework.picker.TimePicker), not served by
// any registry: a dialog with an hour wheel and a minute wheel (24-hour, mode 0, the one the app
// uses) inside the set range; "确定" reports the picked time as two-digit strings ("08", "05").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class TimePicker {

    public interface OnTimePickListener {

        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private boolean topLineVisible = true;
    private String hourLabel = "";
    private String minuteLabel = "";
    private int selectedHour = 0;
    private int selectedMinute = 0;
    private OnTimePickListener onTimePickListener;

    /**
     * The mode is not stored, so the wheels always cover 24 hours; in AndroidPicker the mode
     * chooses between a 24-hour and a 12-hour display.
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRangeStart(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    public void setRangeEnd(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View topLine = new View(activity);
        topLine.setBackgroundColor(0xFFDDDDDD);
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        content.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker hourPicker = new NumberPicker(activity);
        final NumberPicker minutePicker = new NumberPicker(activity);
        hourPicker.setMinValue(startHour);
        hourPicker.setMaxValue(endHour);
        hourPicker.setValue(selectedHour);
        setMinuteRange(minutePicker, hourPicker.getValue());
        minutePicker.setValue(selectedMinute);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setMinuteRange(minutePicker, newVal);
            }
        });
        wheels.addView(hourPicker);
        wheels.addView(label(hourLabel));
        wheels.addView(minutePicker);
        wheels.addView(label(minuteLabel));
        content.addView(wheels);

        new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onTimePickListener != null) {
                            onTimePickListener.onTimePicked(fillZero(hourPicker.getValue()), fillZero(minutePicker.getValue()));
                        }
                    }
                })
                .show();
    }

    /**
     * Minutes of the given hour that lie in the range (the first and last hour may be cut).
     */
    private void setMinuteRange(NumberPicker minutePicker, int hour) {
        minutePicker.setMinValue(hour == startHour ? startMinute : 0);
        minutePicker.setMaxValue(hour == endHour ? endMinute : 59);
    }

    private TextView label(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        return label;
    }

    private static String fillZero(int number) {
        return String.format(Locale.US, "%02d", number);
    }
}
