package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu handler that opens the tabular (user unit hydrograph) transform.
 */
class TabularTransformListener implements ActionListener
{
    final MainFrame dialog;
    TabularTransformListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openTransformMethod(TransformMethod.TABULAR_TRANSFORM);
    }
}
