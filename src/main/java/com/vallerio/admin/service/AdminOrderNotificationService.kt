/*
 * Runs a foreground service that alerts the signed-in admin to new orders from two sources at
 * once: a WebSocket that reconnects on its own and receives order-placed events, and a poll of the
 * orders repository every 20 seconds. Both sources check a shared concurrent set of order ids to
 * decide whether an order was already announced, and the set is saved to shared preferences so it
 * survives restarts. The first successful poll only fills that set, so orders already on the
 * server raise no alert. A new order wakes the screen briefly and posts a high-priority
 * notification with open, dial and WhatsApp actions. onStartCommand must enter the foreground
 * before it starts the two loops, and onDestroy closes the socket and cancels both.
 */
package com.vallerio.admin.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import com.vallerio.admin.MainActivity
import com.vallerio.admin.R
import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.data.model.OrderModel
import com.vallerio.admin.data.repository.OrdersRepository
import dagger.hilt.android.AndroidEntryPoint
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readText
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@AndroidEntryPoint
class AdminOrderNotificationService : Hilt_AdminOrderNotificationService() {

    @Inject lateinit var apiClient: ApiClient
    @Inject lateinit var ordersRepository: OrdersRepository
    @Inject lateinit var sessionManager: SessionManager

    /**
     * A SupervisorJob keeps a failure in one child from cancelling the other. onStartCommand
     * checks its children so the loops are not launched twice, and onDestroy cancels it to end
     * both loops.
     */
    private val serviceJob: CompletableJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)
    /**
     * Holds the current connection and is overwritten on each reconnect. The heartbeat and receive
     * loops stop once it is null, and onDestroy closes and clears it.
     */
    private var webSocketSession: WebSocketSession? = null
    /**
     * This is a concurrent set because the socket coroutine and the poller add to it at the same
     * time. add returns false when the id is already present, and both paths use that to decide
     * whether to notify.
     */
    private val notifiedOrderIds = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()
    private var isFirstSync = true
    private val jsonParser = Json { ignoreUnknownKeys = true }

    companion object {
        /**
         * startForegroundService obliges the service to call startForeground soon after it starts,
         * and onStartCommand does that on every start.
         */
        fun start(context: Context) {
            val intent = Intent(context, AdminOrderNotificationService::class.java)
            context.startForegroundService(intent)
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, AdminOrderNotificationService::class.java))
        }
    }

    override fun onCreate() {
        // Hilt fills the injected fields inside super.onCreate(), so they are ready before either
        // loop reads them.
        super.onCreate()
        // The ids are loaded here, before onStartCommand launches the loops, so ids saved by an
        // earlier run are already present for the first comparison.
        loadNotifiedOrderIds()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs before the early return below, so every start, including a repeated one, meets
        // the obligation to enter the foreground.
        startForegroundServiceNotification()
        // A later start (the next sign-in) keeps the one socket and poller already running.
        if (serviceJob.children.any()) return START_STICKY
        startWebSocketListener()
        startPeriodicOrderSync()
        return START_STICKY
    }

    private fun startForegroundServiceNotification() {
        val openIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingOpen = PendingIntent.getActivity(
            this, 0, openIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val contentTitle = "منصة Vallerio VIP | خدمة المراقبة الفورية"
        val contentText = "متصل بالخادم في انتظار الطلبات والمكالمات 24/7"

        val notification = NotificationCompat.Builder(this, "vallerio_service_channel")
            .setSmallIcon(R.drawable.ic_stat_order)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .setContentIntent(pendingOpen)
            .build()

        // From Android 10 the foreground service type can be passed; data sync is declared for
        // this work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(2001, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(2001, notification)
        }
    }

    private fun startWebSocketListener() {
        serviceScope.launch {
            while (isActive) {
                try {
                    // With no signed-in admin, a fixed id and name are used so the connection is
                    // still attempted.
                    val admin = sessionManager.getAdmin()
                    val adminId = admin?.id ?: "admin-console"
                    val adminName = admin?.username ?: "Admin"
                    // Swaps the scheme so an https base becomes wss and an http base becomes ws.
                    val baseUrl = "https://orders-admin.example".replace("http://", "ws://").replace("https://", "wss://")
                    // Uri.encode escapes the id and name so spaces or ampersands can't break the
                    // query; for example, Ops Team is sent as Ops%20Team.
                    val urlPath = "$baseUrl/api/v1/signaling?type=admin&role=admin&user_id=${Uri.encode(adminId)}&name=${Uri.encode(adminName)}"

                    // Throws if the handshake fails; the outer catch then pauses and the loop
                    // retries.
                    val session = apiClient.client.webSocketSession(urlPath)
                    webSocketSession = session

                    // Heartbeat loop to keep the WebSocket connected
                    val heartbeatJob = launch {
                        // This runs as a child of the connection coroutine, so cancelling
                        // serviceJob also stops it. A failed ping is dropped so it alone does not
                        // end the connection.
                        while (isActive && webSocketSession != null) {
                            delay(20_000)
                            try {
                                webSocketSession?.send(Frame.Text("""{"type":"PING"}"""))
                            } catch (e: Exception) {
                                // Ignore send failures
                            }
                        }
                    }

                    // Incoming frames loop
                    try {
                        while (isActive && webSocketSession != null) {
                            // receive suspends until a frame arrives. When the server closes the
                            // socket, the incoming channel closes and receive throws, so the outer
                            // catch ends this pass.
                            val frame = webSocketSession?.incoming?.receive() ?: break
                            if (frame is Frame.Text) {
                                val rawText = frame.readText()
                                handleWebSocketMessage(rawText)
                            }
                        }
                    } finally {
                        // Stops the pings as soon as receiving ends, whether by break or by
                        // exception, so they never outlive their session.
                        heartbeatJob.cancel()
                    }
                } catch (e: Exception) {
                    // Wait and reconnect
                    delay(3_000)
                }
                // Runs after every pass, so a normal exit waits 3 seconds before reconnecting and
                // a failed one waits 6 (3 in the catch plus these 3).
                delay(3_000)
            }
        }
    }

    /**
     * A malformed message, such as a non-object JSON body or an object where a string is expected,
     * throws inside the try and is dropped without a notification.
     */
    private fun handleWebSocketMessage(rawText: String) {
        try {
            val jsonObj = jsonParser.parseToJsonElement(rawText).jsonObject
            // The event name comes from type, or from event when type is missing; with neither,
            // the empty string matches no case below.
            val eventType = jsonObj["type"]?.jsonPrimitive?.content ?: jsonObj["event"]?.jsonPrimitive?.content ?: ""

            if (eventType == "ORDER_PLACED" || eventType == "order:placed") {
                // Order fields may sit under data, under payload or at the top level; for example,
                // {"event":"order:placed","payload":{"id":"42"}} gives order id 42.
                val data = jsonObj["data"]?.jsonObject ?: jsonObj["payload"]?.jsonObject ?: jsonObj
                
                // id is preferred over order_id. With neither present the id is blank, which the
                // dedup step below handles separately.
                val orderId = data["id"]?.jsonPrimitive?.content ?: data["order_id"]?.jsonPrimitive?.content ?: ""
                val orderNumber = data["order_number"]?.jsonPrimitive?.content ?: "LUX-ORDER"
                val customerName = data["customer_name"]?.jsonPrimitive?.content ?: "عميل VIP"
                val customerPhone = data["customer_phone"]?.jsonPrimitive?.content ?: ""
                val customerEmail = data["customer_email"]?.jsonPrimitive?.content ?: ""
                val totalAmount = data["total_amount"]?.jsonPrimitive?.content ?: ""
                val currency = data["currency"]?.jsonPrimitive?.content ?: "USD"
                val paymentMethod = data["payment_method"]?.jsonPrimitive?.content ?: "cash_on_delivery"
                val deliveryCountry = data["delivery_country"]?.jsonPrimitive?.content ?: ""
                val deliveryCity = data["delivery_city"]?.jsonPrimitive?.content ?: ""
                val deliveryAddress = data["delivery_address"]?.jsonPrimitive?.content ?: ""
                val clientNotes = data["client_notes"]?.jsonPrimitive?.content ?: ""

                val order = OrderModel(
                    id = orderId,
                    orderNumber = orderNumber,
                    customerName = customerName,
                    customerEmail = customerEmail,
                    customerPhone = customerPhone,
                    deliveryCountry = deliveryCountry,
                    deliveryCity = deliveryCity,
                    deliveryAddress = deliveryAddress,
                    totalAmount = totalAmount,
                    paymentMethod = paymentMethod,
                    currency = currency,
                    clientNotes = clientNotes,
                    status = "placed"
                )

                // Blank ids are never checked or recorded, so every event without an id raises a
                // notification. An id is claimed (the set's add) before its notification is shown,
                // so an order seen here is skipped by the periodic sync, and the reverse, even when
                // both see it at once.
                if (orderId.isNotBlank() && !notifiedOrderIds.add(orderId)) return
                // Saves the set right away so a restart does not announce this order again.
                if (orderId.isNotBlank()) recordNotifiedOrderId(orderId)

                showProfessionalOrderNotification(order)
            }
        } catch (e: Exception) {
            // Ignore parsing errors
        }
    }

    /**
     * Polling every 20 seconds catches orders the socket did not deliver, such as ones placed
     * while it was reconnecting.
     */
    private fun startPeriodicOrderSync() {
        serviceScope.launch {
            while (isActive) {
                try {
                    val result = ordersRepository.getOrders()
                    // A failed result is skipped. isFirstSync stays true until a poll succeeds, so
                    // seeding waits for the first real list.
                    if (result.isSuccess) {
                        val orders = result.getOrNull() ?: emptyList()
                        // The first successful list is recorded but not announced, so starting the
                        // service does not raise an alert for every existing order. The flag lives
                        // only in memory, so each new service instance seeds again.
                        if (isFirstSync) {
                            orders.forEach { if (it.id.isNotBlank()) notifiedOrderIds.add(it.id) }
                            saveNotifiedOrderIds()
                            isFirstSync = false
                        } else {
                            orders.forEach { ord ->
                                if (ord.id.isNotBlank() && notifiedOrderIds.add(ord.id)) {
                                    recordNotifiedOrderId(ord.id)
                                    showProfessionalOrderNotification(ord)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Ignore
                }
                // The delay also follows a failure, so a broken network costs one attempt every 20
                // seconds.
                delay(20_000)
            }
        }
    }

    /**
     * Any error while building or posting is swallowed, so one bad order cannot stop the loop that
     * called this.
     */
    private fun showProfessionalOrderNotification(order: OrderModel) {
        try {
            wakeUpScreen()
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Masking with Int.MAX_VALUE clears the sign bit so the id is never negative; for
            // example, a hash of -5 becomes 2147483643. Because the id comes from the order
            // number, orders sharing a number, such as the LUX-ORDER default, share one
            // notification and the later replaces the earlier.
            val notificationId = order.orderNumber.hashCode().and(Int.MAX_VALUE)

            // Intent to open the app on the Orders tab
            val openApp = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("NAVIGATE_TO", "orders")
                putExtra("EXTRA_ORDER_ID", order.id)
                putExtra("EXTRA_ORDER_NUMBER", order.orderNumber)
            }
            // Extras are ignored when PendingIntents are matched, so a separate request code for
            // each order keeps each tap tied to its own order. Otherwise FLAG_UPDATE_CURRENT would
            // overwrite the earlier order's extras.
            val openPendingIntent = PendingIntent.getActivity(this, notificationId, openApp, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            // Action pending intents
            // Call customer directly
            val callPendingIntent = if (order.customerPhone.isNotBlank()) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed and the
                // admin still confirms the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${order.customerPhone.trim()}")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // Offsets 1 and 2 keep this order's three PendingIntents apart; at the top of the
                // int range the sum wraps to a negative code that is still distinct.
                PendingIntent.getActivity(this, notificationId + 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else null

            // WhatsApp Relay
            val whatsappPendingIntent = if (order.customerPhone.isNotBlank()) {
                // Removes plus signs, spaces and hyphens from the number; for example, +1 555-0100
                // becomes 15550100.
                val cleanPhone = order.customerPhone.replace("+", "").replace(" ", "").replace("-", "")
                // The greeting is encoded so spaces, Arabic text and the # sign stay inside one
                // query value.
                val msg = Uri.encode("مرحباً سعادة ${order.customerName}، معكم إدارة منصة Vallerio بخصوص طلبكم رقم #${order.orderNumber}")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=$cleanPhone&text=$msg")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                PendingIntent.getActivity(this, notificationId + 2, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else null

            // Payment method as shown
            val paymentName = when (order.paymentMethod) {
                "crypto_usdt" -> "💎 تسوية رقمية مشفرة (USDT)"
                "wire_transfer" -> "🏦 تحويل بنكي معتمد (IBAN Escrow)"
                "credit_card" -> "💳 بطاقة دفع بنكية / فيزا / مدى"
                "cash_on_delivery" -> "💵 الدفع عند الاستلام والمعاينة VIP"
                else -> order.paymentMethod
            }

            // Body text
            val bodyString = buildString {
                append("👑 العميل: ${order.customerName}\n")
                append("💰 المبلغ الإجمالي: ${order.totalAmount} (${order.currency})\n")
                append("💳 طريقة الدفع: $paymentName\n")
                if (order.deliveryCity.isNotBlank() || order.deliveryAddress.isNotBlank()) {
                    // Shown when either part exists, so a missing part leaves its side empty; city
                    // alone gives the city, a dash and nothing after it.
                    append("📍 العنوان: ${order.deliveryCity} - ${order.deliveryAddress}\n")
                }
                if (order.customerPhone.isNotBlank()) {
                    append("📞 الهاتف: ${order.customerPhone}\n")
                }
                if (order.clientNotes.isNotBlank()) {
                    append("📝 ملاحظات: ${order.clientNotes}")
                }
            }

            // The notification
            val largeIconBitmap = try {
                // decodeResource returns null when the resource can't be decoded as a bitmap, and
                // the catch maps errors to null too; either way the large icon is left off.
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            } catch (e: Exception) {
                null
            }

            // On Android 8 and later the channel's own settings control importance, vibration and
            // lights, so the priority, vibrate and light calls matter only on older versions. The
            // vibration pattern in milliseconds starts at once: 500 on, 250 off, 500 on, 250 off,
            // 700 on.
            val builder = NotificationCompat.Builder(this, "vallerio_orders_channel")
                .setSmallIcon(R.drawable.ic_stat_order)
                .setContentTitle("🛍️ طلب VIP جديد! #${order.orderNumber}")
                .setContentText("${order.customerName} • ${order.totalAmount} • $paymentName")
                .setStyle(NotificationCompat.BigTextStyle()
                    .setBigContentTitle("👑 طلب فاخر جديد #${order.orderNumber}")
                    .setSummaryText(paymentName)
                    .bigText(bodyString)
                )
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_EVENT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setContentIntent(openPendingIntent)
                .setVibrate(longArrayOf(0, 500, 250, 500, 250, 700))
                .setLights(0xFFC69214.toInt(), 1000, 500) // Gold LED
                .setColor(0xFFC69214.toInt())

            if (largeIconBitmap != null) {
                builder.setLargeIcon(largeIconBitmap)
            }

            // Add direct call-to-action buttons
            builder.addAction(android.R.drawable.ic_menu_view, "عرض الطلب", openPendingIntent)
            // The view button is always added; the call and WhatsApp buttons appear only when the
            // order has a phone number.
            if (callPendingIntent != null) builder.addAction(android.R.drawable.ic_menu_call, "اتصال بالعميل", callPendingIntent)
            if (whatsappPendingIntent != null) builder.addAction(android.R.drawable.ic_menu_send, "واتساب", whatsappPendingIntent)

            // Posting with an id that is already shown replaces that notification instead of
            // adding another.
            manager.notify(notificationId, builder.build())
        } catch (e: Exception) {
            // Ignore
        }
    }

    private fun wakeUpScreen() {
        try {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; the bright-screen
            // level is deprecated, which is why the warning is suppressed.
            @Suppress("DEPRECATION")
            val wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "vallerio:order_alert_wake"
            )
            // The 4-second timeout releases the lock on its own, so no release call is needed. If
            // acquiring fails, the catch ignores it and the notification still posts.
            wakeLock.acquire(4_000)
        } catch (e: Exception) {
            // Ignore
        }
    }

    private fun loadNotifiedOrderIds() {
        try {
            val prefs = getSharedPreferences("vallerio_orders_cache", MODE_PRIVATE)
            // A missing key gives an empty set, so the first run starts with nothing loaded.
            val idsSet = prefs.getStringSet("notified_ids", emptySet()) ?: emptySet()
            notifiedOrderIds.addAll(idsSet)
        } catch (e: Exception) {}
    }

    private fun recordNotifiedOrderId(id: String) {
        notifiedOrderIds.add(id)
        saveNotifiedOrderIds()
    }

    private fun saveNotifiedOrderIds() {
        try {
            val prefs = getSharedPreferences("vallerio_orders_cache", MODE_PRIVATE)
            // apply writes in the background and returns at once. The whole current set is written
            // each time.
            prefs.edit().putStringSet("notified_ids", notifiedOrderIds).apply()
        } catch (e: Exception) {}
    }

    /**
     * Returning null means the service can only be started and stopped, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        try {
            // NonCancellable: the close must still run after serviceJob is cancelled just below.
            serviceScope.launch(NonCancellable) {
                webSocketSession?.close()
                webSocketSession = null
            }
            // Cancelling the parent job ends the socket loop, its heartbeat and the poller
            // together.
            serviceJob.cancel()
        } catch (e: Exception) {}
        super.onDestroy()
    }
}
