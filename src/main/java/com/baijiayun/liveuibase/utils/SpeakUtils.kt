/*
 * Two helpers: one reads the room's discuss-mode flag through the router, and the other detaches a
 * switchable's view from its parent.
 */
package com.baijiayun.liveuibase.utils

import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

fun isInDiscussMode(routerViewModel: RouterViewModel) = routerViewModel.liveRoom.isDiscussMode

fun Switchable.removeSwitchableFromParent() = view.removeViewFromParent()
