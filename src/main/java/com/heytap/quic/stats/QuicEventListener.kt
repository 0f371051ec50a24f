/*
 * Collects per-call network statistics on top of an OkHttp-style event listener. Every callback is
 * forwarded to the optional delegate, most are also sent to the event reporter, and each stamps
 * the matching stage on the call's QuicTimings. The stat hooks build a CallStat whose lists hold
 * one entry per connection attempt. dnsEnd, connectEnd and secureConnectEnd keep stage durations
 * in fields, and connectionAcquired or connectFailed appends them as one row; responseHeadersStart
 * and responseHeadersEnd add the request and response header entries. A 3xx response resets the
 * state for the redirect, and callFailed pads missing entries so the lists stay the same length.
 */
package com.heytap.quic.stats

import android.os.SystemClock
import base.util.ext.Defaults
import com.heytap.common.EventHub.EventReporter
import com.heytap.common.EventType
import com.heytap.common.bean.DnsType
import com.heytap.common.bean.QuicTimings
import com.heytap.nearx.okhttp3.Call
import com.heytap.nearx.okhttp3.Connection
import com.heytap.nearx.okhttp3.EventListener
import com.heytap.nearx.okhttp3.Handshake
import com.heytap.nearx.okhttp3.Protocol
import com.heytap.nearx.okhttp3.Request
import com.heytap.nearx.okhttp3.Response
import com.heytap.nearx.tap.QuicReporter
import com.heytap.nearx.tap.getCallStat
import com.heytap.nearx.tap.getDnsType
import com.heytap.nearx.tap.getQuicTimings
import com.heytap.nearx.tap.setCallStat
import com.heytap.nearx.tap.setNetworkType
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.bean.CallStat
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.UnknownHostException

/**
 * Collects QUIC call statistics.
 * Wrapper the delegate EventListener
 */
class QuicEventListener(private val delegate: EventListener?, private val eventReporter: EventReporter?, private val statHelper: HttpStatHelper?) : EventListener() {
    /**
     * Duration of the latest DNS lookup, clamped by elapsed so it is never negative. It is
     * appended to dnsTimes by addTimes or connectFailed and zeroed on a 3xx response.
     */
    private var dnsTime: Long = 0
    /**
     * Duration of the latest connect stage, set in connectEnd and appended to connectTimes in the
     * same places as dnsTime.
     */
    private var connectTime: Long=0
    /**
     * Duration of the latest TLS handshake, set in secureConnectEnd; only a 3xx response zeroes
     * it.
     */
    private var tlsTime: Long = 0
    /**
     * Set when connectFailed has already appended this attempt's full row, so callFailed skips its
     * padding. dnsStart and requestHeadersStart clear it.
     */
    private var connectFailed = false
    /**
     * True from connectionAcquired until the next dnsStart or redirect: this attempt's DNS, connect
     * and TLS times are in the lists already, so callFailed does not add them again.
     */
    private var timesAdded = false
    /**
     * Compared exactly, case-sensitively, with callStat.protocol, which holds a Protocol name or
     * "HTTP".
     */
    private val quicProtocol = "QUIC"

