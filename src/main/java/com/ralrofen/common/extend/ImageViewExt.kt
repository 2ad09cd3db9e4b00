package com.ralrofen.common.extend

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a url, path or Uri into the view.
 */
fun ImageView.load(url: Any?) {
    Glide.with(this).load(url).into(this)
}
