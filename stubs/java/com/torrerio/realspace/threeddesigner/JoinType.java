package com.torrerio.realspace.threeddesigner;

/**
 * Stand-in for the modeller's buffer corner styles.
 */
public enum JoinType {
    MITER,
    ROUND
}
