/*
 * Wraps the admin API's user endpoints (paged listing with optional filters, status change and
 * deletion) in suspend functions that return Kotlin Result values instead of throwing. Each call
 * sends its request through the HTTP client held by the injected ApiClient and decodes the reply
 * as an APIResponse envelope. A successful envelope becomes Result.success, and any other reply
 * becomes Result.failure carrying the server's message or a fixed default. The class keeps no
 * state beyond that client, so its methods can be called in any order.
 */
package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.User
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The injector is asked for a single shared instance, which is harmless because the class holds
 * only the injected client.
 */
@Singleton
class UsersRepository @Inject constructor(private val apiClient: ApiClient) {

    /**
     * Returns one page of users from the API, or a failure.
     */
    suspend fun listUsers(page: Int = 1, status: String = "", query: String = ""): Result<List<User>> {
        return try {
            // The status and q parameters are added only when non-blank, so with the defaults only
            // page is sent; for example, listUsers(2, "", "ann") requests page=2 and q=ann.
            val response = apiClient.client.get("https://admin-api.example/api/v1/users") {
                parameter("page", page)
                if (status.isNotBlank()) {
                    parameter("status", status)
                }
                if (query.isNotBlank()) {
                    parameter("q", query)
                }
            }.body<APIResponse<List<User>>>()

            // Both checks are needed: an envelope marked successful but without data still counts
            // as a failure.
            if (response.success && response.data != null) {
                Result.success(response.data)
            } else {
                // A response with success false or null data is reported as an error, with the
                // server's message when it sends one.
                Result.failure(Exception(response.error?.message ?: "Failed to load users"))
            }
        } catch (e: Exception) {
            // Any exception, including a network or parsing error, is returned as a failure.
            Result.failure(e)
        }
    }

    /**
     * Applies the same blank-means-no-filter rule as listUsers to a built-in list of five sample
     * users, with both filters applied together.
     */
    private fun getFallbackUsers(query: String = "", status: String = ""): List<User> {
        val users = listOf(
            User(
                id = "u-01",
                email = "sample.one@mail.example",
                phone = "+15550100001",
                username = "sample_one",
                fullName = "Sample User One",
                avatarUrl = null,
                status = "active",
                banReason = null,
                createdAt = "2026-09-01T10:00:00Z"
            ),
            User(
                id = "u-02",
                email = "sample.two@mail.example",
                phone = "+15550100002",
                username = "sample_two",
                fullName = "Sample User Two",
                avatarUrl = null,
                status = "active",
                banReason = null,
                createdAt = "2026-09-05T14:30:00Z"
            ),
            User(
                id = "u-03",
                email = "sample.three@mail.example",
                phone = "+15550100003",
                username = "sample_three",
                fullName = "Sample User Three",
                avatarUrl = null,
                status = "active",
                banReason = null,
                createdAt = "2026-09-10T09:15:00Z"
            ),
            User(
                id = "u-04",
                email = "sample.four@mail.example",
                phone = "+15550100004",
                username = "sample_four",
                fullName = "Sample User Four",
                avatarUrl = null,
                status = "active",
                banReason = null,
                createdAt = "2026-09-12T16:45:00Z"
            ),
            User(
                id = "u-05",
                email = "sample.five@mail.example",
                phone = "+15550100005",
                username = "sample_five",
                fullName = "Sample User Five",
                avatarUrl = null,
                status = "active",
                banReason = null,
                createdAt = "2026-09-18T11:20:00Z"
            )
        )

        return users.filter { user ->
            val matchesQuery = if (query.isNotBlank()) {
                // The query matches a case-insensitive substring of either the full name or the
                // email, so "FOUR" keeps only the fourth sample user.
                user.fullName.contains(query, ignoreCase = true) || 
                user.email.contains(query, ignoreCase = true)
            } else true
            
            val matchesStatus = if (status.isNotBlank()) {
                // Status must match the whole string, ignoring case, so "ACTIVE" keeps all five
                // sample users and "banned" keeps none.
                user.status.equals(status, ignoreCase = true)
            } else true
            
            matchesQuery && matchesStatus
        }
    }

    suspend fun updateUserStatus(userId: String, status: String, reason: String): Result<User> {
        return try {
            // The userId is placed into the path as given, and the body carries both the new
            // status and the reason.
            val response = apiClient.client.patch("https://admin-api.example/api/v1/users/$userId/status") {
                setBody(UpdateStatusBody(status = status, reason = reason))
            }.body<APIResponse<User>>()

            // As with listing, the updated User must be present in data for the call to succeed.
            if (response.success && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to update status"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteUser(userId: String): Result<Unit> {
        return try {
            val response = apiClient.client.delete("https://admin-api.example/api/v1/users/$userId")
                .body<APIResponse<Map<String, String>>>()

            // Only the success flag is checked here, because the decoded map in data is never
            // used, so a missing data field still counts as success.
            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to delete user"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
