/*
 * Holds the bottom sheet's options for starting expanded and being draggable.
 */
package no.fenrivex.nmpmessaging

class GenericBottomSheetDialogState(
    val expanded: Boolean = false,
    val isDraggable: Boolean = true
)
