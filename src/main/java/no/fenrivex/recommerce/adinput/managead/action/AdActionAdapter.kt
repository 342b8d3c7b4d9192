/*
 * Shows the actions for one ad as a RecyclerView list, optionally preceded by a Compose status
 * link row. populate groups the actions into sections using AdActionName.sectionedIds, flattens
 * them into adapterItems and records the positions where sections start, shifting them by one when
 * the link row takes position 0. View types, bind offsets and item count all depend on whether
 * tjtStatusLink is set, so every row reflects the last populate call. Clicks go to the presenter,
 * which also supplies the ad state used for the edit decoration and tracking, and the separator
 * hooks read sectionIndices to swap item dividers for section dividers.
 */
package no.fenrivex.recommerce.adinput.managead.action

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes
import com.oblera.nmp.foundation.adinput.entrypoints.managead.action.AdActionLayout
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.finnrecyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.koinext.magic
import no.fenrivex.recommerce.adinput.viewTjtStatusButton
import no.fenrivex.recommerce.adinput.adsummary.SeeStatusButton
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.recommerce.adinput.managead.AdManagementPresenter

/*
 * Adapter for displaying the ad actions available for an ad.
 */
internal class AdActionAdapter(context: Context) :
    RecyclerView.Adapter<AdActionViewHolder>(),
    SeparatorDecorationAdapter {

    /**
     * Shared presenter that receives every click, supplies ad state for isExternal and tracking,
     * and owns the tracker used when the link row is created.
     */
    private val presenter: AdManagementPresenter by context.magic()

    private var adapterItems: List<AdSummaryAction> = emptyList()
    private var sectionIndices: Set<Int> = emptySet()
    private var tjtStatusLink: SeeStatusAction? = null

    /*
     * Set the list of available actions.
     */
    fun populate(actions: List<AdSummaryAction>, tjtStatusLink: SeeStatusAction?) {
        // Sections are derived before flattening so the indices line up with positions in the
        // flattened adapterItems.
        val sectionedItems = extractSections(actions)
        sectionIndices = SectionSeparatorDecoration.deriveSectionIndices(sectionedItems)

        if (tjtStatusLink != null) {
            // The link row sits at position 0, so each action row moves down by one, and position
            // 0 itself also counts as a section start.
            sectionIndices = sectionIndices.map { it + 1 }.toMutableSet().apply { add(0) }
        }

        adapterItems = sectionedItems.flatten()
        this.tjtStatusLink = tjtStatusLink
    }

    /*
     * To support sectioned separator decoration, we split the list of ad actions into a 2D list, where
     * each subitem is a separate section and contains at least one item. These may be mapped directly
     * to be separated by the decoration.
     */
    private fun extractSections(flattened: List<AdSummaryAction>): List<List<AdSummaryAction>> {
        // Actions whose name is in no section are dropped, and sections with no matching action
        // are skipped, so no empty section reaches the decoration.
        return AdActionName.sectionedIds.mapNotNull { sectionIds ->
            val items = flattened.filter { sectionIds.contains(it.name) }.sortedBy {
                // sortedBy is stable, so actions sharing a key keep their input order; for
                // example, EDIT and DELETE (both 999) stay in their original relative order after
                // a TRUST_REVIEW at 998.
                when (it.name) {
                    AdActionName.SMIDIG_BANK_ID -> -1 // Bank ID first in sorting.
                    AdActionName.TRUST_REVIEW -> 998 // Trust review last in section.
                    AdActionName.EDIT -> 999
                    AdActionName.DELETE -> 999
                    else -> 0
                }
            }
            if (items.isNotEmpty()) items else null
        }
    }

    // View type 2 is the TJT status link shown first, view type 1 an ad action.
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && tjtStatusLink != null -> 2
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdActionViewHolder {
        return when (viewType) {
            1 -> {
                val adActionLayout = AdActionLayout(parent.context)
                AdSummaryActionViewHolder(adActionLayout)
            }

            2 -> {
                // Tracking fires when a link holder is created, not on each bind, so a recycled
                // holder does not track again.
                presenter.pulseTrackerHelper.track(viewTjtStatusButton(presenter.state.adId))
                TjtStatusLinkViewHolder(ComposeView(parent.context)) { link -> presenter.onLinkClicked(link) }
            }

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: AdActionViewHolder, position: Int) {
        // Shifts the adapter position past the link row; with a link present, position 3 reads
        // adapterItems[2].
        val position2 = if (tjtStatusLink != null) position - 1 else position
        when (viewHolder) {
            is AdSummaryActionViewHolder -> viewHolder.update(adapterItems[position2])
            is TjtStatusLinkViewHolder -> tjtStatusLink?.let { viewHolder.onBindViewHolder(it) }
        }
    }

    /**
     * For example, five actions plus a link gives six rows.
     */
    override fun getItemCount(): Int = adapterItems.size + (if (tjtStatusLink != null) 1 else 0)

    /**
     * EDIT counts as external unless the ad type from the presenter state is supported; a missing
     * results bundle, summary or type is treated as unsupported and so external.
     */
    private fun isExternal(action: AdSummaryAction): Boolean =
        when (action.name) {
            AdActionName.EDIT -> {
                val isNmpAd = presenter.state.resultsBundle?.summary?.adType?.let {
                    SupportedAdTypes.isSupported(it)
                } ?: false
                !isNmpAd
            }
            AdActionName.TRUST_REVIEW -> false
            else -> true
        }

    @DrawableRes
    private fun getIconResource(action: AdSummaryAction): Int? =
        when (action.name) {
            AdActionName.EDIT -> R.drawable.ic_edit_pencil_paper
            AdActionName.TRUST_REVIEW -> no.fenrivex.styles.R.drawable.ic_star_filled_primary_24dp
            AdActionName.SMIDIG_BANK_ID -> no.fenrivex.dna.R.drawable.ic_alert_24dp
            AdActionName.UNDISPOSE -> R.drawable.ic_minus_circle
            AdActionName.DISPOSE -> R.drawable.ic_check_circle
            AdActionName.DELETE -> no.fenrivex.dna.R.drawable.ic_trashcan
            AdActionName.PAUSE -> no.fenrivex.ui.components.R.drawable.ic_eye_hidden_primary_24dp
            AdActionName.PLAY -> no.fenrivex.ui.components.R.drawable.ic_eye_open_primary_24dp
            else -> null
        }

    /**
     * Non-link actions get no trailing decoration; link actions get the external-link icon or a
     * chevron, depending on isExternal.
     */
    @DrawableRes
    private fun getDecorationResource(action: AdSummaryAction): Int? =
        if (!action.isLinkType) null else if (isExternal(action)) no.fenrivex.styles.R.drawable.ic_external_link_24dp else no.fenrivex.dna.R.drawable.finn_chevron_right

    inner class TjtStatusLinkViewHolder(
        private val composeView: ComposeView,
        private val onTjtStatusClicked: (String) -> Unit
    ) : AdActionViewHolder(composeView) {

        fun onBindViewHolder(input: SeeStatusAction) {
            composeView.setContent {
                NMPTheme { SeeStatusButton(input, onTjtStatusClicked) }
            }
        }
    }

    inner class AdSummaryActionViewHolder(private val actionLayout: AdActionLayout) : AdActionViewHolder(actionLayout) {

        fun update(action: AdSummaryAction) {
            actionLayout.setIcons(getIconResource(action), getDecorationResource(action))
            actionLayout.setAction(
                action.label,
                action = createActionBlock(action)
            )
        }

        /**
         * A displayable client message takes priority over every other click behaviour; otherwise
         * link actions route by name, and all others are sent as requests.
         */
        private fun createActionBlock(action: AdSummaryAction): () -> Unit =
            action.clientMessage?.displayable?.let {
                { presenter.onActionClientMessage(it) }
            } ?: if (action.isLinkType) {
                when (action.name) {
                    AdActionName.EDIT -> {
                        { presenter.onEditorActionClicked(action) }
                    }

                    AdActionName.TRUST_REVIEW -> {
                        { presenter.handleTrustActionClick() }
                    }

                    else -> {
                        { presenter.onExternalLinkActionClicked(action) }
                    }
                }
            } else {
                { presenter.onRequestActionClicked(action) }
            }
    }

    /**
     * No item divider is drawn above a row that starts a section, since the section divider
     * occupies that edge.
     */
    override fun allowItemDividerAbove(position: Int): Boolean = !showSectionDivider(position)

    /**
     * Checks the next position because a divider below this row is the same edge as the section
     * divider above the following row.
     */
    override fun allowItemDividerBelow(position: Int): Boolean = !showSectionDivider(position + 1)

    /**
     * Keeps the interface's default behaviour.
     */
    override fun allowItemDividerAnySide(position: Int): Boolean = super.allowItemDividerAnySide(position)

    override fun showSectionDivider(position: Int): Boolean = sectionIndices.contains(position)
}
