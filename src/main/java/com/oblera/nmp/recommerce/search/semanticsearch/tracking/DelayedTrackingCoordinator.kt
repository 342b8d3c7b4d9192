package com.oblera.nmp.recommerce.search.semanticsearch.tracking

/**
 * What the recommerce search's trackers are also known by in recommerceSearchModule (SearchResultTracking,
 * SemanticSearchEntryPointTracker, SemanticSearchTracking); nothing asks it for more yet.
 */
interface DelayedTrackingCoordinator
