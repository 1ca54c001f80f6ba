/*
 * A frame layout that joins the speak list as a PPT tile with the fixed identity "PPT".
 */
package com.baijiayun.liveuibase.ppt

import android.content.Context
import android.widget.FrameLayout
import com.baijiayun.liveuibase.speaklist.SpeakItem
import com.baijiayun.liveuibase.speaklist.SpeakItemType

class PadPPTView(context: Context) : FrameLayout(context), SpeakItem {
    override val identity = "PPT"
    override val itemType = SpeakItemType.PPT
}
