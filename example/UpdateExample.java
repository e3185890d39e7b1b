// The host app's part: a window that shows UpdateManager's news, on a bar or, with "toaster", without one.
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.notifications.NotificationBar;
import t3.utils.gui.notifications.NotificationHost;
import t3.utils.online.updates.UpdateManager;

public class UpdateExample {
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new GridLayout());
		// With "toaster" as the first argument no bar is made, so the host below answers null for
		// its bar.
		NotificationBar bar = args.length > 0 && args[0].equals("toaster") ? null : new NotificationBar(shell, SWT.NONE);
		if (bar != null) {
			// Full width at the top of the window, without taking spare height.
			bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		}
		new UpdateManager(new NotificationHost() {
			public Shell getShell() {
				return shell;
			}

			public NotificationBar getNotificationBar() {
				return bar;
			}
		}, UpdateManager.class);
		shell.setSize(480, 240);
		shell.open();
		// SWT event loop: dispatches events until the window is closed, then frees the display.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
