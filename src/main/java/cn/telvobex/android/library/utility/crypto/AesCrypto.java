package cn.telvobex.android.library.utility.crypto;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	/**
	 * 生成
	 * 
	 * @param input
	 *            生成主键
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	private static String generateKeyString(String input) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator keygen = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		if (input == null || "".equals(input)) {
			sr = new SecureRandom();
		} else {
			if (Build.VERSION.SDK_INT >= 17) {
				return Base64Utils.encodeBase64(java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(input.getBytes()), 16)); // SHA1PRNG 自 Android N 起（及 Conscrypt 下）不由种子决定，密钥改由种子的摘要得出
			} else {
				sr = SecureRandom.getInstance("SHA1PRNG");
			}
			sr.setSeed(input.getBytes());
		}
		keygen.init(128, sr);
		return Base64Utils.encodeBase64(keygen.generateKey().getEncoded());
	}

	/**
	 * @param byteContent
	 *            明文
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] encrypt(byte[] byteContent, String strKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] array = toSecretKey(Base64Utils.decodeBase64(strKey)).getEncoded();
		SecretKeySpec key = new SecretKeySpec(array, "AES");
		Cipher cipher = Cipher.getInstance("AES");// 创建密码器
		cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
		byte[] result = cipher.doFinal(byteContent);
		return result; // 加密
	}

	/**
	 * @param byteContent
	 *            明文
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encrypt(byte[] byteContent) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(byteContent, generateKeyString("AES_KEY_SEED_PLACEHOLDER"));
	}

	/**
	 * @param byteContent
	 *            密文
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] decrypt(byte[] byteContent, String strKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] array = toSecretKey(Base64Utils.decodeBase64(strKey)).getEncoded();
		SecretKeySpec key = new SecretKeySpec(array, "AES");
		Cipher cipher = Cipher.getInstance("AES");// 创建密码器
		cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
		byte[] result = cipher.doFinal(byteContent);
		return result; // 解密
	}

	/**
	 * @param byteContent
	 *            密文
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decrypt(byte[] byteContent) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return decrypt(byteContent, generateKeyString("AES_KEY_SEED_PLACEHOLDER"));
	}

	private static Key toSecretKey(byte[] keyValue) {
		Key securekey = new SecretKeySpec(keyValue, "AES");
		return securekey;
	}

}
