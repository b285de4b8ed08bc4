// Stand-in for the drawing library's canvas (no registry serves it): the one drawing view that
// DrawActivity and Drawing3Activity share.
package com.base.toolslibrary.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

/** White canvas with finger strokes, or shapes spanning each drag, over an optional faint picture. */
class DrawingView(context: Context) : View(context) {
    enum class Shape { RECTANGLE, OVAL }

    /** null draws free strokes; otherwise each drag draws this shape. */
    var shape: Shape? = null
    var picture: Bitmap? = null
        set(value) { field = value; invalidate() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK; style = Paint.Style.STROKE; strokeWidth = 6f; strokeCap = Paint.Cap.ROUND
    }
    private val faint = Paint().apply { alpha = 80 }
    private val strokes = mutableListOf<Path>()
    private var startX = 0f
    private var startY = 0f

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
        picture?.let { canvas.drawBitmap(it, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), faint) }
        strokes.forEach { canvas.drawPath(it, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x; startY = event.y
                strokes.add(Path().apply { moveTo(event.x, event.y) })
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val path = strokes.last()
                when (shape) {
                    null -> path.lineTo(event.x, event.y)
                    else -> {
                        val r = RectF(minOf(startX, event.x), minOf(startY, event.y), maxOf(startX, event.x), maxOf(startY, event.y))
                        path.reset()
                        if (shape == Shape.OVAL) path.addOval(r, Path.Direction.CW) else path.addRect(r, Path.Direction.CW)
                    }
                }
            }
        }
        invalidate()
        return true
    }
}
