/*
 * Custom network payload that carries a single string on the garrolin:saved_enchantments channel.
 * CODEC writes and reads that string as UTF-8 in one composite field. type() returns the shared
 * TYPE so the networking layer can route the payload to its handler.
 */
package com.garrolin.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SavedEnchantmentsPayload(String enchantmentIds)
        implements CustomPacketPayload {

    public static final Identifier ID =
            Identifier.fromNamespaceAndPath(
                    "garrolin",
                    "saved_enchantments"
            );

    public static final CustomPacketPayload.Type<SavedEnchantmentsPayload> TYPE =
            new CustomPacketPayload.Type<>(ID);

    public static final StreamCodec<RegistryFriendlyByteBuf, SavedEnchantmentsPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.stringUtf8(1_000_000),
                    SavedEnchantmentsPayload::enchantmentIds,
                    SavedEnchantmentsPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
