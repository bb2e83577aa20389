/*
 * Shows a collection as a four-column grid and opens the chosen item's path in ImageViewActivity
 * or VideoPlayActivity. onCreate sets up the screen, calls loadInterstitial, builds the grid and
 * registers with the default EventBus. After that, a "reload_collection" string posted on that
 * bus, as ImageViewActivity does after deleting a file, makes onReceived call adapter.v() on the
 * main thread.
 */
package com.ralvanix.timewarp.scan.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvanix.timewarp.scan.R
import com.ralvanix.timewarp.scan.SketchApp
import com.google.firebase.g0
import com.google.firebase.kb
import com.google.firebase.p0
import com.google.firebase.po
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionActivity : AppCompatActivity() {
    /**
     * Created once per activity, so onReceived reaches the same instance the RecyclerView shows.
     */
    private val adapter= kb()

    fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.I)
        // Span count 4 puts four items on each row.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
        adapter.v()
    }

    /**
     * The path goes unchanged under the key "path", which ImageViewActivity.loadImage reads back;
     * showInterstitial is called only after startActivity.
     */
    fun openImageView(path: String) {
        val intent = Intent(this@CollectionActivity, ImageViewActivity::class.java).apply {
            putExtra("path", path)
        }
        startActivity(intent)
        g0.showInterstitial(
            this,
            p0.h.a().c()
        )
    }

    /**
     * Same pattern as openImageView, with VideoPlayActivity as the target.
     */
    fun openVideoPlayer(path: String) {
        val intent = Intent(this@CollectionActivity, VideoPlayActivity::class.java).apply {
            putExtra("path", path)
        }
        startActivity(intent)
        g0.showInterstitial(
            this,
            p0.h.a().c()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        po.b(window.decorView as ViewGroup, SketchApp.instance.boldTypeface)
        g0.loadInterstitial(
            this,
            p0.h.a().c()
        )
        // The adapter is attached before register, so a reload event can't arrive before the grid
        // exists.
        initRecyclerView()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes EventBus.getDefault().register(this) from onCreate, keeping the two calls paired over the activity's
        // lifetime.
        EventBus.getDefault().unregister(this)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The up arrow acts as a back press, and returning true marks the item as consumed.
            super.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the adapter can be touched even when the post
     * came from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(mess: String) {
        // Only the exact string "reload_collection" triggers a reload; any other String event does
        // nothing.
        when (mess) {
            "reload_collection" -> adapter.v()
        }
    }
}
