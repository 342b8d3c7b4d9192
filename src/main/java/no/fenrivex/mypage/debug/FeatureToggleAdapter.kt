/*
 * Shows a debug list of feature toggles grouped by section, where a click on a section header
 * expands or collapses that section's features in place. The adapter flattens the section map into
 * one list of headers plus the features of expanded sections. It rebuilds that list on every
 * header click and then tells the RecyclerView which range changed. Each feature row sends its
 * switch changes and resets to the presenter, and experiment parents also get a radio group of
 * their variants taken from the variant section. The attached RecyclerView is kept only to refresh
 * dividers after a toggle.
 */
package no.fenrivex.mypage.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.ExperimentParentSpec
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureSection
import no.fenrivex.mypage.R
import no.fenrivex.recyclerview.SectionHeaderView
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

/**
 * View type that getItemViewType returns for FeatureSection items.
 */
private const val HEADER_TYPE = 1

/**
 * View type that getItemViewType returns for Feature items.
 */
private const val FEATURE_TYPE = 2

class FeatureToggleAdapter(
    private val featuresPresenter: FeatureTogglePresenter,
    private val featureMap: Map<FeatureSection, List<Feature>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SeparatorDecorationAdapter {

    /**
     * Set while attached and cleared on detach; the header click listener uses it only to
     * recompute dividers.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Sections currently expanded. It must be declared before allItems because the allItems
     * initializer reads it, and since it starts empty the first list holds only headers.
     */
    private val expandedSections: MutableList<FeatureSection> = mutableListOf()
    /**
     * Flat list of FeatureSection and Feature items behind every position; each toggle replaces it
     * with a freshly built list.
     */
    private var allItems: List<Any> = extractAllPresentableItems(featureMap)
    /**
     * Features of the VARIANT section, kept out of the flat list and shown only inside the row of
     * the experiment parent they belong to.
     */
    private val allVariants: List<Feature> = featureMap[FeatureSection.VARIANT] ?: emptyList()

    init {
        // Ids come from getItemId, so RecyclerView can match rows across the insert and remove
        // notifications.
        setHasStableIds(true)
    }

    /**
     * Walks the map in its iteration order and skips the variant section and any section with no
     * features, so empty sections get no header. Each remaining section adds its header, followed
     * by its features sorted by spec key when it is expanded.
     */
    private fun extractAllPresentableItems(featureMap: Map<FeatureSection, List<Feature>>): List<Any> {
        val allItems = mutableListOf<Any>()

        featureMap
            .filterKeys { featureSection ->
                featureSection != FeatureSection.VARIANT
            }
            .filterValues { it.isNotEmpty() }
            .forEach { (entrySection, entryFeatures) ->
                allItems.add(entrySection)
                if (expandedSections.contains(entrySection)) {
                    allItems.addAll(entryFeatures.sortedBy { it.spec.key })
                }
            }

        return allItems
    }

    override fun getItemCount() = allItems.size

    /**
     * A feature is identified by the hash of its value, and a header by the hash of the section
     * itself.
     */
    override fun getItemId(position: Int): Long {
        val item = allItems[position]
        return if (item is Feature) {
            item.value.hashCode().toLong()
        } else {
            item.hashCode().toLong()
        }
    }

    /**
     * Any view type other than FEATURE_TYPE, including -1, gets a header holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        FEATURE_TYPE -> {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.debug_feature, parent, false)
            FeatureToggleViewHolder(view)
        }

        else -> {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(
                /* resource = */ no.fenrivex.recyclerview.R.layout.section_header_list_item,
                /* root = */ parent,
                /* attachToRoot = */ false
            )

            val holder = HeaderItemViewHolder(view as SectionHeaderView)

            // The listener is attached once per holder, so it reads holder.featureSection at click
            // time instead of capturing a section. The list is rebuilt before the notifications so
            // that item counts match.
            holder.itemView.setOnClickListener {
                // Worked example: with headers A (3 features, collapsed) and B, a click on A gives
                // position 0, indexToAdd 1 and numberOfFeatures 3. After expanding, the list is A,
                // three features, B, so items 1 to 3 are reported as inserted.
                val positionToToggle = allItems.indexOf(holder.featureSection)
                val indexToAdd = positionToToggle + 1
                val numberOfFeatures = featureMap[holder.featureSection]?.size ?: 0

                val isCollapsing = if (expandedSections.contains(holder.featureSection)) {
                    expandedSections.remove(holder.featureSection)
                    true
                } else {
                    expandedSections.add(holder.featureSection)
                    false
                }

                allItems = extractAllPresentableItems(featureMap)
                // Divider rules depend on the type of the next row, so decorations must be
                // recomputed when rows appear or vanish.
                recyclerView?.invalidateItemDecorations()
                // Rebinds the header so its collapsed indicator shows the new state.
                notifyItemChanged(positionToToggle)

                when (isCollapsing) {
                    true -> notifyItemRangeRemoved(indexToAdd, numberOfFeatures)
                    else -> notifyItemRangeInserted(indexToAdd, numberOfFeatures)
                }
            }

            holder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderItemViewHolder) {
            val featureSection = allItems[position] as FeatureSection
            // The header count is always the full number of features in the section, whether it is
            // collapsed or not.
            val items = featureMap[featureSection] ?: emptyList()
            holder.setSection(
                section = featureSection,
                count = items.size,
                isCollapsed = !expandedSections.contains(featureSection)
            )
        } else if (holder is FeatureToggleViewHolder) {
            holder.setFeature(allItems[position] as Feature)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull makes a position past the end yield -1, which allowItemDividerBelow relies on
        // when it asks about the row after the last one.
        return when (allItems.getOrNull(position)) {
            is FeatureSection -> HEADER_TYPE
            is Feature -> FEATURE_TYPE
            else -> -1
        }
    }

    private inner class HeaderItemViewHolder(view: SectionHeaderView) : RecyclerView.ViewHolder(view) {
        /**
         * Assigned on each bind and read by the click listener.
         */
        lateinit var featureSection: FeatureSection

        fun setSection(section: FeatureSection, count: Int, isCollapsed: Boolean) {
            this.featureSection = section
            populateHeader(itemView as SectionHeaderView, section, count, isCollapsed)
        }

        private fun populateHeader(view: SectionHeaderView, section: FeatureSection, count: Int, isCollapsed: Boolean) {
            view.setTitle(section.toString())
            view.setCountText(count.toString())
            view.setCompoundDrawable(isCollapsed)
        }
    }

    private inner class FeatureToggleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val featureView: FeatureView = view.findViewById(R.id.feature_view)
        private val variantsView: FeatureVariantsView = view.findViewById(R.id.feature_variants)

        /**
         * Listeners are replaced on every bind, so a recycled holder acts only on the feature it
         * currently shows.
         */
        fun setFeature(feature: Feature) {
            // Only experiment parents collect variants, namely those whose isChildOf reports this
            // feature.
            val experimentVariants = if (feature.spec is ExperimentParentSpec) {
                allVariants.filter { it.isChildOf(feature) }
            } else {
                emptyList()
            }

            featureView.setFeature(featuresPresenter, feature)
            featureView.setOnCheckedChanged { featureKey, isActive ->
                featuresPresenter.setFeaturePref(featureKey, isActive)
                updateResetButton(feature, experimentVariants)
            }

            // Reset clears the preference of the feature and of each of its variants by passing
            // null, then hides the button.
            featureView.setOnResetClicked { featureKey ->
                featuresPresenter.setFeaturePref(featureKey, enabled = null)
                experimentVariants.forEach { variant ->
                    featuresPresenter.setFeaturePref(variant, enabled = null)
                }
                featureView.showResetButton(isVisible = false)
            }

            updateResetButton(feature, experimentVariants)

            // Other features call with the default empty list, which clears and hides any radio
            // group left from an earlier bind.
            if (feature.spec is ExperimentParentSpec) {
                variantsView.setFeatureVariants(featuresPresenter, experimentVariants)
                variantsView.setOnVariantCheckedChanged { variant, isEnabled ->
                    featuresPresenter.setFeaturePref(variant, isEnabled)
                    updateResetButton(feature, experimentVariants)
                }
            } else {
                variantsView.setFeatureVariants(featuresPresenter)
            }
        }

        /**
         * Show and update the visibility of the reset button.
         *
         * @param feature the feature that is displayed
         * @param experimentVariants a list of feature variant items.
         * Experiment variants are not shown by default so in order for the reset button
         * to consider the state of the variants it needs to get them passed in.
         */
        private fun updateResetButton(feature: Feature, experimentVariants: List<Feature>) {
            // The button appears if the feature, or any one of its variants, has a stored or
            // pending preference.
            var showReset = hasAnyFeaturePref(feature)
            experimentVariants.forEach { variant ->
                if (hasAnyFeaturePref(variant)) {
                    showReset = true
                }
            }
            // The button is shown or hidden on every call, so a rebound holder reflects its feature.
            featureView.showResetButton(showReset)
        }

        /**
         * True when the presenter holds either a stored or a pending preference for the feature.
         */
        private fun hasAnyFeaturePref(feature: Feature): Boolean {
            return featuresPresenter.hasFeaturePref(feature) ||
                    featuresPresenter.hasPendingFeaturePref(feature)
        }
    }

    /**
     * A non-header row gets a divider unless the next row is a header, and the last row gets one
     * because its next type is -1. Example: for header, feature, header, no row gets a divider;
     * the final header fails the bounds check.
     */
    override fun allowItemDividerBelow(position: Int): Boolean {
        val nextPosition = position + 1
        return when (getItemViewType(position)) {
            // a header only gets a divider when it is followed by another header.
            HEADER_TYPE -> nextPosition < itemCount && getItemViewType(nextPosition) == HEADER_TYPE
            else -> getItemViewType(nextPosition) != HEADER_TYPE
        }
    }

    /**
     * Kept so the header click listener can invalidate decorations.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