    /**
     * Closes the timings, then, only for a QUIC call with timings, stores the body duration and
     * reports it as a success. For example, body start 100 and end 350 give quicBodyTime 250.
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
        delegate?.callEnd(call)
        eventReporter?.report(EventType.CALL_END, CallEventInfo(call))
        val quicTimings = getQuicTimings(call)
        quicTimings?.end()

        val callStat = getCallStat(call)
        callStat?.let {
            if (isQuic(callStat.protocol)) {
                quicTimings?.let {
                    callStat.quicBodyTime = quicTimings.quicBodyEnd() - quicTimings.quicBodyStart()
                    statHelper?.callQuicBody(callStat, true)
                }
            }
        }
    }

    /**
     * Reports the failure, then completes the attempt's rows so every per-attempt list ends at the
     * same length before the stat is closed as failed.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        delegate?.callFailed(call, ioe)
        eventReporter?.report(EventType.CALL_FAILED, CallEventInfo(call), ioe)
        val quicTimings = getQuicTimings(call)
        quicTimings?.end()

        val callStat = getCallStat(call)
        if (callStat != null) {
            statHelper?.callException(callStat, ioe)
            // A host lookup failure reaches no connection callback, so this is where the attempt's
            // protocol entry is added.
            if (ioe is UnknownHostException) {
                callStat.protocols.add("HTTP")
            }
            // connectFailed already appended this attempt's entries, so they are only added here
            // when the failure came after the connect stage, each one only when the attempt's
            // earlier callbacks have not added it.
            if (!connectFailed) {
                quicTimings?.let {
                    if (!timesAdded) {
                        addTimes(callStat, it)
                    }
                    // pad a missing entry so the lists stay aligned
                    if (callStat.connectTimes.size - callStat.requestTimes.size == 2) {
                        callStat.requestTimes.add(0)
                    }
                    // After the padding above, requestTimes is one short when the failure came
                    // before responseHeadersStart. For example, connectTimes 2 and requestTimes 1
                    // gets the measured header duration, giving 2.
                    if (callStat.requestTimes.size < callStat.connectTimes.size) {
                        callStat.requestTimes.add(elapsed(it.requestHeaderStartTime(), it.requestHeaderEndTime()))
                    }
                    // Same two-behind padding as above, applied to responseHeaderTimes against the
                    // now complete requestTimes.
                    if (callStat.requestTimes.size - callStat.responseHeaderTimes.size == 2) {
                        callStat.responseHeaderTimes.add(0)
                    }
                    // When the call failed before response headers arrived, this attempt's response
                    // header time is recorded as zero.
                    if (callStat.responseHeaderTimes.size < callStat.requestTimes.size) {
                        callStat.responseHeaderTimes.add(0)
                    }
                }
            }
            // Closes the stat as failed; a QUIC call also gets its body report marked as failed.
            statHelper?.callEnd(callStat, false)
            if (isQuic(callStat.protocol)) {
                statHelper?.callQuicBody(callStat, false)
            }
        }
    }

    /**
     * Starts the timings and creates the CallStat from the host, encoded path and network type,
     * attaching it to the call. If statHelper is null or returns null, every later callback skips
     * its stat work.
     */
    override fun callStart(call: Call) {
        super.callStart(call)
        delegate?.callStart(call)
        eventReporter?.report(EventType.CALL_START, CallEventInfo(call))
        val quicTimings = getQuicTimings(call)
        quicTimings?.callStart()

        // http stat
        val httpUrl = call.request().url
        statHelper?.callStart(httpUrl.host(), httpUrl.encodedPath(), call.request().networkType())?.let {
            setCallStat(call, it)
        }
    }

    /**
     * connectTime is the clamped duration, while quicConnectTime is the raw difference. For start
     * 1000 and end 1200 both are 200.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        delegate?.connectEnd(call, inetSocketAddress, proxy, protocol)
        eventReporter?.report(EventType.CONNECTION_END, CallEventInfo(call), inetSocketAddress, proxy, protocol ?: Any(), call.request().url!!.toString())
        val quicTimings = getQuicTimings(call)
        quicTimings?.connectEnd()

        val callStat = getCallStat(call)
        callStat?.let {
            quicTimings?.let {
                connectTime = elapsed(quicTimings.connectStartTime(), quicTimings.connectEndTime())
                callStat.quicConnectTime = quicTimings.connectEndTime() - quicTimings.connectStartTime()
            }
        }
    }

    /**
     * Appends this attempt's full row at once, with zero request and response header entries,
     * since those stages never ran. It then marks the row done through connectFailed and reports
     * the failure with the address and DNS type.
     */
    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        delegate?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        eventReporter?.report(EventType.CONNECTION_FAILED, CallEventInfo(call), inetSocketAddress, proxy, ioe)
        val quicTimings = getQuicTimings(call)
        quicTimings?.connectFailed()

