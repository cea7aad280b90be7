/*
 * Builds the app's one Ktor client on OkHttp with JSON negotiation and WebSockets. Every request
 * gets a JSON content type and, when a token is stored, a bearer header.
 */
package com.vallerio.admin.data.api

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.bearerAuth
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's one HTTP and WebSocket client: JSON bodies, the stored access token as bearer.
 *
 * The system property `vallerio.backend` (e.g. `http://127.0.0.1:8080`), when set, sends every
 * request and socket to that address on this machine; unset, the code's own URLs stand.
 */
@Singleton
class ApiClient @Inject constructor(
    private val sessionManager: SessionManager
) {
    val client: HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            // ignoreUnknownKeys lets extra server fields through; explicitNulls = false leaves
            // null properties out when encoding and reads a missing nullable key as null.
            json(Json { ignoreUnknownKeys = true; explicitNulls = false })
        }
        install(WebSockets)
        defaultRequest {
            contentType(ContentType.Application.Json)
            // The token is read each time a request is built, so a new login applies without
            // rebuilding the client; when no token is stored, no Authorization header is set.
            sessionManager.getAccessToken()?.let { bearerAuth(it) }
        }
        System.getProperty(BACKEND_PROPERTY)?.takeIf { it.isNotBlank() }?.let { Url(it) }?.let { backend ->
            install(createClientPlugin("LocalBackend") {
                onRequest { request, _ ->
                    val socket = request.url.protocol == URLProtocol.WS || request.url.protocol == URLProtocol.WSS
                    request.url.protocol = if (socket) URLProtocol.WS else backend.protocol
                    request.url.host = backend.host
                    request.url.port = backend.port
                }
            })
        }
    }

    companion object {
        const val BACKEND_PROPERTY = "vallerio.backend"
    }
}
