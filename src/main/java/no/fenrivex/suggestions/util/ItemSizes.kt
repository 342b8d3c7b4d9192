package no.fenrivex.suggestions.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/** Width of a suggestion ad card on phones. */
val AD_ITEM_WIDTH_DEFAULT = 154.dp

/** Width of a suggestion ad card on tablets. */
val AD_ITEM_WIDTH_TABLET = 200.dp

/** Height that holds two lines of a card's info text, so cards in one row line up. */
val AD_ITEM_STATIC_TWO_LINES_HEIGHT = 44.dp

/** True on screens whose smallest width is a tablet's (600dp or more). */
@Composable
fun isTablet(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= 600
