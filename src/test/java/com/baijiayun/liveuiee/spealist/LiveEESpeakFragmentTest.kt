/*
 * Robolectric tests drive LiveEESpeakFragment in a real FragmentActivity and check it only through
 * the binding views and RouterViewModel. open sets discuss mode and router.liveRoom before adding
 * the fragment. The remote helper sends a Media whose video and audio both follow on. shown
 * reports whether the list is visible and placed in speakContainer, then the visibility of the
 * close and open buttons.
 */
package com.baijiayun.liveuiee.spealist

import android.view.View.*
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveroom.*
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuiee.databinding.BjyEeFragmentPadSpeakersBinding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LiveEESpeakFragmentTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh room and
     * recorder.
     */
    private val room = LiveRoom(User("me", "Me"))
    private lateinit var router: RouterViewModel
    private lateinit var fragment: LiveEESpeakFragment
    private lateinit var b: BjyEeFragmentPadSpeakersBinding
    private val list get() = b.fragmentSpeakersContainer

    private fun open(discuss: Boolean = false) {
        room.isDiscussMode = discuss
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        router = ViewModelProvider(activity)[RouterViewModel::class.java]
        // Must precede commitNow, because onCreateView runs inside it and a lateinit read before
        // assignment throws.
        router.liveRoom = room
        fragment = LiveEESpeakFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        b = BjyEeFragmentPadSpeakersBinding.bind(fragment.requireView())
    }

    private fun remote(id: String, on: Boolean = true, ext: Boolean = false) =
        fragment.notifyRemotePlayableChange(Media(User(id, id), on, on, ext))

    private fun id(index: Int) = (list.getChildAt(index) as Switchable).identity

    /**
     * Child 0 of a tile is the name label that BaseSpeakItem adds first.
     */
    private fun name(index: Int) = (list.getChildAt(index) as ViewGroup).getChildAt(0).visibility

    private fun shown() = listOf(list.visibility == VISIBLE && list.parent === b.speakContainer,
        b.speaksSwitchIvClose.visibility, b.speaksSwitchIvOpen.visibility)

    /**
     * Shown means the list sits visible in speakContainer with the close button showing and the
     * open button hidden. Closed is the exact reverse.
     */
    private val listShown = listOf(true, VISIBLE, GONE)
    private val listClosed = listOf(false, GONE, VISIBLE)

    @Test
    fun opensWithListAtTopEnd() {
        open()
        val params = list.layoutParams as ConstraintLayout.LayoutParams
        // 0 is ConstraintLayout's PARENT_ID, so the list is pinned to the parent's top and end.
        assertEquals(listOf(0, 0), listOf(params.topToTop, params.endToEnd))
        assertEquals(listShown, shown())
    }

    @Test
    fun switchesCloseAndReopenList() {
        open()
        b.speaksSwitchIvClose.performClick()
        assertEquals(listClosed, shown())
        b.speaksSwitchIvOpen.performClick()
        assertEquals(listShown, shown())
    }

    @Test
    fun followsInteractiveIndex() {
        open()
        // Index 1 takes the list away but leaves the close button. Going back to 0 restores it,
        // and a list closed by the user stays closed across the round trip.
        router.interactiveIndex.value = 1 to null
        assertEquals(listOf(false, VISIBLE, GONE), shown())
        router.interactiveIndex.value = 0 to null
        assertEquals(listShown, shown())
        b.speaksSwitchIvClose.performClick()
        router.interactiveIndex.value = 1 to null
        router.interactiveIndex.value = 0 to null
        assertEquals(listClosed, shown())
    }

    @Test
    fun discussModeFillsGridLayer() {
        open(discuss = true)
        // After five remotes and a switch to index 1, the test expects four grid children at full
        // width and the open button unselected.
        repeat(5) { remote("u$it") }
        router.interactiveIndex.value = 1 to null
        val grid = b.videoGridLayer
        assertEquals(listOf(4, VISIBLE, ViewGroup.LayoutParams.MATCH_PARENT), listOf(grid.childCount, grid.visibility, grid.getChildAt(0).layoutParams.width))
        assertFalse(b.speaksSwitchIvOpen.isSelected)
    }

    @Test
    fun localCameraAndMicrophone() {
        open()
        // With both off nothing is listed. A null audio leaves the microphone to the recorder, so
        // attached audio alone yields one tile.
        fragment.notifyLocalPlayableChange(false, false)
        assertEquals(0, list.childCount)
        room.recorder.isAudioAttached = true
        fragment.notifyLocalPlayableChange(false, null)
        assertEquals(1, list.childCount)
        fragment.notifyLocalPlayableChange(true, true)
        // The tile is 2/9 of the screen width at 16:9. For example, 900 px gives 200 wide and
        // 200/1.777… = 112.5, truncated to 112 high.
        val width = fragment.resources.displayMetrics.widthPixels * 2 / 9
        val params = list.getChildAt(0).layoutParams
        assertEquals(listOf(width, (width / (16f / 9)).toInt(), true), listOf(params.width, params.height, room.recorder.isVideoAttached))
    }

    @Test
    fun remoteSpeakersGetTilesUpToSix() {
        open()
        remote("u0")
        // Only u0 gets a tile because the extra media is dropped, and a sole tile's name stays
        // hidden.
        remote("screen", ext = true)
        assertEquals(listOf(1, GONE), listOf(list.childCount, name(0)))
        room.presenterId = "teacher"
        // The presenter goes in front, and once two tiles are listed both names show.
        remote("teacher")
        assertEquals(listOf("teacher", VISIBLE, VISIBLE), listOf(id(0), name(0), name(1)))
        // Five more would make seven, but the list stops at six and logs an error under the
        // fragment's tag.
        repeat(5) { remote("v$it") }
        assertEquals(6, list.childCount)
        assertEquals("error, most 6 children", ShadowLog.getLogsForTag("LiveEESpeakFragment").last().msg)
    }

    @Test
    fun stoppedSpeakersLeaveList() {
        open()
        remote("a")
        // Removing the only tile is expected to bring back the shown state even after a close.
        b.speaksSwitchIvClose.performClick()
        remote("a", on = false)
        assertEquals(listShown, shown())
        // u0 to u5 fill the six slots. Dropping u0 leaves u1 first and brings u6 into the last
        // slot, with the count still 6.
        repeat(8) { remote("u$it") }
        remote("u0", on = false)
        assertEquals(listOf("u1", "u6", 6), listOf(id(0), id(5), router.speakListCount.value))
        // A tile moved to the grid is still detached when its speaker stops, and it is posted to
        // removeMainVideo.
        val elsewhere = list.getChildAt(0)
        list.removeView(elsewhere)
        b.videoGridLayer.addView(elsewhere)
        remote("u1", on = false)
        assertEquals(listOf(null, elsewhere), listOf(elsewhere.parent, router.removeMainVideo.value))
    }
}
