package serenity.network.connectivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import serenity.R;
import serenity.layout.view.dialog.AlertDialog;

/**
 * Snapshot of network state taken in checkConnectivity(); the getters return the last snapshot and
 * do not query the system again.
 */
public class ConnectivityManager {
	public static final String LOG_NAME = "ConnectivityManager";

	Context context;
	boolean isConnected;
	boolean isWifiAvailable;
	boolean isEthernetAvailable;
	boolean is3GAvailable;
	boolean isWifiConnected;
	boolean isEthernetConnected;
	boolean is3GConnected;

	public ConnectivityManager(Context context) {
		// The given context is kept as is, so when it is an Activity, isConnected(boolean,
		// Runnable) can show the solution dialog from there.
		this.context = context;
		checkConnectivity();
	}

	public void checkConnectivity() {
		android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		networkInfo = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
		NetworkInfo networkInfoEthernet = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_ETHERNET);
		NetworkInfo networkInfo3g = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);

		// A null NetworkInfo means the device has no such interface; "available" here means the
		// interface exists, not that it is up.
		isWifiAvailable = networkInfo != null;
		isEthernetAvailable = networkInfoEthernet != null;
		is3GAvailable = networkInfo3g != null;
		isWifiConnected = isWifiAvailable && networkInfo.isConnected();
		isEthernetConnected = isEthernetAvailable && networkInfoEthernet.isConnected();
		is3GConnected = is3GAvailable && networkInfo3g.isConnected();
		isConnected = isWifiConnected || is3GConnected || isEthernetConnected;
	}

	public boolean isConnected() {
		return this.isConnected;
	}

	public boolean isWifiAvailable() {
		return this.isWifiAvailable;
	}

	public boolean isEthernetAvailable() {
		return this.isEthernetAvailable;
	}

	public boolean isIs3GAvailable() {
		return this.is3GAvailable;
	}

	public boolean isWifiConnected() {
		return this.isWifiConnected;
	}

	public boolean isEthernetConnected() {
		return this.isEthernetConnected;
	}

	public boolean isIs3GConnected() {
		return this.is3GConnected;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public boolean isFlightModeActive() {
		// Airplane mode moved to Settings.Global in API 17; older releases read it from
		// Settings.System with the same key name, and a missing value counts as off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		} else {
			return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
	}

	/**
	 * @return Whether we have a working connection.
	 * Execute an appropriate solution otherwise.
	 */
	public boolean isConnected(boolean executeSolution) {
		return isConnected(executeSolution, null);
	}

	/**
	 * @param onAbort    Passed to the solution dialog, if one is shown
	 * @return Whether we have a working connection.
	 * Execute an appropriate solution otherwise.
	 */
	public boolean isConnected(boolean executeSolution, Runnable onAbort) {
		Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
		if (!isConnected && executeSolution && activity != null) {
			showSolutionDialogIfPossible(activity, onAbort);
		}
		return this.isConnected;
	}

	public ConnectivitySolution findSolution() {
		if (!isConnected()) {
			int solution = 0;
			int textTitle = 0;
			int textMessage = 0;

			// Order sets priority: flight mode first, then mobile, then Wi-Fi, then ethernet; the
			// codes are 4, 2, 1 and 3 respectively.
			if (isFlightModeActive()) {
				solution = 4;
				textTitle = R.string.connectivity_flight_mode_title;
				textMessage = R.string.connectivity_flight_mode_message;
			} else if (is3GAvailable && !is3GConnected) {
				solution = 2;
				textTitle = R.string.connectivity_3g_title;
				textMessage = R.string.connectivity_3g_message;
			} else if (isWifiAvailable && !isWifiConnected) {
				solution = 1;
				textTitle = R.string.connectivity_wifi_title;
				textMessage = R.string.connectivity_wifi_message;
			} else if (isEthernetAvailable && !isEthernetConnected) {
				solution = 3;
				textTitle = R.string.connectivity_ethernet_title;
				textMessage = R.string.connectivity_ethernet_message;
			}

			// A code of 0 means no interface is both present and down, so null is returned, as it
			// also is when connected.
			if (solution != 0) {
				ConnectivitySolution connectivitySolution = new ConnectivitySolution(context.getString(textTitle), context.getString(textMessage), solution);
				Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Connectivity solution #" + solution + " found");
				return connectivitySolution;
			}
		}
		return null;
	}

	/**
	 * @return Returns the network type as a string (wifi, 3g, cable, none or other).
	 */
	public String getConnectivityString() {
		String connectivity;
		// When several links are up the order picks one, so Wi-Fi plus mobile reports "wifi".
		if (this.isConnected) {
			if (this.isWifiConnected) {
				connectivity = "wifi";
			} else if (this.is3GConnected) {
				connectivity = "3g";
			} else if (this.isEthernetConnected) {
				connectivity = "cable";
			} else {
				// Reached only if isConnected was set to true without any single flag being true.
				connectivity = "other";
			}
		} else {
			connectivity = "none";
		}
		return connectivity;
	}

	/**
	 * Presents a suitable solution if possible. If not possible (no solution found), the specified fallback message will be shown instead.
	 */
	public void showSolutionDialogOrFallback(Activity activity, String fallbackMessage, Runnable retryRunnable) {
		showSolutionDialogOrFallback(activity, null, fallbackMessage, retryRunnable);
	}

	/**
	 * Presents a suitable solution if possible. If not possible (no solution found), the specified fallback message will be shown instead.
	 */
	public void showSolutionDialogOrFallback(Activity activity, String fallbackTitle, String fallbackMessage, Runnable retryRunnable) {
		if (!showSolutionDialogIfPossible(activity, retryRunnable)) {
			AlertDialog solutionDialog = createSolutionDialogOrFallback(fallbackTitle, fallbackMessage, retryRunnable);
			solutionDialog.show(activity);
		}
	}

	/**
	 * Show a suitable solution if possible
	 * @return Whether a solution dialog has been shown
	 */
	public boolean showSolutionDialogIfPossible(Activity activity, Runnable retryRunnable) {
		AlertDialog solutionDialog = createSolutionDialogIfPossible(retryRunnable);
		if (solutionDialog != null) {
			solutionDialog.show(activity);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Create a suitable solution if possible.
	 * If not possible (no solution found), null will be returned.
	 */
	public AlertDialog createSolutionDialogIfPossible(Runnable retryRunnable) {
		ConnectivitySolution solution = findSolution();
		if (solution != null) {
			return solution.createDialog(retryRunnable);
		} else {
			return null;
		}
	}

	/**
	 * Creates a missing information dialog understandable for the user.
	 * If solution found: Provide it. If not: Show fallback dialog instead.
	 */
	public AlertDialog createSolutionDialogOrFallback(String messageTitle, String message, Runnable retryRunnable) {
		AlertDialog dialog = createSolutionDialogIfPossible(retryRunnable);
		if (dialog == null) {
			// The fallback dialog keeps the same retry runnable as the solution dialog would.
			dialog = AlertDialog.create(messageTitle, message).setRetry(retryRunnable);
		}
		return dialog;
	}

}
