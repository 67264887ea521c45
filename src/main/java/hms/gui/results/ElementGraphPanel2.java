/*
 * Draws the hydrograph for one sink element from stored results. updateGraph picks the result
 * source by compute type (RUN, TRIAL, FORECAST or DEPTH_AREA) and looks up the element. For each
 * wanted series type it scans the element's time series, reads the first match and converts its
 * units. If any value is defined, it wraps the series in a DisplayDataSet that is marked expired
 * while the alternative is incomplete. All curves share a single viewport, flows on Y1 and stage
 * on Y2, and the panel is then titled, given markers and added to this component; global plot
 * defaults are swapped during the build and restored in a finally block.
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
import hms.analysis.BasinElement;
import hms.analysis.DiversionElement;
import hms.analysis.ElementLink;
import hms.analysis.ReservoirResultBuilder;
import hms.analysis.SinkElement;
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
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.util.StringUtil;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

public class ElementGraphPanel2 extends GraphPanelBase {

	public ElementGraphPanel2( Refreshable parent, AbstractSnapshot project, String id) {
		super(parent, project, id);
	}

	public ElementGraphPanel2( Refreshable parent, AbstractSnapshot project, String depthAreaKey, String id) {
		super(parent, project, depthAreaKey, id);
	}
	
	/**
	 * Builds a new G2dPanel on each call. The panel must already sit in a container, because the
	 * final sizing reads getParent()'s width and height.
	 */
	public void updateGraph() {
		
		// Legend on, toolbar off. Viewports are added lazily, so a layout with no curves can be
		// detected before a panel is built.
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar( false );
		layout.setHasLegend( true );
		ViewportLayout vp_graph = null;
		// Saves the current global defaults and installs the application's loader while curves are
		// built. The finally block below puts the saved defaults back, including on the early
		// returns.
		PlotDefaults defaults = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults( new PlotDefaultsLoader() );
		try {
		
//		Get the element
		SinkElement sink = null;
		// Each compute type has its own result manager, and forecast and depth-area lookups also
		// need their key. Any other compute type leaves sink null.
		if( getComputeType().equals( ComputeType.RUN ) ) {
			sink = (SinkElement)DataManager.getRunManager().findElement( alternative.getName(), dataName, false );
		}
		else if( getComputeType().equals( ComputeType.TRIAL ) ) {
			sink = (SinkElement)DataManager.getTrialResultsManager().findElement( alternative.getName(), dataName, false );
		}
		else if( getComputeType().equals( ComputeType.FORECAST ) ) {
			sink = (SinkElement)DataManager.getForecastRunner().findElement( alternative.getName(), forecastKey, dataName, false);
		}
		else if( getComputeType().equals( ComputeType.DEPTH_AREA ) ) {
			sink = (SinkElement)DataManager.getProjectDataProvider().findElement( alternative.getName(), depthAreaKey, dataName, false );
		}
		// Nothing to draw without the element; the finally block still restores the plot defaults.
		if( sink == null ) return;

		// The sink's own series are searched in the ALL category, while linked elements below are
		// searched in HYDRO only.
		List ts_list = sink.getTimeSeries( TimeSeriesCategory.ALL );
		HmsTimeSeries ts = null;

		// An incomplete alternative marks every data set expired and changes the legend's
		// execution-time text.
		boolean is_not_completed = true;
		if( alternative.isComplete() )
			is_not_completed = false;

//		Observed flow
//		Compute graphic objects from the available precomputed time series:
//			Flow - Observed (observed)
		TimeSeriesContainer tsc_flow = new TimeSeriesContainer();
		// Linear scan: ts ends at the first OBSERVED_FLOW series, or at null because every
		// non-match resets it.
		for( int i=0; i<ts_list.size(); ++i ) {
			ts = (HmsTimeSeries)ts_list.get(i);
			if( ts.getSeriesType().equals( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OBSERVED_FLOW ) ) )
				break;
			ts = null;
		}
		if( ts != null )
			ts.read( tsc_flow, false );
		// Only series with at least one defined value are plotted, so a missing or all-undefined
		// series adds no curve; units are converted with getResultCount() before wrapping.
		if( StringUtil.countDefined( tsc_flow ) > 0 ) {
			HecDataConversion.convertUnits( tsc_flow, getResultCount() );
			TimeSeriesType tst = TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OBSERVED_FLOW );
			DataDisplayInfo di = new DataDisplayInfo( getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst );
			DisplayDataSet tsc_flow_ds = new DisplayDataSet( tsc_flow, di );
			if( tsc_flow_ds != null ) {
				tsc_flow_ds.setExpired( is_not_completed );
				// Observed flow is drawn with black symbols and, when present, creates the single
				// viewport with weight 1.0.
				G2dLineProperties line_props = createBlackSymbolLine();
				vp_graph = layout.addViewport( 1.0 );
				vp_graph.addCurve( "Y1", tsc_flow_ds, line_props );
				// The Y1 label comes from the data set's axis name and units. The outflow block
				// below sets it again, so the computed outflow's label wins when both exist.
				vp_graph.setAxisLabel( "Y1", tsc_flow_ds.getYAxisName() + " (" + tsc_flow_ds.yunits + ")" );
			}
		}

