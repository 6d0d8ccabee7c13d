package com.torrerio.bslicense;

/**
 * Stand-in for the licence server client's product families.
 */
public enum SupermapProductType {
    ISERVER,
    IDESKTOPJAVA,
    IOBJECTSSPARK,
    IOBJECTPYTHON
}
