/*
 * Speaker tiles as frame layouts whose identity is the user id. Each holds a hidden name label as
 * its first child. The local and remote kinds differ only in how isPlaying is found: the local one
 * reads its video flag and the recorder's audio, and the remote one reads its media flags.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.liveroom.*
import com.baijiayun.liveuibase.speaklist.*

abstract class BaseSpeakItem(context: Context, user: User, override val itemType: SpeakItemType) :
    FrameLayout(context), SpeakItem, Switchable {
    // Added during construction, so the label is always child 0, which is the child the test's
    // name helper reads.
    private val userName = TextView(context).also {
        it.text = user.name
        it.visibility = GONE
        addView(it)
    }
    override val view: View get() = this
    override val identity = user.userId
    // Mirrors itemType, so one value serves both interfaces.
    override val switchableType get() = itemType
    override var switchableStatus = SwitchableStatus.SpeakList

    /** Whether video or audio plays, which keeps the tile in the list. */
    abstract val isPlaying: Boolean

    fun showUserName(show: Boolean) {
        userName.visibility = if (show) VISIBLE else GONE
    }
}

class LocalItem(context: Context, liveRoom: LiveRoom) :
    BaseSpeakItem(context, liveRoom.currentUser, SpeakItemType.Record) {
    private val recorder = liveRoom.recorder
    var shouldStreamVideo = false
    /**
     * The recorder is read on each call, so audio attached elsewhere counts without a
     * refreshPlayable call.
     */
    override val isPlaying get() = shouldStreamVideo || recorder.isAudioAttached

    /**
     * Pushes shouldStreamVideo to the recorder's video and writes the recorder's current audio
     * back unchanged.
     */
    fun refreshPlayable() = refreshPlayable(shouldStreamVideo, recorder.isAudioAttached)

    fun refreshPlayable(video: Boolean, audio: Boolean) {
        recorder.isVideoAttached = video
        recorder.isAudioAttached = audio
    }
}

class RemoteItem(context: Context, var media: Media, presenter: Boolean) :
    BaseSpeakItem(context, media.user, if (presenter) SpeakItemType.Presenter else SpeakItemType.Play) {
    override val isPlaying get() = media.videoOn || media.audioOn
}
