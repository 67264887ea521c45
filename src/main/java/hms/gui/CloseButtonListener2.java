/*
 * Close-button listener for the run editor: closeWindow(true) offers to apply any modified tabs
 * before the frame is hidden, released and disposed.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener2 implements ActionListener {

    final RunEditorLayout owner;

    public void actionPerformed(ActionEvent ae) {
        owner.editor.closeWindow(true);
    }

    CloseButtonListener2(RunEditorLayout editor)
    {
        owner = editor;
    }
}
