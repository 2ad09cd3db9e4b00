package com.ralrofen.common.data.entity

import java.io.Serializable

data class VideoStatus(var status: Int = -1)

data class BooleanEntity(var result: Boolean = false)

/**
 * A photo's crop. The values are never null, so stored rows never hold NULL.
 */
data class CropInfoEntity(
    var imageHeight: String = "",
    var imageWidth: String = "",
    var left: String = "",
    var top: String = "",
) : Serializable

data class PhoneCodeEntity(var code: Int = 0, var en: String = "", var locale: String = "")

/**
 * A sort option of a list filter; key is its text.
 */
data class FilterSortTypeEntity(var key: String = "", var value: String = "")

data class BlogFilterEntity(var sortTypeEntity: FilterSortTypeEntity = FilterSortTypeEntity())

data class CertifiedFilterEntity(
    var gender: Int = 0,
    var sortTypeEntity: FilterSortTypeEntity = FilterSortTypeEntity(),
)

/**
 * The signed-in user's first-date idea: the approved content and the content waiting for review.
 */
data class PerfectDateEntity(
    var categoryId: Int = 0,
    var category: String = "",
    var content: String = "",
    var contentPending: String = "",
) : Serializable
