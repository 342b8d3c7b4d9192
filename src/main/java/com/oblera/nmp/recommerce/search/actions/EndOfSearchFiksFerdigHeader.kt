/*
 * Singleton search action cell that keeps the base class's default position.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell

object EndOfSearchFiksFerdigHeader : SearchActionCell( )
