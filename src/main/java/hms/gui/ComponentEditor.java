/*
 * Builds and runs a tabbed dialog that edits one basin-model element, which it looks up by name.
 * The constructor attaches change listeners to the engine, the basin, the model and the element.
 * buildTabs then lays out a basic tab, one or more tabs for each method the element currently
 * uses, and an options tab, followed by Apply and Close buttons. When a method changes, the
 * schedule and refresh methods remove the stale method tab and insert a new one at an index found
 * by counting the tabs that belong before it. Closing can prompt to save edits, then releases
 * every panel, detaches the listeners and releases the basin.
 */
package hms.gui;

import hms.ChangeFlags;
import hms.Hms;
import hms.DialogStrings;
import hms.Messages;
import hms.gui.basin.BasinElementPanelBase;
import hms.gui.basin.ScsLossRatePanel;
import hms.gui.basin.ScsTransformPanel;
import hms.gui.basin.SedimentGradeEditor;
import hms.gui.basin.CanopyEditor;
import hms.gui.global.SimpleSurfacePanel;
import hms.gui.global.SinkPanel;
import hms.gui.basin.TemperatureGagePanel;
import hms.gui.global.SpecifiedLoadPanel;
import hms.gui.basin.BasinElementPanel;
import hms.gui.basin.BlbPanel;
import hms.gui.basin.BasinTypedPanel;
import hms.gui.basin.SgraphPanel;
import hms.gui.global.SoilMoistureLossPanel;
import hms.gui.basin.ElementSourcePanel;
import hms.gui.basin.SnyderPanel;
import hms.gui.basin.SedimentGagePanel;
import hms.gui.basin.DataEditorPanel;
import hms.gui.basin.ChartEditorPanel;
import hms.gui.global.GageQualityPanel;
import hms.gui.global.StraddleStaggerPanel;
import hms.gui.basin.BasinElementPanel2;
import hms.gui.basin.SubbasinPanel;
import hms.gui.basin.BasinElementPanel3;
import hms.gui.basin.SedimentInputPanel;
import hms.gui.basin.UnitHydrographPanel;
import hms.gui.basin.SedimentPanel;
import hms.gui.basin.AnnualSedimentPanel;
import hms.gui.basin.ParameterGridPanel;
import hms.gui.basin.GriddedScsLossPanel;
import hms.gui.basin.CanopyParameterPanel;
import hms.gui.basin.SurfaceGridPanel;
import hms.gui.basin.GriddedSoilMoisturePanel;
import hms.gui.basin.BasinLayerPanel;
import hms.gui.basin.ChannelEditorPanel;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.BasinElementPanel5;
import hms.gui.basin.DiversionPanel;
import hms.gui.basin.LossRatePanel;
import hms.gui.basin.PlaneParamsPanel;
import hms.gui.basin.KWReachPanel;
import hms.gui.basin.KwCollectPanel;
import hms.gui.basin.BaseflowPanel;
import hms.gui.basin.SedimentElementPanel;
import hms.gui.basin.RoutingElementPanel;
import hms.gui.basin.LateralWeirPanel;
import hms.gui.basin.RoutingPanel;
import hms.gui.basin.TmoEditPanel;
import hms.gui.basin.AbstractBasinPanel;
import hms.gui.basin.BasinEditPanel;
import hms.gui.global.MuslePanel;
import hms.gui.basin.BaseflowPanel2;
import hms.gui.basin.MuskingumCungeEditor;
import hms.gui.global.PumpPanel;
import hms.gui.basin.RoutePanel;
import hms.gui.global.PercolationPanel;
import hms.gui.basin.BaseflowParamPanel;
import hms.gui.basin.ReachPanel;
import hms.gui.basin.ReservoirEditPanel;
import hms.gui.basin.ElementEditor;
import hms.gui.basin.QualityPanel;
import hms.gui.basin.ClarkTimeAreaPanel;
import hms.gui.basin.BaseflowInitPanel;
import hms.gui.basin.SedimentPanel2;
import hms.gui.basin.DiversionElementPanel;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.basin.BasePanel;
import hms.gui.basin.CanopyPanelBase;
import hms.gui.global.DeficitConstantLossPanel;
import hms.gui.global.GreenAmptPanel;
import hms.gui.global.ExponentialLossPanel;
import hms.gui.global.GageFlowPanel;
import hms.gui.basin.PercentPatternPanel;
import hms.gui.global.UniformQualityPanel;
import hms.gui.global.BuildupWashoffPanel;
import hms.gui.basin.FlowRatioPanel;
import hms.gui.basin.ErosionEditor;
import hms.gui.basin.EvaporationEditor;
import hms.gui.basin.BasinElementBasePanel;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RouteMethod;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.BasinComponent;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionBase;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.sedimentmethod.SedimentMethodBase;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.QualitySource;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.project.ComponentType;
import hms.util.Bootstrap;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 *  This is a dialog for editing a basin model component
 */
@SuppressWarnings("serial")
public class ComponentEditor extends BusyDialog implements IconSink {
	static { Bootstrap.initialize(); }

	/**
	 * Basin that supplies the model and the element. cleanup calls release on it and sets it to
	 * null, so it is only usable between construction and close.
	 */
	private Basin2 basin;
	/**
	 * Model taken from basin.getModel(). The element is looked up in it, and it is passed to every
	 * panel built here. cleanup clears it.
	 */
	BasinModel network;
	/**
	 * Element found in the model by the name given to the constructor. Its component type picks
	 * the branch in buildTabs. The code casts it to BasinElement2, Reach, SourceComponent,
	 * Diversion or ReservoirElement to match that type. If the name lookup returns null, buildTabs
	 * fails on getComponentType.
	 */
	BasinComponent element;

	/**
	 * Screen position requested by the caller. When it is null, buildTabs centers the dialog on
	 * the screen. cleanup sets it back to null.
	 */
	private Point location;

	/**
	 * Tab set that holds every editing panel. It is null until buildTabs runs and null again after
	 * cleanup. Every method that walks the tabs dereferences it, so those methods only work while
	 * the dialog is built and open.
	 */
	JTabbedPane tabs;
	/**
	 * Apply button. buildTabs takes its initial icon from iconManager.currentIcon().
	 */
	JButton applyButton;
	private JButton closeButton;

	/**
	 * Icon source created with this editor as its IconSink. Icons reach the dialog through
	 * setIcon. cleanup disposes it.
	 */
	ComputeIconManager iconManager;
	/**
	 * Four listeners are created in the constructor, one each for the engine, the basin, the model
	 * and the element. cleanup detaches each one and sets it to null, so a later cleanup call
	 * skips them.
	 */
	private ProjectListener engineHandler;
	private ModelTaskListener basinHandler;
	private BasinChangeListener2 networkHandler;
	private EditorModelListener elementHandler;

	/**
	 * The constructor only wires state and listeners. No components exist yet, so buildTabs must
	 * be called before any method that reads tabs.
	 */
	protected ComponentEditor(Basin2 basin, String elementName, Point location) {
		this.basin = basin;
		this.network = basin.getModel();
		// The element comes from the model by name, not as a direct reference. The editor
		// therefore holds whatever object the model returns for that name at construction time.
		this.element = network.getElement(elementName);

		this.location = location;

		// Each listener gets this editor twice: once as the dialog and once as the callback
		// target. It also gets the object it observes. This is why all four must be detached in
		// cleanup before the editor is dropped.
		this.engineHandler = new ProjectListener(this, this, Hms.hmsEngine());
		this.basinHandler = new ModelTaskListener(this, this, basin);
		this.networkHandler = new BasinChangeListener2(this, this, network);
		this.elementHandler = new EditorModelListener(this, this, element);

		this.iconManager = new ComputeIconManager(this);
		// The default close action is turned off, so the window frame's close button does not
		// dispose the dialog directly. DialogCloseAdapter handles the window event instead.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener( new DialogCloseAdapter(this));
	}

