/*
 * Implements OkHttp's ExchangeCodec for HTTP/1.1 over a connection's buffered source and sink. Two
 * other constructors reuse the same untyped fields for per-subscription TelephonyManager lookup
 * and for session timing saved to shared preferences. Each method casts fields to the types its
 * own constructor stored, so it must be called on an instance built by that constructor. For
 * exchanges, state moves in order: writeRequestHeaders writes the request and sets 1,
 * createRequestBody sets 2, readResponseHeaders sets 3 for interim responses or 4 for final ones,
 * and opening the body source sets 5. Each step checks the value left by the one before.
 */
package com.welnevo

import android.preference.PreferenceManager
import android.telephony.TelephonyManager

import com.facebook.FacebookSdk
import com.tappx.bridge.a4

import de.pellatec.truth.x0

import io.grpc.internal.AtomicBackoff

import java.io.EOFException
import java.io.IOException
import java.net.ProtocolException
import java.net.Proxy
import java.util.HashMap
import java.util.UUID

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.Util
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.http.ExchangeCodec
import okhttp3.internal.http.HttpHeaders
import okhttp3.internal.http.StatusLine
import okhttp3.internal.http1.Http1ExchangeCodec.AbstractSource
import okhttp3.internal.http1.Http1ExchangeCodec.ChunkedSink
import okhttp3.internal.http1.Http1ExchangeCodec.ChunkedSource
import okhttp3.internal.http1.Http1ExchangeCodec.FixedLengthSource
import okhttp3.internal.http1.Http1ExchangeCodec.KnownLengthSink
import okhttp3.internal.http1.Http1ExchangeCodec.UnknownLengthSource

import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source

class Http1SessionCodec : ExchangeCodec {
    /**
     * What each field holds depends on the constructor. sessionId holds DeviceCapabilities, a UUID
     * or the response BufferedSource. bufferedSink holds the request sink, or the cached manager
     * map for the telephony constructor.
     */
    var sessionId: Any? = null
    var rawConnection: Any? = null
    var telephonyManager: Any? = null
    val subscriptionInfo: Any?
    var bufferedSink: Any? = null
    /**
     * This is the exchange step for a codec, the default subscription ID for a telephony instance,
     * and the interruption count that writeSessionToDisk saves.
     */
    var state = 0

    /**
     * bufferedSink stays null here, so the first getTelephonyManagers call builds the map.
     * defaultSubscriptionId, kept in state, is the key used when no per-subscription manager is
     * added.
     */
    constructor(telephonyManager: TelephonyManager?, subscriptionInfo: SubscriptionSource, multiSimConfig: a4.f, deviceCapabilities: DeviceCapabilities, defaultSubscriptionId: Int) {
        this.subscriptionInfo = subscriptionInfo
        this.rawConnection = multiSimConfig
        this.sessionId = deviceCapabilities
        this.state = defaultSubscriptionId
        this.telephonyManager = telephonyManager
    }

    /**
     * Each instance gets a fresh random UUID and starts with state, the interruption count, at 0.
     */
    constructor(sessionStartTime: Long?, sessionEndTime: Long?) {
        val uuid = UUID.randomUUID()
        this.subscriptionInfo = sessionStartTime
        this.rawConnection = sessionEndTime
        this.sessionId = uuid
    }

    /**
     * state starts at 0, the only value writeRequest accepts. The AtomicBackoff.State wrapping the
     * source serves readResponseHeaders as its line reader.
     */
    constructor(client: OkHttpClient, connection: RealConnection, source: BufferedSource, sink: BufferedSink) {
        this.subscriptionInfo = client as Any
        this.rawConnection = connection as Any
        this.sessionId = source as Any
        this.bufferedSink = sink as Any
        this.telephonyManager = AtomicBackoff.State(source) as Any
    }

