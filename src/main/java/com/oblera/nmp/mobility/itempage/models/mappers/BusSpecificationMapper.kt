package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

/**
 * Maps a vehicle ad's fields for the object page; the Context gives it the page's strings.
 */
class BusSpecificationMapper(val context: Context)
