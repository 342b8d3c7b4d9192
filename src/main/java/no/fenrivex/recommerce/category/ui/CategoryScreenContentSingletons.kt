/*
 * Holds one prebuilt composable lambda for a lazy list item that shows the category suggestion
 * title, with bottom padding taken from the theme's space5 spacing.
 */
package no.fenrivex.recommerce.category.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R

internal object CategoryScreenContentSingletons {
  /**
   * Stored as a value, so every list that uses it gets the same lambda instance.
   */
  val suggestionTitleItem: @Composable LazyItemScope.() -> Unit = { WarpText(stringResource(id = R.string.category_predictions_category_suggestion_title), modifier = Modifier.padding(
      bottom = WarpTheme.dimensions.space5)) }
}
