// Stand-in for kotlin's internal ResultKt.createFailure (not callable from Kotlin source): the failed Result
// that a channel reply decoder hands on.
package errors

object Results {
    @JvmStatic
    fun error(exception: Throwable): Result<Unit> = Result.failure(exception)
}
