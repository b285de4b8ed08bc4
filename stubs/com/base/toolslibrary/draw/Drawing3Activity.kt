// Stand-in for the drawing library's Drawing3Activity (no registry serves it). "标题" is the title:
// 跟踪 traces a picked picture, 图形 draws rectangles or ovals, anything else free strokes.
package com.base.toolslibrary.draw

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout

class Drawing3Activity : Activity() {
    private lateinit var board: DrawingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mode = intent.getStringExtra("标题")
        title = mode
        board = DrawingView(this)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val button = Button(this)
        when (mode) {
            "跟踪" -> {
                button.text = "选择图片"
                button.setOnClickListener {
                    startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK)
                }
            }
            "图形" -> {
                board.shape = DrawingView.Shape.RECTANGLE
                button.text = "矩形"
                button.setOnClickListener {
                    val oval = board.shape == DrawingView.Shape.RECTANGLE
                    board.shape = if (oval) DrawingView.Shape.OVAL else DrawingView.Shape.RECTANGLE
                    button.text = if (oval) "椭圆" else "矩形"
                }
            }
        }
        if (button.text.isNotEmpty()) layout.addView(button)
        layout.addView(board, LinearLayout.LayoutParams(-1, 0, 1f))
        setContentView(layout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data ?: return
        contentResolver.openInputStream(uri)?.use { board.picture = BitmapFactory.decodeStream(it) }
    }

    private companion object { const val PICK = 1 }
}
