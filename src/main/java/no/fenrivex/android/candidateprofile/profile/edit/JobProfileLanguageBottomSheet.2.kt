package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.viewinterop.AndroidView

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.GenericAutocompleteView
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R as DnaR
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty

import theme.FinnTheme

/**
 * Renders the edit form for one language entry. Name and level live in remembered state seeded
 * from languageItem. The autocomplete view and the level dropdown write into that state, and only
 * the save button reads it back, building a new LanguageItem that keeps the original id. Close and
 * delete go straight to the caller and leave the edited state untouched.
 */
@Suppress("LongMethod")
@Composable
fun JobProfileLanguageBottomSheetContent(
  languageItem: LanguageItem,
  onClickClose: () -> Unit,
  onClickSave: (LanguageItem) -> Unit,
  onClickDelete: (LanguageItem) -> Unit,
) {
  // This is seeded once from languageItem.level. Because remember has no key, a different
  // languageItem passed on recomposition does not reset it.
  val languageLevel: MutableState<LanguageLevel?> = remember { mutableStateOf(languageItem.level) }
  // In this function only the autocomplete selection callback writes this. Save therefore uses
  // either the last picked suggestion label or the initial name.
  val selectedText: MutableState<String?> = remember { mutableStateOf(languageItem.name) }

  Column(
    modifier = Modifier.wrapContentSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          horizontal = FinnTheme.dimensions.paddingMedium,
          vertical = FinnTheme.dimensions.paddingSmall,
        ),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The delete action appears only for an entry that already has a name. An entry without a
      // name gets a weight-1 spacer instead, so the title sits centred in a 1:2:1 split of the row
      // (quarter, half, quarter).
      if (languageItem.name.isNotNullOrEmpty()) {
        FinnBorderlessButton(
          Modifier.wrapContentSize(),
          ButtonStyle.Destructive(),
          true,
          stringResource(id = DnaR.string.delete),
          iconConfig = IconConfig(DnaR.drawable.ic_trashcan),
          onClick = { onClickDelete(languageItem) }
        )
      } else {
        Spacer(modifier = Modifier.weight(1F))
      }

      // The title has weight 2 against the cancel button's weight 1. When the unweighted delete
      // button is shown, its measured width is taken first, and the remaining space splits two
      // thirds to the title and one third to cancel.
      Text(
        modifier = Modifier
          .wrapContentSize(align = Alignment.Center)
          .weight(2F),
        text = stringResource(id = R.string.language_item_title_text),
        style = FinnTheme.typography.title3Strong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Center,
      )

      // Cancel only invokes onClickClose; the remembered name and level are not cleared here.
      FinnBorderlessButton(
        Modifier
          .wrapContentSize(align = Alignment.CenterEnd)
          .weight(1F),
        ButtonStyle.Primary(),
        true,
        stringResource(id = DnaR.string.cancel),
        onClick = onClickClose,
      )
    }

    Text(
      modifier = Modifier
        .wrapContentSize()
        .padding(
          start = FinnTheme.dimensions.paddingMedium,
          top = FinnTheme.dimensions.paddingMedium,
          end = 0.dp,
          bottom = FinnTheme.dimensions.paddingSmall,
        ),
      text = stringResource(id = R.string.language_item_title_text),
      style = FinnTheme.typography.bodyStrong,
      color = FinnTheme.warpColors.text.default,
      textAlign = TextAlign.Center,
    )

    // This hosts the View-based autocomplete inside the composable. The factory runs once when the
    // view is created, so the hint, starting text and listener are set a single time, and later
    // changes to languageItem do not reach the view.
    AndroidView(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          start = FinnTheme.dimensions.paddingMedium,
          top = 0.dp,
          end = FinnTheme.dimensions.paddingMedium,
          bottom = 0.dp,
        ),
      factory = { context: Context ->
        GenericAutocompleteView(context).apply {
          initListeners(ViewType.LANGUAGES)
          autocompleteView.hint = resources.getString(
            R.string.language_autocomplete_hint_text
          )
          // A null name shows as an empty field instead of failing.
          autocompleteView.text = languageItem.name.orEmpty()
          setOnAutoCompleteSelected {
            // The chosen suggestion's label becomes the name that save checks and submits.
            selectedText.value = it.label
          }
        }
      },
    )

    // The dropdown starts at the item's level, or UNKNOWN when none is set. Each pick arrives as a
    // display string, is turned back into a LanguageLevel by LanguageLevel.from, and is stored in
    // languageLevel.
    LanguageLevelDropdown(
      level = languageItem.level ?: LanguageLevel.UNKNOWN,
      onClickSelect = { languageLevel.value = LanguageLevel.from(it) }
    )

    // Save goes ahead only when a name is present and the level is neither null nor UNKNOWN. For
    // example, "English" with UNKNOWN does nothing, while "English" with A1 calls onClickSave with
    // the original id, A1 and "English".
    FinnButton(
      modifier = Modifier
        .fillMaxWidth()
        .padding(FinnTheme.dimensions.paddingMedium),
      text = stringResource(id = R.string.save_button_text),
      onClick = {
        if (selectedText.value.isNullOrEmpty() ||
          languageLevel.value == null ||
          languageLevel.value == LanguageLevel.UNKNOWN
        ) {
          // This returns from the click lambda only, so the sheet stays open with no feedback
          // shown.
          return@FinnButton
        }
        onClickSave(LanguageItem(languageItem.id, languageLevel.value, selectedText.value))
      },
      style = ButtonStyle.Primary(),
    )
  }
}

