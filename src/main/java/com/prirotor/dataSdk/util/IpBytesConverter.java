package com.prirotor.dataSdk.util;

/**
 * Converts dotted IPv4 text to its four bytes.
 */
public final class IpBytesConverter {
    private IpBytesConverter() {
    }

    /**
     * @return the four bytes of "a.b.c.d", or null when the text is not an IPv4 address
     */
    public static byte[] toBytes(String ip) {
        String[] parts = ip == null ? new String[0] : ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] bytes = new byte[4];
        try {
            for (int i = 0; i < 4; i++) {
                int value = Integer.parseInt(parts[i]);
                if (value < 0 || value > 255) {
                    return null;
                }
                bytes[i] = (byte) value;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return bytes;
    }
}
