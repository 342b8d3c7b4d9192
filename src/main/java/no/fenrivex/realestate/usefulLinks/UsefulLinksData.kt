package no.fenrivex.realestate.usefulLinks

import kotlinx.collections.immutable.ImmutableList

/** The useful links (title and address) that an object page shows under the ad. */
typealias UsefulLinksData = ImmutableList<UsefulLinkUI>
