// Stand-in for the live-class room service and its camera and microphone: it only holds the
// state that the panel reads, plays no media and connects nowhere.
package com.baijiayun.liveroom

class User(val userId: String, val name: String)

class Recorder {
    var isVideoAttached = false
    var isAudioAttached = false
}

/** A remote user's media: extMedia is extra media such as a screen share. */
class Media(val user: User, val videoOn: Boolean, val audioOn: Boolean, val extMedia: Boolean = false)

class LiveRoom(val currentUser: User) {
    val recorder = Recorder()
    var presenterId: String? = null
    var isDiscussMode = false
}
