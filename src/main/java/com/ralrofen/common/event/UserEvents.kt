package com.ralrofen.common.event

/**
 * A user's state changed; isBlocked is 1 when blocked, 0 when unblocked.
 */
class UpdateUserStateEvent(val userId: String, val status: Int = 0, val isBlocked: Int = -1)

class PaySuccessEvent

class UpdateFirstDateIdeaEvent
