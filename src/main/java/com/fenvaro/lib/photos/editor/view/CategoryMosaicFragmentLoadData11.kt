package com.fenvaro.lib.photos.editor.view

import android.text.TextUtils
import androidx.window.layout.m_2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.layout.model2.FilterLayer
import editor.ui.DeferredTask

class CategoryMosaicFragmentLoadData11(
    private val fragment: MosaicFragment,
    private val list: List<FilterLayer>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Lists are rebuilt on the IO dispatcher; the Main block runs only after this finishes.
        withContext(Dispatchers.IO) {
            for (i in 0 until list.size) {
                val mosaic = list.get(i)
                if (mosaic.filterWidth == 2) {
                    var path = mosaic.path
                    if (!TextUtils.isEmpty(path)) {
                        val file = File(path)
                        // A missing file or one under 1000 bytes counts as incomplete. The entry
                        // is reset, its file and path cleared, and a download restarted on a new
                        // thread.
                        if (!file.exists() || file.length() < 1000) {
                            mosaic.apply {
                                filterWidth = 1
                                startTime = 0
                                endTime = 0
                            }
                            if (!file.exists() || file.length() < 1000) {
                                file.delete()
                            }
                            path = ""
                            mosaic.path = path
                            Thread(m_2(fragment, mosaic, 1)).start()
                        }
                    } else {
                        // An entry marked 2 but with an empty path is reset and handed to
                        // DeferredTask.
                        mosaic.apply {
                            filterWidth = 1
                            startTime = 0
                            endTime = 0
                        }
                        if (!TextUtils.isEmpty(path)) {
                            File(path).delete()
                        }
                        Thread(DeferredTask(fragment, mosaic, 0)).start()
                    }
                }
            }
            // defaultMosaics is rebuilt only when no change is pending, while mosaics is always
            // rebuilt. Both place downloadedMosaics before list.
            if (!fragment.hasPendingChange) {
                fragment.defaultMosaics.let { defaults ->
                    defaults.clear()
                    defaults.addAll(fragment.downloadedMosaics)
                    defaults.addAll(list)
                }
            }
            fragment.mosaics.let {
                it.clear()
                it.addAll(fragment.downloadedMosaics)
                it.addAll(list)
            }
        }
        withContext(Dispatchers.Main) {
            // 下载进行中时，恢复选中的马赛克并应用
            if (fragment.hasPendingChange) {
                val mList = fragment.mosaics
                // The selection index is the brush count; the guard keeps it inside mosaics.
                if (mList != null && fragment.brushParams.size < mList.size) {
                    fragment.selectedPosition = fragment.brushParams.size
                    fragment.brushParams.timestamps = mList.get(fragment.selectedPosition).path
                    fragment.listener!!.applyBrush(
                        fragment.brushParams,
                        true
                    )
                }
                // Cleared so the pending selection is restored only once.
                fragment.hasPendingChange = false
            } else {
                // Adapter must already be set; its items are replaced by the defaults.
                val adapter = fragment.adapter!!
                fragment.defaultMosaics?.let { list ->
                    adapter.items!!.clear()
                    adapter.items!!.addAll(list)
                    adapter.notifyChanged()
                }
                fragment.listener?.let { listener ->
                    // 默认选中第一个
                    fragment.brushParams.head = fragment.iconResIds[0]
                    listener.setBrushSize(
                        fragment.brushSize,
                        true
                    )
                    listener.setWBalanceMode(true)
                    listener.setIsFirstUseWbalanceEffect(true)
                    listener.setCanOperate(false)
                    listener.checkUndoStatus()
                }
            }
        }
    }
}