    // Builds once a map of subscription ID to TelephonyManager, falling back to the default manager.
    fun getTelephonyManagers(): HashMap<Int, TelephonyManager> {
        // The cached map is returned as is, so later changes in subscriptions are not reflected.
        var result: HashMap<Int, TelephonyManager>? = this.bufferedSink as HashMap<Int, TelephonyManager>?
        if (result != null) {
            return result
        } else {
            val newMap = HashMap<Int, TelephonyManager>()
            val telephonyManager = this.telephonyManager as TelephonyManager?
            if (telephonyManager != null) {
                // When h_4() is false, only the default subscription entry is added.
                if ((this.rawConnection as a4.f).h_4()) {
                    Logger2.debug("TelephonyManagerProvider", "Subscription IDs found: " + (this.subscriptionInfo as SubscriptionSource).subscriptionIds())
                    for (i in (this.subscriptionInfo as SubscriptionSource).subscriptionIds()) {
                        // If per-subscription creation is not possible, every ID is skipped. For
                        // example, IDs [1, 2] give {1: m1, 2: m2} when creation works, but only
                        // {state: default manager} when it does not.
                        val subTelephonyManager: TelephonyManager? = if ((this.sessionId as DeviceCapabilities).canCreateForSubscriptionId()) {
                            telephonyManager.createForSubscriptionId(i)
                        } else {
                            null
                        }
                        if (subTelephonyManager != null) {
                            newMap[i] = subTelephonyManager
                        } else {
                            Logger2.debug("TelephonyManagerProvider", "TelephonyManager is null")
                        }
                    }
                    if (newMap.isEmpty()) {
                        newMap[this.state] = telephonyManager
                    }
                } else {
                    newMap[this.state] = telephonyManager
                }
            }
            this.bufferedSink = newMap
            return newMap
        }
    }

    /**
     * Closing the raw socket makes any read or write blocked on this connection fail.
     */
    override fun cancel() {
        val socket = (this.rawConnection as RealConnection).rawSocket
        if (socket != null) {
            Util.closeQuietly(socket)
        }
    }

    /**
     * The chunked header is checked before contentLength, so Transfer-Encoding: chunked wins even
     * when a length is known. Both paths require state 1 and move to 2.
     */
    override fun createRequestBody(request: Request, contentLength: Long): Sink {
        val body: RequestBody? = request.body
        if (body != null && body.isDuplex()) {
            throw ProtocolException("Duplex connections are not supported for HTTP/1")
        }
        if ("chunked".equals(request.headers["Transfer-Encoding"], ignoreCase = true)) {
            if (this.state != 1) {
                throw IllegalStateException("state: ${this.state}")
            }
            this.state = 2
            return ChunkedSink(this)
        }
        if (contentLength != -1L) {
            if (this.state != 1) {
                throw IllegalStateException("state: ${this.state}")
            }
            this.state = 2
            return KnownLengthSink(this)
        }
        // Reached when there is no chunked header and contentLength is -1.
        throw IllegalStateException("Cannot stream a request body without chunked encoding or a known content length!")
    }

    /**
     * Both methods only flush and leave state alone, which is why readResponseHeaders accepts
     * state 1 or 2 as well as 3.
     */
    override fun finishRequest() {
        (this.bufferedSink as BufferedSink).flush()
    }

    override fun flushRequest() {
        (this.bufferedSink as BufferedSink).flush()
    }

    override val connection: RealConnection
        get() = this.rawConnection as RealConnection

    /**
     * Requires state 4, meaning final response headers have been read. openResponseBodySource also
     * uses it with length 0 for bodiless responses.
     */
    fun newFixedLengthSource(length: Long): FixedLengthSource {
        if (this.state != 4) {
            throw IllegalStateException("state: ${this.state}")
        }
        this.state = 5
        return FixedLengthSource(this, length)
    }

    /**
     * The body source is chosen in this order: no promised body gives length 0, then chunked, then
     * Content-Length (for example 512 gives FixedLengthSource(512)), and otherwise read until the
     * connection closes.
     */
    override fun openResponseBodySource(response: Response): Source {
        val src: AbstractSource
        if (!HttpHeaders.promisesBody(response)) {
            src = this.newFixedLengthSource(0L)
        } else {
            val transferEncoding = response.headers["Transfer-Encoding"]
            if ("chunked".equals(transferEncoding, ignoreCase = true)) {
                val url = response.request.url
                if (this.state != 4) {
                    throw IllegalStateException("state: ${this.state}")
                }
                this.state = 5
                src = ChunkedSource(this, url)
            } else {
                val contentLength = Util.headersContentLength(response)
                if (contentLength != -1L) {
                    src = this.newFixedLengthSource(contentLength)
                } else {
                    if (this.state != 4) {
                        throw IllegalStateException("state: ${this.state}")
                    }
                    this.state = 5
                    (this.rawConnection as RealConnection).`noNewExchanges$okhttp`()
                    src = UnknownLengthSource(this)
                }
            }
        }
        return src as Source
    }

