/*
 * Parses a watermark detail as the server sends it, wrapped in the `Response` envelope, using the
 * app's shared Moshi instance. One test reads a stub JSON file from disk and walks its canvas
 * layers and text elements. The other checks that a detail without its required `resId` is
 * rejected with an error naming that field.
 */
package com.evradex.feat.watermark.model

import android.app.Application
import arch.potato.network.base.Response
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatermarkDetailParseTest {

    /**
     * The adapter is built from a parameterized type because the class literal
     * `Response::class.java` alone would lose the `WatermarkDetail` type argument.
     */
    private val adapter: JsonAdapter<Response<WatermarkDetail>> = AppConfig.moshi.adapter(
        Types.newParameterizedType(Response::class.java, WatermarkDetail::class.java)
    )

    @Test
    fun serverDetailParsesIntoLayersAndTextElements() {
        // The path is relative to the directory the tests run in.
        val json = File("stubs/data/sy_camera/sy_file/work/work_1.json").readText()
        // Both `fromJson` and the envelope's `data` can be null, so each is asserted with `!!`.
        val detail = adapter.fromJson(json)!!.data!!

        assertEquals(1001, detail.resId)
        assertEquals(2, detail.canvas.layers.size)
        // This flattens the text elements of both layers into one list, layer by layer. A layer
        // with none contributes nothing.
        val texts = detail.canvas.layers.flatMap { it.textElements.orEmpty() }
        assertEquals(listOf(0, 1, 2, 3, 4), texts.map { it.type })
        // editType arrives as a binary string: "1011" is editable, deletable and checked at start.
        val title = texts.first()
        // `0b1011` is 11, the value that binary string yields as an integer.
        assertEquals(0b1011, title.editType)
        assertTrue(title.isChecked)
        assertEquals("城市道路维修", title.text)
    }

    @Test
    fun missingRequiredFieldIsReported() {
        val error = assertThrows(JsonDataException::class.java) {
            // The data object has a canvas but no `resId`, which is enough to make the adapter
            // throw.
            adapter.fromJson("""{"code":200,"data":{"canvas":{"width":1,"height":1}}}""")
        }
        assertTrue(error.message!!.contains("resId"))
    }
}
