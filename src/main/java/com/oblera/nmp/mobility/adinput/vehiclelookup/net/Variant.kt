package com.oblera.nmp.mobility.adinput.vehiclelookup.net

/** One variant (model version) that a registration number may be. */
data class Variant(val id: String = "")
