// Stands in for the marketplace's admin backends (admin-backend, admin-portal, admin-api, marketplace, shop and
// api .example) and its signalling server (app.example, orders-admin.example), none of which can be had here.
// One local Ktor server serves every path the app calls on the APIResponse envelope, from data held in memory
// (StubData), and relays signals between peers on /api/v1/signaling. The app reaches it when the system
// property `vallerio.backend` (ApiClient.BACKEND_PROPERTY) holds its baseUrl.
package com.vallerio.admin.stubs

import com.vallerio.admin.data.model.APIError
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.CallSession
import com.vallerio.admin.data.model.CategoryModel
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.data.model.ContentItem
import com.vallerio.admin.data.model.CreateContentRequest
import com.vallerio.admin.data.model.DashboardOverview
import com.vallerio.admin.data.model.LoginRequest
import com.vallerio.admin.data.model.LoginResponse
import com.vallerio.admin.data.model.Message
import com.vallerio.admin.data.model.ModerationHistoryItem
import com.vallerio.admin.data.model.OrderModel
import com.vallerio.admin.data.model.Pagination
import com.vallerio.admin.data.model.SendMessageRequest
import com.vallerio.admin.data.model.ServiceHealth
import com.vallerio.admin.data.model.UpdateOrderStatusRequest
import com.vallerio.admin.stubs.StubData.Companion.ago
import com.vallerio.admin.stubs.StubData.Companion.obj
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.authorization
import io.ktor.server.request.path
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.readRemaining
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.time.Duration
import java.time.Instant
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLongArray
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.io.readByteArray
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

internal val stubJson = Json { ignoreUnknownKeys = true; encodeDefaults = true; isLenient = true; coerceInputValues = true }

/** A failed request: answered as `success: false` with this status and message. */
internal class Fail(val status: HttpStatusCode, override val message: String, val code: String = status.value.toString()) : Exception(message)

internal fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull ?: ""
internal fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(this + pairs.associate { it.first to StubData.json(it.second) })

/** Index of the first match, or a 404 failure naming what was looked for. */
internal fun <T> List<T>.indexOr(what: String, match: (T) -> Boolean): Int =
    indexOfFirst(match).takeIf { it >= 0 } ?: throw Fail(HttpStatusCode.NotFound, "$what not found", "NOT_FOUND")

/** Copies a model with the keys of [body] laid over its own (keys it doesn't have are dropped). */
internal inline fun <reified T> T.merged(body: JsonObject): T =
    stubJson.decodeFromJsonElement(JsonObject(stubJson.encodeToJsonElement(this).jsonObject + body))

