// Stand-in for an about-page library that is not served, with only the members AboutActivity
// calls: an item's text, its sub text or desc, its icon and its click action.
package com.danielstone.materialaboutlibrary.items

/**
 * The builders here take text and sub text only as resource ids, whereas the library's item
 * builders also accept CharSequence text.
 */
interface MaterialAboutItemOnClickAction {
    fun onClick()
}

abstract class MaterialAboutItem(builder: Builder<*>) {
    val textRes = builder.textRes
    val subTextRes = builder.subTextRes
    val desc = builder.desc
    val iconRes = builder.iconRes
    val iconShown = builder.iconShown
    val onClickAction = builder.onClickAction

    @Suppress("UNCHECKED_CAST")
    abstract class Builder<B : Builder<B>> {
        internal var textRes = 0
        internal var subTextRes = 0
        internal var desc: CharSequence? = null
        internal var iconRes = 0
        internal var iconShown = true
        internal var onClickAction: MaterialAboutItemOnClickAction? = null

        private fun set(change: () -> Unit): B {
            change()
            return this as B
        }

        fun text(res: Int) = set { textRes = res }
        fun subText(res: Int) = set { subTextRes = res }
        fun desc(text: CharSequence) = set { desc = text }
        fun icon(res: Int) = set { iconRes = res }
        fun showIcon(show: Boolean) = set { iconShown = show }
        fun setOnClickAction(action: MaterialAboutItemOnClickAction) = set { onClickAction = action }
    }
}

class MaterialAboutTitleItem(builder: Builder) : MaterialAboutItem(builder) {
    class Builder : MaterialAboutItem.Builder<Builder>() {
        fun build() = MaterialAboutTitleItem(this)
    }
}

class MaterialAboutActionItem(builder: Builder) : MaterialAboutItem(builder) {
    class Builder : MaterialAboutItem.Builder<Builder>() {
        fun build() = MaterialAboutActionItem(this)
    }
}
