/*
 * Lets the user edit and save a wake-up alarm. onStart loads the stored Alarm into the switches,
 * time picker and the days bitmask. Any edit through a listener re-enables the save button. The
 * day button opens a popup whose SpinnerViewHolder turns checked rows into a bitmask, which
 * onDismiss copies back into days. save writes a new Alarm to preferences, schedules it through
 * AlarmUtils and shows a toast.
 */
package au.com.quadanex.android.weather.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Alarm;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AlarmUtils;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.TimePickerCompat;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import static au.com.quadanex.android.weather.preference.Alarm.EVERY_DAY;
import static au.com.quadanex.android.weather.preference.Alarm.FRIDAY;
import static au.com.quadanex.android.weather.preference.Alarm.MONDAY;
import static au.com.quadanex.android.weather.preference.Alarm.SATURDAY;
import static au.com.quadanex.android.weather.preference.Alarm.SUNDAY;
import static au.com.quadanex.android.weather.preference.Alarm.THURSDAY;
import static au.com.quadanex.android.weather.preference.Alarm.TUESDAY;
import static au.com.quadanex.android.weather.preference.Alarm.WEDNESDAY;
import static au.com.quadanex.android.weather.preference.Alarm.WEEKDAYS;
import static au.com.quadanex.android.weather.preference.Alarm.WEEKENDS;
import static au.com.quadanex.android.weather.preference.Alarm.isDayEnabled;

public final class AlarmActivity extends BaseActivity implements PopupWindow.OnDismissListener, TimePicker.OnTimeChangedListener {

    Toolbar toolbar;
    SwitchCompat alarmSwitch;
    TimePicker timePicker;
    TextView repeatLabel;
    Button dayPicker;
    int redColor;
    TextView vibrateLabel;
    SwitchCompat vibrateSwitch;
    Button saveButton;

    private Preferences preferences;
    /**
     * Holds the repeat days as a bitmask made of the Alarm day constants, where 0 means no repeat;
     * it is the value that save stores.
     */
    private int days;
    /**
     * Holds the holder of the popup that is currently open, or the last one opened. It is created
     * in showDayPicker, so onDismiss reads the checkboxes of that same popup.
     */
    private SpinnerViewHolder spinnerViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        preferences = Preferences.from(this);

        // Binding must follow setContentView so the views exist, and it must precede
        // setSupportActionBar so that toolbar is no longer null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        timePicker.setOnTimeChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Alarm alarm = preferences.getAlarm();
        alarmSwitch.setChecked(alarm.isEnabled());
        // Calling toggleAlarm directly enables or disables the dependent controls to match the
        // loaded state, even when setChecked did not fire the change listener.
        toggleAlarm(alarmSwitch);

        int hour = alarm.getHour();
        // A stored hour or minute of -1 leaves the picker's current value in place.
        if (hour != -1) {
            TimePickerCompat.setHour(timePicker, hour);
        }

        int minute = alarm.getMinute();
        if (minute != -1) {
            TimePickerCompat.setMinute(timePicker, minute);
        }

        days = alarm.getDays();
        updateDayPicker();

