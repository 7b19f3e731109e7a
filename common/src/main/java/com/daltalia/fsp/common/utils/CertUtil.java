/*
 * Reads two-way HTTPS settings from a classpath properties file and builds the SSL objects for
 * them. getSimpleHttpsConfigFromFile, also reached through loadHttpsProp, turns the file into a
 * map of keyStorePath, password, protocol, keyStoreType and provider, filling in defaults. The
 * per-thread slot lets a caller keep such a map for later code on the same thread. getKeyManagers
 * and getTrustManagers each load a KeyStore from a stream into a factory, and getSSLContext
 * combines their arrays. Checked security and IO failures are logged and rethrown as FspException
 * with an ExceptionEnum code.
 */
package com.daltalia.fsp.common.utils;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTPS工具类
 *
 */
public class CertUtil {
	private static final Logger log = LoggerFactory.getLogger(CertUtil.class);
	/**
	 * Per-thread HTTPS settings; nothing here fills this from the file, so it stays null until
	 * addCustomizedHttpsConfig is called on that thread.
	 */
	private static final ThreadLocal<Map<String, String>> httpsParam = new ThreadLocal<Map<String, String>>();

	/**
	 * 清除当前HTTPS配置
	 */
	public static void clearCustomizedHttpsConfig() {
		httpsParam.remove();
	}

	/**
	 * 获取当前线程中https配置信息
	 * 
	 * @return HTTPS配置
	 */
	public static Map<String, String> getCustomizedHttpsConfig() {
		return httpsParam.get();
	}

	/**
	 * 将https配置对象添加到httpsParamThreadLocal中
	 */
	public static void addCustomizedHttpsConfig(Map<String, String> httpsProps) {
		httpsParam.set(httpsProps);
	}

	/**
	 * 加载HTTPS配置文件
	 */
	public static Map<String, String> loadHttpsProp(String propName) {
		return getSimpleHttpsConfigFromFile(propName);
	}

	/**
	 * 从配置文件读取双向HTTPS配置，未启用时返回null
	 */
	public static Map<String, String> getSimpleHttpsConfigFromFile(String propName) {
		// The name is resolved through the class loader, so it is a classpath resource path, and
		// try-with-resources closes the stream on every exit.
		try (InputStream configFileInputStream = CertUtil.class.getClassLoader().getResourceAsStream(propName)) {
			Properties config = new Properties();
			if (null != configFileInputStream) {
				log.info("已加载HTTPS配置文件");
				config.load(configFileInputStream);
				String twoWayHttps = config.getProperty("twoWayHttps");
				// Enabled only when the value, trimmed and lower-cased, is "true": " TRUE "
				// qualifies, while "yes" or a missing key falls through to return null.
				if (twoWayHttps != null && !"".equals(twoWayHttps) && "true".equals(twoWayHttps.trim().toLowerCase())) {
					Map<String, String> httpsParam = new HashMap<String, String>();
					String keyStorePath = config.getProperty("keyStorePath");
					String password = config.getProperty("password");
					String protocol = config.getProperty("protocol");
					String keyStoreType = config.getProperty("keyStoreType");
					String provider = config.getProperty("provider");
					// The keystore path is the one required key; absent or empty, it aborts with
					// FSE106 rather than returning a partial map.
					if (keyStorePath != null && !"".equals(keyStorePath)) {
						keyStorePath = keyStorePath.trim();
						httpsParam.put("keyStorePath", keyStorePath);
					} else {
						throw new FspException(ExceptionEnum.FSE106.getCode(), ExceptionEnum.FSE106.getDesc());
					}
					if (password != null && !"".equals(password)) {
						password = password.trim();
					} else {
						// A missing password becomes the empty string, so the returned map never
						// holds null for it.
						password = "";
					}
					httpsParam.put("password", password);
					if (protocol != null && !"".equals(protocol)) {
						protocol = protocol.trim();
					} else {
						// Absent or empty optional keys get defaults (protocol TLS, keystore type
						// PKCS12, provider DEFAULT), and present values are trimmed.
						protocol = "TLS";
					}
					httpsParam.put("protocol", protocol);
					if (keyStoreType != null && !"".equals(keyStoreType)) {
						keyStoreType = keyStoreType.trim();
					} else {
						keyStoreType = "PKCS12";
					}
					httpsParam.put("keyStoreType", keyStoreType);
					if (provider != null && !"".equals(provider)) {
						provider = provider.trim();
					} else {
						provider = "DEFAULT";
					}
					httpsParam.put("provider", provider);

					return httpsParam;
				}
			}
		} catch (IOException e) {
			log.error("加载双向HTTPS配置文件失败", e);
			throw new FspException(ExceptionEnum.FSE113.getCode(), ExceptionEnum.FSE113.getDesc());
		}
		// Reached when the resource is missing or two-way HTTPS is not enabled.
		return null;
	}

