/*
 * Builds and shows the forecast dialog's contents: a title with the forecast name, size and
 * position, the tabs of computation methods, and the apply and close buttons beneath them. It
 * assigns the dialog's paramList, applyButton and closeButton fields, which the dialog's applyAll
 * and dismiss read, so those rely on this run having completed. ForecastDialog.setup queues it on
 * the Swing event thread.
 */
package hms.gui.forecast;

import hms.Messages;

import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Internal class used to initialize the forecast dialog properly.
 */
class ForecastDialogInitializer implements Runnable {
    final ForecastDialog dialog;
    private final ForecastDialog listener;

    ForecastDialogInitializer(
            ForecastDialog dialog,
            ForecastDialog listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void run() {

        // overall window
        dialog.setTitle(
                Messages.getString("Forecast_ParamSettings_Title")
                        + " [" + dialog.getForecast().getName() + "]");
        // The dialog starts at 720 by 400 pixels, can be resized, and is non-modal, so its owner
        // stays usable.
        dialog.setSize(720, 400);
        dialog.setResizable(true);
        dialog.setModal(false);
        // center the window relative to its parent
        dialog.setLocationRelativeTo(dialog.getParent());
        // then offset it from the parent's location
        Point p = dialog.getParent().getLocation();
        // The final position is the parent's top-left corner plus 200 pixels each way, which
        // replaces the centered position. For example, a parent at (100, 50) puts the dialog at
        // (300, 250).
        dialog.setLocation(new Point(p.x + 200, p.y + 200));

        // method choices
        dialog.paramList = new ComputationTabs(listener, dialog.getForecast(), false);

        // bottom buttons
        dialog.applyButton = new JButton(Messages.getString("ForeCombined_Apply_L"));
        dialog.applyButton.setToolTipText(Messages.getString("ForeCombined_Apply_TT"));
        // The commands "apply" and "close" must match the strings ForecastDialog.actionPerformed
        // compares, otherwise a click falls through both branches.
        dialog.applyButton.setActionCommand("apply");
        dialog.applyButton.setEnabled(true);
        dialog.applyButton.addActionListener(listener);
        dialog.closeButton = new JButton(Messages.getString("ForeCombined_Close_L"));
        dialog.closeButton.setToolTipText(Messages.getString("ForeCombined_Close_TT"));
        dialog.closeButton.setActionCommand("close");
        dialog.closeButton.setEnabled(true);
        dialog.closeButton.addActionListener(listener);
        // button panel
        JPanel outerPanel = new JPanel();
        outerPanel.setBorder(new EmptyBorder(0, 0, 10, 8));
        outerPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        outerPanel.add(dialog.applyButton);
        outerPanel.add(dialog.closeButton);

        // main window layout
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(dialog.paramList.getTabbedPane());
        mainPanel.add(outerPanel);

        // install the panel
        dialog.getContentPane().add(mainPanel);

        // Shown only after the content pane has been filled.
        dialog.setVisible(true);
    }
}
