// Stand-in for Blaze3D's InputConstants: key types and the key codes the mod binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_L = 76;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
