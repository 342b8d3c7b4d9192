package no.fenrivex.android.favorites

/** The page whose list FavoriteEditModeHandler puts in edit mode. */
interface EditModeView {
    fun onEditModeStateChanged(state: EditModeState)
    fun editModeDeleteClicked()
}
