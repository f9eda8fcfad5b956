package app.channel

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelHandlersTest {
    private val channelError = "Unable to establish connection on channel: 'dev.lanvomex.chan'."

    /** Hands [message] to the handler as the channel's reply; the callback must get exactly one result. */
    private fun channel(kind: Int, message: Any?): Result<Any?> {
        val got = mutableListOf<Result<Unit>>()
        ChannelMessageHandler({ got.add(it) }, "dev.lanvomex.chan", kind).onMessage(message)
        assertEquals(1, got.size)
        return got[0]
    }

    private fun pigeon(index: Int, message: Any?): Result<Any?> {
        val got = mutableListOf<Result<Any?>>()
        PigeonMessageHandler({ got.add(it) }, "dev.lanvomex.chan", index).onMessage(message)
        assertEquals(1, got.size)
        return got[0]
    }

    private fun assertError(r: Result<Any?>, code: String, message: String, details: Any?) {
        val e = r.exceptionOrNull() as FlutterError
        assertEquals(listOf(code, message, details), listOf(e.code, e.message, e.details))
    }

    // Every branch (0..27 and the else) decodes the same way, so each one is run.
    @Test
    fun channelHandlerDecodesSuccessErrorAndChannelError() {
        for (kind in 0..28) {
            assertEquals(Result.success(Unit), channel(kind, emptyList<Any>()))
            assertEquals(Result.success(Unit), channel(kind, listOf("ignored")))
            assertError(channel(kind, listOf("E1", "boom", "d")), "E1", "boom", "d")
            assertError(channel(kind, "not a list"), "channel-error", channelError, "")
            assertError(channel(kind, null), "channel-error", channelError, "")
        }
    }

    @Test
    fun pigeonHandlerDecodesSuccessErrorAndChannelError() {
        for (index in 0..29) {
            if (index !in listOf(21, 23, 28)) {
                assertEquals(Result.success(Unit), pigeon(index, emptyList<Any>()))
                assertEquals(Result.success(Unit), pigeon(index, listOf("ignored")))
            }
            assertError(pigeon(index, listOf("E2", "bad", null)), "E2", "bad", null)
            assertError(pigeon(index, 42), "channel-error", channelError, "")
        }
    }

    @Test
    fun pigeonTypedIndicesHandBackTheirValueOrNullError() {
        assertEquals(Result.success("typed"), pigeon(21, listOf("typed")))
        assertEquals(Result.success(null), pigeon(21, listOf(null)))
        assertEquals(Result.success(listOf("a.jpg")), pigeon(23, listOf(listOf("a.jpg"))))
        assertEquals(Result.success(true), pigeon(28, listOf(true)))
        for (index in listOf(23, 28)) {
            assertError(pigeon(index, listOf(null)), "null-error", "Flutter api returned null value for non-null return value.", "")
        }
    }
}