//		Output
//		Compute graphic objects from the available precomputed time series:
//			Flow - Computed (output)
		TimeSeriesContainer tsc_output = new TimeSeriesContainer();
		for( int i=0; i<ts_list.size(); ++i ) {
			ts = (HmsTimeSeries)ts_list.get(i);
			if( ts.getSeriesType().equals( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OUTFLOW ) ) )
				break;
			ts = null;
		}
		if( ts != null )
			ts.read( tsc_output, false );
		if( StringUtil.countDefined( tsc_output ) > 0 ) {
			HecDataConversion.convertUnits( tsc_output, getResultCount() );
			TimeSeriesType tst = TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OUTFLOW );
			DataDisplayInfo di = new DataDisplayInfo( getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst );
			DisplayDataSet tsc_output_ds = new DisplayDataSet( tsc_output, di );
			if( tsc_output_ds != null ) {
				tsc_output_ds.setExpired( is_not_completed );
				// Computed outflow uses blue style 1, and linked-element flows start at style 2,
				// so the two never share a style.
				G2dLineProperties line_props = createBlueLine( 1 );
				// The viewport is created by whichever curve arrives first, so every curve lands
				// in the same viewport.
				if( vp_graph == null )
					vp_graph = layout.addViewport( 1.0 );
				vp_graph.addCurve( "Y1", tsc_output_ds, line_props );
				vp_graph.setAxisLabel( "Y1", tsc_output_ds.getYAxisName() + " (" + tsc_output_ds.yunits + ")" );
			}
		}

