/*
 * Turns a click on an indicator dot into page navigation, with type choosing which indicator class
 * the parent is cast to.
 */
package com.ads.control.customview

import android.view.View
import android.view.ViewGroup

class DotClickListener(val viewGroup: ViewGroup, val position: Int, type: Int) :
    View.OnClickListener {
        val type: Int
        override fun onClick(v: View) {
            when (type) {
                0 -> DotsIndicator.onDotClick(viewGroup as DotsIndicator, position, v)
                else -> {
                    val dotsIndicator = viewGroup as com.tbuonomo.viewpagerdotsindicator.DotsIndicator
                    // A null pager counts as zero pages, so the check fails and the !! below is
                    // only reached when a pager is present.
                    if (dotsIndicator.dotsClickable && position < (dotsIndicator.pager?.count ?: 0)) {
                        dotsIndicator.pager!!.setCurrentItem(position)
                    }
                }
            }


        }

        init {
            this.type = type
        }
}
