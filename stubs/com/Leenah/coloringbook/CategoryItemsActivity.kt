// Stand-in for the colouring book library's category screen (no registry serves it): the category
// named by the Int extra "code" as title, and its items as a list.
package com.Leenah.coloringbook

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

class CategoryItemsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val category = CATEGORIES[intent.getIntExtra("code", 0)]
        title = category?.first ?: ""
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, category?.second ?: emptyList())
        setContentView(list)
    }

    private companion object {
        val CATEGORIES = mapOf(
            1 to ("鲜花" to listOf("玫瑰", "向日葵", "郁金香")),
            2 to ("卡通" to listOf("小熊", "机器人", "小公主")),
            3 to ("动物" to listOf("小猫", "小狗", "大象")),
            4 to ("食物" to listOf("蛋糕", "西瓜", "冰淇淋")),
            5 to ("交通" to listOf("汽车", "火车", "飞机")),
            6 to ("自然" to listOf("大山", "大树", "彩虹"))
        )
    }
}
