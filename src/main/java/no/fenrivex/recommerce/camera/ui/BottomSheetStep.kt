/*
 * Names the three steps a camera bottom sheet can show.
 */
package no.fenrivex.recommerce.camera.ui

enum class BottomSheetStep {
  PHOTO_GRID,
  CATEGORY_ATTRIBUTE_SUGGESTION,
  CATEGORY_ATTRIBUTE_SUMMARY
}
