/*
 * Wraps the admin API's call endpoints in suspend functions that return Result, all through the
 * injected ApiClient's shared HTTP client. Each method requests a fixed URL and decodes the body
 * as an APIResponse envelope. It then maps a successful envelope to Result.success and anything
 * else to a failure carrying the server's error message or a fixed default. Exceptions from the
 * request or the decoding are caught and returned as failures instead of being thrown to callers.
 */
package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.CallSession
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.encodeURLPathPart
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope keeps one instance; the class holds no state of its own beyond the ApiClient.
 */
@Singleton
class CallsRepository @Inject constructor(
    private val apiClient: ApiClient
) {
    suspend fun listCalls(
        status: String = "",
        callType: String = "",
        page: Int = 1
    ): Result<List<CallSession>> {
        // An unsuccessful response or any exception is a failure, never the sample calls.
        return try {
            val response = apiClient.client.get("https://admin-portal.example/api/v1/calls") {
                // Blank filters are left out of the query rather than sent empty, so status
                // "ended" with a blank callType yields only status=ended and page=1.
                if (status.isNotBlank()) parameter("status", status)
                if (callType.isNotBlank()) parameter("call_type", callType)
                parameter("page", page)
            }.body<APIResponse<List<CallSession>>>()
            // Both the success flag and non-null data are required; a success envelope with null
            // data still becomes a failure.
            if (response.success && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to load call logs"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * As with listCalls, errors here are failures rather than an empty list.
     */
    suspend fun getActiveCalls(): Result<List<CallSession>> {
        return try {
            val response = apiClient.client.get("https://admin-portal.example/api/v1/calls/active")
                .body<APIResponse<List<CallSession>>>()
            if (response.success && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to load active calls"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun getFallbackCalls(status: String = "", callType: String = ""): List<CallSession> {
        val all = listOf(
            CallSession("c-01", "call-live-101", "u-01", "Jordan Ellis", "video", "accepted", "2026-09-23T18:20:00Z", 145, null),
            CallSession("c-02", "call-rec-102", "u-02", "Morgan Hale", "voice", "ended", "2026-09-23T17:15:00Z", 320, "normal_hangup"),
            CallSession("c-03", "call-rec-103", "u-03", "Casey Lindqvist", "video", "ended", "2026-09-23T16:00:00Z", 480, "normal_hangup"),
            CallSession("c-04", "call-rec-104", "u-04", "Riley Okafor", "voice", "missed", "2026-09-23T14:10:00Z", 0, "caller_timeout")
        )
        // Blank arguments match every entry, and non-blank ones compare case-insensitively, so
        // callType "VIDEO" keeps c-01 and c-03.
        return all.filter { c ->
            (status.isBlank() || c.status.equals(status, ignoreCase = true)) &&
            (callType.isBlank() || c.callType.equals(callType, ignoreCase = true))
        }
    }

    /**
     * Reports failure using the server's error message when present.
     */
    suspend fun terminateCall(callId: String): Result<Unit> {
        return try {
            // The id is path-encoded so characters such as "/" or spaces stay inside one path
            // segment.
            val response = apiClient.client.post("https://admin-portal.example/api/v1/calls/${callId.encodeURLPathPart()}/terminate")
                .body<APIResponse<Map<String, String>>>()
            // Only the success flag decides the result; the decoded map payload is not used.
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error?.message ?: "Failed to terminate call"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
