package com.ralrofen.user.model

/**
 * A Gold privilege: its title and what it gives.
 */
data class AuthorityItemBean(val title: String?, val content: String?)
