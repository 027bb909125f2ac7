package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with its own text view: a green background for success messages (the recording toasts),
 * dark grey otherwise.
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration, boolean success) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(success ? 0xFF2E7D32 : 0xFF424242);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
