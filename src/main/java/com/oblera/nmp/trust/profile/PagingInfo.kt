/*
 * Immutable value holding page position, page count, total item count and page size.
 */
package com.oblera.nmp.trust.profile

data class PagingInfo(
    val page: Int,
    val pageCount: Int,
    val totalCount: Int,
    val pageSize: Int
)
