/*
 * Builds four preview lambdas. Each one makes a fixed list of MobilityCategory values and renders
 * CategoriesGridCardListSection with a selection callback that does nothing. The lists hold three,
 * seven, ten and four entries, so the grid can be seen with rows of different fullness. Only the
 * last lambda calls InitAppEnvironmentPreview before building its list. Every property has a
 * private setter, so code outside the object can read and invoke these lambdas but cannot replace
 * them.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory

// Preview content for CategoriesGridCardListSection with different numbers of categories.
internal object `ComposableSingletons$CategoriesGridCardListSectionKt` {
  /**
   * The names are single digits and ridesText is an already formatted string that is passed
   * through unchanged.
   */
  internal var `lambda$710200480`: @Composable () -> Unit = {
    val categories = listOf(
        MobilityCategory(name = "1", ridesText = "1,234 rides", searchId = "cars"),
        MobilityCategory(name = "2", ridesText = "567 rides", searchId = "scooters"),
        MobilityCategory(name = "3", ridesText = "890 rides", searchId = "bikes")
    )
    CategoriesGridCardListSection(
      categories = categories,
      onSelectCategory = {}
    )
  }
    /**
     * Only code inside this object can reassign the lambda. The same rule holds for every property
     * below.
     */
    private set

  /**
   * This list has seven entries that reuse the same searchId values. So searchId is not unique
   * within the list, and only name tells the entries apart.
   */
  internal var `lambda$-877916460`: @Composable () -> Unit = {
    val categories = listOf(
      MobilityCategory(name = "1", ridesText = "1,234 rides", searchId = "cars"),
      MobilityCategory(name = "2", ridesText = "567 rides", searchId = "scooters"),
      MobilityCategory(name = "3", ridesText = "890 rides", searchId = "bikes"),
      MobilityCategory(name = "4", ridesText = "890 rides", searchId = "bikes"),
      MobilityCategory(name = "5", ridesText = "1,234 rides", searchId = "cars"),
      MobilityCategory(name = "6", ridesText = "567 rides", searchId = "scooters"),
      MobilityCategory(name = "7", ridesText = "890 rides", searchId = "bikes")
    )
    CategoriesGridCardListSection(
      categories = categories,
      onSelectCategory = {}
    )
  }
    private set

  /**
   * The names run from "1" to "10", so the last card has a two-digit name where the others have
   * one.
   */
  internal var `lambda$-1446612583`: @Composable () -> Unit = {
    val categories = listOf(
      MobilityCategory(name = "1", ridesText = "1,234 rides", searchId = "cars"),
      MobilityCategory(name = "2", ridesText = "567 rides", searchId = "scooters"),
      MobilityCategory(name = "3", ridesText = "890 rides", searchId = "bikes"),
      MobilityCategory(name = "4", ridesText = "890 rides", searchId = "bikes"),
      MobilityCategory(name = "5", ridesText = "1,234 rides", searchId = "cars"),
      MobilityCategory(name = "6", ridesText = "567 rides", searchId = "scooters"),
      MobilityCategory(name = "7", ridesText = "890 rides", searchId = "bikes"),
      MobilityCategory(name = "8", ridesText = "890 rides", searchId = "bikes"),
      MobilityCategory(name = "9", ridesText = "1,234 rides", searchId = "cars"),
      MobilityCategory(name = "10", ridesText = "567 rides", searchId = "scooters")
    )
    CategoriesGridCardListSection(
      categories = categories,
      onSelectCategory = {}
    )
  }
    private set

  /**
   * This list pairs a long multi-word name with short ones. It ends with two "Bikes" entries whose
   * fields are all the same, so the grid gets two equal items side by side.
   */
  internal var `lambda$-1886838308`: @Composable () -> Unit = {
    InitAppEnvironmentPreview()
    val categories = listOf(
      MobilityCategory(name = "Båt- og opplagshengeren", ridesText = "1,234 rides", searchId = "cars"),
      MobilityCategory(name = "Scooters", ridesText = "567 rides", searchId = "scooters"),
      MobilityCategory(name = "Bikes", ridesText = "890 rides", searchId = "bikes"),
      MobilityCategory(name = "Bikes", ridesText = "890 rides", searchId = "bikes")
    )
    CategoriesGridCardListSection(
      categories = categories,
      onSelectCategory = {}
    )
  }
    private set
}
