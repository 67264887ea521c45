/*
 * Brings the compute toolbar button, the compute menu item, the rescale and check menus and the
 * frame's current-compute selection into line with the project's current compute settings. It
 * refreshes the compute dialogs first, then picks one of five branches by compute type. Each
 * branch sets the button's three icons and tooltip, labels the menu item with the compute's name
 * and records that name on the frame. A null compute, or a type none of the branches matches,
 * disables the controls and resets the selection. Last, it refreshes the frame's other controls
 * for the selected internal frame; it is a Runnable, so it can be queued onto the Swing event
 * thread.
 */
package hms.gui;

import hms.DialogStrings;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class ComputeButtonUpdater implements Runnable {
    ComputeButtonUpdater(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        String dispString;
        // Compute dialogs are updated before any toolbar or menu state changes below.
        Hms.hmsDialogManager().updateComputeDialogs();
        // May be null when no compute is selected. Each branch checks for null before reading the
        // type, so null always reaches the final else.
        ComputeRun cr = DataManager.getCurrentProjectSettings();
        // The five branches share one pattern; only the icon keys, message keys and frame setter
        // differ. A run named Basin A labels the menu item with the run label text followed by "
        // [Basin A]".
        if ((cr != null) && (cr.getComputeType().equals(ComputeType.RUN))) {
            frame.computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_Run_Default"));
            frame.computeRunButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Run_Mouse"));
            frame.computeRunButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Run_Pressed"));
            frame.computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeRun_TT"));
            dispString = Messages.getString("CO_ComputeRun_L") +
                    (" [") + cr.getName() + ("]");
            frame.computeNoneMenuItem.setText(dispString);
            frame.computeNoneMenuItem.setIcon(DialogStrings.getIcon("EX_Run"));
            // The rescale menu, the menu item and the button are switched together, on only when
            // project files can be saved. Otherwise the compute is shown but its controls stay
            // greyed out.
            if (ErrorProcessor.canProjectFilesBeSaved()) {
                frame.rescaleMenu.setEnabled(true);
                frame.computeNoneMenuItem.setEnabled(true);
                frame.computeRunButton.setEnabled(true);
            } else {
                frame.rescaleMenu.setEnabled(false);
                frame.computeNoneMenuItem.setEnabled(false);
                frame.computeRunButton.setEnabled(false);
            }
            // Records the run's name as the frame's current run; each other branch calls the
            // setter for its own type.
            frame.setCurrentRun(cr.getName());
        } else if ((cr != null) && (cr.getComputeType().equals(ComputeType.TRIAL))) {
            // Trial computes use the optimize icon set and record their name as the current trial.
            frame.computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_Optimize_Default"));
            frame.computeRunButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Optimize_Mouse"));
            frame.computeRunButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Optimize_Pressed"));
            frame.computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeTrial_TT"));
            dispString = Messages.getString("CO_ComputeTrial_L") +
                    (" [") + cr.getName() + ("]");
            frame.computeNoneMenuItem.setText(dispString);
            frame.computeNoneMenuItem.setIcon(DialogStrings.getIcon("EX_Optimize"));
            if (ErrorProcessor.canProjectFilesBeSaved()) {
                frame.rescaleMenu.setEnabled(true);
                frame.computeNoneMenuItem.setEnabled(true);
                frame.computeRunButton.setEnabled(true);
            } else {
                frame.rescaleMenu.setEnabled(false);
                frame.computeNoneMenuItem.setEnabled(false);
                frame.computeRunButton.setEnabled(false);
            }
            frame.setCurrentTrial(cr.getName());
        } else if ((cr != null) && (cr.getComputeType().equals(ComputeType.DEPTH_AREA))) {
            // Depth-area computes use the analyze icon set and the analysis menu icon.
            frame.computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_Analyze_Default"));
            frame.computeRunButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Analyze_Mouse"));
            frame.computeRunButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Analyze_Pressed"));
            frame.computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeAnalysis_TT"));
            dispString = Messages.getString("CO_ComputeDepthArea_L") +
                    (" [") + cr.getName() + ("]");
            frame.computeNoneMenuItem.setText(dispString);
            frame.computeNoneMenuItem.setIcon(DialogStrings.getIcon("EX_Analysis"));
            if (ErrorProcessor.canProjectFilesBeSaved()) {
                frame.rescaleMenu.setEnabled(true);
                frame.computeNoneMenuItem.setEnabled(true);
                frame.computeRunButton.setEnabled(true);
            } else {
                frame.rescaleMenu.setEnabled(false);
                frame.computeNoneMenuItem.setEnabled(false);
                frame.computeRunButton.setEnabled(false);
            }
            frame.setCurrentDepthArea(cr.getName());
        } else if ((cr != null) && (cr.getComputeType().equals(ComputeType.FORECAST))) {
            // Forecast computes use the alternative-forecast icon set and menu icon.
            frame.computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_ForecastAlt_Default"));
            frame.computeRunButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_ForecastAlt_Mouse"));
            frame.computeRunButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_ForecastAlt_Pressed"));
            frame.computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeForecastAlt_TT"));
            dispString = Messages.getString("CO_ComputeForecastAlt_L") +
                    (" [") + cr.getName() + ("]");
            frame.computeNoneMenuItem.setText(dispString);
            frame.computeNoneMenuItem.setIcon(DialogStrings.getIcon("EX_ForecastAlternative"));
            if (ErrorProcessor.canProjectFilesBeSaved()) {
                frame.rescaleMenu.setEnabled(true);
                frame.computeNoneMenuItem.setEnabled(true);
                frame.computeRunButton.setEnabled(true);
            } else {
                frame.rescaleMenu.setEnabled(false);
                frame.computeNoneMenuItem.setEnabled(false);
                frame.computeRunButton.setEnabled(false);
            }
            frame.setCurrentForecast(cr.getName());
        } else if ((cr != null) && (cr.getComputeType().equals(ComputeType.MONTE_CARLO))) {
            // Monte Carlo computes use the uncertainty-analysis icon set and record their name as
            // the current uncertainty analysis.
            frame.computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_UncertaintyAnalysis_Default"));
            frame.computeRunButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_UncertaintyAnalysis_Mouse"));
            frame.computeRunButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_UncertaintyAnalysis_Pressed"));
            frame.computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeUncertaintyAnalysis_TT"));
            dispString = Messages.getString("CO_ComputeUncertaintyAnalysis_L") +
                    (" [") + cr.getName() + ("]");
            frame.computeNoneMenuItem.setText(dispString);
            frame.computeNoneMenuItem.setIcon(DialogStrings.getIcon("EX_UncertaintyAnalysis"));
            if (ErrorProcessor.canProjectFilesBeSaved()) {
                frame.rescaleMenu.setEnabled(true);
                frame.computeNoneMenuItem.setEnabled(true);
                frame.computeRunButton.setEnabled(true);
            } else {
                frame.rescaleMenu.setEnabled(false);
                frame.computeNoneMenuItem.setEnabled(false);
                frame.computeRunButton.setEnabled(false);
            }
            frame.setCurrentUncertainty(cr.getName());
        } else {
            // Runs for a null compute or an unmatched type. The button keeps the run icons but is
            // disabled, the menu item shows the no-compute label without an icon, and the frame's
            // compute selection is reset.
            frame.rescaleMenu.setEnabled(false);
            frame.computeNoneMenuItem.setText(Messages.getString("CO_ComputeNone_L"));
            frame.computeNoneMenuItem.setIcon(null);
            frame.computeNoneMenuItem.setEnabled(false);
            frame.computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_Run_Default"));
            frame.computeRunButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Run_Mouse"));
            frame.computeRunButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Run_Pressed"));
            frame.computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeNone_TT"));
            frame.computeRunButton.setEnabled(false);
            frame.resetComputeSelection();
        }
        // A compute that can run can be checked.
        frame.checkMenuItem.setEnabled(frame.computeNoneMenuItem.isEnabled());
        // These refreshes must follow the branches, so they see the compute controls in their
        // final state. Each one works on the currently selected internal frame.
        frame.updateForFrame(frame.getSelectedInternalFrame());
        frame.updateComputeMenuItems();
        frame.updateForResultsFrame(frame.getSelectedInternalFrame());
        frame.updateZoneConfigState(frame.getSelectedInternalFrame());
        frame.updateSaveControls(frame.getSelectedInternalFrame());
        frame.updateForSaveState(frame.getSelectedInternalFrame());
    }

    /**
     * Frame whose toolbar and menus are updated; assigned once in the constructor.
     */
    final MainFrame frame;
}
