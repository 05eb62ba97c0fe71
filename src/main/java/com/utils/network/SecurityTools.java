/*
 * AES encryption and decryption wrapped in Base64 and URL encoding, plus URL and MD5 helpers. The
 * string-level methods fill in NetTools.AES_KEY and a fixed 16-byte IV, which sends aesEncrypt and
 * aesDecrypt down the CBC branch. They turn every failure into an empty string or null instead of
 * throwing. Output of aesDefaultEncryptNoURL can go straight to aesDefaultDecrypt or
 * aesDecryptDirect, but output of aesDefaultEncrypt must be URL-decoded first.
 */
package com.utils.network;

import android.util.Base64;

import com.utils.tools.DebugTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityTools {
	
	private static final String TAG = "SecurityTools";
	
	/**
	 * aes默认解密
	 * */
	public static String aesDefaultDecrypt(byte[] value)
	{
		String ret = "";

		try {
			byte[] output = Base64.decode(value, Base64.DEFAULT);
			// A null from aesDecrypt, for example after a padding error from a wrong key, makes
			// the String constructor throw NullPointerException, so every failure ends as an empty
			// string.
			ret = new String(aesDecrypt(output, NetTools.AES_KEY.getBytes(), "IV_PLACEHOLDER16".getBytes()), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			DebugTools.LogException(TAG, e1);
			ret = "";
		}
		catch (NullPointerException e2) {
			DebugTools.LogException(TAG, e2);
			ret = "";
		}
		catch (Exception e) {
			DebugTools.LogException(TAG, e);
			ret = "";
		}

		// A plaintext that is literally the word null is also reported as empty, so callers need
		// only one check.
		if (true == ret.equals("null")) {
			ret = "";
		}

		return ret;
	}

	/**
	 * aes默认解密
	 * */
	public static byte[] aesDecryptDirect(byte[] data)
	{
		byte[] ret = null;

		try {
			byte[] output = Base64.decode(data, Base64.DEFAULT);
			ret = aesDecrypt(output, NetTools.AES_KEY.getBytes(), "IV_PLACEHOLDER16".getBytes());
		}
		catch (NullPointerException e2) {
			DebugTools.LogException(TAG, e2);
		}
		catch (Exception e) {
			DebugTools.LogException(TAG, e);
		}

		return ret;
	}

	/**
	 * AES_128/192/256的解密：CBC/ECB模式，PKCS7Padding
	 * @param data 需要解密的密文
	 * @param key AES解密的Key，必须为16/24/32个byte
	 * @param iv 向量iv，为null时使用ECB，不为null使用CBC，必须为16个byte
	 * @return 解密结果，失败为null
	 */
	public static byte[] aesDecrypt(byte[] data,byte[] key,byte[] iv){
		// Key length picks the AES variant: 16, 24 or 32 bytes give AES-128, 192 or 256. Any other
		// length, or a null key, returns null before the cipher is touched.
		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)){
			DebugTools.LogErr(TAG, "key's bit length is not 128/192/256");
			return null;
		}
		if(iv != null && iv.length != 16) {
			DebugTools.LogErr(TAG, "iv's bit length is not 16");
			return null;
		}
		
		try {
			SecretKeySpec keySpec = null;
			Cipher dcipher = null;
			
			if (iv != null){
				keySpec = new SecretKeySpec(key, "AES/CBC/PKCS7Padding");

				dcipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				dcipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
			}
			else{
				keySpec = new SecretKeySpec(key, "AES/ECB/PKCS7Padding");

				dcipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
				dcipher.init(Cipher.DECRYPT_MODE, keySpec);
			}

			// doFinal removes the PKCS7 padding, and a wrong key or IV usually shows up here as a
			// padding exception that is logged and turned into null.
			return dcipher.doFinal(data);
		} catch (Exception e) {
			DebugTools.LogException(TAG, e);
		}
		return null;
	}

	/**
	 * aes默认加密
	 * */
	public static String aesDefaultEncrypt(String text, String key) {
		// A null or empty key falls back to the default. A supplied key must encode to 16, 24 or
		// 32 bytes in the platform charset, or encryption fails and an empty string comes back.
		if (null == key || 0 == key.length()) {
			key = NetTools.AES_KEY;
		}

		String ret = "";

		try {
			// Example: the 3-byte text abc pads to one 16-byte block, and Base64 turns those 16
			// bytes into 24 characters ending in ==. urlEncode then rewrites each +, / and = as
			// %2B, %2F and %3D.
			ret = urlEncode(Base64.encodeToString(aesEncrypt(text.getBytes(), key.getBytes(), "IV_PLACEHOLDER16".getBytes()), Base64.NO_WRAP));
		} catch (NullPointerException e2) {
			DebugTools.LogException(TAG, e2);
			ret = "";
		}
		catch (Exception e) {
			DebugTools.LogException(TAG, e);
			ret = "";
		}

		if (true == ret.equals("null")) {
			ret = "";
		}

		return ret;
	}

	/**
	 * aes默认加密 不做url编码
	 * */
	public static String aesDefaultEncryptNoURL(String text, String key) {
		if (null == key || 0 == key.length()) {
			key = NetTools.AES_KEY;
		}

		String ret = "";

		try {
			ret = Base64.encodeToString(aesEncrypt(text.getBytes(), key.getBytes(), "IV_PLACEHOLDER16".getBytes()), Base64.NO_WRAP);
		} catch (NullPointerException e2) {
			DebugTools.LogException(TAG, e2);
			ret = "";
		}
		catch (Exception e) {
			DebugTools.LogException(TAG, e);
			ret = "";
		}

		if (true == ret.equals("null")) {
			ret = "";
		}

		return ret;
	}

	/**
	 * AES_128/192/256的加密：CBC/ECB模式，PKCS7Padding
	 * @param data 需要加密的原始数据
	 * @param key AES加密的Key，必须为16/24/32个byte
	 * @param iv 向量iv，为null时使用ECB，不为null使用CBC，必须为16个byte
	 * @return 加密结果，失败为null
	 */
	public static byte[] aesEncrypt(byte[] data,byte[] key,byte[] iv) {
		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)){
			return null;
		}
		if(iv != null && iv.length != 16)
			return null;
		try {
			SecretKeySpec keySpec = null;
				Cipher dcipher = null;
					
			if (iv != null){
				keySpec = new SecretKeySpec(key, "AES/CBC/PKCS7Padding");
						
				dcipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				dcipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
			}
			else{
				keySpec = new SecretKeySpec(key, "AES/ECB/PKCS7Padding");
						
				dcipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
				dcipher.init(Cipher.ENCRYPT_MODE, keySpec);
			}
					
			return dcipher.doFinal(data);
		} catch (Exception e) {
			DebugTools.LogException(TAG, e);
		}
		return null;
	}
	
	/**
	 * 对某一字符串进行Url编码
	 * @param str 需要进行编码的字符串
	 * @return编码后的字符串
	 */
	public static String urlEncode(String str) {
		try {
			// URLEncoder writes spaces as + and a literal + as %2B, so the replacement below
			// changes only spaces: a b+c becomes a+b%2Bc, then a%20b%2Bc. If encoding throws, the
			// input is processed unchanged.
			str = URLEncoder.encode(str);
		} catch(Exception e){
			DebugTools.LogException(TAG, e);
		}
		return str.replaceAll("\\+","%20");
	}
	
	public static String urlDecode(String str) {
		try {
			// A + decodes to a space. Malformed percent escapes throw, and the input is then
			// returned as is.
			str = URLDecoder.decode(str);
		} catch(Exception e) {
			DebugTools.LogException(TAG, e);
		}
		return str;
	}

	/**
	 * md5编码
	 * */
	public static String md5Encode(String text) {
		MessageDigest messageDigest = null; 
		
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			DebugTools.LogException(TAG, e);
			return "";
		} 
		
		byte[] byteArray = text.getBytes(StandardCharsets.UTF_8);
		
		byte[] md5Bytes = messageDigest.digest(byteArray); 
		StringBuffer hexValue = new StringBuffer(); 
		
		for (int i = 0; i < md5Bytes.length; i++) { 
			// Masking with 0xff turns the signed byte into 0 to 255. The zero pad keeps two digits
			// per byte because toHexString drops the leading zero: byte 10 gives 0a, byte -1 gives
			// ff, so the result is always 32 characters.
			int val = md5Bytes[i] & 0xff; 
			if (val < 16) {
				hexValue.append("0"); 
			}
			
			hexValue.append(Integer.toHexString(val)); 
		} 
		
		return hexValue.toString().toUpperCase(); 
	}
}
