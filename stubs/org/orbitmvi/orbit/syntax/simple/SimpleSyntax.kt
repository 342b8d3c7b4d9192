/*
 * Stand-in for the `org.orbitmvi.orbit.syntax.simple` names of orbit-mvi before release 10, which the job search and
 * job application view models import. The registry serves orbit 12 only, whose Syntax holds the same calls as
 * members: these names hand on to it.
 */
package org.orbitmvi.orbit.syntax.simple

import kotlinx.coroutines.Job
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.Syntax

typealias SimpleSyntax<S, SE> = Syntax<S, SE>

suspend fun <S : Any, SE : Any> SimpleSyntax<S, SE>.reduce(reducer: IntentContext<S>.() -> S) = this.reduce(reducer)

suspend fun <S : Any, SE : Any> SimpleSyntax<S, SE>.postSideEffect(sideEffect: SE) = this.postSideEffect(sideEffect)

fun <S : Any, SE : Any> ContainerHost<S, SE>.intent(
    registerIdling: Boolean = true,
    transformer: suspend SimpleSyntax<S, SE>.() -> Unit,
): Job = this.intent(registerIdling, transformer)
