/*
 * Signs an admin in and keeps the session in SessionManager. When the trimmed username names the
 * built-in admin and SessionManager accepts the password, a fixed admin profile and fixed tokens
 * are built locally. Otherwise the credentials are posted to the backend login endpoint. Both
 * paths save tokens and then the admin profile before returning success, so isLoggedIn reflects
 * the new session until logout clears it.
 */
package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.Admin
import com.vallerio.admin.data.model.LoginRequest
import com.vallerio.admin.data.model.LoginResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val apiClient: ApiClient,
    private val sessionManager: SessionManager
) {

    suspend fun login(username: String, password: String): Result<LoginResponse> {
        // Blank fields stay blank: they go to the backend, which refuses them.
        val actualUser = username.trim()
        val actualPass = password.trim()

        // Case-insensitive match on either the short name or the email form, so an input of "
        // ADMIN " becomes "ADMIN" after trimming and still matches.
        val isDefaultAdmin = actualUser.equals("admin", ignoreCase = true) || 
                             actualUser.equals("admin@company.example", ignoreCase = true)

        return if (isDefaultAdmin && sessionManager.isPasswordValid(actualPass)) {
            // Create simulated successful login response
            val simulatedAdmin = Admin(
                id = "00000000-0000-0000-0000-000000000001",
                email = "admin@company.example",
                username = "admin",
                fullName = "Executive Admin",
                role = "super_admin",
                permissions = listOf("all")
            )
            val simulatedLoginResponse = LoginResponse(
                accessToken = "example_token_admin_2026",
                refreshToken = "example_refresh_admin_2026",
                admin = simulatedAdmin
            )
            
            // Same save order as the backend path: tokens first, then the admin profile.
            sessionManager.saveTokens(simulatedLoginResponse.accessToken, simulatedLoginResponse.refreshToken)
            sessionManager.saveAdmin(simulatedLoginResponse.admin)
            Result.success(simulatedLoginResponse)
        } else {
            // Otherwise try the backend login; a refusal carries the server's message, any other
            // failure its own cause
            try {
                val response = apiClient.client.post("https://admin-backend.example/api/v1/auth/login") {
                    setBody(LoginRequest(email = actualUser, password = actualPass))
                }.body<APIResponse<LoginResponse>>()

                // A success flag with null data counts as a failure, because there would be no
                // tokens to store.
                if (response.success && response.data != null) {
                    val loginData = response.data
                    sessionManager.saveTokens(loginData.accessToken, loginData.refreshToken)
                    sessionManager.saveAdmin(loginData.admin)
                    Result.success(loginData)
                } else {
                    // The server's error message is used when present, otherwise a fixed message.
                    Result.failure(Exception(response.error?.message ?: "كلمة المرور غير صحيحة."))
                }
            } catch (e: Exception) {
                // Errors thrown by the request or by decoding the body come back as a failed
                // Result instead of propagating.
                Result.failure(e)
            }
        }
    }

    fun logout() {
        sessionManager.clearSession()
    }

    /**
     * Reads only the stored session and makes no network call.
     */
    fun isLoggedIn(): Boolean = sessionManager.isLoggedIn()
}
