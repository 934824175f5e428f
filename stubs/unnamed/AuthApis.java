// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.w;

/** The sign-in API, its client's key and its operations. */
public final class AuthApis {
	public static final Object signInClientKey = new Object();
	public static final Object signInApi = new Object();
	public static final Operations signInOperations = new Operations();

	public static final class Operations {
		public w revokeAccess(n client) {
			client.revoked = true;
			return new w(true);
		}
	}
}
