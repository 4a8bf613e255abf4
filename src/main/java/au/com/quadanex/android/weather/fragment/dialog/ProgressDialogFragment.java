/*
 * Shows a dialog built from the progress layout and, when one was supplied, sets a message text
 * taken from the fragment arguments. The text is applied in onStart, because the dialog's views
 * can only be looked up once the dialog has been created and shown. show is overridden to add the
 * fragment in a plain transaction, and exceptions from that transaction are printed instead of
 * thrown.
 */
package au.com.quadanex.android.weather.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.quadanex.android.weather.R;

public final class ProgressDialogFragment extends AppCompatDialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static ProgressDialogFragment newInstance(String message) {

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity()).setView(R.layout.dialog_progress).create();
    }

    @Override
    public void onStart() {

        super.onStart();

        Bundle args = getArguments();
        // With no arguments, or a null message, the layout's own text stays unchanged.
        String message = (args != null) ? args.getString(ARG_MESSAGE) : null;

        if (message != null) {
            //noinspection ConstantConditions
            TextView progressText = getDialog().findViewById(R.id.progress_text);
            progressText.setText(message);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Any exception from beginning, adding or committing is caught and printed, so the caller
        // continues with no dialog added. commit only schedules the add.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
