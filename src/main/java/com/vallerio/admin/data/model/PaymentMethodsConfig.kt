package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Payment method configuration — enable/disable and custom labels per method */
@Serializable
data class PaymentMethodsConfig(
    @SerialName("cod_enabled") val codEnabled: Boolean = true,
    @SerialName("cod_label_ar") val codLabelAr: String = "الدفع عند الاستلام والمعاينة VIP",
    @SerialName("cod_desc") val codDesc: String = "يتم تحصيل المبلغ عند استلام ومعاينة المعروضات ميدانياً",
    @SerialName("wire_enabled") val wireEnabled: Boolean = true,
    @SerialName("wire_label_ar") val wireLabelAr: String = "تحويل بنكي رسمي معتمد (IBAN)",
    @SerialName("wire_desc") val wireDesc: String = "حساب ضمان بنكي رسمي لإتمام التحويل المالي",
    @SerialName("card_enabled") val cardEnabled: Boolean = true,
    @SerialName("card_label_ar") val cardLabelAr: String = "بطاقة بنكية / فيزا / مدى / ماستركارد",
    @SerialName("card_desc") val cardDesc: String = "دفع إلكتروني آمن ومشفر بأعلى معايير الحماية",
    @SerialName("crypto_enabled") val cryptoEnabled: Boolean = true,
    @SerialName("crypto_label_ar") val cryptoLabelAr: String = "تسوية رقمية مشفرة (USDT / Crypto VIP)",
    @SerialName("crypto_desc") val cryptoDesc: String = "تسوية فورية عبر محفظة الضمان المعتمدة",
)
