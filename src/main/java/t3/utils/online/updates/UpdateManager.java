/*
 * Runs a daemon thread that repeatedly asks an update server about this app, sending its software
 * id, version, a license summary, the installation id and the notify setting. The server's first
 * reply line is shown as a notification on the SWT UI thread. The constructor reads manifest
 * metadata from the owner class and starts the thread before it returns. UiUpdater is queued
 * through asyncExec and skips a message equal to the last one shown, which is kept in a static
 * field shared by all instances.
 */
package t3.utils.online.updates;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.common.lic.LicenseManager;
import t3.common.lic.LicenseStatus;
import t3.common.lic.NonCommercialLicense;
import t3.common.lic.RegisteredLicense;
import t3.common.lic.TrialLicense;
import t3.utils.OperatingSystem;
import t3.utils.gui.notifications.NotificationBar;
import t3.utils.gui.notifications.NotificationEntry;
import t3.utils.gui.notifications.NotificationHost;
import t3.utils.gui.notifications.NotificationToaster;
import t3.utils.jar.JarReader;
import t3.utils.jar.Metadata;
import t3.utils.properties.AppProperties;

/**
 * This class is responsible for checking for updates and showing a message
 * regarding the updates.
 */
public class UpdateManager {
	private final Shell mainWindow;
	private final NotificationHost notificationHost;
	/**
	 * Stays null when the manifest read fails and the dummy-metadata property is absent; the
	 * update loop then returns on its first pass without contacting the server.
	 */
	private Metadata metadata;
	protected final Thread updaterThread;
	protected final Runnable checkForUpdates;

