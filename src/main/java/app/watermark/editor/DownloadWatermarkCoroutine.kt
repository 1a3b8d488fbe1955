/*
 * Downloads a watermark package, unpacks it in two stages, decrypts its JSON description and
 * publishes the result as a LocalWatermark. The outer ZIP is extracted into the folder's source
 * dir. Every nested ZIP found there is extracted into the temp dir, and each file in the temp dir
 * is decoded into a bitmap keyed by file name. The encrypted JSON is read from sy_files/<folder>,
 * and its key and nonce are derived from the resource id through chained hash and Base64 steps
 * before it is decrypted with ChaCha. The built item is appended to the view model's list before
 * the add event is posted.
 */
package app.watermark.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.collection.ArrayMap
import app.hex.EncodingTable
import app.watermark2.WatermarkFiles
import app.watermark2.ZipFileFilter
import appcontext.AppContextHolder
import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.WatermarkJsonModel
import com.evradex.feat.watermark.old.model.WatermarkListData
import eventbus.proxy.EventBusFactory
import net.lingala.zip4j.ZipFile
import org.bouncycastle.crypto.engines.ChaCha7539Engine
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import unnamed.Md5Digest
import unnamed.Sha1Digest
import util.Utils
import watermark.download.WatermarkDownloader
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Collections

/**
 * Holds the list entry to download and the view model that receives the result; each invoke runs
 * the whole pipeline once.
 */
