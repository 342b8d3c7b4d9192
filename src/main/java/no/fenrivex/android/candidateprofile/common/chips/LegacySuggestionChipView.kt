/*
 * A view that shows suggested items and the user's chosen items as two groups of chips, and moves
 * an item from one group to the other when it is tapped. The presenter fetches suggestions and
 * owns the suggestion set, while this view owns the selected set. Each change edits the sets,
 * rebuilds both chip groups from scratch, then updates the separator and title visibility. New
 * suggestions are not drawn by the view itself: the presenter only calls onSuggestionsResult. The
 * pending request is cancelled when the view is detached.
 */
package no.fenrivex.android.candidateprofile.common.chips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType
import no.fenrivex.androidutils.ui.ViewUtil

@Deprecated("Use new SuggestionChipView")
class LegacySuggestionChipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The presenter is given this view so it can toggle the progress bar and fire
     * onSuggestionsResult.
     */
    private val presenter: SuggestionsChipPresenter = SuggestionsChipPresenter(context, this)
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val suggestionChipGroup: ChipGroup by ViewUtil.find(this, R.id.suggestion_chip_group)
    private val selectedChipGroup: ChipGroup by ViewUtil.find(this, R.id.selected_chip_group)
    private val suggestionText: TextView by ViewUtil.find(this, R.id.skills_suggestion_title)
    private val separator: View by ViewUtil.find(this, R.id.separator)
    /**
     * A HashSet, so an item equal to one already chosen is not added twice, and chips appear in
     * hash order rather than in the order they were picked.
     */
    private var selectedChips = hashSetOf<ChipItem>()
    private val progressBar: FrameLayout by ViewUtil.find(this, R.id.progress_container)
    var onChipSelectionChanged: (() -> Unit)? = null
    var onSuggestionsResult: (() -> Unit)? = null

    init {
        // Inflated before the listeners are set, because the chip groups looked up below are
        // children of this layout.
        inflate(context, R.layout.suggestions_chip_view, this)

        // A tapped suggestion's tag holds the id set in createSuggestionChipView; it is turned
        // back into a Long to rebuild the ChipItem. If no chip matches checkedId, the event is
        // ignored.
        suggestionChipGroup.setOnCheckedChangeListener { group, checkedId ->
            val selected = group.findViewById<Chip>(checkedId) ?: return@setOnCheckedChangeListener
            // Rebuilding both groups replaces the checked chip with fresh unchecked ones.
            handleSelectedChipViewCreation(
                ChipItem(
                    selected.text.toString(),
                    selected.tag.toString().toLong()
                )
            )
            onChipSelectionChanged?.invoke()
        }

        selectedChipGroup.setOnCheckedChangeListener { group, checkedId ->
            val selected = group.findViewById<Chip>(checkedId) ?: return@setOnCheckedChangeListener
            removeSelection(ChipItem(
                selected.text.toString(),
                selected.tag.toString().toLong()
            ))
            onChipSelectionChanged?.invoke()
        }
    }

    /**
     * Any view type other than PREFERRED_SKILLS loads locations, and the query is then unused.
     */
    fun getSuggestions(viewType: ViewType, query: String) {
        if (viewType == ViewType.PREFERRED_SKILLS) {
            presenter.getSkillsSuggestions(query)
        } else {
            presenter.getLocationsSuggestions()
        }
    }

    fun getSelectedChipValues(): List<ChipItem> {
        return selectedChips.toList()
    }

    internal fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Replaces the selection outright; null means an empty selection. Chosen items are removed
     * from the suggestions so that no item shows in both groups. For example, suggestions {A, B,
     * C} with chips [B] end as suggestions {A, C} and selected {B}. Items selected before this
     * call are not returned to the suggestions.
     */
    fun setSelectedChipValue(chips: List<ChipItem>?) {
        val chipSet = chips?.toHashSet() ?: hashSetOf()
        selectedChips = chipSet

        for (chip in chipSet) {
            removeSuggestionItem(chip)
        }
        createSelectedSkillsChipView()
        createSuggestionChipView()
        handleSeparatorVisibility()
    }

    fun handleSelectedChipViewCreation(chipItem: ChipItem) {
        selectedChips.add(chipItem)
        removeSuggestionItem(chipItem)
        createSuggestionChipView()
        createSelectedSkillsChipView()
        handleSeparatorVisibility()
    }

    private fun removeSuggestionItem(chipItem: ChipItem) {
        presenter.suggestionsChips.remove(chipItem)
    }

    /**
     * Undoes a selection: the item goes back into the presenter's suggestions, and both groups are
     * redrawn.
     */
    private fun removeSelection(chipItem: ChipItem) {
        presenter.suggestionsChips.add(chipItem) //re-add to suggestions
        selectedChips.remove(chipItem)
        createSuggestionChipView()
        createSelectedSkillsChipView()
        handleSeparatorVisibility()
    }

    /**
     * The separator shows only when both groups have chips. The title follows the suggestions
     * alone: with 0 selected and 3 suggestions, the separator is hidden and the title is shown.
     */
    private fun handleSeparatorVisibility() {
        if (selectedChips.isNotEmpty() && presenter.suggestionsChips.isNotEmpty()) {
            separator.visibility = View.VISIBLE
            suggestionText.visibility = View.VISIBLE
        } else {
            separator.visibility = View.GONE
            if (presenter.suggestionsChips.isNotEmpty()) {
                suggestionText.visibility = View.VISIBLE
            } else {
                suggestionText.visibility = View.GONE
            }
        }
    }

    /**
     * The default is read at each call, so it is whatever set the presenter holds now. A null set
     * leaves the group empty.
     */
    private fun createSuggestionChipView(chips: HashSet<ChipItem>? = presenter.suggestionsChips) {
        suggestionChipGroup.removeAllViews()
        chips?.forEach { chipItem ->
            val newChip =
                inflater.inflate(R.layout.suggestion_chip_choice, suggestionChipGroup, false) as Chip
            newChip.text = chipItem.name
            newChip.tag = chipItem.id
            suggestionChipGroup.addView(newChip)
        }
    }

    private fun createSelectedSkillsChipView() {
        selectedChipGroup.removeAllViews()
        selectedChips.forEach {
            val newChip =
                inflater.inflate(R.layout.selection_chip_choice, suggestionChipGroup, false) as Chip
            newChip.text = it.name
            newChip.tag = it.id
            selectedChipGroup.addView(newChip)
        }
    }

    /**
     * Disposing here stops a late response from touching a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.cancelRequests()
    }
}
