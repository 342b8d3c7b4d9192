package com.oblera.nmp.sharedobjectpage

/** Keeps the object page's tracking context for the links it opens; ObjectPageLinksFactory is handed one. */
interface TrackingContextTracker
