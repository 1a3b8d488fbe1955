/*
 * ARouter provider contract with two jobs, each taking an AnimationCallback. It loads SVGA
 * animations into an SVGAImageView with a loop count, cache path and cache strategy, and it loads
 * local video files.
 */
package com.torletor.foundation.animation.service

import callback.AnimationCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.opensource.svgaplayer.SVGAImageView

/**
 * 动图加载与释放服务
 */
interface AnimationService : IProvider {
    fun loadSVGAResource(
        url: String?,
        loop: Int,
        view: SVGAImageView?,
        cachePath: String?,
        cacheStrategy: Int,
        callback: AnimationCallback?
    )

    fun loadLocalVideoFile(
        url: String?, isTransVideo: Boolean, cachePath: String?, callback: AnimationCallback?
    )
}
