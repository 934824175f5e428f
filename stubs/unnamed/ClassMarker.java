// Stand-in for the Play Services ad library (not served): a class marker annotation.
package unnamed;

public @interface ClassMarker {
}
