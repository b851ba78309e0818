/*
 * Builds the arguments for the video play page from a list item's track info and the column it
 * sits in, then opens that page. Both methods read the item's track info and chain
 * VideoPlayBuilder setters. A replace type of 1 or 2 swaps the page for a fixed name and clears
 * the tag. reportClickWithArea also fills an analytics area map and reports it before navigating.
 */
package app.column.track

import android.text.TextUtils
import com.ralbetec.android.engine.bean.DataBean
import com.ralbetec.jalnoren.base.column.ColumnBean
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean
import app.analysis.AnalysisReporter

object ColumnClickReporter {
    fun reportClick(listData: DataBean<MainFieldDataBean>?, column: ColumnBean?) {
        // A null item returns before any builder is made, so nothing is opened.
        listData ?: return
        // A null field data, local model or track info skips both reporting and navigation; inside
        // apply, topicId, albumName and the like are read from the track info.
        listData.fieldData?.localDataModel?.trackInfo?.apply {
            VideoPlayBuilder.Factory2.fromBundle()
                .setPage(column?.columnName)
                .setTag(listData.currentAreaName.plus(listData.position))
                .setColumnId(column?.columnID)
                .setTopicId(topicId)
                .setAlbumName(albumName)
                .setInitPlayLang(initPlayLang)
                .setAreaName(listData.currentAreaName)
                .setAlbumRecommendUrl(albumRecommendUrl)
                .setVideoId(videoId)
                .setSeekTime(seekTime)
                .setModuleCode(listData.moduleCode)
                .also {
                    // Only the first matching branch runs; when none matches, the page and tag set
                    // above stay as built.
                    when {
                        listData.fieldData?.replaceType == 1 -> {
                            it.setPage("最近在追").setTag("")
                        }
                        listData.fieldData?.replaceType == 2 -> {
                            it.setPage("继续播放").setTag("")
                        }
                        TextUtils.isEmpty(listData.currentAreaName) -> it.setTag("")
                    }
                    // Navigation happens only after the when has adjusted the page and tag.
                    it.play()
                }
        }
    }

    // 上报专辑播放后跳转播放页
    fun reportClickWithArea(listData: DataBean<MainFieldDataBean>?, column: ColumnBean?, areaName: String?) {
        listData ?: return
        listData.fieldData?.localDataModel?.trackInfo?.apply {
            // Unlike reportClick, the recommend URL comes from the areaName argument, the video id
            // is fixed at 0 and no seek time is set.
            VideoPlayBuilder.Factory2.fromBundle()
                .setPage(column?.columnName)
                .setTag(listData.currentAreaName.plus(listData.position))
                .setColumnId(column?.columnID)
                .setTopicId(topicId)
                .setAlbumName(albumName)
                .setInitPlayLang(initPlayLang)
                .setAreaName(listData.currentAreaName)
                .setAlbumRecommendUrl(areaName)
                .setVideoId(0)
                .setModuleCode(listData.moduleCode)
                .also {
                    // Receives at most one "area" entry, which goes to the analytics report below.
                    val area: MutableMap<String, String> = HashMap()
                    when {
                        listData.fieldData?.replaceType == 1 -> {
                            it.setPage("最近在追").setTag("")
                            area["area"] = "最近在追"
                        }
                        listData.fieldData?.replaceType == 2 -> {
                            it.setPage("继续播放").setTag("")
                            area["area"] = "继续播放"
                        }
                        else -> {
                            if (!TextUtils.isEmpty(listData.currentAreaName)) {
                                // For column "Kids", area "Hot" and position 3, the entry is
                                // "Kids_Hot3", while the tag keeps "Hot3".
                                area["area"] = column?.columnName + "_" + listData.currentAreaName + listData.position
                            } else {
                                it.setTag("")
                                // With no column or no column name, the map stays empty.
                                column?.columnName?.let { name -> area["area"] = name }
                            }
                        }
                    }
                    // The analytics report is sent before play, with the topic id turned into a
                    // string.
                    AnalysisReporter.reportVideoAlbumPlay(column?.columnID, topicId.toString(), initPlayLang, area)
                    it.play()
                }
        }
    }
}
