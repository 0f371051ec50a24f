package com.heytap.common.bean

/** How a call's host was resolved. */
enum class DnsType(val code: Int) {
    /**
     * -1 is the same value as Defaults.UNKNOWN_CODE.
     */
    TYPE_UNKNOWN(-1),
    TYPE_LOCAL(0),
    TYPE_HTTP_DNS(1),
    TYPE_DIRECT_IP(2);

    companion object {
        /** An unknown code gives TYPE_UNKNOWN. */
        fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: TYPE_UNKNOWN
    }
}
