// Stand-in for the app's backend (the API host behind network.BoersennewsApi and
// BoersennewsCacheableApi): an HTTPS server on localhost that answers from the data files in
// stubs/server/data. Compiled with the tests only, never into the app.
package de.jalnora.boersennews.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HeldCertificate;

/**
 * Start with {@link #start()}, which answers the base URL ("https://localhost:PORT/") to store
 * under the apiHost key of the "system" preferences. The server's certificate is self-signed and
 * made once per JVM; start() writes it into a PKCS12 trust store and points
 * javax.net.ssl.trustStore/trustStorePassword at it, unless these are set already (then it writes
 * the store to the path they name). Either way this must happen before the JVM's first TLS use.
 */
public class StubServer {

    public static final String TRUST_STORE_PASSWORD = "stubserver";
    /** Holds the certificate as PEM for the whole JVM, so each class loader serves the same one. */
    static final String CERTIFICATE_PROPERTY = "stubserver.certificatePem";

    static HttpsServer server;
    static ExecutorService executor;
    static String baseUrl;
    static StubData data;
    static final Map<String, Route> routes = new HashMap<>();
    /** The last request per path, so a caller can look at how the app sent it. */
    static final Map<String, StubRequest> lastRequests = new ConcurrentHashMap<>();

    /** One endpoint: answers a JSON value (Map, List, ...) for the request. */
    public interface Route {
        Object answer(StubRequest request);
    }

    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            HeldCertificate certificate = certificate();
            writeTrustStore(certificate);

            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext(certificate)));
            server.createContext("/", StubServer::handle);
            executor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.start();
            baseUrl = "https://localhost:" + server.getAddress().getPort() + "/";

            data = StubData.load();
            routes.clear();
            lastRequests.clear();
            StartRoutes.register(routes, data);
            NewsRoutes.register(routes, data);
            MarketRoutes.register(routes, data);
            CommunityRoutes.register(routes, data);
            return baseUrl;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
        server = null;
        executor = null;
        baseUrl = null;
        data = null;
    }

    static final Object GATE = new Object();
    static boolean held;

    /**
     * Holds every answer back until called again with false, as a network that is slower than the
     * app's first frame does.
     */
    public static void hold(boolean hold) {
        synchronized (GATE) {
            held = hold;
            GATE.notifyAll();
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static StubRequest lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** The in-memory data, so a caller can look at what writes changed. */
    public static StubData getData() {
        return data;
    }

    static HeldCertificate certificate() {
        String pem = System.getProperty(CERTIFICATE_PROPERTY);
        if (pem != null) {
            return HeldCertificate.decode(pem);
        }
        HeldCertificate certificate = new HeldCertificate.Builder()
                .commonName("localhost")
                .addSubjectAlternativeName("localhost")
                .build();
        System.setProperty(CERTIFICATE_PROPERTY,
                certificate.certificatePem() + certificate.privateKeyPkcs8Pem());
        return certificate;
    }

    static void writeTrustStore(HeldCertificate certificate) throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null) {
            File file = File.createTempFile("stub-server-truststore", ".p12");
            file.deleteOnExit();
            path = file.getPath();
            System.setProperty("javax.net.ssl.trustStore", path);
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        String password = System.getProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stub-server", certificate.certificate());
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password.toCharArray());
        }
    }

    /**
     * Robolectric puts Conscrypt first among the security providers; the JDK's TLS then fails to
     * set itself up (its EC groups), so the server uses Conscrypt's TLS where it is installed and
     * the JDK's otherwise. Making one engine at once sets the TLS classes up with the providers of
     * this moment.
     */
    static SSLContext serverContext(HeldCertificate certificate) throws Exception {
        char[] password = TRUST_STORE_PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("server", certificate.keyPair().getPrivate(), password,
                new java.security.cert.Certificate[] {certificate.certificate()});
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null
                ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        context.createSSLEngine();
        return context;
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (GATE) {
                while (held) {
                    GATE.wait();
                }
            }
            StubRequest request = new StubRequest(exchange);
            String path = request.getPath();
            lastRequests.put(path, request);
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderImage(path));
                return;
            }
            Route route = routes.get(path);
            Object answer;
            int code = 200;
            if (route == null) {
                code = 404;
                answer = StubData.error(404, "Nicht gefunden: " + path);
            } else {
                synchronized (data) {
                    answer = route.answer(request);
                }
            }
            String json = StubData.toJson(answer, baseUrl);
            send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Map<String, Object> error = StubData.error(500, String.valueOf(e));
            send(exchange, 500, "application/json; charset=utf-8",
                    StubData.toJson(error, baseUrl).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static final Map<String, byte[]> images = new LinkedHashMap<>();

    /** A plain square in one colour, picked from the path so different images look different. */
    static synchronized byte[] placeholderImage(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.8f);
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }
}