class DownloadWatermarkCoroutine(
    private val data: WatermarkListData,
    private val vm: WatermarkEditorViewModel,
) {

    @OptIn(ExperimentalUnsignedTypes::class)
    suspend operator fun invoke() {
        val folder = data.folderName
        val filesBase = File(AppContextHolder.getContext().filesDir, "sy_files")
        // The canonical-path check rejects folder names such as ../other, which would resolve
        // outside sy_files.
        if (!isWithin(filesBase, File(filesBase, folder))) {
            return
        }

        // A failed download Result becomes null here and ends the call without any event.
        val zipPath = WatermarkDownloader.downloadWatermarkZip(folder).getOrNull()
            ?: return
        val wmId = data.resId
        val zipFile = zipPath
        var sourceDir: File?
        try {
            if (zipFile.exists()) {
                sourceDir = WatermarkFiles.getSourceDir(folder)
                if (!sourceDir.exists()) {
                    sourceDir.mkdirs()
                }
                val zip = ZipFile(zipFile)
                if (zip.isEncrypted) {
                    // Use wmId plus a fixed suffix as password
                    val password = (wmId.toString() + "2z0fI3hdaCEyQAlu").toCharArray()
                    zip.setPassword(password)
                }
                zip.extractAll(sourceDir.absolutePath)
            } else {
                println("ZIP file not found at: ${zipFile.absolutePath}")
                sourceDir = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sourceDir = null
        }

        // Nothing to load when the archive could not be extracted
        val dir = sourceDir ?: return
        // Nested archives are matched by ZipFileFilter and all of them are extracted into the same
        // temp dir; an error in one is logged and the loop moves on to the next.
        val zipFilesList = dir.listFiles(ZipFileFilter())
        zipFilesList?.forEach { zFile ->
            try {
                if (zFile.exists()) {
                    val outDir = WatermarkFiles.getTempDir(folder)
                    if (!outDir.exists()) {
                        outDir.mkdirs()
                    }
                    val zip2 = ZipFile(zFile)
                    // Set password if needed
                    if (zip2.isEncrypted) {
                        val pwd = (wmId.toString() + "2z0fI3hdaCEyQAlu").toCharArray()
                        zip2.setPassword(pwd)
                    }
                    zip2.extractAll(outDir.absolutePath)
                } else {
                    println("ZIP file not found at: ${zFile.absolutePath}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Load the extracted images by file name
        val tailDir = WatermarkFiles.getTempDir(folder)
        val files = tailDir.listFiles()
        // An empty or unlistable temp dir gives an empty map, so the item is still built, just
        // without images.
        val extractedImages: Map<String, Bitmap> = if (files != null && files.isNotEmpty()) {
            val map = ArrayMap<String, Bitmap>()
            for (f in files) {
                try {
                    val bmp = BitmapFactory.decodeFile(f.absolutePath)
                    map.put(f.name, bmp)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            map
        } else {
            Collections.emptyMap<String, Bitmap>()
        }
        // The JSON is looked up in sy_files/<folder>, a path rebuilt here from filesDir rather
        // than taken from the extraction step, and that directory is created if it is absent.
        sourceDir = AppContextHolder.getContext().filesDir
        sourceDir = File(sourceDir, "sy_files/$folder/")
        if (!sourceDir.exists()) {
            sourceDir.mkdirs()
        }
        val jsonFileName = data.jsonName
        var jsonContent: String? = null
        // Example: a jsonName of wm.json maps to wm_jiami.json; a missing file, or one that
        // resolves outside the folder, leaves jsonContent null.
        var encryptedJsonFile: File? = File(sourceDir, jsonFileName.replace(".json", "_jiami.json"))
        if (!encryptedJsonFile!!.exists() || !isWithin(sourceDir, encryptedJsonFile)) {
            encryptedJsonFile = null
        }
        encryptedJsonFile?.let { file ->
            val encryptedData = file.readBytes()
            // Shorter data cannot hold the 16-byte tag, so it is skipped and jsonContent stays
            // null.
            if (encryptedData.size >= 16) {
                // combined feeds both the key password here and the nonce offset below.
                val combined = 9827651 + wmId
                val passwordForKey = "$combined-2z0fI3hdaCEyQAlu"
                val passwordBytes = passwordForKey.toByteArray(StandardCharsets.UTF_8)
                val hashedPassword = Sha1Digest().apply { update(passwordBytes) }.digest()
                    .asUByteArray().joinToString("") { "%02x".format(it.toInt()) }

                // Base64-encode the hex digest with the first alphabet
                val hashedPasswordBytes = hashedPassword.toByteArray(StandardCharsets.UTF_8)
                val keyInput = hashedPasswordBytes.map { it.toUByte() }
                val keyEncoded = ArrayList<UByte>()
                // The encoder writes four output bytes for every three input bytes, rounded up; a
                // 40-char hex digest gives (40+2)/3*4 = 56.
                keyEncoded.ensureCapacity((keyInput.size + 2) / 3 * 4)
                val keyIterator = keyInput.iterator()
                // Each pass takes up to three bytes and emits four symbols. A missing second byte
                // pads the last two symbols with '=' and a missing third byte pads only the last
                // one, so 40 bytes give 13 full groups plus one lone byte ending in ==.
                while (keyIterator.hasNext()) {
                    val first = keyIterator.next().toInt()
                    val second = if (keyIterator.hasNext()) keyIterator.next() else null
                    val third = if (keyIterator.hasNext()) keyIterator.next() else null
                    keyEncoded.add(EncodingTable.table[first ushr 2].toUByte())
                    var index = (first and 3) shl 4
                    if (second != null) {
                        index = index or ((second.toInt() and 0xf0) ushr 4)
                    }
                    keyEncoded.add(EncodingTable.table[index].toUByte())
                    val thirdChar = if (second == null) {
                        '='.code.toByte()
                    } else {
                        var index2 = (second.toInt() and 0xf) shl 2
                        if (third != null) {
                            index2 = index2 or ((third.toInt() and 0xc0) ushr 6)
                        }
                        EncodingTable.table[index2]
                    }
                    keyEncoded.add(thirdChar.toUByte())
                    val fourthChar = if (third == null) '='.code.toByte() else EncodingTable.table[third.toInt() and 0x3f]
                    keyEncoded.add(fourthChar.toUByte())
                }
                val keyBase64 = String(keyEncoded.map { it.toByte() }.toByteArray(), StandardCharsets.UTF_8)
                // With a 16-byte digest, the hex of this string is 32 ASCII chars, which are used
                // directly as the 32-byte ChaCha key.
                val keySource = "d9a90585f9581deff3" + keyBase64
                val keySourceBytes = keySource.toByteArray(StandardCharsets.UTF_8)
                val hashedKey = Md5Digest().apply { update(keySourceBytes) }.digest()
                    .asUByteArray().joinToString("") { "%02x".format(it.toInt()) }

                // The nonce chain formats its hash as upper-case hex, unlike the lower-case key
                // chain; changing either format changes every derived byte.
                val passwordForIv = "acd1b769e.(0.0)." + (179919 + wmId)
                val ivPasswordBytes = passwordForIv.toByteArray(StandardCharsets.UTF_8)
                val hashedIvPassword = Md5Digest().apply { update(ivPasswordBytes) }.digest()
                    .asUByteArray().joinToString("") { "%02X".format(it.toInt()) }

                // Base64-encode the hex digest with the second alphabet
                val hashedIvPasswordBytes = hashedIvPassword.toByteArray(StandardCharsets.UTF_8)
                val ivInput = hashedIvPasswordBytes.map { it.toUByte() }
                val ivEncoded = ArrayList<UByte>()
                ivEncoded.ensureCapacity((ivInput.size + 2) / 3 * 4)
                val ivIterator = ivInput.iterator()
                // This loop encodes the same way as the key loop but uses Utils.ALPHABET. A
                // 32-char digest gives 10 full groups and one two-byte group ending in a single
                // '='.
                while (ivIterator.hasNext()) {
                    val first = ivIterator.next().toInt()
                    val second = if (ivIterator.hasNext()) ivIterator.next() else null
                    val third = if (ivIterator.hasNext()) ivIterator.next() else null
                    ivEncoded.add(Utils.ALPHABET[first ushr 2].toUByte())
                    var index = (first and 3) shl 4
                    if (second != null) {
                        index = index or ((second.toInt() and 0xf0) ushr 4)
                    }
                    ivEncoded.add(Utils.ALPHABET[index].toUByte())
                    val thirdChar = if (second == null) {
                        '='.code.toByte()
                    } else {
                        var index2 = (second.toInt() and 0xf) shl 2
                        if (third != null) {
                            index2 = index2 or ((third.toInt() and 0xc0) ushr 6)
                        }
                        Utils.ALPHABET[index2]
                    }
                    ivEncoded.add(thirdChar.toUByte())
                    val fourthChar = if (third == null) '='.code.toByte() else Utils.ALPHABET[third.toInt() and 0x3f]
                    ivEncoded.add(fourthChar.toUByte())
                }
                val ivBase64 = String(ivEncoded.map { it.toByte() }.toByteArray(), StandardCharsets.UTF_8)
                val ivSource = "1b2c392ba01cd192.9ab129c190d." + ivBase64
                val ivSourceBytes = ivSource.toByteArray(StandardCharsets.UTF_8)
                val hashedIv = Sha1Digest().apply { update(ivSourceBytes) }.digest()
                    .asUByteArray().joinToString("") { "%02x".format(it.toInt()) }

                // The IV is 12 characters of the hash, starting at an offset derived from the id
                val ivOffset = combined % 16
                // Example: for wmId 5, combined is 9827656 and 9827656 % 16 = 8, so chars 8 to 19
                // are taken.
                val ivEnd = ivOffset + 12
                // With a 20-byte digest the hex is 40 chars, so any offset from 0 to 15 fits,
                // since the end is at most 27.
                if (hashedIv.length >= ivEnd) {
                    val ivString = hashedIv.substring(ivOffset until ivEnd)
                    val aesKey = hashedKey.toByteArray()
                    // The 12 ASCII chars give the 12-byte nonce that ChaCha7539Engine takes.
                    val ivBytes = ivString.toByteArray()

                    // The last 16 bytes are the tag; only the content before it is decrypted
                    val tagStart = encryptedData.size - 16
                    val encryptedContent = encryptedData.copyOfRange(0, tagStart)
                    encryptedData.copyOfRange(tagStart, encryptedData.size)
                    val result = ChaCha7539Engine()
                    // A stream cipher XORs the keystream in both directions, so the false flag
                    // does not change the output.
                    result.init(false, ParametersWithIV(KeyParameter(aesKey), ivBytes))
                    // Skip the first keystream block
                    result.processBytes(ByteArray(64), 0, 64, ByteArray(64), 0)
                    val output = ByteArray(encryptedContent.size)
                    result.processBytes(encryptedContent, 0, encryptedContent.size, output, 0)
                    // The text is decoded as UTF-8 and becomes the JSON parsed below.
                    jsonContent = String(output, StandardCharsets.UTF_8)
                }
            }
        }
        val jsonModel = Utils.fromJson(jsonContent, WatermarkJsonModel::class.java)
        val watermarkDetail = jsonModel.data
        // The bitmap map is passed in as built, keyed by extracted file name.
        val watermarkItem = LocalWatermark(wmId, watermarkDetail, extractedImages)
        watermarkItem.path = data.thumbPath
        watermarkItem.folder = folder
        // The view model list is updated before the event is posted, so listeners already find the
        // new item there.
        vm.localWatermarks.add(watermarkItem)
        EventBusFactory.getEventBus(WatermarkEvents::class.java).addWatermark().post(watermarkItem)
    }

    /**
     * Returns true when file is base itself or lies under it once .. and symlinks are resolved.
     * Appending the separator keeps a sibling such as sy_files2 from matching sy_files, and any
     * I/O error counts as outside.
     */
    private fun isWithin(base: File, file: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val filePath = file.canonicalPath
            filePath == basePath || filePath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }
}
