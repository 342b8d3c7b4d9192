package com.oblera.nmp.mobility.itempage.preview.data

/** The gateway service that gives the seller's preview of an own vehicle ad (a Retrofit interface). */
interface MobilityAdPreviewService
