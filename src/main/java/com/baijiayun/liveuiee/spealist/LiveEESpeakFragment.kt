/*
 * Shows the speaker video strip for a pad live room. The container and each item's size depend on
 * whether the room is in discuss mode, and the number of speaker views is capped at maxSize. Two
 * toggle buttons collapse or restore the strip. The addView and removeSwitchable overrides fill
 * and trim the container and publish its child count to routerViewModel.speakListCount. That
 * count's observer reopens the strip when it drops to zero outside discuss mode. The
 * interactiveIndex observer hides the strip, and showVideo remembers a user collapse so that the
 * open button reappears instead of the strip.
 */
package com.baijiayun.liveuiee.spealist

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.panel.BaseSpeakFragment
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuiee.R
import com.baijiayun.liveuiee.databinding.BjyEeFragmentPadSpeakersBinding

class LiveEESpeakFragment : BaseSpeakFragment() {
    private var _binding: BjyEeFragmentPadSpeakersBinding? = null
    /**
     * Valid only between init and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Being lazy, the discuss-mode check in getSpeakContainer runs once on first access, and that
     * choice of container then holds for the fragment's lifetime.
     */
    private val container: ViewGroup by lazy { speakContainer }
    /**
     * Width is 2/9 of the screen width and height keeps a 16:9 ratio; for a 1800px-wide screen
     * that gives 400 by 225.
     */
    private val speakParams: ViewGroup.LayoutParams by lazy {
        ViewGroup.LayoutParams(
            DisplayUtils.getScreenWidthPixels(contextReference) * 2 / 9,
            (DisplayUtils.getScreenWidthPixels(contextReference) * 2 / 9 / (16f / 9)).toInt()
        )
    }
    private var showVideo = true
    /**
     * Lowered to 4 in initSuccess when the room is in discuss mode.
     */
    private var maxSize = MAX_SIZE
    override fun getLayoutId() = R.layout.bjy_ee_fragment_pad_speakers

    override fun getSpeakContainer(): ViewGroup = if (isInDiscussMode(routerViewModel)) binding.videoGridLayer else binding.fragmentSpeakersContainer

    override fun getSpeakLayoutParams(): ViewGroup.LayoutParams = if (isInDiscussMode(routerViewModel)) {
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    } else speakParams

    override fun init(view: View) {
        super.init(view)
        _binding = BjyEeFragmentPadSpeakersBinding.bind(view)
        routerViewModel.speakListCount.value = 0
        binding.speaksSwitchIvClose.setOnClickListener {
            it.isSelected = false
            showVideo = false
            container.visibility = View.GONE
            // Detaching lets the open handler re-add the container later; adding a view that still
            // has a parent would throw.
            container.removeViewFromParent()
            binding.speaksSwitchIvOpen.apply {
                visibility = View.VISIBLE
                isSelected = true
            }
            it.visibility = View.GONE
        }
        binding.speaksSwitchIvOpen.setOnClickListener {
            it.isSelected = true
            showVideo = true
            // Pins the re-added container to the top-end corner of binding.speakContainer.
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topToTop = PARENT_ID
            params.endToEnd = PARENT_ID
            binding.speakContainer.addView(container, params)
            container.visibility = View.VISIBLE
            it.visibility = View.GONE
            binding.speaksSwitchIvClose.visibility = View.VISIBLE
        }
    }

    private fun resetSwitchStatus() {
        binding.speaksSwitchIvOpen.isSelected = true
        showVideo = true
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.topToTop = PARENT_ID
        params.endToEnd = PARENT_ID
        // The container may still be attached, so it is detached before being re-added to avoid
        // the has-a-parent exception.
        container.removeViewFromParent()
        binding.speakContainer.addView(container, params)
        container.visibility = View.VISIBLE
        binding.speaksSwitchIvOpen.visibility = View.GONE
        binding.speaksSwitchIvClose.visibility = View.VISIBLE
    }

    override fun initSuccess() {
        super.initSuccess()
        if (isInDiscussMode(routerViewModel)) maxSize = 4
        routerViewModel.speakListCount.observe(this) {
            if (it != null) {
                // Only an empty strip outside discuss mode resets the collapsed state, so the next
                // speaker appears with the strip open.
                if (it == 0 && !isInDiscussMode(routerViewModel)) {
                    resetSwitchStatus()
                }
            }
        }
        routerViewModel.interactiveIndex.observe(this) { pair ->
            pair?.let {
                if (isInDiscussMode(routerViewModel)) return@observe
                // When first is 0, the strip returns only if the user did not collapse it,
                // otherwise the open button shows; any other value hides both.
                if (it.first == 0) {
                    if (showVideo) {
                        container.visibility = View.VISIBLE
                    } else {
                        binding.speaksSwitchIvOpen.visibility = View.VISIBLE
                    }
                } else {
                    container.visibility = View.GONE
                    binding.speaksSwitchIvOpen.visibility = View.GONE
                }
            }
        }
    }

