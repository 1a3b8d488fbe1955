/*
 * Serializes a header record as a 13-slot table through BitWriter and returns whatever endTable
 * yields. DEFAULT_FLAGS is a zero constant offered to callers.
 */
package app.openid;

public final class HeaderWriter extends BaseEncoder {
    public static final int DEFAULT_FLAGS = 0;

    // Writes a 13-slot table, largest fields first.
    public static int encodeHeader(
            BitWriter writer,
            byte extra,
            int byte0Flag,
            int byte1Flag,
            byte byte2Flag,
            int byte3Flag,
            int byte4Flag,
            int byte5Flag,
            int byte6Flag,
            long order,
            int messageCount,
            int otherDataIsSet,
            int boolOrder,
            int machineType
    ) {
        // Every slot from 0 to 12 is filled exactly once: the long goes in 8, ints in 1, 2, 4 to 7
        // and 9 to 12, and bytes in 3 and 0. addByte takes the value before the slot, while
        // addLong and addInt take the slot first.
        writer.startTable(13);
        writer.addLong(8, order);
        writer.addInt(12, machineType);
        writer.addInt(11, boolOrder);
        writer.addInt(10, otherDataIsSet);
        writer.addInt(9, messageCount);
        writer.addInt(7, byte6Flag);
        writer.addInt(6, byte5Flag);
        writer.addInt(5, byte4Flag);
        writer.addInt(4, byte3Flag);
        writer.addInt(2, byte1Flag);
        writer.addInt(1, byte0Flag);
        writer.addByte(byte2Flag, 3);
        writer.addByte(extra, 0);
        return writer.endTable();
    }
}
