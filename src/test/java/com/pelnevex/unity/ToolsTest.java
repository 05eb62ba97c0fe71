/*
 * Round-trip checks for the AES, MD5, URL and gzip helpers of NetTools, SecurityTools and DBTools
 * under Robolectric. KEY and IV serve every test; each is 16 bytes, the AES block size. Bad keys
 * must give null, or an empty string from the text forms.
 */
package com.pelnevex.unity;

import com.utils.network.NetTools;
import com.utils.network.SecurityTools;
import com.utils.tools.DBTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] IV = "fedcba9876543210".getBytes();

    @Test
    public void aesRoundTripsAndRefusesBadKeys() throws Exception {
        byte[] text = "score=1200&uid=u1".getBytes();
        assertArrayEquals(text, NetTools.aesDecrypt(NetTools.aesEncrypt(text, KEY, IV), KEY, IV));
        assertArrayEquals(text, SecurityTools.aesDecrypt(SecurityTools.aesEncrypt(text, KEY, null), KEY, null));
        // "short" is 5 bytes, not a valid AES key length, so null is expected rather than an
        // exception.
        assertNull(NetTools.aesEncrypt(text, "short".getBytes(), IV));
        assertNull(NetTools.aesDecrypt(NetTools.aesEncrypt(text, KEY, IV), "short".getBytes(), IV));

        // Accented letters take two bytes in UTF-8 and +, / and = change under URL coding, so the
        // round trips catch both.
        String plain = "héllo wörld+/=";
        String noUrl = NetTools.aesDefaultEncryptNoURL(plain, null);
        assertEquals(plain, NetTools.aesDefaultDecrypt(noUrl.getBytes()));
        assertArrayEquals(plain.getBytes(), NetTools.aesDefaultDecryptC(noUrl));
        String url = NetTools.aesDefaultEncrypt(plain, "");
        // aesDefaultEncrypt's output is URL-encoded, so it is decoded before decrypting, unlike
        // the NoURL form.
        assertEquals(plain, NetTools.aesDefaultDecrypt(NetTools.urlDecode(url).getBytes()));
        assertEquals("", NetTools.aesDefaultEncrypt(plain, "short"));
    }

    @Test
    public void md5AndUrlCoding() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", NetTools.md5Encode("abc"));
        // A space is expected as %20, not the + that java.net.URLEncoder gives.
        assertEquals("a%20b%26c%3D%2B", NetTools.urlEncode("a b&c=+"));
        assertEquals("a b&c=+", NetTools.urlDecode("a%20b%26c%3D%2B"));
    }

    @Test
    public void gzipHelpersUnpack() throws Exception {
        // the 32nd byte falls inside a three-byte character
        String text = "level 7: 金币金币金币金币金币金币金币金币, level 8 unlocked";
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(text.getBytes(StandardCharsets.UTF_8));
        gzip.close();
        byte[] gz = zipped.toByteArray();
        // ISO-8859-1 maps each byte to one char and back, so the string carries the gzip bytes
        // unchanged.
        String gzText = new String(gz, StandardCharsets.ISO_8859_1);

        assertEquals(text, DBTools.uncompress(gzText));
        assertEquals(text, NetTools.UnGZIP(gzText, 0));
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), DBTools.unGZip2(gz));
        assertNull(DBTools.unGZip2("not gzip".getBytes()));
        assertEquals(text, DBTools.decompress(gz));
        // The expected result is the first seven characters of the text, which are also its first
        // seven bytes.
        assertEquals("level 7", DBTools.unzipBestEffort(gz, 7));
    }
}
