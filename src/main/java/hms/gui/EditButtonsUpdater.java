/*
 * Recomputes whether cut, copy and paste are available. All three start disabled. A registered
 * clipboard target decides each one itself. Otherwise, basin data enables cut and copy, and paste
 * also needs elements on the project's element clipboard.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;

import java.awt.datatransfer.Transferable;

class EditButtonsUpdater implements Runnable {
    EditButtonsUpdater(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        // Clearing all three first means each is enabled only if a check below passes.
        frame.cutMenuItem.setEnabled(false);
        frame.copyItem.setEnabled(false);
        frame.pasteMenuItem.setEnabled(false);
        // When a clipboard target is set, it alone decides, and the basin count is not consulted.
        if (frame.clipboardTarget != null) {
            boolean cut = frame.clipboardTarget.canCut();
            if (cut) {
                frame.cutMenuItem.setEnabled(true);
            }
            boolean copy = frame.clipboardTarget.canCopy();
            if (copy) {
                frame.copyItem.setEnabled(true);
            }
            Transferable contents = frame.getToolkit().
                    getSystemClipboard().getContents(Hms.hmsFrame());
            boolean paste = frame.clipboardTarget.canPaste();
            if (paste) {
                frame.pasteMenuItem.setEnabled(true);
            }
        } else if (DataManager.getBasinCount() > 0) {
            frame.cutMenuItem.setEnabled(true);
            frame.copyItem.setEnabled(true);
            // Paste stays disabled without a project, even when basins exist.
            if ((frame.getProject() != null) &&
                    (frame.getProject().countElementClipboard() > 0)) {
                frame.pasteMenuItem.setEnabled(true);
            }
        }
    }

    final MainFrame frame;
}
