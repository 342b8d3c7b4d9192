/*
 * Singleton search action cell that passes no position, so it uses the base default.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell

object ExplorePrimaryEntryPoint : SearchActionCell()
