package hms.gui.table;

import javax.swing.SwingConstants;

/**
 * Cell renderer that centers its values; uneditable cells are shaded like AlignedCellRenderer.
 */
public class CenteredCellRenderer extends AlignedCellRenderer {

    /**
     * Creates a centered renderer.
     */
    public CenteredCellRenderer() {
        super(SwingConstants.CENTER);
    }
}
