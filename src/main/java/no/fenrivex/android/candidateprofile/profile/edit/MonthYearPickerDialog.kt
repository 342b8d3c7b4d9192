/*
 * Builds an alert dialog with two number pickers: months 0–11 labelled with shortened month names,
 * and years from 1923 to the current year, both starting at today's month and year. On OK it
 * passes the chosen year, zero-based month and day 1 to the listener with a null view. Cancel only
 * cancels the dialog. If the listener is not set before OK is pressed, the choice is dropped.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import java.util.ArrayList
import java.util.Calendar
import no.fenrivex.alertdialog.FinnDialogFragment
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.androidutils.ui.DateUtils

/**
 * Dialog class for picking a month and year
 */
internal class MonthYearPickerDialog : FinnDialogFragment() {
    companion object {
        private const val MAX_MONTH = 11 // Calendar months are zero-based
        private const val MIN_MONTH = 0
        private const val NUMBER_OF_MONTHS = 12
        private const val MIN_YEAR = 1923
        private const val DEFAULT_DAY = 1
    }

    /**
     * Set by the caller; while null, the OK button does nothing.
     */
    var listener: DatePickerDialog.OnDateSetListener? = null
    /**
     * Day 1 is set before the month to avoid rollover: on January 31, setting month 1 would give
     * February 31, which becomes March 3.
     */
    private fun getMonthDisplayName(month: Int): String {
        val cal: Calendar = Calendar.getInstance()
        cal.set(Calendar.DAY_OF_MONTH, DEFAULT_DAY)
        cal.set(Calendar.MONTH, month)
        return DateUtils.toMonthShortened(cal.time)
    }

    /**
     * Twelve labels at indexes 0–11, one for each value of the month picker's range.
     */
    private fun getDisplayValues(): ArrayList<String> {
        val monthDisplayArray = arrayListOf<String>()
        (0 until NUMBER_OF_MONTHS).forEach {
            monthDisplayArray.add(getMonthDisplayName(it))
        }
        return monthDisplayArray
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val dialog = inflater.inflate(R.layout.month_year_picker, null)
        val monthPicker: NumberPicker = dialog.findViewById(R.id.picker_month)
        val yearPicker: NumberPicker = dialog.findViewById(R.id.picker_year)
        val c = Calendar.getInstance()
        // setup month range
        monthPicker.minValue = MIN_MONTH
        monthPicker.maxValue = MAX_MONTH
        // setup month labels and current month
        monthPicker.displayedValues = getDisplayValues().toTypedArray()
        // Calendar.MONTH is zero-based, so it maps directly onto the picker's 0–11 range.
        monthPicker.value = c.get(Calendar.MONTH)
        // setup year range
        yearPicker.minValue = (MIN_YEAR)
        // The current year is the upper bound, so no later year can be chosen.
        yearPicker.maxValue = c.get(Calendar.YEAR)
        // set current values
        yearPicker.value = c.get(Calendar.YEAR)

        builder.setView(dialog)
            .setPositiveButton(no.fenrivex.dna.R.string.ok_uppercase) { _, _ ->
                listener?.onDateSet(
                    null,
                    yearPicker.value,
                    monthPicker.value,
                    DEFAULT_DAY
                )
            }
            .setNegativeButton(no.fenrivex.dna.R.string.cancel) { _, _ ->
                this@MonthYearPickerDialog.dialog?.cancel()
            }
        return builder.create()
    }
}
