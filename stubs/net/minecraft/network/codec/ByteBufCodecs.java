// Stand-in for Minecraft's ByteBufCodecs: the UTF-8 string codec.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    /**
     * A string of at most maxLength characters; a longer one fails both ways instead of being cut.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override
            public String decode(RegistryFriendlyByteBuf buffer) {
                return checked(new String(buffer.readByteArray(), StandardCharsets.UTF_8));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, String value) {
                buffer.writeByteArray(checked(value).getBytes(StandardCharsets.UTF_8));
            }

            private String checked(String value) {
                if (value.length() > maxLength) {
                    // Throws IllegalArgumentException here. The real codec throws EncoderException
                    // or DecoderException.
                    throw new IllegalArgumentException(
                            "String too long: " + value.length() + " characters, at most " + maxLength);
                }

                return value;
            }
        };
    }
}
