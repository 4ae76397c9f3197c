package com.garsato.geomag

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The file offered by the last ACTION_SEND chooser, read back through its content URI. */
    private fun sharedText(): String {
        val chooser = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return context.contentResolver.openInputStream(uri)!!.reader().readText()
    }

    @Test
    fun jsonFilesAreListedSharedAndDeleted() {
        val folder = JsonExport.folder(context).apply { mkdirs() }
        File(folder, "a.json").writeText("[1]")
        File(folder, "b.json").writeText("[2]")
        val model = JsonFilesViewModel(context)
        assertEquals(listOf("a.json", "b.json"), model.files.value.map { it.name })
        model.select(model.files.value[1])
        assertTrue(model.chooserVisible.value)
        model.shareJsonFile(context)
        assertEquals("[2]", sharedText())
        model.deleteSelected()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a.json"), model.files.value.map { it.name })
        assertFalse(model.chooserVisible.value)
    }
}
