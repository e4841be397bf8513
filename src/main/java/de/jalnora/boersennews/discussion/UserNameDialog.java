package de.jalnora.boersennews.discussion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.settings.SettingsManager;

import org.json.JSONObject;

import serenity.network.connectivity.ConnectivityManager;
import serenity.network.connectivity.ConnectivitySolution;

/**
 * The {@link UserNameDialog} class provides a dialog to add a nickname and to check if it is valid.
 * If the nickname is valid the {@link UserNameDialog} shows the {@link MarketDiscussionDialog} or the
 * {@link NewsDiscussionDialog}, or refreshes an already open discussion dialog.
 */
public class UserNameDialog extends DialogFragment implements BoersennewsApiCallbacks
{
    /**
     * The minimum number of characters a user name needs.
     */
    static int MINIMUM_USERNAME_CHARACTERS = 3;

    /**
     * Creates a {@link UserNameDialog}.
     *
     * @param userName The user name.
     * @param apiLink  The API Link to the Market.
     * @return Returns a new {@link UserNameDialog} instance.
     */
    public static UserNameDialog create(String userName, String apiLink)
    {
        // Market variant: keeps the API link so the market discussion dialog can be opened once
        // the nickname is accepted.
        UserNameDialog dialog = new UserNameDialog();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putString("apiLink", apiLink);
        args.putString("discussionType", "market");
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * News variant: the news item is stored as a Serializable so the discussion dialog can be
     * rebuilt from the arguments after a successful request.
     */
    public static UserNameDialog create(String userName, NewsItem item)
    {
        UserNameDialog dialog = new UserNameDialog();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putSerializable("newsItem", item);
        args.putString("discussionType", "news");
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.user_name_dialog, null, false);
        TextView description = (TextView) dialogView.findViewById(R.id.text);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.user_name);
        alertDialog.setView(dialogView);
        // The empty listener is needed so the button exists; its click is replaced in onStart,
        // because AlertDialog would otherwise dismiss on every click, even with an invalid name.
        alertDialog.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        });

        String userName = getUserName();
        EditText nickname = (EditText) dialogView.findViewById(R.id.user_name_text);
        // A null user name means a first-time user, and onSuccess then opens a new discussion
        // dialog instead of refreshing one.
        if (userName == null)
        {
            description.setText(getString(R.string.user_name_new));
        } else
        {
            description.setText(getString(R.string.user_name_change));
            nickname.setText(userName);
        }
        return alertDialog.create();
    }

    /**
     * The positive button only exists once the dialog is shown, so the listener can be swapped
     * here and not in onCreateDialog.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        setButtonListener();
    }

    /**
     * To override the default behaviour the click listener of the positive button is set again.
     * After the nickname network request the Dialog dismisses or not depending on success.
     */
    protected void setButtonListener()
    {
        AlertDialog dialog = (AlertDialog) getDialog();
        final EditText editText = (EditText) dialog.findViewById(R.id.user_name_text);
        if (dialog != null)
        {
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

            positiveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Names shorter than MINIMUM_USERNAME_CHARACTERS never reach the network; for
                    // example "ab" has length 2 < 3 and only shows the error.
                    if (editText.getText().length() >= MINIMUM_USERNAME_CHARACTERS)
                    {
                        sendNickname(editText.getText().toString());
                    } else
                    {
                        onMinCharacterError();
                    }
                }
            });
        }
    }

    /**
     * Sends the concrete request to the BoersennewsApi to add the given nickname to the user.
     *
     * @param nickname The nickname to be added to the user.
     */
    protected void sendNickname(String nickname)
    {
        // This fragment is the callback, so the dialog stays open until onSuccess or onError
        // arrives.
        BoersennewsApi network = new BoersennewsApi(getActivity());
        network.addNickname(getActivity(), nickname, this);
    }

    /**
     * Show the {@link UserNameDialog} in the calling {@link Activity}.
     *
     * @param activity the {@link Activity} in which the {@link UserNameDialog} should show.
     */
    public void show(Activity activity)
    {
        show(activity.getFragmentManager(), null);
    }

    /**
     * Checks if a user already has a user name.
     *
     * @return True if the user has a user name already.
     */
    protected boolean hasUserName()
    {
        // This refers to the name passed in at creation, not the one just typed, so it decides
        // between opening and refreshing.
        return getUserName() != null;
    }

    /**
     * Returns the user name.
     *
     * @return The user name.
     */
    protected String getUserName()
    {
        return getArguments().getString("userName");
    }

    /**
     * Returns the API link to the Market.
     *
     * @return The API link to the Market.
     */
    protected String getApiLink()
    {
        return getArguments().getString("apiLink");
    }

    /**
     * Returns the news item.
     *
     * @return The news item.
     */
    protected NewsItem getNewsItem()
    {
        return (NewsItem) getArguments().getSerializable("newsItem");
    }

    /**
     * Returns the discussion Type.
     *
     * @return The type of the discussion (market or news)
     */
    protected String getDiscussionType()
    {
        return getArguments().getString("discussionType");
    }

    /**
     * The saved name is read from the text field, so it must run before dismiss(), while the
     * dialog view still exists.
     */
    @Override
    public void onSuccess(JSONObject response)
    {
        if (getDialog() == null || getActivity() == null)
        {
            return;
        }
        saveNickname();
        hideErrorMessage();
        if (!hasUserName())
        {
            // Any type other than "news" opens the market dialog, and a missing type throws here.
            if (getDiscussionType().equals("news"))
            {
                showNewsDiscussionDialog();
            }
            else
            {
                showMarketDiscussionDialog();
            }
        }
        else
        {
            refreshDiscussionDialog();
        }
        // Dismiss comes last, after the follow-up dialog is opened, because the helpers above
        // still need getDialog() and getActivity().
        dismiss();
    }

    /**
     * Saves the nickname in the settings manager.
     */
    protected void saveNickname()
    {
        EditText editText = (EditText) getDialog().findViewById(R.id.user_name_text);
        SettingsManager settings = new SettingsManager(getActivity());
        settings.setNickname(String.valueOf(editText.getText()));
    }

    /**
     * Hides the error message view when the user name has been saved.
     */
    protected void hideErrorMessage()
    {
        TextView errorMessage = (TextView) getDialog().findViewById(R.id.error);
        errorMessage.setVisibility(View.GONE);
    }

    /**
     * Shows the market discussion dialog after the user name has been saved.
     */
    protected void showMarketDiscussionDialog()
    {
        MarketDiscussionDialog.create(getApiLink()).show(getActivity());
    }

    /**
     * Shows the news discussion dialog after the user name has been saved.
     */
     protected void showNewsDiscussionDialog()
     {
         NewsDiscussionDialog.create(getNewsItem()).show(getActivity());
     }

    /**
     * Refreshes the {@link MarketDiscussionDialog} or {@link NewsDiscussionDialog} if it is still active.
     */
    protected void refreshDiscussionDialog()
    {
        // Only a fragment tagged "newDiscussion" is refreshed; if none is found, both instanceof
        // checks fail and nothing happens.
        if (getActivity().getFragmentManager().findFragmentByTag("newDiscussion") instanceof MarketDiscussionDialog)
        {
            MarketDiscussionDialog dialog = (MarketDiscussionDialog) getActivity().getFragmentManager().findFragmentByTag("newDiscussion");
            if (dialog != null)
            {
                dialog.refresh();
            }
        }
        if (getActivity().getFragmentManager().findFragmentByTag("newDiscussion") instanceof NewsDiscussionDialog)
        {
            NewsDiscussionDialog dialog = (NewsDiscussionDialog) getActivity().getFragmentManager().findFragmentByTag("newDiscussion");
            if (dialog != null)
            {
                dialog.refresh();
            }
        }

    }

    @Override
    public void onError(int errorCode, String errorInfo)
    {

        // A connectivity problem takes priority; any other error code is shown as a duplicate
        // nickname.
        if (getDialog() == null || getActivity() == null)
        {
            return;
        }
        TextView errorMessage = (TextView) getDialog().findViewById(R.id.error);
        ConnectivityManager manager = new ConnectivityManager(getActivity());
        ConnectivitySolution solution = manager.findSolution();
        if (solution != null)
        {
            errorMessage.setText(solution.getMessage());
        } else
        {
            errorMessage.setText(getString(R.string.user_name_duplicate));
        }
        errorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an error message with minimum characters info to the user.
     */
    public void onMinCharacterError()
    {
        TextView errorMessage = (TextView) getDialog().findViewById(R.id.error);
        errorMessage.setText(getString(R.string.user_name_min_chars));
        errorMessage.setVisibility(View.VISIBLE);
    }

}
