/*
 * Holds the range in two Calendar fields that every path shares. They are seeded from the argument
 * bundle, either in the two-argument constructor or in onCreate, and then overwritten from saved
 * state when there is some. onDatePicked writes them and showRange redraws both labels from them.
 * onCreateView must build the labels and the picker before selectBound runs, and both listeners
 * must be set before a button is tapped.
 */
package com.renbevia.sportsbookModule.thirdviews;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog for picking a date range. Two labels show the start and the end date; a tap on one
 * selects it and the date picker below edits it. The start keeps 00:00:00 and the end 23:59:59;
 * moving one bound past the other moves the other with it. Done and Cancel call the listeners set
 * by the caller, which read getFrom()/getTo() and dismiss the dialog.
 */
public class CustomCalendar extends DialogFragment {

    /**
     * The same keys serve the argument bundle and the saved instance state, both as epoch
     * milliseconds.
     */
    private static final String ARG_FROM = "from";
    private static final String ARG_TO = "to";

    /**
     * Gives labels such as "05.03.2024"; Locale.US keeps the digits in Western form whatever the
     * device language.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    private Calendar mFrom;
    private Calendar mTo;
    /**
     * Starts true, so the picker opens on the start date.
     */
    private boolean mEditingFrom = true;
    private View.OnClickListener mDoneListener;
    private View.OnClickListener mCancelListener;

    private TextView mFromView;
    private TextView mToView;
    private DatePicker mDatePicker;

    public CustomCalendar() {
    }

    /**
     * @param from range start, or null for today
     * @param to   range end, or null for today
     */
    public CustomCalendar(Calendar from, Calendar to) {
        Bundle args = new Bundle();
        // A null bound becomes the current time, so the bundle always carries both keys.
        args.putLong(ARG_FROM, from != null ? from.getTimeInMillis() : System.currentTimeMillis());
        args.putLong(ARG_TO, to != null ? to.getTimeInMillis() : System.currentTimeMillis());
        setArguments(args);
        // Reading at once lets getFrom and getTo work before the framework calls onCreate.
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        long now = System.currentTimeMillis();
        mFrom = Calendar.getInstance();
        // With the no-argument constructor and no bundle, both bounds fall back to now.
        mFrom.setTimeInMillis(args != null ? args.getLong(ARG_FROM, now) : now);
        setStartOfDay(mFrom);
        mTo = Calendar.getInstance();
        mTo.setTimeInMillis(args != null ? args.getLong(ARG_TO, now) : now);
        setEndOfDay(mTo);
    }

    public void setDoneOnClickListener(View.OnClickListener listener) {
        mDoneListener = listener;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    /** A copy of the chosen start, at 00:00:00. */
    public Calendar getFrom() {
        return (Calendar) mFrom.clone();
    }

    /** A copy of the chosen end, at 23:59:59. */
    public Calendar getTo() {
        return (Calendar) mTo.clone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are still null only when the fragment was made through the no-argument
        // constructor.
        if (mFrom == null) {
            readArguments();
        }
        // Saved values override the arguments, so edits made before a recreation survive.
        if (savedInstanceState != null) {
            mFrom.setTimeInMillis(savedInstanceState.getLong(ARG_FROM, mFrom.getTimeInMillis()));
            mTo.setTimeInMillis(savedInstanceState.getLong(ARG_TO, mTo.getTimeInMillis()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stored times are already normalised to the start or end of day, so restoring needs
        // no extra step.
        outState.putLong(ARG_FROM, mFrom.getTimeInMillis());
        outState.putLong(ARG_TO, mTo.getTimeInMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dp helper needs resources, so this runs only once the fragment is attached; at
        // density 2, 12 dp is 24 px.
        int padding = dp(12);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout range = new LinearLayout(getContext());
        range.setOrientation(LinearLayout.HORIZONTAL);
        range.setGravity(Gravity.CENTER);
        mFromView = rangeLabel();
        mToView = rangeLabel();
        TextView dash = new TextView(getContext());
        dash.setText("\u2013");
        dash.setTextSize(18);
        // Zero width with weight 1 on both labels splits the spare row width evenly, keeping the
        // dash centred.
        range.addView(mFromView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        range.addView(dash);
        range.addView(mToView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(range);

        mFromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBound(true);
            }
        });
        mToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBound(false);
            }
        });

        mDatePicker = new DatePicker(getContext());
        // The picker opens on the start date; the date-change callback routes every user change
        // into onDatePicked.
        mDatePicker.init(mFrom.get(Calendar.YEAR), mFrom.get(Calendar.MONTH), mFrom.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        onDatePicked(year, month, day);
                    }
                });
        root.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) mDatePicker.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        Button done = new Button(getContext());
        done.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(done);
        root.addView(buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelListener.onClick(v);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDoneListener.onClick(v);
            }
        });

        // Fills both labels and marks the start as selected; it must follow the creation of the
        // picker and labels, which it uses.
        selectBound(true);
        return root;
    }

    private TextView rangeLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(18);
        label.setPadding(dp(8), dp(8), dp(8), dp(8));
        return label;
    }

    /** Makes the start (true) or the end (false) the bound the picker edits. */
    private void selectBound(boolean from) {
        // The flag is set before updateDate, so any change callback the picker fires writes to the
        // newly selected bound, which already holds that date.
        mEditingFrom = from;
        Calendar bound = from ? mFrom : mTo;
        mDatePicker.updateDate(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
        showRange();
    }

    private void onDatePicked(int year, int month, int day) {
        if (mEditingFrom) {
            // set(year, month, day) keeps the time fields, so the next line resets them; month is
            // 0-based as the picker gives it.
            mFrom.set(year, month, day);
            setStartOfDay(mFrom);
            // Example: range 10.03–12.03 and the start is moved to 15.03, so the end becomes 15.03
            // 23:59:59 too.
            if (mFrom.after(mTo)) {
                mTo.set(year, month, day);
                setEndOfDay(mTo);
            }
        } else {
            mTo.set(year, month, day);
            setEndOfDay(mTo);
            // A start and end on the same day never trigger this, since 23:59:59 is after
            // 00:00:00.
            if (mTo.before(mFrom)) {
                mFrom.set(year, month, day);
                setStartOfDay(mFrom);
            }
        }
        showRange();
    }

    private void showRange() {
        mFromView.setText(mFormat.format(mFrom.getTime()));
        mToView.setText(mFormat.format(mTo.getTime()));
        // The bound the picker edits is shown in bold and the other in normal weight.
        mFromView.setTypeface(null, mEditingFrom ? Typeface.BOLD : Typeface.NORMAL);
        mToView.setTypeface(null, mEditingFrom ? Typeface.NORMAL : Typeface.BOLD);
        // Selected state lets a state-list background or text colour mark the edited bound as
        // well.
        mFromView.setSelected(mEditingFrom);
        mToView.setSelected(!mEditingFrom);
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 12 dp at density 1.33 gives
        // 15.96, then 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void setStartOfDay(Calendar calendar) {
        // HOUR_OF_DAY is the 0–23 field, so this is midnight whatever the AM/PM field holds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static void setEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are cleared, so the end is exactly 23:59:59.000.
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
