/*
 * Hosts a chip group of education levels: construction inflates the layout, starts the presenter's
 * load and relays every checked-state change to onChipSelectionChanged. When the presenter
 * delivers levels, createChipView adds one chip per level name, after which setChipSelection and
 * getChipData map between ids, chip text and level objects through the presenter's cache.
 * Detaching from the window disposes the pending request.
 */
package no.fenrivex.android.candidateprofile.legacy.education

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.androidutils.ui.ViewUtil

class EducationLevelChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Built during field initialization, before init runs, so the presenter exists when the load
     * starts.
     */
    val presenter = EducationLevelChipPresenter(context, this)
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val chipGroup: ChipGroup by ViewUtil.find(this, R.id.chip_group)
    var onChipSelectionChanged: (() -> Unit)? = null
    var onEducationLevelResultSet: (() -> Unit)? = null

    init {
        // Inflation comes before chipGroup is used so that R.id.chip_group exists under this view.
        inflate(context, R.layout.education_level_chip_view, this)
        presenter.getEducationLevels()
        chipGroup.setOnCheckedChangeListener { _, _ ->
            onChipSelectionChanged?.invoke()
        }
    }

    /**
     * Appends without clearing existing chips, so a second call adds a second set; a null list
     * adds nothing.
     */
    fun createChipView(educationLevels: List<EducationLevels>?) {
        educationLevels?.forEach { educationLevels ->
            val chipView = inflater.inflate(
                R.layout.education_chip_choice,
                chipGroup, false
            ) as Chip
            chipView.text = educationLevels.name
            chipGroup.addView(chipView)
        }
    }

    fun getSelectedChipValue(): String? {
        return chipGroup.children.filter { view ->
            (view as Chip).isChecked
        }.map { (it as Chip).text.toString() }.firstOrNull()
    }

    /**
     * Compares each chip's text with the name looked up for the id; before levels load that name
     * is null and no chip gets checked.
     */
    internal fun setChipSelection(educationLevel: Int) {
        chipGroup.children.forEach { view ->
            if ((view as Chip).text == presenter.getChipValue(educationLevel)) {
                view.isChecked = true
            }
        }
    }

    fun getChipData(): EducationLevels? {
        return presenter.getChipData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.cancelRequests()
    }
}
