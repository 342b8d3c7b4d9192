/*
 * Contract for state that holds a search key and a replaceable map of multi-valued filter
 * parameters.
 */
package no.fenrivex.bottomsheetfilter.state

interface FilteredResultState {

    fun getSearchKeyAsString() : String

    fun getFromSearchQuest(): Boolean {
        return true
    }

    fun getParams() : Map<String, List<String>>

    fun setParams(params: Map<String, List<String>>)


}
