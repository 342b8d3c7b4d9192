/*
 * Declares an empty class with no members, state or behavior.
 */
package no.fenrivex.android.candidateprofile.legacy.education

class EducationLevelChipViewKt
