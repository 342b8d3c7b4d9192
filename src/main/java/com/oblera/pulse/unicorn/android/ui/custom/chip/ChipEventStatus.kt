/*
 * A chip that shows a PulseEvent's status through its background, title text and colour, status
 * icon and an error-info icon. Clicking opens details only for statuses that carry validation
 * errors. bindEvent is the single entry point: it first resets the click state, then dispatches on
 * eventStatus to one private setter. Every setter writes all four of those views, so a chip bound
 * again shows nothing left from an earlier event. All the views are found by id inside the layout
 * inflated during construction.
 */
package com.oblera.pulse.unicorn.android.ui.custom.chip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

class ChipEventStatus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(
            R.layout.pulse_unicorn_chip_event_status,
            this,
            true
        )
        // Orientation is set after inflation; LinearLayout applies it at the next layout pass, so
        // this order has no visible effect.
        orientation = VERTICAL
    }

    /**
     * Sets the [event] and [displayDetails] action.
     *
     * @param event to be rendered.
     * @param displayDetails action.
     */
    fun bindEvent(event: PulseEvent, displayDetails: () -> Unit) {
        // A details click listener is attached only for INVALID and FAILED_INVALID. Any listener
        // set by an earlier bind is cleared first.
        setOnClickListener(null)
        // isClickable is reset as well because setOnClickListener(null) does not make the view
        // non-clickable; setting a listener later in this call makes it clickable again.
        isClickable = false
        // Example: FAILED and FAILED_VALID share the same failed look and get no listener, while
        // FAILED_INVALID also shows the error-info icon and becomes clickable.
        when (event.eventStatus) {
            // VALID and SENT are drawn identically.
            EventStatus.VALID, EventStatus.SENT -> {
                setValidEventVisuals()
            }

            EventStatus.INVALID -> {
                setInvalidEventVisuals()
                // The listener only forwards to displayDetails from this bind; binding again
                // replaces it or clears it.
                setOnClickListener { displayDetails() }
            }

            EventStatus.FAILED -> {
                setFailedEventVisuals()
            }

            EventStatus.FAILED_VALID -> {
                setFailedValidEventVisuals()
            }

            EventStatus.FAILED_INVALID -> {
                setFailedInvalidEventVisuals()
                setOnClickListener { displayDetails() }
            }
        }
    }

    private fun setValidEventVisuals() {
        findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper).setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_valid)
        findViewById<TextView>(R.id.chip_event_status_title).apply {
            setText(R.string.pulse_unicorn_chip_event_status_valid)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.pulse_unicorn_chip_event_valid_text
                )
            )
        }
        findViewById<ImageView>(R.id.chip_event_status_icon).setImageResource(R.drawable.pulse_unicorn_ic_status_valid)
        val errorInfo = findViewById<ImageView>(R.id.chip_event_status_error_info)
        // GONE hides the icon and also removes the space it would take.
        errorInfo.visibility = View.GONE
    }

    private fun setInvalidEventVisuals() {
        findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper).setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_invalid)
        findViewById<TextView>(R.id.chip_event_status_title).apply {
            setText(R.string.pulse_unicorn_chip_event_status_invalid)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.pulse_unicorn_chip_event_invalid_text
                )
            )
        }
        findViewById<ImageView>(R.id.chip_event_status_icon).setImageResource(R.drawable.pulse_unicorn_ic_status_invalid)
        findViewById<ImageView>(R.id.chip_event_status_error_info).apply {
            visibility = View.VISIBLE
            // The image is set every time the icon is shown, because only INVALID and
            // FAILED_INVALID show it.
            setImageResource(R.drawable.pulse_unicorn_ic_validation_error_info)
        }
    }

    private fun setFailedEventVisuals() {
        findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper).setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_failed)
        findViewById<TextView>(R.id.chip_event_status_title).apply {
            setText(R.string.pulse_unicorn_chip_event_status_failed)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.pulse_unicorn_chip_event_failed_text
                )
            )
        }
        findViewById<ImageView>(R.id.chip_event_status_icon).setImageResource(R.drawable.pulse_unicorn_ic_status_failed)
        findViewById<ImageView>(R.id.chip_event_status_error_info).apply {
            visibility = View.GONE
        }
    }

    private fun setFailedInvalidEventVisuals() {
        // Uses the failed background, title and icon, but like INVALID it shows the error-info
        // icon that goes with the clickable details.
        findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper).setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_failed)
        findViewById<TextView>(R.id.chip_event_status_title).apply {
            setText(R.string.pulse_unicorn_chip_event_status_failed)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.pulse_unicorn_chip_event_failed_text
                )
            )
        }
        findViewById<ImageView>(R.id.chip_event_status_icon).apply {
            setImageResource(R.drawable.pulse_unicorn_ic_status_failed)
        }
        findViewById<ImageView>(R.id.chip_event_status_error_info).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.pulse_unicorn_ic_validation_error_info)
        }
    }

    private fun setFailedValidEventVisuals() {
        // Writes exactly what setFailedEventVisuals writes, so FAILED and FAILED_VALID cannot be
        // told apart on screen.
        findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper).setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_failed)
        findViewById<TextView>(R.id.chip_event_status_title).apply {
            setText(R.string.pulse_unicorn_chip_event_status_failed)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.pulse_unicorn_chip_event_failed_text
                )
            )
        }
        findViewById<ImageView>(R.id.chip_event_status_icon).setImageResource(R.drawable.pulse_unicorn_ic_status_failed)
        findViewById<ImageView>(R.id.chip_event_status_error_info).apply {
            visibility = View.GONE
        }
    }
}
