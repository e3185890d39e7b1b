package t3.utils.gui.notifications;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A bar that the host places in its window to show notifications.
 */
public class NotificationBar extends Composite {
	private final Label label;

	public NotificationBar(Composite parent, int style) {
		super(parent, style);
		FillLayout layout = new FillLayout();
		layout.marginHeight = layout.marginWidth = 6;
		setLayout(layout);
		// Makes the label take the bar's background, so the whole bar shows the entry's colour.
		setBackgroundMode(SWT.INHERIT_FORCE);
		label = new Label(this, SWT.WRAP);
	}

	/** Shows the entry's message on its colour and lays the window out again. */
	public void notify(NotificationEntry entry) {
		setBackground(new Color(entry.color.rgb));
		label.setText(entry.message);
		setVisible(true);
		// Lays out all descendants, so the bar's new text and visibility get their space.
		getShell().layout(true, true);
	}
}
