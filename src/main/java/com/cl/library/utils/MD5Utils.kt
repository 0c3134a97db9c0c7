/*
 * Encodes the string as UTF-8, digests it with the JDK MessageDigest, then builds the hex text one
 * byte at a time.
 */
package com.cl.library.utils

import java.security.MessageDigest

object MD5Utils {

    /**
     * 计算 MD5 摘要，返回小写十六进制字符串；失败时返回空串
     */
    fun getMD5(str: String): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            val bytes = str.toByteArray(Charsets.UTF_8)

            val digest = instance.digest(bytes)

            val stringBuffer = StringBuffer()

            for (b in digest) {
                // Masking turns a signed byte like -1 into 255, and values below 16 get a leading
                // zero, so 0x0a becomes "0a".
                val i = b.toInt() and 0xff
                if (i < 0x10) {
                    stringBuffer.append("0")
                }
                stringBuffer.append(Integer.toHexString(i))
            }
            return stringBuffer.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
