package com.cl.library.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object AndroidRSAUtil {

    /**
     * Largest plain block that RSA with PKCS#1 padding takes under a 1024-bit key (128 - 11 bytes).
     */
    private const val MAX_ENCRYPT_BLOCK = 117

    /**
     * The public key from its X.509 encoding in Base64.
     */
    fun getPublicKey(publicKey: String): PublicKey {
        val spec = X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))
        return KeyFactory.getInstance("RSA").generatePublic(spec)
    }

    /**
     * Encrypts the UTF-8 bytes of [data] block by block and returns the joined blocks in Base64.
     */
    fun publicEncrypt(data: String, publicKey: PublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val bytes = data.toByteArray(Charsets.UTF_8)
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < bytes.size) {
            val length = minOf(MAX_ENCRYPT_BLOCK, bytes.size - offset)
            out.write(cipher.doFinal(bytes, offset, length))
            offset += length
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
