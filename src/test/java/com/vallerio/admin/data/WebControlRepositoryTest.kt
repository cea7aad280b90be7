/*
 * Exercises WebControlRepository's site settings, alert broadcast, catalogue items, categories and
 * image upload through DataTest's client. Each write is checked by a following read from the
 * server. The broadcast has no read call, so it is checked in the backend's recorded broadcasts
 * through stub.
 */
package com.vallerio.admin.data

import com.vallerio.admin.data.model.CreateContentRequest
import com.vallerio.admin.data.model.PaymentMethodsConfig
import com.vallerio.admin.data.repository.WebControlRepository
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class WebControlRepositoryTest : DataTest() {
    private val repo by lazy { WebControlRepository(api) }

    @Test
    fun savedSettingsAndBroadcastAreStored() = run {
        // cryptoEnabled is the only PaymentMethodsConfig field set, so only that flag is read
        // back.
        repo.updateSiteSettings("Closed for inventory", maintenanceMode = true, allowVoice = false, allowVideo = true,
            currency = "AED", paymentMethods = PaymentMethodsConfig(cryptoEnabled = false)).getOrThrow()

        val settings = repo.getSiteSettings().getOrThrow()
        assertEquals(listOf("Closed for inventory", true, false, "AED", false),
            listOf(settings.announcement, settings.maintenanceMode, settings.allowVoice, settings.currency, settings.paymentMethods.cryptoEnabled))

        repo.broadcastAlert("Flash sale", "Watches at 10% off").getOrThrow()
        // The recorded message value prints with its JSON quotes, which trim('"') strips.
        assertEquals("Watches at 10% off", stub.broadcasts.single()["message"].toString().trim('"'))
    }

    @Test
    fun catalogueCreateUpdatePriceDeleteShowInNextRead() = run {
        assertEquals(listOf("c-01", "c-02"), repo.listCatalog("watches").getOrThrow().map { it.id })

        repo.createCatalogItem(CreateContentRequest("Grand Seiko", "watches", "9800", summary = "Snowflake dial")).getOrThrow()
        // The create result is not used, so the new item's id is found by its title in the next
        // list.
        val id = repo.listCatalog("watches").getOrThrow().single { it.title == "Grand Seiko" }.id
        repo.updatePrice(id, "9500").getOrThrow()
        // updatePrice changes only the price; the full update that follows replaces title, price
        // and summary.
        assertEquals("9500", repo.listCatalog("watches").getOrThrow().single { it.id == id }.price)
        repo.updateCatalogItem(id, CreateContentRequest("Grand Seiko SBGA211", "watches", "9400", summary = "Spring Drive")).getOrThrow()

        val updated = repo.listCatalog("watches").getOrThrow().single { it.id == id }
        assertEquals(listOf("Grand Seiko SBGA211", "9400", "Spring Drive"), listOf(updated.title, updated.price, updated.summary))

        repo.deleteCatalogItem(id).getOrThrow()
        // After the delete, only the two seeded items remain, and deleting the same id again
        // fails.
        assertEquals(listOf("c-01", "c-02"), repo.listCatalog("watches").getOrThrow().map { it.id })
        assertEquals("Content item not found", repo.deleteCatalogItem(id).exceptionOrNull()?.message)
    }

    @Test
    fun categoryCreateAndImageUpload() = run {
        assertEquals("art", repo.createCategory("Art", "فن", "art").getOrThrow().slug)
        val categories = repo.listCategories().getOrThrow().associate { it.slug to it.itemCount }
        // itemCount is counted per slug, and the new art category starts at 0.
        assertEquals(mapOf("watches" to 2, "yachts" to 1, "cars" to 1, "jewelry" to 1, "hypercars" to 0, "art" to 0), categories)
        assertEquals("Category 'art' already exists", repo.createCategory("Art", "فن", "art").exceptionOrNull()?.message)

        // it.toByte() over 0..299 wraps past 127 into negatives and back to 0..43, so every byte
        // value goes through the upload.
        val bytes = ByteArray(300) { it.toByte() }
        val url = repo.uploadImage(bytes, "ring photo.jpg").getOrThrow()
        // Fetching the returned URL directly proves the upload is served back byte for byte, even
        // with a space in the file name.
        assertArrayEquals(bytes, URL(url).readBytes())

        repo.addCatalogImage("c-05", url, isPrimary = true).getOrThrow()
        val item = repo.listCatalog("jewelry").getOrThrow().single()
        // Adding the image as primary makes it both the item's thumbnail and its only image.
        assertEquals(listOf(url, url), listOf(item.thumbnailUrl, item.images.single().imageUrl))
    }
}
