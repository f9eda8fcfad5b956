// Stand-in for the error class that a Flutter plugin's Pigeon code generates (FlutterError): an error reported by
// the Dart side or by the channel, with its code, message and details. The parameters keep the order the callers
// in app/channel pass them in: details, code, message.
package app.channel

class FlutterError(val details: Any?, val code: String, override val message: String?) : Throwable(message)
