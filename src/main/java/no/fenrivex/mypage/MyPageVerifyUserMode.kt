package no.fenrivex.mypage

/**
 * Lists the user verification modes; only one, EID, is defined.
 */
enum class MyPageVerifyUserMode {
    EID
}
