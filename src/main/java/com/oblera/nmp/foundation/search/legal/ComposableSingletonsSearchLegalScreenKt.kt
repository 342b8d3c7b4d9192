/*
 * Holds two composable lambdas as singleton values: a back-arrow icon, and a SearchLegalScreen
 * preview with no-op back handling whose legal text is twenty identical sections built from the
 * same title and label strings.
 */
package com.oblera.nmp.foundation.search.legal

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

internal object ComposableSingletonsSearchLegalScreenKt {
  internal val backNavigationIcon: @Composable () -> Unit = {
    WarpIcon(
      icon = WarpIconResources.arrowLeft,
    )
  }

  internal val searchLegalScreenPreview: @Composable () -> Unit = {
    SearchLegalScreen(
      onBackMenuClicked = {},
      legalText = LegalText(sections =
          mutableListOf<LegalSection>().apply {
            repeat(20) {
              add(LegalSection(titleId =
                    R.string.foundation_legal_title,
                    textId = R.string.foundation_legal_label))
            }
          }))
  }
}
