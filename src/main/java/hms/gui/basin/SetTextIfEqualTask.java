/*
 * Event-thread task that replaces the label text of an UncertaintyParmPanel only while it still
 * equals expected under the name comparator. It does nothing once the panel is released.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

class SetTextIfEqualTask implements Runnable {
    final UncertaintyParmPanel editor;

    private final String expected;
    private final String replacement;

    SetTextIfEqualTask(UncertaintyParmPanel editor, String expected, String replacement) {
        this.editor = editor;
        this.expected = expected;
        this.replacement = replacement;
    }

    @Override
    public void run() {
        if (!this.editor.released) {
            if (DataUtil.getNameComparator().compare(this.editor.label.getText(), this.expected) == 0) {
                this.editor.label.setText(this.replacement);
            }

        }
    }
}
