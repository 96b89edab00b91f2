// Stand-in for Minecraft's RegistryFriendlyByteBuf: bytes written by one side and read by the other.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer readable;

    /**
     * The length, then the bytes.
     */
    public void writeByteArray(byte[] bytes) {
        written.writeBytes(ByteBuffer.allocate(Integer.BYTES).putInt(bytes.length).array());
        written.writeBytes(bytes);
    }

    public byte[] readByteArray() {
        // Snapshots the writes at the first read, so later writes are never read back, unlike a
        // real buffer.
        if (readable == null) {
            readable = ByteBuffer.wrap(written.toByteArray());
        }

        byte[] bytes = new byte[readable.getInt()];
        readable.get(bytes);
        return bytes;
    }
}
