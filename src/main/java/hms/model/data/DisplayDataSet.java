/*
 * Wraps one time series so a plot can label it: getYAxisName turns the series' parameter name into
 * a localized axis title, and getName builds the legend entry. The legend draws on the
 * DataDisplayInfo held from construction. It picks its layout by compute type and adds the series
 * location and a result string, while setExpired toggles a suffix that both legend layouts append.
 * Axis labels come from an ordered chain of case-insensitive tests against names read from
 * AppConfig, so the first matching test decides the label.
 */
package hms.model.data;

import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import hms.Messages;
import hms.gui.results.DataDisplayInfo;
import hms.model.project.ComputeType;

/**
 * Extends TimeSeriesDataSet by overriding the y-axis name and supplying a legend name; the
 * inherited _timeSeries field provides the parameter and location read below.
 */
public class DisplayDataSet extends TimeSeriesDataSet {
	/**
	 * Set only through setExpired; when true, getName ends the legend with the expired label.
	 * Starts false, so a new data set shows no suffix.
	 */
	private boolean expired = false;
	/**
	 * Never reassigned after construction; getName dereferences it on every call, so a null passed
	 * to the constructor makes getName throw NullPointerException.
	 */
	private DataDisplayInfo displayInfo;

	/**
	 * Hands the container to the superclass and keeps the display info for legend building; the
	 * expired flag keeps its false default until setExpired is called.
	 */
	public DisplayDataSet(TimeSeriesContainer tsc, DataDisplayInfo ddi) {
		super(tsc);

		this.displayInfo = ddi;
	}

	/**
	 * Only changes the legend text from getName; the axis label and the stored series are
	 * unaffected. Nothing here caches a built string, so the next getName call picks up the
	 * change.
	 */
	public void setExpired(boolean e) {
		expired = e;
	}

