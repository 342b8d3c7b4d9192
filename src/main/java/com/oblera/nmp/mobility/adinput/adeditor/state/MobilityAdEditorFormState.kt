package com.oblera.nmp.mobility.adinput.adeditor.state

/** A titled group of the vehicle ad editor's widgets, by their ids, in the order the form shows them. */
data class MobilityAdEditorSection(val title: String?, val widgetIds: List<String>)

/** What the editor knows of one widget: whether the form shows it now. */
data class MobilityAdEditorWidgetState(val isVisible: Boolean = true)

/** The editor form's widgets by id. */
data class MobilityAdEditorFormState(val widgets: Map<String, MobilityAdEditorWidgetState> = emptyMap())