    /**
     * Accepting states 1 to 3 lets headers be read again after an interim 1xx response.
     */
    override fun readResponseHeaders(expectContinue: Boolean): Response.Builder? {
        val reader = this.telephonyManager as AtomicBackoff.State
        if (this.state != 1 && this.state != 2 && this.state != 3) {
            throw IllegalStateException("state: ${this.state}")
        }
        try {
            // savedValue is the limit for readUtf8LineStrict and shrinks by each line's length.
            // Too many header bytes therefore end in EOFException.
            val line = (reader.`this$0` as BufferedSource).readUtf8LineStrict(reader.savedValue)
            reader.savedValue -= line.length

            val statusLine: StatusLine = x0.parse(line)

            val responseBuilder = Response.Builder().protocol(statusLine.protocol).code(statusLine.code).message(statusLine.message)

            val headersBuilder = Headers.Builder()
            // Header lines are collected until the blank line that ends the header block.
            while (true) {
                val headerLine = (reader.`this$0` as BufferedSource).readUtf8LineStrict(reader.savedValue)
                reader.savedValue -= headerLine.length
                if (headerLine.length == 0) {
                    break
                }
                headersBuilder.`addLenient$okhttp`(headerLine)
            }

            responseBuilder.headers(headersBuilder.build())

            // null is returned only when the caller expects 100-continue and gets 100. state is
            // left unchanged, so the request body can still be written.
            return if (expectContinue && statusLine.code == 100) {
                null
            } else {
                if (statusLine.code == 100) {
                    this.state = 3
                } else if (102 <= statusLine.code && statusLine.code < 200) {
                    this.state = 3
                } else {
                    this.state = 4
                }
                responseBuilder
            }
        } catch (e: EOFException) {
            val address = (this.rawConnection as RealConnection).route.address
            val url = address.url.newBuilder("/...")!!
                .username("")
                .password("")
                .build()
            throw IOException("unexpected end of stream on $url", e)
        }
    }

    /**
     * Mirrors the choices in openResponseBodySource without changing state: 0 when no body is
     * promised, -1 for chunked, otherwise the Content-Length value.
     */
    override fun reportedContentLength(response: Response): Long {
        return if (!HttpHeaders.promisesBody(response)) {
            0L
        } else {
            val transferEncoding = response.headers["Transfer-Encoding"]
            if ("chunked".equals(transferEncoding, ignoreCase = true)) {
                -1L
            } else {
                Util.headersContentLength(response)
            }
        }
    }

    /**
     * Only state 0 is accepted, so headers are written once per codec. The request line, each
     * "name: value" pair and a closing blank line all end with CRLF. Nothing is flushed here.
     */
    fun writeRequest(headers: Headers, requestLine: String) {
        if (this.state != 0) {
            throw IllegalStateException("state: ${this.state}")
        }
        val sink = this.bufferedSink as BufferedSink
        sink.writeUtf8(requestLine).writeUtf8("\r\n")
        for (i in 0 until headers.size) {
            sink.writeUtf8(headers.name(i))
            sink.writeUtf8(": ")
            sink.writeUtf8(headers.value(i))
            sink.writeUtf8("\r\n")
        }
        sink.writeUtf8("\r\n")
        this.state = 1
    }

    override fun writeRequestHeaders(request: Request) {
        val proxyType = (this.rawConnection as RealConnection).route.proxy.type()
        val requestLine = StringBuilder()
        requestLine.append(request.method).append(' ')
        if (!request.url.isHttps && proxyType == Proxy.Type.HTTP) {
            requestLine.append(request.url)
        } else {
            val encodedPath = request.url.encodedPath
            val encodedQuery = request.url.encodedQuery
            requestLine.append(if (encodedQuery != null) "$encodedPath?$encodedQuery" else encodedPath)
        }
        requestLine.append(" HTTP/1.1")
        this.writeRequest(request.headers, requestLine.toString())
    }

    /**
     * Saves start and end times (0 when null), state as the interruption count and the UUID string
     * to the default preferences of FacebookSdk's application context. sessionId must therefore
     * hold a UUID. apply() writes asynchronously.
     */
    fun writeSessionToDisk() {
        val editor = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
        editor.putLong("com.facebook.appevents.SessionInfo.sessionStartTime", this.subscriptionInfo as Long? ?: 0L)
        editor.putLong("com.facebook.appevents.SessionInfo.sessionEndTime", this.rawConnection as Long? ?: 0L)
        editor.putInt("com.facebook.appevents.SessionInfo.interruptionCount", this.state)
        editor.putString("com.facebook.appevents.SessionInfo.sessionId", (this.sessionId as UUID).toString())
        editor.apply()

        // Only when telephonyManager holds an a_2 are its a and b saved, in a second editor under
        // the SourceApplicationInfo keys.
        val sourceApplicationInfo = this.telephonyManager as com.welsavel.ignite.authenticator.entities.a_2?
        if (sourceApplicationInfo != null) {
            val applicationEditor = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
            applicationEditor.putString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", sourceApplicationInfo.a)
            applicationEditor.putBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", sourceApplicationInfo.b)
            applicationEditor.apply()
        }
    }
}
