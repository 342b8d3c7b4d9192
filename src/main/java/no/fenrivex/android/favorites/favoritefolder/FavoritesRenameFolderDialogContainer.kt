/*
 * Gives the rename dialog two callbacks: renameFolderApi receives the new title, and getFolderId
 * supplies the id used for tracking.
 */
package no.fenrivex.android.favorites.favoritefolder

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController

class FavoritesRenameFolderDialogContainer(
    dialogStateContainer: DialogStateContainer,
    val renameFolderApi: (title: String) -> Unit,
    val getFolderId: () -> Long
) : FlowDialogContainerController(
    dialogStateContainer = dialogStateContainer
)
