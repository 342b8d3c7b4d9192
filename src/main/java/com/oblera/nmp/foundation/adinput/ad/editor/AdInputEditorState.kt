package com.oblera.nmp.foundation.adinput.ad.editor

import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The ad editor's state, which its presenter holds (the editor's fragment declares it in its scope): what the editor
 * opened with; whether the widgets show their violations from the start (not in the recommerce item creation flow,
 * which hides the first ones); and whether the last save failed because the ad had changed elsewhere, after which the
 * widgets are configured anew.
 */
class AdInputEditorState(val editorParams: AdInputEditorParams) {
    val showInitialViolations: Boolean = !editorParams.didComeFromRecommerceItemCreationFlow

    var etagFailure: Boolean = false
}
