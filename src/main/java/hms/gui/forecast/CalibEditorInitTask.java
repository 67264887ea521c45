/*
 * Builds and shows the calibration editor window as the Runnable that showDialog queues on the
 * event dispatch thread. It titles the window with the forecast name, picks a screen position,
 * then assigns the dialog's tabs from a ComputationTabs built with the factory, whose createPanel
 * supplies one CalibPanel per method, and lays out the option, tab and button panels before making
 * the window visible. The dialog's refresh, reset and apply all read tabs, so they depend on this
 * task having run.
 */
package hms.gui.forecast;

import hms.DialogStrings;
import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class CalibEditorInitTask implements Runnable
{
    final CalibEditorDialog dialog;
    private final CalibEditorDialog factory;

    CalibEditorInitTask(CalibEditorDialog dialog, CalibEditorDialog factory)
    {
        this.dialog = dialog;
        this.factory = factory;
    }

    public void run()
    {
        // Title
        String title = (new StringBuilder())
            .append(Messages.getMessage("ForecastCalibEditor_Title"))
            .append(" [")
            .append(dialog.getForecast().getName())
            .append("]")
            .toString();

        dialog.setTitle(title);
        dialog.setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        dialog.setSize(600, 575);
        dialog.setResizable(true);
        dialog.setModal(false);

        Component parentComponent = dialog.getParent();

        // location holds the parent's position captured in the constructor; the window opens 50
        // pixels right of and below it, and setLocation overrides the centring done just before.
        if (dialog.location != null)
        {
            dialog.setLocationRelativeTo(null);
            Point center = new Point(dialog.location.x + 50, dialog.location.y + 50);
            dialog.setLocation(center);
        }
        else if (parentComponent == null)
        {
            dialog.setLocationRelativeTo(null);
            Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Example: a screen centre of (960, 540) with the 600 x 575 size gives (660, 253),
            // using the integer halves 300 and 287.
            Point loc = new Point(center.x - (dialog.getSize().width / 2) , (center.y - (dialog.getSize().height / 2)));
            dialog.setLocation(loc);
        }
        else
        {
            dialog.setLocationRelativeTo(parentComponent);
            Point loc = parentComponent.getLocation();
            dialog.setLocation(new Point(loc.x + 50, loc.y + 50));
        }

        // Create a computation tab panel containing a panel for each used method.
        // Use the Calibration Parameter Editor Panels

        dialog.tabs = new ComputationTabs(factory, dialog.getForecast(), false);

        // Create the option selection panel and button panel.
        JPanel optionPanel = dialog.createOptionPanel();
        JPanel topPanel    = new JPanel();
        topPanel.setBorder(new EmptyBorder(10, 0, 0, 10));
        topPanel.setLayout(new BorderLayout());
        topPanel.add(optionPanel, BorderLayout.EAST);

        JPanel buttonPanel = dialog.createButtonPanel();

        JPanel tabpanel = new JPanel();
        tabpanel.setLayout(new BorderLayout());
        tabpanel.add(topPanel, BorderLayout.NORTH);
        tabpanel.add(dialog.tabs.getTabbedPane(), BorderLayout.CENTER);
        tabpanel.add(buttonPanel, BorderLayout.SOUTH);

        dialog.getContentPane().add(tabpanel);
        dialog.setVisible(true);
    }
}
