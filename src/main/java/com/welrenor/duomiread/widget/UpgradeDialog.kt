/*
 * Dialog that downloads an APK from the given url into a per-instance cache file with Aria, shows
 * percentage progress, and installs the file when the download finishes. Progress reaches running
 * and taskComplete through the listener proxy, which forwards callbacks while the dialog is
 * registered between onStart and onStop. When isForce is true the close button is hidden and no
 * dismiss handler is set.
 */
package com.welrenor.duomiread.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.zennorex.appbase.utils.FileUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.utils.AppUtils
import kotlinx.android.synthetic.main.upgrade_dialog.*
import java.io.File

/**
 * 升级下载弹窗
 */
class UpgradeDialog(context: Context, url: String?, isForce: Boolean) : AlertDialog(context, R.style.dialog) {
    //安装包缓存路径
    val APK_CACHE_PATH = FileUtils.getCachePath(getContext()) + File.separator + "apk_cache" + File.separator + System.currentTimeMillis().toString() + ".apk"
    /**
     * Stays empty when a null url is passed.
     */
    private var url = ""
    private var isForce = false

    init {
        if (url != null)
            this.url = url
        this.isForce = isForce
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.upgrade_dialog)


        //根据是否强制升级
        if (isForce) {
            //不能关闭
            closeIv.visibility = View.GONE
        } else {
            closeIv.visibility = View.VISIBLE
            closeIv.setOnClickListener {
                dismiss()
            }
        }
        //解析url,开始下载任务
        File(APK_CACHE_PATH).deleteOnExit()

        Aria.download(this)
                .load(url)
                .setFilePath(APK_CACHE_PATH)
                .useServerFileName(false)
                .start()
    }

    override fun onStart() {
        super.onStart()
        //在回调中获取下载任务 并 控制UI
        Aria.download(this).register()
    }

    override fun onStop() {
        Aria.download(this).unRegister()
        super.onStop()
    }

    protected fun running(task: DownloadTask) {
        // Tasks whose key is not this dialog's url are ignored.
        if (task.key == url) {
            progressTv.text = "${task.percent}%"
            progressPb.progress = task.percent
        }
    }

    fun taskComplete(task: DownloadTask) {
        if (task.key == url) {
            progressTv.text = "100%"
            progressPb.progress = 100
            // Install starts immediately; the install button shown below lets the user start it
            // again.
            install()
            progressTv.visibility = View.GONE
            progressPb.visibility = View.GONE
            tipTv.visibility = View.GONE
            installTipTv.visibility = View.VISIBLE
            installTv.visibility = View.VISIBLE
            installTv.setOnClickListener {
                install()
            }
        }
    }

    fun install() {
        val file = File(APK_CACHE_PATH)
        // Nothing happens if the downloaded file is missing.
        if (file.exists()) {
            AppUtils.installApk(context, file)
        }
    }
}
