/*
 * Switches an AnalysisFrame from its running state to its finished state. It turns the cancel
 * button into an enabled close button. It sets the title to the stopped text if the run was
 * cancelled, or, if the frame is not already finished, to the done text with both progress bars
 * filled. It beeps when autoClose is set, then chooses how the window ends.
 */
package hms.gui;

import hms.Messages;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

class AnalysisFinishTask implements Runnable {

    final AnalysisFrame window;

    AnalysisFinishTask(AnalysisFrame frame) {
	window = frame;
    }

    @Override
    public void run() {
	// The same button now carries the "close" command and label instead of cancel; enabling it
	// lets the user dismiss the window.
	window.cancelButton.setActionCommand("close"); //$NON-NLS-1$
	window.cancelButton.setText(Messages.getString("AN_Close_L")); //$NON-NLS-1$
	window.cancelButton.setEnabled(true);
	if (window.cancelled) {
	    window.setTitle((new StringBuilder())
		    .append(Messages.getString("AN_AnalyzingStop_L")).append(" \"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		    .append(window.analysis.getName()).append("\"").toString());
	} else if (!window.finished) {
	    window.setTitle((new StringBuilder())
		    .append(Messages.getString("AN_AnalyzingDone_L")).append(" \"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		    .append(window.analysis.getName()).append("\"").toString());
	    window.basinBar.setValue(100);
	    window.metBar.setValue(100);
	}
	if (window.autoClose)
	    Toolkit.getDefaultToolkit().beep();
	window.shown = false;
	// With auto-close on and refreshDelay above 0, resources are released now and the close runs
	// later via DelayedCloseTask; with auto-close on and no delay the window closes at once;
	// otherwise it only releases resources and stays open.
	if (!window.cancelled
		&& !window.finished
		&& hms.model.data.DataManager.getModel().isAutoCloseProgress()
		&& window.refreshDelay > 0) {
	    window.releaseResources();
	    SwingUtilities.invokeLater(new DelayedCloseTask(this));
	} else if (!window.cancelled
		&& !window.finished
		&& hms.model.data.DataManager.getModel().isAutoCloseProgress()) {
	    window.close();
	} else {
	    window.releaseResources();
	}
    }
}
