package com.oblera.nmp.foundation.adinput.ad.editor

/**
 * The ad editor's state that its presenter holds (the vehicle ad input's module hands it in). The editor kit
 * (issue 15) holds its members; nothing in the build reads one yet.
 */
class AdInputEditorState
