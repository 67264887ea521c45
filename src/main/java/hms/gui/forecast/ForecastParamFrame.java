/*
 * This is the parameter dialog for one computation method of a forecast. A ForeParamEditorPanel
 * holds the forecast and the method and does the editing and saving. The frame handles window
 * placement, the title, the Apply, Close and graphic-editor commands, and cleanup. Event, engine
 * and forecast handlers are created with the frame and disposed in disposeResources when it
 * closes, and a ComputeIconManager drives the compute icon. Widget updates such as the icon,
 * title, layout rebuild, category refresh and close on empty method are posted to the Swing event
 * thread as small Runnable tasks. iconButton, which setIcon's task writes, is assigned only in
 * finishLayout.
 */
package hms.gui.forecast;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.BusyDialog;
import hms.gui.ComputeIconManager;
import hms.gui.IconSink;
import hms.gui.MainFrame;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Project;
import hms.model.basin.RouteMethod;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Produces the Parameters dialog for a component of the Forecast computation.
 */
public class ForecastParamFrame extends BusyDialog implements IconSink, ActionListener {
	
	/**
	 * Editor panel that owns the forecast and selected method; getForecast, getMethod and
	 * applyParams all delegate to it.
	 */
	ForeParamEditorPanel controller;
	
	public ForecastParamFrame(Project proj, Forecast comp, ComputationMethod method) {
		// The field initialisers for eventHandler and engineHandler run before this body, so all
		// three handlers exist once the constructor ends.
		forecastHandler = new ForecastHandler (this, this, comp);
		// Must be assigned before setTitle(buildTitle()) below, because buildTitle reads the
		// method and the forecast name from it.
		controller = new ForeParamEditorPanel (comp, method);
		helper = new ComputeIconManager(this);
		
		// Enables window events so that processWindowEvent receives WINDOW_CLOSING and routes it
		// to closeWindow(true).
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setTitle(buildTitle());
		setIconImage(DialogStrings.getIcon("PROG_16").getImage());
		
		setSize(720,440);
		setResizable(true);

		MainFrame mainFrame = Hms.hmsFrame();
		// With no main frame, the dialog is centred on the screen; for example, a centre point of
		// (960,540) and a size of 720x440 give a location of (600,320).
		if (mainFrame == null) {
			setLocationRelativeTo(null);
			Point pt =  GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			setLocation(new Point(pt.x - getSize().width/2,pt.y - getSize().height/2));
		}
		else {
			// Otherwise it sits at a fixed offset of 310 right and 150 down from the main frame's
			// top-left corner, and the explicit setLocation replaces the relative placement.
			setLocationRelativeTo(mainFrame);
			Point pt = Hms.hmsFrame().getLocation();
			setLocation(new Point(pt.x + 310, pt.y + 150));
		}
	}
	
