package com.vallerio.admin.data.model

import kotlinx.serialization.Serializable

/** Body of a seller or product rejection. */
@Serializable
data class RejectRequest(
    val reason: String
)
