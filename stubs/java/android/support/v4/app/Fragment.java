// Stand-in for the old Android support library's Fragment (not served): Glide 3.7.0's with(...)
// overloads name it, so javac needs the class to pick Glide.with(Activity).
package android.support.v4.app;

public class Fragment {
}
