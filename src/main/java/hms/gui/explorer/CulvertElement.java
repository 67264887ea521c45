/*
 * Wraps an array of explorer tree nodes as drag-and-drop data in the single flavor that
 * ProjectListTreeNode supplies. The flavor list is empty when that flavor is null. getTransferData
 * hands back the array it was given, and only for that flavor.
 */
package hms.gui.explorer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The explorer tree nodes being dragged inside the components tree.
 */
class CulvertElement implements Transferable {

    private final ProjectListTreeNode[] nodes;

    /**
     * Creates a transfer of the given nodes.
     */
    CulvertElement(ProjectListTreeNode[] nodes) {
        // Stored as given, so later changes the caller makes to the array show in the transfer.
        this.nodes = nodes;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor flavor = ProjectListTreeNode.getDataFlavor();
        return flavor == null ? new DataFlavor[0] : new DataFlavor[] { flavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // A null flavor is refused before equals is called.
        return flavor != null && flavor.equals(ProjectListTreeNode.getDataFlavor());
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return nodes;
    }
}
