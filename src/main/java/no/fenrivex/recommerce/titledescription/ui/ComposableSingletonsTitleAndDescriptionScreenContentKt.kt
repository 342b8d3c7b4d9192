/*
 * Holds one stored composable that shows the title-and-description content with fixed sample text
 * and empty callbacks, inside a column filled with the theme's default background.
 */
package no.fenrivex.recommerce.titledescription.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

public object `ComposableSingletons$TitleAndDescriptionScreenContentKt` {
  /**
   * Kept in a val, so every read returns the same lambda instance.
   */
  internal val `lambda$1234065553`: @Composable () -> Unit = @Composable {
    Column(
      modifier = Modifier.background(WarpTheme.colors.background.default),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The callbacks do nothing, so typing or focus changes never update the shown text.
      TitleAndDescriptionScreenContent(
        title = "Cute summer dress",
        onTitleChange = {  },
        description = "Very good for summer!Very good for summer!",
        onDescriptionChange = {  },
        onTitleFocus = {  },
        onDescriptionFocus = {  },
      )
    }
  }
}
