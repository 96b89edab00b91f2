// Stand-in for Minecraft's ParticleTypes: the particle the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER =
            new SimpleParticleType(Identifier.withDefaultNamespace("happy_villager"));

    private ParticleTypes() {
    }
}
