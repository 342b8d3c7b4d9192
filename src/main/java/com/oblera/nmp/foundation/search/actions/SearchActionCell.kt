package com.oblera.nmp.foundation.search.actions

/**
 * A UI cell for a search action, identified by its view type and item id.
 */
public open class SearchActionCell(
    public val viewType: Int = SearchActionsIdManager.generateViewTypeId(),
    public val itemId: Long = SearchActionsIdManager.generateItemId(),
    public val position: SearchActionPosition? = null,
)
