/*
 * Wraps Glide so image views can load URLs, files or drawable resources with one shared request
 * setup. Each loader builds a RequestOptions with normal priority and resource-level disk caching,
 * may add a transformation and a placeholder drawable, and then starts the request against the
 * view's context. loadImageAsync works differently. On an IO coroutine it first fetches the image
 * into a File. Back on the main thread it reloads that file as a Bitmap, reads the file's EXIF
 * orientation and draws a rotated or mirrored copy when needed. If that path throws, it falls back
 * to loadWithPlaceholder.
 */
package com.fenrano.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.h
import com.bumptech.glide.load.resource.bitmap.l
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageLoader {

    fun loadWithPlaceholderId(context: WeakReference<Context>, s: String?, view: ImageView?, placeholderId: Int) {

    }

    fun loadWithOptions(options: Int, context: WeakReference<Context>,url: String, view: ImageView?, customWidth: Int, customHeight: Int) {

    }

    /**
     * Uses DefaultTransform plus an optional placeholder. A call with only a view and a URL goes
     * to the two-argument overload further down, because Kotlin prefers the candidate that needs
     * no default arguments. This version is reached only when placeHolder is passed.
     */
    fun loadWithCustomTransform(imageView: ImageView, imageUrl: String?, @DrawableRes placeHolder: Int? = null) {
        // Create a RequestOptions object and set the custom transformation
        val options = RequestOptions()
            .b(DefaultTransform())
            .b()
            .priority(Priority.NORMAL)
            .f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // Skipped when placeHolder is null, so the request then carries only the options built
        // above.
        if (placeHolder != null) {
            options.e(placeHolder)
            options.b(placeHolder)
        }

        // Sử dụng Glide để tải ảnh và áp dụng Transform
        Glide.with(imageView.context).load(imageUrl)
            .apply(options)
            .into(imageView)
    }

    fun loadWithTransformation(context: WeakReference<Context>, url: String?, view: ImageView?, transformation: h) {

    }

    /**
     * This is a member extension of the object, so callers outside need to import
     * ImageLoader.loadCircle or call it inside with(ImageLoader). Inside it, this is the target
     * view and context is the view's own context, which Glide.with(context) below uses.
     */
    fun ImageView.loadCircle(url: String?){
        val matrix = RequestOptions()
            .b()
            .b(l())
            .priority(Priority.NORMAL).d().f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        Glide.with(context).load(url).apply(matrix).into(this)
    }

    /**
     * RoundedCornersTransform(4) is the only transformation, with the same priority and disk-cache
     * setup as the other loaders.
     */
    fun loadRoundedCorners(imageView: ImageView, url: String?){
        val matrix = RequestOptions()
            .b(*arrayOf(RoundedCornersTransform(4)))
            .priority(Priority.NORMAL).f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        Glide.with(imageView.context).load(url).apply(matrix).into(imageView)
    }

    /**
     * Applies ResizeTransform(8) and no placeholder, while the placeholder-taking overload above
     * uses DefaultTransform instead.
     */
    fun loadWithCustomTransform(imageView: ImageView, imageUrl: String?) {
        // Create a RequestOptions object and set the custom transformation
        val options = RequestOptions()
            .b(*arrayOf(ResizeTransform(8)))
            .priority(Priority.NORMAL).f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // Sử dụng Glide để tải ảnh và áp dụng Transform
        Glide.with(imageView.context).load(imageUrl)
            .apply(options)
            .into(imageView)
    }

    /**
     * Same options as the URL version above, but it loads a drawable resource id, passing the
     * nullable Int to Glide unchanged.
     */
    fun loadResourceWithTransform(imageView: ImageView, @DrawableRes imageUrl: Int?) {
        val options = RequestOptions().b(*arrayOf(ResizeTransform(8)))
            .priority(Priority.NORMAL).f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(imageView.context).load(imageUrl).apply(options).into(imageView)
    }

    fun loadWithPlaceholder(imageView: ImageView, imageUrl: String?, @DrawableRes placeHolder: Int? = null) {
        val options = RequestOptions()
            .b()
            .priority(Priority.NORMAL).f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        if (placeHolder != null) {
            options.e(placeHolder)
            options.b(placeHolder)
        }

        // Sử dụng Glide để tải ảnh và áp dụng Transform
        Glide.with(imageView.context).load(imageUrl)
            .apply(options)
            .into(imageView)
    }


    /**
     * Same flow as loadWithPlaceholder, but the options start from c() instead of b().
     */
    fun loadCentered(imageView: ImageView, imageUrl: String?, @DrawableRes placeHolder: Int? = null) {
        val options = RequestOptions()
            .c()
            .priority(Priority.NORMAL).f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        if (placeHolder != null) {
            options.e(placeHolder)
            options.b(placeHolder)
        }
        Glide.with(imageView.context).load(imageUrl).apply(options).into(imageView)
    }

    fun loadCircleResource(imageView: ImageView, imageUrl: Int?) {
        val matrix = RequestOptions()
            .b()
            .b(l())
            .priority(Priority.NORMAL).d().f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        Glide.with(imageView.context).load(imageUrl).apply(matrix).into(imageView)
    }

    /**
     * Receiver-style twin of loadCircleResource with identical options, where this is the target
     * view.
     */
    fun ImageView.loadCircle(imageUrl: Int?) {
        val matrix = RequestOptions()
            .b()
            .b(l())
            .priority(Priority.NORMAL).d().f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        Glide.with(context).load(imageUrl).apply(matrix).into(this)
    }


    /**
     * Plainest loader, with no transformation. DiskCacheStrategy.RESOURCE, used by every loader
     * here, keeps the decoded and transformed result on disk rather than the original download.
     */
    fun loadImage(imageView: ImageView, imageUrl: String?, @DrawableRes placeHolder: Int? = null) {
        val options = RequestOptions()
            .priority(Priority.NORMAL).f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        if (placeHolder != null) {
            options.e(placeHolder)
            options.b(placeHolder)
        }

        Glide.with(imageView.context).load(imageUrl).apply(options).into(imageView)
    }



    /**
     * radius is passed straight into RadiusTransform, so whatever value the caller gives,
     * including 0, reaches the transform unchanged.
     */
    fun loadRoundedRadius(
        imageView: ImageView,
        imageUrl: String?,
        radius: Float,
        @DrawableRes placeHolder: Int? = null
    ) {
        // Create a RequestOptions object and set the custom transformation
        val options = RequestOptions()
            .b(RadiusTransform(radius))
            .priority(Priority.NORMAL)
            .f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        if (placeHolder != null) {
            options.e(placeHolder)
            options.b(placeHolder)
        }

        // Sử dụng Glide để tải ảnh và áp dụng Transform
        Glide.with(imageView.context).load(imageUrl)
            .apply(options)
            .into(imageView)
    }

    /**
     * Returns immediately. The work runs in GlobalScope on Dispatchers.IO, so waiting for the
     * download does not stall the main thread.
     */
    fun loadImageAsync(imageView: ImageView, imageUrl: String?, @DrawableRes placeHolder: Int? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            try {

                // These options are applied only to the second, bitmap request, so the placeholder
                // and b() settings do not affect the file fetch.
                val options = RequestOptions()
                    .b()
                    .priority(Priority.NORMAL).f().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                if (placeHolder != null) {
                    options.e(placeHolder)
                    options.b(placeHolder)
                }

                // get() waits for Glide to produce a local File holding the image. That path is
                // read for EXIF later, so the orientation comes from the downloaded bytes, not
                // from the decoded bitmap.
                val target: File =
                    Glide.with(imageView.context)
                        .d()
                        .load(imageUrl)
                        .T().get()

                // Chuyển về Main Thread nếu cần
               val requestBuilder: RequestBuilder<Bitmap> =
                    Glide.with(imageView.context)
                        .b()
                        .load(target)
                        .apply(options)

                // Failures in the download or request setup above land in the catch below.
                suspendSetImageBitmap(requestBuilder, target, imageView)


            } catch (e: Exception) {
                e.printStackTrace()
                // The fallback touches the view, so it switches to the main thread and reruns the
                // load through loadWithPlaceholder with the same URL and placeholder.
                withContext(Dispatchers.Main) {
                    loadWithPlaceholder(imageView, imageUrl, placeHolder)
                }
            }
        }
    }

    /**
     * Starting the request into a target and calling setImageBitmap both touch the view, so
     * withContext moves to the main thread and suspends the caller until the request has been
     * started.
     */
    internal suspend fun suspendSetImageBitmap(requestBuilder: RequestBuilder<Bitmap>, target: File, imageView: ImageView) {
        withContext(Dispatchers.Main) {
            requestBuilder
                .b(object : BitmapTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: BitmapTransition<in Bitmap>?
                    ) {
                        // Set lại ảnh vào ImageView
                        val fullExifPath = target.absolutePath
                        // The matrix comes from the same file Glide decoded. first is the
                        // transform, and second says whether the image needs one at all.
                        val pair = readExifMatrix(fullExifPath)
                        if (pair.second) {
                            imageView.setImageBitmap(rotateBitmap(resource, pair.first))
                        } else
                            imageView.setImageBitmap(resource)

                    }
                })
        }
    }

    /**
     * Copies the whole bitmap through the matrix with filtering on. A 90-degree turn swaps the
     * size, so 400x300 becomes 300x400.
     */
    private fun rotateBitmap(bitmap: Bitmap, matrix: Matrix): Bitmap {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Builds a Matrix from the EXIF orientation tag. For example, tag 6 becomes 5, which is bits 4
     * and 1: mirror, rotate -90, then mirror again. Tag 3 becomes 2, which is a 180-degree turn. A
     * missing tag defaults to Exif_TOP, drops to 0 and returns false with an identity matrix.
     */
    private fun readExifMatrix(fullImagePath: String): Pair<Matrix, Boolean> {
        val m = Matrix()
        try {
            val exif = ExifInterface(fullImagePath)
            var rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, Exif_TOP)
            // Tag 0 skips the block and leaves rotation at 0, so the result is false, the same as
            // for an upright image.
            if (rotation > Exif_UNDEFINED) {
                // Orientation minus one encodes transpose (4), rotate 180 (2) and horizontal flip (1) as bits
                rotation--
                if (rotation and 4 != 0) {
                    m.postScale(-1f, 1f)
                    m.postRotate(-90f)
                }
                if (rotation and 2 != 0) {
                    m.postRotate(180f)
                }
                if (rotation and 1 != 0) {
                    m.postScale(-1f, 1f)
                }
            }
            // After the decrement, an upright image (tag 1) has rotation 0 and returns false, so
            // the caller sets the bitmap unchanged.
            return Pair(m, rotation != Exif_UNDEFINED)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only when the file cannot be read, so the caller gets an identity matrix and
        // false.
        return Pair(m, false)
    }

    fun clearMemory(context: WeakReference<Context?>) {
        // Precondition: the weak reference must still hold a Context, since it is dereferenced
        // with !!. System.gc() afterwards only asks the VM to collect.
        Glide.get(context.get()!!).b()
        System.gc()
    }

    /**
     * Orientation value for an upright image, also used as the default when the tag is absent.
     */
    const val Exif_TOP = 1
    /**
     * Orientation value that readExifMatrix treats as no transform at all.
     */
    const val Exif_UNDEFINED = 0

}