	/**
	 * 获取SSL上下文对象
	 */
	public static SSLContext getSSLContext(String protocol, KeyManager[] kms, TrustManager[] tms) {
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance(protocol);
			// Null kms or tms make init fall back to the installed providers' default managers;
			// each context gets a fresh SecureRandom.
			sslContext.init(kms, tms, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			log.error("未找到秘钥算法", e);
			throw new FspException(ExceptionEnum.FSE110.getCode(), ExceptionEnum.FSE110.getDesc());
		} catch (KeyManagementException e) {
			log.error("秘钥管理异常", e);
			throw new FspException(ExceptionEnum.FSE112.getCode(), ExceptionEnum.FSE112.getDesc());
		}

		return sslContext;
	}

	/**
	 * 获取密钥管理器
	 */
	public static KeyManager[] getKeyManagers(String provider, InputStream keystore, String keyStoreType,
			String password) {
		KeyManagerFactory kmf = null;
		try {
			// The provider argument is used as the factory algorithm name, for example SunX509,
			// and an unknown name ends in FSE110.
			kmf = KeyManagerFactory.getInstance(provider);
			KeyStore ks = KeyStore.getInstance(keyStoreType);
			// The password must be non-null; a wrong password or a malformed store surfaces from
			// load as IOException and is mapped to FSE560.
			ks.load(keystore, password.toCharArray());
			// The same password unlocks the private keys, so the store and key passwords have to
			// match.
			kmf.init(ks, password.toCharArray());
		} catch (NoSuchAlgorithmException e) {
			log.error("未找到秘钥算法", e);
			throw new FspException(ExceptionEnum.FSE110.getCode(), ExceptionEnum.FSE110.getDesc());
		} catch (CertificateException e) {
			log.error("证书异常", e);
			throw new FspException(ExceptionEnum.FSE108.getCode(), ExceptionEnum.FSE108.getDesc());
		} catch (UnrecoverableKeyException e) {
			log.error("获取秘钥异常", e);
			throw new FspException(ExceptionEnum.FSE109.getCode(), ExceptionEnum.FSE109.getDesc());
		} catch (KeyStoreException e) {
			log.error("秘钥存储库异常", e);
			throw new FspException(ExceptionEnum.FSE111.getCode(), ExceptionEnum.FSE111.getDesc());
		} catch (IOException e) {
			log.error("文件流关闭异常", e);
			throw new FspException(ExceptionEnum.FSE560.getCode(), ExceptionEnum.FSE560.getDesc());
		}

		return kmf.getKeyManagers();
	}

	/**
	 * 获取信任管理器
	 */
	public static TrustManager[] getTrustManagers(String provider, InputStream keystore, String keyStoreType,
			String password) {
		TrustManagerFactory tmf = null;

		try {
			tmf = TrustManagerFactory.getInstance(provider);
			KeyStore ks = KeyStore.getInstance(keyStoreType);
			ks.load(keystore, password.toCharArray());
			// Only the certificates in the store become trust anchors; the password is needed just
			// to load it.
			tmf.init(ks);
		} catch (NoSuchAlgorithmException e) {
			log.error("未找到恢复秘钥算法", e);
			throw new FspException(ExceptionEnum.FSE110.getCode(), ExceptionEnum.FSE110.getDesc());
		} catch (CertificateException e) {
			log.error("双向SSL认证证书异常", e);
			throw new FspException(ExceptionEnum.FSE108.getCode(), ExceptionEnum.FSE108.getDesc());
		} catch (KeyStoreException e) {
			log.error("秘钥存储异常", e);
			throw new FspException(ExceptionEnum.FSE111.getCode(), ExceptionEnum.FSE111.getDesc());
		} catch (IOException e) {
			log.error("文件流关闭异常", e);
			throw new FspException(ExceptionEnum.FSE560.getCode(), ExceptionEnum.FSE560.getDesc());
		}

		return tmf.getTrustManagers();
	}

}
