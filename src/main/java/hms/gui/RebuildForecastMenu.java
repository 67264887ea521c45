/*
 * Rebuilds the frame's compute extra menu with one item per parameter method used by the current
 * forecast. It always empties the menu first; only when the current compute is a forecast does it
 * collect the loss rate, transform, baseflow and routing methods from the forecast's basins, drop
 * the excluded ones and add an item per remaining method. The menu is enabled when at least one
 * item was added and disabled when none were. When there is no forecast, the menu is left empty
 * with its enabled state unchanged.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;

class RebuildForecastMenu implements Runnable {

	final MainFrame frame;

	RebuildForecastMenu(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Remove any existing menu items.
		this.frame.computeExtraMenu.removeAll();

		// Get the current project.
		final ComputeRun project = DataManager.getCurrentProjectSettings();

		// If a forecast exists.
		if (project != null && project.getComputeType().equals(ComputeType.FORECAST)) {

			// Build menu item list
			final Forecast forecast = (Forecast) project;

			// Stays an empty list when the loss rate zone name is null or empty, so that block
			// adds no items.
			List lossRateMethods = new ArrayList();
			final String lossRateZoneName = forecast.getLossRateZoneName();
			if (lossRateZoneName != null && lossRateZoneName.length() > 0) {
				// The collected list replaces the empty one; the none method and gridded Green and
				// Ampt are then removed and get no item.
				lossRateMethods = BasinModel.collectLossRateMethods(forecast.getBasins());
				lossRateMethods.remove(LossRateMethod.LOSS_RATE_NONE);
				lossRateMethods.remove(LossRateMethod.GRIDDED_GREEN_AMPT);
			}

			// Same pattern for transform: no zone name means no items, otherwise the none and
			// tabular transform methods are left out.
			List transformMethods = new ArrayList();
			final String transformZoneName = forecast.getTransformZoneName();
			if (transformZoneName != null && transformZoneName.length() > 0) {
				transformMethods = BasinModel.collectTransformMethods(forecast.getBasins());
				transformMethods.remove(TransformMethod.TRANSFORM_NONE);
				transformMethods.remove(TransformMethod.TABULAR_TRANSFORM);
			}

			// Baseflow follows the same pattern, leaving out the none and monthly constant
			// methods.
			List baseflowMethods = new ArrayList();
			final String baseflowZoneName = forecast.getBaseflowZoneName();
			if (baseflowZoneName != null && baseflowZoneName.length() > 0) {
				baseflowMethods = BasinModel.collectBaseflowMethods(forecast.getBasins());
				baseflowMethods.remove(BaseflowMethod.BASEFLOW_NONE);
				baseflowMethods.remove(BaseflowMethod.MONTHLY_CONSTANT);
			}

			// Routing removes only the none method.
			List routeMethods = new ArrayList();
			final String routeZoneName = forecast.getRoutingZoneName();
			if (routeZoneName != null && routeZoneName.length() > 0) {
				routeMethods = BasinModel.collectRouteMethods(forecast.getBasins());
				routeMethods.remove(RouteMethod.ROUTE_NONE);
			}

			// If some methods are present.
			if (lossRateMethods.size() > 0 || transformMethods.size() > 0 || baseflowMethods.size() > 0 || routeMethods.size() > 0) {

				// Handle each loss rate method in turn.
				final List temp0 = LossRateMethod.sortMethods(lossRateMethods);
				// Blocks are added in a fixed order (loss rate, transform, baseflow, routing);
				// within a block the order comes from sorting.
				for (int i = 0; i < temp0.size(); i++) {
					// The label is the localized prefix, a space, then the method's display
					// string, so a prefix P and display string D give "P D".
					final String sname = Messages.getMessage("CO_ForecastSetParameters_Loss").concat(" " + ((LossRateMethod) temp0.get(i)).getDisplayString());
					final JMenuItem mi = new JMenuItem(sname);
					// Every item in every block shares this action command and uses the frame from
					// Hms.hmsFrame() as listener, not this.frame.
					mi.setActionCommand("forecast_set_parameters");
					mi.addActionListener(Hms.hmsFrame());
					// updateHasLossRate(false) is asked once per item, and its answer enables or
					// disables all loss rate items alike; each other block does the same with its
					// own updateHas call.
					if (forecast.updateHasLossRate(false)) {
						mi.setEnabled(true);
					} else {
						mi.setEnabled(false);
					}
					this.frame.computeExtraMenu.add(mi);
				}

				// Handle each transform method in turn.
				final List temp1 = TransformMethod.sortMethods(transformMethods);
				for (int i = 0; i < temp1.size(); i++) {
					final String sname = Messages.getMessage("CO_ForecastSetParameters_Transform").concat(" "
							+ ((TransformMethod) temp1.get(i)).getDisplayString());
					final JMenuItem mi = new JMenuItem(sname);
					mi.setActionCommand("forecast_set_parameters");
					mi.addActionListener(Hms.hmsFrame());
					if (forecast.updateHasTransform(false)) {
						mi.setEnabled(true);
					} else {
						mi.setEnabled(false);
					}
					this.frame.computeExtraMenu.add(mi);
				}

				// Handle each baseflow method in turn.
				final List temp2 = BaseflowMethod.sortMethods(baseflowMethods);
				for (int i = 0; i < temp2.size(); i++) {
					final String sname = Messages.getMessage("CO_ForecastSetParameters_Baseflow").concat(" "
							+ ((BaseflowMethod) temp2.get(i)).getDisplayString());
					final JMenuItem mi = new JMenuItem(sname);
					mi.setActionCommand("forecast_set_parameters");
					mi.addActionListener(Hms.hmsFrame());
					if (forecast.updateHasBaseflow(false)) {
						mi.setEnabled(true);
					} else {
						mi.setEnabled(false);
					}
					this.frame.computeExtraMenu.add(mi);
				}

				// Handle each routing method in turn.
				Collections.sort(routeMethods);
				// Route methods were sorted in place by natural order with Collections.sort,
				// unlike the other blocks, which use their type's sortMethods.
				for (int i = 0; i < routeMethods.size(); i++) {
					final String sname = Messages.getMessage("CO_ForecastSetParameters_Route")
							.concat(" " + ((RouteMethod) routeMethods.get(i)).getDisplayString());
					final JMenuItem mi = new JMenuItem(sname);
					mi.setActionCommand("forecast_set_parameters");
					mi.addActionListener(Hms.hmsFrame());
					if (forecast.updateHasRouting(false)) {
						mi.setEnabled(true);
					} else {
						mi.setEnabled(false);
					}
					this.frame.computeExtraMenu.add(mi);
				}

				// Update the status of the menu.
				this.frame.computeExtraMenu.setEnabled(true);
			}

			else {
				// Reached when the compute is a forecast but every list is empty after removals,
				// for example with no zone names set, so the emptied menu is disabled.
				this.frame.computeExtraMenu.setEnabled(false);
			}
		}
	}

}
