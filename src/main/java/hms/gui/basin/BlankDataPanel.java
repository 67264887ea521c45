/*
 * Placeholder data editor for a source component. It builds no controls, reports no pending
 * changes, treats each commit as a success with nothing to write, and ignores setValue and
 * refresh.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;

public class BlankDataPanel extends DataEditorPanel {
    public BlankDataPanel(SourceComponent element, BasinModel model) {
        super(element, model);
        this.initComponents();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initComponents() {
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // Returns false whether or not MODIFIED is set, so a caller never sees unsaved edits here.
        if (flags.includes(ChangeFlags.MODIFIED)) {
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean commitChanges() {
        return true;
    }

    @Override
    public void setValue(String text) {
    }

    @Override
    public void refresh() {
    }
}
