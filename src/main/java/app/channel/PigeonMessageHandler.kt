/*
 * Converts a reply arriving on one named channel into a Kotlin Result and passes it to the reply
 * callback held by the handler. onMessage chooses a decoding branch from the apiIndex fixed at
 * construction. Index 0 goes through the private respond helper, and the other branches decode
 * inline. In most branches, a reply that is not a List becomes a channel-error failure, and a List
 * of at most one element becomes success with Unit. A longer List is read as error name, message
 * and details. Indexes 21, 23 and 28 instead return the first element, and 23 and 28 turn a null
 * first element into a null-error failure.
 */
package app.channel

import messaging.MessageHandler

/**
 * Implements MessageHandler<Any?> for one channel call, and its three constructor values never
 * change for the instance's life. reply receives the decoded outcome, channelName appears only
 * inside the channel-error message text, and apiIndex selects which branch of onMessage decodes
 * the reply. On each path through onMessage that does not throw, reply is invoked exactly once,
 * either just before an early return or at the end of the branch.
 */
internal class PigeonMessageHandler(
    val reply: (Result<Any?>) -> Unit,
    val channelName: String,
    val apiIndex: Int,
) : MessageHandler<Any?> {
    // A reply list with more than one element carries an error; otherwise the call succeeded.
    private fun respond(
        message: Any?,
    ) {
        // Declared without a value, so each branch below must assign it before the final reply;
        // the success path skips it by calling reply and returning directly.
        val result: Result<Any?>
        // Only a List is treated as a reply; a null message or any other type, such as a Map or a
        // String, falls to the channel-error branch.
        if (message is List<*>) {
            // The at-most-one rule also covers an empty list: both [] and [x] produce success with
            // Unit, and whatever x held is discarded, so this path never forwards a value.
            if (message.size <= 1) {
                reply(Result.success(Unit))
                return
            }
            // The error list is read by position, with element 0 as the error name and element 1
            // as the message. Both are cast to non-null String, so a null or non-String value
            // there throws before reply is called.
            val errorName = message[0] as String
            val errorMessage = message[1] as String
            // Details at position 2 may be null: ["code", "bad input", null] gives a failure with
            // name "code", message "bad input" and null details, passed to FlutterError as
            // details, name, message.
            val errorDetails = message[2] as String?
            result =
                Result.failure(
                    FlutterError(errorDetails, errorName, errorMessage),
                )
        } else {
            // Reached for null and for every non-list message; details are empty and the code is
            // "channel-error". With channelName "demo", the text reads: Unable to establish
            // connection on channel: 'demo'.
            result =
                Result.failure(
                    FlutterError(
                        "",
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                    ),
                )
        }
        // Single exit for both failure kinds, so each call to respond that does not throw hands
        // reply exactly one Result.
        reply(result)
    }

    /**
     * Returns nothing; the outcome is observed only through the reply callback given at
     * construction.
     */
    override fun onMessage(
        message: Any?,
    ) {
        // apiIndex is matched against the literal values 0 through 28, and any other value,
        // negative or larger, falls to the else branch. The branches share one shape, so a change
        // to the decoding rules has to be repeated in each branch and in respond to keep them
        // consistent.
        when (apiIndex) {
            0 -> {
                // Index 0 is the only branch that delegates; respond applies the same unit-result
                // rules that the inline branches below spell out.
                respond(message)
            }

            1 -> {
                // The if-expression only ever yields a failure. The success path calls reply and
                // returns from onMessage inside the expression, so for that path the assignment
                // never completes.
                val result =
                    if (message is List<*>) {
                        // [] and [value] both count as success here, and the value is not
                        // forwarded.
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            // The explicit type argument makes both arms Result<Any?>, matching
                            // the reply parameter, and FlutterError receives details, name and
                            // message in the same order as in respond.
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        // A non-list reply, including null, maps to the channel-error failure.
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                // Reached only with a failure, since the success path has already replied and
                // returned.
                reply(result)
            }

            // Index 2 uses the same rules as index 1. Trace: ["e", "m", "d"] has size 3, so the
            // else arm builds a failure with name "e", message "m" and details "d".
            2 -> {
                val result =
                    if (message is List<*>) {
                        // Trace: [null] has size 1, so reply gets success(Unit) and the null is
                        // dropped.
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        // A String reply such as "ok" is not a List, so it yields this
                        // channel-error failure, not success.
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 3 follows the unit-result rules, and nothing in the reply's first element
            // reaches the caller.
            3 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            // Entered for any size of 2 or more, and elements past index 2 are
                            // ignored: ["n", "m", "d", "extra"] gives the same failure as the list
                            // without "extra".
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 4 decodes like index 1; a Map reply such as {"k": 1} is not a List and gets
            // the channel-error failure.
            4 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 5 uses the unit-result rules, so its success value is Unit whatever the list
            // holds.
            5 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            // Element 0 must be a String here; a reply like [7, "m", null] throws
                            // ClassCastException before reply runs.
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 6 returns a unit result, so a success reply of [] and one of ["ignored"] look
            // the same to the caller.
            6 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            // Element 1 is cast to non-null String, so ["n", null, null] throws
                            // instead of producing a failure.
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 7 returns a unit result. The when has no fall-through, so only this block runs
            // for apiIndex 7.
            7 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        // This failure carries empty details and the code "channel-error"; only
                        // channelName varies its text.
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 8 returns a unit result; on success, reply is called from inside the
            // if-expression, not at the bottom of the block.
            8 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 9 uses unit-result decoding, where a list of size 2 or more is never treated
            // as success.
            9 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 10 returns a unit result. Trace: ["boom", "failed", null, 5] has size 4, so a
            // failure named "boom" with message "failed" and null details is returned.
            10 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 11 returns a unit result. The early return skips the reply(result) at the
            // block's end, which keeps the callback from being called twice.
            11 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 12 returns a unit result. Because message is typed Any?, the is List<*> check
            // is what smart-casts it so it can be indexed.
            12 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 13 returns a unit result. Trace: a null message is not a List, giving the
            // channel-error failure.
            13 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 14 returns a unit result. The casts run only in the else arm, so a
            // single-element list holding any type never throws here.
            14 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 15 returns a unit result. Trace: [true] has size 1, so success(Unit) is sent
            // and true is dropped.
            15 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 16 returns a unit result. Result.failure<Any?> gives the if-expression the
            // type Result<Any?>, matching reply.
            16 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 17 returns a unit result. The error triple sits in the list as name, message,
            // details but is passed to FlutterError as details, name, message.
            17 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 18 returns a unit result. Trace: ["x", "y", 3] has a non-String details
            // element, so the String? cast throws before reply.
            18 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 19 returns a unit result; Result.success(Unit) carries no data, so a caller on
            // this index learns only that no error arrived.
            19 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 20 returns a unit result and is the last such branch before 21, which forwards
            // element 0 as the value.
            20 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 21 forwards element 0 as a nullable String instead of Unit. Trace: ["abc"]
            // gives success("abc") and [null] gives success(null), while a non-String first
            // element throws ClassCastException.
            21 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(
                                Result.success(
                                    message[0] as String?,
                                ),
                            )
                            return
                        } else {
                            // Errors are decoded as in the unit-result branches; only the shape of
                            // the success value differs.
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 22 returns to the unit-result rules.
            22 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 23 tests size > 1 first, the reverse of the other branches, and then requires
            // element 0 to be a non-null list.
            23 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size > 1) {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        } else {
                            // Because of type erasure, this cast checks only that element 0 is a
                            // List or null; its elements are not checked to be Strings here.
                            val output = message[0] as List<String>?
                            if (output == null) {
                                // A null element 0, as in [null], yields this null-error failure
                                // with empty details rather than success.
                                Result.failure<Any?>(
                                    FlutterError(
                                        "",
                                        "null-error",
                                        "Flutter api returned null value for non-null return value.",
                                    ),
                                )
                            } else {
                                // A non-null list such as [["a", "b"]] is delivered as
                                // success(["a", "b"]), and the return skips the final reply.
                                reply(
                                    Result.success(
                                        output,
                                    ),
                                )
                                return
                            }
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                // Reached for the error-list, null-error and channel-error outcomes.
                reply(result)
            }

            // Index 24 returns a unit result: success(Unit), with any first element discarded.
            24 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 25 returns a unit result; an empty list [] reaches success(Unit) without
            // reading any element.
            25 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 26 returns a unit result, and its failures are built exactly like those of the
            // other unit-result indexes.
            26 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 27 returns a unit result and is the last one before the Boolean-returning
            // index 28.
            27 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                reply(result)
            }

            // Index 28 mirrors index 23 but expects a Boolean in element 0.
            28 -> {
                val result =
                    if (message is List<*>) {
                        if (message.size > 1) {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        } else {
                            // Trace: [true] gives success(true), [false] gives success(false),
                            // [null] gives the null-error failure, and ["yes"] throws
                            // ClassCastException.
                            val output = message[0] as Boolean?
                            if (output == null) {
                                Result.failure<Any?>(
                                    FlutterError(
                                        "",
                                        "null-error",
                                        "Flutter api returned null value for non-null return value.",
                                    ),
                                )
                            } else {
                                reply(
                                    Result.success(
                                        output,
                                    ),
                                )
                                return
                            }
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                // Reached for the error-list, null-error and channel-error outcomes of index 28.
                reply(result)
            }

            else -> {
                // Every apiIndex not matched above, such as -1 or 29, is decoded with the
                // unit-result rules.
                val result =
                    if (message is List<*>) {
                        if (message.size <= 1) {
                            reply(Result.success(Unit))
                            return
                        } else {
                            Result.failure<Any?>(
                                FlutterError(message[2] as String?, message[0] as String, message[1] as String),
                            )
                        }
                    } else {
                        Result.failure<Any?>(
                            FlutterError(
                                "",
                                "channel-error",
                                "Unable to establish connection on channel: '$channelName'.",
                            ),
                        )
                    }
                // Only failures reach here, since the success path has already replied and
                // returned.
                reply(result)
            }
        }
    }
}
