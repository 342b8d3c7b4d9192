/*
 * Turns a flat list of ad actions into a sectioned RecyclerView list, optionally led by a status
 * row drawn with Compose. populate groups the actions by AdActionName.sectionedIds, flattens them
 * and records the position where each section starts. When a status link is set, that record is
 * shifted by one row, and getItemViewType, onBindViewHolder and getItemCount apply the same
 * one-row shift. The divider callbacks read the section starts so the separator decoration draws a
 * section break there instead of an item divider. Each row tap is routed to a presenter method.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.action

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementPresenter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.finnrecyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recommerce.adinput.adsummary.SeeStatusButton
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.recommerce.adinput.viewTjtStatusButton
import org.koin.mp.KoinPlatformTools

/**
 * Binds contextual actions as a vertical list of rows for a given ad.
 *
 * The inputs are a list of [AdSummaryAction]. Each action is bound to a row with
 * possible leading and trailing icons. Sections are separated by a [SectionSeparatorDecoration].
 *
 * @param context context for looking up the [AdManagementPresenter]
 */
class AdActionAdapter(context: Context) : RecyclerView.Adapter<AdActionViewHolder>(),
    SeparatorDecorationAdapter {

    /**
     * Resolved on first use, when a status row is created or an action row is bound. It falls back
     * to the root Koin scope when the context has no scope of its own.
     */
    private val presenter: AdManagementPresenter by lazy {
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdManagementPresenter>()
    }

    /**
     * Actions in display order, without the status row, so adapter positions must be shifted by
     * one when tjtStatusLink is set.
     */
    private var adapterItems = emptyList<AdSummaryAction>()
    /**
     * Adapter positions where a section starts, already including the shift for the status row.
     */
    private var sectionIndices = emptySet<Int>()
    /**
     * When non-null, this link occupies adapter position 0.
     */
    private var tjtStatusLink: SeeStatusAction? = null

    /**
     * @param actions [AdSummaryAction]s grouped by [AdActionName.sectionedIds]
     * @param tjtStatusLink optional [SeeStatusAction] shown as the first row
     */
    fun populate(actions: List<AdSummaryAction>, tjtStatusLink: SeeStatusAction?) {
        val sections = extractSections(actions)
        sectionIndices = SectionSeparatorDecoration.deriveSectionIndices(sections)
        // Every section start moves down one row, so an index of 2 becomes 3. Index 0 is added so
        // the status row itself counts as a section start.
        if (tjtStatusLink != null) {
            // shift by 1 for space used by the status link
            sectionIndices = sectionIndices.map { it + 1 }.toMutableSet().apply { add(0) }
        }
        adapterItems = sections.flatten()
        this.tjtStatusLink = tjtStatusLink
    }

    /**
     * Walks the id groups in sectionedIds order and keeps the matching actions of each group,
     * sorted by enum ordinal. Empty groups are dropped. An action whose name is in no group is
     * left out, and one whose name is in two groups appears twice.
     */
    private fun extractSections(flattened: List<AdSummaryAction>): List<List<AdSummaryAction>> {
        return AdActionName.sectionedIds.mapNotNull { sectionIds ->
            flattened
                .filter { sectionIds.contains(it.name) }
                .sortedBy { it.name.ordinal }
                .takeIf { it.isNotEmpty() }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can hold the status row, and only while a link is set.
        return if (position == 0 && tjtStatusLink != null) STATUS_ITEM_VIEW_TYPE
        else ACTION_ITEM_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdActionViewHolder {
        return when (viewType) {
            ACTION_ITEM_VIEW_TYPE -> AdSummaryActionViewHolder(AdActionLayout(parent.context))
            STATUS_ITEM_VIEW_TYPE -> {
                // The view event is tracked when the holder is created, not on each bind.
                presenter.pulseTrackerHelper.track(
                    viewTjtStatusButton(
                        presenter.state.adId,
                    ),
                )

                TjtStatusLinkViewHolder(
                    ComposeView(parent.context),
                    onTjtStatusClicked = { link -> presenter.onLinkClicked(link) },
                )
            }

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: AdActionViewHolder, position: Int) {
        // With a status link, position 3 reads adapterItems[2]. Position 0 would give -1, but that
        // position holds the status holder, which never reads adapterItems.
        val offset = if (tjtStatusLink != null) position - 1 else position
        when (viewHolder) {
            is AdSummaryActionViewHolder -> viewHolder.update(adapterItems[offset])
            is TjtStatusLinkViewHolder -> tjtStatusLink?.let { viewHolder.onBindViewHolder(it) }
        }
    }

    /**
     * For example, four actions plus a status link gives five rows.
     */
    override fun getItemCount() = adapterItems.count() + if (tjtStatusLink != null) 1 else 0

    /**
     * Suppresses the item divider where a section divider is drawn at this position.
     */
    override fun allowItemDividerAbove(position: Int) = !showSectionDivider(position)

    /**
     * Checks the next position, so row 2 gets no divider below it when a section starts at row 3.
     */
    override fun allowItemDividerBelow(position: Int) = !showSectionDivider(position + 1)

    override fun showSectionDivider(position: Int) = position in sectionIndices

    @DrawableRes
    private fun getIconResource(action: AdSummaryAction): Int? {
        // A null result makes AdActionLayout hide the leading icon.
        return when (action.name) {
            AdActionName.EDIT -> R.drawable.ic_edit_pencil_paper
            AdActionName.TRUST_REVIEW ->
                no.fenrivex.styles.R.drawable.ic_star_filled_primary_24dp

            AdActionName.SMIDIG_BANK_ID -> no.fenrivex.dna.R.drawable.ic_alert_24dp

            AdActionName.DISPOSE -> R.drawable.ic_check_circle

            AdActionName.DELETE -> no.fenrivex.dna.R.drawable.ic_trashcan

            AdActionName.PAUSE -> no.fenrivex.ui.components.R.drawable.ic_eye_hidden_primary_24dp

            AdActionName.PLAY -> no.fenrivex.ui.components.R.drawable.ic_eye_open_primary_24dp

            AdActionName.UNDISPOSE -> R.drawable.ic_minus_circle

            else -> null
        }
    }

    /**
     * EDIT counts as external when the ad type is unknown or not supported. TRUST_REVIEW always
     * stays in-app, and every other action counts as external.
     */
    private fun isExternal(action: AdSummaryAction) = when (action.name) {
        // editing is in-app only for supported ad types
        AdActionName.EDIT -> {
            val adType = presenter.state.resultsBundle?.summary?.adType

            if (adType != null) {
                !SupportedAdTypes.isSupported(adType)
            } else {
                true
            }
        }

        AdActionName.TRUST_REVIEW -> false
        else -> true
    }

    @DrawableRes
    private fun getDecorationResource(action: AdSummaryAction): Int? {
        // Only link-type actions get a trailing icon: an external-link icon, or a chevron for
        // in-app navigation.
        return if (action.isLinkType) {
            if (isExternal(action)) {
                no.fenrivex.styles.R.drawable.ic_external_link_24dp
            } else {
                no.fenrivex.dna.R.drawable.finn_chevron_right
            }
        } else {
            null
        }
    }

    inner class AdSummaryActionViewHolder(
        private val actionLayout: AdActionLayout,
    ) : AdActionViewHolder(actionLayout) {

        fun update(action: AdSummaryAction) {
            actionLayout.setIcons(
                iconRes = getIconResource(action),
                detailIconRes = getDecorationResource(action),
            )

            actionLayout.setAction(
                label = action.label,
                action = createActionBlock(action),
            )
        }

        private fun createActionBlock(action: AdSummaryAction): () -> Unit {
            // A displayable client message takes priority over everything, whether or not the
            // action is a link. After that, link types are dispatched by name, and all remaining
            // actions go to onRequestActionClicked.
            return action.clientMessage?.displayable?.let { displayable ->
                { presenter.onActionClientMessage(displayable) }
            } ?: if (action.isLinkType) {
                when (action.name) {
                    AdActionName.EDIT -> { { presenter.onEditorActionClicked(action) } }
                    AdActionName.TRUST_REVIEW -> { { presenter.handleTrustActionClick() } }
                    else -> { { presenter.onExternalLinkActionClicked(action) } }
                }
            } else {
                { presenter.onRequestActionClicked(action) }
            }
        }
    }

    inner class TjtStatusLinkViewHolder(
        private val composeView: ComposeView,
        val onTjtStatusClicked: (String) -> Unit,
    ) : AdActionViewHolder(composeView) {

        fun onBindViewHolder(input: SeeStatusAction) {
            // Each bind replaces the Compose content with the given status action.
            composeView.setContent {
                NMPTheme {
                    SeeStatusButton(
                        input,
                        onTjtStatusClicked,
                    )
                }
            }
        }
    }
}

/**
 * View type ids only need to differ from each other.
 */
private const val STATUS_ITEM_VIEW_TYPE = 2

private const val ACTION_ITEM_VIEW_TYPE = 1
