/*
 * Shows a pair of month/year fields for the start and end of a period, plus a switch that hides
 * the end field. Tapping either field opens a month/year picker; its result updates the matching
 * Calendar and then runs that field's check. Each check compares the two Calendars and sets or
 * hides errors on both fields. The field text is written only when the check passes, so the shown
 * text can lag behind the stored Calendar.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity

import java.util.Calendar

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.util.hideError
import no.fenrivex.android.candidateprofile.util.setError
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnTextInputLayout

import org.koin.core.context.GlobalContext

class FromToDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Resolved from the Koin root scope on first use, not when the view is built.
     */
    private val dateFormatter: NmpDateFormatter by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<NmpDateFormatter>() }
    }

    val startDateView: FinnTextInputLayout by ViewUtil.find(this, R.id.start_date)
    val endDateView: FinnTextInputLayout by ViewUtil.find(this, R.id.end_date)

    val currentSwitch: SwitchCompat by ViewUtil.find(this, R.id.current)

    /**
     * Evaluated while the view is built, so the view can only be created where PresenterContext
     * returns a FragmentActivity; otherwise the cast throws.
     */
    private val supportFragmentManager = (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager

    /**
     * Both start at the current date and time, and the picker changes only month and year, so day
     * and time stay as they were when the view was built.
     */
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()

    init {
        // initListeners reads the child views, so the layout must be inflated before it runs.
        inflate(context, R.layout.from_to_date_view, this)
        initListeners()
    }

    private fun initListeners() {
        startDateView.editText?.setOnClickListener {
            val monthYearPickerDialog = MonthYearPickerDialog()
            monthYearPickerDialog.setListener { _, year, month, _ ->
                startDate.set(Calendar.MONTH, month)
                startDate.set(Calendar.YEAR, year)

                this.handleStartDateError()
            }
            monthYearPickerDialog.show(supportFragmentManager, "MonthYearPickerDialog")
        }

        endDateView.editText?.setOnClickListener {
            val monthYearPickerDialog = MonthYearPickerDialog()
            monthYearPickerDialog.setListener { _, year, month, _ ->
                endDate.set(Calendar.MONTH, month)
                endDate.set(Calendar.YEAR, year)
                this.handleEndDateError()

            }
            monthYearPickerDialog.show(supportFragmentManager, "MonthYearPickerDialog")
        }

        currentSwitch.setOnCheckedChangeListener { button, isChecked ->
            // Only a user press that turns the switch on hides the end date
            if (button != null && button.isPressed && isChecked) {
                endDateView.visibility = GONE
            } else {
                endDateView.visibility = VISIBLE
            }
        }
    }

    fun handleStartDateError() {
        // Update end date to clear error when the start date is before the end date
        when {
            // The start field text is still the old value here, because it is only written in the
            // second check below.
            endDateView.editText?.text.isNotNullOrEmpty() && startDateView.editText?.text.isNullOrEmpty() -> setError(startDateView, R.string.contact_info_input_error_text)

            else -> {
                hideError(endDateView)
                hideError(startDateView)
            }
        }

        when {
            // For example, with a start of March 2020 and a filled end field holding January 2020,
            // the start is not before the end, so the start field shows the error and keeps its
            // old text.
            endDateView.editText?.text.isNotNullOrEmpty() && !startDate.before(endDate) -> setError(startDateView, R.string.end_date_error_text)
            else -> {
                hideError(startDateView)
                hideError(endDateView)
                // Reached whenever the second check passes, so this also hides any error the first
                // check just set.
                startDateView.editText?.setText(dateFormatter.toMonthAndYearShortenedFormat(startDate.time))
            }
        }
    }

    fun handleEndDateError() {
        // Update start date to clear error when end date is after start date
        when {
            startDateView.editText?.text.isNotNullOrEmpty() && endDateView.editText?.text.isNullOrEmpty() -> setError(endDateView, R.string.contact_info_input_error_text)

            else -> {
                hideError(endDateView)
                hideError(startDateView)
            }
        }

        when {
            // Mirrors the start check: if the start field is filled and the end is not after the
            // start, the end field keeps its old text and shows the error.
            startDateView.editText?.text.isNotNullOrEmpty() && !endDate.after(startDate) -> setError(endDateView, R.string.end_date_error_text)

            else -> {
                hideError(endDateView)
                hideError(startDateView)
                endDateView.editText?.setText(dateFormatter.toMonthAndYearShortenedFormat(endDate.time))
            }
        }
    }
}
