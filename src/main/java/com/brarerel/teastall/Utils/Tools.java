/*
 * Holds static helpers for screens: colouring the status bar, switching it to dark icons, tinting
 * menu icons and formatting a time as a date. The status bar helpers check the SDK level and do
 * nothing on older devices that lack the window calls they use.
 */
package com.brarerel.teastall.Utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    public static void setSystemBarColor(Activity act, int color) {
        // Clearing the translucent flag is needed for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // color is a colour resource id, not an ARGB value.
            window.setStatusBarColor(act.getResources().getColor(color));
        }
    }

    public static void setSystemBarLight(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = act.getWindow().getDecorView();
            // ORs the flag in so the other visibility flags already set are kept.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void changeMenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable == null) continue;
            // mutate() keeps the tint from changing other places that share this drawable.
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * "yyyy-MM-dd", the date format the report screens show and the server reads.
     */
    public static String getFormattedDateSimple(long dateTime) {
        // Locale.US keeps the digits ASCII whatever the device language is. The default time zone
        // decides the day.
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return newFormat.format(new Date(dateTime));
    }
}