	/**
	 * Walks the tabs from left to right and returns true as soon as one panel's accept(flags)
	 * returns true. Any later panels are not asked. With no tabs, or when no panel accepts the
	 * flags, it returns false.
	 */
	public boolean hasEdits(ChangeFlags flags) {
		boolean edited = false;

		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			// Every tab must be a JScrollPane whose viewport's first child is an ElementPanel. Any
			// other component in a tab throws ClassCastException here and in every other tab walk
			// in this class.
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs
					.getComponentAt(i)).getViewport().getComponent(0);
			if (ep.accept(flags)) {
				edited = true;
				break;
			}
		}
		return edited;
	}

	/**
	 * With prompt false, or when no tab reports unsaved edits, the editor closes with no dialog.
	 * If the user answers anything other than Yes, it still closes and does not call saveAllTabs.
	 */
	public void close(boolean prompt) {
		// Check all tabs for edits and ask whether to save them

		// Look for edits
		if (prompt && hasEdits(ChangeFlags.UNSAVED)) {
			// Confirm save?
			if (JOptionPane.showConfirmDialog(this, Messages
					.getString("CompEditor_Close_Warning"), element.getName(),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				// Runs the two-pass save: checkValues on every panel, then refresh on every panel.
				saveAllTabs();
			}
		}
		// The dialog is hidden and unregistered first. The panels are released while tabs still
		// exists, and only then does cleanup set tabs to null. Running applyTabs after cleanup
		// would dereference a null tab set.
		setVisible(false);
		Hms.hmsDialogManager().unregister(this);
		applyTabs();
		cleanup();
		// dispose comes last, after the listeners are detached. This way no model change can reach
		// this editor's handlers once its window resources are freed.
		dispose();
	}

	/**
	 * Calls release on the panel in every tab and leaves the tabs in place. It reads the tab count
	 * once, so it expects no tabs to be added or removed during the loop.
	 */
	protected void applyTabs() {
		final int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs
					.getComponentAt(i)).getViewport().getComponent(0);
			ep.release();
		}
	}

	/**
	 * Uses two separate passes so that every panel's checkValues has run before any panel's
	 * refresh. Each refresh then sees the state left by all the checks, not just the checks of the
	 * tabs to its left.
	 */
	protected void saveAllTabs() {
		int i, n = tabs.getTabCount();

		for (i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs
					.getComponentAt(i)).getViewport().getComponent(0);
			ep.checkValues();
		}
		for (i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs
					.getComponentAt(i)).getViewport().getComponent(0);
			ep.refresh();
		}
	}

	/**
	 * Name of the basin object held since construction. Fails after cleanup because basin is null
	 * by then.
	 */
	public String getBasinName() {
		return basin.getName();
	}

	/**
	 * Reads the name from the live element, so it reflects any rename made after the editor
	 * opened.
	 */
	public String getElementName() {
		return element.getName();
	}

	// Set icon
	@Override
	public void setIcon(final Icon i) {
		// The new icon may arrive from a non-Swing thread. Queuing an IconUpdater moves the
		// component change onto the event dispatch thread.
		SwingUtilities.invokeLater(new IconUpdater(this, i));
	}

	/**
	 * Releases everything the constructor acquired. The handler fields are null-checked, but
	 * iconManager.dispose() and basin.release() are not. basin is set to null at the end, so this
	 * method must run only once.
	 */
	protected void cleanup() {
		if (engineHandler != null) {
			engineHandler.detach();
			engineHandler = null;
		}
		if (networkHandler != null) {
			networkHandler.detach();
			networkHandler = null;
		}
		if (basinHandler != null) {
			basinHandler.detach();
			basinHandler = null;
		}
		if (elementHandler != null) {
			elementHandler.detach();
			elementHandler = null;
		}

		// Disposed after the listeners are detached, so no listener callback can ask the manager
		// for an icon afterwards.
		iconManager.dispose();

		element = null;
		network = null;
		// Calls release on the basin before dropping the reference. This is the counterpart of the
		// basin handed to the constructor.
		basin.release();
		basin = null;
		location = null;
		// Setting tabs to null makes every later tab walk fail. After this point the editor can
		// only be disposed.
		tabs = null;
	}

	final void scheduleClose() {
		// Queues the close of the editor on the event thread rather than running it now.
		SwingUtilities.invokeLater(new EditorDisabler(this));
	}

	//----------------------------------------------------------------
	// Generate initial tab set
	//----------------------------------------------------------------

	public void buildTabs() {
		// Assembles the content pane: the tabs go in the center, the button row goes to the south,
		// and then title, icon, location and size are applied before the dialog is shown. Every
		// branch below adds its basic tab first, then the method tabs, then a generic
		// ElementEditor options tab last. An element whose component type matches none of the six
		// branches gets an empty tab set and no options tab.
		ElementEditor elementEditor;
		JScrollPane sp;
		Container content = this.getContentPane();
		// BorderLayout is needed because the tabs are added with CENTER and the button row with
		// SOUTH further down.
		content.setLayout(new BorderLayout());

		// Assemble tabs
		tabs = new JTabbedPane(JTabbedPane.TOP);

		// Subbasin branch. The tab order is basic, canopy, surface, loss, transform, baseflow,
		// erosion, quality, options. Each add call is passed -1, which is not greater than 0, so
		// each appends at the end. The count methods rely on this fixed order to find insertion
		// points later.
		if ( element.getComponentType().equals(ComponentType.SUB_BASIN) ) {
      // Basic element data
      SubbasinPanel dp = new SubbasinPanel(element, network);
      sp = new JScrollPane(dp);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      // The basic tab is the only tab in this branch with an icon. Method tabs pass a null icon
      // and a method name as tooltip text.
      tabs.addTab(Messages.getString("ElementSubbasin_Tab"), DialogStrings.getIcon("EX_Subbasin"), sp, null);
			
	    // Extended canopy methods
	    addCanopyTabs((BasinElement2) element, network, -1);
	    
	    // Extended surface methods
	    addSurfaceTabs((BasinElement2) element, network, -1);

	    // Extended loss rate methods
	    addLossTabs((BasinElement2) element, network, -1);
	    
	    // Extended transform methods
	    addTransformTabs((BasinElement2) element, network, -1);
	    
	    // Extended baseflow methods
	    addBaseflowTabs((BasinElement2) element, network, -1);
	    
	    // Extended erosion methods
	    addErosionTabs((BasinElement2) element, network, -1);
	    
	    // Extended quality methods
      addQualityTabs((BasinElement2) element, network, -1);
	        
      // Generic element options
      elementEditor = new ElementEditor(element, network);
      // The options tab is always added after every method tab of the branch. That keeps it at the
      // last index, and a later insert at a counted index never moves it in front of a method tab.
      sp = new JScrollPane(elementEditor);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementOptions_Tab"), null, sp, null);
      // Index 0 selects the basic tab. In every branch the basic tab is added first, so index 0
      // always exists here.
      tabs.setSelectedIndex(0);
		} else if (element.getComponentType().equals(ComponentType.REACH)) {
      // Reach branch. The order is basic RoutePanel, route method, channel loss, reach sediment,
      // water quality, options. refreshReachRouteTab inserts a new route tab after the tabs it
      // counts by type.
      RoutePanel rp = new RoutePanel(element, network);
      sp = new JScrollPane(rp);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementReach_Tab"), DialogStrings.getIcon("EX_Reach"), sp, null);

      // Extended route methods
      addRouteTabs((Reach) element, network, -1);

      // Extended channel loss methods
      addChannelLossTabs((Reach) element, network, -1);

      // Extended reach sediment methods
      addReachSedimentTabs((Reach) element, network, -1);

      // Extended reach quality methods
      addReachWaterQualityTabs((Reach) element, network, -1);
      
      // Generic element options
      elementEditor = new ElementEditor(element, network);
      sp = new JScrollPane(elementEditor);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementOptions_Tab"), null, sp, null);
      tabs.setSelectedIndex(0);
		} else if (element.getComponentType().equals(ComponentType.JUNCTION)) {
      // Basic element data
      BasinLayerPanel sj = new BasinLayerPanel(element, network);
      // Junction branch. It has only a basic tab and the options tab, and no method tabs to
      // rebuild.
      sp = new JScrollPane(sj);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementJunction_Tab"), DialogStrings.getIcon("EX_Junction"), sp, null);
      
      // Generic element options
      elementEditor = new ElementEditor(element, network);
      sp = new JScrollPane(elementEditor);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementOptions_Tab"), null, sp, null);
      tabs.setSelectedIndex(0);
		} else if (element.getComponentType().equals(ComponentType.SINK)) {
      // Basic element data
      SinkPanel sp1 = new SinkPanel(element, network);
      // Sink branch. Like junction, it has a basic tab and an options tab only.
      sp = new JScrollPane(sp1);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementSink_Tab"), DialogStrings
          .getIcon("EX_Sink"), sp, null);
      
      // Generic element options
      elementEditor = new ElementEditor(element, network);
      sp = new JScrollPane(elementEditor);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementOptions_Tab"), null, sp, null);
      tabs.setSelectedIndex(0);
    } else if (element.getComponentType().equals(ComponentType.SOURCE)) {
      // Basic element data
      ElementSourcePanel sp1 = new ElementSourcePanel(element, network);
      // Source branch. The order is basic, flow, sediment, quality, options. Each of the three
      // method tabs can be missing, depending on the method the source uses.
      sp = new JScrollPane(sp1);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementSource_Tab"), DialogStrings
          .getIcon("EX_Source"), sp, null);
      
      // Extended source flow tab(s)
      addSourceFlowTabs((SourceComponent) element, network, -1);

      // Extended source sediment tab(s)
      addSourceSedimentTabs((SourceComponent) element, network, -1);

      // Extended source quality tab(s)
      addSourceQualityTabs((SourceComponent) element, network, -1);
      
      // Generic element options
      elementEditor = new ElementEditor(element, network);
      sp = new JScrollPane(elementEditor);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementOptions_Tab"), null, sp, null);
      tabs.setSelectedIndex(0);
    } else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
      // Basic element data
      DiversionElementPanel dp = new DiversionElementPanel(element, network);
      // Diversion branch. The order is basic, diversion method tab, diversion sediment tab,
      // options.
      sp = new JScrollPane(dp);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementDiversion_Tab"), DialogStrings
          .getIcon("EX_Diversion"), sp, null);
      
      // Extended diversion methods
      addDiversionTabs((Diversion) element, network, -1);

      // Extended diversion sediment methods
      addDiversionSedimentTabs((Diversion) element, network, -1);

      // Generic element options
      elementEditor = new ElementEditor(element, network);
      sp = new JScrollPane(elementEditor);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementOptions_Tab"), null, sp, null);
      tabs.setSelectedIndex(0);
    } else if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
      // Basic element data
      ReservoirEditPanel rp = new ReservoirEditPanel(element, network);
      // Reservoir branch. It has a basic tab, an optional evaporation tab and the options tab.
      sp = new JScrollPane(rp);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementReservoir_Tab"), DialogStrings
          .getIcon("EX_Reservoir"), sp, null);

      // Monthly evaporation rates of a controlled outflow reservoir
      ReservoirElement reservoir = (ReservoirElement) element;
      // The evaporation tab exists only when the routing is a ControlledOutflowRoute that reports
      // monthly evaporation. Any other routing, or a null routing, fails the instanceof test and
      // skips the tab.
      if (reservoir.getRouting() instanceof ControlledOutflowRoute
          && ((ControlledOutflowRoute) reservoir.getRouting()).hasMonthlyEvaporation()) {
        // EvaporationEditor is given the model first and the reservoir second. Like every tab, it
        // is wrapped in a JScrollPane so that the tab walks can reach it through the viewport.
        sp = new JScrollPane(new EvaporationEditor(network, reservoir));
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs.addTab(Messages.getString("ElementReservoir_Evaporation_Tab"), null, sp,
            Messages.getString("REM_Name"));
      }
      
      // Generic element options
      elementEditor = new ElementEditor(element, network);
      sp = new JScrollPane(elementEditor);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      tabs.addTab(Messages.getString("ElementOptions_Tab"), null, sp, null);
      tabs.setSelectedIndex(0);
    }
		// The outer border gives 10 pixels of padding on the top, left and right and 5 on the
		// bottom, which keeps the tab set clear of the window edge and the button row.
		this.tabs.setBorder(new EmptyBorder(10, 10, 5, 10));
		content.add(tabs, BorderLayout.CENTER);

		// Build Apply/Close buttons
		JPanel buttonRow = new JPanel();
		// The Apply button starts with the current compute icon. The icon changes later through
		// setIcon or scheduleIconUpdate.
		applyButton = new JButton(Messages.getString("CompEditor_Apply"));
		applyButton.setToolTipText(Messages.getString("CompEditor_Apply_TT"));
		applyButton.setIcon(iconManager.currentIcon());
		// ResetListener2 receives the whole editor, so its action can reach the tabs and the model
		// through this instance.
		applyButton.addActionListener(new ResetListener2(this));
		// FlowLayout.TRAILING aligns the buttons to the end of the row, the right side in a
		// left-to-right locale. Apply is added before Close, so it shows first.
		buttonRow.setLayout(new FlowLayout(FlowLayout.TRAILING));
		buttonRow.setBorder(new EmptyBorder(0, 0, 3, 4));
		buttonRow.add(applyButton);

		closeButton = new JButton(Messages.getString("CompEditor_Close"));
		closeButton.setToolTipText(Messages.getString("CompEditor_Close_TT"));
		// The Close button's listener also receives the editor. The window close path goes through
		// DialogCloseAdapter, registered in the constructor.
		closeButton.addActionListener( new CloseButtonListener(this));
		buttonRow.add(closeButton);

		content.add(buttonRow, BorderLayout.SOUTH);

		// Other characteristics
		this.setIconImage(DialogStrings.getIcon("PROG_16").getImage());
		// The title is built from the element name as it is at this moment. Later renames reach
		// the title only through notifyNameChanged or scheduleNameUpdate.
		this.setTitle(buildTitle());
		// Set initial location
    if (location != null) {
      // A caller-supplied location is used as is, with no check that it lies on a visible screen.
      setLocation(location);
    } else {
      this.setLocationRelativeTo(null);
      // setLocationRelativeTo(null) centers the dialog first. The next statement then sets the
      // location again from the screen's center point, so that second value is the one that stays.
      Point p = GraphicsEnvironment.getLocalGraphicsEnvironment()
          .getCenterPoint();
      // getSize() is read before the setSize call below. The centering offset therefore uses the
      // dialog's size at this moment, not the final size. For example, with a center of (960, 540)
      // and a current size of 0 by 0, the top-left corner is placed at (960, 540).
      setLocation(new Point(p.x - getSize().width / 2, p.y
          - getSize().height / 2));
    }
		// Set size
		int wd = 28;
		// The width and height start from fixed margins of 28 and 83. The explorer's dimensions
		// are added to them so the editor matches the explorer's size.
		int ht = 83;
		try {
			// The height follows the explorer's bottom component and the width follows the
			// explorer itself. If the explorer has a width of 300 and its bottom component a
			// height of 400, the dialog becomes 328 by 483.
			ht = ht + Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
			wd = wd + Hms.hmsFrame().getExplorer().getWidth();
		} catch (NullPointerException e) {
			// Something not instantiated - use defaults
			wd = wd + 315;
			// A NullPointerException anywhere in the frame-to-explorer chain falls back to fixed
			// values. The width becomes 28 plus 315, which is 343, and the height becomes 83 plus
			// 340, which is 423.
			ht = ht + 340;
		}
		// The size is applied after the location has been computed, so the centering above used
		// the earlier size.
		setSize(new Dimension(wd, ht));
		this.setResizable(true);
		// The dialog is shown and brought to the front only after every tab and button exists, so
		// no panel is visible half-built.
		this.setVisible(true);
		this.toFront();
	}

	/**
	 * Reads the name on the calling thread, then queues the title change for the event thread. The
	 * title shows the name as it was when this method was called.
	 */
	protected void notifyNameChanged() {
		String name = element.getName();
		SwingUtilities.invokeLater(new TitleUpdater3(this, name));
	}

	/**
	 * Produces the localized title followed by the element name in square brackets. For an element
	 * named Sub-1 the result is the title text followed by " [Sub-1]".
	 */
	private String buildTitle() {
		return Messages.getString("CompEditor_Title") .concat(new StringBuilder(" [")
				  .append(element .getName()) .append("]") .toString());
	}

	/**
	 * Adds the canopy tabs for a subbasin. It appends them when insertTab is 0 or less, and
	 * otherwise inserts them starting at insertTab. Under kinematic wave only the simple method
	 * gets tabs, two of them. Under any other transform, simple and gridded simple each get one
	 * tab. Any other canopy method adds nothing.
	 */
	final void addCanopyTabs(BasinElement2 subbasin, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		CanopyMethod method;
		TransformMethod method3;

		method3 = subbasin.getTransformMethod();
		method = subbasin.getCanopyMethod();
		// The transform method is checked before the canopy method, because kinematic wave changes
		// how many canopy tabs there are. The code calls equals on both values, so a null
		// transform or canopy method throws here.
		if (method3.equals(TransformMethod.KINEMATIC_WAVE)) {
			if (method.equals(CanopyMethod.SIMPLE)) {
				// Kinematic wave uses two canopy tabs
				CanopyEditor cm1 = new CanopyEditor(subbasin, 1, model);
				sp = new JScrollPane(cm1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				// Any positive insertTab means insert at that position. When it is 0 or below, the
				// tab is appended. buildTabs passes -1, and a counted index of 0 also appends. For
				// example, insertTab 3 puts the first canopy tab at index 3 and the second at
				// index 4.
				if (insertTab > 0) {
					tabs.insertTab(Messages .getString("ElementSubbasin_Canopy_Tab1"),
							null, sp, Messages .getString("CSM_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Canopy_Tab1"),
							null, sp, Messages.getString("CSM_Name"));
				}
				CanopyEditor cm2 = new CanopyEditor(subbasin, 2, model);
				sp = new JScrollPane(cm2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					// The second tab goes to insertTab + 1, directly after the first one, so the
					// pair stays together and in order.
					tabs.insertTab(Messages.getString("ElementSubbasin_Canopy_Tab2"),
							null, sp, Messages .getString("CSM_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Canopy_Tab2"),
							null, sp, Messages.getString("CSM_Name"));
				}
			}
		} else {
  		// Outside kinematic wave there is a single tab with the generic canopy title. Its tooltip
  		// names the method, so simple and gridded simple share a title but differ in tooltip.
  		if (method.equals(CanopyMethod.SIMPLE)) {
        CanopyEditor cm = new CanopyEditor(subbasin, 1, model);
        sp = new JScrollPane(cm);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Canopy_Tab"), 
              null, sp, Messages.getString("CSM_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Canopy_Tab"), null, sp,
              Messages.getString("CSM_Name"));
        }
  		} else if (method.equals(CanopyMethod.GRIDDED_SIMPLE)) {
          // The gridded simple method uses CanopyParameterPanel with index 1. Under kinematic
          // wave, gridded simple falls through with no tab.
          CanopyParameterPanel gif = new CanopyParameterPanel(subbasin, 1, model);
          sp = new JScrollPane(gif);
          sp.setBorder(new EmptyBorder(1, 1, 1, 1));
          if (insertTab > 0) {
            tabs.insertTab(Messages.getString("ElementSubbasin_Canopy_Tab"), 
                null, sp, Messages.getString("CSG_Name"), insertTab);
          } else {
            tabs.addTab(Messages.getString("ElementSubbasin_Canopy_Tab"), null, sp,
                Messages.getString("CSG_Name"));
          }
    	}
		}
	}
	
	/**
	 * Same structure as addCanopyTabs, for surface methods. Kinematic wave with the simple method
	 * gives two SimpleSurfacePanel tabs with indexes 1 and 2. Otherwise simple gives one panel and
	 * gridded simple gives one SurfaceGridPanel. Any other combination adds nothing.
	 */
	final void addSurfaceTabs(BasinElement2 subbasin, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		SurfaceMethod method;
		TransformMethod method2;
		
		method2 = subbasin.getTransformMethod();
		method = subbasin.getSurfaceMethod();
		// Kinematic wave together with gridded simple matches neither inner test, so no surface
		// tab is added for that pair.
		if (method2.equals(TransformMethod.KINEMATIC_WAVE)) {
			if (method.equals(SurfaceMethod.SIMPLE)) {
				// Kinematic wave uses two surface tabs
				SimpleSurfacePanel sm1 = new SimpleSurfacePanel(subbasin, 1, model);
				sp = new JScrollPane(sm1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Surface_Tab1"),
							null, sp, Messages.getString("USM_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Surface_Tab1"),
							null, sp, Messages.getString("USM_Name"));
				}
				SimpleSurfacePanel sm2 = new SimpleSurfacePanel(subbasin, 2, model);
				sp = new JScrollPane(sm2);
				sp.setBorder( new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					// The second kinematic-wave surface tab is placed at insertTab + 1, right
					// after the first.
					tabs.insertTab(Messages.getString("ElementSubbasin_Surface_Tab2"),
							null, sp, Messages.getString("USM_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Surface_Tab2"),
							null, sp, Messages.getString("USM_Name"));
				}
			}
		} else {
  		if (method.equals(SurfaceMethod.SIMPLE)) {
        SimpleSurfacePanel sm = new SimpleSurfacePanel(subbasin, 1, model);
        sp = new JScrollPane(sm);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Surface_Tab"), null, sp,
              Messages.getString("USM_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Surface_Tab"), null, sp,
              Messages.getString("USM_Name"));
        }
  		} else if (method.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
        // The gridded surface panel gets index 1 and the tooltip name of the gridded method. The
        // title is the same one the simple method uses.
        SurfaceGridPanel sgif = new SurfaceGridPanel(subbasin, 1, model);
        sp = new JScrollPane(sgif);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Surface_Tab"), null, sp,
              Messages.getString("USG_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Surface_Tab"), null, sp,
              Messages.getString("USG_Name"));
        }
    	}

		}
	}

	/**
	 * Adds the loss-rate tabs. Under kinematic wave, each of seven methods produces a pair of tabs
	 * with panel indexes 1 and 2. Under other transforms, each of nine methods produces one tab. A
	 * method not listed for the current transform produces no tab.
	 */
	final void addLossTabs(BasinElement2 subbasin, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		LossRateMethod method;
		TransformMethod method2;
		
		method2 = subbasin.getTransformMethod();
		method = subbasin.getLossRateMethod();
		// The transform decides between the paired and single layouts. For example, the SCS method
		// under kinematic wave yields two ScsLossRatePanel tabs, and under Clark it yields one.
		if (method2.equals(TransformMethod.KINEMATIC_WAVE)) {
			// Kinematic wave uses two loss tabs
			if (method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
				DeficitConstantLossPanel lm1 = new DeficitConstantLossPanel(subbasin, 1, model);
				sp = new JScrollPane(lm1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					// For every paired method, the first tab goes to insertTab and the second to
					// insertTab + 1, so inserting at index 5 fills indexes 5 and 6.
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LDC_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LDC_Name"));
				}
				DeficitConstantLossPanel lm2 = new DeficitConstantLossPanel(subbasin, 2, model);
				sp = new JScrollPane(lm2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LDC_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LDC_Name"));
				}
			} else if (method.equals(LossRateMethod.GREEN_AMPT)) {
			  GreenAmptPanel lm1 = new GreenAmptPanel(subbasin, 1, model);
				sp = new JScrollPane(lm1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LAM_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LAM_Name"));
				}

        GreenAmptPanel lm2 = new GreenAmptPanel(subbasin, 2, model);
				sp = new JScrollPane(lm2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LAM_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LAM_Name"));
				}
			} else if (method.equals(LossRateMethod.SMITH_PARLANGE)) {
			  // Under kinematic wave the Smith Parlange method uses TemperatureGagePanel for both
			  // tabs. The non-kinematic-wave chain below has no Smith Parlange case, so that
			  // method adds no loss tab there.
			  TemperatureGagePanel ewf1 = new TemperatureGagePanel(subbasin, 1, model);
				sp = new JScrollPane(ewf1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("SPG_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("SPG_Name"));
				}

        TemperatureGagePanel ewf2 = new TemperatureGagePanel(subbasin, 2, model);
				sp = new JScrollPane(ewf2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("SPG_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("SPG_Name"));
				}
			} else if (method.equals(LossRateMethod.EXPONENTIAL)) {
        ExponentialLossPanel lxf1 = new ExponentialLossPanel(subbasin, 1, model);
				sp = new JScrollPane(lxf1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LEX_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LEX_Name"));
				}
        ExponentialLossPanel lxf2 = new ExponentialLossPanel(subbasin, 2, model);
				sp = new JScrollPane(lxf2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LEX_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LEX_Name"));
				}
			} else if (method.equals(LossRateMethod.INITIAL_CONSTANT)) {
				LossRatePanel lrf1 = new LossRatePanel(subbasin, 1, model);
				sp = new JScrollPane(lrf1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LIC_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LIC_Name"));
				}
				LossRatePanel irf2 = new LossRatePanel(subbasin, 2, model);
				sp = new JScrollPane(irf2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LIC_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LIC_Name"));
				}
			} else if (method.equals(LossRateMethod.SCS_LOSS)) {
				ScsLossRatePanel slp1 = new ScsLossRatePanel(subbasin, 1, model);
				sp = new JScrollPane(slp1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LSC_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LSC_Name"));
				}
				ScsLossRatePanel slp2 = new ScsLossRatePanel(subbasin, 2, model);
				sp = new JScrollPane(slp2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LSC_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LSC_Name"));
				}
			} else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
				SoilMoistureLossPanel sm1 = new SoilMoistureLossPanel(subbasin, 1, model);
				sp = new JScrollPane(sm1);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LSM_Name"), insertTab);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null,
							sp, Messages.getString("LSM_Name"));
				}

        SoilMoistureLossPanel sm2 = new SoilMoistureLossPanel(subbasin, 2, model);
				sp = new JScrollPane(sm2);
				sp.setBorder(new EmptyBorder(1, 1, 1, 1));
				if (insertTab > 0) {
					tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LSM_Name"), insertTab + 1);
				} else {
					tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null,
							sp, Messages.getString("LSM_Name"));
				}
			}
		} else {
		  // Outside kinematic wave, every tab uses the single generic loss title. Its tooltip
		  // carries the method name.
		  if (method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
        DeficitConstantLossPanel lm1 = new DeficitConstantLossPanel(subbasin, 1, model);
        sp = new JScrollPane(lm1);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LDC_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LDC_Name"));
        }
      } else if (method.equals(LossRateMethod.GREEN_AMPT)) {
        GreenAmptPanel lm1 = new GreenAmptPanel(subbasin, 1, model);
        sp = new JScrollPane(lm1);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LAM_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LAM_Name"));
        }
      } else if (method.equals(LossRateMethod.EXPONENTIAL)) {
        ExponentialLossPanel lxf1 = new ExponentialLossPanel(subbasin, 1, model);
        sp = new JScrollPane(lxf1);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LEX_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LEX_Name"));
        }
      } else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
        // The gridded loss panels are built without an index argument, unlike the non-gridded
        // ones. The kinematic-wave chain above has no gridded cases, so gridded methods add no
        // loss tab under kinematic wave.
        GriddedScsLossPanel scsgi = new GriddedScsLossPanel(subbasin, model);
        sp = new JScrollPane(scsgi);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LGS_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LGS_Name"));
        }
      } else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
        GriddedSoilMoisturePanel sxfgi = new GriddedSoilMoisturePanel(subbasin, model);
        sp = new JScrollPane(sxfgi);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LGM_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LGM_Name"));
        }
      } else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
        // The gridded deficit constant method uses ParameterGridPanel, and its tooltip carries
        // that method's name.
        ParameterGridPanel mgi = new ParameterGridPanel(subbasin, model );
        sp = new JScrollPane(mgi);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LGD_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LGD_Name"));
        }
      } else if (method.equals(LossRateMethod.INITIAL_CONSTANT)) {
        LossRatePanel lrf1 = new LossRatePanel(subbasin, 1, model);
        sp = new JScrollPane(lrf1);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LIC_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LIC_Name"));
        }
      } else if (method.equals(LossRateMethod.SCS_LOSS)) {
        ScsLossRatePanel slp1 = new ScsLossRatePanel(subbasin, 1, model);
        sp = new JScrollPane(slp1);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LSC_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LSC_Name"));
        }
  		} else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
        SoilMoistureLossPanel sm1 = new SoilMoistureLossPanel(subbasin, 1, model);
        sp = new JScrollPane(sm1);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (insertTab > 0) {
          tabs.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LSM_Name"), insertTab);
        } else {
          tabs.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, sp,
              Messages.getString("LSM_Name"));
        }
  		}
		  
		}
	}

	/**
	 * Adds the transform tabs. Kinematic wave produces five tabs, and every other listed method
	 * produces one. A transform method with no case here adds no tab.
	 */
	final void addTransformTabs(BasinElement2 subbasin, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		TransformMethod method;
		
		method = subbasin.getTransformMethod();
		// Clark uses ClarkTimeAreaPanel. This method's single-tab branches share the generic
		// transform title and differ only in tooltip.
		if (method.equals(TransformMethod.CLARK)) {
			ClarkTimeAreaPanel tcf2 = new ClarkTimeAreaPanel(subbasin, model);
			sp = new JScrollPane(tcf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
						Messages.getString("TCL_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
						Messages.getString("TCL_Name"));
			}
		} else if (method.equals(TransformMethod.KINEMATIC_WAVE)) {
      // Channel parameters
      ChannelEditorPanel ktf2 = new ChannelEditorPanel(subbasin, 3, model);
      // Kinematic wave fills five consecutive positions starting at insertTab, in this order:
      // channel (panel index 3), collector (2), subcollector (1), plane 1, plane 2. These tabs
      // have no tooltip.
      sp = new JScrollPane(ktf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("TKW_Channel_Name"), null, sp, null,
            insertTab);
      } else {
        tabs.addTab(Messages.getString("TKW_Channel_Name"), null, sp, null);
      }
      // Collector parameters
      KwCollectPanel kcf2 = new KwCollectPanel(subbasin, 2, model);
      sp = new JScrollPane(kcf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        // The offsets +1 to +4 keep the five kinematic-wave tabs in their build order when they
        // are inserted instead of appended.
        tabs.insertTab(Messages.getString("TKW_Collect_Name"), null, sp, null,
            insertTab + 1);
      } else {
        tabs.addTab(Messages.getString("TKW_Collect_Name"), null, sp, null);
      }
      // Subcollector parameters
      kcf2 = new KwCollectPanel(subbasin, 1, model);
      sp = new JScrollPane(kcf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("TKW_Subcollect_Name"), null, sp, null,
            insertTab + 2);
      } else {
        tabs.addTab(Messages.getString("TKW_Subcollect_Name"), null, sp, null);
      }
      // Plane 1 parameters
      PlaneParamsPanel pf = new PlaneParamsPanel(subbasin, 1, model);
      sp = new JScrollPane(pf);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      // Plane tab titles are the localized plane name followed by a space and the plane number,
      // giving titles like "<plane name> 1" and "<plane name> 2".
      String PLANE_1 = new String(Messages.getString("TKW_Plane_Name") + " 1");
      if (insertTab > 0) {
        tabs.insertTab(PLANE_1, null, sp, null, insertTab + 3);
      } else {
        tabs.addTab(PLANE_1, null, sp, null);
      }
      // Plane 2 parameters
      pf = new PlaneParamsPanel(subbasin, 2, model);
      sp = new JScrollPane(pf);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      String PLANE_2 = new String(Messages.getString("TKW_Plane_Name") + " 2");
      if (insertTab > 0) {
        tabs.insertTab(PLANE_2, null, sp, null, insertTab + 4);
      } else {
        tabs.addTab(PLANE_2, null, sp, null);
      }
		} else if (method.equals(TransformMethod.MOD_CLARK)) {
      // The remaining transforms each map to one panel built with the subbasin and the model only.
      // No index argument is needed, because they never come in pairs.
      TmoEditPanel srcf2 = new TmoEditPanel(subbasin, model);
      sp = new JScrollPane(srcf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TMO_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TMO_Name"));
      }
  		} else if (method.equals(TransformMethod.SCS_TRANSFORM)) {
      ScsTransformPanel scstf2 = new ScsTransformPanel(subbasin, model);
      sp = new JScrollPane(scstf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TSC_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TSC_Name"));
      }
  		} else if (method.equals(TransformMethod.SNYDER)) {
      SnyderPanel sydtf2 = new SnyderPanel(subbasin, model);
      sp = new JScrollPane(sydtf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TSN_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TSN_Name"));
      }
  		} else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
      SgraphPanel sgtf2 = new SgraphPanel(subbasin, model);
      sp = new JScrollPane(sgtf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TSG_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TSG_Name"));
      }
  		} else if (method.equals(TransformMethod.TABULAR_TRANSFORM)) {
      UnitHydrographPanel thf2 = new UnitHydrographPanel(subbasin, model);
      sp = new JScrollPane(thf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TUH_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Tran_Tab"), null, sp,
            Messages.getString("TUH_Name"));
      }
  		}
	}

	/**
	 * Adds one baseflow tab for each of five methods. Any other baseflow method, including one
	 * with no case here, adds no tab.
	 */
	final void addBaseflowTabs(BasinElement2 subbasin, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		BaseflowMethod method;

		method = subbasin.getBaseflowMethod();
		if (method.equals(BaseflowMethod.BOUNDED_RECESSION)) {
      BaseflowInitPanel bf1 = new BaseflowInitPanel(subbasin, model);
			sp = new JScrollPane(bf1);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BBO_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BBO_Name"));
			}
		} else if (method.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
      // BaseflowPanel2 takes the model first and the subbasin second. Every other panel in this
      // method takes the subbasin first.
      BaseflowPanel2 bcm2 = new BaseflowPanel2(model, subbasin);
			sp = new JScrollPane(bcm2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BCM_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BCM_Name"));
			}
		} else if (method.equals(BaseflowMethod.NL_BOUSSINESQ)) {
			BlbPanel nlbf1 = new BlbPanel(subbasin, model);
			sp = new JScrollPane(nlbf1);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BLB_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BLB_Name"));
			}
		} else if (method.equals(BaseflowMethod.RECESSION)) {
      BaseflowParamPanel bpf1 = new BaseflowParamPanel(subbasin, model);
			sp = new JScrollPane(bpf1);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BRE_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
						Messages.getString("BRE_Name"));
			}
		} else if (method.equals(BaseflowMethod.SMA_GROUNDWATER)) {
      BaseflowPanel lra2 = new BaseflowPanel(subbasin, model);
      sp = new JScrollPane(lra2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
            Messages.getString("BLR_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Base_Tab"), null, sp,
            Messages.getString("BLR_Name"));
      }
    }
	}
	
	/**
	 * Adds at most one quality tab. Nothing is added unless model.isSnowMeltEnabled() returns
	 * true, and then only for the uniform quality method.
	 */
	final void addQualityTabs(BasinElement2 subbasin, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		SubbasinQualityMethod method;
		
		// This check comes first, so when the model test fails, the subbasin's quality method is
		// never read.
		if (!model.isSnowMeltEnabled()) {
			return;
		}
		
		method = subbasin.getWaterQualityMethod();
		if (method.equals(SubbasinQualityMethod.UNIFORM)) {
      QualityPanel qcc2 = new QualityPanel(subbasin, model);
      sp = new JScrollPane(qcc2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Quality_Tab"), null, sp,
            Messages.getString("QCC_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Quality_Tab"), null, sp,
            Messages.getString("QCC_Name"));
      }
		}
	}

	/**
	 * Adds the source inflow tab. The zero flow method returns with no tab. Gage flow gives a
	 * GageFlowPanel and constant flow gives a PercentPatternPanel.
	 */
	private void addSourceFlowTabs(SourceComponent source, BasinModel network,
			int insertTab) {
		JScrollPane sp;
		SourceFlowMethod method;
		// The method is read through source.createFlowStorage().getMethod(). A null returned by
		// createFlowStorage would throw here, because this method does not catch it.
		method = source.createFlowStorage().getMethod();
		if (method.equals(SourceFlowMethod.ZERO_FLOW)) {
			return;
		} else if (method.equals(SourceFlowMethod.GAGE_FLOW)) {
      GageFlowPanel gif2 = new GageFlowPanel(source, network);
      sp = new JScrollPane(gif2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSource_Inflow_Tab"), null, sp,
            Messages.getString("SFG_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSource_Inflow_Tab"), null, sp,
            Messages.getString("SFG_Name"));
      }
		} else if (method.equals(SourceFlowMethod.CONSTANT_FLOW)) {
      PercentPatternPanel cfcf2 = new PercentPatternPanel(source, network);
      sp = new JScrollPane(cfcf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSource_Inflow_Tab"), null, sp,
            Messages.getString("SFC_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSource_Inflow_Tab"), null, sp,
            Messages.getString("SFC_Name"));
      }
    }
	}
	
  /**
   * Adds the source sediment tab. A missing sediment object is treated like the zero method.
   * Annual load and gage sediment each give one tab.
   */
  private void addSourceSedimentTabs(SourceComponent source,
			BasinModel network, int insertTab) {
		JScrollPane sp;
		SedimentMethodBase erosion;
		SourceSedimentMethod method;
		// The sediment object comes from source.releaseFlowStorage(), and the next call reads its
		// method.
		erosion = source.releaseFlowStorage();
		try {
			method = erosion.getMethod();
		} catch( NullPointerException e) {
			// A NullPointerException from reading the method, for example when releaseFlowStorage
			// returned null, is turned into ZERO. The method then returns with no tab.
			method = SourceSedimentMethod.ZERO;
		}
		
		if (method.equals(SourceSedimentMethod.ZERO)) {
			return;
		} else if (method.equals(SourceSedimentMethod.ANNUAL_LOAD)) {
			AnnualSedimentPanel alpf2 = new AnnualSedimentPanel(source, network);
			sp = new JScrollPane(alpf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSource_Sediment_Tab"), null,
						sp, Messages.getString("SSA_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSource_Sediment_Tab"), null, sp,
						Messages.getString("SSA_Name"));
			}
		} else if (method.equals(SourceSedimentMethod.GAGE_SEDIMENT)) {
			SedimentGagePanel psf2 = new SedimentGagePanel(source, network);
			sp = new JScrollPane(psf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
			  tabs.insertTab(Messages.getString("ElementSource_Sediment_Tab"), null,
						sp, Messages.getString("SSG_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSource_Sediment_Tab"), null, sp,
						Messages.getString("SSG_Name"));
			}
		}
	}

	/**
	 * Adds the source quality tab in the same way: a missing quality source counts as ZERO, and
	 * the uniform and gage methods each give one tab.
	 */
	private void addSourceQualityTabs(SourceComponent source,
			BasinModel network, int insertTab) {
		JScrollPane sp;
		QualitySource quality;
		SourceQualityMethod method;
		quality = source.findComputationSource();
		try {
			method = quality.getMethod();
		} catch( NullPointerException e) {
			// A null from findComputationSource makes getMethod throw. The exception is caught and
			// mapped to ZERO, so no quality tab is added.
			method = SourceQualityMethod.ZERO;
		}
		
		if (method.equals(SourceQualityMethod.ZERO)) {
			return;
		} else if (method.equals(SourceQualityMethod.UNIFORM)) {
		  UniformQualityPanel qlf2 = new UniformQualityPanel(source, network);
			sp = new JScrollPane(qlf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSource_Quality_Tab"), null, sp,
						Messages.getString("SQC_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSource_Quality_Tab"), null, sp,
						Messages.getString("SQC_Name"));
			}
		} else if (method.equals(SourceQualityMethod.GAGE)) {
			GageQualityPanel hydf = new GageQualityPanel(source, network);
			sp = new JScrollPane(hydf);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementSource_Quality_Tab"), null, sp,
						Messages.getString("SQS_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementSource_Quality_Tab"), null, sp,
						Messages.getString("SQS_Name"));
			}
		}
	}

	/**
	 * Adds one erosion tab for build-up wash-off or MUSLE. The NONE method, or any other method,
	 * adds nothing.
	 */
	final void addErosionTabs(BasinElement2 subbasin, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		ErosionMethod method;
		method = subbasin.getErosionMethod();
		if (method.equals(ErosionMethod.NONE)) {
			// Don't do anything
		} else if (method.equals(ErosionMethod.BUILD_UP_WASH_OFF)) {
      BuildupWashoffPanel weif2 = new BuildupWashoffPanel(subbasin, model);
      sp = new JScrollPane(weif2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Erosion_Tab"), null, sp,
            Messages.getString("EBW_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Erosion_Tab"), null, sp,
            Messages.getString("EBW_Name"));
      }
		} else if (method.equals(ErosionMethod.MUSLE)) {
      MuslePanel euf2 = new MuslePanel(subbasin, model);
      sp = new JScrollPane(euf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementSubbasin_Erosion_Tab"), null, sp,
            Messages.getString("EMU_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementSubbasin_Erosion_Tab"), null, sp,
            Messages.getString("EMU_Name"));
      }
		}
	}
	
	/**
	 * Adds one diversion method tab for inflow diversion, lateral weir or pump. NONE, and any
	 * method with no case here, adds nothing.
	 */
	private void addDiversionTabs(Diversion diversion, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		DiversionMethod method;
		
		method = diversion.getDiversionMethod();
		if (method.equals(DiversionMethod.NONE) ) {
			// Do nothing
		} else if (method.equals(DiversionMethod.INFLOW_DIVERSION) ) {
      DiversionPanel difp1 = new DiversionPanel(diversion, model);
			sp = new JScrollPane(difp1);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementDiversion_Divert_Tab"), null,
						sp, Messages.getString("DIF_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementDiversion_Divert_Tab"), null, sp,
						Messages.getString("DIF_Name"));
			}
		} else if (method.equals(DiversionMethod.LATERAL_WEIR) ) {
			// Lateral weir
			LateralWeirPanel lwf2 = new LateralWeirPanel(diversion, model);
			sp = new JScrollPane(lwf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementDiversion_Divert_Tab"), null,
						sp, Messages.getString("DLW_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementDiversion_Divert_Tab"), null, sp,
						Messages.getString("DLW_Name"));
			}
		} else if (method.equals(DiversionMethod.PUMP) ) {
			PumpPanel pif = new PumpPanel(diversion, model);
			sp = new JScrollPane(pif);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementDiversion_Divert_Tab"), null,
						sp, Messages.getString("DPU_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementDiversion_Divert_Tab"), null, sp,
						Messages.getString("DPU_Name"));
			}
		}
	}

	/**
	 * Adds the diversion sediment tab. A null sediment object, and the UNSPECIFIED and ZERO
	 * methods, all return with no tab. Efficiency and specified load each give one tab.
	 */
	private void addDiversionSedimentTabs(Diversion diversion, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		DiversionBase sediment = diversion.getSediment();
		// This null check runs before any getSedimentMethod call, so a diversion without a
		// sediment object cannot throw below.
		if (sediment == null) {
      return;
    }
		// The sediment method is read again for each comparison. Every test therefore sees
		// whatever the sediment object returns at that moment.
		if (sediment.getSedimentMethod().equals(DiversionSedimentMethod.UNSPECIFIED)) {
			return;
		} else if (sediment.getSedimentMethod().equals(DiversionSedimentMethod.ZERO)) {
			return;
		} else if (sediment.getSedimentMethod().equals(DiversionSedimentMethod.EFFICIENCY)) {
      SedimentGradeEditor pef2 = new SedimentGradeEditor(diversion, model);
      sp = new JScrollPane(pef2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementDiversion_Sediment_Tab"), null, sp,
            Messages.getString("DPE_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementDiversion_Sediment_Tab"), null, sp,
            Messages.getString("DPE_Name"));
      }
		} else if (sediment.getSedimentMethod().equals(DiversionSedimentMethod.SPECIFIED_LOAD)) {
			SpecifiedLoadPanel dscf2 = new SpecifiedLoadPanel(diversion, model);
			sp = new JScrollPane(dscf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementDiversion_Sediment_Tab"), null,
						sp, Messages.getString("DSD_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementDiversion_Sediment_Tab"), null, sp,
						Messages.getString("DSD_Name"));
			}
		}
	}
	
	/**
	 * Adds one route tab for each of six routing methods. ROUTE_NONE, or a method with no case
	 * here, adds nothing.
	 */
	final void addRouteTabs(Reach reach, BasinModel model, int insertTab) {
		JScrollPane sp;
		RouteMethod method;
		
		method = reach.getRouteMethod();
		if (method.equals(RouteMethod.ROUTE_NONE)) {
			// Do nothing
		} else if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
		  KWReachPanel krf2 = new KWReachPanel(reach, model);
			sp = new JScrollPane(krf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
						Messages.getString("HKW_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
						Messages.getString("HKW_Name"));
			}
		} else if (method.equals(RouteMethod.LAG)) {
		  RoutingElementPanel rof2 = new RoutingElementPanel(reach, model);
			sp = new JScrollPane(rof2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
						Messages.getString("HLG_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
						Messages.getString("HLG_Name"));
			}
		} else if (method.equals(RouteMethod.MODIFIED_PULS)) {
      RoutingPanel mpf2 = new RoutingPanel(reach, model);
      sp = new JScrollPane(mpf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HMP_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HMP_Name"));
      }
		} else if (method.equals(RouteMethod.MUSKINGUM)) {
      // The Muskingum method is edited through BasinEditPanel. Muskingum-Cunge uses
      // MuskingumCungeEditor instead, so the two methods get different panels under the same tab
      // title.
      BasinEditPanel mrf2 = new BasinEditPanel(reach, model);
      sp = new JScrollPane(mrf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HMU_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HMU_Name"));
      }
		} else if (method.equals(RouteMethod.MUSKINGUM_CUNGE)) {
      MuskingumCungeEditor mcf2 = new MuskingumCungeEditor(reach, model);
      sp = new JScrollPane(mcf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HMC_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HMC_Name"));
      }
		} else if (method.equals(RouteMethod.STRADDLE_STAGGER)) {
      StraddleStaggerPanel ssf2 = new StraddleStaggerPanel(reach, model);
      sp = new JScrollPane(ssf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HSS_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementReach_Route_Tab"), null, sp,
            Messages.getString("HSS_Name"));
      }
		}
	}
	
	/**
	 * Adds one channel loss tab for the constant or percolation method. NONE adds nothing.
	 */
	final void addChannelLossTabs(Reach reach, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		ChannelLossMethod method;
		
		method = reach.getChannelLossMethod();
		if (method.equals(ChannelLossMethod.NONE)) {
			// Do nothing
		} else if (method.equals(ChannelLossMethod.CONSTANT)) {
			FlowRatioPanel rlrf2 = new FlowRatioPanel(reach, model);
			sp = new JScrollPane(rlrf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementReach_ChannelLoss_Tab"), null,
						sp, Messages.getString("HCC_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementReach_ChannelLoss_Tab"), null, sp,
						Messages.getString("HCC_Name"));
			}
		} else if (method.equals(ChannelLossMethod.PERCOLATION)) {
      PercolationPanel plf2 = new PercolationPanel(reach, model);
      sp = new JScrollPane(plf2);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementReach_ChannelLoss_Tab"), null, sp,
            Messages.getString("HPL_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementReach_ChannelLoss_Tab"), null, sp,
            Messages.getString("HPL_Name"));
      }
		}
	}
	
	/**
	 * Adds one reach sediment tab for four methods. A NullPointerException while reading the
	 * method is treated as UNSPECIFIED, which adds nothing.
	 */
	final void addReachSedimentTabs(Reach reach, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		SedimentRouteMethod method;
		try {
		  method = reach.getSedimentRouteMethod();
		} catch(NullPointerException e) {
			method = SedimentRouteMethod.UNSPECIFIED;
		}
		
		if (method.equals(SedimentRouteMethod.UNSPECIFIED)) {
			return;
		} else if (method.equals(SedimentRouteMethod.FISCHER)) {
			SedimentPanel2 hydsf = new SedimentPanel2(reach, model);
			sp = new JScrollPane(hydsf);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
						Messages.getString("HFD_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
						Messages.getString("HFD_Name"));
			}
		} else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
			SedimentElementPanel linsf = new SedimentElementPanel(reach, model);
			sp = new JScrollPane(linsf);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
						Messages.getString("HLR_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
						Messages.getString("HLR_Name"));
			}
		} else if (method.equals(SedimentRouteMethod.SWAT)) {
      SedimentPanel vrsf = new SedimentPanel(reach, model);
      sp = new JScrollPane(vrsf);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
            Messages.getString("HVR_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
            Messages.getString("HVR_Name"));
      }
		} else if (method.equals(SedimentRouteMethod.NONE)) {
      // Sediment method NONE still produces a tab, a SedimentInputPanel. UNSPECIFIED is the only
      // value here that returns with no tab.
      SedimentInputPanel hydf = new SedimentInputPanel(reach, model);
      sp = new JScrollPane(hydf);
      sp.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (insertTab > 0) {
        tabs.insertTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
            Messages.getString("HUE_Name"), insertTab);
      } else {
        tabs.addTab(Messages.getString("ElementReach_Sediment_Tab"), null, sp,
            Messages.getString("HUE_Name"));
      }
    }
	}

	/**
	 * Adds the reach water quality tab only when reach.isWaterQualityEnabled() is true. No
	 * particular method is checked.
	 */
	private void addReachWaterQualityTabs(Reach reach, BasinModel model,
			int insertTab) {
		JScrollPane sp;
		
		if (reach.isWaterQualityEnabled()) {
			ReachPanel qlf2 = new ReachPanel(reach, model);
			sp = new JScrollPane(qlf2);
			sp.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (insertTab > 0) {
				tabs.insertTab(Messages.getString("ElementReach_WaterQuality_Tab"), null,
						sp, Messages.getString("HQQ_Name"), insertTab);
			} else {
				tabs.addTab(Messages.getString("ElementReach_WaterQuality_Tab"), null,
						sp, Messages.getString("HQQ_Name"));
			}
		}
	}

	/**
	 * Counts the tabs whose panel is a SubbasinPanel. In the layout buildTabs creates, that is the
	 * basic subbasin tab.
	 */
	final int countSubbasinTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof SubbasinPanel) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * The count methods below widen their type lists step by step, to give the number of tabs that
	 * sit before a given group of method tabs. Each tab adds at most 1, because the else-if chain
	 * stops at the first type it matches. For example, a basic tab plus two tabs whose panels
	 * extend CanopyPanelBase gives 3.
	 */
	final int countSubbasinPanels() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof SubbasinPanel) {
				result = result + 1;
			} else if (ep instanceof CanopyPanelBase) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Adds BasinElementPanel2 to the SubbasinPanel and CanopyPanelBase types counted above.
	 */
	final int countSubbasinAllTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof SubbasinPanel) {
				result = result + 1;
			} else if (ep instanceof CanopyPanelBase) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel2) {
				result = result + 1;
			}
		}
		return result;
	}
	
	/**
	 * Extends the previous count with AbstractBasinPanel.
	 */
	final int countSubbasinSourceTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof SubbasinPanel) {
				result = result + 1;
			} else if (ep instanceof CanopyPanelBase) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel2) {
				result = result + 1;
			} else if (ep instanceof AbstractBasinPanel) {
				result = result + 1;
			}
		}
		return result;
	}
	
	/**
	 * Checks the same types as countSubbasinSourceTabs plus BasinElementPanel3, in a different
	 * order. A tab adds 1 at its first match, so the order of the tests does not change the total.
	 */
	final int countSubbasinLossTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof SubbasinPanel) {
				result = result + 1;
			} else if (ep instanceof AbstractBasinPanel) {
				result = result + 1;
			} else if (ep instanceof CanopyPanelBase) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel2) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel3) {
				result = result + 1;
			}
		}
		return result;
	}
	
	/**
	 * Adds BasePanel to the types counted by countSubbasinLossTabs.
	 */
	final int countSubbasinExtendedTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof SubbasinPanel) {
				result = result + 1;
			} else if (ep instanceof CanopyPanelBase) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel2) {
				result = result + 1;
			} else if (ep instanceof AbstractBasinPanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel3) {
				result = result + 1;
			} else if (ep instanceof BasePanel ) {
				result = result + 1;
			}
		}
		return result;
	}
	
	/**
	 * The widest subbasin count. It also counts ErosionEditor panels.
	 */
	final int countSubbasinFullTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof SubbasinPanel) {
				result = result + 1;
			} else if (ep instanceof CanopyPanelBase) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel2) {
				result = result + 1;
			} else if (ep instanceof AbstractBasinPanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel3) {
				result = result + 1;
			} else if (ep instanceof BasePanel ) {
				result = result + 1;
			} else if (ep instanceof ErosionEditor ) {
				result = result + 1;
			}
		}
		return result;
	}
	
	/**
	 * Counts the RoutePanel tabs. refreshReachRouteTab uses this value as the insertion index for
	 * a new route tab.
	 */
	private int countReachTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof RoutePanel) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Counts RoutePanel and BasinElementPanelBase tabs, one per tab at the first match.
	 */
	final int countReachPanels() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof RoutePanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanelBase) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Adds BasinElementBasePanel to the reach panel count.
	 */
	final int countReachRouteTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof RoutePanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanelBase) {
				result = result + 1;
			} else if (ep instanceof BasinElementBasePanel) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * The widest reach count. It also includes BasinTypedPanel tabs.
	 */
	final int countReachAllTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof RoutePanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanelBase) {
				result = result + 1;
			} else if (ep instanceof BasinElementBasePanel) {
				result = result + 1;
			} else if (ep instanceof BasinTypedPanel) {
			  result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Counts the ElementSourcePanel tabs. refreshSourceFlowTab uses this value as the insertion
	 * index for a new flow tab.
	 */
	private int countSourceTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof ElementSourcePanel) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Counts ElementSourcePanel and BasinElementPanel5 tabs. refreshSourceSedimentTab uses this as
	 * its insertion index.
	 */
	private int countSourcePanels() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof ElementSourcePanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel5) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Adds ChartEditorPanel tabs to the previous count. refreshSourceQualityTab uses this as its
	 * insertion index.
	 */
	private int countSourceAllTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof ElementSourcePanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel5) {
				result = result + 1;
			} else if (ep instanceof ChartEditorPanel) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Counts the DiversionElementPanel tabs. refreshDiversionFlowTab uses this as its insertion
	 * index.
	 */
	private int countDiversionTabs() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof DiversionElementPanel) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Counts DiversionElementPanel and BasinElementPanel4 tabs. refreshDiversionSedimentTab uses
	 * this as its insertion index.
	 */
	private int countDiversionPanels() {
		int result = 0;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ElementPanel ep = (ElementPanel) ((JScrollPane) tabs .getComponentAt(i)).getViewport().getComponent(0);
			if (ep instanceof DiversionElementPanel) {
				result = result + 1;
			} else if (ep instanceof BasinElementPanel4) {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Each schedule method here only queues a task object built with this editor. The work runs
	 * later on the event dispatch thread, after the events already queued, so the caller does not
	 * change tabs directly.
	 */
	final void scheduleCanopyTabsRefresh() {
		SwingUtilities.invokeLater(new CompTabRefresher(this));
	}

	final void scheduleSurfaceTabsRefresh() {
		SwingUtilities.invokeLater(new SurfaceTabRefresher(this));
	}

	final void scheduleLossTabsRefresh() {
		SwingUtilities.invokeLater(new LossTabRefresher(this));
	}

	/**
	 * The transform refresh is queued with ReloadTabsTask. Like the other schedule methods, it
	 * returns at once.
	 */
	final void scheduleTransformTabsRefresh() {
		SwingUtilities.invokeLater(new ReloadTabsTask(this));
	}

	final void scheduleBaseflowTabsRefresh() {
		SwingUtilities.invokeLater(new RefreshNodeTask(this));
	}

	final void scheduleErosionTabsRefresh() {
		SwingUtilities.invokeLater(new RefreshSubTask(this));
	}

	final void scheduleQualityTabsRefresh() {
		SwingUtilities.invokeLater(new RefreshCompTask(this));
	}
	
	//----------------------------------------------------------------
	// Handle rebuilding tabs when source flow method changes
	//----------------------------------------------------------------

	final void refreshSourceFlowTab() {
		// Removes the first tab whose panel is a BasinElementPanel5, after calling release on that
		// panel. It then inserts the flow tab or tabs for the source's current method, at the
		// index given by countSourceTabs.
		ElementPanel ep;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ep = (ElementPanel) ((JScrollPane) tabs.getComponentAt(i))
			.getViewport().getComponent(0);
			// The instanceof test picks the tab to replace. If no tab matches, nothing is removed
			// and the new tab is still added.
			if (ep instanceof BasinElementPanel5) {
				ep.release();
				// The loop stops right after remove, because removing a tab shifts the later tabs
				// left and makes the loop bound n stale. At most one tab is removed per call.
				tabs.remove(i);
				break;
			}
		}
		// The count is taken after the removal. With only the basic source tab counted, the result
		// is 1, so the new flow tab is inserted at index 1 right after it. A count of 0 would
		// append the tab after the options tab.
		int i = countSourceTabs();
		addSourceFlowTabs((SourceComponent) element, network, i);
	}

	//----------------------------------------------------------------
	// Handle rebuilding tabs when source sediment method changes
	//----------------------------------------------------------------

	final void refreshSourceSedimentTab() {
		// Same pattern for sediment: the first ChartEditorPanel tab is released and removed, and
		// the replacement goes to the index from countSourcePanels.
		ElementPanel ep;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ep = (ElementPanel) ((JScrollPane) tabs.getComponentAt(i))
			.getViewport().getComponent(0);
			if (ep instanceof ChartEditorPanel) {
				ep.release();
				tabs.remove(i);
				break;
			}
		}
		// For example, with the basic tab and one BasinElementPanel5 tab present, the count is 2
		// and the new sediment tab lands at index 2.
		int i = countSourcePanels();
		addSourceSedimentTabs((SourceComponent) element, network, i);
	}

	//----------------------------------------------------------------
	// Handle rebuilding tabs when source quality method changes
	//----------------------------------------------------------------

	final void refreshSourceQualityTab() {
		// Same pattern for quality: the first DataEditorPanel tab is released and removed, and the
		// replacement is placed at the index from countSourceAllTabs.
		ElementPanel ep;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ep = (ElementPanel) ((JScrollPane) tabs.getComponentAt(i))
			.getViewport().getComponent(0);
			if (ep instanceof DataEditorPanel) {
				ep.release();
				tabs.remove(i);
				break;
			}
		}
		int i = countSourceAllTabs();
		addSourceQualityTabs((SourceComponent) element, network, i);
	}

	//----------------------------------------------------------------
	// Handle rebuilding tabs when diversion flow method changes
	//----------------------------------------------------------------

	final void refreshDiversionFlowTab() {
		// Diversion flow: the first BasinElementPanel4 tab is released and removed, and the new
		// method tab is inserted after the tabs counted by countDiversionTabs.
		ElementPanel ep;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ep = (ElementPanel) ((JScrollPane) tabs.getComponentAt(i))
			.getViewport().getComponent(0);
			if (ep instanceof BasinElementPanel4) {
				ep.release();
				tabs.remove(i);
				break;
			}
		}
		int i = countDiversionTabs();
		addDiversionTabs((Diversion) element, network, i);
	}

	//----------------------------------------------------------------
	// Handle rebuilding tabs when diversion sediment method changes
	//----------------------------------------------------------------

	final void refreshDiversionSedimentTab() {
		// Diversion sediment: the first BasinElementPanel tab is released and removed, and the
		// insertion index comes from countDiversionPanels.
		ElementPanel ep;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ep = (ElementPanel) ((JScrollPane) tabs.getComponentAt(i))
			.getViewport().getComponent(0);
			if (ep instanceof BasinElementPanel) {
				ep.release();
				tabs.remove(i);
				break;
			}
		}
		int i = countDiversionPanels();
		addDiversionSedimentTabs((Diversion) element, network, i);
	}

	//----------------------------------------------------------------
	// Handle rebuilding tabs when reach route method changes
	//----------------------------------------------------------------

	final void refreshReachRouteTab() {
		// Reach routing: the first BasinElementPanelBase tab is released and removed, and the new
		// route tab is inserted after the RoutePanel tabs counted by countReachTabs.
		ElementPanel ep;
		int n = tabs.getTabCount();
		for (int i = 0; i < n; i++) {
			ep = (ElementPanel) ((JScrollPane) tabs.getComponentAt(i))
			.getViewport().getComponent(0);
			if (ep instanceof BasinElementPanelBase) {
				ep.release();
				tabs.remove(i);
				break;
			}
		}
		// With the single basic reach tab present, the count is 1, so the new route tab goes to
		// index 1, the position buildTabs gave the route tab.
		int i = countReachTabs();
		addRouteTabs((Reach) element, network, i);
	}

	/**
	 * Queues an EventTabRefresher for the channel loss tabs on the event thread.
	 */
	final void scheduleChannelLossTabsRefresh() {
		SwingUtilities.invokeLater(new EventTabRefresher(this));
	}

	/**
	 * Queues a ModelTabRefresher for the reach sediment tabs on the event thread.
	 */
	final void scheduleReachSedimentTabsRefresh() {
		SwingUtilities.invokeLater(new ModelTabRefresher(this));
	}

	/**
	 * The name is read now on the calling thread and passed into the queued task. A rename that
	 * happens before the task runs is not picked up by this call.
	 */
	final void scheduleNameUpdate() {
		SwingUtilities.invokeLater(new TitleUpdater3(this, element.getName()));
	}

	/**
	 * The current icon is captured when this method is called and applied later on the event
	 * thread, the same way setIcon applies an icon it is given.
	 */
	final void scheduleIconUpdate() {
		SwingUtilities.invokeLater(new IconUpdater(this, iconManager.currentIcon()));
	}

}