	public UpdateManager(final NotificationHost notificationHost, Class<?> owner) {
		mainWindow = notificationHost.getShell();
		this.notificationHost = notificationHost;

		try {
			metadata = JarReader.getManifestMetadata(owner);
		} catch (IOException e) {
			Logger.error("UpdateManager: Failed to discover the version of the app. {0}", e);

			// Only with this system property can a failed manifest read still lead to update
			// checks, using version 1.0.0 and software id 256.
			if (System.getProperties().containsKey("3t.useDummyMetadata")) {
				Logger.info("UpdateManager: using generated metadata.");

				metadata = new Metadata();
				metadata.setLongVersionNumber("1.0.0");
				metadata.setSoftwareId(256);
			}
		}

		checkForUpdates = new Runnable() {

			@Override
			public void run() {
				if (null == metadata) {
					return;
				}
				// Counts short sleeps since the last long pause. After six it resets to zero and
				// the next pass sleeps for an hour instead.
				int retryCounter = 0;
				final int shortDelayRetries = 6;
				final int longDelayMinutes = 60;
				// Each retry pass sleeps 30 s. Six such passes (3 minutes in total) are followed by
				// one 60-minute pause, and then the cycle starts again.
				final int delayForStartingUpdates = 30 * 1000;
				while (true) {

					try {
						if (retryCounter < shortDelayRetries) {
							retryCounter++;
							Thread.sleep(delayForStartingUpdates);
						} else {
							retryCounter = 0;
							Thread.sleep(longDelayMinutes * 60 * 1000);
						}
					} catch (InterruptedException e) {
						return;
					}

					// Now it's time to check for updates
					// and no need to encode the getters, I have only safe characters

					URL updateUrl = null;
					// A non-empty T3Machine system property overrides the environment variable,
					// and an empty environment value counts as absent. For example, env "box" with
					// no property gives "box"; env "" with property "lab" gives "lab".
					String devMachine = null;
					String devMachineProp = null;
					try {
						devMachine = System.getenv("T3Machine");
						devMachineProp = System.getProperty("T3Machine");
						if (devMachine != null && devMachine.isEmpty()) {
							devMachine = null;
						}
						if (devMachineProp != null && !devMachineProp.isEmpty()) {
							devMachine = devMachineProp;
						}
					} catch (SecurityException | NullPointerException e) {
						//ignore
					}

					LicenseManager licenseManager = LicenseManager.getInstance();
					String licenseInfo = licenseManager.getLicenseStatus().getLicenseType().toString();
					LicenseStatus.LicenseTypes licenseType = licenseManager.getLicenseStatus().getLicenseType();
					
					// A registered user who turned update checks off stops this thread for good,
					// while other license types keep looping.
					if (licenseType.equals(LicenseStatus.LicenseTypes.REGISTERED)
							&& !AppProperties.INSTANCE.getCheckForUpdates()) {
						Logger.debug("User asked us not to check for updates. Stopping the UdpateManager.");
						return;
					}

					// licenseInfo starts as the enum name and may gain a dot-separated suffix,
					// e.g. TRIAL with 12 days remaining becomes "TRIAL.12_days_left". When the
					// matching license record is null, only the bare name is sent.
					switch (licenseType) {
					case NONE:
						licenseInfo = licenseInfo + ".0_days_left";
						break;
					case TRIAL:
						TrialLicense tl = licenseManager.getLicenseStatus().getTrialLicense();
						if (null != tl) {
							licenseInfo = licenseInfo 
									+ "." 
									+ licenseManager.getLicenseStatus().getTrialLicense().getDaysRemaining() 
									+ "_days_left";
						}
						break;
					case NON_COMMERCIAL:
						NonCommercialLicense ncl = licenseManager.getLicenseStatus().getNonCommercialLicense();
						if (null != ncl) {
							licenseInfo = licenseInfo 
									+ "." 
									+ licenseManager.getLicenseStatus().getNonCommercialLicense().getDaysUsed() 
									+ "_days_in_use";
						}
						break;
					case REGISTERED:
						RegisteredLicense rl = licenseManager.getLicenseStatus().getRegisteredLicense();
						if (null != rl) {
							licenseInfo = licenseInfo 
									+ "." 
									+ rl.getNotesField() 
									+ ".until." + rl.getDateFormatter().format(rl.getValidUntil());
						}
						break;
					default:
						break;
					}

					// Every dot, including those in the suffix and in the formatted date, becomes
					// an OS-specific separator. "TRIAL.12_days_left" turns into
					// "TRIAL-12_days_left" on Linux and "TRIAL:12_days_left" on Windows, and keeps
					// its dots on macOS.
					if (OperatingSystem.isMac()) {
						licenseInfo = licenseInfo.replace(".", ".");
					} else if (OperatingSystem.isLinux()) {
						licenseInfo = licenseInfo.replace(".", "-");
					} else if (OperatingSystem.isWindows()) {
						licenseInfo = licenseInfo.replace(".", ":");
					} else {
						licenseInfo = licenseInfo.replace(".", "/");
					}

					String uuid = AppProperties.INSTANCE.getInstallationUUID();
					if (null == uuid) {
						uuid = "---";
					}

					String updateMessage;
					try {
						// The multi-argument URI constructor quotes illegal characters in the
						// query, so the values are passed in unencoded. If the URL cannot be
						// built, the thread ends rather than retrying.
						URI updateUri = new URI(
								"https",
								"updates.example",
								"/check.php",
								String.format("softwareId=%d&softwareVersion=%s&licenseInfo=%s&setup=%s&notify=%s%s",
										metadata.getSoftwareId(),
										metadata.getLongVersionNumber(),
										licenseInfo,
										uuid,
										AppProperties.INSTANCE.getNotifyAboutUpdates(),
										null != devMachine ? "&3TMachine=" + devMachine : ""),
								"");
						updateUrl = updateUri.toURL();
					} catch (URISyntaxException | MalformedURLException e) {
						Logger.error("UpdateManager: Failed to generate query string for updates {0}. UpdateManager aborts.", e);
						return;
					}

					// Only the first response line is read. An empty body becomes "", which later
					// fails the two-part check.
					try (BufferedReader in = new BufferedReader(new InputStreamReader(updateUrl.openStream()))) {
						String fromServer = in.readLine();
						if (null == fromServer) {
							fromServer = "";
						}
						updateMessage = URLDecoder.decode(fromServer, "UTF-8");
					} catch (IOException | IllegalArgumentException e) {
						Logger.error(e, "UpdateManager: failed to read update info.");
						// A network failure or an undecodable answer skips the hourly pause, so the
						// next attempt follows the short retry schedule.
						continue;
					}

					// We let this go only if we will show messages
					boolean displayUpdateInformation = true;
					// Registered licenses follow the check-for-updates setting and others follow
					// the notify setting. When this is false the reply is dropped, but the hourly
					// wait below still applies.
					if (licenseType.equals(LicenseStatus.LicenseTypes.REGISTERED)) {
						displayUpdateInformation = AppProperties.INSTANCE.getCheckForUpdates();
					} else {
						displayUpdateInformation = AppProperties.INSTANCE.getNotifyAboutUpdates();
					}

					if (displayUpdateInformation) {
						// The reply must hold exactly one comma, e.g. "New version,2.0 is out"
						// gives the title "New version". Any other shape is logged, and the loop
						// continues on the short retry schedule instead of pausing for an hour.
						String[] messageParts = updateMessage.split(",");
						if (messageParts.length != 2) {
							Logger.error("UpdateManager: malformed message from the server: {0}", updateMessage);
							continue;
						}
						String title = messageParts[0].trim();
						String message = messageParts[1].trim();

						// Nothing is posted once the window is disposed. asyncExec runs the
						// notification on the UI thread, because widgets cannot be touched from
						// this thread.
						if (!mainWindow.isDisposed()) {
							mainWindow.getDisplay().asyncExec(new UiUpdater(title, message));
						}
					}
					// A successful reply resets the counter before the hourly sleep. The loop top
					// then adds one more 30 s sleep before the next request. An interrupt during
					// any sleep ends the thread.
					retryCounter = 0;
					try {
						Thread.sleep(longDelayMinutes * 60 * 1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		updaterThread = new Thread(checkForUpdates);
		updaterThread.setName("Updates (" + AppProperties.INSTANCE.getNotifyAboutUpdates() + ")");
		// As a daemon, the thread does not keep the JVM alive at exit.
		updaterThread.setDaemon(true);
		updaterThread.start();
	}
	
	/**
	 * Holds the last message shown, so the same server reply arriving every hour appears only
	 * once. It is read and written only inside UiUpdater.run on the UI thread.
	 */
	static String prevNotificationMessage = "";

	public class UiUpdater implements Runnable {

		String title;
		String message;

		public UiUpdater(String title, String message) {
			this.title = title;
			this.message = message;
		}

		@Override
		public void run() {
			if (message != null && !prevNotificationMessage.equals(message)) {
				NotificationBar notificationBar = notificationHost.getNotificationBar();

				// Without a notification bar, a toaster shows the title and message for 10
				// seconds. The bar instead gets a blue entry holding only the message, so the
				// title is not used there.
				if (null == notificationBar) {
					NotificationToaster.notify(title, message, mainWindow, 10 * 1000);
				} else {
					NotificationEntry entry = new NotificationEntry();
					entry.color = NotificationEntry.NotificationEntryColors.BLUE;
					entry.message = message;
					notificationBar.notify(entry);
				}

				prevNotificationMessage = message;
			}
		}
	}
}
