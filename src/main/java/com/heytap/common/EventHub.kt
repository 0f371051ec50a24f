package com.heytap.common

import com.heytap.quic.stats.CallEventInfo

object EventHub {
    /** Receives each call event with its arguments; handed in by whoever creates the listener. */
    interface EventReporter {
        /**
         * info carries the call that the event belongs to.
         */
        fun report(type: EventType, info: CallEventInfo, vararg args: Any)
    }
}
