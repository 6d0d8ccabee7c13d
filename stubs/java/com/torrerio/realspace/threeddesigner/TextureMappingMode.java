package com.torrerio.realspace.threeddesigner;

/**
 * Stand-in for the modeller's texture mapping modes.
 */
public enum TextureMappingMode {
    BOX
}
