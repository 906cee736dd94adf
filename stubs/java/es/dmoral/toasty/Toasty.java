// Stand-in for the unserved Toasty library: shows a plain Toast with the text.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * error and info both return the same unstyled Toast; Toasty tints them and adds an icon.
 */
public final class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
