/*
 * Declares the success case of CategoriesExplorerResult, wrapping one CategoriesExplorer.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

data class CategoriesExplorerSuccessV2(val categoriesExplorer: CategoriesExplorer) :
    CategoriesExplorerResult
