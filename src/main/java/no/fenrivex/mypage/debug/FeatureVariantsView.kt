/*
 * Shows an experiment's variants as a group of radio buttons, one per variant, and reports
 * selection changes through a callback. setFeatureVariants reuses the existing buttons when the
 * count matches and rebuilds them otherwise. It preselects the first variant the presenter shows
 * as enabled, and it hides the group when given no variants. Button ids come from the variant
 * ordinal and tags hold the variant value, which the listener compares to find the chosen variant.
 */
package no.fenrivex.mypage.debug

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.widget.TextViewCompat
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.ExperimentVariantSpec
import no.fenrivex.android.Feature
import no.fenrivex.dna.R

class FeatureVariantsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    /**
     * Set by setOnVariantCheckedChanged; while it is null, selection changes are not reported.
     */
    private var checkedChangeAction: ((Feature, Boolean) -> Unit)? = null

    init {
        // Full width with a start margin, so the buttons sit indented.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = resources.getDimensionPixelSize(R.dimen.margin_medium)
        }
    }

    fun setFeatureVariants(
        presenter: FeatureTogglePresenter,
        variants: List<Feature> = emptyList(),
    ) {
        // In debug builds, a list with any non-variant entry throws before any view is touched.
        if (variants.isNotEmpty() && variants.any { feature ->
                feature.spec !is ExperimentVariantSpec
            }
        ) {
            if (AppEnvironment.isDebug) {
                throw IllegalAccessException("Populating RadioGroup with non-variant spec!")
            }
        }

        if (variants.isEmpty()) {
            removeAllViews()
            visibility = View.GONE
            return
        }

        when {
            // A changed count rebuilds the buttons; an equal count rewrites the existing buttons
            // in place.
            variants.size != childCount -> {
                removeAllViews()
                addRadioButtons(variants)
            }
            else -> {
                populateRadioGroup(variants)
            }
        }

        // The listener is removed first so that the check or clearCheck below is not reported as a
        // user choice.
        setOnCheckedChangeListener(null)

        val selectedOption = variants.firstOrNull { presenter.shouldShowEnabled(it) }
        if (selectedOption != null) {
            check(getIdForVariant(selectedOption))
        } else {
            clearCheck()
        }

        // On a pick, every variant is reported: true for the one whose value equals the checked
        // button's tag, and false for the rest.
        setOnCheckedChangeListener { radioGroup, checkedId ->
            val view = radioGroup.findViewById<RadioButton>(checkedId)
            variants.forEach { feature ->
                checkedChangeAction?.invoke(feature, feature.value == view.tag)
            }
        }
        visibility = View.VISIBLE

        when {
            // A lone button is enabled only when its variant is the selected one. With several
            // buttons only the first is set enabled, and the others keep their state.
            childCount == 1 -> getChildAt(0).isEnabled = getChildAt(0).tag == selectedOption?.value
            childCount > 1 -> getChildAt(0).isEnabled = true
        }
    }

    private fun addRadioButtons(variants: List<Feature>) {
        variants.forEach { feature ->
            addView(RadioButton(context).applyProperties(feature))
        }
    }

    private fun populateRadioGroup(variants: List<Feature>) {
        // Runs only when the child count equals the variant count, so every index has a child;
        // children that are not RadioButtons are skipped.
        for (i in variants.indices) {
            val feature = variants[i]
            (
                getChildAt(i) as? RadioButton)?.applyProperties(feature) ?: Unit
        }
    }

    private fun RadioButton.applyProperties(variant: Feature): RadioButton {
        // The id lets check() select a button by variant, and the tag holds the value that the
        // listener matches.
        id = getIdForVariant(variant)
        tag = variant.value
        text = (variant.spec as ExperimentVariantSpec).variantName
        TextViewCompat.setTextAppearance(this, R.style.FinnType_Body)
        return this
    }

    private fun getIdForVariant(variant: Feature?): Int {
        // A null variant maps to -1.
        return variant?.ordinal ?: -1
    }

    fun setOnVariantCheckedChanged(action: (Feature, Boolean) -> Unit) {
        checkedChangeAction = action
    }
}
