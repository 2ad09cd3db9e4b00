/*
 * Extension and top-level functions that resolve colors, drawables, dimensions, strings, booleans
 * and integers from resource ids. Context versions call ContextCompat or Resources directly, View
 * versions delegate to the view's context, and Fragment versions delegate to the fragment's
 * context with a fallback when it is null. Receiver-less versions, and every int variant, read
 * from BaseApplication.gContext, so that context must be set before they are called.
 */
package com.ralrofen.libs.extend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralrofen.libs.BaseApplication

fun Context.color(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

/**
 * A fragment with no context yields -1, which as a color int is opaque white rather than an error.
 */
fun Fragment.color(@ColorRes color: Int): Int = context?.color(color) ?: -1

fun View.color(@ColorRes color: Int): Int = context.color(color)

fun Context.drawable(@DrawableRes drawableId: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableId)

/**
 * Null when the fragment has no context, as well as when the drawable cannot be loaded.
 */
fun Fragment.drawable(@DrawableRes drawableId: Int): Drawable? = context?.drawable(drawableId)

fun View.drawable(@DrawableRes drawableId: Int): Drawable? = context.drawable(drawableId)

/**
 * Gives whole pixels: getDimensionPixelSize rounds the scaled value, and a nonzero value never
 * comes out as 0.
 */
fun Context.dimen(@DimenRes dimen: Int): Int = resources.getDimensionPixelSize(dimen)

/**
 * A fragment with no context gives 0 pixels.
 */
fun Fragment.dimen(@DimenRes dimen: Int): Int = context?.dimen(dimen) ?: 0

fun View.dimen(@DimenRes dimen: Int): Int = context.dimen(dimen)

fun string(@StringRes resId: Int): String = BaseApplication.gContext.resources.getString(resId)

/**
 * The items fill the format arguments of the string resource in order.
 */
fun string(@StringRes resId: Int, vararg items: Any): String =
    BaseApplication.gContext.resources.getString(resId, *items)

fun stringArray(@ArrayRes resId: Int): Array<String> =
    BaseApplication.gContext.resources.getStringArray(resId)

fun Context.boolean(@BoolRes bool: Int): Boolean {
    return resources.getBoolean(bool)
}

fun Fragment.boolean(@BoolRes bool: Int): Boolean {
    // Without a context the result is false.
    return context?.boolean(bool) ?: false
}

fun View.boolean(@BoolRes bool: Int): Boolean {
    return context.boolean(bool)
}

fun boolean(@BoolRes bool: Int): Boolean {
    return BaseApplication.gContext.boolean(bool)
}

fun int(@IntegerRes resId: Int): Int {
    return BaseApplication.gContext.resources.getInteger(resId)
}

fun Context.int(@IntegerRes i: Int): Int {
    return BaseApplication.gContext.resources.getInteger(i)
}

fun Fragment.int(@IntegerRes i: Int): Int {
    return BaseApplication.gContext.resources.getInteger(i)
}

fun View.int(@IntegerRes i: Int): Int {
    return BaseApplication.gContext.resources.getInteger(i)
}
