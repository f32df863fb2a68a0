/*
 * Turns a raw response body into text in three steps: decode it through Config, decrypt it with
 * the request payload's key and that key's algorithm, then gunzip the bytes and read them as
 * UTF-8.
 */
package com.garlano.mytunerlib.config

import com.garlano.mytunerlib.dao.CipherUtil
import com.garlano.mytunerlib.data.source.config.Config
import com.garlano.mytunerlib.text.lookup.payload.EncryptedPayload
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import kotlin.text.Charsets

internal class CompressedBodyDecoder(
    private val payload: EncryptedPayload,
    private val apiClient: ApiClient,
) : (String) -> String {
    override fun invoke(rawBody: String): String {
        val compressed =
            CipherUtil.process(
                Cipher.DECRYPT_MODE,
                payload.key,
                (apiClient.cache as Config).decode(rawBody),
                payload.key.algorithm,
            )

        // use closes the stream even when reading fails; bytes without a gzip header make
        // GZIPInputStream throw.
        return GZIPInputStream(compressed.inputStream()).use(GZIPInputStream::readBytes).toString(Charsets.UTF_8)
    }
}
