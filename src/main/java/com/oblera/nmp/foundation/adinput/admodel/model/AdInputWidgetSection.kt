package com.oblera.nmp.foundation.adinput.admodel.model

/** One section of the ad editor's form: its widgets, in the order the form lists them (a divider starts each section). */
class AdInputWidgetSection(val widgets: List<AdInputWidgetModel>)
