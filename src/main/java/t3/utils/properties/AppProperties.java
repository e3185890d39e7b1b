package t3.utils.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The user's settings, in ~/.t3/app.properties. The file is read on each call, so that a
 * change takes effect while the app runs; without the file the defaults apply.
 */
public enum AppProperties {
	INSTANCE;

	private Properties read() {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".t3/app.properties"))) {
			properties.load(in);
		} catch (IOException e) {
			// no settings file: the defaults
		}
		return properties;
	}

	public boolean getCheckForUpdates() {
		// Only "true", in any case, turns it on, so a value like "yes" turns it off, while no
		// value keeps it on.
		return Boolean.parseBoolean(read().getProperty("checkForUpdates", "true"));
	}

	public boolean getNotifyAboutUpdates() {
		return Boolean.parseBoolean(read().getProperty("notifyAboutUpdates", "true"));
	}

	public String getInstallationUUID() {
		// Null when there is no file or no such key.
		return read().getProperty("installationUUID");
	}
}
