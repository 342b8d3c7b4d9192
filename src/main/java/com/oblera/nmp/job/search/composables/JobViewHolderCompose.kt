/*
 * A RecyclerView view holder whose item view is a ComposeView and whose content is rebuilt on each
 * bind. Binding turns a SearchQuestCell into a result item using the view's context. It supplies a
 * favorite snackbar handler built from the parent view group, wraps everything in FinnTheme, and
 * picks the rendering from the display mode given at construction.
 */
package com.oblera.nmp.job.search.composables

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import theme.FinnTheme

internal class JobViewHolderCompose(
    private val composeView: ComposeView,
    private val parent: ViewGroup,
    private val display: Display,
) : RecyclerView.ViewHolder(composeView) {


    fun bindViewHolder(
        input: SearchQuestCell,
        onClickAction: ((Long) -> Unit)? = null,
    ) {
        // Each bind replaces the ComposeView's whole content, so a recycled holder shows only the
        // latest cell and click callback.
        composeView.setContent {
            ViewHolder(cell = input, onClickAction = onClickAction)
        }
    }

    @Composable
    private fun ViewHolder(
        cell: SearchQuestCell,
        onClickAction: ((Long) -> Unit)?,
    ) {
        val context = composeView.context
        // The conversion runs inside composition, so it repeats whenever this content recomposes.
        val item = cell.toSearchResultComposeItem(context)
        // Composables below this point that read LocalFavoriteSnackbarHandler get a handler built
        // from the parent view group.
        CompositionLocalProvider(
            LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(parent)
        ) {
            FinnTheme {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    when(display) {
                        // The click callback is passed through unchanged and may be null.
                        Display.LIST -> JobListResultItem(resultEntry = item, onClick = onClickAction)
                        Display.GRID -> {}
                    }
                }
            }
        }
    }

}
