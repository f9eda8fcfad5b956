// Names the Kotlin function type (Result<Unit>) -> Unit: the callback that gets the outcome of a Flutter channel
// call that returns nothing (the Pigeon-generated FlutterApi callback).
package reply

typealias Reply = (Result<Unit>) -> Unit
