// Stand-in for an about-page library that is not served: shows the cards of
// getMaterialAboutList in order, each with its title and items, under getActivityTitle().
package com.danielstone.materialaboutlibrary

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.danielstone.materialaboutlibrary.items.MaterialAboutItem
import com.danielstone.materialaboutlibrary.model.MaterialAboutList

/**
 * Each card here is a padded vertical LinearLayout inside one ScrollView, and every item gets the
 * same plain row, whereas the library shows its cards as Material cards in a RecyclerView.
 */
abstract class MaterialAboutActivity : AppCompatActivity() {
    abstract fun getMaterialAboutList(context: Context): MaterialAboutList
    abstract fun getActivityTitle(): CharSequence?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getActivityTitle()
        val cards = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for (card in getMaterialAboutList(this).cards) {
            val cardView = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 24, 24, 24)
            }
            if (card.titleRes != 0) cardView.addView(TextView(this).apply { setText(card.titleRes) })
            card.items.forEach { cardView.addView(itemView(it)) }
            cards.addView(cardView)
        }
        setContentView(ScrollView(this).apply { addView(cards) })
    }

    private fun itemView(item: MaterialAboutItem) = LinearLayout(this).apply {
        if (item.iconRes != 0 && item.iconShown) {
            addView(ImageView(context).apply { setImageResource(item.iconRes) })
        }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        texts.addView(TextView(context).apply { setText(item.textRes) })
        val sub = if (item.subTextRes != 0) context.getText(item.subTextRes) else item.desc
        if (sub != null) texts.addView(TextView(context).apply { text = sub })
        addView(texts)
        item.onClickAction?.let { action -> setOnClickListener { action.onClick() } }
    }
}
