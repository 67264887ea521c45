package hms.gui.forecast;

import hms.Hms;
import hms.gui.ComputeIconManager;
import hms.model.ComputationMethod;
import hms.model.forecast.Forecast;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Editor for the calibration parameters of a
 * {@link hms.model.forecast.Forecast Forecast}.
 */
public class CalibEditorDialog extends CalibEditor implements MethodPanelFactory, ActionListener
{
    private Forecast forecast;
    Point location;
    ComputationTabs tabs;

    /** Standard constructor to create a new parameter calibration editor frame. */
    public CalibEditorDialog(Frame frame, Forecast forecast)
    {
        this.forecast = forecast;
        // The parent's position is kept so the init task can place this dialog 50 pixels right of
        // and below it. With no parent it stays null.
        if (frame != null) this.location = frame.getLocation();
        new ComputeIconManager(this);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /** Alternate constructor to create a new parameter calibration editor frame. */
    public CalibEditorDialog(Dialog dialog, Forecast forecast)
    {
        this.forecast = forecast;
        if (dialog != null) this.location = dialog.getLocation();
        new ComputeIconManager(this);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /** Parent model object accessor. */
    final Forecast getForecast()
    {
        return forecast;
    }

    /** Creates and initializes the graphic dialog window. */
    public void showDialog()
    {
        // Building is deferred to the event thread, and tabs stays null until that task has run.
        SwingUtilities.invokeLater(new CalibEditorInitTask(this, this));
    }

    /** Refreshes the tab panels and the top-level dialog components. */
    @Override
    public void refresh()
    {
        // Needs tabs, so it is only valid after the task queued by showDialog has run.
        tabs.updateTabs();
        super.refresh();
    }

    /* Tab panel factory */

    @Override
    public MethodPanel createPanel(ComputationMethod method)
    {
        return new CalibPanel(this, getForecast(), method);
    }

    /** This method handles events for the Reset button and Close button and
        passes other events up to CalibEditor. */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getActionCommand().compareTo("reset") == 0)
        {
            resetSelectedTab();
        }
        else if (ae.getActionCommand().compareTo("close") == 0)
        {
            closeDialog();
        }
        else super.actionPerformed(ae);
    }

    /** Restores adjustment data for the selected tab. */
    private void resetSelectedTab()
    {
        // update table back to original
        CalibPanel calibPanel = (CalibPanel)tabs.getSelectedTab();
        calibPanel.updateWidgets();
    }

    /** Hides the parameter editor frame and disposes it. */
    public void closeDialog()
    {
        setVisible(false);
        // Refreshes once more while hidden, before the dialog manager drops it and its resources
        // are freed.
        refresh();
        Hms.hmsDialogManager().removeDialog();
        dispose();
    }

    /** Saves the adjustments of every calibration panel. */
    @Override
    protected void apply()
    {
        List tabList = tabs.getTabs();

        for (Iterator i = tabList.iterator(); i.hasNext();)
        {
            MethodPanel mp = (MethodPanel)i.next();

            // Tabs that are not calibration panels are skipped.
            if (mp instanceof CalibPanel)
                ((CalibPanel)mp).saveAdjustments();
        }
    }
}
