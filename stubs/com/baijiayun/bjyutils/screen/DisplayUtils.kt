// Stand-in for the maker's utility library: a small working replacement.
package com.baijiayun.bjyutils.screen

import android.content.Context

object DisplayUtils {
    fun getScreenWidthPixels(context: Context) = context.resources.displayMetrics.widthPixels
}
