/*
 * Event-thread task that selects a named entry in an UncertaintyParmPanel's element box and
 * records it as the saved item. It does nothing once the panel is released.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

class SelectComboItemTask implements Runnable {
    final UncertaintyParmPanel editor;

    private final String item;

    SelectComboItemTask(UncertaintyParmPanel editor, String item) {
        this.editor = editor;
        this.item = item;
    }

    @Override
    public void run() {
        if (!this.editor.released) {
            if (this.item != null && this.item.length() > 0) {
                String selectedItem = (String) this.editor.elementBox.getSelectedItem();
                // The selection changes only when the current item differs under the name
                // comparator; the saved item is set either way.
                if (DataUtil.getNameComparator().compare(selectedItem, this.item) != 0) {
                    this.editor.elementBox.setSelectedItem(this.item);
                }

                this.editor.elementBox.setSavedItem(this.item);
            } else {
                // A null or empty item falls back to the first entry, and whatever that entry is
                // becomes the saved item.
                this.editor.elementBox.setSelectedIndex(0);
                this.editor.elementBox.setSavedItem((String) this.editor.elementBox.getSelectedItem());
            }

        }
    }
}
