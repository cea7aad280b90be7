/*
 * Holds the admin screen's state for site settings, catalogue items and categories, and turns UI
 * calls into WebControlRepository calls. Each value lives in a private MutableStateFlow that is
 * published read-only. Most write calls launch in viewModelScope and wait for a Result. They set a
 * toast from its success or failure, and on success they reload the affected list. Settings edits
 * change the local copy first, then push the whole SiteSettings to the backend. The selected
 * category is shared state: every catalogue reload reads it, and "All" becomes an empty filter
 * before it reaches the repository.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallerio.admin.data.model.CategoryModel
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.data.model.ContentItem
import com.vallerio.admin.data.model.CreateContentRequest
import com.vallerio.admin.data.model.SiteSettings
import com.vallerio.admin.data.repository.WebControlRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel governing Web Control. Exposes settings and the live catalogue.
 */
@HiltViewModel
class WebControlViewModel @Inject constructor(
    private val repository: WebControlRepository
) : ViewModel() {

    /**
     * Starts from the SiteSettings() defaults, which stay in place until a load succeeds. The
     * toggles copy from this value, so if loading failed they build on those defaults.
     */
    private val _settings = MutableStateFlow(SiteSettings())
    /** Active site settings. */
    val settings: StateFlow<SiteSettings> = _settings.asStateFlow()

    /**
     * Replaced as a whole on each successful load. A failed load leaves the previous list.
     */
    private val _catalog = MutableStateFlow<List<ContentItem>>(emptyList())
    /** Live catalogue items. */
    val catalog: StateFlow<List<ContentItem>> = _catalog.asStateFlow()

    private val _categories = MutableStateFlow<List<CategoryModel>>(emptyList())
    /** Database categories list. */
    val categories: StateFlow<List<CategoryModel>> = _categories.asStateFlow()

    /**
     * Only refresh sets this flag. setCategory and the write calls reload without touching it.
     */
    private val _isLoading = MutableStateFlow(false)
    /** Loading indicator. */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isUploading = MutableStateFlow(false)
    /** Image upload indicator. */
    val isUploading: StateFlow<Boolean> = _isUploading.asStateFlow()

    /**
     * Holds one message at a time, and a newer result overwrites an unread one. StateFlow skips
     * equal values, so the same text shows again only after clearToast resets it to null.
     */
    private val _toastMessage = MutableStateFlow<String?>(null)
    /** User-facing message result. */
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()

    /**
     * The literal "All" is the no-filter value, which loadCatalog and setCategory both turn into
     * an empty string.
     */
    private val _selectedCategory = MutableStateFlow("All")
    /** Active category filter. */
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    init {
        // Loads everything once, when the ViewModel is created.
        refresh()
    }

    /** Clears toast message. */
    fun clearToast() {
        _toastMessage.value = null
    }

    /** Reloads settings and catalogue. */
    fun refresh() {
        viewModelScope.launch {
            // The steps run in order in one coroutine. Settings and catalogue are awaited, but
            // loadCategories starts its own coroutine and returns at once, so isLoading can go
            // false before the categories arrive.
            _isLoading.value = true
            loadSettings()
            loadCategories()
            loadCatalog(_selectedCategory.value)
            _isLoading.value = false
        }
    }

    /** The latest category fetch; a newer pick cancels it, so an older answer can't land last. */
    private var categoryJob: Job? = null

    /** Updates the category filter and reloads items. */
    fun setCategory(category: String) {
        // The filter is set before the fetch. The UI shows the new pick at once, and later reloads
        // after writes use it even if this fetch fails.
        _selectedCategory.value = category
        categoryJob?.cancel()
        categoryJob = viewModelScope.launch {
            // For example, "All" requests "" and any other name is passed unchanged.
            val categoryFilter = if (category == "All") "" else category
            val result = repository.listCatalog(categoryFilter)
            // A failed fetch shows no toast and leaves the earlier list in place.
            if (result.isSuccess) _catalog.value = result.getOrThrow()
        }
    }

    /** Reloads categories list. */
    fun loadCategories() {
        viewModelScope.launch {
            // Failures are silent here, and the list keeps its last value.
            val result = repository.listCategories()
            if (result.isSuccess) {
                _categories.value = result.getOrThrow()
            }
        }
    }

    /** Adds a custom category. */
    fun createCategory(nameEn: String, nameAr: String, slug: String, icon: String = "fa-gem") {
        viewModelScope.launch {
            val result = repository.createCategory(nameEn, nameAr, slug, icon)
            if (result.isSuccess) {
                _toastMessage.value = "تمت إضافة القسم الجديد بنجاح ($nameAr)!"
                // This starts a separate coroutine, so the toast is set before the new list
                // arrives.
                loadCategories() // Refresh categories
            } else {
                // If the exception has no message, the interpolation prints "null".
                _toastMessage.value = "فشل إضافة القسم: ${result.exceptionOrNull()?.message}"
            }
        }
    }

    /** Uploads an image byte array and returns its URL, or null on failure. */
    suspend fun uploadImageBytes(bytes: ByteArray, fileName: String): String? {
        // Suspends in the caller's coroutine rather than viewModelScope, so the caller gets the
        // URL directly. isUploading is true only for the span of the repository call.
        _isUploading.value = true
        val result = repository.uploadImage(bytes, fileName)
        _isUploading.value = false
        return if (result.isSuccess) {
            _toastMessage.value = "تم رفع الصورة بنجاح!"
            result.getOrNull()
        } else {
            _toastMessage.value = "فشل رفع الصورة: ${result.exceptionOrNull()?.message}"
            null
        }
    }

    private suspend fun loadSettings() {
        val result = repository.getSiteSettings()
        // On failure the last loaded settings stay, or the SiteSettings() defaults on the first
        // load, and the toast says that they didn't load.
        if (result.isSuccess) _settings.value = result.getOrThrow()
        else _toastMessage.value = "فشل تحميل الإعدادات: ${result.exceptionOrNull()?.message}"
    }

    private suspend fun loadCatalog(category: String) {
        // "All" means no category filter
        val categoryFilter = if (category == "All") "" else category
        // Unlike loadSettings, failures here are not reported and the catalogue keeps its last
        // value.
        val result = repository.listCatalog(categoryFilter)
        if (result.isSuccess) _catalog.value = result.getOrThrow()
    }

    /** Updates the announcement bar text. */
    fun updateAnnouncement(newAnnouncement: String) {
        // Only changes local state. Nothing reaches the backend until saveSettings runs, for
        // example through any toggle, which then sends this text too.
        _settings.value = _settings.value.copy(announcement = newAnnouncement)
    }

    /** Toggles maintenance mode. */
    fun toggleMaintenance(enabled: Boolean) {
        // Each toggle copies the current settings with one field changed and saves the whole
        // object. Pending local edits, such as an unsaved announcement, go out with it.
        _settings.value = _settings.value.copy(maintenanceMode = enabled)
        saveSettings()
    }

    /** Toggles voice feature. */
    fun toggleVoice(enabled: Boolean) {
        _settings.value = _settings.value.copy(allowVoice = enabled)
        saveSettings()
    }

    /** Toggles video feature. */
    fun toggleVideo(enabled: Boolean) {
        _settings.value = _settings.value.copy(allowVideo = enabled)
        saveSettings()
    }

    /** Toggle cash-on-delivery payment method. */
    fun togglePaymentCod(enabled: Boolean) {
        val pm = _settings.value.paymentMethods
        // paymentMethods is nested, so it is copied first and then placed into a copy of the outer
        // settings. For example, with COD and wire both on, togglePaymentCod(false) leaves wire
        // on.
        _settings.value = _settings.value.copy(paymentMethods = pm.copy(codEnabled = enabled))
        saveSettings()
    }

    /** Toggle wire transfer payment method. */
    fun togglePaymentWire(enabled: Boolean) {
        val pm = _settings.value.paymentMethods
        _settings.value = _settings.value.copy(paymentMethods = pm.copy(wireEnabled = enabled))
        saveSettings()
    }

    /** Toggle card payment method. */
    fun togglePaymentCard(enabled: Boolean) {
        val pm = _settings.value.paymentMethods
        _settings.value = _settings.value.copy(paymentMethods = pm.copy(cardEnabled = enabled))
        saveSettings()
    }

    /** Toggle crypto payment method. */
    fun togglePaymentCrypto(enabled: Boolean) {
        val pm = _settings.value.paymentMethods
        _settings.value = _settings.value.copy(paymentMethods = pm.copy(cryptoEnabled = enabled))
        saveSettings()
    }

    /** Saves the currently captured settings to backend. */
    fun saveSettings() {
        viewModelScope.launch {
            // Reads the settings when the coroutine runs, not when saveSettings was called, so it
            // sends the latest local state.
            val current = _settings.value
            val result = repository.updateSiteSettings(
                announcement = current.announcement,
                maintenanceMode = current.maintenanceMode,
                allowVoice = current.allowVoice,
                allowVideo = current.allowVideo,
                currency = current.currency,
                appLatestVersion = current.appLatestVersion,
                appMinVersion = current.appMinVersion,
                appForceUpdate = current.appForceUpdate,
                conciergeWhatsapp = current.conciergeWhatsapp,
                paymentMethods = current.paymentMethods
            )
            // On failure the local change stays in _settings and is not rolled back.
            if (result.isSuccess) {
                _toastMessage.value = "تم تحديث إعدادات المتجر وطرق الدفع ونشرها فورياً!"
            } else {
                _toastMessage.value = "فشل في تحديث الإعدادات: ${result.exceptionOrNull()?.message}"
            }
        }
    }

    /** Sends an instant broadcast alert to customers. */
    fun broadcastAlert(title: String, message: String, level: String = "vip_deal", target: String = "all") {
        viewModelScope.launch {
            // With the defaults, the alert goes out with level "vip_deal" and target "all". Both
            // values pass through as plain strings.
            val result = repository.broadcastAlert(title, message, level, target)
            if (result.isSuccess) {
                _toastMessage.value = "📢 تم بث التنبيه الفوري لجميع أجهزة المتجر وتطبيق الأندرويد!"
            } else {
                _toastMessage.value = "فشل البث المباشر: ${result.exceptionOrNull()?.message}"
            }
        }
    }

    /** Updates pricing. */
    fun updatePrice(itemId: String, newPrice: String) {
        viewModelScope.launch {
            // The price stays a String and goes to the repository unchanged. On success the list
            // reloads under the current filter.
            val result = repository.updatePrice(itemId, newPrice)
            if (result.isSuccess) {
                _toastMessage.value = "تم تحديث السعر مباشرة على الموقع والتطبيق!"
                loadCatalog(_selectedCategory.value)
            } else {
                _toastMessage.value = "فشل تحديث السعر: ${result.exceptionOrNull()?.message}"
            }
        }
    }

    /** Deletes a catalogue item and refreshes list. */
    fun deleteItem(itemId: String) {
        viewModelScope.launch {
            // On success the catalogue is fetched again rather than the item being removed
            // locally, so the list reflects the backend.
            val result = repository.deleteCatalogItem(itemId)
            if (result.isSuccess) {
                _toastMessage.value = "تم حذف العنصر بنجاح من قاعدة البيانات!"
                loadCatalog(_selectedCategory.value)
            } else {
                _toastMessage.value = "فشل حذف العنصر: ${result.exceptionOrNull()?.message}"
            }
        }
    }

    /** Adds a new catalogue item. */
    fun createItem(
        title: String, category: String, price: String, thumbnail: String, summary: String, body: String,
        videoUrl: String? = null, locationCountry: String? = null, locationCity: String? = null,
        conditionStatus: String? = null, isNegotiable: Boolean = false, specs: Map<String, String> = emptyMap(),
        images: List<ContentImageModel> = emptyList(),
        featured: Boolean = true, isPublished: Boolean = true
    ) {
        viewModelScope.launch {
            // The status follows isPublished: "published", or "draft" when it is false. featured
            // is true unless the caller passes false.
            val req = CreateContentRequest(
                title = title, category = category, price = price, thumbnailUrl = thumbnail,
                videoUrl = videoUrl, locationCountry = locationCountry, locationCity = locationCity,
                conditionStatus = conditionStatus, isNegotiable = isNegotiable, specs = specs,
                summary = summary, body = body, featured = featured, status = if (isPublished) "published" else "draft",
                images = images
            )
            // The thumbnail argument is sent as thumbnailUrl, and the list reloads only when the
            // create succeeds.
            val result = repository.createCatalogItem(req)
            if (result.isSuccess) {
                _toastMessage.value = "تمت إضافة المعروضة الفاخرة بنجاح إلى المتجر وتطبيق العملاء!"
                loadCatalog(_selectedCategory.value)
            } else {
                _toastMessage.value = "فشل إضافة المنتج: ${result.exceptionOrNull()?.message}"
            }
        }
    }

    /** Updates an existing catalogue item. */
    fun updateItem(
        id: String, title: String, category: String, price: String, thumbnail: String, summary: String, body: String,
        videoUrl: String? = null, locationCountry: String? = null, locationCity: String? = null,
        conditionStatus: String? = null, isNegotiable: Boolean = false, specs: Map<String, String> = emptyMap(),
        images: List<ContentImageModel> = emptyList(),
        featured: Boolean = true, isPublished: Boolean = true
    ) {
        viewModelScope.launch {
            // The update uses the same request type as create, with the same status rule, and
            // fields left at their defaults send empty or null values.
            val req = CreateContentRequest(
                title = title, category = category, price = price, thumbnailUrl = thumbnail,
                videoUrl = videoUrl, locationCountry = locationCountry, locationCity = locationCity,
                conditionStatus = conditionStatus, isNegotiable = isNegotiable, specs = specs,
                summary = summary, body = body, featured = featured, status = if (isPublished) "published" else "draft",
                images = images
            )
            // The id selects the item to change, and the catalogue reloads with the current filter
            // only after success.
            val result = repository.updateCatalogItem(id, req)
            if (result.isSuccess) {
                _toastMessage.value = "تم تعديل المعروضة بنجاح وتحديث المتجر والتطبيق!"
                loadCatalog(_selectedCategory.value)
            } else {
                _toastMessage.value = "فشل تعديل المنتج: ${result.exceptionOrNull()?.message}"
            }
        }
    }
}
