/*
 * Turns each reply handed to this messaging.MessageHandler into a Result<Unit> and passes it to
 * the callback given at construction. onMessage first picks a branch by the kind fixed in the
 * constructor, then checks the reply's shape. Short lists succeed, longer lists are unpacked into
 * a FlutterError, and non-list replies produce a channel-error that quotes channelName. All three
 * constructor values are read-only vals and onMessage writes no field, so nothing changes between
 * calls. Data flows one way, from the incoming message into callback; onMessage itself returns
 * nothing.
 */
package app.channel

import messaging.MessageHandler

// A list reply of at most one element counts as success; a longer one carries [code, message, details].
class ChannelMessageHandler(val callback: (Result<Unit>) -> Unit, val channelName: String, val kind: Int) : MessageHandler<Any?> {
    /**
     * Every delivered reply is decoded the same way whatever kind is: a list of at most one
     * element succeeds with Unit, a longer list becomes an error built from its first
     * three elements, and any other value, null included, becomes a channel-error naming
     * channelName. Each outcome is handed to callback exactly once per message, and no branch
     * keeps state between calls.
     */
    override fun onMessage(message: Any?) {
        // kind is a val, so every message delivered to one handler takes the same branch. Values 0
        // through 27 each have their own arm, and anything else, negatives included, falls to the
        // final else. Every arm holds the same body, so for a given message the chosen kind does
        // not change the outcome. An edit to one arm leaves the other twenty-eight as they are.
        when (kind) {
            // Example for kind 0: listOf() and listOf(42) both report success, while the String
            // "ok" reports the channel-error, because a String is not a List.
            0 -> {
                // The is-check smart-casts message to List<*> inside that arm, which makes size
                // and indexing available. Null and every non-list type go to the else arm.
                when (message) {
                    is List<*> -> {
                        // Size 0 and size 1 both count as success, so an empty list and a
                        // one-element list are handled alike. The single element, if present, is
                        // never read; only Unit is passed on, not any value the reply
                        // carried.
                        if (message.size <= 1) {
                            // Result.success(Unit) carries no payload, so the receiver of callback
                            // learns only that the reply was accepted.
                            callback(Result.success(Unit))
                            // The early return keeps zero- and one-element lists away from the
                            // index reads below. Without it, an empty list would throw at
                            // message[0] and a one-element list at message[1]. It also ensures
                            // callback is called only once for this reply.
                            return
                        }

                        // Reaching here means size is at least 2. Elements of a List<*> come out
                        // as Any?, so each one is cast. Index 0 must hold a non-null String;
                        // otherwise the cast throws and callback is not reached for this message.
                        val code = message[0] as String
                        // Index 1 must also be a non-null String. Example: listOf("E42", "quota
                        // exceeded", "retry later") gives code "E42" and errorMessage "quota
                        // exceeded".
                        val errorMessage = message[1] as String
                        // Only this slot may be null, through the String? cast. Reading index 2
                        // needs a third element, so a two-element list throws
                        // IndexOutOfBoundsException here. Elements past index 2 are never read:
                        // listOf("E", "m", null, 7) yields details null and ignores the 7.
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        // Every non-list reply, null included, lands here. The error code is the
                        // fixed text channel-error, and the message interpolates channelName. With
                        // channelName "demo" it reads Unable to establish connection on channel:
                        // 'demo'.
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 1 repeats kind 0 step for step, so the same three outcomes apply: success, a
            // decoded error, or a channel-error.
            1 -> {
                // Example for kind 1: a null reply is not a List, so it skips the list arm and
                // reports the channel-error rather than success.
                when (message) {
                    is List<*> -> {
                        // Same rule as kind 0: zero or one element is treated as success with
                        // Unit.
                        if (message.size <= 1) {
                            // listOf(null) also has size 1 and so succeeds here. Its single null
                            // element is never inspected.
                            callback(Result.success(Unit))
                            // Without this return, a size-1 list would go on to message[1] and
                            // throw instead of reporting success.
                            return
                        }

                        // Positions are fixed, and code always comes from index 0 whatever the
                        // content. listOf(404, "x", null) fails this cast because 404 is an Int,
                        // not a String.
                        val code = message[0] as String
                        // errorMessage is read by position, not by any key. A reply whose first
                        // two elements are swapped is decoded with code and message swapped too.
                        val errorMessage = message[1] as String
                        // With listOf("E1", "bad input", null), details is null and the failure
                        // still goes to callback. With listOf("E1", "bad input", 5), this cast
                        // throws.
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        // A Map, an Int or a String reply ends here. channelName is the only value
                        // from the handler that shapes this error.
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // From kind 2 onward the arms repeat the same pattern. The number only chooses the
            // arm; nothing inside reads kind again.
            2 -> {
                when (message) {
                    is List<*> -> {
                        // The threshold is size <= 1. Sizes 0 and 1 succeed, size 2 reaches the
                        // index reads and throws at index 2, and size 3 or more yields a failure.
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        // Example for kind 2: listOf("timeout", "no answer", "after 30 s")
                        // produces a failure whose three FlutterError arguments are, in order,
                        // "after 30 s", "timeout" and "no answer".
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        // The wording is identical in every arm, so a handler of kind 2 and one of
                        // kind 20 with the same channelName report the same text.
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            3 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 4 follows the same rule. A handler built with kind 4 and given an empty
            // ArrayList reports success, because only size matters, not the list type.
            4 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        // The list arm accepts any List implementation, since List<*> matches both
                        // mutable and read-only lists.
                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            5 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        // Example for kind 5: listOf("A", "B", "C", "D") yields errorMessage "B";
                        // "D" sits at index 3 and is dropped.
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 6 is handled exactly like kind 0.
            6 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        // Failure values are built with Result.failure, which takes a Throwable,
                        // so FlutterError must be a Throwable subtype for this line to compile.
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            7 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 8 follows the same size rule; a message of listOf(listOf<Any>()) has size 1 and
            // succeeds, since its element is not examined.
            8 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            9 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 10 uses the same three-way split: short list, longer list, non-list.
            10 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            11 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        // For kind 11, index 0 must be a String; a reply of listOf(null, "m", "d")
                        // fails this cast.
                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 12 is handled exactly like kind 0.
            12 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            13 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 14 is decoded like every other kind; only the chosen arm differs.
            14 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            15 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 16 has no special case; its branch matches the others.
            16 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            17 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 18 reaches the same outcome for the same message as any other kind.
            18 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            19 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 20 follows the shared rule: no more than one element means success.
            20 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            21 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 22 is decoded identically.
            22 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            23 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 24 is decoded identically.
            24 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            25 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 26 is decoded identically.
            26 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }

            // Kind 27 is the last number with its own arm; 28 and above fall through to else.
            27 -> {
                when (message) {
                    is List<*> -> {
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }
            else -> {
                // This arm catches every kind outside 0 through 27, for example -1 or 100, and
                // still decodes the reply with the same rules rather than rejecting the kind.
                when (message) {
                    is List<*> -> {
                        // Even for an unlisted kind, an empty list reports success through
                        // callback.
                        if (message.size <= 1) {
                            callback(Result.success(Unit))
                            return
                        }

                        // An unlisted kind still requires index 0 to be a String; otherwise the
                        // cast throws before callback runs.
                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        // For kind 100, listOf("X", "y", "z") gives details "z", code "X" and
                        // errorMessage "y".
                        val details = message[2] as String?
                        callback(Result.failure(FlutterError(details, code, errorMessage)))
                    }

                    else -> {
                        // A non-list reply to an unlisted kind still names channelName, so the
                        // error text cannot show which kind the handler had.
                        callback(Result.failure(FlutterError("", "channel-error", "Unable to establish connection on channel: '$channelName'.")))
                    }
                }
            }
        }
    }
}
