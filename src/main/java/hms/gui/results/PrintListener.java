package hms.gui.results;

import hms.util.PrintUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the graph.
 */
class PrintListener
    implements ActionListener
{
    final ResultsFrame2 owner;

    PrintListener(ResultsFrame2 owner)
    {
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        PrintUtil.print(owner.view, true);
    }
}
