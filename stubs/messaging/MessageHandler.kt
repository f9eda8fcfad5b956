// Stand-in for the Flutter embedding's io.flutter.plugin.common.BasicMessageChannel.Reply<T>: the callback that
// BasicMessageChannel.send(message, reply) hands the decoded answer of the Dart side to.
package messaging

fun interface MessageHandler<T> {
    fun onMessage(message: T)
}
