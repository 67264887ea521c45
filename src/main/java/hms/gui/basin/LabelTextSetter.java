/*
 * Runnable that sets the shape editor's label text, and does nothing once the editor's closed flag
 * is set.
 */
package hms.gui.basin;

class LabelTextSetter implements Runnable {
    LabelTextSetter(ShapeEditorBase shapeEditPanel, String s) {
        panel = shapeEditPanel;
        text = s;
    }

    final ShapeEditorBase panel;
    private final String text;

    public void run() {
        if (panel.closed) return;
        panel.label.setText(text);
    }
}
