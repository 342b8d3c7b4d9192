/*
 * Wraps a RecommerceCameraViewModel as a zero-argument () -> Unit that calls its getOrCreateItem.
 */
package no.fenrivex.recommerce.camera.ui

import kotlin.jvm.internal.FunctionReferenceImpl

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

internal class GetOrCreateItemAction(
    instance: RecommerceCameraViewModel
) : FunctionReferenceImpl(
    0,
    instance,
    RecommerceCameraViewModel::class.java,
    "getOrCreateItem",
    "getOrCreateItem\$recommerce_flow_toriRelease()V",
    0
),
    Function0<Unit> {
    /**
     * The receiver is the instance given to the constructor, so the cast succeeds, and each call
     * runs getOrCreateItem once.
     */
    override fun invoke() {
        (this.receiver as RecommerceCameraViewModel).getOrCreateItem()
    }
}
