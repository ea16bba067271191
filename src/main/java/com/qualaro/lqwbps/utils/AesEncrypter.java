/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The UTF-8 bytes of the key string are used directly as the key.
 */
package com.qualaro.lqwbps.utils;

import com.qualaro.lqwbps.request.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypter {
    public static String encrypt(String src, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String encryptString = "";
        // A null source or null key returns the empty string instead of throwing.
        if (src != null && key != null) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // The key's UTF-8 byte length must be a valid AES key size, for example 16 bytes for a
            // 16-character ASCII key; any other length makes init throw InvalidKeyException.
            Key secretKey = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] result = cipher.doFinal(src.getBytes("utf-8"));

            encryptString = new Base64Encoder().encode(result);// 使用BASE64对加密后的字符串进行编码
        }
        return encryptString;
    }
}
