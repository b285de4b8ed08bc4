// Stand-in for the drawing library's DrawActivity (no registry serves it): a free drawing board.
package com.base.toolslibrary.activity.draw

import android.app.Activity
import android.os.Bundle
import com.base.toolslibrary.draw.DrawingView

class DrawActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DrawingView(this))
    }
}
