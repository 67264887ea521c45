/*
 * Prints the Printable it was built with through PrintUtil whenever the action fires.
 */
package hms.gui;

import hms.util.PrintUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;

class PrintAction implements ActionListener {
    PrintAction(PrintPanel printPanel, Printable p) {
        owner = printPanel;
        printable = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each action prints the same Printable; the flag passed with it is fixed at true.
        PrintUtil.print(printable, true);
    }

    final PrintPanel owner;
    private final Printable printable;
}
