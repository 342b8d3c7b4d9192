/*
 * Base ConstraintLayout for advert views: assigning a view model or an information-button listener
 * binds it straight away, and subclasses supply bindViewModel. It expects its layout to contain
 * banner_information_button and cog_wheel_image.
 */
package com.oblera.nmp.foundation.advertising.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import kotlin.jvm.JvmOverloads
import no.fenrivex.androidutils.ui.find

@StabilityInferred(parameters = 0)
abstract class AdvertBaseView<T>
@JvmOverloads
constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * Assigning null only stores it, so the previously bound model stays shown.
     */
    var viewModel: T? = null
        set(value) {
            field = value
            if (value != null) bindViewModel(value)
        }

    /**
     * Assigning null leaves the earlier click listener attached to the button.
     */
    var informationButtonListener: AdvertInformationButtonListener? = null
        set(value) {
            field = value
            if (value != null) bindInformationButtonListener(value)
        }

    private val informationButton: Button by find(R.id.banner_information_button)
    private val cogWheelImage: ImageView by find(R.id.cog_wheel_image)

    protected abstract fun bindViewModel(model: T)

    /**
     * Returns the view itself so calls can be chained after setup.
     */
    fun setup(model: T) = apply {
        viewModel = model
    }

    /**
     * The button and cog wheel are always shown or hidden together.
     */
    fun showInformationButton(visible: Boolean) {
        informationButton.visibility = if (visible) VISIBLE else GONE
        cogWheelImage.visibility = if (visible) VISIBLE else GONE
    }

    private fun bindInformationButtonListener(listener: AdvertInformationButtonListener) {
        informationButton.setOnClickListener {
            listener.onClickAdvertInformationButton()
        }
    }
}
