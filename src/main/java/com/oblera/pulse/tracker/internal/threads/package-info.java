/**
 * Restricts the whole threads package to use within the library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package com.oblera.pulse.tracker.internal.threads;

import androidx.annotation.RestrictTo;
