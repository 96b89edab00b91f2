// Stand-in for Fabric API's PayloadTypeRegistry: the codec registered for each payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>();

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        // A repeated type replaces its codec here; Fabric throws instead.
        codecs.put(type, codec);
    }

    /**
     * The codec registered for this type, or null when it never was.
     */
    @SuppressWarnings("unchecked")
    public StreamCodec<B, CustomPacketPayload> get(CustomPacketPayload.Type<?> type) {
        return (StreamCodec<B, CustomPacketPayload>) codecs.get(type);
    }
}
