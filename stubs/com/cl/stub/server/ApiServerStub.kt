// Stands in for the app's two servers (the settings server and the app server of RetrofitManager), which
// can't be reached from here: a JDK HttpServer on a loopback port answering the calls of api/ApiService.
package com.cl.stub.server

import com.alibaba.fastjson.JSON
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

/** Settings come from [settingsFile] (app -> channel -> list of entries); other GETs serve files below [root]. */
class ApiServerStub(private val settingsFile: File, private val root: File) {

    private var server: HttpServer? = null

    /** Starts on a free loopback port; returns the base URL, ending in "/". */
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex ->
            try {
                handle(ex)
            } finally {
                ex.close()
            }
        }
        s.start()
        server = s
        return "http://127.0.0.1:" + s.address.port + "/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/")
        when {
            ex.requestMethod == "GET" && path == "adc/api/get-settings" -> {
                val q = query(ex)
                val list = JSON.parseObject(settingsFile.readText()).getJSONObject(q["app"])?.getJSONArray(q["channel"])
                if (list == null) reply(ex, 200, result(1, "unknown app or channel", null))
                else reply(ex, 200, result(0, "ok", list))
            }
            ex.requestMethod == "POST" && path == "api/v1/device_login" ->
                if (loginBodyOk(ex)) reply(ex, 200, result(0, "ok", mapOf("token" to UUID.randomUUID().toString())))
                else reply(ex, 200, result(1, "bad login request", null))
            ex.requestMethod == "GET" && File(root, path).isFile ->
                reply(ex, 200, File(root, path).readBytes(), "application/octet-stream")
            else -> reply(ex, 404, result(404, "not found", null))
        }
    }

    // The body can't be decrypted without the server's private key: only its shape is checked,
    // {"data": Base64 of whole 128-byte RSA blocks}, sent with a version header.
    private fun loginBodyOk(ex: HttpExchange): Boolean {
        if (ex.requestHeaders.getFirst("version").isNullOrEmpty()) return false
        val body = String(ex.requestBody.readBytes(), Charsets.UTF_8)
        val data = runCatching { JSON.parseObject(body)?.get("data") as? String }.getOrNull()
        if (data.isNullOrEmpty()) return false
        val bytes = runCatching { Base64.getDecoder().decode(data.replace(Regex("\\s"), "")) }.getOrNull()
        return bytes != null && bytes.isNotEmpty() && bytes.size % 128 == 0
    }

    private fun query(ex: HttpExchange): Map<String, String> =
        (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val kv = it.split("=", limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }

    private fun result(code: Int, msg: String, data: Any?): ByteArray =
        JSON.toJSONString(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray(Charsets.UTF_8)

    private fun reply(ex: HttpExchange, status: Int, body: ByteArray, type: String = "application/json;charset=UTF-8") {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.write(body)
    }
}
