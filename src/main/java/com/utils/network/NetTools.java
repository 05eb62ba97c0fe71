/*
 * Static entry points for the network layer's AES, Base64, URL and MD5 helpers. Most methods
 * forward straight to SecurityTools. aesDefaultDecryptC first turns its text into bytes, and
 * UnGZIP decompresses through DBTools. SecurityTools falls back to AES_KEY as its shared default
 * key, so that key must stay 16, 24 or 32 bytes long or every default-key call fails.
 */
package com.utils.network;

import com.utils.tools.DBTools;

import java.io.UnsupportedEncodingException;

/**
 * 网络相关工具
 *
 */
public class NetTools {

    /**
     * aes默认密钥
     **/
    public static final String AES_KEY = "AES_KEY_PLACEHOLDER_0123456789AB";


    private static final String TAG = "NetTools";

    /**
     * aes默认解密
     **/
    public static String aesDefaultDecrypt(byte[] value) {
        return SecurityTools.aesDefaultDecrypt(value);
    }

    /**
     * aes默认解密，返回原始字节
     */
    public static byte[] aesDefaultDecryptC(String text) {
        byte[] data = null;
        try {
            // Only the encoding exception is caught, so a null text throws NullPointerException to
            // the caller. The bytes should be Base64 text, which SecurityTools decodes before it
            // decrypts, and a null result means that decoding or decryption failed.
            data = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return SecurityTools.aesDecryptDirect(data);
    }

    /**
     * aes解密
     */
    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
        return SecurityTools.aesDecrypt(data, key, iv);
    }

    /**
     * GZIP解压,返回utf8 string
     */
    public static final String UnGZIP(String in, int decodeBytesLen) {
        String strResult = null;
        try {
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a string that holds
            // raw compressed bytes one per char turns back into those bytes. If unGZip2 fails it
            // returns null, and the String constructor then throws.
            byte[] inbs = in.getBytes("ISO-8859-1");
            inbs = DBTools.unGZip2(inbs);
            strResult = new String(inbs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * aes默认加密 进行url编码
     */
    public static String aesDefaultEncrypt(String text, String key) {
        return SecurityTools.aesDefaultEncrypt(text, key);
    }

    /**
     * aes默认加密 不做url编码
     */
    public static String aesDefaultEncryptNoURL(String text, String key) {
        return SecurityTools.aesDefaultEncryptNoURL(text, key);
    }

    /**
     * aes加密
     */
    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
        return SecurityTools.aesEncrypt(data, key, iv);
    }

    /**
     * URL编码
     */
    public static String urlEncode(String str) {
        return SecurityTools.urlEncode(str);
    }

    /**
     * URL解码
     */
    public static String urlDecode(String str) {
        return SecurityTools.urlDecode(str);
    }

    /**
     * md5编码
     */
    public static String md5Encode(String text) {
        return SecurityTools.md5Encode(text);
    }
}
