/*
 * Runs UpdateManager on the test thread's display: one test checks the bar's news from the update
 * server process and the query that server logged; the other, with no bar, checks that a repeated
 * message makes one toaster that closes by itself.
 */
package t3.utils.online.updates;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import t3.common.lic.LicenseManager;
import t3.common.lic.LicenseStatus;
import t3.common.lic.TrialLicense;
import t3.utils.gui.notifications.NotificationBar;
import t3.utils.gui.notifications.NotificationEntry.NotificationEntryColors;
import t3.utils.gui.notifications.NotificationHost;

public class UpdateManagerTest {
	/**
	 * Display.getDefault makes this thread the UI thread, so widgets are made and their events
	 * dispatched here.
	 */
	private final Display display = Display.getDefault();
	private final Shell shell = new Shell(display);

	private UpdateManager start(NotificationBar bar) {
		return new UpdateManager(new NotificationHost() {
			public Shell getShell() {
				return shell;
			}

			public NotificationBar getNotificationBar() {
				return bar;
			}
		}, UpdateManager.class);
	}

	private void runUi(long millis, BooleanSupplier done) throws InterruptedException {
		// display.sleep() would block until an event comes; a 20 ms sleep lets the deadline and
		// done be checked even when no events arrive.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean();) {
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
	}

	@Test
	public void barShowsTheServersNewsInBlue() throws Exception {
		// Starts the server with 2.0.0 as its latest version; its errors go to the test's output.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/UpdateServer.java", "2.0.0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			Path settings = Files.createDirectories(Path.of(System.getProperty("user.home"), ".t3"));
			Files.writeString(settings.resolve("app.properties"), "installationUUID=abc");
			// A trial ending 12 days from today, which TrialLicense counts as 12 days remaining.
			LicenseManager.getInstance().setLicenseStatus(new LicenseStatus(LicenseStatus.LicenseTypes.TRIAL,
					new TrialLicense(LocalDate.now().plusDays(12))));
			NotificationBar bar = new NotificationBar(shell, SWT.NONE);
			start(bar);
			Label label = (Label) bar.getChildren()[0];
			runUi(60000, () -> !label.getText().isEmpty());
			assertEquals("Version 2.0.0 is available", label.getText());
			assertEquals(NotificationEntryColors.BLUE.rgb, bar.getBackground().getRGB());

			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// Skips the server's start-up line, so the next one is the query it logged.
			out.readLine();
			// setup=abc matches the installationUUID written above, and notify=true is the default
			// AppProperties gives when the file sets no notifyAboutUpdates.
			assertEquals("softwareId=256&softwareVersion=1.0.0&licenseInfo=TRIAL-12_days_left&setup=abc&notify=true", out.readLine());
		} finally {
			server.destroy();
		}
	}

	@Test
	public void withoutBarOneToasterShowsARepeatedMessageForTenSeconds() throws Exception {
		UpdateManager manager = start(null);
		manager.updaterThread.interrupt();
		manager.new UiUpdater("Update available", "Version 9 is available").run();
		manager.new UiUpdater("Update available", "Version 9 is available").run();
		// Toasters are child shells of the host's shell, so a single one means the repeat made no
		// second toaster.
		assertEquals(1, shell.getShells().length);
		Control[] labels = shell.getShells()[0].getChildren();
		assertEquals("Update available", ((Label) labels[0]).getText());
		assertEquals("Version 9 is available", ((Label) labels[1]).getText());

		runUi(9000, () -> false);
		assertEquals(1, shell.getShells().length);
		runUi(3000, () -> shell.getShells().length == 0);
		assertEquals(0, shell.getShells().length);
	}
}
