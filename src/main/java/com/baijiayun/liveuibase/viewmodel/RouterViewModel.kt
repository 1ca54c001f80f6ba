package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.liveroom.LiveRoom
import com.baijiayun.liveuibase.speaklist.*

/** The room's state shared with the host activity, which sets liveRoom. */
class RouterViewModel : ViewModel() {
    lateinit var liveRoom: LiveRoom
    val speakListCount = MutableLiveData<Int>()
    val interactiveIndex = MutableLiveData<Pair<Int, Any?>>()
    var mainVideoItem: SpeakItem = PlaceholderItem
    val removeMainVideo = MutableLiveData<Switchable>()
}
