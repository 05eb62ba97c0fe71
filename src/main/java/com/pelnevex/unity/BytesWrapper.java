/*
 * Holds a byte array as given and returns that same array.
 */
package com.pelnevex.unity;

/**
 * 图片字节，交给Unity的监听
 */
public class BytesWrapper {
    private final byte[] bytes;

    public BytesWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
