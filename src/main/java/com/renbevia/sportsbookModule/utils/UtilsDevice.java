package com.renbevia.sportsbookModule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renbevia.sportsbookModule.R;

import java.util.Locale;
import java.util.regex.Pattern;

public class UtilsDevice {

    private static final Pattern CURRENCY_PATTERN = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    /**
     * Lets an amount field hold only digits with at most one dot and two decimals, e.g. "12.50".
     * An edit that would break that form is dropped.
     */
    public static final InputFilter CURRENCY_FORMAT_INPUT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (CURRENCY_PATTERN.matcher(result).matches()) {
                return null;
            }
            return dest.subSequence(dstart, dend);
        }
    };

    /**
     * A balance with two decimals and a dot, e.g. 1234.5 gives "1234.50", so it parses back with
     * Float.parseFloat and passes CURRENCY_FORMAT_INPUT_FILTER.
     */
    public static String balanceWithFormat(float balance) {
        return String.format(Locale.US, "%.2f", balance);
    }

    /**
     * Applies a locale code such as "en", "ru" or "pt_BR" (also "pt-BR") to the default locale and
     * to the configuration of the context's resources and of the application's resources.
     */
    public static void setLocale(Context context, String localeCode) {
        if (context == null || localeCode == null || localeCode.isEmpty()) {
            return;
        }
        String[] parts = localeCode.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        applyLocale(context.getResources(), locale);
        Context application = context.getApplicationContext();
        if (application != null && application.getResources() != context.getResources()) {
            applyLocale(application.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Colours the status bar and returns the toolbar's layout params: when the window draws under
     * a translucent status bar, the top margin is the status bar's height so the toolbar sits
     * below it; otherwise the params are returned unchanged.
     */
    public static ViewGroup.LayoutParams setStatusBar(Toolbar toolbar, Activity activity) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.status_bar_color));
        }
        boolean translucent = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (translucent && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = getStatusBarHeight(activity);
        }
        return params;
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
