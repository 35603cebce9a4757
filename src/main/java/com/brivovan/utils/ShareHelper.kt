package com.brivovan.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.imageloader.FileCrypto
import com.brivovan.wispvod.R

/**
 * 分享辅助工具
 */
object ShareHelper {

    /**
     * 分享JSON数据为wvod://协议
     */
    fun shareJson(context: android.content.Context, jsonObject: com.alibaba.fastjson.JSONObject) {
        shareContent(context, jsonObject.toString())
    }

    /**
     * 分享内容到剪贴板
     */
    fun shareContent(context: android.content.Context, content: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The key is produced by NKComm.stringDecode on every call and is not cached.
        val encrypted = FileCrypto.encrypt(
            content,
            NKComm.getInstance().stringDecode(
                "*XlLmH9LmZ8S7dCN4HSI5HSIAISI7HSIEUSI5Mnej4DRYYSMzTBMzTzLzTBL9TRLyEnf"
            )
        )
        val shareText = "wvod://mode=2|$encrypted|"
        clipboard.setPrimaryClip(ClipData.newPlainText(null, shareText))
        PlayHelper.lastUrl = shareText
        Toast.makeText(context, R.string.share_content_tips, Toast.LENGTH_SHORT).show()
    }
}
