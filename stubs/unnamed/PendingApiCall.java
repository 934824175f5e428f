// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

import com.google.android.gms.common.api.n;

/** A call to an API's client C that gives a result R, bound to the client's key. */
public abstract class PendingApiCall<R, C> {
	public final Object key;
	public final n client;

	public PendingApiCall(Object key, n client) {
		this.key = key;
		this.client = client;
	}
}
