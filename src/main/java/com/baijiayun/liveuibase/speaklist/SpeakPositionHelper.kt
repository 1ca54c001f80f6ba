package com.baijiayun.liveuibase.speaklist

import com.baijiayun.liveuibase.speaklist.item.BaseSpeakItem

class SpeakPositionHelper {
    val speakItems = mutableListOf<SpeakItem>()

    fun getSpeakItemByIdentity(identity: String) = speakItems.find { it.identity == identity }

    /** A playing item joins speakItems (a presenter first) and is added; a stopped one is removed. */
    fun processItemActions(item: BaseSpeakItem): List<ItemAction> {
        val listed = item in speakItems
        if (item.isPlaying == listed) return emptyList()
        if (listed) {
            speakItems.remove(item)
            return listOf(ItemAction(false, item))
        }
        val index = if (item.itemType == SpeakItemType.Presenter) 0 else speakItems.size
        speakItems.add(index, item)
        return listOf(ItemAction(true, item, index))
    }
}
