/*
 * Holds a fixed 64-entry byte array, four rows of sixteen, exposed as a public static field.
 */
package app.hex;

public final class EncodingTable {
    /**
     * Only the array reference is final; any code that reaches this field can still overwrite
     * individual entries.
     */
    public static final byte[] table = new byte[] {
            (byte)81, (byte)82, (byte)115, (byte)100, (byte)101, (byte)102, (byte)54, (byte)55, (byte)56, (byte)88, (byte)95, (byte)65, (byte)77, (byte)48, (byte)68, (byte)113,
            (byte)122, (byte)119, (byte)120, (byte)53, (byte)51, (byte)66, (byte)52, (byte)50, (byte)98, (byte)79, (byte)80, (byte)105, (byte)104, (byte)103, (byte)87, (byte)70,
            (byte)71, (byte)72, (byte)116, (byte)117, (byte)118, (byte)107, (byte)49, (byte)89, (byte)109, (byte)110, (byte)111, (byte)112, (byte)106, (byte)67, (byte)108, (byte)69,
            (byte)114, (byte)74, (byte)75, (byte)76, (byte)78, (byte)45, (byte)57, (byte)121, (byte)85, (byte)86, (byte)90, (byte)99, (byte)73, (byte)97, (byte)83, (byte)84,
    };
}
