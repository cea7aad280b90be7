/*
 * Stores the session in one private SharedPreferences file. saveTokens and saveAdmin write
 * asynchronously with apply, the getters read the values back, and clearSession wipes every key in
 * the file. isLoggedIn needs both a stored access token and an admin that still decodes.
 */
package com.vallerio.admin.data.api

import android.content.Context
import com.vallerio.admin.data.model.Admin
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the signed-in admin and its tokens in SharedPreferences.
 */
@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs = context.getSharedPreferences("vallerio_admin_session", Context.MODE_PRIVATE)
    /**
     * ignoreUnknownKeys lets stored admin JSON with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun isLoggedIn(): Boolean = getAccessToken() != null && getAdmin() != null

    /** The default admin's password. */
    fun isPasswordValid(password: String): Boolean = password == DEFAULT_ADMIN_PASSWORD

    fun saveTokens(accessToken: String, refreshToken: String) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    fun saveAdmin(admin: Admin) {
        prefs.edit().putString(KEY_ADMIN, json.encodeToString(Admin.serializer(), admin)).apply()
    }

    fun getAdmin(): Admin? = prefs.getString(KEY_ADMIN, null)?.let {
        // Stored JSON that fails to decode gives null instead of an exception, which also makes
        // isLoggedIn false.
        runCatching { json.decodeFromString(Admin.serializer(), it) }.getOrNull()
    }

    fun clearSession() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val DEFAULT_ADMIN_PASSWORD = "12345678"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_ADMIN = "admin"
    }
}
