package com.torrerio.data;

/**
 * Stand-in for the engine's dataset encodings; the in-memory stand-in stores no encoding.
 */
public enum EncodeType {
    NONE
}
