package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player's parsed movie (the SVGA player library is not served). It holds
 * the bytes that SVGAParser read from an asset or a URL; frames are not decoded.
 */
public class SVGAVideoEntity {
    private final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
