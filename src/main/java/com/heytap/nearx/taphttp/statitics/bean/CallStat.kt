/*
 * A plain holder filled in by HttpStatHelper. The constructor fixes host and path, and networkType
 * can be overwritten by a later connection. Every other field starts empty, 0, false or null until
 * a step sets it.
 */
package com.heytap.nearx.taphttp.statitics.bean

import com.heytap.common.bean.DnsType

/**
 * Statistics of one HTTP call; the time lists hold one entry per connection attempt.
 */
class CallStat(val host: String, val path: String, var networkType: Int) {
    var protocol = ""
    val protocols = mutableListOf<String>()
    val dnsTimes = mutableListOf<Long>()
    val connectTimes = mutableListOf<Long>()
    val tlsTimes = mutableListOf<Long>()
    val requestTimes = mutableListOf<Long>()
    val responseHeaderTimes = mutableListOf<Long>()
    var quicStartTime = 0L
    var quicDnsTime = 0L
    var quicConnectTime = 0L
    var quicHeaderTime = 0L
    var quicBodyTime = 0L
    /**
     * A StringBuilder, so errors from several attempts are appended into one text rather than
     * replacing each other.
     */
    val quicErrorMessage = StringBuilder()
    var quicDomain = ""
    var bodyException = false

    var ip = ""
    var dnsType: DnsType? = null
    var responseCode = 0
    var success = false
    var quicHeaderSuccess = false
    var quicBodySuccess = false
}
