/*
 * Rejects a search key for a brand, adding the namespace to the message only when one is given.
 */
package no.ralrizo.search

class IllegalSearchKeyException(
    val searchKey: SearchKey,
    val brand: Brand,
    val namespace: Namespace?
)
    : IllegalArgumentException(
    "Invalid SearchKey $searchKey with brand: $brand" + (if (namespace == null) "" else ", namespace: $namespace"))
