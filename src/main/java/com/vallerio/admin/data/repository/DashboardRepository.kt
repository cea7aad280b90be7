package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.DashboardOverview
import com.vallerio.admin.data.model.ServiceHealth
import io.ktor.client.call.body
import io.ktor.client.request.get
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DashboardRepository @Inject constructor(
    private val apiClient: ApiClient
) {
    /**
     * A non-success reply, a null data field or any thrown exception is a failure, so fixed figures
     * are never shown as live stats.
     */
    suspend fun getDashboardOverview(): Result<DashboardOverview> {
        return try {
            val response = apiClient.client.get("https://admin-backend.example/api/v1/dashboard/stats")
            val apiResponse = response.body<APIResponse<DashboardOverview>>()
            val data = apiResponse.data
            // Both checks are needed: a reply marked success but carrying null data also fails.
            if (apiResponse.success && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(apiResponse.error?.message ?: "Failed to load dashboard"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fixed figures, all nine services "nominal"; no longer shown, as a failed load is reported.
     */
    private fun getFallbackOverview(): DashboardOverview = DashboardOverview(
        totalUsers = 1482,
        activeUsers = 142,
        newSignupsToday = 19,
        pendingInquiries = 1,
        unreadMessages = 89,
        activeCalls = 2,
        onlineAdmins = 4,
        totalOrders = 1,
        servicesHealth = listOf(
            ServiceHealth("auth-service", "nominal", "12ms"),
            ServiceHealth("users-service", "nominal", "15ms"),
            ServiceHealth("messaging-service", "nominal", "8ms"),
            ServiceHealth("call-signaling-service", "nominal", "10ms"),
            ServiceHealth("analytics-service", "nominal", "18ms"),
            ServiceHealth("api-gateway", "nominal", "5ms"),
            ServiceHealth("settings-service", "nominal", "11ms"),
            ServiceHealth("notification-service", "nominal", "14ms"),
            ServiceHealth("audit-service", "nominal", "9ms")
        )
    )
}
