/*
 * Lets the user pick a date in a dialog and reports the confirmed date as a LocalDate to an
 * OnDateChangedListener. The listener comes from the host context in onAttach, or from the parent
 * fragment in onCreate, which overrides it. The starting date comes from the arguments and falls
 * back to eighteen years before today. onCreateDialog only inflates the layout. The picker view is
 * looked up in onStart, once the dialog content exists, and is seeded with the date only when the
 * dialog is not being restored. That way a recreated dialog keeps the picker's own saved
 * selection.
 */
package au.com.quadanex.android.weather.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;

import org.joda.time.LocalDate;

public final class DatePickerDialogFragment extends AppCompatDialogFragment
        implements DialogInterface.OnClickListener {

    private static final String ARG_DATE = "date";

    private DatePicker datePicker;
    /**
     * True when onCreateDialog received saved state. It stops onStart from overwriting the
     * picker's restored selection.
     */
    private boolean restoring;
    private OnDateChangedListener listener;
    /**
     * Holds the starting date, then each date confirmed with the positive button.
     */
    private LocalDate date;

    public static DatePickerDialogFragment newInstance(LocalDate date) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, date);
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        if (context instanceof OnDateChangedListener) {
            listener = (OnDateChangedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Fragment fragment = getParentFragment();

        if (fragment instanceof OnDateChangedListener) {
            listener = (OnDateChangedListener) fragment;
        }

        Bundle args = getArguments();

        if (args != null) {
            //noinspection ConstantConditions
            date = (LocalDate) args.getSerializable(ARG_DATE);
        }

        if (date == null) {
            // This fallback applies when the arguments carry no date, for example after
            // newInstance(null).
            date = LocalDate.now().minusYears(18);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reset so that onStart looks the picker up again in the newly built dialog instead of
        // keeping a view from an earlier one.
        datePicker = null;
        restoring = savedInstanceState != null;

        return new AlertDialog.Builder(getActivity())
                .setView(R.layout.dialog_date_picker)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onStart() {

        super.onStart();

        if (datePicker == null) {
            //noinspection ConstantConditions
            datePicker = getDialog().findViewById(R.id.datePicker);
            if (!restoring) {
                // DatePicker months count from 0 while LocalDate months count from 1, so month 3
                // is passed as 2. The null listener means changes made in the picker are not
                // observed.
                datePicker.init(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth(), null);
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (listener instanceof Fragment) {
            listener = null;
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();

        listener = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if ((listener != null) && (which == DialogInterface.BUTTON_POSITIVE)) {
            // The reverse conversion: picker month 2 becomes LocalDate month 3. Only a positive
            // click with a listener present updates the stored date.
            date = new LocalDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            listener.onDateChanged(this, date);
        }
    }

    public interface OnDateChangedListener {

        void onDateChanged(DatePickerDialogFragment dialogFragment, LocalDate date);
    }
}
