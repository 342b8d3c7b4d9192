package com.oblera.nmp.foundation.adinput.admodel.model

/** A value of the ad that the editor's service has locked (e.g. a vehicle's registration number): its widget's id. */
class LockedField(val field: String)