        val callStat = getCallStat(call)
        callStat?.let {
            this.connectFailed = true
            callStat.dnsTimes.add(dnsTime)
            callStat.connectTimes.add(connectTime)
            callStat.tlsTimes.add(tlsTime)
            callStat.requestTimes.add(0)
            // The requestTimes add above can leave responseHeaderTimes two behind. For example,
            // requestTimes 3 and responseHeaderTimes 1 is padded to 2, and the next line brings it
            // to 3.
            if (callStat.requestTimes.size - callStat.responseHeaderTimes.size == 2) {
                callStat.responseHeaderTimes.add(0)
            }
            callStat.responseHeaderTimes.add(0)
            // A null protocol is recorded as "HTTP".
            callStat.protocol = protocol?.name ?: "HTTP"
            callStat.protocols.add(callStat.protocol)
            val dnsType = DnsType.fromCode(Defaults.toCode(getDnsType(call)))
            statHelper?.connFailed(callStat, Defaults.nullToEmpty(inetSocketAddress.address?.hostAddress), dnsType, ioe)
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        delegate?.connectStart(call, inetSocketAddress, proxy)
        eventReporter?.report(EventType.CONNECTION_START, CallEventInfo(call), inetSocketAddress, proxy)
        val quicTimings = getQuicTimings(call)
        quicTimings?.connectStart()
    }

    /**
     * Appends the stored DNS, connect and TLS durations as this attempt's row and sets timesAdded
     * so callFailed does not add them again. It then records the connection's protocol, empty when
     * absent, reports the acquisition, and replaces quicDomain with the address's host name when
     * there is one.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        delegate?.connectionAcquired(call, connection)

        setNetworkType(call, connection.route().address().network)
        eventReporter?.report(EventType.CONNECTION_ACQUIRED, CallEventInfo(call), connection.route().socketAddress() ?: "")
        val callStat = getCallStat(call)
        callStat?.let {
            val quicTimings = getQuicTimings(call)
            quicTimings?.let {
                addTimes(callStat, quicTimings)
                timesAdded = true
            }
            val dnsType = connection.route().dnsType
            callStat.protocol = Defaults.nullToEmpty(connection.protocol()?.name)
            callStat.protocols.add(callStat.protocol)
            statHelper?.connAcquire(callStat, Defaults.nullToEmpty(connection.route().socketAddress().address?.hostAddress), DnsType.fromCode(dnsType), connection.route().address().network)
            connection.route().socketAddress().address?.hostName?.let {
                callStat.quicDomain = it
            }
        }
        // Runs even when the call has no CallStat.
        QuicReporter.onConnect(call.request(), Defaults.nullToEmpty(connection.route().socketAddress().address?.hostAddress))
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        delegate?.connectionReleased(call, connection)
        eventReporter?.report(EventType.CONNECTION_RELEASED, CallEventInfo(call), connection)
    }

    /**
     * dnsTime is clamped, while quicDnsTime is the raw end minus start.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        delegate?.dnsEnd(call, domainName, inetAddressList)
        eventReporter?.report(EventType.DNS_END, CallEventInfo(call), domainName, inetAddressList)
        val quicTimings = getQuicTimings(call)
        quicTimings?.dnsEnd()

        val callStat = getCallStat(call)
        callStat?.let {
            quicTimings?.let {
                dnsTime=elapsed(quicTimings.dnsStartTime(), quicTimings.dnsEndTime())
                callStat.quicDnsTime = quicTimings.dnsEndTime() - quicTimings.dnsStartTime()
            }
        }
    }

    /**
     * A DNS start opens a new attempt, so both flags are cleared and the looked-up domain is
     * stored. This happens only when a CallStat exists.
     */
    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        delegate?.dnsStart(call, domainName)
        eventReporter?.report(EventType.DNS_START, CallEventInfo(call), domainName)
        val quicTimings = getQuicTimings(call)
        quicTimings?.dnsStart()

