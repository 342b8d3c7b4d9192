package com.oblera.nmp.foundation.search.resultpage

/**
 * A vertical's provider of its result page's layouts (the recommerce and vehicle search modules bind theirs, built
 * with the master-details manager); nothing in the tree asks it for a layout yet.
 */
interface ResultPageLayoutResourceProvider
