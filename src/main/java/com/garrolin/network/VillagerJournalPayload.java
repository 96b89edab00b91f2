/*
 * Custom network payload that carries one string on the garrolin:villager_journal channel. The
 * string is not checked here. VillagerStorage.toJson and fromJson turn a villager list into such
 * text and back.
 */
package com.garrolin.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record VillagerJournalPayload(String json)
        implements CustomPacketPayload {

    public static final Identifier ID =
            Identifier.fromNamespaceAndPath(
                    "garrolin",
                    "villager_journal"
            );

    public static final CustomPacketPayload.Type<VillagerJournalPayload> TYPE =
            new CustomPacketPayload.Type<>(ID);

    /**
     * The codec has a single field, so the string is the payload's whole body; text past 1,000,000
     * characters fails to encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, VillagerJournalPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.stringUtf8(1_000_000),
                    VillagerJournalPayload::json,
                    VillagerJournalPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
