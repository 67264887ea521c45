/*
 * Builds a reservoir results plot for one element. It looks up the ReservoirResultBuilder for the
 * current compute type, then searches its series for up to nine types and adds each defined one as
 * a curve. Storage and both reservoir elevations share a viewport created with addViewport(.5).
 * Observed flow, outflow, inflow, stage, tailwater stage and observed stage share a second
 * viewport, with flows on Y1 and stages on Y2. PlotDefaultsManager's global defaults are swapped
 * for a PlotDefaultsLoader while building and are put back before each normal return. The finished
 * G2dPanel gets a legend, a title for the compute type and axis and forecast markers, then fills
 * the parent's area.
 */
package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Messages;
import hms.analysis.ReservoirResultBuilder;
import hms.gui.Refreshable;
import hms.gui.plotdefaults.PlotDefaultsLoader;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DisplayDataSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.util.StringUtil;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * Results Graph shows reservoir storage and elevation together with the flow
 * and stage values.
 */
public class ResultsGraph extends GraphPanelBase
{
	/**
	 * Constructor: ResultsGraph.
	 * 
	 * @param owner The owner of this graph.
	 * @param project The project holding the results.
	 * @param runName The name of the element for the results.
	 */
	public ResultsGraph(Refreshable owner, AbstractSnapshot project,
		String runName)
	{
		super(owner, project, runName);
	}

	/**
	 * Constructor: ResultsGraph.
	 * 
	 * @param owner The owner of this graph.
	 * @param project The project holding the results.
	 * @param forecastKey The additional result key.
	 * @param runName The name of the element for the results.
	 */
	public ResultsGraph(Refreshable owner, AbstractSnapshot project,
		String forecastKey, String runName)
	{
		super(owner, project, forecastKey, runName);
	}

	/**
	 * Updates the plot graph display.
	 */
	@Override
	public void updateGraph()
	{
		// Each call builds a fresh layout; the legend is turned on and the toolbar off before any
		// viewport is added.
		PlotLayout plotLayout = new PlotLayout();

		plotLayout.setHasToolbar(false);
		plotLayout.setHasLegend(true);

		ViewportLayout layout1 = null;
		// layout1 holds the flow-and-stage viewport and layout2 the reservoir one; each stays null
		// until its first defined curve, which is how later steps decide between opening a
		// viewport and reusing it.
		ViewportLayout layout2 = null;

		// PlotDefaultsManager holds process-wide defaults, so the current ones are kept here and
		// put back on each normal return below; without that, later plots elsewhere would keep the
		// PlotDefaultsLoader settings.
		PlotDefaults oldDefaults = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());

		ReservoirResultBuilder builder = null;

		// Each compute type reads from a different result store; FORECAST adds forecastKey and
		// DEPTH_AREA adds depthAreaKey as an extra lookup key between the alternative and element
		// names. Any other compute type leaves builder null.
		if (getComputeType().equals(ComputeType.RUN))
		{
			// The cast requires dataName to name an element whose results are a
			// ReservoirResultBuilder; any other result type fails here with ClassCastException.
			builder = (ReservoirResultBuilder) DataManager.getRunManager().findElement(
				alternative.getName(), dataName, false);
		}
		else if (getComputeType().equals(ComputeType.TRIAL))
		{
			builder = (ReservoirResultBuilder) DataManager.getTrialResultsManager().findElement(
				alternative.getName(), dataName, false);
		}
		else if (getComputeType().equals(ComputeType.FORECAST))
		{
			builder = (ReservoirResultBuilder) DataManager
				.getForecastRunner().findElement(alternative.getName(),
					forecastKey, dataName, false);
		}
		else if (getComputeType().equals(ComputeType.DEPTH_AREA))
		{
			builder = (ReservoirResultBuilder) DataManager.getProjectDataProvider().findElement(
				alternative.getName(), depthAreaKey, dataName, false);
		}

		// Nothing found means nothing to draw: defaults are restored and no graph panel is added
		// to this component.
		if (builder == null)
		{
			PlotDefaultsManager.setDefaults(oldDefaults);
			return;
		}

