package com.solvevio.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) for values kept in the preferences, such as the login key and the
 * device number. The 256-bit key is the SHA-256 of the given secret, the IV its first 16 bytes
 * (zero-padded); the cipher text is stored as Base64.
 */
public class AesCipher {

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public AesCipher(String secret) throws GeneralSecurityException {
        byte[] secretBytes = secret.getBytes(StandardCharsets.UTF_8);
        // Any secret length gives a 32-byte key, since SHA-256 always yields 32 bytes.
        keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secretBytes), "AES");
        // A secret shorter than 16 bytes is padded with zero bytes; for example, a 10-byte secret
        // gets 6. A longer secret is cut to its first 16 bytes.
        ivSpec = new IvParameterSpec(Arrays.copyOf(secretBytes, 16));
    }

    public String aesEncode(String plainText) throws GeneralSecurityException {
        // A new Cipher is made on each call, so calls from different threads share no cipher
        // state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on one line; aesDecode must use the same flag.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Throws for text that was not made by aesEncode with the same secret (for example a value
     * stored as plain text), which AppManager.getDecodeData relies on.
     */
    public String aesDecode(String cipherText) throws GeneralSecurityException {
        byte[] decoded;
        try {
            decoded = Base64.decode(cipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 is rethrown as GeneralSecurityException, so callers catch one type. A
            // wrong key or padding fails in doFinal with the same type.
            throw new GeneralSecurityException(e);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
    }
}
