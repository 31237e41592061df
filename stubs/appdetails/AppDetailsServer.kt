// Stand-in for the app-details API, whose server can't be had here. It serves, on this machine,
// GET /app-details?id=<package>: {"status":true,"data":{"app_details":{…}}} for a package held in the
// JSON data file given at start (an object of package name -> app_details), {"status":false} otherwise.
package appdetails

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class AppDetailsServer(port: Int, dataFile: File) {
    private val apps = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/app-details") { exchange ->
            val id = exchange.requestURI.rawQuery.orEmpty().split("&").firstOrNull { it.startsWith("id=") }
            val details = id?.let { apps.get(URLDecoder.decode(it.substring(3), "UTF-8")) }
            val result = JsonObject()
            result.addProperty("status", details != null)
            if (details != null) result.add("data", JsonObject().apply { add("app_details", details) })
            val body = result.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
