/*
 * Hooks a GcmManager calls to hand off IDs or report errors.
 */
package serenity.network.gcm;

public interface GcmCallbacks {

	void submitRegistrationId(GcmManager gcmManager, String registrationId);

	void onPlayServicesError(int errorCode);

}
