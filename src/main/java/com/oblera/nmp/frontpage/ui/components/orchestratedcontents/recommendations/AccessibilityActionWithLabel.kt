package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations

/** An item card's action as accessibility services offer it: what it does and, when set, how it is read. */
data class AccessibilityActionWithLabel(val action: () -> Unit, val label: String?)
