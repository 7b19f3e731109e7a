/*
 * Builds the key managers, trust managers and SSLContext for two-way HTTPS from a single keystore
 * file. The constructor opens the file and hands the stream to init. init reads the whole stream
 * into memory and passes the same bytes to CertUtil for the key managers and the trust managers,
 * then builds the SSLContext from both. The results are kept in fields and exposed through
 * getters; FSPHttpRequestClient takes the socket factory and the first trust manager from them.
 */
package com.daltalia.fsp.common.transport.http;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.utils.CertUtil;
import com.daltalia.fsp.common.utils.FSPInputStreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提供秘钥和认证信息类
 */
public class FSPCertContext {

    private static final Logger log = LoggerFactory.getLogger(FSPCertContext.class);

    /**
     * 默认协议
     */
    public static final String DEFAULT_PROTOCOL = "TLS";

    /**
     * 默认keystore类型
     */
    public static final String DEFAULT_KEYSTORE_TYPE = "PKCS12";

    /**
     * 默认算法类型
     */
    public static final String DEFAULT_PROVIDER = "DEFAULT";

    /**
     * 秘钥信息
     */
    private KeyManager[] keyManagers;

    /**
     * 证书链信息
     */
    private TrustManager[] trustManagers;

    /**
     * SSL对外信息
     */
    private SSLContext sslContext;

    /**
     * 初始化双向认证
     *
     * @param keyStorePath
     *            私钥keystore路径
     * @param password
     *            keystore密码
     * @param keyStoreType
     *            keystore类型，默认可为null
     * @param protocol
     *            SSL使用的协议，默认可为null
     * @param provider
     *            算法，默认可为null
     */
    public FSPCertContext(String keyStorePath, String password, String keyStoreType, String protocol,
            String provider) {
        // A missing file raises FileNotFoundException from the FileInputStream constructor, which
        // is rethrown as FspException FSE510. The stream is closed in finally whether or not init
        // succeeds, and a failure to close it becomes FSE560.
        File f = new File(keyStorePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            init(fis, password, keyStoreType, protocol, provider);
        } catch (FileNotFoundException e) {
            log.error("认证证书文件不存在错误", e);
            throw new FspException(ExceptionEnum.FSE510.getCode(), ExceptionEnum.FSE510.getDesc());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                log.error("文件流关闭异常", e);
                throw new FspException(ExceptionEnum.FSE560.getCode(), ExceptionEnum.FSE560.getDesc());
            }
        }
    }

    /**
     * 初始化双向HTTPS认证算法信息
     *
     * @param keyStore
     *            私钥keystore输入流
     * @param password
     *            keystore密码
     * @param keyStoreType
     *            keystore类型，默认可为null
     * @param protocol
     *            SSL使用的协议，默认可为null
     * @param provider
     *            算法，默认可为null
     */
    private void init(InputStream keyStore, String password, String keyStoreType, String protocol, String provider) {

        // Only the literal provider "DEFAULT" is replaced with the JVM's default KeyManagerFactory
        // algorithm; null or any other value goes to CertUtil unchanged.
        if (DEFAULT_PROVIDER.equals(provider)) {
            provider = KeyManagerFactory.getDefaultAlgorithm();
        }
        // The keystore is copied to a byte array once so that the key-manager call and the
        // trust-manager call each get a fresh stream starting at the first byte; sharing one
        // stream would leave the second call reading from wherever the first one stopped.
        ByteArrayOutputStream byteArrayOutputStream = FSPInputStreamUtil.changeByteArrayOutputStream(keyStore);
        byte[] ksba = byteArrayOutputStream.toByteArray();
        keyManagers = CertUtil.getKeyManagers(provider, new ByteArrayInputStream(ksba), keyStoreType, password);
        trustManagers = CertUtil.getTrustManagers(provider, new ByteArrayInputStream(ksba), keyStoreType, password);
        // Runs last because the SSLContext is built from both manager arrays assigned just above.
        sslContext = CertUtil.getSSLContext(protocol, keyManagers, trustManagers);
    }

    /**
     * 获取密钥信息
     *
     * @return keyManagers 密钥信息
     */
    public KeyManager[] getKeyManagers() {
        return keyManagers;
    }

    /**
     * 获取证书链信息
     *
     * @return trustManagers 证书链信息
     */
    public TrustManager[] getTrustManagers() {
        return trustManagers;
    }

    /**
     * 获取SSL通信算法信息
     *
     * @return sslContext SSL通信算法
     */
    public SSLContext getSslContext() {
        return sslContext;
    }

}
