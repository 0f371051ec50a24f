/*
 * Stand-in for the HTTP client library's types that QuicEventListener uses: plain holders with
 * only the members the listener calls; no networking.
 */
package com.heytap.nearx.okhttp3

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI

fun interface Call {
    fun request(): Request
}

/**
 * OkHttp builds HttpUrl through parse or get, which accept only http and https URLs; this
 * constructor takes any string, and a malformed one makes URI throw URISyntaxException.
 */
class HttpUrl(private val url: String) {
    private val uri = URI(url)

    fun host(): String = uri.host

    fun encodedPath(): String = uri.rawPath

    override fun toString() = url
}

class Request(val url: HttpUrl, private val network: Int) {
    fun networkType() = network
}

class Response(val code: Int)

enum class Protocol { HTTP_1_1, HTTP_2, QUIC }

/**
 * Empty in this stub, while OkHttp's Handshake holds the TLS version, cipher suite and
 * certificates.
 */
class Handshake

class Address(val network: Int)

class Route(private val address: Address, private val socketAddress: InetSocketAddress, val dnsType: Int) {
    fun address() = address

    fun socketAddress() = socketAddress
}

class Connection(private val route: Route, private val protocol: Protocol?) {
    fun route() = route

    fun protocol() = protocol
}

/** The client's call events; each callback does nothing unless overridden. */
open class EventListener {
    open fun callStart(call: Call) {}
    open fun dnsStart(call: Call, domainName: String) {}
    open fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {}
    open fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {}
    open fun connectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {}
    open fun secureConnectStart(call: Call) {}
    open fun secureConnectEnd(call: Call, handshake: Handshake?) {}
    open fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {}
    open fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {}
    open fun connectionAcquired(call: Call, connection: Connection) {}
    open fun connectionReleased(call: Call, connection: Connection) {}
    open fun newSteam(call: Call) {}
    open fun requestHeadersStart(call: Call) {}
    open fun requestHeadersEnd(call: Call, request: Request) {}
    open fun requestBodyStart(call: Call) {}
    open fun requestBodyEnd(call: Call, byteCount: Long) {}
    open fun requestEnd(call: Call, success: Boolean) {}
    open fun responseHeadersStart(call: Call) {}
    open fun responseHeadersEnd(call: Call, response: Response) {}
    open fun responseBodyStart(call: Call) {}
    open fun responseBodyEnd(call: Call, byteCount: Long) {}
    open fun responseEnd(call: Call, success: Boolean, response: Response?) {}
    open fun callEnd(call: Call) {}
    open fun callFailed(call: Call, ioe: IOException) {}
}
