package hms.gui.forecast;

import hms.Hms;
import hms.Messages;
import hms.gui.TableWatcher;
import hms.model.ComputationMethod;
import hms.model.forecast.Forecast;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A dialog for editing forecasts.
 * <p/>
 * Makes the computation methods available for editing and allows the user
 * to apply the changes.
 */
public class ForecastDialog
        extends TableWatcher
        implements MethodPanelFactory, ActionListener {
    /**
     * The forecast being edited or displayed.
     */
    private Forecast forecast;
    /**
     * The tabs for fields appropriate to the selected computation method.
     */
    ComputationTabs paramList;
    /**
     * The button used to apply the forecast adjustments to the data.
     */
    JButton applyButton;
    /**
     * The button used to close the dialog.
     */
    JButton closeButton;


    /**
     * Creates a dialog for editing a forecast, owned by a frame.
     */
    public ForecastDialog(Frame owner, Forecast forecast) {
        super(owner);
        this.forecast = forecast;
        // Window events must be enabled for processWindowEvent to see activation and closing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Creates a dialog for editing a forecast, owned by a dialog.
     */
    public ForecastDialog(Dialog owner, Forecast forecast) {
        super(owner);
        this.forecast = forecast;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Initializes the forecast dialog.
     */
    public void setup() {
        // Building the window is deferred to the event thread.
        SwingUtilities.invokeLater(new ForecastDialogInitializer(this, this));
    }

    /**
     * Returns an instance of a program to perform user interaction on the
     * specified computation method.
     */
    @Override
    public MethodPanel createPanel(ComputationMethod method) {
        // Every tab is a DualTablePanel; applyAll, dismiss and resetAll cast to it.
        return new DualTablePanel(getForecast(), method);
    }

    /**
     * Handles multiple action events.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands match those set on the buttons by ForecastDialogInitializer.
        if (e.getActionCommand().compareTo("apply") == 0) {
            applyAll();
        } else if (e.getActionCommand().compareTo("close") == 0) {
            dismiss(true);
        }
    }

    /**
     * Make sure the dialog brings its children to the front when it is
     * activated.
     */
    @Override
    public void processWindowEvent(WindowEvent e) {
        // On activation the dialog and its visible owned windows are raised, so child windows do
        // not stay behind it.
        if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
            toFront();
            Window[] children = getOwnedWindows();
            if (children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i].isVisible()) {
                        children[i].toFront();
                    }
                }
            }
            super.processWindowEvent(e);
        } else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing goes through dismiss so pending changes can be offered for apply; the event
            // is not passed on.
            dismiss(true);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Applies changes for all methods.
     */
    public void applyAll() {
        // paramList is set by the initializer on the event thread, so this must not run before
        // setup has completed.
        List tabs = paramList.getTabs();
        DualTablePanel dtp;
        for (int i = 0; i < tabs.size(); i++) {
            dtp = (DualTablePanel) tabs.get(i);
            dtp.applyChanges();
        }
    }

    /**
     * Dismisses the dialog.
     *
     * @param quit If <code>true</code> offer to apply pending changes before
     *             closing.
     */
    public void dismiss(boolean quit) {
        // The question is asked once; answering yes applies changes for every tab, not only the
        // first with pending changes.
        if (quit) {
            List tabs = paramList.getTabs();
            if (tabs.size() > 0) {
                DualTablePanel dtp;
                for (int i = 0; i < tabs.size(); i++) {
                    dtp = (DualTablePanel) tabs.get(i);
                    if (dtp.hasPendingChanges()) {
                        // ask whether the pending changes should be applied
                        String dialogTitle = getForecastName();
                        int choice = JOptionPane.showConfirmDialog(this,
                                Messages.getString("ForeCombined_Close_Warning"), dialogTitle,
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                        if (choice == JOptionPane.YES_OPTION) {
                            applyAll();
                        }
                        break;
                    }
                }
            }
        }
        // The dialog manager is told, each panel releases its forecast, then the window is
        // disposed.
        setVisible(false);
        Hms.hmsDialogManager().removeDialog();
        resetAll();
        dispose();
    }

    /**
     * Releases the forecast held by each method panel.
     */
    private void resetAll() {
        List tabs = paramList.getTabs();
        if (tabs.size() > 0) {
            DualTablePanel dtp;
            for (int i = 0; i < tabs.size(); i++) {
                dtp = (DualTablePanel) tabs.get(i);
                dtp.clearForecast();
            }
            return;
        }
    }

    /**
     * Retrieves the forecast being edited.
     */
    final Forecast getForecast() {
        return forecast;
    }

    /**
     * Fetches the name of the forecast being edited.
     */
    private String getForecastName() {
        return getForecast().getName();
    }

}
