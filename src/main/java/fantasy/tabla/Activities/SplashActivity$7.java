package fantasy.tabla.Activities;

import android.view.View;

/**
 * onClick always throws, because "throw null" raises a NullPointerException.
 */
public class SplashActivity$7 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        throw null;
    }
}