//		Flows of linked elements
		List links_list = sink.getFlowLinks();
		if( links_list.size() > 0 ) {
			for( int i=0; i<links_list.size(); ++i ) {
				ElementLink link = (ElementLink)links_list.get(i);
				
				// Enabled links are plotted by component type: a diversion shows its
				// DIVERTED_FLOW, a reservoir its AUXILIARY_FLOW, and any other type adds nothing.
				if( link.isEnabled() ) {
					if( getComponentType( link.getName() ).equals( ComponentType.DIVERSION ) ) {
						DiversionElement divertElem = null;
						// Same compute-type dispatch as for the sink, but keyed by the link's
						// name.
						if( getComputeType().equals( ComputeType.RUN ) ) {
							divertElem = (DiversionElement)DataManager.getRunManager().findElement( alternative.getName(), link.getName(), false );
						}
						else if( getComputeType().equals( ComputeType.TRIAL ) ) {
							divertElem = (DiversionElement)DataManager.getTrialResultsManager().findElement( alternative.getName(), link.getName(), false );
						}
						else if( getComputeType().equals( ComputeType.FORECAST ) ) {
							divertElem = (DiversionElement)DataManager.getForecastRunner().findElement( alternative.getName(), forecastKey, link.getName(), false );
						}
						else if( getComputeType().equals( ComputeType.DEPTH_AREA ) ) {
							divertElem = (DiversionElement)DataManager.getProjectDataProvider().findElement( alternative.getName(), depthAreaKey, link.getName(), false );
						}
						if( divertElem != null ) {
							List tsli = divertElem.getTimeSeries( TimeSeriesCategory.HYDRO );
							TimeSeriesContainer tsc_dflow = new TimeSeriesContainer();
							// ts is reset before the scan so that a series found earlier is not
							// reused when this element's list is empty.
							ts = null;
							for( int j=0; j<tsli.size(); ++j ) {   
								ts = (HmsTimeSeries)tsli.get(j);
								if( ts.getSeriesType().equals( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.DIVERTED_FLOW ) ) )
									break;
								ts = null;
							}
							if( ts != null )
								ts.read( tsc_dflow, false );
							if( StringUtil.countDefined( tsc_dflow ) > 0 ) {
								HecDataConversion.convertUnits( tsc_dflow, getResultCount() );
								TimeSeriesType tst = TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.DIVERTED_FLOW );
								DataDisplayInfo di = new DataDisplayInfo( getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), link.getName(), tst );
								DisplayDataSet tsc_dflow_ds = new DisplayDataSet( tsc_dflow, di );
								if( tsc_dflow_ds != null ) {
									tsc_dflow_ds.setExpired( is_not_completed );
									if( vp_graph == null )
										vp_graph = layout.addViewport( 1.0 );
									// The style index follows the link's position, even when
									// earlier links added no curve. For example, the link at index
									// 0 gets style 2 and the one at index 3 gets style 5.
									vp_graph.addCurve( "Y1", tsc_dflow_ds, createBlueLine( i+2 ) );
								}
							}
						}
					}
					else if( getComponentType( link.getName() ).equals( ComponentType.RESERVOIR ) ) {
						ReservoirResultBuilder rnetElem = null;
						if( getComputeType().equals( ComputeType.RUN ) ) {
							rnetElem = (ReservoirResultBuilder)DataManager.getRunManager().findElement( alternative.getName(), link.getName(), false );
						}
						else if( getComputeType().equals( ComputeType.TRIAL ) ) {
							rnetElem = (ReservoirResultBuilder)DataManager.getTrialResultsManager().findElement( alternative.getName(), link.getName(), false );
						}
						else if( getComputeType().equals( ComputeType.FORECAST ) ) {
							rnetElem = (ReservoirResultBuilder)DataManager.getForecastRunner().findElement( alternative.getName(), forecastKey, link.getName(), false );
						}
						else if( getComputeType().equals( ComputeType.DEPTH_AREA ) ) {
							rnetElem = (ReservoirResultBuilder)DataManager.getProjectDataProvider().findElement( alternative.getName(), depthAreaKey, link.getName(), false );
						}
						if( rnetElem != null ) {
							List tsli = rnetElem.getTimeSeries( TimeSeriesCategory.HYDRO );
							TimeSeriesContainer tsc_rflow = new TimeSeriesContainer();
							ts = null;
							for( int j=0; j<tsli.size(); ++j ) {   
								ts = (HmsTimeSeries)tsli.get(j);
								if( ts.getSeriesType().equals( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.AUXILIARY_FLOW ) ) )
									break;
								ts = null;
							}
							if( ts != null )
								ts.read( tsc_rflow, false );
							if( StringUtil.countDefined( tsc_rflow ) > 0 ) {
								HecDataConversion.convertUnits( tsc_rflow, getResultCount() );
								TimeSeriesType tst = TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.AUXILIARY_FLOW );
								DataDisplayInfo di = new DataDisplayInfo( getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), link.getName(), tst );
								DisplayDataSet tsc_rflow_ds = new DisplayDataSet( tsc_rflow, di );
								if( tsc_rflow_ds != null ) {
									tsc_rflow_ds.setExpired( is_not_completed );
									if( vp_graph == null )
										vp_graph = layout.addViewport( 1.0 );
									vp_graph.addCurve( "Y1", tsc_rflow_ds, createBlueLine( i+2 ) );
								}
							}
						}
					}
				}
				else {
					BasinElement basinElem = null;
					if( getComputeType().equals( ComputeType.RUN ) ) {
						basinElem = DataManager.getRunManager().findElement( alternative.getName(), link.getName(), false );
					}
					else if( getComputeType().equals( ComputeType.TRIAL ) ) {
						basinElem = DataManager.getTrialResultsManager().findElement( alternative.getName(), link.getName(), false );
					}
					else if( getComputeType().equals( ComputeType.FORECAST ) ) {
						basinElem = DataManager.getForecastRunner().findElement( alternative.getName(), forecastKey, link.getName(), false );
					}
					else if( getComputeType().equals( ComputeType.DEPTH_AREA ) ) {
						basinElem = DataManager.getProjectDataProvider().findElement( alternative.getName(), depthAreaKey, link.getName(), false );
					}
					if( basinElem != null ) {
						List tsli = basinElem.getTimeSeries( TimeSeriesCategory.HYDRO );
						TimeSeriesContainer tsc_oflow = new TimeSeriesContainer();
						ts = null;
						for( int j=0; j<tsli.size(); ++j ) {   
							ts = (HmsTimeSeries)tsli.get(j);
							if( ts.getSeriesType().equals( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OUTFLOW ) ) )
								break;
							ts = null;
						}
						if( ts != null )
							ts.read( tsc_oflow, false );
						if( StringUtil.countDefined( tsc_oflow ) > 0 ) {
							HecDataConversion.convertUnits( tsc_oflow, getResultCount() );
							TimeSeriesType tst = TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OUTFLOW );
							DataDisplayInfo di = new DataDisplayInfo( getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), link.getName(), tst );
							DisplayDataSet tsc_oflow_ds = new DisplayDataSet( tsc_oflow, di );
							if( tsc_oflow_ds != null ) {
								tsc_oflow_ds.setExpired( is_not_completed );
								if( vp_graph == null )
									vp_graph = layout.addViewport( 1.0 );
								vp_graph.addCurve( "Y1", tsc_oflow_ds, createBlueLine( i+2 ) );
							}
						}
					}
				}
			}
		}

