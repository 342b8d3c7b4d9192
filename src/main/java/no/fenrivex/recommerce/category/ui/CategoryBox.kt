/*
 * Renders a category as a clickable option row whose text is a muted parent label followed by the
 * category's own label in the bold body font. formatCategory builds the styled string from the two
 * string helpers, and CategoryBox passes it to OptionBox. A preview stacks a third-level and a
 * second-level category so both label forms can be compared.
 */
package no.fenrivex.recommerce.category.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.category.Category
import no.fenrivex.recommerce.common.ui.OptionBox

@Composable
fun CategoryBox(category: Category, onCategoryClicked: (Int) -> Unit) {
  // The box never shows its loading animation, and a click passes back only the category id.
  OptionBox(
    text = formatCategory(category),
    icon = WarpIconResources.chevronRight,
    isLoading = false,
    onClick = { onCategoryClicked(category.id) },
  )
}

/**
 * This has to be composable because it reads colours and typography from WarpTheme. The muted span
 * always comes first, so any parent text sits before the bold label.
 */
@Composable
private fun formatCategory(category: Category): AnnotatedString {
  val mutedStyle = SpanStyle(color = WarpTheme.colors.text.subtle)
  val boldStyle = SpanStyle(fontFamily = WarpTheme.typography.bodyStrong.fontFamily)
  return buildAnnotatedString {
    withStyle(mutedStyle) {
      append(getParentString(category))
    }
    withStyle(boldStyle) {
      append(getCategoryString(category))
    }
  }
}

// Only shows the parent when the category sits at least two levels below the root
private fun getParentString(category: Category): String {
  // With "Bærbar PC" under "Data" under a root, "Data" has a parent, so the row reads "Data /
  // Bærbar PC". For "Data" itself, its parent is the root, and nothing is prepended.
  category.parent?.let { parent ->
    if (parent.parent != null) {
      return "${parent.label} / "
    }
  }
  return ""
}

private fun getCategoryString(category: Category): String {
  return category.label
}

@Composable
@Preview
private fun CategoryBoxPreview() {
  val category = Category(
    id = 43,
    label = "Bærbar PC",
    parent = Category(
      id = 3215,
      label = "Data",
      parent = Category(
        id = 93,
        label = "Elektronikk og hvitevarer",
        parent = null,
      ),
    ),
  )
  // This entry sits directly under the root, so the preview shows only its own label, "Data".
  val category2 = Category(
    id = 3215,
    label = "Data",
    parent = Category(
      id = 93,
      label = "Elektronikk og hvitevarer",
    ),
  )

  val testPreview = remember {
    mutableStateOf(false)
  }
  NMPTheme(true) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      CategoryBox(category, { testPreview.value = !testPreview.value })
      CategoryBox(category2, { testPreview.value = !testPreview.value })
    }
  }
}