		// One list serves all nine searches below, and computedSeries is reused as the cursor for
		// each of them.
		List series = builder.getTimeSeries(TimeSeriesCategory.ALL);
		HmsTimeSeries computedSeries = null;
		// Results of an incomplete alternative are marked expired; the flag is passed to every
		// data set and also selects the legend wording at the end.
		boolean expired = true;

		if (alternative.isComplete())
		{
			expired = false;
		}

		/*
		 * Put out storage.
		 */
		TimeSeriesContainer tsContainer = new TimeSeriesContainer();

		// check if storage is defined
		for (int i = 0; i < series.size(); i++)
		{
			// Linear search for the first STORAGE series. computedSeries is cleared on every miss,
			// so with no match the loop ends holding null and nothing is read; with types
			// [OUTFLOW, STORAGE], index 0 clears it and index 1 breaks holding the storage series.
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries.getSeriesType().equals(
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STORAGE)))
			{
				break;
			}
			computedSeries = null;
		}
		if (computedSeries != null)
		{
			// The found series fills the container; if none was found the container stays as
			// constructed.
			computedSeries.read(tsContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsContainer, getResultCount());

			// Only containers with at least one defined value get this far, so a missing or empty
			// series adds no curve and no viewport.
			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.STORAGE);
			// Every curve carries the same run identity (compute type, alternative, forecast key,
			// depth-area key, element) and differs only in series type.
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(tsContainer, dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);

				// Draw this in the second viewport along the left axis
				G2dLineProperties lineProperties = createGreenLine(3);
				// Storage is the first candidate for the reservoir viewport, so when present it
				// always creates layout2 and owns its Y1 axis.
				layout2 = plotLayout.addViewport(.5);
				layout2.addCurve("Y1", dataSet, lineProperties);
				// Axis labels read as the data set's axis name followed by its units in
				// parentheses; a name N with units U gives N (U).
				layout2.setAxisLabel("Y1", dataSet.getYAxisName() + " ("
					+ dataSet.yunits + ")");
			}
		}

		/*
		 * Put out reservoir elevation.
		 */
		TimeSeriesContainer tsElevationContainer = new TimeSeriesContainer();

		// check if series are defined
		for (int i = 0; i < series.size(); i++)
		{
			// Same first-match search, now for reservoir elevation; computedSeries is reset on
			// each miss as before.
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries
				.getSeriesType()
				.equals(
					TimeSeriesType
						.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION)))
			{
				break;
			}
			computedSeries = null;
		}
		if (computedSeries != null)
		{
			computedSeries.read(tsElevationContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsElevationContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsElevationContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(tsElevationContainer,
				dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);

				// If reservoir storage has not been drawn, add the viewport
				// and use the left axis. Otherwise use the right axis.
				G2dLineProperties lineProperties = createOrangeLine(4);

				// Elevation takes Y1 only when storage was absent; with storage drawn it goes on
				// Y2 of the same viewport so it keeps its own scale.
				if (layout2 == null)
				{
					layout2 = plotLayout.addViewport(.5);
					layout2.addCurve("Y1", dataSet, lineProperties);
					layout2.setAxisLabel("Y1", dataSet.getYAxisName() + " ("
						+ dataSet.yunits + ")");
				}
				else
				{
					layout2.addCurve("Y2", dataSet, lineProperties);
					layout2.setAxisLabel("Y2", dataSet.getYAxisName() + " ("
						+ dataSet.yunits + ")");
				}
			}
		}

		/*
		 * Put out reservoir observed elevation.
		 */
		TimeSeriesContainer tsObsElevationContainer = new TimeSeriesContainer();

		// check if series are defined
		for (int i = 0; i < series.size(); i++)
		{
			// Observed reservoir elevation search; the loop overwrites computedSeries, so no
			// earlier match carries over.
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries
				.getSeriesType()
				.equals(
					TimeSeriesType
						.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION)))
			{
				break;
			}
			computedSeries = null;
		}
		if (computedSeries != null)
		{
			computedSeries.read(tsObsElevationContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsObsElevationContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsObsElevationContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(
				tsObsElevationContainer, dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);

				// If no data has been drawn yet, add a viewport and use the
				// left axis. Otherwise, use the right axis of the second
				// viewport.
				G2dLineProperties lineProperties = createSymbolLine();

				// If neither storage nor elevation was drawn, this opens the viewport on Y1;
				// otherwise it joins Y2, either beside elevation on Y1 or alongside elevation on
				// Y2, in which case the Y2 label is rewritten and the last one set stays.
				if (layout2 == null)
				{
					layout2 = plotLayout.addViewport(.5);
					layout2.addCurve("Y1", dataSet, lineProperties);
					layout2.setAxisLabel("Y1", dataSet.getYAxisName() + " ("
						+ dataSet.yunits + ")");
				}
				else
				{
					layout2.addCurve("Y2", dataSet, lineProperties);
					layout2.setAxisLabel("Y2", dataSet.getYAxisName() + " ("
						+ dataSet.yunits + ")");
				}
			}
		}

		/*
		 * Get the Observed Flow and add it to the UI
		 */
		TimeSeriesContainer tsObservedFlowContainer = new TimeSeriesContainer();

		// check if observed is defined
		for (int i = 0; i < series.size(); i++)
		{
			// Observed flow search, the first series of the flow-and-stage group.
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries.getSeriesType().equals(
				TimeSeriesType
					.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW)))
			{
				break;
			}
			computedSeries = null;
		}
		if (computedSeries != null)
		{
			computedSeries.read(tsObservedFlowContainer, false);
		}

		// If observed is defined
		if (StringUtil.countDefined(tsObservedFlowContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsObservedFlowContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(
				tsObservedFlowContainer, dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);
				G2dLineProperties lineProperties = createBlackSymbolLine();
				// No earlier step sets layout1, so observed flow creates the flow-and-stage
				// viewport unconditionally when it is defined.
				layout1 = plotLayout.addViewport(1.0);
				layout1.addCurve("Y1", dataSet, lineProperties);
				layout1.setAxisLabel("Y1", dataSet.getYAxisName() + " ("
					+ dataSet.yunits + ")");
			}
		}

		/*
		 * Put out data -- outflow.
		 */
		TimeSeriesContainer tsOutFlowContainer = new TimeSeriesContainer();

		// check if series are defined
		for (int i = 0; i < series.size(); i++)
		{
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries.getSeriesType().equals(
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW)))
			{
				break;
			}
			computedSeries = null;
		}

		if (computedSeries != null)
		{
			computedSeries.read(tsOutFlowContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsOutFlowContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsOutFlowContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(tsOutFlowContainer,
				dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);

				G2dLineProperties lineProperties = createBlueLine(1);

				// Outflow opens the viewport only if observed flow did not; it shares Y1 with
				// observed flow and replaces its Y1 label.
				if (layout1 == null)
				{
					layout1 = plotLayout.addViewport(1.0);
				}

				layout1.addCurve("Y1", dataSet, lineProperties);
				layout1.setAxisLabel("Y1", dataSet.getYAxisName() + " ("
					+ dataSet.yunits + ")");
			}
		}

		/*
		 * Put out data -- inflow
		 */
		TimeSeriesContainer tsInflowContainer = new TimeSeriesContainer();
		// check if series are defined
		for (int i = 0; i < series.size(); i++)
		{
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries.getSeriesType().equals(
				TimeSeriesType
					.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW)))
			{
				break;
			}
			computedSeries = null;
		}

		if (computedSeries != null)
		{
			computedSeries.read(tsInflowContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsInflowContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsInflowContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(tsInflowContainer,
				dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);

				G2dLineProperties lineProperties = createBlueLine(2);
				// Inflow reuses or opens the same viewport; both branches leave layout1 non-null
				// before the curve is added.
				if (layout1 == null)
				{
					layout1 = plotLayout.addViewport(1.0);
				}
				// Inflow adds no axis label, so Y1 keeps any label set by the outflow or observed
				// flow curve.
				layout1.addCurve("Y1", dataSet, lineProperties);
			}
		}

		/*
		 * Put out data -- stage.
		 */
		TimeSeriesContainer tsStageContainer = new TimeSeriesContainer();

		// check if series are defined
		for (int i = 0; i < series.size(); i++)
		{
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries.getSeriesType().equals(
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE)))
			{
				break;
			}
			computedSeries = null;
		}

		if (computedSeries != null)
		{
			computedSeries.read(tsStageContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsStageContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsStageContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.STAGE);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(tsStageContainer,
				dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);

				G2dLineProperties lineProperties = createStyledOrangeLine(2);

				if (layout1 == null)
				{
					layout1 = plotLayout.addViewport(1.0);
				}

				// Stage goes on Y2 so levels are scaled apart from the flows on Y1, even when no
				// flow curve exists and Y1 is empty.
				layout1.addCurve("Y2", dataSet, lineProperties);
				layout1.setAxisLabel("Y2", dataSet.getYAxisName() + " ("
					+ dataSet.yunits + ")");
			}
		}

		/*
		 * Put out data -- Tailwater Stage.
		 */
		TimeSeriesContainer tsTailwaterStageContainer = new TimeSeriesContainer();

		// check if series are defined
		for (int i = 0; i < series.size(); i++)
		{
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries
				.getSeriesType()
				.equals(
					TimeSeriesType
						.getTimeSeriesType(TimeSeriesTypeEnum.TAILWATER_STAGE)))
			{
				break;
			}
			computedSeries = null;
		}

		if (computedSeries != null)
		{
			computedSeries.read(tsTailwaterStageContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsTailwaterStageContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsTailwaterStageContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.TAILWATER_STAGE);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(
				tsTailwaterStageContainer, dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);

				// Tailwater stage joins stage on Y2 and rewrites the Y2 label; whichever of stage,
				// tailwater stage or observed stage is added last sets it.
				G2dLineProperties lineProperties = createStyledOrangeLine(3);

				if (layout1 == null)
				{
					layout1 = plotLayout.addViewport(1.0);
				}

				layout1.addCurve("Y2", dataSet, lineProperties);
				layout1.setAxisLabel("Y2", dataSet.getYAxisName() + " ("
					+ dataSet.yunits + ")");
			}
		}

		/*
		 * Get Observed Stage and add it to the UI
		 */
		TimeSeriesContainer tsObservedStageContainer = new TimeSeriesContainer();

		// check if series are defined
		for (int i = 0; i < series.size(); i++)
		{
			computedSeries = (HmsTimeSeries) series.get(i);

			if (computedSeries.getSeriesType().equals(
				TimeSeriesType
					.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE)))
			{
				break;
			}
			computedSeries = null;
		}
		if (computedSeries != null)
		{
			computedSeries.read(tsObservedStageContainer, false);
		}

		// If series are defined
		if (StringUtil.countDefined(tsObservedStageContainer) > 0)
		{
			// scale the data to user units
			HecDataConversion.convertUnits(tsObservedStageContainer, getResultCount());

			TimeSeriesType seriesType = TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE);
			DataDisplayInfo dataInfo = new DataDisplayInfo(getComputeType(),
				getAlternativeName(), getForecastKey(), getDepthAreaKey(),
				getDataName(), seriesType);

			DisplayDataSet dataSet = new DisplayDataSet(tsObservedStageContainer,
				dataInfo);

			if (dataSet != null)
			{
				dataSet.setExpired(expired);
				// Observed stage follows the same rule: open layout1 if no flow or stage curve
				// did, then add on Y2.
				G2dLineProperties lineProperties = createOrangeSymbolLine();
				if (layout1 == null)
				{
					layout1 = plotLayout.addViewport(1.0);
				}
				layout1.addCurve("Y2", dataSet, lineProperties);
				layout1.setAxisLabel("Y2", dataSet.getYAxisName() + " ("
					+ dataSet.yunits + ")");
			}
		}

		// Add the new plotlayout to a plot canvas for display
		if (plotLayout.getViewportCount() > 0)
		{
			// Reached only with at least one viewport; a new G2dPanel replaces any graphPanel from
			// an earlier call and is built from the finished layout before its legend and title
			// are set.
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);

			graphPanel.buildComponents(plotLayout);

			// Update the legend with execution time and possible expiration
			// notice.
			String legendText = Messages.getString("ElemGraph_Legend");

			// The legend title is the base legend text, optionally followed by a parenthesised
			// execution-time part: the expired wording when results are stale, otherwise the
			// formatted execution time.
			if (expired)
			{
				legendText += " ("
					+ Messages.getString("ElemGraph_ExecutionTime") + ": ";
				legendText += Messages.getString("ElemGraph_ExecutionExpired")
					+ ")";
			}
			else
			{
				HecTime executionTime = null;
				executionTime = alternative.getExecutionTime();

				// A missing or undefined execution time leaves the legend as the base text with no
				// parentheses.
				if (executionTime != null && executionTime.isDefined())
				{
					String execTimeStr = DataUtil.formatTime(executionTime,
						true);
					legendText += " ("
						+ Messages.getString("ElemGraph_ExecutionTime") + ": ";
					legendText += execTimeStr + ")";
				}
			}

			graphPanel.getLegendPanel().setBorder(
				new TitledBorder(legendText));

			// Only RUN, TRIAL, FORECAST and DEPTH_AREA can reach here, because any other compute
			// type returned early with a null builder; each picks a title pattern and fills it
			// with element and alternative names.
			if (getComputeType().equals(ComputeType.RUN))
			{
				String title = Messages.getString("ResGraph_PanelTitle_Run");
				Object[] arguments = { getDataName(), getAlternativeName() };
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				// For RUN the pattern gets the element name as argument 0 and the alternative name
				// as argument 1.
				graphPanel.setTitle(MessageFormat.format(title, arguments));
			}
			else if (getComputeType().equals(ComputeType.TRIAL))
			{
				String title = Messages.getString("ResGraph_PanelTitle_Opt");
				Object[] arguments = { getDataName(), getAlternativeName() };
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(title, arguments));
			}
			else if (getComputeType().equals(ComputeType.FORECAST))
			{
				String title;

				// An empty forecast key selects the shorter pattern with two arguments instead of
				// three.
				if (getForecastKey().length() > 0)
				{
					title = Messages.getString("ResGraph_PanelTitle_ForVar");
					Object[] arguments = { getDataName(), getForecastKey(),
						getAlternativeName() };
					graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
					graphPanel.setTitle(MessageFormat.format(title, arguments));
				}
				else
				{
					title = Messages.getString("ResGraph_PanelTitle_For");
					Object[] arguments = { getDataName(), getAlternativeName() };
					graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
					graphPanel.setTitle(MessageFormat.format(title, arguments));
				}
			}
			else if (getComputeType().equals(ComputeType.DEPTH_AREA))
			{
				String title = Messages.getString("ResGraph_PanelTitle_Daa");
				Object[] arguments = { getDataName(), getDepthAreaKey(),
					getAlternativeName() };
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(title, arguments));
			}
		}
		else
		{
			// Every series was missing or empty, so no viewport was added; defaults are restored
			// and the method returns without adding a panel.
			PlotDefaultsManager.setDefaults(oldDefaults);
			return;
		}

		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);

		// builder is non-null on this path, so the reference-flow marker can be read from it; the
		// forecast-time marker follows.
		addAxisMarker2(builder.getReferenceFlow(), builder.getLabel());
		addForecastTimeMarker();

		// Restored only after the markers, so all building above ran under PlotDefaultsLoader.
		PlotDefaultsManager.setDefaults(oldDefaults);

		setLayout(new java.awt.BorderLayout());
		add(graphPanel, java.awt.BorderLayout.CENTER);
		// getParent() must be non-null, so this component has to be inside a container before
		// updateGraph runs; the panel is sized to fill the parent's current width and height.
		graphPanel.setBounds(0, 0, getParent().getWidth(), getParent()
			.getHeight());
		// Drawn only after the layout and bounds are set.
		graphPanel.paintGfx();

	}

}
