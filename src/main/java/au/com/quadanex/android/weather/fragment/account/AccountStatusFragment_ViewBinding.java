/*
 * Connects AccountStatusFragment to its inflated layout. The constructor looks up each required
 * view, stores it in the fragment's package-visible fields, and attaches debounced click listeners
 * that call the fragment's buyMembership, logout, restorePurchase and login methods. unbind
 * reverses this by nulling those fields and removing the listeners, and it may run only once. Each
 * lookup passes a description naming the field and method, which the Finder puts in its error when
 * a required view is missing or has the wrong type.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class AccountStatusFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private AccountStatusFragment target;
    /**
     * These four clickable views are kept only so unbind can remove their listeners. They are the
     * same objects assigned to the buy, logout, restore and login fields.
     */
    private View view2131361891;
    private View view2131361912;
    private View view2131362441;

    private View view2131362206;

    public AccountStatusFragment_ViewBinding(final AccountStatusFragment target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredViewAsType does the lookup and cast in one step; this form is used for views
        // that need no click listener.
        target.message1 = finder.findRequiredViewAsType(source, R.id.message_1, "field 'message1'", TextView.class);
        target.message2Container = finder.findRequiredViewAsType(source, R.id.message_2_container, "field 'message2Container'", ViewGroup.class);
        target.subscriptionExpiry = finder.findRequiredViewAsType(source, R.id.subscription_expiry, "field 'subscriptionExpiry'", TextView.class);
        target.collapsingContainer = finder.findRequiredViewAsType(source, R.id.collapsing_container, "field 'collapsingContainer'", ViewGroup.class);
        // For clickable views, one lookup serves both purposes: findRequiredView gets the view for
        // the listener, castView gives the typed field, and the untyped view is kept for unbind.
        view = finder.findRequiredView(source, R.id.btn_buy_membership, "field 'buyMembershipButton' and method 'buyMembership'");
        target.buyMembershipButton = finder.castView(view, R.id.btn_buy_membership, "field 'buyMembershipButton'", Button.class);
        view2131361891 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not start two
        // purchase flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buyMembership();
            }
        });
        target.restoreContainer = finder.findRequiredViewAsType(source, R.id.restore_container, "field 'restoreContainer'", ViewGroup.class);
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'logoutButton' and method 'logout'");
        target.logoutButton = finder.castView(view, R.id.btn_logout, "field 'logoutButton'", Button.class);
        view2131361912 = view;
        // Debouncing here keeps a double tap from reaching logout twice before it disables the
        // button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
        view = finder.findRequiredView(source, R.id.restore, "field 'restoreButton' and method 'restorePurchase'");
        target.restoreButton = finder.castView(view, R.id.restore, "field 'restoreButton'", TextView.class);
        view2131362441 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.restorePurchase();
            }
        });
        view =finder.findRequiredView(source, R.id.log_in, "field 'loginButton' and method 'login'");
        target.loginButton = finder.castView(view, R.id.log_in, "field 'loginButton'", TextView.class);
        view2131362206 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        target.youAreLoggedInAsMessage = finder.findRequiredViewAsType(source, R.id.you_are_logged_in_as_message, "field 'youAreLoggedInAsMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountStatusFragment target = this.target;
        // A second call finds target already cleared by the first and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.message1 = null;
        target.message2Container = null;
        target.subscriptionExpiry = null;
        target.collapsingContainer = null;
        target.buyMembershipButton = null;
        target.restoreContainer = null;
        target.logoutButton = null;
        target.restoreButton = null;
        target.loginButton = null;
        target.youAreLoggedInAsMessage = null;

        // Removing the listeners releases the anonymous listeners, which capture the fragment, so
        // the views stop holding references to it.
        view2131361891.setOnClickListener(null);
        view2131361891 = null;
        view2131361912.setOnClickListener(null);
        view2131361912 = null;
        view2131362441.setOnClickListener(null);
        view2131362441 = null;
        view2131362206.setOnClickListener(null);
        view2131362206 = null;
    }
}
