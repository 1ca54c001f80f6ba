// Stand-in for the maker's utility library: a small working replacement.
package com.baijiayun.bjyutils.kt

import android.view.View
import android.view.ViewGroup

fun View.removeViewFromParent() = (parent as? ViewGroup)?.removeView(this)
