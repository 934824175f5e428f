// Stand-in for the Play Services ad library (not served): the app-event listener type.
package unnamed;

public interface AdEventHandler {
}
