/*
 * Draws a map result cell in one of two layouts, chosen by the cell's view type. Types 5, 6 and 7
 * get the compact RealEstateSmall card. Every other type gets RealEstateListResultItem wrapped in
 * a SearchResultCard. Both paths convert the cell using the current context and apply zero padding
 * with large elevation.
 */
package com.oblera.nmp.realestate.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.composables.RealEstateListResultItem
import com.oblera.nmp.realestate.search.composables.RealEstateSmall
import theme.FinnTheme

class RealEstateMapResultItemContentProvider : MapResultItemContentProvider {
    @Composable
    override fun GetMapLayout(
        data: Cell,
        onClick: () -> Unit,
    ) {
        val context = LocalContext.current

        // Both branches cast to SearchQuestCell, so any other Cell subtype throws
        // ClassCastException. For example, viewType 6 takes the small layout and viewType 4 falls
        // through to the list layout.
        when {
            // View types 5, 6 and 7 use the small layout
            listOf(7, 6).contains(data.viewType) || data.viewType == 5 -> {
                val item = (data as SearchQuestCell).toSearchResultComposeItem(context)
                RealEstateSmall(
                    resultEntry = item,
                    contentPadding = PaddingValues(0.dp),
                    elevation = FinnTheme.dimensions.elevationLarge,
                    onClick = onClick,
                )
            }

            else -> {
                val cell = data as SearchQuestCell
                SearchResultCard(
                    onClick = onClick,
                    values = PaddingValues(0.dp),
                    elevation = FinnTheme.dimensions.elevationLarge,
                ) {
                    RealEstateListResultItem(
                        resultEntry = cell.toSearchResultComposeItem(context),
                    )
                }
            }
        }
    }
}
