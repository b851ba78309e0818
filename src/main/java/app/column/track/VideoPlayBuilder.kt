/*
 * Collects the video play page arguments in a Bundle through chained setters, and each setter
 * returns the same builder. play opens the "/videoplay/main" route with that Bundle as extras.
 * Topic id, video id and seek time are also copied into private fields, which are written here and
 * never read.
 */
package app.column.track

import android.os.Bundle
import app.router.StrictActivityRouter

/**
 * The constructor is private, so instances come only from the Factory2 companion.
 */
class VideoPlayBuilder private constructor(private val args: Bundle) {
    private var topicId = 0
    private var videoId = 0
    private var seekTime = 0L

    companion object Factory2 {

        fun createBuilder(): VideoPlayBuilder = fromBundle()

        /**
         * A given bundle is used as is, so the setters write straight into the caller's Bundle.
         */
        fun fromBundle(bundle: Bundle = Bundle()): VideoPlayBuilder = VideoPlayBuilder(bundle)
    }

    fun play() {
        // Sends whatever the bundle holds at call time, so setters called after play don't affect
        // the page already opened.
        StrictActivityRouter.getInstance().withPath("/videoplay/main").withExtras(args).navigate()
    }

    fun setAlbumName(albumName: String?) = apply {
        this.args.putString("album_name", albumName)
    }

    fun setAlbumRecommendUrl(path: String?) = apply {
        this.args.putString("album_recommend_url", path)
    }

    fun setAreaName(name: String?) = apply {
        this.args.putString("area_name", name)
    }

    fun setCanPlayNext(canPlayNext: Boolean) = apply {
        this.args.putBoolean("can_play_next", canPlayNext)
    }

    fun setColumnId(id: String?) = apply {
        this.args.putString("column_id", id)
    }

    fun setInitPlayLang(lang: String?) = apply {
        this.args.putString("init_play_lang", lang)
    }

    fun setModuleCode(code: String?) = apply {
        this.args.putString("moduleCode", code)
    }

    fun setPage(page: String?) = apply {
        this.args.putString("page", page)
    }

    fun setPageCode(code: Int) = apply {
        this.args.putInt("page_code", code)
    }

    fun setSeekTime(time: Long): VideoPlayBuilder = apply {
        this.seekTime = time
        this.args.putLong("seek_time", time)
    }

    /**
     * Calling it again replaces the stored tag, which is how the reporter clears it with an empty
     * string.
     */
    fun setTag(tag: String?) = apply {
        this.args.putString("tag", tag)
    }

    fun setTopicId(id: Int): VideoPlayBuilder = apply {
        this.topicId = id
        this.args.putInt("topic_id", id)
    }

    fun setVideoId(id: Int): VideoPlayBuilder = apply {
        this.videoId = id
        this.args.putInt("video_id", id)
    }
}
