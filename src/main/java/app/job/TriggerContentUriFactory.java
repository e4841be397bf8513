/*
 * Wraps the JobInfo.TriggerContentUri constructor in a static call, passing the content URI and
 * flag bits through unchanged.
 */
package app.job;

import android.app.job.JobInfo;
import android.net.Uri;

public abstract class TriggerContentUriFactory {
	public static JobInfo.TriggerContentUri newTriggerContentUri(final Uri          aUri,
	                                                             final int          aFlags) {
		return new JobInfo.TriggerContentUri(aUri, aFlags);
	}
}
