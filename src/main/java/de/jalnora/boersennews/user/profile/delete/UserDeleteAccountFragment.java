/*
 * Runs the account deletion flow for the signed-in user as a chain of checks. The delete link
 * starts checkPassword, then checkEmail, then checkSubscriptions. An empty password stops the flow
 * with a dialog. An empty email needs an extra confirmation. Any active subscription adds a
 * purchases warning before the final delete confirmation. The delete link is wired and shown only
 * after the user live data delivers a non-null user, and a null user clears the tab's back stack.
 */
package de.jalnora.boersennews.user.profile.delete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.link.LinkView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.billing.BillingService;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.List;

public class UserDeleteAccountFragment extends SerenityFragment implements WithoutTabBar
{
    /**
     * When true, onSubscriptionsReceived shows the in-app purchases warning even if the billing
     * service reports no subscriptions.
     */
    public static final boolean TEST_IN_APP_PURCHASES_CONFIRMATION = false;

    LinkView deleteAccountLinkView;
    EditText emailView;
    EditText passwordView;

    UserActionManager userActionManager;

    protected void checkEmail()
    {
        // An empty email is allowed but must be confirmed. One dialog callback does nothing, which
        // ends the flow, and the other continues to checkSubscriptions.
        if ( emailView.getText().length() == 0 ) {
            ConfirmDialog.show(getContext(), R.string.delete_account,
                               getString(R.string.delete_account_email_missing_confirmation), () -> {},
                               this::checkSubscriptions);
        } else {
            checkSubscriptions();
        }
    }

    /**
     * Entry point of the check chain. The password is required because deleteAccount sends it
     * along with the email.
     */
    protected void checkPassword()
    {
        if ( passwordView.getText().length() == 0 ) {
            OkDialog.show(getContext(), R.string.delete_account_password_missing);
        } else {
            checkEmail();
        }
    }

    protected void checkSubscriptions()
    {
        // The billing result is ignored and only the purchase list is passed on, so a failed query
        // that yields a null list is treated like having no subscriptions.
        BillingService.getInstance().getSubscriptions((billingResult, result) -> onSubscriptionsReceived(result));
    }

    protected void deleteAccount()
    {
        final String password = passwordView.getText().toString();
        final String email = emailView.getText().toString();

        // The email may be empty if the user confirmed that in checkEmail. On success the logout
        // notice is shown and the tab stack is cleared.
        userActionManager.deleteAccount(password, email, this::showLogoutConfirmation);
    }

    protected void initButtons()
    {
        final MaterialButton cancelButton = getView().findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(view -> popBackStack());
    }

    protected void initManagers()
    {
        userActionManager = new UserActionManager();

        // Ties the manager's loader to a progress dialog, so the delete request shows loading for
        // as long as it runs.
        LoadHandling.withDialog(this, userActionManager.getLoader());
    }

    protected void initObservers()
    {
        // Registered before initViews runs, which works because LiveData dispatches only once the
        // view lifecycle is started, after onViewCreated has set the views.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar()
    {
        final Toolbar toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this)
               .setTitle(R.string.delete_account)
               .setTitleTextColor(ContextCompat.getColor(getContext(), R.color.delete_link))
               .hideSearchIcon();
    }

    protected void initViews()
    {
        emailView = getView().findViewById(R.id.email);
        passwordView = getView().findViewById(R.id.password);
        deleteAccountLinkView = getView().findViewById(R.id.delete_account_link);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return Layout.forFragment(getContext())
                     .resources(R.layout.outer_layout_with_toolbar, R.layout.user_delete_account_fragment)
                     .scrollable()
                     .get();
    }

    protected void onDeleteAccountClick()
    {
        Keyboard.hide(this);
        checkPassword();
    }

    protected void onLoggedOut()
    {
        Keyboard.hide(this);
        popToRoot();
    }

    protected void onQuestionsLeft()
    {
        OkDialog.show(getContext(), R.string.in_app_purchases_questions);
        popToRoot();
    }

    protected void onSubscriptionsReceived(List<Purchase> subscriptions)
    {
        // && binds tighter than ||, so this reads (non-null and non-empty) or the test flag; an
        // empty or null list without the flag goes straight to the delete confirmation.
        if ((subscriptions != null) && !subscriptions.isEmpty() || TEST_IN_APP_PURCHASES_CONFIRMATION) {
            showInAppPurchasesConfirmation();
        } else {
            showDeleteConfirmation();
        }
    }

    protected void onUserChanged(User user)
    {
        if ( user == null ) {
            onLoggedOut();
        } else {
            updateViews();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initObservers();
        initManagers();
        initToolbar();
        initViews();
        initButtons();
    }

    protected void popToRoot()
    {
        try {
            // Pops every entry of the tab's back stack, including the first one; if the tab
            // fragment manager call throws, only this screen is popped instead.
            getTabFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch ( Exception e ) {
            popBackStack();
        }
    }

    protected void showDeleteConfirmation()
    {
        ConfirmDialog.show(getContext(), R.string.delete_account, R.string.delete_account_confirmation,
                           this::deleteAccount);
    }

    protected void showInAppPurchasesConfirmation()
    {
        // onQuestionsLeft shows an info dialog and leaves without deleting, while the other
        // callback moves on to the normal delete confirmation.
        ConfirmDialog.show(getContext(), R.string.delete_account,
                           getString(R.string.in_app_purchases_confirmation),
                           this::onQuestionsLeft, this::showDeleteConfirmation);
    }

    protected void showLogoutConfirmation()
    {
        OkDialog.show(getContext(), R.string.delete_account_logout_confirmation);
        // Leaves right away while the dialog is still showing; the user live data will also turn
        // null on logout and trigger another popToRoot through onLoggedOut.
        popToRoot();
    }

    protected void updateViews()
    {
        final User user = UserLiveData.getInstance().getValue();

        if ( user == null ) {
            return;
        }

        // Prefills the email only when the field is empty, so text the user has typed is not
        // overwritten by later user updates.
        if ( user.hasEmail() && (emailView.getText().length() == 0) ) {
            emailView.setText(user.getEmail());
        }

        // The delete link stays unusable until a user is known, so deletion cannot start before
        // login data is present.
        deleteAccountLinkView.setOnClickListener(view -> onDeleteAccountClick());
        deleteAccountLinkView.setVisibility(View.VISIBLE);
    }
}
