/*
 * Shows a message dialog with a positive and a negative button. The string resources for the
 * message and buttons are kept in the fragment arguments, so the dialog can be rebuilt after the
 * fragment is recreated. Clicks are passed on to a DialogInterface.OnClickListener. The host
 * context supplies it in onAttach, and a parent fragment that implements the interface replaces it
 * in onCreate, because that assignment comes later. The listener is dropped in onDestroy when it
 * is a fragment, and in every case in onDetach. Cancelling the dialog reaches it as a
 * negative-button click.
 */
package au.com.quadanex.android.weather.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

public final class AlertDialogFragment extends AppCompatDialogFragment
        implements DialogInterface.OnClickListener {

    private static final String ARG_NEGATIVE_RES = "NEGATIVE_RES";
    private static final String ARG_POSITIVE_RES = "POSITIVE_RES";
    private static final String ARG_MESSAGE_RES = "MESSAGE_RES";

    private int messageResId;
    private int positiveResId;
    private int negativeResId;
    private DialogInterface.OnClickListener onClickListener;

    /**
     * The positive button defaults to the platform "OK" string, and through the two-argument
     * overload the negative button defaults to "Cancel".
     */
    public static AlertDialogFragment newInstance(@StringRes int messageResId) {

        return newInstance(messageResId, android.R.string.ok);
    }

    public static AlertDialogFragment newInstance(@StringRes int messageResId, @StringRes int positiveResId) {

        return newInstance(messageResId, positiveResId, android.R.string.cancel);
    }

    /**
     * The resource ids go into arguments rather than fields, so a fragment recreated by the system
     * reads them back in onCreate.
     */
    public static AlertDialogFragment newInstance(@StringRes int messageResId, @StringRes int positiveResId, @StringRes int negativeResId) {

        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_RES, messageResId);
        args.putInt(ARG_POSITIVE_RES, positiveResId);
        args.putInt(ARG_NEGATIVE_RES, negativeResId);
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(args);

        return alertDialogFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        // Only a host that implements the interface becomes the listener. Otherwise clicks go
        // nowhere unless a parent fragment provides one.
        if (context instanceof DialogInterface.OnClickListener) {
            onClickListener = (DialogInterface.OnClickListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Fragment fragment = getParentFragment();

        if (fragment instanceof DialogInterface.OnClickListener) {
            onClickListener = (DialogInterface.OnClickListener) fragment;
        }

        Bundle args = getArguments();

        if (args != null) {
            // A missing key reads as 0, and that value is what the dialog builder receives as the
            // resource id.
            messageResId = args.getInt(ARG_MESSAGE_RES, 0);
            positiveResId = args.getInt(ARG_POSITIVE_RES, 0);
            negativeResId = args.getInt(ARG_NEGATIVE_RES, 0);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Both buttons report to this fragment's onClick, which relays the original which value to
        // the listener.
        return new AlertDialog.Builder(getActivity())
                .setMessage(messageResId)
                .setPositiveButton(positiveResId, this)
                .setNegativeButton(negativeResId, this)
                .create();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // A listener taken from the parent Fragment is released here.
        if (onClickListener instanceof Fragment) {
            onClickListener = null;
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // Clearing here covers a listener taken from the host context, which onDestroy leaves in
        // place.
        onClickListener = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // With no listener the click is ignored.
        if (onClickListener != null) {
            onClickListener.onClick(dialog, which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Cancelling is reported as DialogInterface.BUTTON_NEGATIVE
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
