/*
 * Drives QuicEventListener by hand through the events of one HTTP call and checks what it stores
 * in the call's CallStat. It also checks the event types it reports and that it forwards each
 * event to the wrapped EventListener. Time passes only through advance on Robolectric's shadow
 * clock, so every measured duration is exact. dns, connect and exchange are the steps of one
 * connect attempt and are run in that order. JUnit creates a new instance per test, so each test
 * gets fresh lists, listener and call.
 */
package com.heytap.quic.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.heytap.common.EventType;
import com.heytap.nearx.okhttp3.Address;
import com.heytap.nearx.okhttp3.Call;
import com.heytap.nearx.okhttp3.Connection;
import com.heytap.nearx.okhttp3.EventListener;
import com.heytap.nearx.okhttp3.Handshake;
import com.heytap.nearx.okhttp3.HttpUrl;
import com.heytap.nearx.okhttp3.Protocol;
import com.heytap.nearx.okhttp3.Request;
import com.heytap.nearx.okhttp3.Response;
import com.heytap.nearx.okhttp3.Route;
import com.heytap.nearx.tap.CallValuesKt;
import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.nearx.taphttp.statitics.bean.CallStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuicEventListenerTest {
    private static final String HOST = "api.example.com";
    /**
     * The path /v1/items is what CallStat must report; the second argument is the value
     * networkType() returns.
     */
    private final Request request = new Request(new HttpUrl("https://" + HOST + "/v1/items"), 1);
    /**
     * Call has one method, so the lambda is the whole call; the listener's stat is read back for
     * it through CallValuesKt.getCallStat.
     */
    private final Call call = () -> request;
    /**
     * Event types the listener passes to its second constructor argument, in arrival order.
     */
    private final List<EventType> reported = new ArrayList<>();
    /**
     * Names of the delegate callbacks that ran, to prove each event is forwarded in order.
     */
    private final List<String> delegated = new ArrayList<>();
    private final QuicEventListener listener = new QuicEventListener(new EventListener() {
        @Override public void callStart(Call c) { delegated.add("callStart"); }
        @Override public void dnsStart(Call c, String d) { delegated.add("dnsStart"); }
        @Override public void dnsEnd(Call c, String d, List<? extends InetAddress> l) { delegated.add("dnsEnd"); }
        @Override public void connectStart(Call c, InetSocketAddress a, Proxy p) { delegated.add("connectStart"); }
        @Override public void secureConnectStart(Call c) { delegated.add("secureConnectStart"); }
        @Override public void secureConnectEnd(Call c, Handshake h) { delegated.add("secureConnectEnd"); }
        @Override public void connectEnd(Call c, InetSocketAddress a, Proxy p, Protocol pr) { delegated.add("connectEnd"); }
        @Override public void connectionAcquired(Call c, Connection cn) { delegated.add("connectionAcquired"); }
        @Override public void requestHeadersStart(Call c) { delegated.add("requestHeadersStart"); }
        @Override public void requestHeadersEnd(Call c, Request r) { delegated.add("requestHeadersEnd"); }
        @Override public void responseHeadersStart(Call c) { delegated.add("responseHeadersStart"); }
        @Override public void responseHeadersEnd(Call c, Response r) { delegated.add("responseHeadersEnd"); }
        @Override public void responseBodyStart(Call c) { delegated.add("responseBodyStart"); }
        @Override public void responseBodyEnd(Call c, long n) { delegated.add("responseBodyEnd"); }
        @Override public void callEnd(Call c) { delegated.add("callEnd"); }
    }, (type, info, args) -> reported.add(type), new HttpStatHelper());
    private final InetSocketAddress address;

    public QuicEventListenerTest() throws UnknownHostException {
        address = new InetSocketAddress(InetAddress.getByAddress(HOST, new byte[]{127, 0, 0, 1}), 443);
    }

    private static void advance(long ms) {
        // Nothing else moves the clock the listener reads, so a step with no advance measures 0
        // ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private CallStat stat() {
        return CallValuesKt.getCallStat(call);
    }

    private void dns() {
        listener.dnsStart(call, HOST);
        advance(5);
        // The 5 ms between dnsStart and dnsEnd is the expected DNS time.
        listener.dnsEnd(call, HOST, List.of(address.getAddress()));
    }

    /** Connects over the protocol, the TLS handshake taking 7 ms of the connect's 17. */
    private void connect(Protocol protocol) {
        // connectEnd and connectionAcquired follow with no advance, so connect counts 10 + 7 = 17
        // ms, and TLS is only the 7 between secureConnectStart and secureConnectEnd.
        listener.connectStart(call, address, Proxy.NO_PROXY);
        advance(10);
        listener.secureConnectStart(call);
        advance(7);
        listener.secureConnectEnd(call, new Handshake());
        listener.connectEnd(call, address, Proxy.NO_PROXY, protocol);
        listener.connectionAcquired(call, new Connection(new Route(new Address(1), address, 0), protocol));
    }

    /** Request headers take 2 ms, the response headers 20 ms more. */
    private void exchange(int code) {
        // The code passed to responseHeadersEnd decides the outcome: 200 completes the attempt,
        // while 302 makes the listener reset it.
        listener.requestHeadersStart(call);
        advance(2);
        listener.requestHeadersEnd(call, request);
        listener.responseHeadersStart(call);
        advance(20);
        listener.responseHeadersEnd(call, new Response(code));
    }

    /**
     * Each list holds one entry per connect attempt in order, so all five stay the same length; a
     * step an attempt never reached shows as 0.
     */
    private void assertTimes(CallStat stat, List<Long> dns, List<Long> connect, List<Long> tls, List<Long> request, List<Long> header) {
        assertEquals(dns, stat.getDnsTimes());
        assertEquals(connect, stat.getConnectTimes());
        assertEquals(tls, stat.getTlsTimes());
        assertEquals(request, stat.getRequestTimes());
        assertEquals(header, stat.getResponseHeaderTimes());
    }

    @Test
    public void quicCallIsRecorded() {
        listener.callStart(call);
        dns();
        connect(Protocol.QUIC);
        exchange(200);
        listener.responseBodyStart(call);
        advance(30);
        listener.responseBodyEnd(call, 100);
        listener.callEnd(call);

        CallStat stat = stat();
        assertEquals(HOST, stat.getHost());
        assertEquals("/v1/items", stat.getPath());
        assertEquals(List.of("QUIC"), stat.getProtocols());
        // One attempt, so one entry each: DNS 5, connect 17, TLS 7, request headers 2, response
        // headers 20.
        assertTimes(stat, List.of(5L), List.of(17L), List.of(7L), List.of(2L), List.of(20L));
        assertEquals(5, stat.getQuicDnsTime());
        assertEquals(17, stat.getQuicConnectTime());
        // Header time is request plus response headers, 2 + 20 = 22; body time is the 30 ms
        // between responseBodyStart and responseBodyEnd.
        assertEquals(22, stat.getQuicHeaderTime());
        assertEquals(30, stat.getQuicBodyTime());
        assertTrue(stat.getSuccess() && stat.getQuicHeaderSuccess() && stat.getQuicBodySuccess());
        assertEquals(200, stat.getResponseCode());
        assertEquals("127.0.0.1", stat.getIp());
        List<EventType> expected = List.of(EventType.CALL_START, EventType.DNS_START, EventType.DNS_END,
                EventType.CONNECTION_START, EventType.SECURE_CONNECT_START, EventType.SECURE_CONNECT_END,
                EventType.CONNECTION_END, EventType.CONNECTION_ACQUIRED, EventType.REQUEST_HEADER_START,
                EventType.REQUEST_HEADER_END, EventType.RESPONSE_HEADER_START, EventType.RESPONSE_HEADER_END,
                EventType.RESPONSE_BODY_START, EventType.RESPONSE_BODY_END, EventType.CALL_END);
        // Each callback both reports its event type and reaches the delegate, in the same order.
        assertEquals(expected, reported);
        assertEquals(List.of("callStart", "dnsStart", "dnsEnd", "connectStart", "secureConnectStart",
                "secureConnectEnd", "connectEnd", "connectionAcquired", "requestHeadersStart", "requestHeadersEnd",
                "responseHeadersStart", "responseHeadersEnd", "responseBodyStart", "responseBodyEnd", "callEnd"), delegated);
    }

    @Test
    public void connectFailureThenRetryKeepsListsInStep() {
        listener.callStart(call);
        dns();
        listener.connectStart(call, address, Proxy.NO_PROXY);
        // The QUIC attempt fails at once and stays in the lists with 0 for connect, TLS, request
        // and headers. The HTTP/2 retry adds 17, 7, 2 and 20. DNS ran once, yet its 5 ms is
        // repeated for the second attempt.
        listener.connectFailed(call, address, Proxy.NO_PROXY, Protocol.QUIC, new IOException("quic refused"));
        connect(Protocol.HTTP_2);
        exchange(200);

        CallStat stat = stat();
        assertEquals(List.of("QUIC", "HTTP_2"), stat.getProtocols());
        assertTimes(stat, List.of(5L, 5L), List.of(0L, 17L), List.of(0L, 7L), List.of(0L, 2L), List.of(0L, 20L));
        // The stored text is the exception's toString, class name then message.
        assertEquals("java.io.IOException: quic refused", stat.getQuicErrorMessage().toString());
        // A failed attempt does not fail the call when a later one succeeds.
        assertTrue(stat.getSuccess());
    }

    @Test
    public void redirectResetsTheAttempt() {
        listener.callStart(call);
        dns();
        connect(Protocol.QUIC);
        // Read after connecting, as the start time the redirect must move.
        long start = stat().getQuicStartTime();
        exchange(302);

        CallStat stat = stat();
        assertEquals("", stat.getProtocol());
        assertEquals(0, stat.getQuicDnsTime());
        assertEquals(0, stat.getQuicConnectTime());
        assertEquals(0, stat.getQuicHeaderTime());
        // The 302 clears the protocol and QUIC times and moves the start forward by the 44 ms
        // measured so far (5 + 17 + 22).
        assertEquals(start + 5 + 17 + 22, stat.getQuicStartTime());
        assertFalse(stat.getSuccess());
    }

    @Test
    public void failureAfterTheConnectionAddsTheAttemptOnce() {
        listener.callStart(call);
        dns();
        connect(Protocol.HTTP_2);
        listener.requestHeadersStart(call);
        advance(2);
        listener.requestHeadersEnd(call, request);
        listener.responseHeadersStart(call);
        // The call fails after responseHeadersStart with no responseHeadersEnd; the attempt is
        // added once, keeping the 2 ms of request headers and 0 for response headers.
        listener.callFailed(call, new IOException("stream reset"));

        CallStat stat = stat();
        assertEquals(List.of("HTTP_2"), stat.getProtocols());
        assertTimes(stat, List.of(5L), List.of(17L), List.of(7L), List.of(2L), List.of(0L));
        assertFalse(stat.getSuccess());
    }

    @Test
    public void bodyFailureKeepsTheResponseHeaderTime() {
        listener.callStart(call);
        dns();
        connect(Protocol.HTTP_2);
        exchange(200);
        listener.responseBodyStart(call);
        // A body failure keeps the 20 ms header time already measured, still as one attempt.
        listener.callFailed(call, new IOException("stream reset"));

        assertTimes(stat(), List.of(5L), List.of(17L), List.of(7L), List.of(2L), List.of(20L));
    }

    @Test
    public void unknownHostIsRecordedAsHttp() {
        listener.callStart(call);
        listener.dnsStart(call, HOST);
        // A failure during DNS, before any connect, is recorded as protocol HTTP with 0 in every
        // list, DNS included, and keeps the error text.
        listener.callFailed(call, new UnknownHostException(HOST));

        CallStat stat = stat();
        assertEquals(List.of("HTTP"), stat.getProtocols());
        assertTimes(stat, List.of(0L), List.of(0L), List.of(0L), List.of(0L), List.of(0L));
        assertEquals("java.net.UnknownHostException: " + HOST, stat.getQuicErrorMessage().toString());
        assertFalse(stat.getSuccess());
    }
}
