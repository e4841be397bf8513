/*
 * Holds the title, message and solution number of one connectivity hint and turns the title and
 * message into a retryable alert dialog.
 */
package serenity.network.connectivity;

import serenity.layout.view.dialog.AlertDialog;

/**
 * What the user can do about a missing connection: a title and a message for the dialog, and the
 * number of the solution (1 Wi-Fi, 2 mobile data, 3 ethernet, 4 flight mode).
 */
public class ConnectivitySolution {

    String title;
    String message;
    int solution;

    public ConnectivitySolution(String title, String message, int solution) {
        this.title = title;
        this.message = message;
        this.solution = solution;
    }

    public String getMessage() {
        return message;
    }

    public AlertDialog createDialog(Runnable retryRunnable) {
        // The dialog is built from title and message, and the retry runnable is attached to it
        // through the chained setRetry call.
        return AlertDialog.create(title, message).setRetry(retryRunnable);
    }
}
