package com.oblera.nmp.recommerce.search.semanticsearch.tracking

/** An event of the AI search that its screens hand to tracking (written from StartItemViewTracking, which implements it). */
interface SemanticSearchTrackingEvent
