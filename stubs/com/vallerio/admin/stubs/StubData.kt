// Part of the backend stand-in (BackendStub): the data it seeds and keeps in memory.
package com.vallerio.admin.stubs

import com.vallerio.admin.data.model.Admin
import com.vallerio.admin.data.model.CallSession
import com.vallerio.admin.data.model.CategoryModel
import com.vallerio.admin.data.model.ContentItem
import com.vallerio.admin.data.model.Conversation
import com.vallerio.admin.data.model.Inquiry
import com.vallerio.admin.data.model.Message
import com.vallerio.admin.data.model.ModerationHistoryItem
import com.vallerio.admin.data.model.OrderItemModel
import com.vallerio.admin.data.model.OrderModel
import com.vallerio.admin.data.model.SiteSettings
import com.vallerio.admin.data.model.User
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** An admin who may sign in through /api/v1/auth/login. */
data class StubAdmin(val admin: Admin, val password: String)

/**
 * The stand-in's in-memory state. Stores and products have no app model that holds their status and
 * names, so they are kept as JSON records (snake_case keys, the app decodes the ones it knows).
 */
class StubData {
    val admins = mutableListOf<StubAdmin>()
    val tokens = mutableMapOf<String, Admin>()
    val orders = mutableListOf<OrderModel>()
    val stores = mutableListOf<JsonObject>()
    val products = mutableListOf<JsonObject>()
    val moderationHistory = mutableListOf<ModerationHistoryItem>()
    val users = mutableListOf<User>()
    val calls = mutableListOf<CallSession>()
    val conversations = mutableListOf<Conversation>()
    val messages = mutableListOf<Message>()
    val content = mutableListOf<ContentItem>()
    /** Every key that a create or update sent for a content item, the ones its model lacks included. */
    val contentFields = mutableMapOf<String, JsonObject>()
    val categories = mutableListOf<CategoryModel>()
    var settings = SiteSettings()
    val broadcasts = mutableListOf<JsonObject>()
    val inquiries = mutableListOf<Inquiry>()
    val uploads = mutableMapOf<String, ByteArray>()
    private var counter = 100

    init { seed() }

    fun nextId(prefix: String): String = "$prefix-${++counter}"

    /** A conversation's messages that nobody has read yet. */
    fun unread(conversationId: String): Int = messages.count { it.conversationId == conversationId && !it.isRead }

