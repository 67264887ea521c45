/*
 * Moves keyboard focus to the first child of a ComponentEditor when run; the editor must have a
 * child, and that child must be a JComponent.
 */
package hms.map;

import hms.gui.ComponentEditor;

import javax.swing.JComponent;

class DialogOpenTask implements Runnable {
    final SelectionMouseAdapter adapter;
    private final ComponentEditor editor;

    DialogOpenTask(SelectionMouseAdapter adapter, ComponentEditor editor) {
        this.adapter = adapter;
        this.editor = editor;
    }

    @Override
    public void run() {
        ((JComponent) editor.getComponent(0)).requestFocusInWindow();
    }
}
