package com.daltalia.fsp.csdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.utils.CertUtil;
import com.daltalia.fsp.stubs.FspChannelStubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The services keep the certificate context in a static field, so this class runs in a JVM of its
 * own (Surefire's reuseForks is false).
 */
public class TwoWayHttpsTest {

    private static final String PASSWORD = "fsp-test";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clientWithCertificateUploadsAndDownloadsOverHttps() throws Exception {
        File keyStore = new File(tmp.getRoot(), "localhost.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());

        FspChannelStubServer stub = new FspChannelStubServer(0, tmp.newFolder("store"), keyStore.getPath(), PASSWORD);
        stub.start();
        try {
            Map<String, String> https = new HashMap<>();
            https.put("keyStorePath", keyStore.getPath());
            https.put("password", PASSWORD);
            CertUtil.addCustomizedHttpsConfig(https);
            String url = "https://localhost:" + stub.getPort();
            FspFileChannelClient client = new FspFileChannelClient("TESTSYS", url, url);

            File source = new File(tmp.getRoot(), "secure.txt");
            Files.write(source.toPath(), new byte[] {'t', 'l', 's', 0, 1, 2});
            String identity = client.uploadFile(source, FileStorPlatformType.QS);
            File target = new File(tmp.getRoot(), "secure-copy.txt");
            client.downLoadFile(identity, target);
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
        } finally {
            CertUtil.clearCustomizedHttpsConfig();
            stub.stop();
        }
    }
}
