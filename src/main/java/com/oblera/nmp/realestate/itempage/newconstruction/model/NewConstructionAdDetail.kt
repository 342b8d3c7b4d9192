package com.oblera.nmp.realestate.itempage.newconstruction.model

/**
 * A new-construction project's details (its units, phases and sales start), which the homes-for-sale
 * page gets beside the ad view of a project. Its members come with the new-construction sections,
 * which stay out of the build; the page only tells a project by having one.
 */
class NewConstructionAdDetail
