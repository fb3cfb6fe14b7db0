/*
 * Replacement for the Android support library's Fragment (not served by Maven Central): the
 * framework Fragment, whose getActivity, getContext, getArguments, startActivity and lifecycle
 * the project's fragments use as they are.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