	/** Close the window, offering to save all entered parameters first */
	public void closeWindow(boolean applyParams) {
		// The user is asked only when applyParams is true and the editor holds some value.
		// Answering No discards the values, and the window closes in every case.
		if (applyParams){
			if (controller.hasAnyValue()){
				if (JOptionPane.showConfirmDialog(this, Messages.get("ForeParam_Close_Warning"), controller.getForecastName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
					applyParams();
			}
		}
		// Teardown order is hide, deregister from the dialog manager, release the editor, handlers
		// and icon manager, then dispose the window.
		setVisible(false);
		Hms.hmsDialogManager().removeDialog(this);
		disposeResources();
		dispose();
	}

	public void applyParams() {
		controller.saveEdits();
	}

	@Override public void setIcon(Icon i) {
		// The icon change is posted to the event thread, where the task writes iconButton.
		SwingUtilities.invokeLater(new SetIconTask2(this, i));
	}
	
	private void disposeResources () {		
		
		controller.dispose();
		
		// Each handler is disposed and then nulled, so a repeated call skips it.
		if (eventHandler != null) {
			eventHandler.dispose();
			eventHandler = null;
		}
		if (engineHandler != null) {
			engineHandler.dispose();
			engineHandler = null;
		}
		if (forecastHandler != null) {
			forecastHandler.dispose();
			forecastHandler = null;
		}
		helper.dispose();
	}
	
	final void closeIfMethodEmpty (String in, ComputationMethodCategory category) {
		// When the task runs, the frame closes without saving only if the method category still
		// matches and the text is null or empty.
		SwingUtilities.invokeLater (new CloseOnEmptyMethodTask(this, category, in));
	}
	
	final void refreshCategory (ComputationMethodCategory category) {
		// The category refresh runs later on the event thread through a CategoryChangeUpdater.
		SwingUtilities.invokeLater(new CategoryChangeUpdater(this, category));	
	}
	
	@Override
	public void actionPerformed (ActionEvent evt) {
		
		// Apply saves the editor values before helper.startCompute(). Close goes through
		// closeWindow(true) and may prompt to save. Any other command is ignored.
		if (evt.getActionCommand().compareTo("apply") == 0) {
			applyParams ();
			helper.startCompute();
		}
		else if (evt.getActionCommand().compareTo("close") == 0)
			closeWindow(true);
		else if (evt.getActionCommand().compareTo ("open_graphic_editor") == 0) {
			// Opens the graphic editor for the current forecast and method, passing this frame as
			// the first argument.
			Hms.hmsDialogManager().openGraphicEditor(this, getForecast(), getMethod());
		}
	}
	
	private Forecast getForecast() { return controller.getForecast(); }
	public ComputationMethod getMethod() { return controller.getMethod(); }
	
	/**
	 * Determines whether the Apply button should be enabled by scanning
	 * the component for overrides.
	 */
	/*
	 *	changes applyButton only (JButton).
	 */
	protected void updateApplyButton () {
		// Apply starts disabled and is enabled only when some zone holds at least one
		// override among the regular or additional adjustments for the selected method.
		applyButton.setEnabled(false);
		List overrides = new ArrayList();
		Forecast comp = getForecast();
		// getBasinComponent returns null for categories other than the four handled or when no
		// basin name is set, and in that case Apply stays disabled.
		ZoneConfiguration basin = getBasinComponent();
		if (basin == null)
			return;
		List<String> zoneNames = basin.getZoneNames();
		
		for (String zoneName : zoneNames) {
			List<ForecastAdjustment> alist = comp.getZoneAdjustments(getSelectedMethod(), zoneName);
			for (ForecastAdjustment fa : alist) {
				if (fa.isOverride())
					overrides.add(fa);
			}
			List<ForecastAdjustment> blist = comp.getElementAdjustments(getSelectedMethod(), zoneName);
			for (ForecastAdjustment fb : blist) {
				if (fb.isOverride())
					overrides.add(fb);
			}
		}
		if (overrides.size() > 0)
			applyButton.setEnabled(true);
	}
	/**
	 * Maps the category to the forecast's zone-name field for that category, then resolves the
	 * name to a ZoneConfiguration through getComponent.
	 */
	private ZoneConfiguration getBasinComponent() {
		Forecast comp = getForecast();
		if (comp == null) return null;
		// Starts empty so that categories without a case, such as CANOPY or SURFACE, reach the
		// null return.
		String basinName = "";
		switch (getCategory()) {
			case BASEFLOW:
				basinName = comp.getBaseflowZoneName();
				break;
			case CHANNEL_ROUTE:
				basinName = comp.getRoutingZoneName();
				break;
			case LOSS_RATE:
				basinName = comp.getLossRateZoneName();
				break;
			case TRANSFORM:
				basinName = comp.getTransformZoneName();
				break;
			default:
				break;
		}
		// A null or empty name, for example when no baseflow zone is set on the forecast, yields
		// null with no lookup.
		if (basinName == null || basinName.length() < 1)
			return null;
		else
			return comp.getComponent(basinName);
	}
	
	/**
	 * Returns the same value as getMethod and feeds the category and override checks.
	 */
	final ComputationMethod getSelectedMethod () {
		return controller.getMethod();
	}
	    
	/**
	 * The category drives the zone lookup, the reload choice and the title, and it is read fresh
	 * on each call.
	 */
	private ComputationMethodCategory getCategory () { return getSelectedMethod().category(); }
	/**
	 * These fields are package-visible so other classes of this package, such as SetIconTask2, can
	 * reach them.
	 */
	JButton applyButton;
	JButton iconButton;
	JButton closeButton;
	JButton graphicEditorButton;
	
	/**
	 * Ends the layout built by CategoryPanelBuilder: the compute icon goes on the Apply button.
	 */
	final void finishLayout() {
		// iconButton aliases applyButton, so icons set through setIcon appear on Apply;
		// applyButton must already be built at this point.
		iconButton = applyButton;
		// Lays out the components added to the dialog.
		validate();
	}
	
	/**
	 * Reloads the tables after the zone set of the frame's category changed, applying the
	 * entered values first when asked.
	 */
	final void refreshState(boolean applyFirst) {
		// Saving happens before the reload so the entered values reach the forecast first.
		if (applyFirst)
			applyParams();
		// Only the four zone-based categories reload; CANOPY, SURFACE and any other category do
		// nothing.
		switch (getCategory()) {
			case LOSS_RATE:
				controller.reloadLossRate();
				break;
			case TRANSFORM:
				controller.reloadTransform();
				break;
			case BASEFLOW:
				controller.reloadBaseflow();
				break;
			case CHANNEL_ROUTE:
				controller.reloadChannelRoute();
				break;
			default:
				break;
		}
	}
	
	
	protected void updateTitle () {
		// The title text is built on the calling thread, and only the update through
		// WindowTitleUpdater is posted to the event thread.
		String newTitle = buildTitle();
		SwingUtilities.invokeLater(new WindowTitleUpdater(this, newTitle));
	}
	/**
	 * Creates a title from the selected method and the forecast name.
	 */
	private String buildTitle () {
		// For loss rate, transform and baseflow, the none and unspecified methods add nothing
		// between the base title and the bracketed forecast name. A method with no matching branch
		// leaves only the separating space.
		String basicTitle = Messages.get("ForeParam_Title");
		ComputationMethod method = controller.getMethod();
		
		if (method.category().equals(ComputationMethodCategory.LOSS_RATE) && !method.equals(LossRateMethod.LOSS_RATE_NONE) && !method.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)) {
			basicTitle = basicTitle.concat(" ");
			if (method.equals (LossRateMethod.DEFICIT_CONSTANT))			basicTitle = basicTitle.concat(Messages.get("Global_DeficitConstant_Title"));
			else if (method.equals (LossRateMethod.EXPONENTIAL))			basicTitle = basicTitle.concat(Messages.get("Global_ExponentialLoss_Title"));
			else if (method.equals (LossRateMethod.GREEN_AMPT))    			basicTitle = basicTitle.concat(Messages.get("Global_GreenAmpt_Title"));
			else if (method.equals (LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) 	basicTitle = basicTitle.concat(Messages.get("Global_GriddedDefCon_Title"));
			else if (method.equals (LossRateMethod.GRIDDED_GREEN_AMPT)) 	basicTitle = basicTitle.concat(Messages.get("Global_GriddedGreenAmpt_Title"));
			else if (method.equals (LossRateMethod.GRIDDED_SCS_LOSS)) 		basicTitle = basicTitle.concat(Messages.get("Global_GriddedCN_Title"));
			else if (method.equals (LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
				basicTitle = basicTitle.concat(Messages.get("Global_GriddedSMA_Title"));
			else if (method.equals (LossRateMethod.INITIAL_CONSTANT))   	basicTitle = basicTitle.concat(Messages.get("Global_InitialConstant_Title"));
			else if (method.equals (LossRateMethod.SCS_LOSS)) 				basicTitle = basicTitle.concat(Messages.get("Global_SCSCN_Title"));
			else if (method.equals (LossRateMethod.SMITH_PARLANGE))   		basicTitle = basicTitle.concat(Messages.get("Global_SmithParlange_Title"));
			else if (method.equals (LossRateMethod.SOIL_MOISTURE_ACCOUNT)) 	basicTitle = basicTitle.concat(Messages.get("Global_Sma_Title"));
		}
		else if (method.category().equals(ComputationMethodCategory.TRANSFORM) && !method.equals(TransformMethod.TRANSFORM_NONE) && !method.equals(TransformMethod.UNSPECIFIED_TRANSFORM)){
			basicTitle = basicTitle.concat(" ");
			if (method.equals (TransformMethod.CLARK)) 		basicTitle = basicTitle.concat(Messages.get("Global_Clark_Title"));
			else if (method.equals (TransformMethod.KINEMATIC_WAVE)) basicTitle = basicTitle.concat(Messages.get("Global_KWaveTransform_Title"));
			else if (method.equals (TransformMethod.MOD_CLARK)) 	basicTitle = basicTitle.concat(Messages.get("Global_ModClark_Title"));
			else if (method.equals (TransformMethod.S_GRAPH_TRANSFORM)) basicTitle = basicTitle.concat(Messages.get("Global_SGraph_Title"));
			else if (method.equals (TransformMethod.SCS_TRANSFORM))   basicTitle = basicTitle.concat(Messages.get("Global_SCS_Title"));
			else if (method.equals (TransformMethod.SNYDER))			basicTitle = basicTitle.concat(Messages.get("Global_Snyder_Title"));
			else if (method.equals (TransformMethod.TABULAR_TRANSFORM)) basicTitle = basicTitle.concat(Messages.get("Global_UserUH_Title"));
		}
		else if (method.category().equals(ComputationMethodCategory.BASEFLOW) && !method.equals(BaseflowMethod.BASEFLOW_NONE) && !method.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)){
			basicTitle = basicTitle.concat(" ");
			if (method.equals (BaseflowMethod.BOUNDED_RECESSION)) 	basicTitle = basicTitle.concat(Messages.get("Global_BoundedRecession_Title"));
			else if (method.equals (BaseflowMethod.MONTHLY_CONSTANT)) basicTitle = basicTitle.concat(Messages.get("Global_ConstantMonthly_Title"));
			else if (method.equals (BaseflowMethod.NL_BOUSSINESQ)) basicTitle = basicTitle.concat(Messages.get("Global_Boussinesq_Title"));
			else if (method.equals (BaseflowMethod.RECESSION))   	basicTitle = basicTitle.concat(Messages.get("Global_Recession_Title"));
			else if (method.equals (BaseflowMethod.SMA_GROUNDWATER))  basicTitle = basicTitle.concat(Messages.get("Global_LinRes_Title"));
		}
		else if (method.category().equals(ComputationMethodCategory.CANOPY)) {
			basicTitle = basicTitle.concat(" ");
			if (method.equals (CanopyMethod.SIMPLE))    
				basicTitle = basicTitle.concat(Messages.get("Global_SimpleCanopy_Title"));
			else if (method.equals (CanopyMethod.GRIDDED_SIMPLE))    
				basicTitle = basicTitle.concat(Messages.get("Global_GriddedSimpleCanopy_Title"));
		}
		else if (method.category().equals(ComputationMethodCategory.SURFACE)) {
			basicTitle = basicTitle.concat(" ");
			if (method.equals (SurfaceMethod.SIMPLE))    
				basicTitle = basicTitle.concat(Messages.get("Global_SimpleSurface_Title"));
			else if (method.equals (SurfaceMethod.GRIDDED_SIMPLE))    
				basicTitle = basicTitle.concat(Messages.get("Global_GriddedSimpleSurface_Title"));
		}
		else if (method.category().equals(ComputationMethodCategory.CHANNEL_ROUTE)) {
			basicTitle = basicTitle.concat(" ");
			if (method.equals (RouteMethod.KINEMATIC_WAVE_ROUTE))    		basicTitle = basicTitle.concat(Messages.get("Global_KWave_Title"));
			else if (method.equals (RouteMethod.LAG))   				basicTitle = basicTitle.concat(Messages.get("Global_Lag_Title"));
			else if (method.equals (RouteMethod.MODIFIED_PULS))			basicTitle = basicTitle.concat(Messages.get("Global_ModPuls_Title"));
			else if (method.equals (RouteMethod.MUSKINGUM))    			basicTitle = basicTitle.concat(Messages.get("Global_Muskingum_Title"));
			else if (method.equals (RouteMethod.MUSKINGUM_CUNGE))   	basicTitle = basicTitle.concat(Messages.get("Global_MCunge_Title"));
			else if (method.equals (RouteMethod.STRADDLE_STAGGER))		basicTitle = basicTitle.concat(Messages.get("Global_StraddleStagger_Title"));
		}
		
		// The bracketed forecast name always ends the title; for example, a Clark transform on
		// forecast Spring gives base title, space, Clark title, then " [Spring]".
		return basicTitle.concat(" [" + controller.getForecastName() + "]");
	}
		
	public void reloadView (){
		// Rebuilds the view on the event thread through a CategoryPanelBuilder that receives this
		// frame as both arguments.
		SwingUtilities.invokeLater(new CategoryPanelBuilder(this, this));
	}
	
	/**
	 * Overridden to catch a window closing event, so that user choice can be
	 * provided, not closed without parameters being applied.
	 */
	@Override
	public void processWindowEvent (WindowEvent evt) {
		// A close from the window frame goes to closeWindow(true) and is not passed to super, so
		// the save prompt and cleanup run first.
		if (evt.getID() == WindowEvent.WINDOW_CLOSING)
			closeWindow(true);
		else
			super.processWindowEvent(evt);
	}
	
	/**
	 * Created by field initialisers before the constructor body and nulled once disposed.
	 */
	private EventHandler eventHandler = new EventHandler (this, this);
	private EngineHandler engineHandler = new EngineHandler (this, this, Hms.hmsEngine());
	private ForecastHandler forecastHandler;
	/**
	 * Created in the constructor and disposed together with the other resources.
	 */
	protected ComputeIconManager helper;
}
