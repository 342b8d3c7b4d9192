package no.fenrivex.android.candidateprofile.salary.data

/** The gender the salary comparison may be drawn for; [value] is what the dropdown shows. */
enum class Gender(val value: String) {
    FEMALE("Woman"),
    MALE("Man"),
    UNDISCLOSED("Prefer not to say"),
    ;

    companion object {
        fun from(value: String): Gender = entries.firstOrNull { it.value == value } ?: UNDISCLOSED
    }
}
