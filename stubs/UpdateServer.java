// A stand-in for the update server at updates.example, for tries and tests only. As root, from the
// project's root: java stubs/UpdateServer.java LATEST_VERSION
import com.sun.net.httpserver.*;
import java.io.*;
import java.lang.module.ModuleDescriptor.Version;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import javax.net.ssl.*;

public class UpdateServer {
	public static void main(String[] args) throws Exception {
		String latest = args[0];
		File key = new File("target/updates.p12");
		if (!key.exists()) {
			key.getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", key.getPath(),
					"-storepass", "changeit", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=updates.example",
					"-ext", "san=dns:updates.example").redirectErrorStream(true).start().waitFor();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(KeyStore.getInstance(key, "changeit".toCharArray()), "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/check.php", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			System.out.println(query);
			String version = "0";
			for (String pair : String.valueOf(query).split("&")) {
				if (pair.startsWith("softwareVersion=")) {
					version = URLDecoder.decode(pair.substring(16), StandardCharsets.UTF_8);
				}
			}
			// Dotted numbers compare number by number.
			byte[] body = Version.parse(latest).compareTo(Version.parse(version)) > 0
					? URLEncoder.encode("Update available,Version " + latest + " is available", StandardCharsets.UTF_8).getBytes()
					: new byte[0];
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("UpdateServer: listening on 127.0.0.1:443, latest version " + latest);
	}
}
