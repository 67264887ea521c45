package hms.gui.basin;

/**
 * Marks a panel that edits one component inside the component editor window. The panel's own
 * methods (accept, applyChanges, refresh, release) come from ElementPanel.
 */
public interface ComponentEditor {
}
