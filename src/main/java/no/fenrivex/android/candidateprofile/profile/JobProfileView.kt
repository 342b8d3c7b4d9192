/*
 * Defines one shared string constant that names the profile page as a recommendation placement.
 */
package no.fenrivex.android.candidateprofile.profile

const val RECOMMENDATION_PLACEMENT_PROFILE = "Profile page"
