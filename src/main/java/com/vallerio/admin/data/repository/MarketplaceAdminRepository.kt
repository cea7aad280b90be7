/*
 * Wraps the marketplace admin HTTP endpoints for seller review and product moderation, and turns
 * every outcome into a Kotlin Result instead of throwing. Each method sends one GET or POST
 * through the shared Ktor client held by ApiClient and decodes the body into an APIResponse
 * envelope. List fetches return the decoded data, and actions return true. A server-reported error
 * becomes a failure carrying the envelope's error message, or a fixed fallback text if there is
 * none. Network and decoding exceptions are caught and returned as failures, and the methods keep
 * no state or required call order.
 */
package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.ModerationHistoryItem
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.data.model.RejectRequest
import com.vallerio.admin.data.model.StoreAdminModel
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared through injection, which works because the class holds no mutable state.
 */
@Singleton
class MarketplaceAdminRepository @Inject constructor(
    private val apiClient: ApiClient,
) {
    /**
     * A blank status adds no query parameter, so the server applies its own default; a value such
     * as "pending" is sent as status=pending.
     */
    suspend fun fetchSellers(status: String = ""): Result<List<StoreAdminModel>> {
        return try {
            val response = apiClient.client.get("https://marketplace.example/api/v1/admin/sellers") {
                if (status.isNotBlank()) parameter("status", status)
            }.body<APIResponse<List<StoreAdminModel>>>()
            // Success needs both the success flag and non-null data, so success with null data and
            // data with success false both fall through to the failure branch.
            response.data?.takeIf { response.success }?.let { Result.success(it) }
                ?: Result.failure(Exception(response.error?.message ?: "فشل تحميل قائمة المتاجر"))
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    suspend fun approveSeller(storeId: String): Result<Boolean> {
        return try {
            // The decoded map is never read, and only the success flag decides the result, so the
            // Boolean is true on every success.
            val response = apiClient.client.post("https://marketplace.example/api/v1/admin/sellers/$storeId/approve")
                .body<APIResponse<Map<String, String>>>()
            if (response.success) {
                Result.success(true)
            } else {
                Result.failure(Exception(response.error?.message ?: "فشل اعتماد المتجر"))
            }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    suspend fun rejectSeller(storeId: String, reason: String): Result<Boolean> {
        return try {
            val response = apiClient.client.post("https://marketplace.example/api/v1/admin/sellers/$storeId/reject") {
                // The content type is set so the RejectRequest body is sent as JSON carrying the
                // reason.
                contentType(ContentType.Application.Json)
                setBody(RejectRequest(reason))
            }.body<APIResponse<Map<String, String>>>()
            if (response.success) {
                Result.success(true)
            } else {
                Result.failure(Exception(response.error?.message ?: "فشل رفض المتجر"))
            }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    /**
     * Follows the same envelope check as approveSeller and differs only in the path and the
     * fallback message.
     */
    suspend fun suspendSeller(storeId: String): Result<Boolean> {
        return try {
            val response = apiClient.client.post("https://marketplace.example/api/v1/admin/sellers/$storeId/suspend")
                .body<APIResponse<Map<String, String>>>()
            if (response.success) {
                Result.success(true)
            } else {
                Result.failure(Exception(response.error?.message ?: "فشل إيقاف المتجر"))
            }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    /**
     * Sends no filter parameters, so the server alone decides which products are returned.
     */
    suspend fun fetchPendingProducts(): Result<List<ProductModerationItem>> {
        return try {
            val response = apiClient.client.get("https://marketplace.example/api/v1/admin/moderation/products")
                .body<APIResponse<List<ProductModerationItem>>>()
            // An empty list with success true is still a success; only null data or a false flag
            // fails.
            response.data?.takeIf { response.success }?.let { Result.success(it) }
                ?: Result.failure(Exception(response.error?.message ?: "فشل جلب معروضات المراجعة"))
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    suspend fun approveProduct(productId: String): Result<Boolean> {
        return try {
            val response = apiClient.client.post("https://marketplace.example/api/v1/admin/moderation/products/$productId/approve")
                .body<APIResponse<Map<String, String>>>()
            if (response.success) {
                Result.success(true)
            } else {
                Result.failure(Exception(response.error?.message ?: "فشل اعتماد ونشر المعروض"))
            }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    suspend fun rejectProduct(productId: String, reason: String): Result<Boolean> {
        return try {
            val response = apiClient.client.post("https://marketplace.example/api/v1/admin/moderation/products/$productId/reject") {
                contentType(ContentType.Application.Json)
                // Product rejection sends the reason in the same JSON wrapper as seller rejection.
                setBody(RejectRequest(reason))
            }.body<APIResponse<Map<String, String>>>()
            if (response.success) {
                Result.success(true)
            } else {
                Result.failure(Exception(response.error?.message ?: "فشل رفض المعروض"))
            }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    /**
     * Uses the same success-and-data rule as the other fetches, for a single product's history.
     */
    suspend fun fetchProductModerationHistory(productId: String): Result<List<ModerationHistoryItem>> {
        return try {
            val response = apiClient.client.get("https://marketplace.example/api/v1/admin/moderation/products/$productId/history")
                .body<APIResponse<List<ModerationHistoryItem>>>()
            response.data?.takeIf { response.success }?.let { Result.success(it) }
                ?: Result.failure(Exception(response.error?.message ?: "فشل جلب سجل التدقيق"))
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
}
