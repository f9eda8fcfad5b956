// Names kotlin.Unit as the success value of a Flutter channel call that returns nothing.
package result

val EmptyResult: Unit = Unit
