package t3.utils.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppPropertiesTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void defaultsWithoutFileThenReadsTheFileOnEachCall() throws Exception {
		String userHome = System.setProperty("user.home", home.getRoot().getPath());
		try {
			assertTrue(AppProperties.INSTANCE.getNotifyAboutUpdates());
			assertNull(AppProperties.INSTANCE.getInstallationUUID());
			Files.writeString(home.newFolder(".t3").toPath().resolve("app.properties"), "checkForUpdates=false\ninstallationUUID=abc\n");
			assertFalse(AppProperties.INSTANCE.getCheckForUpdates());
			assertEquals("abc", AppProperties.INSTANCE.getInstallationUUID());
		} finally {
			System.setProperty("user.home", userHome);
		}
	}
}
