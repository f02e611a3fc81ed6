/*
 * Generates 2048-bit RSA key pairs as Base64 text, encrypts with a public key and decrypts with a
 * private key, both under RSA/ECB/PKCS1Padding. Keys travel as Base64 strings: genKeyPair emits
 * the X.509-encoded public key and the PKCS#8-encoded private key, and encrypt and decrypt parse
 * them back with the matching key specs. getFullPublicKey and getPurePublicKey add and strip
 * PEM-style header and footer lines around a public key string. The only state is the static
 * keyMap that genKeyPair fills.
 */
package com.welletra.selfservice.common.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAEncrypt {
    public static final String RSA = "RSA";
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    public static final int DEFAULT_KEY_SIZE = 2048;

    /**
     * Shared by every genKeyPair call: each call overwrites entries 0 (public) and 1 (private) and
     * returns this same map object, so a map returned earlier also shows the newest keys.
     */
    private static Map<Integer, String> keyMap = new HashMap<Integer, String>();  //用于封装随机产生的公钥与私钥

    public static Map<Integer, String> genKeyPair() throws NoSuchAlgorithmException {
        // KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(RSA);

        // 初始化密钥对生成器
        keyPairGen.initialize(DEFAULT_KEY_SIZE, new SecureRandom());

        // 生成一个密钥对，保存在keyPair中
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();   // 得到私钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();  // 得到公钥

        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the key string
        // contains line breaks; the Base64.decode calls in encrypt and decrypt accept them.
        String publicKeyString = new String(Base64.encode(publicKey.getEncoded(), Base64.DEFAULT));   // 得到公钥字符串

        String privateKeyString = new String(Base64.encode(privateKey.getEncoded(), Base64.DEFAULT));    // 得到私钥字符串

        // 将公钥和私钥保存到Map
        keyMap.put(0, publicKeyString);  //0表示公钥
        keyMap.put(1, privateKeyString);  //1表示私钥

        return keyMap;

    }

    /**
     * Puts the footer directly after the key with no newline added, so the key text should already
     * end with a newline, as a DEFAULT-encoded key from genKeyPair does; getPurePublicKey reverses
     * this exactly.
     */
    public static String getFullPublicKey(final String publicKey) {
        return "-----BEGIN PUBLIC KEY-----\n" + publicKey + "-----END PUBLIC KEY-----";
    }

    /**
     * Removes only the exact header (with its newline) and the exact footer; other whitespace, and
     * a header followed by \r\n, stay in the result.
     */
    public static String getPurePublicKey(final String publicKey) {
        String pure = publicKey.replace("-----BEGIN PUBLIC KEY-----\n", "");
        pure = pure.replace("-----END PUBLIC KEY-----", "");
        return pure;
    }


    /**
     * Expects the bare Base64 X.509 public key, not the PEM form from getFullPublicKey. With a
     * 2048-bit key and PKCS#1 padding the input can be at most 256 - 11 = 245 bytes, otherwise
     * doFinal throws; the ciphertext is always 256 bytes, which is 344 Base64 characters before
     * line breaks.
     */
    @SuppressWarnings("static-access")
    public static String encrypt(String str, String publicKey ) throws Exception{
        // base64位表示的密钥编码成byte[]
        byte[] encodeKey = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);

        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encodeKey);
        RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);

        //获得加密对象
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE,rsaPublicKey);
        // Uses the platform default charset, and decrypt turns bytes back into text with the same
        // default, so both sides must use the same charset.
        byte[] plainBytes = str.getBytes();  //将要加密的字符转换成byte[],然后进行加密
        byte[] enBytes = cipher.doFinal(plainBytes);  // 加密

        return Base64.encodeToString(enBytes, Base64.DEFAULT); //将加密后的数据进行转换成字符串；

    }


    /**
     * Reverses encrypt: str is the Base64 ciphertext and privateKey the Base64 PKCS#8 key as
     * produced by genKeyPair. Any exception from decoding, key parsing or doFinal propagates to
     * the caller.
     */
    public static String decrypt(String str, String privateKey) throws Exception{
        // base64位表示的密文编码成byte[]
        byte[] decodeKey = Base64.decode(str.getBytes(), Base64.DEFAULT);
        byte[] encodeKey = Base64.decode(privateKey.getBytes(), Base64.DEFAULT);


        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        PKCS8EncodedKeySpec pKCS8KeySpec = new PKCS8EncodedKeySpec(encodeKey);
        RSAPrivateKey rsaPrivateKey = (RSAPrivateKey)keyFactory.generatePrivate(pKCS8KeySpec);

        //获得解密对象
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE,rsaPrivateKey);  //设置解密对象，参数也是密钥；
        byte[] deBytes = cipher.doFinal(decodeKey);  //进行解密后的数据
        return new String(deBytes);  //将解密后的数据转换成字符串

    }


}
