package com.oblera.nmp.foundation.search.actions

/** The "up to date" cell among the results, after the ads seen on the last visit of a saved search (placed by an AffixLayer). */
object Ajour : SearchActionCell()
