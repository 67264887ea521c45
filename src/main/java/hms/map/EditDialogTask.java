/*
 * Requests keyboard focus for the editor's first child component when run; that child must exist
 * and be a JComponent for the cast to work.
 */
package hms.map;

import hms.gui.ComponentEditor;

import javax.swing.JComponent;

class EditDialogTask implements Runnable {
    final BasinMapGlyph glyph;
    private final ComponentEditor editor;

    EditDialogTask(BasinMapGlyph glyph, ComponentEditor editor) {
        this.glyph = glyph;
        this.editor = editor;
    }

    @Override
    public void run() {
        ((JComponent) editor.getComponent(0)).requestFocusInWindow();
    }
}
