/*
 * Encrypts a known text with DES in CBC mode without padding, under a test key and IV, and
 * hex-encodes the result. It then checks that AdUtils.decryptOnlineParam turns that hex back into
 * the text.
 */
package ads.core;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesDecryptTest {

    @Test
    public void decryptOnlineParamReversesDesCbc() throws Exception {
        String text = "hello, contacts";
        // NoPadding needs whole 8-byte blocks. The 15-character text plus one space makes 16
        // bytes, which is two blocks. The decrypted result is expected without that trailing
        // space.
        byte[] plain = (text + " ").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec("DESKEY01".getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec("DESIV_01".getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(plain)) {
            // Each byte becomes two lowercase hex digits, so the 16 cipher bytes give 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        assertEquals(text, AdUtils.decryptOnlineParam(hex.toString()));
    }
}