//		Water surface elevation - Computed (output)
		TimeSeriesContainer tsc_stage = new TimeSeriesContainer();
		// Stage curves go on the second axis, Y2, with computed stage drawn as an orange line of
		// style 2.
		for( int i=0; i<ts_list.size(); ++i ) {
			ts = (HmsTimeSeries)ts_list.get(i);
			if( ts.getSeriesType().equals( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.STAGE ) ) )
				break;
			ts = null;
		}
		if( ts != null )
			ts.read( tsc_stage, false );
		if( StringUtil.countDefined( tsc_stage ) > 0 ) {
			HecDataConversion.convertUnits( tsc_stage, getResultCount() );
			TimeSeriesType tst = TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.STAGE );
			DataDisplayInfo di = new DataDisplayInfo( getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst );
			DisplayDataSet tsc_stage_ds = new DisplayDataSet( tsc_stage, di );
			if( tsc_stage_ds != null ) {
				tsc_stage_ds.setExpired( is_not_completed );
				if( vp_graph == null )
					vp_graph = layout.addViewport( 1.0 );
				vp_graph.addCurve( "Y2", tsc_stage_ds, createStyledOrangeLine( 2 ) );
				vp_graph.setAxisLabel( "Y2", tsc_stage_ds.getYAxisName() + " (" + tsc_stage_ds.yunits + ")" );
			}
		}

//		Water surface elevation - Observed (observed)
		TimeSeriesContainer tsc_stage_obs = new TimeSeriesContainer();
		for( int i=0; i<ts_list.size(); ++i ) {
			ts = (HmsTimeSeries)ts_list.get(i);
			if( ts.getSeriesType().equals( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OBSERVED_STAGE ) ) )
				break;
			ts = null;
		}
		if( ts != null )
			ts.read( tsc_stage_obs, false );
		if( StringUtil.countDefined( tsc_stage_obs ) > 0 ) {
			HecDataConversion.convertUnits( tsc_stage_obs, getResultCount() );
			TimeSeriesType tst = TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.OBSERVED_STAGE );
			DataDisplayInfo di = new DataDisplayInfo( getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst );
			DisplayDataSet tsc_stage_obs_ds = new DisplayDataSet( tsc_stage_obs, di );
			if( tsc_stage_obs_ds != null ) {
				tsc_stage_obs_ds.setExpired( is_not_completed );
				// Observed stage adds orange symbols to the same viewport and sets the Y2 label
				// again.
				vp_graph.addCurve( "Y2", tsc_stage_obs_ds, createOrangeSymbolLine() );
				vp_graph.setAxisLabel( "Y2", tsc_stage_obs_ds.getYAxisName() + " (" + tsc_stage_obs_ds.yunits + ")" );
			}
		}

