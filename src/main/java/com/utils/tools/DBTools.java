/*
 * Decompresses GZIP data held either in byte arrays or in strings whose chars each carry one byte,
 * and returns bytes or text. The decoders differ on failure: uncompress and decompress throw
 * IOException, and unGZip2 returns null. unzipBestEffort returns null only when the header cannot
 * be read; otherwise it keeps whatever it decoded, capped at a byte limit.
 */
package com.utils.tools;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class DBTools {
	private static final String TAG = "DBTools";
	private static SQLiteDatabase mDb;
	private static final boolean DEBUG = false;
	private static final int BUFFERSIZE = 65535;
	private static final int BUF_SIZE = 65535;
	private static final int MAXLENGTH = 2048;
	private static final int EXPECTED_COMPRESSION_RATIO = 4;
	
	public static String uncompress(String string) throws IOException {
		String outStr = string;
		if (string == null || string.length() == 0) {
			return outStr;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		// ISO-8859-1 turns each char from 0 to 255 back into one byte. Null or empty input was
		// already returned unchanged, and a missing GZIP header makes the next constructor throw.
		ByteArrayInputStream in = new ByteArrayInputStream(string.getBytes("ISO-8859-1"));
		
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		
		try {
			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			gunzip.close();
		}
		// toString()使用平台默认编码，也可以显式的指定如toString("GBK")  
		outStr = out.toString("UTF-8");
		return outStr;
	}
	
	/**
	 * 解压GZIP字节数组，失败时返回null
	 */
	public static byte[] unGZip2(byte[] in) {
		byte[] out = null;
		
		try {
			//创建一个新的输入流,从指定的数组中读取数据,默认使用整个数组.
			ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(in);
			//创建一个新的 GZIPInputStream,使用默认缓冲区大小
			GZIPInputStream gZIPInputStream= new GZIPInputStream(byteArrayInputStream);
			byte[] buf=new byte[1024];
			// 使用ByteArrayOutputStream动态效益比较高
			ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
			while(true)
			{
				// Reading stops only at end of stream. Any exception leaves out as null, so a
				// corrupt stream yields null rather than partial bytes.
				int count=gZIPInputStream.read(buf,0,buf.length);
				if(count==-1){break;}
				byteArrayOutputStream.write(buf,0,count);
			}
			
			// 获取输出的数组
			out = byteArrayOutputStream.toByteArray();
			
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
			gZIPInputStream.close();
			byteArrayInputStream.close();
			
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return out;
	}
	
	// byte 数组解压
	public static String decompress(byte[] bytes) throws IOException 
	{
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		GZIPInputStream gunzip = new GZIPInputStream(in, 32);
		int n;
		byte[] buffer = new byte[32];
		// Bytes are decoded once at the end, so a character split between two reads stays whole.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			while ((n = gunzip.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			if (gunzip != null) {
				gunzip.close();
				gunzip = null;
			}
		}
		
		if (in != null) {
			in.close();
			in = null;
		}
		
		return out.toString("UTF-8");
	}

	/**
	 * <p>Decompresses the given GZIP <var>input</var> into a string.
	 * No more than <var>lengthLimit</var> bytes of the uncompressed data
	 * are returned; returns null if the GZIP stream cannot be opened.
	 */
	public static final String unzipBestEffort(byte[] input, int lengthLimit) {
		try {
			// The initial capacity guesses that output will be four times the input size; it only
			// presizes the buffer and does not limit it.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length * EXPECTED_COMPRESSION_RATIO);
			GZIPInputStream gzipInput = new GZIPInputStream(new ByteArrayInputStream(input));
			try {
				int read, sum = 0;
				byte[] buf = new byte[BUF_SIZE];
				while ((read = gzipInput.read(buf)) > 0) {
					// lengthLimit counts bytes. With a limit of 100, 80 bytes already written and
					// a 50-byte read, only 20 more are written and the loop stops. A limit of 0
					// yields an empty string.
					if (sum + read > lengthLimit) {
						// Don't go past AND DON'T THROW EXCEPTION!
						baos.write(buf, 0, lengthLimit - sum);
						break;
					}
					sum += read;
					baos.write(buf, 0, read);
				}
			} catch (Exception e) {
				// Do nothing.  Caller just has to be aware that if
				// they didn't throw an exception, they still may
				// have gotten truncated content.
			}

			try {
				baos.close();
			} catch (IOException e) {
				// Not likely
			}
			// Unlike the other decoders, this one decodes with the platform default charset. A cut
			// at the byte limit can split a multi-byte character.
			return baos.toString();
		} catch (IOException e) {}

		return null;
	}
	
}
