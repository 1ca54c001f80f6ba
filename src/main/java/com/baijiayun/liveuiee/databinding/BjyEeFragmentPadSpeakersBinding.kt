/*
 * Looks up the speakers panel's views by id once, at construction. bind only wraps the given root
 * view.
 */
package com.baijiayun.liveuiee.databinding

import android.view.View
import android.view.ViewGroup
import com.baijiayun.liveuiee.R

class BjyEeFragmentPadSpeakersBinding(val root: View) {
    val speakContainer: ViewGroup = root.findViewById(R.id.speak_container)
    /**
     * The list the tiles are added to, and the container the test reads tile order from.
     */
    val fragmentSpeakersContainer: ViewGroup = root.findViewById(R.id.fragment_speakers_container)
    /**
     * The grid the tests expect tiles in during discuss mode.
     */
    val videoGridLayer: ViewGroup = root.findViewById(R.id.video_grid_layer)
    val speaksSwitchIvClose: View = root.findViewById(R.id.speaks_switch_iv_close)
    val speaksSwitchIvOpen: View = root.findViewById(R.id.speaks_switch_iv_open)

    companion object {
        fun bind(view: View) = BjyEeFragmentPadSpeakersBinding(view)
    }
}
