// Stand-in for Toasty 1.x (es.dmoral.toasty.Toasty), written for this project from the app's calls; not the library's code.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Only the plain toast the app uses.
 */
public class Toasty {

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
