// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

/** An identity provider. */
public interface IdpProvider {
}
