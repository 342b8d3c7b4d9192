package com.oblera.nmp.mobility.adinput.eid.domain

/** A use case of the eID check, run with its arguments; written from GetUserVerificationStatusUseCase, which implements it. */
interface UseCase<A, R> {
    suspend fun execute(arguments: A): Result<R>
}
