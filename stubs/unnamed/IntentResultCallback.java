// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

/** Receives the intent of an identity provider's sign-in. */
public interface IntentResultCallback {
	void onIntentResult(android.content.Intent intent);
}
