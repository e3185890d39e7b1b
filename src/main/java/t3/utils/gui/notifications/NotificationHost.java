package t3.utils.gui.notifications;

import org.eclipse.swt.widgets.Shell;

/**
 * The window of a host app that shows notifications.
 */
public interface NotificationHost {
	/**
	 * Owns the popups shown without a bar; they close with it.
	 */
	Shell getShell();

	/** @return the window's notification bar, or null when it has none */
	NotificationBar getNotificationBar();
}