        val callStat = getCallStat(call)
        callStat?.let {
            this.connectFailed = false
            this.timesAdded = false
            callStat.quicDomain = domainName
        }
    }

    /**
     * Only forwarded; no event is reported and no timing is stamped.
     */
    override fun newSteam(call: Call) {
        super.newSteam(call)
        delegate?.newSteam(call)
    }

    /**
     * Only forwards, reports and stamps the timings; CallStat is not touched.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        delegate?.requestBodyEnd(call, byteCount)
        eventReporter?.report(EventType.REQUEST_BODY_END, CallEventInfo(call), byteCount)
        val quicTimings = getQuicTimings(call)
        quicTimings?.requestBodyEnd()
    }

    /**
     * Only forwards, reports and stamps the timings.
     */
    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        delegate?.requestBodyStart(call)
        eventReporter?.report(EventType.REQUEST_BODY_START, CallEventInfo(call))
        val quicTimings = getQuicTimings(call)
        quicTimings?.requestBodyStart()
    }

    /**
     * Only forwarded to the delegate.
     */
    override fun requestEnd(call: Call, success: Boolean) {
        super.requestEnd(call, success)
        delegate?.requestEnd(call, success)
    }

    /**
     * Stamps the header end time that responseHeadersStart and responseHeadersEnd measure against.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        delegate?.requestHeadersEnd(call, request)
        eventReporter?.report(EventType.REQUEST_HEADER_END, CallEventInfo(call), request)
        val quicTimings = getQuicTimings(call)
        quicTimings?.requestHeadersEnd()
    }

    /**
     * Reaching the request stage means the connect stage did not fail, so the flag is cleared and
     * callFailed pads the lists for any later failure.
     */
    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        delegate?.requestHeadersStart(call)
        eventReporter?.report(EventType.REQUEST_HEADER_START, CallEventInfo(call))
        val quicTimings = getQuicTimings(call)
        quicTimings?.requestHeadersStart()
        this.connectFailed = false
    }

    /**
     * Only forwards, reports and stamps the timings.
     */
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        delegate?.responseBodyEnd(call, byteCount)
        eventReporter?.report(EventType.RESPONSE_BODY_END, CallEventInfo(call), byteCount)
        val quicTimings = getQuicTimings(call)
        quicTimings?.responseBodyEnd()
    }

    /**
     * Only forwards, reports and stamps the timings.
     */
    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        delegate?.responseBodyStart(call)
        eventReporter?.report(EventType.RESPONSE_BODY_START, CallEventInfo(call))
        val quicTimings = getQuicTimings(call)
        quicTimings?.responseBodyStart()
    }

    /**
     * Only forwarded to the delegate.
     */
    override fun responseEnd(call: Call, success: Boolean, response: Response?) {
        super.responseEnd(call, success, response)
        delegate?.responseEnd(call, success, response)
    }

    /**
     * Reports the status code, then records header timings. quicHeaderTime runs from request
     * header start to response header end, and the appended entry from request header end to
     * response header end. For example, 500 and 620 give 120.
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        delegate?.responseHeadersEnd(call, response)
        eventReporter?.report(EventType.RESPONSE_HEADER_END, CallEventInfo(call), response)
        val quicTimings = getQuicTimings(call)
        quicTimings?.responseHeadersEnd()

        QuicReporter.onResponse(call.request(),
            Defaults.toCode(response.code))
        val callStat = getCallStat(call)
        callStat?.let {
            val code = Defaults.toCode(response.code)
            statHelper?.callResponseHeadersEnd(callStat, code, callStat.protocol)
            quicTimings?.let {
                if (isQuic(callStat.protocol)) {
                    callStat.quicHeaderTime = quicTimings.responseHeaderEndTime() - quicTimings.requestHeaderStartTime()
                    statHelper?.callQuicEnd(callStat, true)
                }
                // Pads when responseHeaderTimes is two behind requestTimes, so the entry added
                // next lines up with this attempt.
                if (callStat.requestTimes.size - callStat.responseHeaderTimes.size == 2) {
                    callStat.responseHeaderTimes.add(0)
                }
                    callStat.responseHeaderTimes.add(elapsed(quicTimings.requestHeaderEndTime(), quicTimings.responseHeaderEndTime()))
            }
            // A redirect continues on the same call, so stage durations and QUIC fields are reset
            // and the start time restarted. Any other code closes the stat as a success.
            if (code in 300..399) {
                dnsTime = 0
                connectTime = 0
                tlsTime = 0
                timesAdded = false
                callStat.quicStartTime = SystemClock.uptimeMillis()
                callStat.protocol = ""
                callStat.quicDnsTime = 0
                callStat.quicConnectTime = 0
                callStat.quicHeaderTime = 0
                callStat.quicErrorMessage.setLength(0)
            } else {
                statHelper?.callEnd(callStat, true)
                callStat.bodyException = true
            }
        }
    }

    /**
     * Appends this attempt's request header duration, first padding requestTimes with 0 when it is
     * two behind connectTimes. For example, connectTimes 3 and requestTimes 1 becomes 2, then 3.
     */
    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        delegate?.responseHeadersStart(call)
        eventReporter?.report(EventType.RESPONSE_HEADER_START, CallEventInfo(call))
        val quicTimings = getQuicTimings(call)
        quicTimings?.responseHeadersStart()

        val callStat = getCallStat(call)
        callStat?.let {
            quicTimings?.let {
                if (callStat.connectTimes.size - callStat.requestTimes.size == 2) {
                    callStat.requestTimes.add(0)
                }
                callStat.requestTimes.add(elapsed(quicTimings.requestHeaderStartTime(), quicTimings.requestHeaderEndTime()))
            }
        }
    }

    /**
     * Only keeps the clamped handshake duration; it reaches tlsTimes through addTimes or
     * connectFailed.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        delegate?.secureConnectEnd(call, handshake)
        eventReporter?.report(EventType.SECURE_CONNECT_END, CallEventInfo(call), handshake ?: Any(), call.request().url!!.toString())
        val quicTimings = getQuicTimings(call)
        quicTimings?.secureConnectEnd()

        val callStat = getCallStat(call)
        callStat?.let {
            quicTimings?.let {
                tlsTime = elapsed(quicTimings.secureStartTime(), quicTimings.secureEndTime())
            }
        }
    }

    /**
     * Only forwards, reports and stamps the handshake start.
     */
    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        delegate?.secureConnectStart(call)
        eventReporter?.report(EventType.SECURE_CONNECT_START, CallEventInfo(call))
        val quicTimings = getQuicTimings(call)
        quicTimings?.secureConnectStart()
    }

    /**
     * Only forwarded to the delegate.
     */
    override fun connectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectSocketEnd(call, inetSocketAddress, proxy)
        delegate?.connectSocketEnd(call, inetSocketAddress, proxy)
    }

    /**
     * For example, elapsed(250, 300) is 50, while elapsed(300, 250) is 0.
     */
    private fun elapsed(start: Long, end: Long): Long {
        // never report a negative duration
        if (start > end) {
            return 0
        } else {
            return end - start
        }
    }


    /**
     * Appends the three stored stage durations as one attempt row, and does nothing when stat is
     * null.
     */
    private fun addTimes(stat: CallStat?, quicTimings: QuicTimings) {
        stat?.dnsTimes?.add(dnsTime)
        stat?.connectTimes?.add(connectTime)
        stat?.tlsTimes?.add(tlsTime)
    }

    /**
     * Matches only the exact string "QUIC".
     */
    private fun isQuic(protocol: String): Boolean {
        return protocol == quicProtocol
    }
}