    override fun notifyLocalPlayableChange(isVideoOn: Boolean, isAudioOn: Boolean?) {
        // Looks up the current user's item, and creates one only when video or audio is on, so a
        // user with both off gets no item.
        var speakItem = positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        // A null isAudioOn falls back to whether the recorder currently has audio attached.
        val audioOn = isAudioOn ?: routerViewModel.liveRoom.recorder.isAudioAttached
        if (speakItem == null && (isVideoOn || audioOn))
            speakItem = createLocalPlayableItem()

        if (speakItem is LocalItem) {
            speakItem.shouldStreamVideo = isVideoOn
            if (routerViewModel.mainVideoItem !is PlaceholderItem) {
                isInDiscussMode(routerViewModel)
            }
            takeItemActions(positionHelper.processItemActions(speakItem))
            // A null isAudioOn lets the item refresh from its own state instead of the passed
            // flags.
            if (isAudioOn == null) {
                speakItem.refreshPlayable()
            } else {
                speakItem.refreshPlayable(isVideoOn, isAudioOn)
            }
        }
    }

    override fun addView(child: View, index: Int, switchable: Switchable) {
        LPLogger.d(TAG, "addView speakContainer:" + switchable.switchableType + "---"
                + switchable.switchableStatus + "---" + switchable.identity)
        // Once the container holds maxSize views, further children are dropped with only a log
        // entry.
        if (container.childCount >= maxSize) {
            LPLogger.e(TAG, "error, most 6 children")
        } else {
            if (index == -1) {
                container.addView(child, speakLayoutParams)
            } else {
                // An index past the end is clamped to the end; with 2 children and index 5, the
                // child goes in at position 2.
                val addIndex = if (container.childCount < index) container.childCount else index
                container.addView(child, addIndex, speakLayoutParams)
            }
            checkShowUserName()
        }
    }

    private fun checkShowUserName() {
        // User names are shown only when more than one speaker view is visible, and hidden for a
        // lone view.
        if (container.childCount > 1) {
            positionHelper.speakItems.forEach { item ->
                if (item is LocalItem) item.showUserName(true)
                if (item is RemoteItem) item.showUserName(true)
            }
        } else {
            positionHelper.speakItems.forEach { item ->
                if (item is LocalItem) item.showUserName(false)
                if (item is RemoteItem) item.showUserName(false)
            }
        }
    }

    override fun removeSwitchable(switchable: Switchable) {
        LPLogger.d(TAG, "removeSwitchable:" + switchable.identity + "--type:" + switchable.switchableType)
        // A view that is not in this strip is detached from wherever it is and posted to
        // removeMainVideo.
        if (container.indexOfChild(switchable.view) == -1) {
            switchable.removeSwitchableFromParent()
            routerViewModel.removeMainVideo.value = switchable
        } else {
            container.removeView(switchable.view)
            // After a removal, when more speakItems exist than fit, the strip is rebuilt from
            // speakItems in order up to maxSize. The rebuild skips a presenter that is the main
            // video and any PadPPTView.
            if (container.childCount != 0 && positionHelper.speakItems.size > maxSize) {
                container.removeAllViews()
                for (item in positionHelper.speakItems) {
                    if (item.itemType == SpeakItemType.Presenter && routerViewModel.mainVideoItem == item) {
                        continue
                    }
                    if (container.childCount >= maxSize) {
                        break
                    }
                    if (item is PadPPTView) {
                        continue
                    }
                    // Every item that reaches this line is cast to Switchable, so a non-Switchable
                    // item here would throw ClassCastException.
                    val itemSwitchable = item as Switchable
                    itemSwitchable.removeSwitchableFromParent()
                    container.addView(itemSwitchable.view, speakLayoutParams)
                    checkShowUserName()
                }
            }
        }
        // The count is published after either branch, which drives the zero-count reset in
        // initSuccess.
        routerViewModel.speakListCount.value = container.childCount
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun supportExtMedia(): Boolean = false

    companion object {
        fun newInstance(): LiveEESpeakFragment {
            return LiveEESpeakFragment()
        }

        /**
         * Default cap on speaker views, used unless discuss mode lowers it.
         */
        const val MAX_SIZE = 6
    }
}
