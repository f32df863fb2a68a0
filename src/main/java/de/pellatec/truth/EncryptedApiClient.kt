/*
 * Sends an API call as an encrypted, compressed and signed POST, and decrypts the reply.
 * sendRequest wraps the method, path, data and headers in a JSON envelope and encrypts it with a
 * new AES-256 key. The AES key is wrapped with an RSA public key read from config, and the result
 * is gzipped, Base64-encoded and signed. The request goes to an HTTPS host, and a
 * CallbackDispatcher holding the same AES key decrypts the body. One lazily created client builder
 * is shared; each call copies it so a DNS resolver can be set per call, and every failure becomes
 * ApiResult.Failure.
 */
package de.pellatec.truth

import util.AuthenticatorContext
import android.util.Base64
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import com.tappx.bridge.s9
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import kotlin.random.Random
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class EncryptedApiClient (private val config: s9){
    private val codec: TruthLocator = TruthLocator
    private val converter = fun(data: Any?): Any? {
        return if (data is ApiResult<*>) data
        else ApiResult.Success(data)
    }

    init {
        Mutex()
    }

    /**
     * The lazy value is cast to OkHttpClient.Builder at its only use in sendRequest.
     */
    private val clientLazy = lazy(ClientInitializer(this, 25))

    fun sendRequest(
        method: String,
        uri: String,
        data: String,
        extraHeaders: Map<String, String>,
        dns: DelegatingDns.Resolver?,
    ): ApiResult<String?> {
        val publicKeyStr = config.b as String
        val publicKeyByte = Base64.decode(publicKeyStr, Base64.NO_WRAP)
        // The payload is carried as Base64 of its UTF-8 bytes, so any characters survive the JSON
        // envelope.
        val dataBase64 = Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)
        val enc = JsonObject().apply {
            addProperty("method", method)
            addProperty("data", dataBase64)
            // The envelope's uri gets a /prod/ prefix, while the request URL below uses the bare
            // uri as its path.
            addProperty("uri", "/prod/$uri")
            add("headers", JsonObject().also { headers ->
                extraHeaders.forEach { (k, v) ->
                    headers.addProperty(k, v)
                }
            })
        }
        val decryptedData = enc.toString()

        // data encryption
        val keyGenerator = KeyGenerator.getInstance("AES").also { gen ->
            val secureRandom = SecureRandom()
            // A new 256-bit key for each request; it travels in SignedPayload so only this call's
            // callback can decrypt the reply.
            gen.init(256, secureRandom)
        }
        val aesKey = keyGenerator.generateKey()
        val kf = KeyFactory.getInstance("RSA")
        val x509EncodedKeySpec = X509EncodedKeySpec(publicKeyByte)
        val publicKey = kf.generatePublic(x509EncodedKeySpec)
        // The raw AES key bytes are wrapped with RSA and PKCS#1 padding, so only the holder of the
        // private key can recover the key.
        val cryptoKey = Base64.encodeToString(
            AuthenticatorContext.applyCipher(
                Cipher.ENCRYPT_MODE,
                publicKey,
                aesKey.encoded,
                "RSA/NONE/PKCS1Padding"
            ), Base64.NO_WRAP
        )
        val encryptedData = Base64.encodeToString(
            AuthenticatorContext.applyCipher(
                Cipher.ENCRYPT_MODE,
                aesKey,
                decryptedData.toByteArray(),
                aesKey.algorithm
            ), Base64.NO_WRAP
        )
        val encryptedRequestBody = JsonObject().apply {
            addProperty("key", cryptoKey)
            addProperty("data", encryptedData)
        }
        // This Base64 string is both the request body and the exact input that is signed.
        val compressedBody =
            Base64.encodeToString(gzip(encryptedRequestBody.toString().toByteArray()), Base64.NO_WRAP)
        val signature = generateSignature(compressedBody.toByteArray())

        // signature header
        val requestHeaders = mapOf(
            "content-type" to "text/plain",
            "x-api-signature" to signature
        )
        // end data encryption

        val payload = SignedPayload(requestHeaders, compressedBody, aesKey)
        val mediaType = "text/plain".toMediaType()
        val requestUrl = HttpUrl.Builder()
            .scheme("https")
            .host(config.a as String)
            .addPathSegments(uri)
            .build()
        // If toRequestBody throws, the older create overload builds the same text body.
        val requestBodyData = try {
            compressedBody.toRequestBody(mediaType)
        } catch (t: Throwable) {
            RequestBody.create(mediaType, compressedBody)
        }
        val requestBuilder = Request.Builder()
            .addHeader("x-api-key", config.c as String)
            .url(requestUrl.toString())
            .method("POST", requestBodyData)
            .apply {
                requestHeaders.forEach { (k, v) ->
                    addHeader(k, v)
                }
            }
            .build()
        val cryptographer = CallbackDispatcher(0, payload, this)
        val result: Result<ApiResult<String?>> = runCatching {
            // The shared builder is built and turned into a new builder, so setting dns below
            // never changes the shared one.
            val client = synchronized(clientLazy) {
                (clientLazy.value as OkHttpClient.Builder).build().newBuilder()
            }
            if (dns != null) {
                client.dns(DelegatingDns(dns))
            }
            val response = FirebasePerfOkHttpClient.execute(client.build().newCall(requestBuilder))

            response.use {
                // A non-2xx status gives Failure; a missing body gives Success(null), and a
                // decryption error is caught by runCatching.
                if (it.isSuccessful) {
                    val responseData = it.body?.string()?.let { body -> cryptographer(body) as String }
                    ApiResult.Success(responseData)
                } else {
                    Throwable(it.toString())
                    ApiResult.Failure()
                }
            }
        }
        // Any exception thrown in the call, such as a network error, a bad cast or a decryption
        // failure, becomes Failure.
        return result.getOrElse { ApiResult.Failure() }
    } // END OF FUN SEND REQUEST

    private fun gzip(bytes: ByteArray): ByteArray {
        // Empty input throws IllegalArgumentException; from sendRequest the input is never empty
        // because it is JSON.
        if (bytes.isEmpty()) throw IllegalArgumentException()
        val stream = ByteArrayOutputStream()
        GZIPOutputStream(stream).use { it.write(bytes) }
        return stream.toByteArray()
    }

    // Random 8-character nonce followed by the SHA-256 hex digest of (nonce-derived salt + body), minus its first 8 characters
    private fun generateSignature(body: ByteArray): String {
        val alphabet = ('a'..'f') + ('0'..'9')
        val nonce = (1..8).map { alphabet[Random.nextInt(alphabet.size - 1)] }.joinToString("")
        val nonceBytes = nonce.toByteArray()
        // Salt bytes are the nonce characters whose byte value is divisible by 3, falling back to
        // characters 0 and 2 when fewer than two qualify. Example: nonce "a1b2c3d4" has bytes
        // 97,49,98,50,99,51,100,52, and only 99 and 51 qualify, so the salt is "c3".
        val salt = nonceBytes.filter { it % 3 == 0 }.let {
            if (it.size >= 2) it.toByteArray() else byteArrayOf(nonceBytes[0], nonceBytes[2])
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(salt + body)
        var hex = ""
        for (b in digest) {
            // Gives 64 uppercase hex characters, which are lowercased below; dropping 8 leaves 56,
            // so the signature is 64 characters long.
            hex += String.format("%02X", b)
        }
        // split("") yields empty strings at both ends, which are filtered out to leave single
        // characters.
        val hashChars = hex.lowercase().split("").filter { it.isNotEmpty() }
        return nonce + hashChars.drop(8).joinToString("")
    }

} // END OF CLASS
