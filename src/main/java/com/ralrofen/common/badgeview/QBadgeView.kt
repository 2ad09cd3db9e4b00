/*
 * Draws a rounded count badge in a full-size transparent view that sits on top of a target view.
 * bindTarget swaps the target for a FrameLayout that holds both the target and this view. The
 * setters change paints or layout fields and then invalidate. onDraw reads all of them on every
 * pass to size the pill from the text and to place it by gravity and offset.
 */
package com.ralrofen.common.badgeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.max

/**
 * A number badge drawn over a target view: bindTarget puts the target and the badge into one frame
 * at the target's place. Nothing shows for 0 and more than 99 shows "99+". A size or offset whose
 * isDpValue is false is in pixels.
 */
class QBadgeView(context: Context?) : View(context) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.WHITE
        textSize = px(11f, true)
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    /**
     * A zero width means no stroke; onDraw skips the outline in that case.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 0f
    }
    private var text = ""
    private var padding = px(4f, true)
    private var badgeGravity = Gravity.END or Gravity.TOP
    private var offsetX = 0f
    private var offsetY = 0f

    fun bindTarget(target: View): QBadgeView = apply {
        // The cast fails when target has no ViewGroup parent.
        val parent = target.parent as ViewGroup
        val index = parent.indexOfChild(target)
        val frame = FrameLayout(context)
        parent.removeView(target)
        // The frame takes the target's index and layout params, so the siblings keep their places.
        parent.addView(frame, index, target.layoutParams)
        frame.addView(target, FrameLayout.LayoutParams(MATCH, MATCH))
        frame.addView(this, FrameLayout.LayoutParams(MATCH, MATCH))
    }

    fun setGravityOffset(offsetX: Float, offsetY: Float, isDpValue: Boolean): QBadgeView = apply {
        this.offsetX = px(offsetX, isDpValue)
        this.offsetY = px(offsetY, isDpValue)
        invalidate()
    }

    fun setBadgeGravity(gravity: Int): QBadgeView = apply {
        badgeGravity = gravity
        invalidate()
    }

    fun setShowShadow(showShadow: Boolean): QBadgeView = apply {
        if (showShadow) {
            backgroundPaint.setShadowLayer(px(2f, true), 0f, px(1f, true), 0x33000000)
        } else {
            backgroundPaint.clearShadowLayer()
        }
        invalidate()
    }

    fun setBadgeTextSize(size: Int, isDpValue: Boolean): QBadgeView = apply {
        textPaint.textSize = px(size.toFloat(), isDpValue)
        invalidate()
    }

    fun setBadgePadding(padding: Int, isDpValue: Boolean): QBadgeView = apply {
        this.padding = px(padding.toFloat(), isDpValue)
        invalidate()
    }

    fun setBadgeBackgroundColor(color: Int): QBadgeView = apply {
        backgroundPaint.color = color
        invalidate()
    }

    fun stroke(color: Int, width: Int, isDpValue: Boolean): QBadgeView = apply {
        strokePaint.color = color
        strokePaint.strokeWidth = px(width.toFloat(), isDpValue)
        invalidate()
    }

    fun setBadgeTextColor(color: Int): QBadgeView = apply {
        textPaint.color = color
        invalidate()
    }

    /**
     * The number is also the badge's content description, for screen readers.
     */
    fun setBadgeNumber(number: Int): QBadgeView = apply {
        text = when {
            number <= 0 -> ""
            number > 99 -> "99+"
            else -> number.toString()
        }
        contentDescription = text.ifEmpty { null }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An empty text, set for numbers of 0 or less, draws nothing.
        if (text.isEmpty()) return
        val metrics = textPaint.fontMetrics
        val badgeHeight = metrics.descent - metrics.ascent + 2 * padding
        // The width is at least the height, so short text gives a circle. With ascent -20, descent
        // 5 and padding 8, the height is 41. A text 12 wide gives 28, so the badge is a 41 circle,
        // while a 36-wide "99+" gives a 52 by 41 pill.
        val badgeWidth = max(badgeHeight, textPaint.measureText(text) + 2 * padding)
        // Resolves START and END by layout direction, so the default END|TOP sits top-right in
        // left-to-right layouts and top-left in right-to-left ones.
        val gravity = Gravity.getAbsoluteGravity(badgeGravity, layoutDirection)
        val centerX = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> offsetX + badgeWidth / 2
            Gravity.RIGHT -> width - offsetX - badgeWidth / 2
            else -> width / 2f
        }
        val centerY = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> offsetY + badgeHeight / 2
            Gravity.BOTTOM -> height - offsetY - badgeHeight / 2
            else -> height / 2f
        }
        val rect = RectF(centerX - badgeWidth / 2, centerY - badgeHeight / 2, centerX + badgeWidth / 2, centerY + badgeHeight / 2)
        canvas.drawRoundRect(rect, badgeHeight / 2, badgeHeight / 2, backgroundPaint)
        // A Paint stroke of width 0 still draws a hairline, so the outline is drawn only when a
        // width is set.
        if (strokePaint.strokeWidth > 0) {
            canvas.drawRoundRect(rect, badgeHeight / 2, badgeHeight / 2, strokePaint)
        }
        // Shifting the baseline by half of ascent plus descent centres the glyphs; with ascent -20
        // and descent 5, the baseline sits 7.5 below centerY.
        canvas.drawText(text, centerX, centerY - (metrics.ascent + metrics.descent) / 2, textPaint)
    }

    /**
     * A dp value is multiplied by the display density, so 4 dp at density 2 is 8 px.
     */
    private fun px(value: Float, isDpValue: Boolean): Float =
        if (isDpValue) value * resources.displayMetrics.density else value

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
