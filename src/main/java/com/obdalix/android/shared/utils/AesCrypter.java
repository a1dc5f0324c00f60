/*
 * Encrypts and decrypts strings with AES, using a key built from a secret string. deriveKey must
 * run first, because both cipher methods read the secretKey it sets. Ciphertext is carried as
 * Base64 with no line breaks, and plaintext is encoded as UTF-8 before it is encrypted.
 */
package com.obdalix.android.shared.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypter {

    /**
     * Null until deriveKey succeeds. With a null key, cipher.init fails, so decrypt returns null
     * and encrypt throws IllegalStateException.
     */
    private SecretKeySpec secretKey;


    private byte[] keyBytes;
    public String decrypt(String ciphertext) {
        String strToDecrypt = ciphertext;
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Any failure here, such as bad Base64, a wrong key or broken padding, goes to the
            // catch, and the method returns null. The decrypted bytes become a String in the
            // platform default charset.
            return new String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.NO_WRAP)));
        }
        catch (Exception e)
        {
            System.out.println("Error while decrypting: " + e.toString());
        }
        return null;
    }

    public String encrypt(String plaintext) {
        String strToEncrypt = plaintext;
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return new String(Base64.encode(cipher.doFinal(strToEncrypt.getBytes("UTF-8")), Base64.NO_WRAP));
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Error while encrypting", e);
        }
    }


    public void deriveKey(String secret) {
        try {
            keyBytes = secret.getBytes("UTF-8");
            System.out.println(keyBytes.length);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // SHA-256 always yields 32 bytes, so the copy below keeps them unchanged. The key is
            // therefore 256 bits for a secret of any length.
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, 32);
            DebugLogger.info("key","key : " + keyBytes);
            secretKey = new SecretKeySpec(keyBytes, "AES");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
