/*
 * Wraps the admin calls to a remote REST service in suspend methods that return a Kotlin Result
 * instead of throwing. Each method builds a request body, sends it through the shared Ktor client
 * held by ApiClient, decodes the reply as an APIResponse envelope and maps that envelope to
 * success or failure. The body is built with kotlinx.serialization's JSON builders, a
 * CreateContentRequest object or a multipart form. The class holds no state beyond the injected
 * client, so its methods can be called in any order. A failure carries the server's error message
 * when the envelope has one, otherwise a fixed message for that method. Any exception from the
 * network, encoding or decoding is caught and returned as a failure.
 */
package com.vallerio.admin.data.repository

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.CategoryModel
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.data.model.ContentItem
import com.vallerio.admin.data.model.CreateContentRequest
import com.vallerio.admin.data.model.PaymentMethodsConfig
import com.vallerio.admin.data.model.SiteSettings

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * The Singleton scope makes every injection site share one instance, and with it one ApiClient.
 */
@Singleton
class WebControlRepository @Inject constructor(
    private val apiClient: ApiClient
) {

    /**
     * A network error, an unsuccessful response and missing data are all failures, so defaults are
     * never taken for the server's settings (and later saved over them).
     */
    suspend fun getSiteSettings(): Result<SiteSettings> {
        try {
            // The reply is decoded into the envelope with SiteSettings as its data type; a body
            // that does not match makes body() throw, and the catch below returns that as a
            // failure.
            val response = apiClient.client.get("https://admin-api.example/api/v1/settings").body<APIResponse<SiteSettings>>()
            if (response.success && response.data != null) {
                return Result.success(response.data)
            }
            // Reached both when success is false and when success is true but data is null; if the
            // envelope has no error either, the fixed message is used.
            return Result.failure(Exception(response.error?.message ?: "Failed to load settings"))
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    /**
     * Sends the whole settings object in one PUT, so every field is written each time. An argument
     * the caller leaves out goes out with its default here, not with the value the server holds.
     * Pass the values read by getSiteSettings to keep them.
     */
    suspend fun updateSiteSettings(
        announcement: String,
        maintenanceMode: Boolean,
        allowVoice: Boolean,
        allowVideo: Boolean,
        currency: String = "USD",
        appLatestVersion: String = "1.1.0",
        appMinVersion: String = "1.0.0",
        appForceUpdate: Boolean = false,
        conciergeWhatsapp: String = "+000 00 000 0000",
        paymentMethods: PaymentMethodsConfig = PaymentMethodsConfig()
    ): Result<Unit> {
        return try {
            val responseObj = buildJsonObject {
                put("announcement", announcement)
                put("maintenance_mode", maintenanceMode)
                // The same flag is sent under two keys, "maintenance_mode" and "maintenance", so
                // both always carry one value.
                put("maintenance", maintenanceMode)
                put("allow_voice", allowVoice)
                put("allow_video", allowVideo)
                put("currency", currency)
                put("app_latest_version", appLatestVersion)
                put("app_min_version", appMinVersion)
                put("app_force_update", appForceUpdate)
                put("concierge_whatsapp", conciergeWhatsapp)

                // Payment options are nested under "payment_methods". Each of the four methods
                // (cod, wire, card, crypto) sends an enabled flag, a label and a description
                // copied from PaymentMethodsConfig.
                putJsonObject("payment_methods") {
                    put("cod_enabled", paymentMethods.codEnabled)
                    put("cod_label_ar", paymentMethods.codLabelAr)
                    put("cod_desc", paymentMethods.codDesc)
                    put("wire_enabled", paymentMethods.wireEnabled)
                    put("wire_label_ar", paymentMethods.wireLabelAr)
                    put("wire_desc", paymentMethods.wireDesc)
                    put("card_enabled", paymentMethods.cardEnabled)
                    put("card_label_ar", paymentMethods.cardLabelAr)
                    put("card_desc", paymentMethods.cardDesc)
                    put("crypto_enabled", paymentMethods.cryptoEnabled)
                    put("crypto_label_ar", paymentMethods.cryptoLabelAr)
                    put("crypto_desc", paymentMethods.cryptoDesc)
                }
            }
            val response = apiClient.client.put("https://admin-api.example/api/v1/settings") {
                setBody(responseObj)
            }.body<APIResponse<JsonObject>>()

            // Only the success flag is checked. The data, decoded as a plain JsonObject, is never
            // read, so a success reply without data still counts as saved.
            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to update settings"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Posts one alert made of five string fields; when the caller passes only a title and a
     * message, the defaults fill level, target and link.
     */
    suspend fun broadcastAlert(
        title: String,
        message: String,
        level: String = "vip_deal",
        target: String = "all",
        link: String = "/#catalog"
    ): Result<Unit> {
        return try {
            val responseObj = buildJsonObject {
                put("title", title)
                put("message", message)
                put("level", level)
                put("target", target)
                put("link", link)
            }
            val response = apiClient.client.post("https://admin-api.example/api/v1/settings/broadcast-alert") {
                setBody(responseObj)
            }.body<APIResponse<JsonObject>>()

            // As with the settings update, the result depends only on the envelope's success flag.
            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to broadcast alert"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A blank category sends no "category" parameter, so the request is unfiltered. Errors and
     * unsuccessful responses are failures, so they don't look like an empty catalog.
     */
    suspend fun listCatalog(category: String = ""): Result<List<ContentItem>> {
        try {
            val response = apiClient.client.get("https://admin-api.example/api/v1/content") {
                // parameter adds category to the URL query; a value made only of spaces counts as
                // blank and is not sent.
                if (category.isNotBlank()) parameter("category", category)
            }.body<APIResponse<List<ContentItem>>>()

            if (response.success && response.data != null) {
                return Result.success(response.data)
            }
            return Result.failure(Exception(response.error?.message ?: "Failed to load catalog"))
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    /**
     * As with listCatalog, any error is a failure rather than an empty list.
     */
    suspend fun listCategories(): Result<List<CategoryModel>> {
        try {
            val response = apiClient.client.get("https://admin-api.example/api/v1/categories")
                .body<APIResponse<List<CategoryModel>>>()

            if (response.success && response.data != null) {
                return Result.success(response.data)
            }
            return Result.failure(Exception(response.error?.message ?: "Failed to load categories"))
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    suspend fun createCategory(nameEn: String, nameAr: String, slug: String, icon: String = "fa-gem"): Result<CategoryModel> {
        return try {
            val payload = buildJsonObject {
                put("name_en", nameEn)
                put("name_ar", nameAr)
                put("slug", slug)
                put("icon", icon)
            }
            val response = apiClient.client.post("https://admin-api.example/api/v1/categories") {
                setBody(payload)
            }.body<APIResponse<CategoryModel>>()

            // The call succeeds only if the reply carries the created CategoryModel, so callers
            // get the server's record rather than the fields they sent. A success reply without
            // data is a failure.
            if (response.success && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to create category"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the bytes as a multipart form and returns the URL the server reports for the stored
     * file, a string of the kind addCatalogImage takes as imageUrl.
     */
    suspend fun uploadImage(bytes: ByteArray, fileName: String, mimeType: String = "image/jpeg"): Result<String> {
        return try {
            val response = apiClient.client.post("https://admin-api.example/api/v1/upload") {
                setBody(MultiPartFormDataContent(
                    formData {
                        // The form has a single part named "file". Its own headers carry the given
                        // MIME type, image/jpeg by default, and the file name in the
                        // Content-Disposition value.
                        append("file", bytes, Headers.build {
                            append(HttpHeaders.ContentType, mimeType)
                            append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                        })
                    }
                ))
            }.body<APIResponse<JsonObject>>()

            if (response.success && response.data != null) {
                // A string value is used without its JSON quotes. A missing "url" key or a JSON
                // null becomes "", which is reported as a failure below. A non-primitive value
                // makes jsonPrimitive throw, and the catch turns that into a failure.
                val url = response.data["url"]?.let {
                    it.jsonPrimitive.contentOrNull
                } ?: ""
                if (url.isNotBlank()) {
                    Result.success(url)
                } else {
                    Result.failure(Exception("لم يتم استلام رابط الصورة من الخادم"))
                }
            } else {
                Result.failure(Exception(response.error?.message ?: "فشل في رفع الصورة"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun createCatalogItem(req: CreateContentRequest): Result<Unit> {
        return try {
            val response = apiClient.client.post("https://admin-api.example/api/v1/content") {
                // The JSON content type is set before setBody, so the CreateContentRequest object
                // goes out as JSON.
                contentType(ContentType.Application.Json)
                setBody(req)
            }.body<APIResponse<JsonObject>>()

            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to create catalog item"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Changes only the price. The PUT goes to the same item path as updateCatalogItem, but its
     * body has a single "price" field.
     */
    suspend fun updatePrice(id: String, newPrice: String): Result<Unit> {
        return try {
            val payload = buildJsonObject {
                // The price goes out as a JSON string exactly as given, for example "120.00" stays
                // the string "120.00"; it is not parsed into a number here.
                put("price", newPrice)
            }
            // id is inserted into the path unchanged.
            val response = apiClient.client.put("https://admin-api.example/api/v1/content/$id") {
                contentType(ContentType.Application.Json)
                setBody(payload)
            }.body<APIResponse<JsonObject>>()

            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to update item price"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends a full CreateContentRequest, the same body type createCatalogItem uses, to the item's
     * path. Only the success flag decides the result.
     */
    suspend fun updateCatalogItem(id: String, req: CreateContentRequest): Result<Unit> {
        return try {
            val response = apiClient.client.put("https://admin-api.example/api/v1/content/$id") {
                contentType(ContentType.Application.Json)
                setBody(req)
            }.body<APIResponse<JsonObject>>()

            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to update item"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Attaches an image URL to the item whose id is contentId and returns the new
     * ContentImageModel. isPrimary defaults to false, so an added image is not primary unless the
     * caller asks for it.
     */
    suspend fun addCatalogImage(contentId: String, imageUrl: String, isPrimary: Boolean = false): Result<ContentImageModel> {
        return try {
            val payload = buildJsonObject {
                put("image_url", imageUrl)
                put("is_primary", isPrimary)
            }
            val response = apiClient.client.post("https://admin-api.example/api/v1/content/$contentId/images") {
                setBody(payload)
            }.body<APIResponse<ContentImageModel>>()

            // As in createCategory, the image record must come back in data for the call to
            // succeed.
            if (response.success && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to add image"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Deletes the item with the given id, which is placed in the path unchanged.
     */
    suspend fun deleteCatalogItem(id: String): Result<Unit> {
        return try {
            val response = apiClient.client.delete("https://admin-api.example/api/v1/content/$id")
                .body<APIResponse<JsonObject>>()
            // The reply's data is not read; only the success flag decides the result.
            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error?.message ?: "Failed to delete item"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
