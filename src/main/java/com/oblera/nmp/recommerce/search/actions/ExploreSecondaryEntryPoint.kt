/*
 * Singleton search action cell that also relies on the base class default position.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell

object ExploreSecondaryEntryPoint : SearchActionCell()