    fun seed() {
        listOf(admins, tokens.keys, orders, stores, products, moderationHistory, users, calls, conversations,
            messages, content, contentFields.keys, categories, broadcasts, inquiries, uploads.keys).forEach { it.clear() }
        counter = 100
        settings = SiteSettings(announcement = "VIP Bespoke Concierge Available 24/7")
        val main = Admin(DEFAULT_ADMIN_ID, "admin@company.example", "admin", "Executive Admin", "super_admin", listOf("all"))
        admins += StubAdmin(main, "12345678")
        admins += StubAdmin(Admin("00000000-0000-0000-0000-000000000002", "ops@company.example", "ops", "Layla Haddad", "moderator", listOf("orders", "marketplace")), "Ops#2026")
        admins += StubAdmin(Admin("00000000-0000-0000-0000-000000000003", "former@company.example", "former", "Former Admin", "support", isActive = false), "Former#2026")
        tokens[DEFAULT_TOKEN] = main

        val today = ago(0).take(10)
        users += User("u-01", "jordan.ellis@mail.example", "+15550100001", "jordan", "Jordan Ellis", null, "active", null, "2026-01-04T10:00:00Z")
        users += User("u-02", "morgan.hale@mail.example", "+15550100002", "morgan", "Morgan Hale", null, "active", null, "2026-02-11T14:30:00Z")
        users += User("u-03", "casey.lindqvist@mail.example", "+15550100003", "casey", "Casey Lindqvist", null, "suspended", "Chargeback under review", "2026-03-02T09:15:00Z")
        users += User("u-04", "riley.okafor@mail.example", "+15550100004", "riley", "Riley Okafor", null, "banned", "Fraudulent orders", "2026-03-20T16:45:00Z")
        users += User("u-05", "sasha.noor@mail.example", "+15550100005", "sasha", "Sasha Noor", null, "active", null, "${today}T08:20:00Z")
        users += User("u-06", "quinn.adler@mail.example", "+15550100006", "quinn", "Quinn Adler", null, "active", null, "${today}T09:05:00Z")

        fun order(id: String, n: Int, name: String, status: String, total: String, title: String, cat: String) = OrderModel(id = id, orderNumber = "VL-2026-$n", customerName = name,
            customerEmail = name.lowercase().replace(' ', '.') + "@mail.example", customerPhone = "+1555010$n",
            deliveryCountry = "UAE", deliveryCity = "Dubai", deliveryAddress = "Marina Walk $n", totalAmount = total,
            paymentMethod = "cash_on_delivery", currency = "USD", clientNotes = if (n % 2 == 0) "Deliver after 6 pm" else "",
            status = status, items = listOf(OrderItemModel("oi-$n", id, "c-0${n % 5 + 1}", title, cat, "/img/c$n.jpg", 1, total, total)))
        orders += order("ord-01", 1001, "Jordan Ellis", "pending", "48500", "Royal Oak Chronograph", "watches")
        orders += order("ord-02", 1002, "Morgan Hale", "pending", "12900", "Emerald Pendant", "jewelry")
        orders += order("ord-03", 1003, "Sasha Noor", "confirmed", "265000", "Cullinan Black Badge", "cars")
        orders += order("ord-04", 1004, "Quinn Adler", "shipped", "31000", "Nautilus 5711", "watches")
        orders += order("ord-05", 1005, "Jordan Ellis", "delivered", "7400", "Diamond Studs", "jewelry")
        orders += order("ord-06", 1006, "Casey Lindqvist", "cancelled", "18200", "Daytona Rainbow", "watches")

        fun store(id: String, name: String, owner: String, status: String, count: Int, created: String, reason: String? = null) =
            obj("id" to id, "name" to name, "store_name" to name, "owner_name" to owner, "email" to owner.substringBefore(' ').lowercase() + "@stores.example",
                "status" to status, "product_count" to count, "rejection_reason" to reason, "created_at" to created).also { stores += it }
        store("s-01", "Maison Orla", "Orla Brennan", "pending", 4, ago(600))
        store("s-02", "Atelier Noor", "Hana Noor", "pending", 2, ago(300))
        store("s-03", "Horology House", "Elias Voss", "approved", 18, "2026-01-15T10:00:00Z")
        store("s-04", "Azure Yachting", "Marco Bellini", "approved", 6, "2026-02-01T10:00:00Z")
        store("s-05", "Velvet Motors", "Dana Cole", "suspended", 9, "2026-02-20T10:00:00Z")
        store("s-06", "Quick Gems", "Sam Reed", "rejected", 0, "2026-03-05T10:00:00Z", "Trade licence missing")

        fun product(id: String, title: String, cat: String, price: String, store: String, storeName: String, status: String) = obj(
            "id" to id, "name" to title, "title" to title, "category" to cat, "price" to price, "currency" to "USD",
            "store_id" to store, "store_name" to storeName, "thumbnail_url" to "/img/$id.jpg",
            "status" to status, "created_at" to ago(120))
        products += product("p-01", "Submariner Date 126610LN", "watches", "14500", "s-03", "Horology House", "pending")
        products += product("p-02", "Riva Aquariva Super", "yachts", "820000", "s-04", "Azure Yachting", "pending")
        products += product("p-03", "Sapphire Tennis Bracelet", "jewelry", "23800", "s-03", "Horology House", "pending")
        products += product("p-04", "Speedmaster Moonwatch", "watches", "7200", "s-03", "Horology House", "approved")
        moderationHistory += ModerationHistoryItem("mh-01", "p-03", "rejected", "Photos too dark", "Layla Haddad", ago(2880))
        moderationHistory += ModerationHistoryItem("mh-02", "p-03", "resubmitted", "", null, ago(1440))
        moderationHistory += ModerationHistoryItem("mh-03", "p-04", "approved", "", "Executive Admin", ago(4000))

        calls += CallSession("c-01", "call-live-201", "u-01", "Jordan Ellis", "video", "accepted", ago(2), 120, null)
        calls += CallSession("c-02", "call-rec-202", "u-02", "Morgan Hale", "voice", "ended", ago(90), 320, "normal_hangup")
        calls += CallSession("c-03", "call-rec-203", "u-05", "Sasha Noor", "video", "ended", ago(200), 480, "normal_hangup")
        calls += CallSession("c-04", "call-rec-204", "u-06", "Quinn Adler", "voice", "missed", ago(30), 0, "caller_timeout")
        calls += CallSession("c-05", "call-rec-205", "u-03", "Casey Lindqvist", "voice", "rejected", ago(3000), 0, "rejected_by_admin")

        conversations += Conversation("conv-01", "u-01", "Jordan Ellis", "open", ago(5), 2, "client")
        conversations += Conversation("conv-02", "u-02", "Morgan Hale", "open", ago(40), 1, "client",
            metadata = JsonObject(mapOf("dbRecord" to obj("customer_id" to "u-02"))))
        conversations += Conversation("conv-03", "s-03", "Elias Voss", "open", ago(75), 1, "seller_direct", "Horology House")
        conversations += Conversation("conv-04", "u-05", "Sasha Noor", "closed", ago(1500), 0, "client")
        messages += Message("m-01", "conv-01", "u-01", "client", "Is the 85m yacht available this weekend in Dubai?", null, null, true, ago(20))
        messages += Message("m-02", "conv-01", DEFAULT_ADMIN_ID, "admin", "Good evening. It is berthed at Dubai Harbour and ready.", null, null, true, ago(12))
        messages += Message("m-03", "conv-01", "u-01", "client", "Please reserve the full crew and the helipad.", null, null, false, ago(6))
        messages += Message("m-04", "conv-01", "u-01", "client", "Also a chef for twelve.", null, null, false, ago(5))
        messages += Message("m-05", "conv-02", "u-02", "client", "Where is my order VL-2026-1002?", null, null, false, ago(40))
        messages += Message("m-06", "conv-03", "s-03", "seller", "We uploaded three new references for review.", null, null, false, ago(75))
        messages += Message("m-07", "conv-04", "u-05", "client", "Thank you, the car arrived.", null, null, true, ago(1500))

        categories += CategoryModel("cat-01", "Watches", "ساعات", "watches", "fa-clock", 0, 1)
        categories += CategoryModel("cat-02", "Yachts", "يخوت", "yachts", "fa-ship", 0, 2)
        categories += CategoryModel("cat-03", "Cars", "سيارات", "cars", "fa-car", 0, 3)
        categories += CategoryModel("cat-04", "Jewelry", "مجوهرات", "jewelry", "fa-gem", 0, 4)
        categories += CategoryModel("cat-05", "Hypercars", "سيارات خارقة", "hypercars", "fa-car", 0, 5)
        content += ContentItem("c-01", "product", "Royal Oak Chronograph", "watches", "48500", "/img/c1.jpg", summary = "Rose gold, 41 mm", body = "Full set, 2025.")
        content += ContentItem("c-02", "product", "Nautilus 5711", "watches", "31000", "/img/c2.jpg", summary = "Blue dial", body = "Unworn.")
        content += ContentItem("c-03", "product", "Benetti Oasis 40M", "yachts", "14500000", "/img/c3.jpg", "https://video.example/oasis", "Monaco", "Monte Carlo", "Five cabins", "Delivered 2024.")
        content += ContentItem("c-04", "product", "Cullinan Black Badge", "cars", "265000", "/img/c4.jpg", locationCountry = "UAE", locationCity = "Dubai", summary = "Midnight sapphire")
        content += ContentItem("c-05", "product", "Emerald Pendant", "jewelry", "12900", "/img/c5.jpg", summary = "Colombian emerald, 6 ct")

        inquiries += Inquiry("inq-01", "pending", "")
        inquiries += Inquiry("inq-02", "pending", "Asked for a viewing")
        inquiries += Inquiry("inq-03", "resolved", "Quote sent")
    }

    companion object {
        const val DEFAULT_ADMIN_ID = "00000000-0000-0000-0000-000000000001"
        const val DEFAULT_TOKEN = "example_token_admin_2026"

        fun ago(minutes: Long): String = Instant.now().minus(minutes, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString()

        fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to json(it.second) })

        fun json(v: Any?): JsonElement = when (v) {
            null -> JsonNull
            is JsonElement -> v
            is Number -> JsonPrimitive(v)
            is Boolean -> JsonPrimitive(v)
            else -> JsonPrimitive(v.toString())
        }
    }
}