        vibrateSwitch.setChecked(alarm.isVibrateEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.WakeUp);
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Wake up Settings", getClass().getName());
        AnalyticsHelper.getInstance().trackScreenView("Wake up Settings", AnalyticsHelper.getInstance().setLocation(null));
    }

    /**
     * Picks a label for the day button. The whole mask is first compared exactly with the named
     * presets. Otherwise short day names are joined, for example MONDAY|WEDNESDAY becomes "Mon
     * Wed"; the trailing space is dropped by trim.
     */
    private void updateDayPicker() {
        String daysString;
        if (days == WEEKDAYS) {
            daysString = "Weekdays";
        } else if (days == WEEKENDS) {
            daysString = "Weekends";
        } else if (days == EVERY_DAY) {
            daysString = "Every day";
        } else if (days == 0) {
            daysString = "Never";
        } else {
            // This order fixes the order of names in the label, from Sunday to Saturday.
            int[] campaignDays = {SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};
            StringBuilder builder = new StringBuilder();
            for (int campaignDay : campaignDays) {
                if (isDayEnabled(days, campaignDay)) {
                    if (campaignDay == SUNDAY) {
                        builder.append("Sun");
                    } else if (campaignDay == MONDAY) {
                        builder.append("Mon");
                    } else if (campaignDay == TUESDAY) {
                        builder.append("Tue");
                    } else if (campaignDay == WEDNESDAY) {
                        builder.append("Wed");
                    } else if (campaignDay == THURSDAY) {
                        builder.append("Thu");
                    } else if (campaignDay == FRIDAY) {
                        builder.append("Fri");
                    } else if (campaignDay == SATURDAY) {
                        builder.append("Sat");
                    }
                    builder.append(' ');
                }
            }
            daysString = builder.toString().trim();
        }
        dayPicker.setText(daysString);
    }

    /**
     * Enables or disables every alarm detail control to follow the switch. The save button is
     * enabled whatever the state, because switching the alarm off is also a change worth saving.
     */
    void toggleAlarm(SwitchCompat alarmSwitch) {
        boolean enabled = alarmSwitch.isChecked();
        timePicker.setEnabled(enabled);
        repeatLabel.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        vibrateLabel.setEnabled(enabled);
        vibrateSwitch.setEnabled(enabled);

        saveButton.setEnabled(true);
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        saveButton.setEnabled(true);
    }

    void toggleVibrate() {
        saveButton.setEnabled(true);
    }

    /**
     * Inflates the day list and seeds its checkboxes from the current days. The popup is not modal
     * and closes on an outside touch, and onDismiss then reads the result.
     */
    void showDayPicker() {
        View spinnerLayout = getLayoutInflater().inflate(R.layout.view_day_spinner, (ViewGroup) findViewById(android.R.id.content), false);
        spinnerViewHolder = new SpinnerViewHolder(spinnerLayout, days);

        PopupWindow popupWindow = new PopupWindow(this, null, R.attr.listPopupWindowStyle);
        popupWindow.setContentView(spinnerLayout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);

        int[] loc = new int[2];
        dayPicker.getLocationInWindow(loc);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The y offset is measured up from the bottom of the display because of BOTTOM gravity.
        // With a display height of 1920, a button top of 1500 and a button height of 100, y = 1920
        // - 1500 + 100 = 520. The popup's bottom edge then sits at 1400, which is 100 px above the
        // button's top.
        int y = size.y - loc[1] + dayPicker.getHeight();
        popupWindow.showAtLocation(dayPicker, Gravity.BOTTOM | Gravity.RIGHT, 0, y);
    }

    void save() {
        // Save is disabled at once, so a second tap does nothing until another edit enables it
        // again.
        saveButton.setEnabled(false);
        Alarm alarm = new Alarm(alarmSwitch.isChecked(),
                TimePickerCompat.getHour(timePicker),
                TimePickerCompat.getMinute(timePicker),
                days, vibrateSwitch.isChecked());
        preferences.edit().setAlarm(alarm).apply();
        if (alarmSwitch.isChecked()) {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.WakeUpAlarmSelected);
        }

        // A non-zero schedule result is used as the alarm time for a countdown toast; a result of
        // 0 shows only the plain saved message.
        long alarmTime = AlarmUtils.schedule(this, alarm);
        if (alarmTime != 0) {
            Toast.makeText(this, AlarmUtils.getCountdownString(alarmTime), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.msg_alarm_settings_saved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss() {
        // Only a change to the mask updates the label and enables save, so opening and closing the
        // popup without edits leaves save as it was.
        int daysSpinner = spinnerViewHolder.getDays();
        if (days != daysSpinner) {
            days = daysSpinner;
            updateDayPicker();
            saveButton.setEnabled(true);
        }
    }


    /**
     * Holds the seven checkable day rows of the popup and converts between their checked states
     * and the days bitmask.
     */
    static final class SpinnerViewHolder {
        private static final int[] DAY_MASKS = {SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};
        private static final String[] DAY_LABELS = {"Every Sunday", "Every Monday", "Every Tuesday", "Every Wednesday",
                "Every Thursday", "Every Friday", "Every Saturday"};

        List<CheckedTextView> textViews;

        /**
         * The constructor labels row i with DAY_LABELS[i] and tags it with DAY_MASKS[i]. It checks
         * the row when that bit is set in days, so the rows start out matching the saved
         * selection.
         */
        public SpinnerViewHolder(View view, int days) {
            ButterKnife.bind(this, view);
            for (int i = 0; i < DAY_LABELS.length; i++) {
                CheckedTextView checkedTextView = textViews.get(i);
                checkedTextView.setText(DAY_LABELS[i]);
                checkedTextView.setClickable(true);
                int day = DAY_MASKS[i];
                checkedTextView.setTag(day);
                if (isDayEnabled(days, DAY_MASKS[i])) {
                    toggleCheck(checkedTextView);
                }
            }
        }

        void toggleCheck(CheckedTextView checkedTextView) {
            checkedTextView.toggle();
        }

        /**
         * The result is built by OR-ing the Integer tags of all checked rows. For example, checked
         * Monday and Friday rows give MONDAY|FRIDAY, and no checked rows give 0.
         */
        public int getDays() {
            int daySelected = 0;
            for (CheckedTextView checkedTextView : textViews) {
                if (checkedTextView.isChecked()) {
                    daySelected = daySelected | (Integer) checkedTextView.getTag();
                }
            }
            return daySelected;
        }
    }
}
