package au.com.quadanex.android.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.billing.BillingProcessor;
import au.com.quadanex.android.weather.billing.PurchaseInfo;
import au.com.quadanex.android.weather.billing.PurchaseState;
import au.com.quadanex.android.weather.fragment.account.AccountStatusFragment;
import au.com.quadanex.android.weather.fragment.account.CreateAccountFragment;
import au.com.quadanex.android.weather.fragment.account.ForgotPasswordFragment;
import au.com.quadanex.android.weather.fragment.account.LoginFragment;
import au.com.quadanex.android.weather.fragment.dialog.ProgressDialogFragment;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.network.SubscriptionRequest;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Activity in which to display upgrade or account settings
 */
public final class AccountActivity extends BaseActivity implements AccountStatusFragment.OnEventListener, LoginFragment.OnEventListener,
        ForgotPasswordFragment.OnEventListener, CreateAccountFragment.OnEventListener, BillingProcessor.IBillingHandler, Callback<ApiResponse> {
  /**
   * Whether the account activity was launched from restore purchase or not
   */
  public static final String FROM_RESTORE = "from_restore";

  /**
   * Google play Product ID
   */
  private static final String PRODUCT_ID = "silverapp";

  /**
   * Progress dialog fragment tag
   */
  private static final String PROGRESS_DIALOG_TAG = "progress_dialog";

  /**
   * In-app billing processor
   */
  private BillingProcessor billingProcessor;

  /**
   * Flag indicating if in-app billing is initialized or not
   */
  private boolean billingInitialized;

  /**
   * Flag indicating whether to add subscription to the server once the activity is resumed.
   *
   * <p>This is set in {@link #addSubscription()} and {@link #onProductRestored(String, PurchaseInfo)}, and the
   * actual subscription request is done in {@link #onPostResume()}.</p>
   */
  private boolean pendingAddSubscription;

  /**
   * Flag indicating whether the activity is resumed or not
   */
  private boolean resumed;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // On recreation the fragment manager restores the fragment it already holds, so adding one
    // here again would stack a second copy.
    if (savedInstanceState == null) {
      // Initial fragment to show
      getSupportFragmentManager().beginTransaction().add(R.id.container, new AccountStatusFragment()).commit();
    }

    // Billing events come back to this activity through IBillingHandler; purchase and restore wait
    // for onBillingInitialized() to set billingInitialized.
    billingProcessor = new BillingProcessor(this, null, this);
    resumed = false;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The device delete runs until one server response marks it done; a network failure leaves the
    // mark unset, so the next start tries again.
    if (!Preferences.from(this).isDeviceDeletedInitially()) {
      showProgressDialog(R.string.msg_registering_device);
      deleteDeviceInitially();
    } else {
      checkRegistration();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.Subscription);

    resumed = true;

    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    firebaseAnalytics.setCurrentScreen(this, "Upgrade page", this.getClass().getName());

    // Tag the time spend on settings page
    AnalyticsHelper.getInstance().trackScreenView("Upgrade page",
            AnalyticsHelper.getInstance().setLocation(null));

    if (!BillingProcessor.isIabServiceAvailable(this)) {
      Toast.makeText(this, R.string.error_iab_unavailable, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Dispatch delayed subscription request
    if (pendingAddSubscription) {
      // Deferred here because addSubscription() shows a dialog fragment, and showing one after
      // state is saved throws. resumed is already true at this point, so the call below sends the
      // request instead of deferring again.
      pendingAddSubscription = false;
      addSubscription();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  protected void onDestroy() {
    if (billingProcessor != null) {
      // Releases the billing service binding opened in onCreate().
      billingProcessor.release();
      billingProcessor = null;
    }
    super.onDestroy();
  }

  /**
   * Show the given fragment using a backstack change animation
   *
   * @param fragment the fragment to show
   */
  private void showContentFragment(Fragment fragment) {
    // Added to the back stack so the cancel and finish callbacks can return to the previous
    // fragment with popBackStack().
    setCustomFragmentAnimations(getSupportFragmentManager().beginTransaction()).
            replace(R.id.container, fragment).addToBackStack(null).commit();
  }

  @Override
  public void onBuyMembership() {
    // Launch purchase
    if (billingInitialized) {
      PurchaseInfo purchaseInfo = billingProcessor.getSubscriptionPurchaseInfo(PRODUCT_ID);
      // A purchase that was made but never reached the server is sent again instead of starting a
      // new purchase flow.
      if (Preferences.from(this).hasPendingServiceRequest() && purchaseInfo != null) {
        // This is a restore purchase, thus, do not prompt sign-in as user may already logged-in
        onProductPurchased(PRODUCT_ID, purchaseInfo);
      } else {
        billingProcessor.subscribe(this, PRODUCT_ID);
      }
    } else {
      // Billing service is not ready yet, please wait
      Toast.makeText(this, R.string.msg_billing_service_initializing, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onShowLogin() {
    LoginFragment loginFragment = new LoginFragment();
    Bundle arguments = new Bundle();
    // Opened from the status page, not from restore; only onLoginClicked() can pass true.
    arguments.putBoolean(FROM_RESTORE, false);
    loginFragment.setArguments(arguments);
    showContentFragment(loginFragment);
  }

  @Override
  public void onShowForgotPassword() {
    showContentFragment(new ForgotPasswordFragment());
  }

  @Override
  public void onLoginFinished() {
    // Reuse sign-up callback
    onSignUpFinished();
  }

  @Override
  public void onLoginClicked(boolean fromRestore) {
    LoginFragment loginFragment = new LoginFragment();
    Bundle arguments = new Bundle();
    arguments.putBoolean(FROM_RESTORE, fromRestore);
    loginFragment.setArguments(arguments);
    showContentFragment(loginFragment);
  }

  @Override
  public void onLoginCancelled() {
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onForgotPasswordFinished() {
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onForgotPasswordCancelled() {
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onSignUpFinished() {
    // Restarts this activity, so a fresh instance shows the status fragment and repeats the
    // registration and subscription checks in onStart().
    finish();

    try {
      startActivity(new Intent(this, AccountActivity.class));

      // A purchase saved while signed out is sent now that the user has an account.
      if (Preferences.from(this).hasPendingServiceRequest()) {
        addSubscription();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Add subscription to the user's account on the server, should fire after user gone through IAB purchase flow
   */
  private void addSubscription() {
    // A paused activity does not send the request; onPostResume() sends it once fragment
    // transactions are allowed again.
    if (!resumed) {
      pendingAddSubscription = true;
      return;
    }

    try {
      showProgressDialog(R.string.msg_updating_subscription);

      billingProcessor.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
        @Override
        public void onPurchasesSuccess() {

        }

        @Override
        public void onPurchasesError() {

        }
      });
      PurchaseInfo purchaseInfo = billingProcessor.getSubscriptionPurchaseInfo(PRODUCT_ID);

      SubscriptionRequest request = new SubscriptionRequest(purchaseInfo.responseData, purchaseInfo.signature);
      // The result comes back to this activity's onResponse() or onFailure().
      ApiClient.getInstance(this).addSubscription(request).enqueue(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onProductPurchased(String productId, PurchaseInfo details) {
    Timber.d("onProductPurchased: %s, sig: %s", details.responseData, details.signature);

    if (PRODUCT_ID.equals(productId)) {

      // We'll try to send the response data to the server, this can only happen after user signs in
      Preferences.from(this).edit().setPendingServiceRequest(true).apply();

      // True only when the purchase state is PurchasedSuccessfully.
      Boolean googlePlaySubscription = details != null && details.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully;
      Preferences.from(this).edit().setGooglePlaySubscription(googlePlaySubscription).apply();

      if (User.get().isLoggedIn()) {
        // User has already signed-in, try add subscription to server
        addSubscription();
      } else {
        // Otherwise try sign-in
        finish();

        try {
          // The restarted activity opens on the status fragment, where the user can sign in.
          // onLoginFinished() leads to onSignUpFinished(), which sends the saved pending request.
          startActivity(new Intent(this, AccountActivity.class));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Called from onRestorePurchase() with the purchase already held by the billing processor.
   * Unlike onProductPurchased(), this also sets pendingAddSubscription.
   */
  public void onProductRestored(String productId, PurchaseInfo details) {
    Timber.d("onProductPurchased: %s, sig: %s", details.responseData, details.signature);

    if (PRODUCT_ID.equals(productId)) {
      // Instruct onPostResume() to send the pending service request
      pendingAddSubscription = true;

      // We'll try to send the response data to the server, this can only happen after user signs in
      Preferences.from(this).edit().setPendingServiceRequest(true).apply();

      Boolean googlePlaySubscription = details != null && details.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully;
      Preferences.from(this).edit().setGooglePlaySubscription(googlePlaySubscription).apply();

      if (User.get().isLoggedIn()) {
        // User has already signed-in, try add subscription to server
        addSubscription();
      } else {
        // Otherwise try sign-in
        finish();

        try {
          startActivity(new Intent(this, AccountActivity.class));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onPurchaseHistoryRestored() {
    Timber.d("onPurchaseHistoryRestored");
  }

  @Override
  public void onBillingError(int errorCode, Throwable error) {
    Timber.e(error, "onBillingError: %d", errorCode);
  }

  @Override
  public void onBillingInitialized() {
    Timber.d("onBillingInitialized");
    // Until this is set, buy and restore only show a "please wait" toast.
    billingInitialized = true;
  }

  /**
   * Show progress dialog.
   *
   * @param resId progress message string resource ID
   */
  private void showProgressDialog(@StringRes int resId) {
    FragmentManager fm = getSupportFragmentManager();
    Fragment prev = fm.findFragmentByTag(PROGRESS_DIALOG_TAG);

    // Check, we don't want to show duplicates
    if (prev == null) {
      // The device delete and the registration step can both ask for this dialog in one start; the
      // tag lookup keeps the second call from stacking another.
      ProgressDialogFragment.newInstance(getString(resId)).show(fm, PROGRESS_DIALOG_TAG);
    }
  }

  /**
   * Dismiss progress dialog if active.
   */
  private void dismissProgressDialog() {
    final ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
    if (progressDialogFragment != null) {
      // Network callbacks can arrive after state is saved; allowing state loss avoids the
      // exception a plain dismiss would throw there.
      progressDialogFragment.dismissAllowingStateLoss();
    }
  }

  /**
   * Delete device from the server the first time this runs, then log the user out and check registration
   */
  private void deleteDeviceInitially() {
    // Retrofit calls onResponse for any HTTP response, error statuses included, so those also mark
    // the delete done. Only a transport failure leaves it unmarked.
    ApiClient.getInstance(this).deleteDevice().enqueue(new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Mark it
        Preferences.from(AccountActivity.this).edit().setDeviceDeletedInitially().apply();

        // The server no longer has this device, so the local session is cleared before
        // checkRegistration() runs.
        User.get().logout(AccountActivity.this);

        checkRegistration();
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable ex) {
        dismissProgressDialog();
        Toast.makeText(AccountActivity.this, R.string.msg_check_network, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Check if device is registered. If not, then register and get user ID; if registered and user is logged-in,
   * check for subscription status.
   */
  private void checkRegistration() {
    final User user = User.get();
    if (!user.hasId()) {
      showProgressDialog(R.string.msg_registering_device);

      Thread thread = new Thread() {
        @Override
        public void run() {
          ApiClient.getInstance(AccountActivity.this).registerDevice().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
              dismissProgressDialog();
              ApiResponse data = response.body();
              if (data != null) {
                // An unsuccessful response has a null body and leaves the user without an ID, so
                // the next start registers again.
                user.setId(data.getUserId());
              }

              Timber.d("registerDevice response: %s", data);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable ex) {
              dismissProgressDialog();
              Toast.makeText(AccountActivity.this, R.string.msg_check_network, Toast.LENGTH_SHORT).show();
              Timber.e(ex, "registerDevice error");
            }
          });
        }
      };
      thread.start();
    } else {
      // Registered but signed out: there is nothing to check, and no dialog was shown on this
      // path.
      if (user.isLoggedIn()) {
        checkSubscription();
      }
    }
  }

  /**
   * Fetch the user's subscriptions from the server and update the user with them.
   */
  private void checkSubscription() {
    showProgressDialog(R.string.msg_updating_subscription);
    ApiClient.getInstance(this).getSubscriptions().enqueue(new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        dismissProgressDialog();
        ApiResponse data = response.body();
        if (data != null) {
          User.get().updateSubscriptions(data.getData());
        }

        Timber.d("getSubscriptions response: %s", data);
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable ex) {
        dismissProgressDialog();
        Toast.makeText(AccountActivity.this, R.string.msg_check_network, Toast.LENGTH_SHORT).show();
        Timber.e(ex, "getSubscriptions error");
      }
    });
  }

  /**
   * Result of the add-subscription request. Any HTTP response clears the pending flag, even a
   * failed one; only onFailure() keeps it for a later retry.
   */
  @Override
  public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
    // Mark the device request as processed
    Preferences.from(this).edit().setPendingServiceRequest(false).apply();

    ApiResponse data = response.body();

    Timber.d("onResponse: %s", data);

    // On success the progress dialog stays open; checkSubscription() reuses it and dismisses it
    // when done.
    if (data != null && data.isSuccess("0")) {
      // Subscription purchase added successfully on server, now check the subscription details again
      checkSubscription();
    } else {
      dismissProgressDialog();

      // Woops, there is error
      String msg = data != null ? data.getMessageDescription() : getString(R.string.msg_check_network);

      // Message code "1208" gets no toast; a missing body or any other code does.
      if (data == null || !"1208".equals(data.getMessageCode())) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onFailure(Call<ApiResponse> call, Throwable ex) {
    dismissProgressDialog();
    Timber.e(ex, "onFailure");
    Toast.makeText(this, R.string.msg_check_network, Toast.LENGTH_SHORT).show();

    // Since the server does not respond to our successful purchase, don't change the mark
  }


  @Override
  public void onRestorePurchase() {
    if (billingInitialized) {
      PurchaseInfo purchaseInfo = billingProcessor.getSubscriptionPurchaseInfo(PRODUCT_ID);
      if (purchaseInfo != null) {
        // This is a restore purchase, thus, do not prompt sign-in as user may already logged-in
        onProductRestored(PRODUCT_ID, purchaseInfo);
      } else {
        // Seems like membership expired
        Toast.makeText(this, R.string.msg_membership_expired, Toast.LENGTH_SHORT).show();
      }
    } else {
      // Billing service is not ready yet, please wait
      Toast.makeText(this, R.string.msg_billing_service_initializing, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
    super.onPointerCaptureChanged(hasCapture);
  }
}
