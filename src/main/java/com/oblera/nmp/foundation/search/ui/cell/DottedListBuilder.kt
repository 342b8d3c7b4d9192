package com.oblera.nmp.foundation.search.ui.cell

/**
 * Builds a string containing a list of elements combined with " • "
 */
class DottedListBuilder : SeparatedListBuilder(" • ")
