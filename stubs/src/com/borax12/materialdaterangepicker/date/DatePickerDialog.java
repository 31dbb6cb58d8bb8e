// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker), kept in stubs/: no
// Maven repository here serves it. Only what the overdose, FireAnalysis and attendance screens
// use is here, written from those callers.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A plain dialog picking a date range: a "From" and a "To" date picker (spinners; tagged "start"
 * and "end" for findViewWithTag), both opening on the date given to newInstance, and an OK
 * button that hands both dates to the listener (months 0-based, as Android's). Cancel, Back or a
 * touch outside closes it and tells the cancel listener.
 */
public class DatePickerDialog extends DialogFragment {

    /** Told the chosen range when OK is pressed. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private DialogInterface.OnCancelListener cancelListener;
    private int year;
    private int month;
    private int day;
    private Calendar maxDate;
    private DatePicker start;
    private DatePicker end;

    /** A dialog opening both pickers on year / month (0-based) / day. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month,
            int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    /** No date after this one can be picked (may be called before or after show). */
    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
        if (start != null) {
            start.setMaxDate(calendar.getTimeInMillis());
            end.setMaxDate(calendar.getTimeInMillis());
        }
    }

    /** Told when the dialog is closed without a range. */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A Holo context gives the compact spinner pickers, so that both fit on the screen.
        Context context = new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        // Two stacked spinner pickers, found by the "start" and "end" tags.
        // MaterialDateRangePicker instead shows From and To as tabs over its own calendar view.
        start = picker(context, layout, "From", "start");
        end = picker(context, layout, "To", "end");
        if (maxDate != null) {
            setMaxDate(maxDate);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start.clearFocus();
                        end.clearFocus();
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, start.getYear(),
                                    start.getMonth(), start.getDayOfMonth(), end.getYear(),
                                    end.getMonth(), end.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    private DatePicker picker(Context context, LinearLayout layout, String label, String tag) {
        TextView title = new TextView(context);
        title.setText(label);
        title.setTextSize(16);
        layout.addView(title);
        DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        picker.setTag(tag);
        picker.updateDate(year, month, day);
        layout.addView(picker);
        return picker;
    }

    @Override
    public void onDestroyView() {
        start = null;
        end = null;
        super.onDestroyView();
    }
}
