/**
 * Restricts every class in this startup package to the library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package com.oblera.pulse.tracker.internal.startup;

import androidx.annotation.RestrictTo;
