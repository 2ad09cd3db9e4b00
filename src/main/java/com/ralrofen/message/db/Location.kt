package com.ralrofen.message.db

/**
 * Where a conversation's user lives; stored in user_tab's city..stateId columns.
 */
data class Location(
    var city: String = "",
    var cityId: String = "",
    var country: String = "",
    var countryId: String = "",
    var state: String = "",
    var stateId: String = "",
)
