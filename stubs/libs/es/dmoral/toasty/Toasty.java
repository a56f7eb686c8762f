// Stand-in for Toasty (es.dmoral.toasty, not served): plain Toasts, marked for success and error.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        // This stub adds a mark to the text of a plain Toast, where the library shows a coloured
        // toast with an icon.
        return Toast.makeText(context, "✔ " + message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, "✖ " + message, Toast.LENGTH_SHORT);
    }
}
