// Stand-in for the backend's watermark packing: builds the photo editor's watermark zips
// (stubs/data/sy_camera/sy_zip/<folder>.zip) from the plain files under stubs/sources/watermarks/<folder>/
// with the app's own scheme: each <name>.json is encrypted with ChaCha7539 into <name>_jiami.json
// (key and IV derived as app.watermark.editor.DownloadWatermarkCoroutine derives them, with
// util.Utils.ALPHABET and app.hex.EncodingTable), images go into a nested img.zip, and the whole
// folder is zipped by zip4j with the password resId + "2z9nR3zwjWWmCBui" (resId from sources' resId file).
// Run: WatermarkPacker.main(arrayOf()) from the project root (the tests' helper does).
package stubs

import app.hex.EncodingTable
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.bouncycastle.crypto.engines.ChaCha7539Engine
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import util.Utils
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest

object WatermarkPacker {
    private const val SUFFIX = "2z9nR3zwjWWmCBui"

    @JvmStatic
    fun main(args: Array<String>) {
        val sources = File(args.getOrElse(0) { "stubs/sources/watermarks" })
        val out = File(args.getOrElse(1) { "stubs/data/sy_camera/sy_zip" })
        out.mkdirs()
        sources.listFiles()!!.filter { it.isDirectory }.sortedBy { it.name }.forEach { dir ->
            pack(dir, File(dir, "resId").readText().trim().toInt(), File(out, dir.name + ".zip"))
        }
    }

    fun pack(dir: File, resId: Int, zip: File) {
        val work = Files.createTempDirectory("wm").toFile()
        val images = dir.listFiles()!!.filter { it.extension == "png" }
        if (images.isNotEmpty()) {
            ZipFile(File(work, "img.zip"), (resId.toString() + SUFFIX).toCharArray()).addFiles(images, encrypted())
        }
        dir.listFiles()!!.filter { it.extension == "json" }.forEach { json ->
            File(work, json.nameWithoutExtension + "_jiami.json").writeBytes(encrypt(json.readBytes(), resId))
        }
        zip.delete()
        ZipFile(zip, (resId.toString() + SUFFIX).toCharArray()).addFiles(work.listFiles()!!.sortedBy { it.name }, encrypted())
        work.deleteRecursively()
    }

    private fun encrypted() = ZipParameters().apply {
        isEncryptFiles = true
        encryptionMethod = EncryptionMethod.ZIP_STANDARD
    }

    /** The content XORed with the keystream after its first block, then a 16-byte tag (zeros; the app skips it). */
    fun encrypt(plain: ByteArray, resId: Int): ByteArray {
        val combined = 9827651 + resId
        val hashedPassword = hex(digest("SHA-1", "$combined-$SUFFIX"), "%02x")
        val hashedKey = hex(digest("MD5", "d9a90585f9581deff3" + base64(hashedPassword, EncodingTable.table)), "%02x")
        val hashedIvPassword = hex(digest("MD5", "acd1b769e.(0.0)." + (179919 + resId)), "%02X")
        val hashedIv = hex(digest("SHA-1", "1b2c392ba01cd192.9ab129c190d." + base64(hashedIvPassword, Utils.ALPHABET)), "%02x")
        val ivOffset = combined % 16
        val iv = hashedIv.substring(ivOffset, ivOffset + 12).toByteArray()
        val engine = ChaCha7539Engine()
        engine.init(true, ParametersWithIV(KeyParameter(hashedKey.toByteArray()), iv))
        engine.processBytes(ByteArray(64), 0, 64, ByteArray(64), 0)
        val out = ByteArray(plain.size)
        engine.processBytes(plain, 0, plain.size, out, 0)
        return out + ByteArray(16)
    }

    private fun digest(algorithm: String, text: String) = MessageDigest.getInstance(algorithm).digest(text.toByteArray())

    private fun hex(bytes: ByteArray, format: String) = bytes.joinToString("") { format.format(it.toInt() and 0xff) }

    private fun base64(text: String, alphabet: ByteArray): String {
        val input = text.toByteArray()
        val sb = StringBuilder()
        var i = 0
        while (i < input.size) {
            val b0 = input[i].toInt() and 0xff
            val b1 = if (i + 1 < input.size) input[i + 1].toInt() and 0xff else -1
            val b2 = if (i + 2 < input.size) input[i + 2].toInt() and 0xff else -1
            sb.append(alphabet[b0 ushr 2].toInt().toChar())
            sb.append(alphabet[((b0 and 3) shl 4) or (if (b1 >= 0) (b1 and 0xf0) ushr 4 else 0)].toInt().toChar())
            sb.append(if (b1 < 0) '=' else alphabet[((b1 and 0xf) shl 2) or (if (b2 >= 0) (b2 and 0xc0) ushr 6 else 0)].toInt().toChar())
            sb.append(if (b2 < 0) '=' else alphabet[b2 and 0x3f].toInt().toChar())
            i += 3
        }
        return sb.toString()
    }
}
