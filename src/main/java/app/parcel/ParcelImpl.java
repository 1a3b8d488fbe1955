/*
 * Reads and writes values to an Android Parcel in numbered fields, each prefixed by an int size
 * and an int field id. When writing, m closes the previous field through endField and writes a
 * placeholder header; endField later patches in the real size. When reading, h walks the headers
 * by size to find a field and leaves the parcel at its payload for e, f, g, i, j or k. The last
 * field written gets no size until endField is called directly.
 */
package app.parcel;

import a2.HashCombiner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import u0.b_2;

public final class ParcelImpl extends a_2 {
    public final Parcel parcel;
    public final int dataStart;
    public final int dataEnd;
    public final String prefix;
    public final SparseIntArray fieldOffsets = new SparseIntArray();
    /**
     * currentField is the id of the last header h read, or -1 before any. openField is the field
     * being written, or -1 for none.
     */
    public int currentField = -1;
    public int dataPosition;
    public int openField = -1;

    public ParcelImpl(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new b_2<String, Method>(),
                new b_2<String, Method>(), new b_2<String, Class>());
    }

    // Nested stream starting at the current position and sharing the caches
    @Override
    public final ParcelImpl a() {
        // If no header has been read yet (dataPosition is still dataStart), the nested stream runs
        // to this stream's end. Otherwise it stops where the field h last found ends.
        int end = this.dataPosition;
        if (end == this.dataStart) {
            end = this.dataEnd;
        }
        return new ParcelImpl(this.parcel, this.parcel.dataPosition(), end,
                HashCombiner.concat(new StringBuilder(), this.prefix, "  "), a, b, c);
    }

    @Override
    public final boolean e() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public final byte[] f() {
        Parcel parcel = this.parcel;
        int length = parcel.readInt();
        // A length of -1, which o writes for null, reads back as null.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final CharSequence g() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    // Skips field headers (size, id) until the requested field id is reached
    @Override
    public final boolean h(int fieldId) {
        while (this.dataPosition < this.dataEnd) {
            int field = this.currentField;
            if (field == fieldId) {
                return true;
            }
            // Ids compare as decimal strings, so the scan stops at the first id that sorts after
            // fieldId as text. Seeking 9 continues past 10 because "10" sorts before "9", and the
            // initial -1 sorts before any non-negative id.
            if (String.valueOf(field).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            // Trace: a header at 100 with size 20 yields its id, moves dataPosition to 120 for the
            // next header, and leaves the parcel at 108, where the payload starts.
            parcel.setDataPosition(this.dataPosition);
            int size = parcel.readInt();
            this.currentField = parcel.readInt();
            this.dataPosition += size;
        }
        return this.currentField == fieldId;
    }

    @Override
    public final int i() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T j() {
        return (T) this.parcel.readParcelable(ParcelImpl.class.getClassLoader());
    }

    @Override
    public final String k() {
        return this.parcel.readString();
    }

    @Override
    public final void m(int fieldId) {
        endField();
        this.openField = fieldId;
        this.fieldOffsets.put(fieldId, this.parcel.dataPosition());
        // A placeholder 0 for the size, then the id, making an 8-byte header ahead of the payload.
        q(0);
        q(fieldId);
    }

    @Override
    public final void n(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void o(byte[] bytes) {
        Parcel parcel = this.parcel;
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void p(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void q(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void r(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void s(String value) {
        this.parcel.writeString(value);
    }

    // Writes the size of the open field back into its header
    public final void endField() {
        int field = this.openField;
        if (field >= 0) {
            int offset = this.fieldOffsets.get(field);
            Parcel parcel = this.parcel;
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // The size counts from the header start: a field opened at 100 and ended at 120 stores
            // 20, the same step h takes to skip it.
            parcel.writeInt(dataPosition - offset);
            parcel.setDataPosition(dataPosition);
        }
    }

    public ParcelImpl(Parcel parcel, int dataStart, int dataEnd, String prefix,
            b_2<String, Method> methodCache, b_2<String, Method> secondMethodCache,
            b_2<String, Class> classCache) {
        super(methodCache, secondMethodCache, classCache);
        this.parcel = parcel;
        this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.dataPosition = dataStart;
        this.prefix = prefix;
    }
}
