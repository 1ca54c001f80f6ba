/*
 * Shared speak-list types: SpeakItem names a tile, Switchable adds its view and where it sits, and
 * ItemAction asks the panel to add or remove one.
 */
package com.baijiayun.liveuibase.speaklist

import android.view.View

enum class SpeakItemType { Presenter, Record, Play, PPT, Placeholder }

enum class SwitchableStatus { SpeakList, MainVideo }

interface SpeakItem {
    val identity: String
    val itemType: SpeakItemType
}

interface Switchable {
    val view: View
    val identity: String
    val switchableType: SpeakItemType
    val switchableStatus: SwitchableStatus
}

object PlaceholderItem : SpeakItem {
    override val identity = ""
    override val itemType = SpeakItemType.Placeholder
}

/**
 * The index defaults to -1 for removals, and takeItemActions reads it only on adds.
 */
class ItemAction(val add: Boolean, val switchable: Switchable, val index: Int = -1)
