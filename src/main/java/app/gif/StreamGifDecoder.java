/*
 * Adapts an InputStream source for ByteBuffer GIF decoding. a claims the stream only when
 * animation is not disabled and the header parsers report a GIF. b reads the entire stream into
 * memory and hands it to the wrapped decoder.
 */
package app.gif;

import a5.v_2;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import y4.j_2;

public final class StreamGifDecoder implements j_2 {

    public final b5.b_2 arrayPool;
    public final j_2<ByteBuffer, GifDrawable> decoder;
    public final List<ImageHeaderParser> parsers;

    public StreamGifDecoder(List parsers, ByteBufferGifDecoder decoder, b5.b_2 arrayPool) {
        this.parsers = parsers;
        this.decoder = decoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean a(Object source, y4.h_2 options) throws IOException {
        InputStream inputStream = (InputStream) source;
        // A true DISABLE_ANIMATION option rejects the stream before its header is examined.
        if (!options.c(GifOptions.DISABLE_ANIMATION).booleanValue() && ImageHeaderParserUtils.b(this.arrayPool, inputStream, this.parsers) == ImageHeaderParser.ImageType.GIF) {
            return true;
        }
        return false;
    }

    @Override
    public final v_2 b(Object source, int width, int height, y4.h_2 options) throws IOException {
        InputStream inputStream = (InputStream) source;
        // Reads in 16 KiB chunks until read returns -1, so the whole GIF is held in memory at
        // once.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(16384);
        byte[] buffer = null;
        try {
            byte[] chunk = new byte[16384];
            while (true) {
                int read = inputStream.read(chunk);
                if (read == -1) {
                    break;
                }
                outputStream.write(chunk, 0, read);
            }
            outputStream.flush();
            buffer = outputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }
        if (buffer == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        return this.decoder.b(byteBuffer, width, height, options);
    }
}