	/**
	 * Returns the axis title for the series parameter, or an empty string when no test in the
	 * chain matches. Each test reads the parameter through the inherited _timeSeries, so a null
	 * parameter throws NullPointerException at the first comparison.
	 */
	@Override
	public String getYAxisName() {
		// Stays empty unless a branch assigns it; because the chain is one if-else sequence, at
		// most one branch runs and nothing overwrites an earlier match.
		String label = "";

		// Tests run top to bottom and the first hit wins, so order matters where tests overlap.
		// Most compare the whole name case-insensitively; the sediment tests lowercase both sides
		// and use startsWith, so any longer name beginning with a configured prefix also matches.
		// The first load prefix is checked before the exact load names, and every load prefix
		// before the concentration prefix, so a name passing both a load test and the
		// concentration test gets the load label. SMA layer tests append -1 or -2 to a base name,
		// so base-2 matches only a layer-two test.
		if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter1()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter2()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter3()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter4()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter5()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter6()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter7()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter8()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter9()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter10()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter11()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter12()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowParameter13()))
			label = Messages.getString("Graph_Axis_Flow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.flowVelocityParameter()))
			label = Messages.getString("Graph_Axis_FlowVelocity");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.evapParameter1()))
			label = Messages.getString("Graph_Axis_Evap");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.evapParameter2()))
			label = Messages.getString("Graph_Axis_Evap");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.evapParameter3()))
			label = Messages.getString("Graph_Axis_Evap");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.evapParameter4()))
			label = Messages.getString("Graph_Axis_Evap");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaLayerPercParameter() + "-1"))
			label = Messages.getString("Graph_Axis_SmaPerc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaLayerOutflowParameter() + "-1"))
			label = Messages.getString("Graph_Axis_SmaOutflow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaLayerStorageParameter() + "-1"))
			label = Messages.getString("Graph_Axis_SmaStore");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaLayerPercParameter() + "-2"))
			label = Messages.getString("Graph_Axis_SmaPerc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaLayerOutflowParameter() + "-2"))
			label = Messages.getString("Graph_Axis_SmaOutflow");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaLayerStorageParameter() + "-2"))
			label = Messages.getString("Graph_Axis_SmaStore");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaStorageParameter1()))
			label = Messages.getString("Graph_Axis_SmaStore");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaStorageParameter2()))
			label = Messages.getString("Graph_Axis_SmaStore");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaStorageParameter3()))
			label = Messages.getString("Graph_Axis_SmaStore");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaPercParameter1()))
			label = Messages.getString("Graph_Axis_SmaPerc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaPercParameter2()))
			label = Messages.getString("Graph_Axis_SmaPerc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.smaPercParameter3()))
			label = Messages.getString("Graph_Axis_SmaPerc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter1()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter2()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter3()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter4()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter5()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter6()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter7()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter8()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.precipParameter9()))
			label = Messages.getString("Graph_Axis_Precip");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.reservoirElevationParameter1()))
			label = Messages.getString("Graph_Axis_ResElev");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.reservoirElevationParameter2()))
			label = Messages.getString("Graph_Axis_ResElev");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.reservoirElevationParameter3()))
			label = Messages.getString("Graph_Axis_ResElev");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.reservoirAreaParameter()))
			label = Messages.getString("Graph_Axis_ResArea");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.stageParameter1()))
			label = Messages.getString("Graph_Axis_Stage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.stageParameter2()))
			label = Messages.getString("Graph_Axis_Stage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.stageParameter3()))
			label = Messages.getString("Graph_Axis_Stage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.stageParameter4()))
			label = Messages.getString("Graph_Axis_Stage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.stageParameter5()))
			label = Messages.getString("Graph_Axis_Stage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.stageParameter6()))
			label = Messages.getString("Graph_Axis_Stage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.stageParameter7()))
			label = Messages.getString("Graph_Axis_Stage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.reservoirStorageParameter()))
			label = Messages.getString("Graph_Axis_ResStorage");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowDepthParameter1()))
			label = Messages.getString("Graph_Axis_SnowDepth");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.temperatureParameter1()))
			label = Messages.getString("Graph_Axis_Temperature");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.degreeDayParameter()))
			label = Messages.getString("Graph_Axis_DegDay");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowDepthParameter2()))
			label = Messages.getString("Graph_Axis_SnowDepth");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowDepthParameter3()))
			label = Messages.getString("Graph_Axis_SnowDepth");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowDepthParameter4()))
			label = Messages.getString("Graph_Axis_SnowDepth");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowDepthParameter5()))
			label = Messages.getString("Graph_Axis_SnowDepth");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowDepthParameter6()))
			label = Messages.getString("Graph_Axis_SnowDepth");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.energyParameter()))
			label = Messages.getString("Graph_Axis_Energy");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowAlbedoParameter1()))
			label = Messages.getString("Graph_Axis_SnowAlbedo");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowAlbedoParameter2()))
			label = Messages.getString("Graph_Axis_SnowAlbedo");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.snowSaturationParameter()))
			label = Messages.getString("Graph_Axis_SnowSat");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.radiationParameter1()))
			label = Messages.getString("Graph_Axis_Radiation");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.radiationParameter2()))
			label = Messages.getString("Graph_Axis_Radiation");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.radiationParameter3()))
			label = Messages.getString("Graph_Axis_Radiation");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.moistureDeficitParameter1()))
			label = Messages.getString("Graph_Axis_MoistDef");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.moistureDeficitParameter2()))
			label = Messages.getString("Graph_Axis_MoistDef");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.temperatureParameter2()))
			label = Messages.getString("Graph_Axis_Temperature");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.temperatureParameter3()))
			label = Messages.getString("Graph_Axis_Temperature");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.temperatureParameter4()))
			label = Messages.getString("Graph_Axis_Temperature");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.temperatureParameter5()))
			label = Messages.getString("Graph_Axis_Temperature");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.reservoirEvapParameter()))
			label = Messages.getString("Graph_Axis_ResEvap");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.fractionParameter()))
			label = Messages.getString("Graph_Axis_Fraction");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix1().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.sedimentLoadParameter1()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.sedimentLoadParameter2()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix2().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix3().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix4().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix5().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix6().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix7().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix8().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix9().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix10().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentLoadPrefix11().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedLoad");
		else if (_timeSeries.parameter.toLowerCase().startsWith(
				AppConfig.sedimentConcentrationPrefix().toLowerCase()))
			label = Messages.getString("Graph_Axis_SedConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter1()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter2()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter3()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter4()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter5()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter6()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter7()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter8()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter9()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter10()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter11()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter12()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter13()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter14()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter15()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter16()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter17()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter18()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter19()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter20()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter21()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter22()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter23()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter24()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter25()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter26()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter27()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter28()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter29()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter30()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter31()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter32()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter33()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter34()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter35()))
			label = Messages.getString("Graph_Axis_WQConc");
		else if (_timeSeries.parameter.equalsIgnoreCase(AppConfig.waterQualityParameter36()))
			label = Messages.getString("Graph_Axis_WQConc");

		// Several parameter names share one label, for example every flow name gives the flow
		// title; an unrecognized parameter yields an empty string, not null.
		return label;
	}

	/**
	 * Builds the legend text. For MONTE_CARLO it returns the result label, a colon and
	 * buildDisplayString(true); for every other compute type it joins a type prefix, the element
	 * location and buildDisplayString(false). Example for a RUN named Base at location Outlet,
	 * assuming the run, element and result labels read Run, Element and Result: Run:Base
	 * Element:Outlet Result:<display string>, then a space and the expired label if
	 * setExpired(true) was called.
	 */
	public String getName() {
		// Stays empty when the compute type matches none of the branches, so the legend then
		// starts with a space before the element label.
		String displayString = "";
		// Receives the final text; the MONTE_CARLO branch fills and returns it early, the other
		// paths fill it after the branch chain.
		String rs;

		// Compute types are tested in order with equals on the returned value, so getComputeType
		// must not return null here.
		if (this.displayInfo.getComputeType().equals(ComputeType.RUN)) {
			displayString = Messages.getString("Graph_Legend_Run") + ":"
					+ this.displayInfo.getName();
		} else if (this.displayInfo.getComputeType().equals(ComputeType.TRIAL)) {
			// RUN and TRIAL legends use the same label-colon-name pattern, differing only in the
			// message key.
			displayString = Messages.getString("Graph_Legend_Opt") + ":"
					+ this.displayInfo.getName();
		} else if (this.displayInfo.getComputeType().equals(
				ComputeType.FORECAST)) {
			// FORECAST legends can carry a second part for the variant, added just below.
			displayString = Messages.getString("Graph_Legend_For") + ":"
					+ this.displayInfo.getName();

			// The variant text is added only for a non-empty description, which avoids a dangling
			// label and colon; a null description would throw here.
			if (this.displayInfo.getDescription().length() > 0) {
				displayString += " " + Messages.getString("Graph_Legend_ForVar") + ":"
						+ this.displayInfo.getDescription();
			}
		} else if (this.displayInfo.getComputeType().equals(
				ComputeType.DEPTH_AREA)) {
			// DEPTH_AREA follows the same label-colon-name pattern as RUN and TRIAL before its
			// optional units part.
			displayString = Messages.getString("Graph_Legend_Daa") + ":"
					+ this.displayInfo.getName();

			// Appends the units value under the Graph_Legend_DaaPt label, and only when that value
			// is non-empty.
			if (this.displayInfo.getUnits().length() > 0) {
				displayString += " " + Messages.getString("Graph_Legend_DaaPt") + ":"
						+ this.displayInfo.getUnits();
			}
		} else if (this.displayInfo.getComputeType().equals(
				ComputeType.MONTE_CARLO)) {
			// MONTE_CARLO legends skip the type prefix and the element location entirely, showing
			// only the result string built with the true flag.
			rs = Messages.getString("Graph_Legend_Result") + ":";
			rs = rs.concat(this.displayInfo.buildDisplayString(true));

			// Expired marking is repeated here because this branch returns before the shared
			// suffix below.
			if (expired)
				rs += " " + Messages.getString("Graph_Legend_Expired");

			// Returning early keeps the element and result parts below out of MONTE_CARLO legends.
			return rs;
		}

		rs = displayString;
		// Element part comes from the series location, not from the display info, so two data sets
		// with the same info but different locations get distinct legends.
		rs += " " + Messages.getString("Graph_Legend_Element") + ":"
				+ _timeSeries.location;
		// Result part uses buildDisplayString(false), the counterpart of the true flag used for
		// MONTE_CARLO legends.
		rs += " " + Messages.getString("Graph_Legend_Result") + ":"
				+ this.displayInfo.buildDisplayString(false);

		if (expired)
			rs += " " + Messages.getString("Graph_Legend_Expired");

		return rs;
	}
}
