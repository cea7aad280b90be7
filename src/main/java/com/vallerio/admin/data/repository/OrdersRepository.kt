/*
 * Wraps the shop API's order endpoints in suspend calls that return a Result instead of throwing.
 * Each call builds a request on the Ktor client held by ApiClient and decodes the body as an
 * APIResponse envelope. It returns the envelope's data only when the success flag is set. A false
 * flag becomes a failure carrying the server's error message, or a fixed fallback text when there
 * is none. Any exception raised while sending or decoding is also caught and returned as a
 * failure.
 */
package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.OrderModel
import com.vallerio.admin.data.model.UpdateOrderStatusRequest
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OrdersRepository @Inject constructor(
    private val apiClient: ApiClient
) {
    /**
     * A blank status, the default, adds no query parameter, so every order is requested; for
     * example "shipped" produces ?status=shipped.
     */
    suspend fun getOrders(status: String = ""): Result<List<OrderModel>> =
        try {
            val response = apiClient.client.get {
                url("https://shop.example/api/v1/orders")
                if (status.isNotBlank()) parameter("status", status)
            }.body<APIResponse<List<OrderModel>>>()
            // A response with success false is a failure carrying the server's message, so callers
            // can tell it from having no orders.
            if (response.success) Result.success(response.data ?: emptyList())
            else Result.failure(Exception(response.error?.message ?: "Failed to load orders"))
        } catch (e: Exception) {
            Result.failure(e)
        }

    suspend fun getOrder(orderId: String): Result<OrderModel> =
        try {
            val response = apiClient.client.get {
                url("https://shop.example/api/v1/orders/$orderId")
            }.body<APIResponse<OrderModel>>()
            // Unlike getOrders, a success flag with null data also fails here, using "Order not
            // found" when the envelope carries no error.
            if (response.success && response.data != null) Result.success(response.data)
            else Result.failure(Exception(response.error?.message ?: "Order not found"))
        } catch (e: Exception) {
            Result.failure(e)
        }

    suspend fun updateOrderStatus(
        orderId: String,
        orderStatus: String? = null,
        paymentStatus: String? = null,
        adminNotes: String? = null
    ): Result<OrderModel> =
        try {
            val request = UpdateOrderStatusRequest(
                orderStatus = orderStatus,
                paymentStatus = paymentStatus,
                adminNotes = adminNotes
            )
            val response = apiClient.client.patch {
                url("https://shop.example/api/v1/orders/$orderId/status")
                // The JSON content type is set before setBody so the request object is sent
                // encoded as JSON.
                contentType(ContentType.Application.Json)
                setBody(request)
            }.body<APIResponse<OrderModel>>()
            if (response.success && response.data != null) Result.success(response.data)
            else Result.failure(Exception(response.error?.message ?: "Failed to update order status"))
        } catch (e: Exception) {
            Result.failure(e)
        }
}