//		Create graph
		if( layout.getViewportCount() > 0 ) {
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents( layout );
			
			String legend_title = Messages.getString( "ElemGraph_Legend" );

			// Incomplete runs report the execution time as expired. Complete ones append the
			// formatted time only when it is set and defined; otherwise the legend shows the bare
			// title.
			if( is_not_completed ) {
				legend_title = legend_title.concat( " (" + Messages.getString( "ElemGraph_ExecutionTime" ) + ": " );
				legend_title = legend_title.concat( Messages.getString( "ElemGraph_ExecutionExpired" ) + ")"  );
			} else {
				String last_exec = null;
				HecTime exec_time = alternative.getExecutionTime();
				if( exec_time != null )
					if( exec_time.isDefined() ) {
						last_exec = DataUtil.formatTime( exec_time, true );
						legend_title = legend_title.concat( " (" + Messages.getString( "ElemGraph_ExecutionTime" ) + ": " + last_exec + ")" );
					}
			}
			
			( graphPanel.getLegendPanel() ).setBorder( new TitledBorder( legend_title ) );
			
			// The title pattern depends on the compute type. Each pattern receives the element
			// name first and the alternative name last, with the forecast or depth-area key
			// between them when used.
			if( getComputeType().equals( ComputeType.RUN ) ) {
				String title = Messages.getString( "SnkGraph_PanelTitle_Run" );
				graphPanel.getTitlePanel().setFontSizes( 14, 10, 14, 18 );
				graphPanel.setTitle( MessageFormat.format( title, new String[]{ getDataName(), getAlternativeName() } ) );
			}
			else if( getComputeType().equals( ComputeType.TRIAL ) ) {
				String title = Messages.getString( "SnkGraph_PanelTitle_Opt" );
				graphPanel.getTitlePanel().setFontSizes( 14, 10, 14, 18 );
				graphPanel.setTitle( MessageFormat.format( title, new String[]{ getDataName(), getAlternativeName() } ) );
			}
			else if( getComputeType().equals( ComputeType.FORECAST ) ) {
				// An empty forecast key selects the two-argument pattern.
				if( getForecastKey().length() > 0 ) {
					String title = Messages.getString( "SnkGraph_PanelTitle_ForVar" );
					graphPanel.getTitlePanel().setFontSizes( 14, 10, 14, 18 );
					graphPanel.setTitle( MessageFormat.format( title, new String[]{ getDataName(), getForecastKey(), getAlternativeName() } ) );
				}
				else {
					String title = Messages.getString( "SnkGraph_PanelTitle_For" );
					graphPanel.getTitlePanel().setFontSizes( 14, 10, 14, 18 );
					graphPanel.setTitle( MessageFormat.format( title, new String[]{ getDataName(), getAlternativeName() } ) );
				}
			}
			else if( getComputeType().equals( ComputeType.DEPTH_AREA ) ) {
				String title = Messages.getString( "SnkGraph_PanelTitle_Daa" );
				graphPanel.getTitlePanel().setFontSizes( 14, 10, 14, 18 );
				graphPanel.setTitle( MessageFormat.format( title, new String[]{ getDataName(), getDepthAreaKey(), getAlternativeName() } ) );
			}

		}
		else return;
		graphPanel.setLabelFontSizes( 12, 8, 12, 16 );
		graphPanel.setTicFontSizes( 12, 8, 12, 16 );

		// Markers are added only after the panel exists: first a reference-flow marker labelled
		// with the sink's label, then the forecast time marker.
		addAxisMarker2( sink.getReferenceFlow(), sink.getLabel() );
		addForecastTimeMarker();
		
//		end building graph

		} finally {
		// Runs on every path: normal completion, early return or exception.
		PlotDefaultsManager.setDefaults( defaults );
		}

		// Reached only when a panel was built. It is sized to the parent container's current
		// bounds and painted immediately.
		this.setLayout( new BorderLayout() );
		add( graphPanel, BorderLayout.CENTER );
		graphPanel.setBounds( 0, 0, getParent().getWidth(), getParent().getHeight() );
		graphPanel.paintGfx();
 	}

}
