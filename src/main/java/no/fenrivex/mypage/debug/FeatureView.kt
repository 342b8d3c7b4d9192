/*
 * A horizontal debug row that shows one Feature's name and an on/off switch, plus a reset control
 * or its alternative label. setFeature binds the row to a feature and reads the switch state from
 * the presenter. The two callback setters store actions that the switch and reset listeners read
 * at event time, so they may be set before or after binding. showResetButton then chooses which of
 * the two reset views is visible.
 */
package no.fenrivex.mypage.debug

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import no.fenrivex.android.ExperimentParentSpec
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureSection
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.mypage.R

class FeatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val toggleSwitch by ViewUtil.find<SwitchCompat>(this, R.id.feature_toggle)
    private val nameView by ViewUtil.find<TextView>(this, R.id.feature_name)
    private val reset by ViewUtil.find<Button>(this, R.id.reset)
    private val willReset by ViewUtil.find<TextView>(this, R.id.will_reset)

    /**
     * The listeners read these fields when an event fires, so a later setOnCheckedChanged or
     * setOnResetClicked call takes effect without rebinding.
     */
    private var checkedChangeAction: ((Feature, Boolean) -> Unit)? = null
    private var resetClickAction: ((Feature) -> Unit)? = null

    init {
        // The ids looked up above come from this layout, attached directly to this view.
        LayoutInflater.from(context).inflate(R.layout.debug_feature_header, this, true)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        minimumHeight = resources.getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.min_touch_target)
    }

    fun setFeature(presenter: FeatureTogglePresenter, feature: Feature) {
        nameView.text = feature.displayName

        nameView.layoutParams

        // Variant entries are indented under their experiment
        if (feature.group == FeatureSection.EXPERIMENT_WITH_VARIANTS)
            // Variant rows get a medium margin and caption text style, while others get zero
            // margin and body style.
            setMargins(resources.getDimension(no.fenrivex.dna.R.dimen.margin_medium).toInt())
        else
            setMargins(0)

        if (feature.group == FeatureSection.EXPERIMENT_WITH_VARIANTS)
            TextViewCompat.setTextAppearance(nameView, no.fenrivex.dna.R.style.FinnType_Caption_Strong)
        else
            TextViewCompat.setTextAppearance(nameView, no.fenrivex.dna.R.style.FinnType_Body)

        // The listener is removed before setting isChecked, so applying the presenter's state does
        // not report a toggle through checkedChangeAction.
        toggleSwitch.setOnCheckedChangeListener(null)
        toggleSwitch.isChecked = presenter.shouldShowEnabled(feature)
        toggleSwitch.setOnCheckedChangeListener { _, isChecked -> checkedChangeAction?.invoke(feature, isChecked) }
        // Experiment parent features hide the switch, and DEBUGBUTTON shows it disabled.
        toggleSwitch.isVisible = feature.spec !is ExperimentParentSpec
        toggleSwitch.isEnabled = feature != Feature.DEBUGBUTTON

        reset.setOnClickListener { resetClickAction?.invoke(feature) }
        // Both reset views start hidden on every bind, until showResetButton makes exactly one of
        // them visible.
        reset.isGone = true
        willReset.isGone = true
    }

    fun setOnCheckedChanged(action: (feature: Feature, isChecked: Boolean) -> Unit) {
        checkedChangeAction = action
    }

    fun setOnResetClicked(action: (feature: Feature) -> Unit) {
        resetClickAction = action
    }

    fun showResetButton(show: Boolean) {
        reset.isVisible = show
        willReset.isVisible = !show
    }
}
