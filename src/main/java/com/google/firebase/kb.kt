/*
 * Shows the collection folder's images and videos as a grid of square cells and opens the tapped
 * file through CollectionActivity. The context is taken from the RecyclerView on attach, so v must
 * run only after attachment. Each call to v rescans the folder and rebinds every cell.
 */
package com.google.firebase

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvanix.timewarp.scan.ui.CollectionActivity
import java.io.File

/** The collection grid: photos and videos of the collection folder, newest first. */
class kb : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val files = ArrayList<File>()
    private lateinit var context: Context

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    /**
     * Clearing first means a missing or unreadable folder (lv.a or listFiles returning null)
     * leaves an empty grid rather than stale entries.
     */
    fun v() {
        files.clear()
        // The extension is lowercased before matching, so PHOTO.JPG is listed as well.
        lv.a(context)?.listFiles { f -> f.extension.lowercase() in EXTENSIONS }
            ?.sortedByDescending { it.lastModified() }?.let { files.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = object : ImageView(parent.context) {
            // Passing the width spec for both dimensions makes every cell a square as wide as its
            // column.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
        // This is 2 dp of padding in pixels; at density 3 it gives 6 px on each side.
        val pad = (2 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(pad, pad, pad, pad)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val path = files[position].path
        val view = holder.itemView as ImageView
        iv.a(view, path, true)
        view.setOnClickListener {
            // Clicks require the RecyclerView's context to be a CollectionActivity, and the cast
            // throws otherwise.
            val activity = context as CollectionActivity
            // As in iv.a, videos are recognised by the .mp4 suffix alone.
            if (path.endsWith(".mp4", true)) activity.openVideoPlayer(path) else activity.openImageView(path)
        }
    }

    private companion object {
        val EXTENSIONS = setOf("jpg", "jpeg", "png", "mp4")
    }
}
