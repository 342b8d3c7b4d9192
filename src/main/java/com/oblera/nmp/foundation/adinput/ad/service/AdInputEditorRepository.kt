package com.oblera.nmp.foundation.adinput.ad.service

/**
 * The ad editor's repository, one per editor scope, over the editor's feedback service and preferences. The editor
 * kit (issue 15) holds its members; nothing in the tree calls one yet.
 */
class AdInputEditorRepository(
    private val feedbackService: AdInputFeedbackService,
    private val preferences: AdInputEditorPreferences,
)
