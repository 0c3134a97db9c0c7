package com.example.library.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cl.library.utils.DevicesUtil

object GlideUtils {

    /**
     * Loads [model] (a drawable resource id or an image Uri) centre-cropped with corners of
     * [corner] dp; [res], when given, shows while loading and when the load fails.
     */
    fun centerCropCorner(context: Context?, model: Any?, imageView: ImageView, res: Int = 0, corner: Int = 10) {
        var options = RequestOptions().transform(CenterCrop(), RoundedCorners(DevicesUtil.dpToPx(corner.toFloat()).toInt()))
        if (res != 0) options = options.placeholder(res).error(res)
        Glide.with(context ?: imageView.context).load(model).apply(options).into(imageView)
    }
}
