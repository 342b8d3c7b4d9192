/*
 * Declares two enum values, A and B, with no other members.
 */
package com.oblera.nmp.foundation.adinput

enum class AdInputUpsaleABTest {
    A, B
}
