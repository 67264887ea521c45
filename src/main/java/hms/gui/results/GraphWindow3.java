package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.data.TimeSeriesType;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.util.PrintUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Manages the context of windowing and dialog events for a result
 * graph window. This is an external window.
 */
public class GraphWindow3 extends JFrame implements Refreshable, Closeable {
  /** Panel that shows the graph. */
  protected ResultsGraphPanel graphPanel;

  /** Stores the identifier of the series shown. */
  protected String seriesId;
  protected MonteCarloAnalysis simulation;

  /** Stores the type of metric being viewed. */
  protected TimeSeriesType seriesType;

  /**
   * Constructs the external window which will store the graph.
   *
   * @param simulation    The analysis whose results are shown.
   */
  public GraphWindow3(MonteCarloAnalysis simulation, String seriesId, TimeSeriesType seriesType) {
    // Set the window icon.
    setIconImage(DialogStrings.getIcon("EX_Graph").getImage());

    // Enable the window events.
    setResizable(true);
    // Window events are enabled and the default close is disabled, so a close request reaches
    // processWindowEvent and then closeWindow.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    // Store the references.
    this.simulation = simulation;
    this.seriesId = seriesId;
    this.seriesType = seriesType;
  }

  @Override
  public void processWindowEvent(WindowEvent evt) {
    // A closing event is handled here and is not passed on. Every other window event keeps its
    // default handling.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
      closeWindow();
    } else {
      super.processWindowEvent(evt);
    }
  } 
	
  /**
   * Closes this window and prepares it for garbage collection
   * 
   * @see hms.gui.Refreshable#refresh()
   */
  @Override
  public void refresh()
  {
	  // This always hides, unregisters and disposes the window, and it clears both references.
	  // Like closeWindow, it releases the graph panel. Afterwards getSimulationName
	  // throws, because simulation is null.
	  this.setVisible(false);
	  if (this.graphPanel != null) {
		  this.graphPanel.release();
	  }
	  this.graphPanel = null;
	  this.simulation = null;
	  Hms.hmsDialogManager().unregister((Closeable) this);
	  this.dispose();
	  return;
  }
  // Handles closing down events.

  public void closeWindow() {
    // This acts only while the window is visible, so a second call does nothing. graphPanel must
    // be non-null on the first call.
    if (this.isVisible()) {
      this.setVisible(false);
      graphPanel.release();
      graphPanel = null;
      Hms.hmsDialogManager().unregister((Closeable) this);
      this.dispose();
    }
  }

  /**
   * Returns the identifier of the series that this window shows.
   *
   * @return The identifier of the series this window represents.
   */
  public String getSeriesId() {
    return this.seriesId;
  }

  public String getSimulationName() {
    // Valid only before close(), which sets simulation to null.
    return this.simulation.getName();
  }

  /**
   * Returns the type of metric that this window shows.
   *
   * @return seriesType The type of metric displayed in the window.
   */
  public TimeSeriesType getSeriesType() {
    return this.seriesType;
  }

  /**
   * Requests that the external window swing to life at a later time.
   */
  public void showLater() {
    // Shows the window later on the event dispatch thread.
    SwingUtilities.invokeLater(new ResultsFrameInit(this, this));
  }

  // Sets up the window's toolbar.

  protected JToolBar createToolBar() {
    // The toolbar is vertical and fixed in place.
    JToolBar bar = new JToolBar();
    bar.setFloatable(false);
    bar.setOrientation(JToolBar.VERTICAL);

    JToggleButton pointer = new JToggleButton();
    pointer.setIcon(DialogStrings.getIcon("TOOLBAR_Pointer_Default"));
    pointer.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Pointer_MouseOver"));
    pointer.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Pointer_Selected"));
    pointer.setSelectedIcon(DialogStrings.getIcon("TOOLBAR_Pointer_Selected"));
    pointer.setBorderPainted(false);
    pointer.setFocusPainted(false);
    pointer.setContentAreaFilled(false);
    // Setting minimum, maximum and preferred size all to 26 pixels keeps each button a fixed
    // square.
    pointer.setMinimumSize(new Dimension(26, 26));
    pointer.setMaximumSize(new Dimension(26, 26));
    pointer.setPreferredSize(new Dimension(26, 26));
    pointer.setToolTipText(Messages.getString("ElemGraph_Arrow_TT"));
    pointer.addActionListener(new PointerModeAction(this));

    JToggleButton zoom = new JToggleButton();
    zoom.setIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Default"));
    zoom.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Zoom_MouseOver"));
    zoom.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Selected"));
    zoom.setSelectedIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Selected"));
    zoom.setBorderPainted(false);
    zoom.setFocusPainted(false);
    zoom.setContentAreaFilled(false);
    zoom.setMinimumSize(new Dimension(26, 26));
    zoom.setMaximumSize(new Dimension(26, 26));
    zoom.setPreferredSize(new Dimension(26, 26));
    zoom.setToolTipText(Messages.getString("ElemGraph_Zoom_TT"));
    zoom.addActionListener(new ZoomModeAction(this));

    // The group makes pointer and zoom modes exclusive, and pointer mode is selected at start.
    ButtonGroup group = new ButtonGroup();
    group.add(pointer);
    group.add(zoom);
    pointer.setSelected(true);

    JButton edit = new JButton();
    edit.setIcon(DialogStrings.getIcon("TOOLBAR_Edit_Default"));
    edit.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Edit_Mouse"));
    edit.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Edit_Presssed"));
    edit.setBorderPainted(false);
    edit.setFocusPainted(false);
    edit.setContentAreaFilled(false);
    edit.setMinimumSize(new Dimension(26, 26));
    edit.setMaximumSize(new Dimension(26, 26));
    edit.setPreferredSize(new Dimension(26, 26));
    edit.setToolTipText(Messages.getString("ElemGraph_Edit_TT"));
    edit.addActionListener(new PropertiesAction(this));

    JButton print = new JButton();
    print.setIcon(DialogStrings.getIcon("TOOLBAR_Print_Default"));
    print.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Print_Mouse"));
    print.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Print_Pressed"));
    print.setBorderPainted(false);
    print.setFocusPainted(false);
    print.setContentAreaFilled(false);
    print.setMinimumSize(new Dimension(26, 26));
    print.setMaximumSize(new Dimension(26, 26));
    print.setPreferredSize(new Dimension(26, 26));
    print.setToolTipText(Messages.getString("ElemGraph_Print_TT"));
    // When printing is not enabled, the button is disabled but still gets its listener.
    if (!PrintUtil.isPrintingEnabled()) {
      print.setEnabled(false);
    }
    print.addActionListener(new ApplyGraphAction(this));

    bar.add(pointer);
    bar.add(zoom);
    bar.add(edit);
    bar.add(print);

    return bar;
  }
}
