/*
 * Apply-button listener for the run editor layout: it commits and refreshes every tab of the
 * owning RunEditorFrame through applyAll.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener2 implements ActionListener {

    final RunEditorLayout owner;

    public void actionPerformed(ActionEvent ae) {
        owner.editor.applyAll();
    }

    ApplyButtonListener2(RunEditorLayout editor)
    {
        owner = editor;
    }
}
