/*
 * A vertical LinearLayout that inflates its chip layout into itself and, when given an
 * EventPlatform, sets the chip's icon and title to match Android, iOS or web. The layout is
 * inflated in init, before setEventPlatform can run, because each private setter looks up the icon
 * and title views by id inside that inflated content.
 */
package com.oblera.pulse.unicorn.android.ui.custom.chip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventPlatform

class ChipEventPlatform @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initViews()
    }

    private fun initViews() {
        orientation = VERTICAL
        // Inflating with attachToRoot true adds the layout's views under this chip, which is what
        // lets the setters below find them with findViewById.
        LayoutInflater.from(context).inflate(
            R.layout.pulse_unicorn_chip_event_platform,
            this,
            true
        )
    }

    /**
     * Only ANDROID, IOS and WEB change the chip; any other value leaves the icon and title from
     * the previous call, or the layout defaults if there was none.
     */
    fun setEventPlatform(eventPlatform: EventPlatform) {
        when (eventPlatform) {
            EventPlatform.ANDROID -> {
                setAndroidPlatformEventVisuals()
            }

            EventPlatform.IOS -> {
                setIosPlatformEventVisuals()
            }

            EventPlatform.WEB -> {
                setWebPlatformEventVisuals()
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun setIosPlatformEventVisuals() {
        // The views are looked up on every call rather than cached, so these ids must exist in the
        // inflated layout.
        val platformIcon = findViewById<ImageView>(R.id.chip_event_platform_icon)
        platformIcon.setImageResource(R.drawable.pulse_unicorn_ic_platform_ios)
        val platformTitle = findViewById<TextView>(R.id.chip_event_platform_title)
        platformTitle.setText(R.string.pulse_unicorn_chip_event_platform_ios)
    }

    private fun setAndroidPlatformEventVisuals() {
        val platformIcon = findViewById<ImageView>(R.id.chip_event_platform_icon)
        platformIcon.setImageResource(R.drawable.pulse_unicorn_ic_platform_android)
        val platformTitle = findViewById<TextView>(R.id.chip_event_platform_title)
        platformTitle.setText(R.string.pulse_unicorn_chip_event_platform_android)
    }

    private fun setWebPlatformEventVisuals() {
        val platformIcon = findViewById<ImageView>(R.id.chip_event_platform_icon)
        platformIcon.setImageResource(R.drawable.pulse_unicorn_ic_platform_web)
        val platformTitle = findViewById<TextView>(R.id.chip_event_platform_title)
        platformTitle.setText(R.string.pulse_unicorn_chip_event_platform_web)
    }
}
