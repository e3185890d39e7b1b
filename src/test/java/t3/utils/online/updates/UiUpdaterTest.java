package t3.utils.online.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import t3.utils.gui.notifications.NotificationBar;
import t3.utils.gui.notifications.NotificationHost;

public class UiUpdaterTest {

	@Test
	public void withoutBarOneToasterShowsARepeatedMessageForTenSeconds() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		UpdateManager manager = new UpdateManager(new NotificationHost() {
			public Shell getShell() {
				return shell;
			}

			public NotificationBar getNotificationBar() {
				return null;
			}
		}, UpdateManager.class);
		manager.updaterThread.interrupt();
		manager.new UiUpdater("Update available", "Version 9 is available").run();
		manager.new UiUpdater("Update available", "Version 9 is available").run();
		assertEquals(1, shell.getShells().length);
		Control[] labels = shell.getShells()[0].getChildren();
		assertEquals("Update available", ((Label) labels[0]).getText());
		assertEquals("Version 9 is available", ((Label) labels[1]).getText());

		long closed = System.currentTimeMillis() + 9000;
		while (System.currentTimeMillis() < closed + 3000 && shell.getShells().length > 0) {
			display.readAndDispatch();
		}
		assertEquals(0, shell.getShells().length);
		assertTrue(System.currentTimeMillis() > closed);
		shell.dispose();
	}
}
