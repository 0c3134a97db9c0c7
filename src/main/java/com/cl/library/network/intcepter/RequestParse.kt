/*
 * Turns a parameter map into an encrypted JSON request body: it stamps the map, serializes it,
 * RSA-encrypts the text with a fixed public key and wraps the result under one data field.
 */
package com.cl.library.network.intcepter

import com.alibaba.fastjson.JSONObject
import com.cl.library.utils.AndroidRSAUtil
import com.cl.library.utils.LogUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RequestParse() {

    companion object{

        fun commonParse(map: HashMap<String, Any>): RequestBody {
            // Mutates the caller's map; the timestamp is in whole seconds, so 5999 ms becomes 5.
            map["timestamp"] = System.currentTimeMillis() / 1000
            val json = JSONObject.toJSONString(map)
            LogUtil.i("http_net 请求的参数hashmap", json)

            //对参数进行rsa加密
            val publicKey = AndroidRSAUtil.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg4KP+rMfLivDevnMC0Xabs3h5ekUa085BFi5/OGZ4X6ZUoS0yVkjlqQiRuSHFxpQRnqJEPihlbSvbuoyC+NKenZC+yqDfuHe/XvhClmNnG54isVkA138M3XSX2dJSTXoSbthDDf1Nk+UxEZ3KjXImgEQVkYTieqxU3giGLnqPGQIDAQAB")
            val encrypt = AndroidRSAUtil.publicEncrypt(json, publicKey)
            val hashMap = HashMap<String, Any>()
            // Only the ciphertext goes out, so the server receives {"data": ...} and none of the
            // plain keys.
            hashMap["data"] = encrypt
            return JSONObject.toJSONString(hashMap)
                .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull());
        }

    }
}
