/*
 * Each category carries a sort value that sets its display order, from 0 to 3.
 */
package no.fenrivex.trustcomponent.model

enum class ScoreCategory(val sort: Int) {
    COMMUNICATION(0),
    TRANSACTION(1),
    AS_ADVERTISED(2),
    PAYMENT(3);

    companion object {
      /**
       * Matches exact, case-sensitive names; null or any other string gives null instead of
       * throwing like valueOf.
       */
      fun fromString(value: String?): ScoreCategory? = when (value) {
          "COMMUNICATION" -> COMMUNICATION
          "TRANSACTION" -> TRANSACTION
          "AS_ADVERTISED" -> AS_ADVERTISED
          "PAYMENT" -> PAYMENT
          else -> null
      }
    }
}
