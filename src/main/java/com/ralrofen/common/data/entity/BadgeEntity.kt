package com.ralrofen.common.data.entity

/**
 * The counts shown as badges: newRequestedPriAlbum is the number of new requests for the user's
 * private album.
 */
data class BadgeEntity(var newRequestedPriAlbum: Int = 0)
