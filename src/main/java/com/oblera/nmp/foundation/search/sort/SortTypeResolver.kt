package com.oblera.nmp.foundation.search.sort

/**
 * A vertical's resolver of its result page's sort types, which the result page containers take (the recommerce and
 * vehicle search modules bind theirs); nothing in the tree asks it for a sort type yet.
 */
interface SortTypeResolver
