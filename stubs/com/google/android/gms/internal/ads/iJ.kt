// Stand-in for the Play services ads class iJ, an R8 outline of plain Kotlin: hand a Result to a reply callback.
package com.google.android.gms.internal.ads

object iJ {
    // v: the call succeeded with the given value (Unit for calls that return nothing).
    @JvmStatic
    fun v(value: Unit, callback: (Result<Unit>) -> Unit) = callback(Result.success(value))

    // u: the call failed; the failed Result is passed on as it is.
    @JvmStatic
    fun u(failure: Result<Unit>, callback: (Result<Unit>) -> Unit) = callback(failure)
}
