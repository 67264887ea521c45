/*
 * Runnable that writes the given text into the shape editor's value field through setInitialText,
 * skipped once the editor is closed.
 */
package hms.gui.basin;

class FieldTextSetter implements Runnable {
    FieldTextSetter(ShapeEditorBase shapeEditPanel, String s) {
        panel = shapeEditPanel;
        text = s;
    }

    final ShapeEditorBase panel;
    private final String text;

    public void run() {
        if (panel.closed) return;
        panel.valueField.setInitialText(text);
    }
}
