/*
 * Shows the account and membership status screen and handles its buttons. syncState reads the
 * shared User and the saved login email, and from them picks which login, logout, restore and buy
 * controls are visible and which membership message appears. It runs on each start, and again
 * whenever a sticky SubscriptionsUpdated event arrives while the fragment is registered between
 * onStart and onStop. Buy, restore and login taps are passed to the host through OnEventListener.
 * Logout is handled here: it asks the API to delete the device, then on any response logs out
 * locally, refreshes the screen and registers the device again to get a new user id.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.event.SubscriptionsUpdated;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.preference.Preferences;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class AccountStatusFragment extends Fragment implements Callback<ApiResponse> {

    /**
     * Formats the subscription expiry as a two-digit day, two-digit month and four-digit year
     * joined by dashes. The zone is the device default read once when the class loads, so a later
     * change of default zone is not picked up.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd-MM-yyyy")
            .withZone(DateTimeZone.getDefault());


    /**
     * The host activity implements this; onAttach adopts it only when the context is an instance
     * of it.
     */
    public interface OnEventListener {
        void onBuyMembership();

        void onRestorePurchase();

        void onShowLogin();
    }

    /**
     * These view references are set by AccountStatusFragment_ViewBinding during ButterKnife.bind
     * and nulled by its unbind, so they are null outside the onCreateView to onDestroyView window.
     */
    TextView message1;
    ViewGroup message2Container;
    ViewGroup collapsingContainer;

    ViewGroup restoreContainer;
    Button logoutButton;
    TextView youAreLoggedInAsMessage;
    Button buyMembershipButton;

    TextView restoreButton;

    TextView loginButton;

    TextView subscriptionExpiry;

    /**
     * Returned by ButterKnife.bind; onDestroyView must unbind it exactly once, because a second
     * unbind throws.
     */
    private Unbinder unbinder;
    private OnEventListener listener;

    /**
     * The in-flight logout request, kept so onStop can cancel it; null when none is pending.
     */
    private Call<ApiResponse> currentCall;

    /**
     * Visibility is set in two passes. The first goes by login state, where logged in takes
     * precedence over silver membership, which takes precedence over neither. The second goes by
     * membership alone and can override the first. Example: a non-member who is not logged in sees
     * login, restore and buy, the red get-access message, and no expiry row.
     */
    private void syncState() {
        User user = User.get();
        Log.w("TAG", "User Men " + user.isSilverMember());

        if (user.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            restoreButton.setVisibility(View.GONE);
            if (!"".equals(Preferences.from(getContext()).getLoggedInEmail())) {
                youAreLoggedInAsMessage.setVisibility(View.VISIBLE);
                youAreLoggedInAsMessage.setText(getContext().getResources()
                        .getString(R.string.label_you_are_logged_in_as) + " "
                        + Preferences.from(getContext()).getLoggedInEmail());
            }
        } else if (user.isSilverMember()) {
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            restoreButton.setVisibility(View.GONE);
            youAreLoggedInAsMessage.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            restoreButton.setVisibility(View.VISIBLE);
            restoreContainer.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            youAreLoggedInAsMessage.setVisibility(View.GONE);
        }

        // This runs after the login branch, so membership alone decides the message, the buy
        // button and the expiry row.
        if (user.isSilverMember()) {
            message1.setText(R.string.msg_has_silver);
            message1.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            restoreButton.setVisibility(View.GONE);
            // With no known expiry time, the expiry row's visibility is left as it was.
            if (User.get().getSubscriptionExpiryTime() != null) {
                subscriptionExpiry.setText(User.get().getSubscriptionExpiryTime().toString(DATE_FORMATTER));
                message2Container.setVisibility(View.VISIBLE);
            }
            buyMembershipButton.setVisibility(View.GONE);
        } else {
            message1.setText(R.string.msg_get_access);
            message1.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            message2Container.setVisibility(View.GONE);
            buyMembershipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and buyMembership,
        // restorePurchase and login do nothing.
        if (context instanceof OnEventListener) {
            listener = (OnEventListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_status, container, false);
        // Binding must come first because it fills every view field and click listener that the
        // rest of the fragment reads.
        unbinder = ButterKnife.bind(this, rootView);
        TextView linksText = rootView.findViewById(R.id.text_with_url_links);
        // Without a LinkMovementMethod, links in this text would not respond to taps.
        linksText.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // syncState runs first so the screen is current even with no pending event; registering
        // then delivers any sticky SubscriptionsUpdated immediately.
        syncState();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        // Unregistering first means no event handler touches the views once stopped. A canceled
        // call still ends in onFailure, where isCanceled() suppresses the toast.
        EventBus.getDefault().unregister(this);
        super.onStop();

        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView, the bound view fields are null.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference stops a detached fragment from calling into an activity it
        // no longer belongs to.
        listener = null;
    }


    /**
     * The binding's debounced click listener calls this. Like restorePurchase and login, it only
     * forwards to the host when one is attached.
     */
    @SuppressWarnings("unused")
    void buyMembership() {
        if (listener != null) {
            listener.onBuyMembership();
        }
    }


    @SuppressWarnings("unused")
    void restorePurchase() {
        if (listener != null) {
            listener.onRestorePurchase();
        }
    }

    @SuppressWarnings("unused")
    void login() {
        if (listener != null) {
            listener.onShowLogin();
        }
    }

    /**
     * The button is disabled so the request cannot be sent twice. onFailure re-enables it, while
     * after a response syncState hides it.
     */
    @SuppressWarnings("unused")
    void logout() {
        logoutButton.setEnabled(false);
        currentCall = ApiClient.getInstance(getContext()).deleteDevice();
        currentCall.enqueue(this);
    }

    /**
     * Because the event is sticky, one posted while stopped is delivered on the next register in
     * onStart. Removing it stops it from being delivered again on later starts.
     */
    @Subscribe(sticky = true)
    @SuppressWarnings("unused")
    public void onSubscriptionsUpdated(SubscriptionsUpdated event) {
        EventBus.getDefault().removeStickyEvent(event);
        syncState();
    }

    /**
     * Any HTTP response, whatever its status or body, is treated as a finished logout: the local
     * user is logged out and the screen refreshed.
     */
    @Override
    public void onResponse(final Call<ApiResponse> call, Response<ApiResponse> response) {
        currentCall = null;
        User.get().logout(getContext());
        syncState();

        // register the device again to obtain a new user id
        new Thread() {
            @Override
            public void run() {
                ApiClient.getInstance(getContext()).registerDevice().enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        ApiResponse body = response.body();
                        if (body != null) {
                            User.get().setId(body.getUserId());
                        }
                        Timber.d("registerDevice response: %s", body);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Timber.e(t, "registerDevice error");
                    }
                });
            }
        }.start();
    }

    /**
     * The null check covers a callback that arrives after unbind has cleared the view fields. A
     * canceled call only re-enables the button; any other failure also shows a network message.
     */
    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        currentCall = null;
        if (logoutButton == null) {
            return;
        }
        logoutButton.setEnabled(true);
        if (call.isCanceled()) {
            return;
        }
        Toast.makeText(getContext(), R.string.msg_check_network, Toast.LENGTH_SHORT).show();
    }
}