internal suspend inline fun <reified T> ApplicationCall.ok(data: T, page: Pagination? = null, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(stubJson.encodeToString(APIResponse(true, data, pagination = page)), ContentType.Application.Json, status)

internal suspend inline fun <reified T> ApplicationCall.decode(): T = try {
    stubJson.decodeFromString<T>(receiveText().ifBlank { "{}" })
} catch (e: IllegalArgumentException) {
    throw Fail(HttpStatusCode.BadRequest, "Invalid request body: ${e.message?.lineSequence()?.first()}", "BAD_REQUEST")
}

private fun required(value: String?, what: String): String =
    value?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(HttpStatusCode.BadRequest, "$what is required", "VALIDATION")

class BackendStub private constructor(port: Int) {
    private class Peer(val type: String, val id: String, val name: String, val session: DefaultWebSocketServerSession)

    val data = StubData()
    private val peers = CopyOnWriteArrayList<Peer>()
    private val callers = ConcurrentHashMap<String, Peer>()
    private val answerers = ConcurrentHashMap<String, Peer>()
    /** Per route group (the path's part after /api/v1/): requests served, failures (5xx) and nanoseconds spent. */
    private val measured = ConcurrentHashMap<String, AtomicLongArray>()
    /** For tests: a request to one of these paths is answered only after this many milliseconds. */
    val latency = ConcurrentHashMap<String, Long>()
    private val server = embeddedServer(CIO, port = port, host = "127.0.0.1") { module() }.start(wait = false)
    val baseUrl: String = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }

    fun reset() = synchronized(data) { latency.clear(); data.seed() }

    fun stop() = server.stop(100, 1000)

    /** How many signalling sockets are open for this peer id. */
    fun socketsOf(peerId: String): Int = peers.count { it.id == peerId }

    private inline fun <T> locked(block: StubData.() -> T): T = synchronized(data) { data.block() }

    private fun RoutingContext.q(name: String) = call.request.queryParameters[name]?.trim().orEmpty()
    private fun RoutingContext.id() = call.parameters["id"].orEmpty()
    private fun RoutingContext.page() = q("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
    private fun RoutingContext.adminName() =
        locked { tokens[call.request.authorization().orEmpty().removePrefix("Bearer ").trim()]?.fullName } ?: "Admin"

    private fun <T> List<T>.paged(page: Int): Pair<List<T>, Pagination> =
        drop((page - 1) * PER_PAGE).take(PER_PAGE) to Pagination(page, PER_PAGE, size.toLong(), (size + PER_PAGE - 1) / PER_PAGE)

    private fun Application.module() {
        install(WebSockets)
        intercept(ApplicationCallPipeline.Call) {
            val started = System.nanoTime()
            try {
                latency[call.request.path()]?.let { delay(it) }
                proceed()
            } catch (e: Fail) {
                call.respondText(stubJson.encodeToString(APIResponse<JsonObject>(false, error = APIError(e.code, e.message))),
                    ContentType.Application.Json, e.status)
            } finally {
                val path = call.request.path()
                val group = path.removePrefix("/api/v1/").substringBefore('/')
                if (path.startsWith("/api/v1/") && group != "signaling") measured.getOrPut(group) { AtomicLongArray(3) }.run {
                    incrementAndGet(0)
                    if ((call.response.status() ?: HttpStatusCode.InternalServerError).value >= 500) incrementAndGet(1)
                    addAndGet(2, System.nanoTime() - started)
                }
            }
        }
        routing {
            get("/uploads/{name}") {
                val bytes = locked { uploads[call.parameters["name"]] } ?: throw Fail(HttpStatusCode.NotFound, "File not found")
                call.respondBytes(bytes, ContentType.Image.Any)
            }
            webSocket("/api/v1/signaling") {
                val p = call.request.queryParameters
                val peer = Peer(p["type"] ?: "customer", p["peer_id"] ?: p["user_id"] ?: locked { nextId("peer") }, p["name"] ?: "Web Visitor", this)
                peers += peer
                try {
                    for (frame in incoming) if (frame is Frame.Text) runCatching { onSignal(peer, frame.readText()) }
                } finally {
                    peers -= peer
                }
            }
            route("/api/v1") {
                auth(); orders(); marketplace(); users(); calls(); dashboard(); webControl(); messages()
            }
        }
    }

    private fun Route.auth() {
        post("/auth/login") {
            val req = call.decode<LoginRequest>()
            val admin = locked {
                admins.firstOrNull { (it.admin.email.equals(req.email.trim(), true) || it.admin.username.equals(req.email.trim(), true)) && it.password == req.password }?.admin
            } ?: throw Fail(HttpStatusCode.Unauthorized, "Invalid email or password", "INVALID_CREDENTIALS")
            if (!admin.isActive) throw Fail(HttpStatusCode.Forbidden, "This admin account is disabled", "ACCOUNT_DISABLED")
            val token = "stub-token-${admin.username}-${System.nanoTime()}"
            locked { tokens[token] = admin }
            call.ok(LoginResponse(token, "stub-refresh-${System.nanoTime()}", admin))
        }
    }

    private fun Route.orders() {
        get("/orders") {
            val status = q("status")
            call.ok(locked { orders.filter { status.isEmpty() || it.status.equals(status, true) } })
        }
        get("/orders/{id}") { call.ok(locked { orders[orders.indexOr("Order") { it.id == id() }] }) }
        patch("/orders/{id}/status") {
            val req = call.decode<UpdateOrderStatusRequest>()
            val status = req.orderStatus?.let { required(it, "order_status") }
            call.ok(locked {
                val i = orders.indexOr("Order") { it.id == id() }
                orders[i] = orders[i].copy(status = status ?: orders[i].status)
                orders[i]
            })
        }
        // An order placed on the shop: stored, then announced to every admin socket.
        post("/orders") {
            val body = call.decode<OrderModel>()
            required(body.customerName, "customer_name")
            val order = locked {
                val id = body.id.ifBlank { nextId("ord") }
                body.copy(id = id, orderNumber = body.orderNumber.ifBlank { "VL-" + id.uppercase() }, status = body.status.ifBlank { "pending" })
                    .also { orders.add(0, it) }
            }
            sendToAdmins(obj("type" to "ORDER_PLACED", "data" to stubJson.encodeToJsonElement(order)).toString())
            call.ok(order, status = HttpStatusCode.Created)
        }
    }

    private fun Route.marketplace() {
        get("/admin/sellers") {
            val status = q("status"); val text = q("q")
            call.ok(locked {
                stores.filter { s ->
                    (status.isEmpty() || s.str("status").equals(status, true)) &&
                        (text.isEmpty() || listOf("store_name", "owner_name", "email").any { s.str(it).contains(text, true) })
                }
            })
        }
        for (action in listOf("approve", "reject", "suspend")) post("/admin/sellers/{id}/$action") {
            val reason = if (action == "reject") required(call.decode<JsonObject>().str("reason"), "Rejection reason") else null
            val status = mapOf("approve" to "approved", "reject" to "rejected", "suspend" to "suspended").getValue(action)
            locked {
                val i = stores.indexOr("Store") { it.str("id") == id() }
                stores[i] = stores[i].with("status" to status, "rejection_reason" to reason)
            }
            call.ok(mapOf("id" to id(), "status" to status))
        }
        get("/admin/moderation/products") { call.ok(locked { products.filter { it.str("status") == "pending" } }) }
        for (action in listOf("approve", "reject")) post("/admin/moderation/products/{id}/$action") {
            val reason = if (action == "reject") required(call.decode<JsonObject>().str("reason"), "Rejection reason") else ""
            val status = if (action == "approve") "approved" else "rejected"
            val admin = adminName()
            locked {
                val i = products.indexOr("Product") { it.str("id") == id() }
                products[i] = products[i].with("status" to status, "rejection_reason" to reason.ifEmpty { null })
                moderationHistory += ModerationHistoryItem(nextId("mh"), id(), status, reason, admin, ago(0))
            }
            call.ok(mapOf("id" to id(), "status" to status))
        }
        get("/admin/moderation/products/{id}/history") {
            call.ok(locked {
                products.indexOr("Product") { it.str("id") == id() }
                moderationHistory.filter { it.productId == id() }.sortedByDescending { it.createdAt }
            })
        }
    }

    private fun Route.users() {
        get("/users") {
            val status = q("status"); val text = q("q")
            val (list, pagination) = locked {
                users.filter { u ->
                    (status.isEmpty() || u.status.equals(status, true)) &&
                        (text.isEmpty() || listOf(u.fullName, u.email, u.username, u.phone).any { it.contains(text, true) })
                }
            }.paged(page())
            call.ok(list, pagination)
        }
        patch("/users/{id}/status") {
            val body = call.decode<JsonObject>()
            val status = required(body.str("status"), "status")
            call.ok(locked {
                val i = users.indexOr("User") { it.id == id() }
                users[i] = users[i].copy(status = status, banReason = body.str("reason").takeIf { status != "active" && it.isNotBlank() })
                users[i]
            })
        }
        delete("/users/{id}") {
            locked { users.removeAt(users.indexOr("User") { it.id == id() }) }
            call.ok(mapOf("id" to id(), "status" to "deleted"))
        }
    }

    private fun Route.calls() {
        get("/calls") {
            val status = q("status"); val type = q("call_type")
            val (list, pagination) = locked {
                calls.filter { (status.isEmpty() || it.status.equals(status, true)) && (type.isEmpty() || it.callType.equals(type, true)) }
            }.paged(page())
            call.ok(list, pagination)
        }
        get("/calls/active") { call.ok(locked { calls.filter { it.status in LIVE } }) }
        post("/calls/{id}/terminate") {
            val callId = locked {
                val i = calls.indexOr("Call") { it.callId == id() || it.id == id() }
                if (calls[i].status !in LIVE) throw Fail(HttpStatusCode.Conflict, "Call has already ended", "CALL_NOT_ACTIVE")
                endCall(i, "ended", "terminated_by_admin")
                calls[i].callId
            }
            callers[callId]?.let { send(it, obj("type" to "CALL_END", "call_id" to callId).toString()) }
            call.ok(mapOf("call_id" to callId, "status" to "ended"))
        }
    }

    private fun StubData.endCall(i: Int, status: String, reason: String?) {
        val c = calls[i]
        val seconds = if (c.status == "accepted") runCatching { Duration.between(Instant.parse(c.startedAt), Instant.now()).seconds.toInt() }.getOrDefault(0) else 0
        calls[i] = c.copy(status = status, disconnectReason = reason, durationSeconds = maxOf(seconds, c.durationSeconds))
    }

    private fun Route.dashboard() {
        get("/dashboard/stats") {
            val online = peers.filter { it.type == "admin" }.map { it.id }.distinct().size.toLong()
            call.ok(locked {
                val today = ago(0).take(10)
                DashboardOverview(
                    totalUsers = users.size.toLong(),
                    activeUsers = users.count { it.status == "active" }.toLong(),
                    newSignupsToday = users.count { it.createdAt.startsWith(today) }.toLong(),
                    activeCalls = calls.count { it.status in LIVE }.toLong(),
                    completedCalls = calls.count { it.status == "ended" }.toLong(),
                    missedCallsToday = calls.count { it.status == "missed" && it.startedAt.startsWith(today) }.toLong(),
                    unreadMessages = conversations.sumOf { unread(it.id) }.toLong(),
                    onlineAdmins = online,
                    pendingInquiries = inquiries.count { it.status == "pending" }.toLong(),
                    totalOrders = orders.size.toLong(),
                    pendingOrders = orders.count { it.status == "pending" }.toLong(),
                    servicesHealth = measured.toSortedMap().map { (group, m) ->
                        val status = when (m[1]) { 0L -> "healthy"; m[0] -> "down"; else -> "degraded" }
                        ServiceHealth("$group-service", status, String.format(Locale.ROOT, "%.1fms", m[2] / m[0] / 1e6))
                    })
            })
        }
        get("/inquiries") { call.ok(locked { inquiries.toList() }) }
        patch("/inquiries/{id}/status") {
            val body = call.decode<JsonObject>()
            val status = required(body.str("status"), "status")
            call.ok(locked {
                val i = inquiries.indexOr("Inquiry") { it.id == id() }
                inquiries[i] = inquiries[i].copy(status = status, notes = body.str("notes"))
                stubJson.encodeToJsonElement(inquiries[i]).jsonObject
            })
        }
    }

    private fun Route.webControl() {
        get("/settings") { call.ok(locked { settings }) }
        put("/settings") {
            val body = call.decode<JsonObject>()
            call.ok(locked { settings = settings.merged(body); stubJson.encodeToJsonElement(settings).jsonObject })
        }
        post("/settings/broadcast-alert") {
            val body = call.decode<JsonObject>()
            required(body.str("title"), "title"); required(body.str("message"), "message")
            call.ok(locked { body.with("id" to nextId("alert"), "created_at" to ago(0)).also { broadcasts += it } })
        }
        get("/content") {
            val category = q("category")
            call.ok(locked { content.filter { category.isEmpty() || it.category.equals(category, true) }.map { contentJson(it) } })
        }
        post("/content") {
            val req = call.decode<CreateContentRequest>()
            required(req.title, "title"); required(req.category, "category")
            call.ok(locked {
                val item = withStoredImages(ContentItem(nextId("c"), "product", req.title, req.category, req.price, req.thumbnailUrl, req.videoUrl,
                    req.locationCountry, req.locationCity, req.summary, req.body, req.images, req.specs, req.status, req.featured))
                content += item
                contentFields[item.id] = stubJson.encodeToJsonElement(req).jsonObject
                contentJson(item)
            }, status = HttpStatusCode.Created)
        }
        put("/content/{id}") {
            val body = JsonObject(call.decode<JsonObject>() - "id")
            call.ok(locked {
                val i = content.indexOr("Content item") { it.id == id() }
                content[i] = withStoredImages(content[i].merged(body))
                contentFields[id()] = JsonObject(contentFields[id()].orEmpty() + body)
                contentJson(content[i])
            })
        }
        delete("/content/{id}") {
            locked { content.removeAt(content.indexOr("Content item") { it.id == id() }); contentFields.remove(id()) }
            call.ok(obj("id" to id(), "deleted" to true))
        }
        post("/content/{id}/images") {
            val body = call.decode<JsonObject>()
            val url = required(body.str("image_url"), "image_url")
            val primary = body.str("is_primary") == "true"
            call.ok(locked {
                val i = content.indexOr("Content item") { it.id == id() }
                val item = content[i]
                val image = ContentImageModel(nextId("img"), item.id, url, null, item.images.size, primary, ago(0))
                content[i] = item.copy(images = item.images + image, thumbnailUrl = if (primary || item.thumbnailUrl.isBlank()) url else item.thumbnailUrl)
                image
            })
        }
        get("/categories") {
            call.ok(locked { categories.map { c -> c.copy(itemCount = content.count { it.category.equals(c.slug, true) }) }.sortedBy { it.sortOrder } })
        }
        post("/categories") {
            val body = call.decode<JsonObject>()
            val slug = required(body.str("slug"), "slug").lowercase()
            required(body.str("name_en"), "name_en")
            call.ok(locked {
                if (categories.any { it.slug == slug }) throw Fail(HttpStatusCode.Conflict, "Category '$slug' already exists", "DUPLICATE")
                CategoryModel(nextId("cat"), body.str("name_en"), body.str("name_ar"), slug,
                    body.str("icon").ifBlank { "fa-gem" }, 0, categories.size + 1).also { categories += it }
            }, status = HttpStatusCode.Created)
        }
        post("/upload") {
            var stored: String? = null
            call.receiveMultipart().forEachPart { part ->
                val bytes = when (part) {
                    is PartData.FileItem -> part.provider().readRemaining().readByteArray()
                    is PartData.FormItem -> part.value.toByteArray()
                    else -> null
                }
                val fileName = part.headers.getAll("Content-Disposition").orEmpty()
                    .firstNotNullOfOrNull { Regex("filename=\"?([^\";]+)").find(it)?.groupValues?.get(1) } ?: "upload.bin"
                if (bytes != null && stored == null) stored = locked { "${nextId("f")}-${fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}".also { uploads[it] = bytes } }
                part.dispose()
            }
            val name = stored ?: throw Fail(HttpStatusCode.BadRequest, "No file in the upload", "VALIDATION")
            call.ok(obj("url" to "$baseUrl/uploads/$name", "size" to locked { uploads.getValue(name).size }))
        }
    }

    /** The item as answered: every key sent for it, under the stored item's own. */
    private fun StubData.contentJson(item: ContentItem) =
        JsonObject(contentFields[item.id].orEmpty() + stubJson.encodeToJsonElement(item).jsonObject)

    /** The item with each image stored: an id of its own, the item's id and a time. */
    private fun StubData.withStoredImages(item: ContentItem) = item.copy(images = item.images.map {
        it.copy(id = it.id.ifEmpty { nextId("img") }, contentId = item.id, createdAt = it.createdAt.ifEmpty { ago(0) })
    })

    private fun Route.messages() {
        get("/messages/conversations") {
            call.ok(locked { conversations.map { it.copy(unreadCount = unread(it.id)) }.sortedByDescending { it.lastMessageAt } })
        }
        get("/messages/conversations/{id}/messages") {
            call.ok(locked {
                conversations.indexOr("Conversation") { it.id == id() }
                messages.filter { it.conversationId == id() }.sortedBy { it.createdAt }
            })
        }
        post("/messages/conversations/{id}/messages") {
            val req = call.decode<SendMessageRequest>()
            required(req.content, "content")
            call.ok(locked {
                val i = conversations.indexOr("Conversation") { it.id == id() }
                val now = ago(0)
                conversations[i] = conversations[i].copy(lastMessageAt = now)
                Message(nextId("m"), id(), req.senderId, req.senderType, req.content, req.attachmentUrl, req.attachmentType, req.senderType == "admin", now)
                    .also { messages += it }
            })
        }
    }

    // ── signalling ──
    private suspend fun send(peer: Peer, text: String) { runCatching { peer.session.send(Frame.Text(text)) } }

    private suspend fun sendToAdmins(text: String) = peers.filter { it.type == "admin" }.forEach { send(it, text) }

    private suspend fun onSignal(peer: Peer, text: String) {
        val msg = stubJson.parseToJsonElement(text).jsonObject
        val type = msg.str("type")
        if (type.isEmpty() || type == "PING") return
        val payload = msg["payload"] as? JsonObject ?: JsonObject(emptyMap())
        val callId = msg.str("call_id").ifEmpty { payload.str("call_id") }
        if (peer.type != "admin" && type == "CALL_INITIATE") {
            val id = callId.ifEmpty { locked { nextId("call") } }
            val name = payload.str("caller_name").ifEmpty { peer.name }
            val callType = payload.str("call_type").ifEmpty { "voice" }
            locked { calls.add(0, CallSession(nextId("c"), id, peer.id, name, callType, "ringing", ago(0))) }
            callers[id] = peer
            sendToAdmins(obj("type" to "INCOMING_CALL", "call_id" to id,
                "payload" to obj("call_id" to id, "caller_id" to peer.id, "caller_name" to name, "call_type" to callType)).toString())
            send(peer, obj("type" to "CALL_RINGING", "call_id" to id).toString())
            return
        }
        if (callId.isEmpty()) return
        locked {
            val i = calls.indexOfFirst { it.callId == callId }
            if (i >= 0) when (type) {
                "CALL_ACCEPT" -> calls[i] = calls[i].copy(status = "accepted", startedAt = ago(0))
                "CALL_REJECT" -> endCall(i, "rejected", "rejected_by_admin")
                "CALL_END" -> if (calls[i].status in LIVE) endCall(i, if (calls[i].status == "ringing") "missed" else "ended", "normal_hangup")
            }
        }
        if (peer.type == "admin") {
            if (type == "CALL_ACCEPT") answerers[callId] = peer
            callers[callId]?.let { send(it, text) }
        } else {
            answerers[callId]?.let { send(it, text) } ?: sendToAdmins(text)
        }
    }

    companion object {
        private const val PER_PAGE = 20
        private val LIVE = setOf("ringing", "accepted", "active")

        fun start(port: Int = 0): BackendStub = BackendStub(port)

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
            println("Backend stand-in on ${stub.baseUrl} (run the app with -Dvallerio.backend=${stub.baseUrl})")
            Thread.currentThread().join()
        }
    }
}
