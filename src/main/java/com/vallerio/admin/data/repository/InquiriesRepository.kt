/*
 * Reads the inquiry list and changes one inquiry's status through the Ktor client held by
 * ApiClient, returning each outcome as a Result instead of throwing. Both methods decode an
 * APIResponse envelope and judge it by its success flag; they share only the client, so call order
 * does not matter.
 */
package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.Inquiry
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InquiriesRepository @Inject constructor(private val apiClient: ApiClient) {

    /**
     * An unsuccessful reply carries the server's error message or a default, and thrown exceptions
     * pass through, so callers can tell "no inquiries" from "request failed".
     */
    suspend fun listInquiries(): Result<List<Inquiry>> {
        return try {
            val response = apiClient.client.get("https://admin-backend.example/api/v1/inquiries")
            val apiResponse = response.body<APIResponse<List<Inquiry>>>()
            val data = apiResponse.data
            if (apiResponse.success && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(apiResponse.error?.message ?: "Failed to load inquiries"))
            }
        } catch (e: Exception) {
            // Exceptions from the request or from decoding become failures here.
            Result.failure(e)
        }
    }

    suspend fun updateInquiryStatus(id: String, status: String, notes: String = ""): Result<Unit> {
        return try {
            // With id 42, status "closed" and no notes, this patches /inquiries/42/status with
            // {"status":"closed","notes":""}, since notes is always sent.
            apiClient.client.patch("https://admin-backend.example/api/v1/inquiries/" + id + "/status") {
                setBody(buildJsonObject {
                    put("status", status)
                    put("notes", notes)
                })
            }.body<APIResponse<JsonObject>>().let {
                // Only the success flag is checked; any data in a successful reply is ignored.
                if (it.success) Result.success(Unit) else Result.failure(Exception(it.error?.message ?: "Failed to update inquiry status"))
            }
        } catch (e: Exception) { Result.failure(e) }
    }
}
