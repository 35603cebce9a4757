/*
 * Reacts to the player's control bars appearing or disappearing. When the bars hide, it slides the
 * title bar out and makes the signal list invisible. When they show, it slides the title bar back
 * in, but it does not make the list visible again.
 */
package com.brivovan.wispvod.activity

import android.view.View
import android.widget.ListView
import com.brivovan.player.video.VideoViewItem
import com.brivovan.ui.components.TitleLayout
import com.brivovan.ui.components.VodTitleLayout
import com.brivovan.wispvod.ViewIds

/**
 * 播放界面控制面板显示事件监听器
 */
class PlayControlsListener (private val activity: PlayActivity): VideoViewItem.OnShowOrHideListener {
    override fun onHideBars() {

        /** 显示控制面板时滑出TitleLayout */
        var title: TitleLayout= activity.findViewById<VodTitleLayout>(ViewIds.titleLayout)!!
        title.slideOut()

        // Both views are looked up on each call, and the !! throws if the layout does not contain
        // them.
        val list = activity.findViewById<ListView>(ViewIds.signalList)!!

        /** 播放信号切换按钮不可以被点击 */
        list.visibility = View.INVISIBLE

    }

    override fun onShowBars() {
        /** 隐藏控制面板时滑入TitleLayout */
        var title: TitleLayout= activity.findViewById<VodTitleLayout>(ViewIds.titleLayout)!!
        title.slideIn()
    }
}
