/*
 * Holds one snapshot of dashboard counters and service health, decoded from JSON whose snake_case
 * keys map to properties through SerialName.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the payload decodes to 0 or an empty list
 * instead of failing; the ServiceHealth list needs its own serializer.
 */
@Serializable
data class DashboardOverview(
    @SerialName("total_users") val totalUsers: Long = 0,
    @SerialName("active_users") val activeUsers: Long = 0,
    @SerialName("new_signups_today") val newSignupsToday: Long = 0,
    @SerialName("active_calls") val activeCalls: Long = 0,
    @SerialName("completed_calls") val completedCalls: Long = 0,
    @SerialName("missed_calls_today") val missedCallsToday: Long = 0,
    @SerialName("unread_messages") val unreadMessages: Long = 0,
    @SerialName("online_admins") val onlineAdmins: Long = 0,
    @SerialName("pending_inquiries") val pendingInquiries: Long = 0,
    @SerialName("total_orders") val totalOrders: Long = 0,
    @SerialName("pending_orders") val pendingOrders: Long = 0,
    @SerialName("services_health") val servicesHealth: List<ServiceHealth> = emptyList()
)
