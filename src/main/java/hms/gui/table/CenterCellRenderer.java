package hms.gui.table;

/**
 * Centered cell renderer; the same as CenteredCellRenderer.
 */
public class CenterCellRenderer extends CenteredCellRenderer {
}
