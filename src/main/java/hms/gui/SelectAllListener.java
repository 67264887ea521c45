/*
 * Handles the Select All button by calling selectAll on the dialog reached through the builder,
 * which checks every row.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {

    final MultiComputeDialogBuilder builder;

    SelectAllListener(MultiComputeDialogBuilder builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent e) {
        builder.dialog.selectAll();
    }
}
