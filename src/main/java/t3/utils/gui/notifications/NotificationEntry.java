package t3.utils.gui.notifications;

import org.eclipse.swt.graphics.RGB;

/**
 * A message for the notification bar and the colour it is shown on.
 */
public class NotificationEntry {
	public enum NotificationEntryColors {
		BLUE(new RGB(200, 222, 255));

		public final RGB rgb;

		NotificationEntryColors(RGB rgb) {
			this.rgb = rgb;
		}
	}

	/**
	 * notify reads both fields; a null color or message makes it fail.
	 */
	public NotificationEntryColors color;
	public String message;
}
