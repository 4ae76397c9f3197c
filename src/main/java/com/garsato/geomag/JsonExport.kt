/*
 * Finds the cache folder that holds exported JSON files, and hands one of them to other apps as a
 * FileProvider content URI, so the receiving app reads it through a temporary grant rather than a
 * file path.
 */
package com.garsato.geomag

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** The exported JSON files: the cache's json folder, and the share of one file with other apps. */
object JsonExport {
    const val AUTHORITY = "com.garsato.geomag.files"

    @JvmStatic
    fun folder(context: Context) = File(context.cacheDir, "json")

    /** Offers the file to other apps: an ACTION_SEND chooser with the file's content URI. */
    @JvmStatic
    fun share(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, AUTHORITY, file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/json")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets a context that is not an Activity start the chooser.
        context.startActivity(Intent.createChooser(send, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
