/* Stand-in for CardDatePickerDialog (com.loper7.date_time_picker), written from this app's callers: a
 * builder-made picker shown with the platform DatePickerDialog when the display types include year (0),
 * month (1) or day (2), then TimePickerDialog when they include hour (3) or minute (4); the chosen time
 * (seconds cleared) goes to the choose callback in milliseconds, cancelling calls the cancel callback.
 * Background model, "back to now", date labels, focus info and wheel wrapping have no platform
 * counterpart and are only kept.
 */
package com.loper7.date_time_picker.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class CardDatePickerDialog {
    public static final int STACK = 2;

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MIN = 4;

    private final Builder builder;
    private final Calendar calendar = Calendar.getInstance();

    private CardDatePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void show() {
        calendar.setTimeInMillis(builder.defaultTime > 0 ? builder.defaultTime : System.currentTimeMillis());
        List<Integer> types = builder.displayTypes;
        boolean all = types == null || types.isEmpty();
        // If the types ask for only some of year, month and day, this stub still opens the whole
        // platform date picker, so all three are chosen. The library shows only the requested
        // wheels. In the same way, asking for hour alone still lets the minute be picked. For
        // example, the types [YEAR, MONTH] open the full date picker and then no time picker, and
        // the time of day comes from the default time.
        boolean pickDate = all || types.contains(YEAR) || types.contains(MONTH) || types.contains(DAY);
        boolean pickTime = all || types.contains(HOUR) || types.contains(MIN);
        if (pickDate) {
            showDate(pickTime);
        } else {
            showTime();
        }
    }

    private void showDate(boolean thenTime) {
        DatePickerDialog dialog = new DatePickerDialog(builder.context, (view, year, month, day) -> {
            calendar.set(year, month, day);
            if (thenTime) {
                showTime();
            } else {
                choose();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.chooseText, dialog);
        prepare(dialog);
    }

    private void showTime() {
        TimePickerDialog dialog = new TimePickerDialog(builder.context, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            choose();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.chooseText, dialog);
        prepare(dialog);
    }

    private void prepare(AlertDialog dialog) {
        if (builder.title != null) dialog.setTitle(builder.title);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, (d, which) -> cancel());
        dialog.setOnCancelListener(d -> cancel());
        dialog.show();
    }

    private void choose() {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (builder.onChoose != null) builder.onChoose.invoke(calendar.getTimeInMillis());
    }

    private void cancel() {
        if (builder.onCancel != null) builder.onCancel.invoke();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private List<Integer> displayTypes;
        private int backGroundModel;
        private boolean backNow;
        private boolean wrapSelectorWheel;
        private long defaultTime;
        private boolean dateLabel;
        private boolean focusDateInfo;
        private String chooseText = "OK";
        private Function1<Long, Unit> onChoose;
        private String cancelText = "Cancel";
        private Function0<Unit> onCancel;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDisplayType(List<Integer> types) {
            this.displayTypes = types;
            return this;
        }

        public Builder setBackGroundModel(int model) {
            this.backGroundModel = model;
            return this;
        }

        public Builder showBackNow(boolean show) {
            this.backNow = show;
            return this;
        }

        public Builder setWrapSelectorWheel(boolean wrap) {
            this.wrapSelectorWheel = wrap;
            return this;
        }

        public Builder setDefaultTime(long millisecond) {
            this.defaultTime = millisecond;
            return this;
        }

        public Builder showDateLabel(boolean show) {
            this.dateLabel = show;
            return this;
        }

        public Builder showFocusDateInfo(boolean show) {
            this.focusDateInfo = show;
            return this;
        }

        public Builder setOnChoose(String text, Function1<Long, Unit> listener) {
            this.chooseText = text;
            this.onChoose = listener;
            return this;
        }

        public Builder setOnCancel(String text, Function0<Unit> listener) {
            this.cancelText = text;
            this.onCancel = listener;
            return this;
        }

        public CardDatePickerDialog build() {
            return new CardDatePickerDialog(this);
        }
    }
}
