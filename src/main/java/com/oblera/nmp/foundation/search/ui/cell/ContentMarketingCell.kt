/*
 * Declares a Cell subclass whose only customisation is a fixed view type.
 */
package com.oblera.nmp.foundation.search.ui.cell

class ContentMarketingCell : Cell() {
    override val viewType: Int = 14
}
