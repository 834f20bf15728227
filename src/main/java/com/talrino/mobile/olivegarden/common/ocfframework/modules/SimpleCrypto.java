/*
 * One lazily created instance serves the whole app. The only state it keeps is a SecureRandom,
 * which Java documents as thread-safe, so encrypt and decrypt can run from several threads. Every
 * call derives new keys with 10,000 PBKDF2 rounds, which is noticeable work for a single value.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.modules;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based encryption of the values the app keeps in preferences (email, password, social
 * id). Keys come from PBKDF2WithHmacSHA256 over a random salt; the text is encrypted with
 * AES/CBC/PKCS5Padding under a random IV and authenticated with HMAC-SHA256 (encrypt-then-MAC).
 * Stored form: Base64 (NO_WRAP) of salt | IV | ciphertext | MAC. A wrong password or altered text
 * fails the MAC check and throws GeneralSecurityException.
 */
public class SimpleCrypto {
    /**
     * Sixteen bytes of salt per value, so identical texts under one password still get different
     * keys.
     */
    private static final int SALT_LENGTH = 16;
    /**
     * Equal to the AES block size that CBC needs for its IV.
     */
    private static final int IV_LENGTH = 16;
    /**
     * The output size of HMAC-SHA256.
     */
    private static final int MAC_LENGTH = 32;
    /**
     * Thirty-two bytes per key, giving AES-256 and a MAC key of the same size.
     */
    private static final int KEY_LENGTH = 32;
    private static final int ITERATIONS = 10000;

    private static SimpleCrypto mSimpleCrypto;
    private final SecureRandom random = new SecureRandom();

    private SimpleCrypto() {
    }

    public static synchronized SimpleCrypto getInstance() {
        if (mSimpleCrypto == null) {
            // Created inside the synchronized method, so two threads cannot create two instances.
            mSimpleCrypto = new SimpleCrypto();
        }
        return mSimpleCrypto;
    }

    /**
     * Encrypts plain text under the password; null text gives null. Each call uses a new salt and
     * IV, so the same text gives a different result every time.
     */
    public String encrypt(Context context, String password, String plain) {
        // A null text returns null before the password is checked.
        if (plain == null) {
            return null;
        }
        if (password == null) {
            throw new IllegalArgumentException("No password");
        }
        try {
            byte[] salt = randomBytes(SALT_LENGTH);
            byte[] iv = randomBytes(IV_LENGTH);
            // The salt is new, so both keys are new for every encryption.
            byte[][] keys = deriveKeys(password, salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys[0], "AES"), new IvParameterSpec(iv));
            // PKCS5 pads to whole 16-byte blocks. A 5-byte text becomes 16 bytes, and a 16-byte
            // text becomes 32.
            byte[] cipherText = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] head = concat(salt, iv, cipherText);
            // The MAC covers salt, IV and ciphertext, so altering any of them is detected. A
            // 5-byte text gives 16 + 16 + 16 + 32 = 80 bytes, which is 108 Base64 characters.
            return Base64.encodeToString(concat(head, mac(keys[1], head)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapped in an unchecked exception because encrypt declares no checked exceptions.
            throw new IllegalStateException("Encryption unavailable", e);
        }
    }

    /**
     * Decrypts what encrypt produced under the same password. Missing, malformed or altered data
     * and a wrong password throw GeneralSecurityException.
     */
    public String decrypt(Context context, String password, String data) throws GeneralSecurityException {
        if (data == null || data.isEmpty() || password == null) {
            throw new GeneralSecurityException("Nothing to decrypt");
        }
        byte[] all;
        try {
            all = Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Malformed data", e);
        }
        // The minimum valid size is 80 bytes: salt, IV, one cipher block and the MAC. Shorter
        // input is rejected before any key derivation.
        if (all.length < SALT_LENGTH + IV_LENGTH + IV_LENGTH + MAC_LENGTH) {
            throw new GeneralSecurityException("Malformed data");
        }
        // Everything before the final 32 bytes; this is exactly what the MAC was computed over.
        byte[] head = Arrays.copyOfRange(all, 0, all.length - MAC_LENGTH);
        byte[] salt = Arrays.copyOfRange(all, 0, SALT_LENGTH);
        byte[][] keys = deriveKeys(password, salt);
        // The MAC is checked before decrypting, with a constant-time comparison. A wrong password
        // yields a different MAC key, so it fails here rather than in the padding.
        if (!MessageDigest.isEqual(mac(keys[1], head), Arrays.copyOfRange(all, all.length - MAC_LENGTH, all.length))) {
            throw new GeneralSecurityException("Wrong password or corrupted data");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys[0], "AES"),
                new IvParameterSpec(Arrays.copyOfRange(head, SALT_LENGTH, SALT_LENGTH + IV_LENGTH)));
        // Decrypts only the bytes after the salt and IV within head.
        byte[] plain = cipher.doFinal(head, SALT_LENGTH + IV_LENGTH, head.length - SALT_LENGTH - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Returns {AES key, MAC key}, both derived from the password and salt in one PBKDF2 run. */
    private byte[][] deriveKeys(String password, byte[] salt) throws GeneralSecurityException {
        // The length is given in bits: 32 × 2 × 8 = 512 bits, which is 64 bytes covering both
        // keys.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_LENGTH * 2 * 8);
        try {
            byte[] material = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            // Bytes 0–31 become the AES key and bytes 32–63 the MAC key.
            return new byte[][]{Arrays.copyOfRange(material, 0, KEY_LENGTH), Arrays.copyOfRange(material, KEY_LENGTH, KEY_LENGTH * 2)};
        } finally {
            // Wipes the spec's copy of the password even when derivation fails.
            spec.clearPassword();
        }
    }

    private static byte[] mac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    private byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        // Reuses the one instance's SecureRandom.
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Sums the lengths first, then copies the parts in the order given, so the order of arguments
     * fixes the layout.
     */
    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }
}
