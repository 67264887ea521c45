/*
 * Starts the compute when the Compute button is pressed, by calling compute on the dialog reached
 * through the builder.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComputeListener2 implements ActionListener {

    final MultiComputeDialogBuilder builder;

    ComputeListener2(MultiComputeDialogBuilder builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent e) {
        builder.dialog.compute();
    }
}
