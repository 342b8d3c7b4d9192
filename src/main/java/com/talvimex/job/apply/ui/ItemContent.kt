/*
 * Renders one row of a lazy list by looking up a display model at the given index. Each row can
 * emit up to three parts, in this order: the user's free text, a label for the user's quick
 * action, and the backend reply view, which is wired to the copy and use callbacks.
 */
package com.talvimex.job.apply.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.talvimex.job.apply.aiapplicationletter.AiApplicationBackendItemDisplayView
import com.talvimex.job.apply.aiapplicationletter.AiAssistantUserInputItem
import com.talvimex.job.apply.data.model.DisplayModel

import no.fenrivex.kotlinext.isNotNullOrEmpty

import theme.FinnTheme

internal class ItemContent(
  private val items: List<DisplayModel>,
  private val onCopyAiApplicationLetterClick: (DisplayModel) -> Unit,
  private val onUseAiApplicationLetterClick: (DisplayModel) -> Unit,
  private val subtleColor: State<Color>,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, position: Int) {
    // Throws if position is outside items, so the caller must pass indices from this same list.
    val item = items[position]
    // Reading subtleColor.value during composition makes this row recompose when the colour state
    // changes.
    item.interaction.userFreetext?.let { freeText ->
      AiAssistantUserInputItem(
        modifier = Modifier
          .fillMaxWidth()
          .padding(FinnTheme.dimensions.paddingSmall),
        freetext = freeText,
        color = subtleColor.value,
      )
    }
    // This label appears whenever userAction is set, but its text comes from quickAction's string
    // resource. It falls back to an empty string when quickAction or its resource id is null.
    item.interaction.userAction?.let {
      AiAssistantUserInputItem(
        modifier = Modifier
          .fillMaxWidth()
          .padding(FinnTheme.dimensions.paddingMedium),
        freetext = item.interaction.quickAction?.textResId
          ?.let { stringResource(it) }
          .orEmpty(),
        color = subtleColor.value,
      )
    }
    // Either a non-empty model text or a non-empty explanation is enough to show the backend view.
    if (item.interaction.modelText.isNotNullOrEmpty() ||
      item.interaction.modelExplanation.isNotNullOrEmpty()
    ) {
      AiApplicationBackendItemDisplayView(
        modifier = Modifier
          .fillMaxWidth()
          .padding(FinnTheme.dimensions.paddingMedium),
        item = item,
        copyItem = onCopyAiApplicationLetterClick,
        useItem = onUseAiApplicationLetterClick,
      )
    }
  }
}
