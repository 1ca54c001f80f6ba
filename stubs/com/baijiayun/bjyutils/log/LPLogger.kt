// Stand-in for the maker's utility library: a small working replacement.
package com.baijiayun.bjyutils.log

import android.util.Log

object LPLogger {
    fun d(tag: String, msg: String) = Log.d(tag, msg)
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}
