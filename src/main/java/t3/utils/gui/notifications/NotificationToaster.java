/*
 * Shows a title and a message in an undecorated always-on-top child of parent, set 16 pixels in
 * from the bottom right of parent's monitor work area, and disposes it after millis.
 */
package t3.utils.gui.notifications;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A small popup near the bottom right corner of the screen that closes by itself.
 */
public final class NotificationToaster {

	public static void notify(String title, String message, Shell parent, int millis) {
		Shell toaster = new Shell(parent, SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		toaster.setLayout(new GridLayout());
		new Label(toaster, SWT.NONE).setText(title);
		new Label(toaster, SWT.WRAP).setText(message);
		toaster.pack();
		Rectangle screen = parent.getMonitor().getClientArea();
		// E.g. a 1920x1040 area at 0,0 and a 300x80 toaster give 1604,944.
		toaster.setLocation(screen.x + screen.width - toaster.getSize().x - 16,
				screen.y + screen.height - toaster.getSize().y - 16);
		toaster.setVisible(true);
		toaster.getDisplay().timerExec(millis, toaster::dispose);
	}
}
