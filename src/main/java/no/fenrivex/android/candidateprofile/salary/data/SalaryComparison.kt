package no.fenrivex.android.candidateprofile.salary.data

/** How much data the comparison rests on; SSB: too little of its own, so the national statistics are shown. */
enum class SalaryDataQuality(val value: String) {
    EXCELLENT("Excellent"),
    GOOD("Good"),
    LIMITED("Limited"),
    MINIMUM("Minimum"),
    SSB("SSB"),
}

/** A structured title the comparison can be drawn for instead. */
data class Styrk08Alternatives(val title: String? = null)

/** The yearly salaries compared: their median and quartiles, and how many there are. */
data class SalaryStatistic(
    val median: Int? = null,
    val lowerQuartile: Int? = null,
    val upperQuartile: Int? = null,
    val count: Int? = null,
)

/** The comparison of an employment's salary ([id] 0: none entered) with those of its structured title. */
data class SalaryComparison(
    val id: Long = 0,
    val title: String? = null,
    val totalSalary: Int? = null,
    val statistic: SalaryStatistic? = null,
    val dataQuality: SalaryDataQuality? = null,
    val alternativeTitles: List<Styrk08Alternatives>? = null,
    val similarTitles: List<String>? = null,
)
