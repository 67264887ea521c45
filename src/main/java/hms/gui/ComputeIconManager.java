package hms.gui;

import hms.DialogStrings;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Supplies the icon for the current compute and starts that compute after apply.
 * 
 */
public class ComputeIconManager {

	private IconListener iconListener;

	private ComputeIconListener computeListener;

	private IconSink sink;

	/**
	 * Creates a new instance of ComputeIconManager.
	 * 
	 * @param iconSink receiver of icon updates
	 */
	public ComputeIconManager(IconSink iconSink) {
		sink = iconSink;
		// Both listeners hold this manager and stay registered until dispose is called.
		iconListener = new IconListener(this, this, DataManager.getModel());
		computeListener = new ComputeIconListener(this, this);
	}

	/** Stop listening for events. */
	public void dispose() {
		// Each release has its own try block, so a listener that is already null does not stop the
		// other from being released. A second call is harmless.
		try {
			computeListener.unregister();
			computeListener = null;
		} catch (NullPointerException ignored) {
		}
		try {
			iconListener.detach();
			iconListener = null;
		} catch (NullPointerException ignored) {
		}
	}

	/** Set the icon into the target frame. */
	/* package */final void refreshIcon() {
		// The sink can receive null.
		Icon icon = currentIcon();
		sink.setIcon(icon);
	}

	/** Returns the appropriate icon for the compute state. */
	public Icon currentIcon() {
		ImageIcon icon = null;
		// Returns null when compute-after-apply is off, when there is no current compute, or when
		// its type matches none below.
		if (!DataManager.getModel().isComputeResultsAfterApply()) return icon;
		ComputeRun compute = DataManager.getCurrentProjectSettings();
		if (compute != null) {
			if (compute.getComputeType().equals(ComputeType.RUN)) {
				icon = DialogStrings.getIcon("EX_Run");
			} else if (compute.getComputeType().equals(ComputeType.TRIAL)) {
				icon = DialogStrings.getIcon("EX_Optimize");
			} else if (compute.getComputeType().equals(ComputeType.DEPTH_AREA)) {
				icon = DialogStrings.getIcon("EX_Analysis");
			} else if (compute.getComputeType().equals(ComputeType.FORECAST)) {
				icon = DialogStrings.getIcon("EX_ForecastAlternative");
			} else if (compute.getComputeType().equals(ComputeType.MONTE_CARLO)) {
				// Monte Carlo shares the Run icon even though ComputeStarter launches nothing for
				// it.
				icon = DialogStrings.getIcon("EX_Run");
			}
		}
		return icon;
	}

	/** Start the current compute in a window, if compute after apply is enabled. */
	public void startCompute() {
		// The flag is checked now, but ComputeStarter reads the current compute only when it runs.
		if (!DataManager.getModel().isComputeResultsAfterApply()) return;
		SwingUtilities.invokeLater(new ComputeStarter(this));
	}
}
