// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

import android.app.Activity;

import java.util.List;

/** The Facebook identity provider, with the scopes it asks for. */
public class FacebookIdpProvider implements IdpProvider {
	public final Activity activity;
	public final List<String> scopes;

	public FacebookIdpProvider(Activity activity, List<String> scopes) {
		this.activity = activity;
		this.scopes = scopes;
	}
}