@Preview
@Composable
fun JobLanguageViewPreview() {
  FinnTheme {
    // A non-empty name here makes the preview show the delete button, and the null id mirrors an
    // entry without an id.
    JobProfileLanguageBottomSheetContent(
      languageItem = LanguageItem(null, LanguageLevel.A1, "English"),
      onClickClose = {},
      onClickSave = {},
      onClickDelete = {},
    )
  }
}

/**
 * Shows the current level in a read-only outlined field, with a menu listing every LanguageLevel
 * display value. The field's measured size sets the menu width. Picking an item updates the shown
 * text locally and reports the raw display string through onClickSelect, leaving conversion to the
 * caller.
 */
@Suppress("LongMethod")
@Composable
fun LanguageLevelDropdown(
  level: LanguageLevel,
  onClickSelect: (String) -> Unit,
) {
  var expanded by remember { mutableStateOf(false) }
  // There is one entry per LanguageLevel constant in declaration order, and UNKNOWN is included
  // because values() lists every constant.
  val menuItems: List<String> = LanguageLevel.values().map { it.value }
  // This is seeded once from level. Later changes to the level argument do not update it; only
  // menu picks do.
  var selectedText by remember { mutableStateOf(level.value) }

  // This holds the pixel size of the text field and stays Size.Zero until the first layout pass.
  var textfieldSize by remember { mutableStateOf(Size.Zero) }

  // The arrow points up while the menu is open.
  val icon = if (expanded)
    Icons.Filled.ArrowDropUp
  else
    Icons.Filled.ArrowDropDown

  Box(
    modifier = Modifier
      .fillMaxWidth()
      .padding(FinnTheme.dimensions.paddingMedium),
    contentAlignment = Alignment.TopStart
  ) {
    // The field itself is disabled; tapping it opens the level menu
    OutlinedTextField(
      value = selectedText,
      onValueChange = { selectedText = it },
      modifier = Modifier
        .fillMaxWidth()
        .onGloballyPositioned { coordinates ->
          //This value is used to assign to the DropDown the same width
          textfieldSize = coordinates.size.toSize()
        }
        .clickable(enabled = true, onClick = { expanded = true }),
      enabled = false,
      label = {},
      trailingIcon = {
        val dropdownIconContentDesc = stringResource(
          R.string.drop_down_icon_content_desc
        )
        Icon(
          icon,
          contentDescription = dropdownIconContentDesc,
          modifier = Modifier.clickable(
            onClick = { expanded = !expanded }
          )
        )
      },
      textStyle = FinnTheme.typography.body,
      isError = false
    )

    // A dismiss from an outside tap or back press closes the menu without changing the selection.
    DropdownMenu(
      expanded = expanded,
      onDismissRequest = { expanded = false },
      modifier = with(LocalDensity.current) {
        // Converts the field's pixel width to dp so the menu matches it. For example, 1080 px at
        // density 3.0 gives 360.dp, and before the first layout the width is 0.dp.
        Modifier.width(textfieldSize.width.toDp())
      }
    ) {
      // Each click sets the shown text, reports the label, then closes the menu.
      menuItems.forEach { label ->
        DropdownMenuItem(onClick = {
          selectedText = label
          onClickSelect(label)
          expanded = false
        }) {
          Text(
            text = label,
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.default
          )
        }
      }
    }
  }
}
