package com.oblera.nmp.sharedobjectpage

import no.fenrivex.android.track.EventCollector

/** The object pages' event tracking, over the app's EventCollector. */
class ObjectPageEventCollector(private val eventCollector: EventCollector)
