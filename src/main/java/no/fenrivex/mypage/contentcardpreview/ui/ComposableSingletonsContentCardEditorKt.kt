/*
 * Keeps composable lambdas as fields of one object, so each is created once and reused rather than
 * rebuilt. Most fields are icons taken from WarpResources, each with its content description and
 * end padding of space05 to separate it from the text after it. The others are a back-arrow icon,
 * a "Clear all" text label and a sample editor. The sample editor builds a fixed UI state and
 * renders ContentCardEditor with callbacks that do nothing.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import no.fenrivex.mypage.contentcardpreview.ContentCardSideEffect
import no.fenrivex.mypage.contentcardpreview.ContentCardUiState
import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ContentCardButton
import no.fenrivex.promotions.contentcard.Presentation

/**
 * Reusable composable lambdas for the content card editor.
 */
public object ComposableSingletonsContentCardEditorKt {
  /**
   * Unlike the other icons, this one passes only the icon id, with no description or padding.
   */
  internal val `lambda$726179729`: @Composable () -> Unit = @Composable { ->
    WarpIcon(
      id = WarpResources.icons.arrowLeft
    )
  }

  internal val `lambda$_1026600806`: @Composable () -> Unit = @Composable { ->
    Icon(
      imageVector = WarpResources.icons.mail.vector,
      contentDescription = WarpResources.icons.mail.description,
      modifier = Modifier.padding(end = WarpTheme.dimensions.space05)
    )
  }

  internal val `lambda$_1691810109`: @Composable () -> Unit = @Composable { ->
    Icon(
      imageVector = WarpResources.icons.download.vector,
      contentDescription = WarpResources.icons.download.description,
      modifier = Modifier.padding(end = WarpTheme.dimensions.space05)
    )
  }

  internal val `lambda$333368574`: @Composable () -> Unit = @Composable { ->
    Icon(
      imageVector = WarpResources.icons.ads.vector,
      contentDescription = WarpResources.icons.ads.description,
      modifier = Modifier.padding(end = WarpTheme.dimensions.space05)
    )
  }

  internal val `lambda$1982100199`: @Composable () -> Unit = @Composable { ->
    Icon(
      imageVector = WarpResources.icons.copy.vector,
      contentDescription = WarpResources.icons.copy.description,
      modifier = Modifier.padding(end = WarpTheme.dimensions.space05)
    )
  }

  /**
   * The RowScope receiver lets this label fill a row-based content slot, such as a button's.
   */
  internal val `lambda$_162942349`: @Composable RowScope.() -> Unit = @Composable { ->
    WarpText(
      value = "Clear all"
    )
  }

  internal val `lambda$_421715618`: @Composable () -> Unit = @Composable { ->
    Icon(
      imageVector = WarpResources.icons.eyeOn.vector,
      contentDescription = WarpResources.icons.eyeOn.description,
      modifier = Modifier.padding(end = WarpTheme.dimensions.space05)
    )
  }

  /**
   * The ContentCard arguments are positional, so their order must match the constructor. This
   * sample uses the search location, the left-aligned-graphic style, one button laid out
   * vertically, a warning background and left alignment.
   */
  internal val `lambda$1410831682`: @Composable () -> Unit = @Composable { ->
    val sampleUIState = ContentCardUiState(
        contentCard = ContentCard(
            "",
            "",
            "",
            "",
            null,
            null,
            CardLocation.SEARCH,
            Presentation.DEFAULT,
            CardStyle.LEFT_ALIGNED_GRAPHIC,
            null,
            false,
            ContentCardButton(
                "Buy now",
                "https://store.example/",
            ),
            null,
            ButtonOrientation.VERTICAL,
            BackgroundColor.WARNING,
            ContentAlignment.LEFT,
            null,
        ),
    )
    // Nothing emits to this flow, and it has no replay, so the editor receives no side effects
    // here.
    val sharedFlow = MutableSharedFlow<ContentCardSideEffect>()
    // The empty callbacks mean edits made in this editor never change sampleUIState. The state is
    // a plain local without remember, so it is rebuilt with the same values on every
    // recomposition.
    ContentCardEditor(
      uiState = sampleUIState,
      sideEffect = sharedFlow,
      updateCard = {  },
      triggerSideEffect = {  }
    )
  }
}
