package no.fenrivex.finnrecyclerview.decoration

/**
 * Adapter for [RecyclerView]s to communicate with the [ItemSeparatorDecoration] and
 * [SectionSeparatorDecoration]. For now this returns whether an [ItemSeparatorDecoration] should be
 * drawn below an item view, or/and whether a [SectionSeparatorDecoration] should be drawn above an
 * item view if drawn in a [RecyclerView].
 *
 * The methods in this interface have default implementations of returning true/false respectively.
 * In other words, an [ItemSeparatorDecoration] (item divider line) will always be drawn, and a
 * [SectionSeparatorDecoration] will never be drawn if the [RecyclerView.Adapter] does not implement
 * this interface. To override default behaviour, override any of the interface methods.
 */
public interface SeparatorDecorationAdapter {
    /**
     * Return whether an item divider should be drawn below given position in adapter, or/and above
     * the item below.
     * By default, dividers are drawn below and above all items.
     */
    public fun allowItemDividerAnySide(position: Int): Boolean = true

    /**
     * Override and return false to prevent a divider from being drawn below item at given position,
     * or/and above the item below.
     */
    public fun allowItemDividerBelow(position: Int): Boolean = allowItemDividerAnySide(position)

    /**
     * Override and return false to prevent a divider from being drawn above item at given position.
     */
    public fun allowItemDividerAbove(position: Int): Boolean = allowItemDividerAnySide(position)

    /**
     * Return true if a section divider should be drawn above this item view.
     */
    public fun showSectionDivider(position: Int): Boolean = false
}
