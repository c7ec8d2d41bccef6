// Stand-in for an about-page library that is not served: cards of items, kept in the order added.
package com.danielstone.materialaboutlibrary.model

import com.danielstone.materialaboutlibrary.items.MaterialAboutItem

class MaterialAboutCard(val titleRes: Int, val items: List<MaterialAboutItem>) {
    class Builder {
        private var titleRes = 0
        private val items = mutableListOf<MaterialAboutItem>()

        fun title(res: Int) = apply { titleRes = res }
        fun addItem(item: MaterialAboutItem) = apply { items.add(item) }
        fun build() = MaterialAboutCard(titleRes, items)
    }
}

class MaterialAboutList(val cards: List<MaterialAboutCard>) {
    class Builder {
        private val cards = mutableListOf<MaterialAboutCard>()

        fun addCard(card: MaterialAboutCard) = apply { cards.add(card) }
        fun build() = MaterialAboutList(cards)
    }
}
