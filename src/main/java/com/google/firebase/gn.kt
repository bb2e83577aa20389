/*
 * Deletes a file. For a directory it deletes only the direct children, optionally just those whose
 * path contains del, logs each child path, and keeps the directory itself.
 */
package com.google.firebase

import android.util.Log

import java.io.File

object gn {

    fun deleteFiles(fileOrDirectory: File, del: String? = null) {
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()) {
            Log.e("del file", child.absolutePath)
            if (del != null) {
                if (child.path.contains(del))
                    child.delete()
            } else
                child.delete()
        } else fileOrDirectory.delete()

    }
}
