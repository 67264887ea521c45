/*
 * Receives the icons pushed by ComputeIconManager.refreshIcon. The icon may be null when no
 * compute icon applies.
 */
package hms.gui;

import javax.swing.Icon;

public interface IconSink {
	void setIcon(Icon icon);
}
