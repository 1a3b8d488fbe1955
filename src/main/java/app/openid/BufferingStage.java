/*
 * A FilterStage that collects every written chunk in memory and hands the whole collection back on
 * drain. write appends to a ByteArrayOutputStream, and drain copies it out and swaps in a new one,
 * so each drain returns only the bytes written since the previous drain.
 */
package app.openid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BufferingStage extends FilterStage {
    public BufferingStage(Pipeline pipeline) {
        super(pipeline);
    }

    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    @Override
    public final void write(byte[] data) {
        try {
            // A failed write is printed and dropped, so that chunk is missing from the next drain.
            this.buffer.write(data);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Returns everything buffered so far and starts a fresh buffer; the argument is ignored.
    @Override
    public final byte[] drain(byte[] data) {
        byte[] result = this.buffer.toByteArray();
        try {
            this.buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.buffer = new ByteArrayOutputStream();
        return result;
    }
}
