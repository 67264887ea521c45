package hms.gui;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapWorkspace;
import hec.model.UserInterface;
import hms.Hms;
import hms.OutputValues;
import hms.gui.explorer.ExplorerPanel;
import hms.map.BasinMapFrame;
import hms.map.MapPanel2;
import hms.model.ProjectManager;
import hms.model.data.DataManager;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Main application frame.
 */
public class MainFrame extends RoutingListener
	implements ApplicationFrame, MapApplicationFrame, UserInterface, ClipboardOwner,
	 ActionListener, PropertyChangeListener, InternalFrameListener, TreeSelectionListener {

ProjectManager pm;

JMenuBar menubar;
private JMenuItem menuItem1;
JMenuItem menuItem2;
JMenuItem menuItem3;
JMenuItem menuItem4;
JMenu menu1;
private JMenuItem menuItem5;
private JMenuItem menuItem6;
JMenuItem menuItem7;
JMenuItem menuItem8;
JMenuItem menuItem9;
JMenuItem menuItem10;
private JMenu menu2;
JMenuItem menuItem11;
JCheckBoxMenuItem checkBoxItem1;
JCheckBoxMenuItem checkBoxItem2;
JMenuItem menuItem12;
JMenuItem menuItem13;
JCheckBoxMenuItem checkBoxItem3;
JCheckBoxMenuItem checkBoxItem4;
JCheckBoxMenuItem checkBoxItem5;
JCheckBoxMenuItem checkBoxItem6;
JCheckBoxMenuItem checkBoxItem7;
JMenuItem menuItem14;
JMenuItem menuItem15;
JMenuItem menuItem16;
private JMenu projectMenu;
JMenuItem projectTopItem;
JMenu projectGroup1Menu;
JMenuItem projectGroup1Item3;
JMenuItem projectGroup1Item2;
JMenuItem projectGroup1Item1;
JMenu projectGroup2Menu;
JMenuItem projectGroup2Item2;
JMenuItem projectGroup2Item1;
JMenu projectGroup3Menu;
JMenuItem projectGroup3Item1;
JMenuItem projectGroup3Item2;
JMenuItem projectGroup3Item3;
JMenuItem projectGroup3Item4;
JMenuItem projectGroup3Item5;
JMenuItem projectGroup3Item6;
JMenuItem projectGroup3Item7;
JMenuItem projectGroup3Item8;
JMenuItem projectGroup3Item9;
JMenuItem projectGroup3Item10;
JMenuItem projectGroup3Item11;
JMenu projectGroup4Menu;
JMenuItem projectGroup4Item1;
JMenuItem projectGroup4Item2;
JMenuItem projectGroup4Item3;
JMenuItem projectGroup4Item4;
JMenuItem projectGroup4Item5;
JMenuItem projectGroup4Item6;
JMenuItem projectGroup4Item7;
JMenu projectGroup5Menu;
JMenuItem projectGroup5Item1;
JMenuItem projectGroup5Item2;
JMenuItem projectGroup5Item3;
JMenuItem projectGroup5Item5;
JMenuItem projectGroup5Item4;
JMenu projectGroup6Menu;
JMenuItem projectGroup6Item1;
JMenuItem projectGroup6Item2;
JMenu projectGroup7Menu;
JMenuItem projectGroup7Item1;
JMenuItem projectGroup7Item2;
JMenuItem projectGroup7Item3;
JMenuItem projectGroup7Item4;
JMenuItem projectGroup7Item5;
JMenuItem projectGroup7Item6;
JMenu projectGroup8Menu;
JMenuItem projectGroup8Item1;
JMenuItem projectGroup8Item2;
JMenu projectGroup9Menu;
JMenuItem projectGroup9Item4;
JMenuItem projectGroup9Item3;
JMenuItem projectGroup9Item2;
JMenuItem projectGroup9Item1;
JMenuItem projectGroup7FooterItem;
JMenuItem projectGroup8FooterItem;
JMenuItem projectGroup9FooterItem;
JMenuItem projectGroup1FooterItem;
JMenuItem projectGroup2FooterItem;
JMenuItem projectGroup3FooterItem;
JMenuItem projectGroup4FooterItem;
JMenuItem projectGroup5FooterItem;
JMenuItem projectGroup6FooterItem;
JMenuItem projectBottomItem1;
JMenuItem projectBottomItem2;
JMenuItem projectBottomItem3;
private JMenu computeMenu;
JMenu computeTypeMenu;
JMenuItem runSubmenuItem;
JMenuItem runItem;
JMenuItem optimizationSubmenuItem;
JMenuItem optimizationItem;
JMenuItem analysisSubmenuItem;
JMenuItem analysisItem;
JMenuItem uncertaintySubmenuItem;
JMenuItem uncertaintyItem;
JMenuItem forecastSubmenuItem;
JMenuItem forecastItem;
JMenuItem multipleComputeItem;
JMenuItem checkComputeItem;
JMenuItem performComputeItem;
JMenu resultsMenu;
JMenuItem computeItem1;
JMenuItem computeItem2;
JMenuItem computeItem5;
JMenu computeSubmenu;
JMenuItem computeItem3;
JMenuItem computeItem4;
JMenuItem computeItem6;
JMenuItem computeItem7;
private JPopupMenu.Separator computeSeparator;
JMenuItem globalSummaryTableItem;
JMenuItem resultSet1SummaryItem;
JMenuItem resultSet1GraphItem;
JMenuItem resultSet1TimeSeriesItem;
JMenuItem summaryTableItem1;
JMenuItem summaryTableItem2;
JMenuItem graphItem1;
JMenuItem graphItem2;
JMenuItem graphItem3;
JMenuItem graphItem4;
JMenuItem resultSet2SummaryItem;
JMenuItem resultSet2GraphItem;
JMenuItem resultSet2TimeSeriesItem;
JMenuItem resultSet3SummaryItem;
JMenuItem resultSet3GraphItem;
JMenuItem resultSet3TimeSeriesItem;
JMenuItem resultSet4SummaryItem;
JMenuItem resultSet5SummaryItem;
JMenuItem resultSet5GraphItem;
JMenuItem resultSet5TimeSeriesItem;
JMenuItem resultsExtraItem;
private JMenu toolsMenu;
JMenu toolsSubmenu;
JMenuItem toolsSubmenuItem1;
JMenuItem toolsSubmenuItem2;
JMenuItem toolsItem1;
JMenuItem toolsItem2;
private JMenuItem toolsItem3;
private JMenu helpMenu;
private JMenuItem helpDocumentItem1;
private JMenuItem helpDocumentItem2;
private JMenuItem helpDocumentItem3;
private JMenuItem helpDocumentItem4;
private JMenuItem helpItem1;
private JMenuItem helpItem2;
private JMenuItem helpItem3;
JToolBar toolBar1;
JToolBar toolBar2;
private JButton toolBar2Button1;
private JButton toolBar2Button2;
private JButton toolBar2Button3;
private JButton toolBar2Button4;
JToolBar toolBar3;
private ButtonGroup toolBar3ButtonGroup;
JToggleButton toolBar3Button1;
JToggleButton toolBar3Button2;
JToggleButton toolBar3Button3;
JToggleButton toolBar3Button4;
JToggleButton toolBar3Button5;
JToggleButton toolBar3Button6;
JToggleButton toolBar3Button7;
JToggleButton toolBar3Button8;
JToggleButton toolBar3Button9;
JComboBox toolBarComboBox;
JToolBar toolBar4;
JButton toolBar4Button1;
JButton toolBar4Button2;
DesktopPanel desktopPanel;
ExplorerPanel explorerPanel;
ProjectManagerListener projectManagerListener;
BasinChangeListener basinChangeListener;
BasinOptionListener basinOptionListener;
OptimizerListener optimizerListener;
MonteCarloListener monteCarloListener;
private Vector itemList;
DataEventListener dataEventListener;

/**
 * Builds the project menu in a fixed order. Each group runs its init call, then wires and adds
 * each item, then adds a separator and the footer item, then adds the group menu itself. Calling
 * addActionListener on a field that is still null throws NullPointerException, so each init call
 * must stay ahead of its group.
 */
protected void buildProjectMenu(boolean useAll) {
	projectTopItem.addActionListener(new ProjectTopItemAction(this));
	projectMenu.add(projectTopItem);
	initProjectGroup1Items();
	projectGroup1Item1.addActionListener(new ProjectGroup1Item1Action(this));
	projectGroup1Menu.add(projectGroup1Item1);
	projectGroup1Item2.addActionListener(new ProjectGroup1Item2Action(this));
	projectGroup1Menu.add(projectGroup1Item2);
	projectGroup1Item3.addActionListener(new ProjectGroup1Item3Action(this));
	projectGroup1Menu.add(projectGroup1Item3);
	projectGroup1FooterItem.addActionListener(new ProjectGroup1FooterAction(this));
	projectGroup1Menu.addSeparator();
	projectGroup1Menu.add(projectGroup1FooterItem);
	projectMenu.add(projectGroup1Menu);
	initProjectGroup2Items();
	projectGroup2Item1.addActionListener(new ProjectGroup2Item1Action(this));
	projectGroup2Menu.add(projectGroup2Item1);
	projectGroup2Item2.addActionListener(new ProjectGroup2Item2Action(this));
	projectGroup2Menu.add(projectGroup2Item2);
	projectGroup2FooterItem.addActionListener(new ProjectGroup2FooterAction(this));
	projectGroup2Menu.addSeparator();
	projectGroup2Menu.add(projectGroup2FooterItem);
	projectMenu.add(projectGroup2Menu);
	initProjectGroup3Items();
	projectGroup3Item1.addActionListener(new ProjectGroup3Item1Action(this));
	projectGroup3Menu.add(projectGroup3Item1);
	projectGroup3Item2.addActionListener(new ProjectGroup3Item2Action(this));
	projectGroup3Menu.add(projectGroup3Item2);
	projectGroup3Item3.addActionListener(new ProjectGroup3Item3Action(this));
	projectGroup3Menu.add(projectGroup3Item3);
	projectGroup3Item4.addActionListener(new ProjectGroup3Item4Action(this));
	projectGroup3Menu.add(projectGroup3Item4);
	projectGroup3Item5.addActionListener(new ProjectGroup3Item5Action(this));
	projectGroup3Menu.add(projectGroup3Item5);
	projectGroup3Item6.addActionListener(new ProjectGroup3Item6Action(this));
	projectGroup3Menu.add(projectGroup3Item6);
	projectGroup3Item7.addActionListener(new ProjectGroup3Item7Action(this));
	projectGroup3Menu.add(projectGroup3Item7);
	projectGroup3Item8.addActionListener(new ProjectGroup3Item8Action(this));
	projectGroup3Menu.add(projectGroup3Item8);
	projectGroup3Item9.addActionListener(new ProjectGroup3Item9Action(this));
	projectGroup3Menu.add(projectGroup3Item9);
	projectGroup3Item10.addActionListener(new ProjectGroup3Item10Action(this));
	projectGroup3Menu.add(projectGroup3Item10);
	projectGroup3Item11.addActionListener(new ProjectGroup3Item11Action(this));
	projectGroup3Menu.add(projectGroup3Item11);
	projectGroup3FooterItem.addActionListener(new ProjectGroup3FooterAction(this));
	projectGroup3Menu.addSeparator();
	projectGroup3Menu.add(projectGroup3FooterItem);
	projectMenu.add(projectGroup3Menu);
	initProjectGroup4Items();
	projectGroup4Item1.addActionListener(new ProjectGroup4Item1Action(this));
	projectGroup4Menu.add(projectGroup4Item1);
	projectGroup4Item2.addActionListener(new ProjectGroup4Item2Action(this));
	projectGroup4Menu.add(projectGroup4Item2);
	projectGroup4Item3.addActionListener(new ProjectGroup4Item3Action(this));
	projectGroup4Menu.add(projectGroup4Item3);
	projectGroup4Item4.addActionListener(new ProjectGroup4Item4Action(this));
	projectGroup4Menu.add(projectGroup4Item4);
	projectGroup4Item5.addActionListener(new ProjectGroup4Item5Action(this));
	projectGroup4Menu.add(projectGroup4Item5);
	projectGroup4Item6.addActionListener(new ProjectGroup4Item6Action(this));
	projectGroup4Menu.add(projectGroup4Item6);
	projectGroup4Item7.addActionListener(new ProjectGroup4Item7Action(this));
	projectGroup4Menu.add(projectGroup4Item7);
	projectGroup4FooterItem.addActionListener(new ProjectGroup4FooterAction(this));
	projectGroup4Menu.addSeparator();
	projectGroup4Menu.add(projectGroup4FooterItem);
	projectMenu.add(projectGroup4Menu);
	initProjectGroup5Items();
	projectGroup5Item1.addActionListener(new ProjectGroup5Item1Action(this));
	projectGroup5Menu.add(projectGroup5Item1);
	projectGroup5Item2.addActionListener(new ProjectGroup5Item2Action(this));
	projectGroup5Menu.add(projectGroup5Item2);
	projectGroup5Item3.addActionListener(new ProjectGroup5Item3Action(this));
	projectGroup5Menu.add(projectGroup5Item3);
	projectGroup5Item4.addActionListener(new ProjectGroup5Item4Action(this));
	projectGroup5Menu.add(projectGroup5Item4);
	projectGroup5Item5.addActionListener(new ProjectGroup5Item5Action(this));
	projectGroup5Menu.add(projectGroup5Item5);
	projectGroup5FooterItem.addActionListener(new ProjectGroup5FooterAction(this));
	projectGroup5Menu.addSeparator();
	projectGroup5Menu.add(projectGroup5FooterItem);
	projectMenu.add(projectGroup5Menu);
	initProjectGroup6Items();
	projectGroup6Item1.addActionListener(new ProjectGroup6Item1Action(this));
	projectGroup6Menu.add(projectGroup6Item1);
	projectGroup6Item2.addActionListener(new ProjectGroup6Item2Action(this));
	projectGroup6Menu.add(projectGroup6Item2);
	projectGroup6FooterItem.addActionListener(new ProjectGroup6FooterAction(this));
	projectGroup6Menu.addSeparator();
	projectGroup6Menu.add(projectGroup6FooterItem);
	projectMenu.add(projectGroup6Menu);
	// Group 6 is built and wired in full, then hidden. It keeps its slot between group 5 and the
	// separator, so showing it later needs only setVisible(true), with its listeners already in
	// place.
	projectGroup6Menu.setVisible(false);
	projectMenu.addSeparator();
	initProjectGroup7Items();
	projectGroup7Item1.addActionListener(new ProjectGroup7Item1Action(this));
	projectGroup7Menu.add(projectGroup7Item1);
	projectGroup7Item2.addActionListener(new ProjectGroup7Item2Action(this));
	projectGroup7Menu.add(projectGroup7Item2);
	projectGroup7Item3.addActionListener(new ProjectGroup7Item3Action(this));
	projectGroup7Menu.add(projectGroup7Item3);
	projectGroup7Item4.addActionListener(new ProjectGroup7Item4Action(this));
	projectGroup7Menu.add(projectGroup7Item4);
	projectGroup7Item5.addActionListener(new ProjectGroup7Item5Action(this));
	projectGroup7Menu.add(projectGroup7Item5);
	projectGroup7Item6.addActionListener(new ProjectGroup7Item6Action(this));
	projectGroup7Menu.add(projectGroup7Item6);
	projectGroup7FooterItem.addActionListener(new ProjectGroup7FooterAction(this));
	projectGroup7Menu.addSeparator();
	projectGroup7Menu.add(projectGroup7FooterItem);
	projectMenu.add(projectGroup7Menu);
	initProjectGroup8Items();
	projectGroup8Item1.addActionListener(new ProjectGroup8Item1Action(this));
	projectGroup8Menu.add(projectGroup8Item1);
	projectGroup8Item2.addActionListener(new ProjectGroup8Item2Action(this));
	projectGroup8Menu.add(projectGroup8Item2);
	projectGroup8FooterItem.addActionListener(new ProjectGroup8FooterAction(this));
	projectGroup8Menu.addSeparator();
	projectGroup8Menu.add(projectGroup8FooterItem);
	projectMenu.add(projectGroup8Menu);
	initProjectGroup9Items();
	projectGroup9Item1.addActionListener(new ProjectGroup9Item1Action(this));
	projectGroup9Menu.add(projectGroup9Item1);
	projectGroup9Item2.addActionListener(new ProjectGroup9Item2Action(this));
	projectGroup9Menu.add(projectGroup9Item2);
	projectGroup9Item3.addActionListener(new ProjectGroup9Item3Action(this));
	projectGroup9Menu.add(projectGroup9Item3);
	projectGroup9Item4.addActionListener(new ProjectGroup9Item4Action(this));
	projectGroup9Menu.add(projectGroup9Item4);
	projectGroup9FooterItem.addActionListener(new ProjectGroup9FooterAction(this));
	projectGroup9Menu.addSeparator();
	projectGroup9Menu.add(projectGroup9FooterItem);
	projectMenu.add(projectGroup9Menu);
	projectMenu.addSeparator();
	// The first two bottom items go to this frame's actionPerformed and start disabled. The third
	// has its own action class and starts enabled. Attaching its listener after add, as done for
	// the third, makes no difference.
	projectBottomItem1.addActionListener(this);
	projectBottomItem1.setEnabled(false);
	projectMenu.add(projectBottomItem1);
	projectBottomItem2.addActionListener(this);
	projectBottomItem2.setEnabled(false);
	projectMenu.add(projectBottomItem2);
	projectMenu.add(projectBottomItem3);
	projectBottomItem3.addActionListener(new ProjectBottomItem3Action(this));
	// useAll only decides the mnemonic; the menu is built and added to the bar either way.
	if (useAll) {
		// setMnemonic takes a KeyEvent virtual key code as an int, not a char. The other menus
		// follow the same rule.
		projectMenu.setMnemonic(80);
	}
	menubar.add(projectMenu);
}

/**
 * Every item in the compute menu reports to this frame's actionPerformed rather than to an action
 * class of its own. computeSubmenu is added as is, with no listener of its own.
 */
protected void buildComputeMenu(boolean useAll) {
	initRunSubmenuItem();
	runSubmenuItem.addActionListener(this);
	computeTypeMenu.add(runSubmenuItem);
	initOptimizationSubmenuItem();
	optimizationSubmenuItem.addActionListener(this);
	computeTypeMenu.add(optimizationSubmenuItem);
	initForecastSubmenuItem();
	forecastSubmenuItem.addActionListener(this);
	computeTypeMenu.add(forecastSubmenuItem);
	initAnalysisSubmenuItem();
	analysisSubmenuItem.addActionListener(this);
	computeTypeMenu.add(analysisSubmenuItem);
	initUncertaintySubmenuItem();
	uncertaintySubmenuItem.addActionListener(this);
	computeTypeMenu.add(uncertaintySubmenuItem);
	computeMenu.add(computeTypeMenu);
	computeMenu.addSeparator();
	runItem.addActionListener(this);
	runItem.setIcon(hms.IconFactory.getIcon("EX_Run"));
	computeMenu.add(runItem);
	optimizationItem.addActionListener(this);
	optimizationItem.setIcon(hms.IconFactory.getIcon("EX_Optimize"));
	computeMenu.add(optimizationItem);
	forecastItem.addActionListener(this);
	forecastItem.setIcon(hms.IconFactory.getIcon("EX_ForecastAlternative"));
	computeMenu.add(forecastItem);
	analysisItem.addActionListener(this);
	analysisItem.setIcon(hms.IconFactory.getIcon("EX_Analysis"));
	computeMenu.add(analysisItem);
	uncertaintyItem.addActionListener(this);
	uncertaintyItem.setIcon(hms.IconFactory.getIcon("EX_UncertaintyAnalysis"));
	computeMenu.add(uncertaintyItem);
	computeMenu.addSeparator();
	computeItem1.addActionListener(this);
	computeMenu.add(computeItem1);
	computeItem2.addActionListener(this);
	computeMenu.add(computeItem2);
	computeMenu.add(computeSubmenu);
	computeItem3.addActionListener(this);
	computeMenu.add(computeItem3);
	computeItem4.addActionListener(this);
	computeMenu.add(computeItem4);
	computeItem5.addActionListener(this);
	computeMenu.add(computeItem5);
	computeItem6.addActionListener(this);
	computeMenu.add(computeItem6);
	computeItem7.addActionListener(this);
	computeMenu.add(computeItem7);
	// This separator is kept in a field, unlike the ones added with addSeparator. That makes it
	// the only separator in the compute menu that can be reached later by reference.
	computeSeparator = new JPopupMenu.Separator();
	computeMenu.add(computeSeparator);
	initComputeCommandItems();
	// Each of these three items gets an explicit action command, and all of them report to this
	// frame's actionPerformed. The command string is what tells them apart there, because an item
	// with no command set reports its label text instead.
	multipleComputeItem.setActionCommand("compute_multiple");
	multipleComputeItem.addActionListener(this);
	computeMenu.add(multipleComputeItem);
	checkComputeItem.setActionCommand("compute_check");
	checkComputeItem.addActionListener(this);
	computeMenu.add(checkComputeItem);
	performComputeItem.setActionCommand("compute_perform");
	performComputeItem.addActionListener(this);
	computeMenu.add(performComputeItem);
	menubar.add(computeMenu);
}

/**
 * The init calls must run before the fields they set up are touched below, or the setIcon calls
 * hit null.
 */
protected void buildResultsMenu(boolean useAll) {
	initGlobalResultItems();
	globalSummaryTableItem.setIcon(hms.IconFactory.getIcon("EX_GlobalSummaryTable"));
	globalSummaryTableItem.addActionListener(new GlobalSummaryTableAction(this));
	summaryTableItem1.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	summaryTableItem1.addActionListener(new SummaryTable1Action(this));
	summaryTableItem2.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	summaryTableItem2.addActionListener(new SummaryTable2Action(this));
	graphItem1.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	graphItem1.addActionListener(new Graph1Action(this));
	graphItem2.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	graphItem2.addActionListener(new Graph2Action(this));
	graphItem3.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	graphItem3.addActionListener(new Graph3Action(this));
	graphItem4.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	graphItem4.addActionListener(new Graph4Action(this));
	initResultSetItems();
	resultSet1GraphItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	resultSet1GraphItem.addActionListener(new ResultSet1GraphAction(this));
	resultSet1SummaryItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	resultSet1SummaryItem.addActionListener(new ResultSet1SummaryAction(this));
	resultSet1TimeSeriesItem.setIcon(hms.IconFactory.getIcon("EX_TimeSeriesTable"));
	resultSet1TimeSeriesItem.addActionListener(new ResultSet1TimeSeriesAction(this));
	resultSet2GraphItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	resultSet2GraphItem.addActionListener(new ResultSet2GraphAction(this));
	resultSet2SummaryItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	resultSet2SummaryItem.addActionListener(new ResultSet2SummaryAction(this));
	resultSet2TimeSeriesItem.setIcon(hms.IconFactory.getIcon("EX_TimeSeriesTable"));
	resultSet2TimeSeriesItem.addActionListener(new ResultSet2TimeSeriesAction(this));
	resultSet3GraphItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	resultSet3GraphItem.addActionListener(new ResultSet3GraphAction(this));
	resultSet3SummaryItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	resultSet3SummaryItem.addActionListener(new ResultSet3SummaryAction(this));
	resultSet3TimeSeriesItem.setIcon(hms.IconFactory.getIcon("EX_TimeSeriesTable"));
	resultSet3TimeSeriesItem.addActionListener(new ResultSet3TimeSeriesAction(this));
	resultSet4SummaryItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	resultSet4SummaryItem.addActionListener(new ResultSet4SummaryAction(this));
	resultSet5GraphItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	resultSet5GraphItem.addActionListener(new ResultSet5GraphAction(this));
	resultSet5SummaryItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	resultSet5SummaryItem.addActionListener(new ResultSet5SummaryAction(this));
	resultSet5TimeSeriesItem.setIcon(hms.IconFactory.getIcon("EX_TimeSeriesTable"));
	resultSet5TimeSeriesItem.addActionListener(new ResultSet5TimeSeriesAction(this));
	if (useAll) {
		resultsMenu.setMnemonic(82);
	}
	// The extra item starts disabled, and its listener is attached even so.
	resultsExtraItem.setEnabled(false);
	resultsExtraItem.addActionListener(new ResultsExtraItemAction(this));
	menubar.add(resultsMenu);
	// None of the global, summary, graph or result-set items is added to resultsMenu in this
	// method; they only get icons and listeners here. updateResultsMenu runs last, after the menu
	// is on the bar and every item is wired.
	updateResultsMenu();
}

protected void buildToolsMenu(boolean useAll) {
	toolsMenu.add(toolsSubmenu);
	// frame and this are the same object, so the tool actions receive it twice.
	MainFrame frame = this;
	toolsSubmenuItem1.addActionListener(new ToolsSubmenuItem1Action(this, frame));
	// Both submenu items start disabled, while the submenu itself and the items below the
	// separator stay enabled.
	toolsSubmenuItem1.setEnabled(false);
	toolsSubmenu.add(toolsSubmenuItem1);
	toolsSubmenuItem2.addActionListener(new ToolsSubmenuItem2Action(this, frame));
	toolsSubmenuItem2.setEnabled(false);
	toolsSubmenu.add(toolsSubmenuItem2);
	toolsMenu.addSeparator();
	toolsItem1.addActionListener(new ToolsItem1Action(this, frame));
	toolsMenu.add(toolsItem1);
	toolsItem2.addActionListener(new ToolsItem2Action(this));
	toolsMenu.add(toolsItem2);
	toolsItem3.addActionListener(new ToolsItem3Action(this));
	toolsMenu.add(toolsItem3);
	if (useAll) {
		toolsMenu.setMnemonic(84);
	}
	menubar.add(toolsMenu);
}

/**
 * Builds the help menu: four document items first, then two further groups, each set off by a
 * separator. useAll only decides the mnemonic.
 */
protected void buildHelpMenu(boolean useAll) {
	// The document items need the desktop to be able to open files
	helpDocumentItem1.addActionListener(new HelpDocumentItem1Action(this));
	// The isDesktopSupported test must come first. Desktop.getDesktop throws
	// UnsupportedOperationException where the desktop is not supported, and the && stops before
	// that call. Without OPEN support the item stays in the menu but disabled. The same test
	// repeats for each of the four document items.
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		helpDocumentItem1.setEnabled(true);
	} else {
		helpDocumentItem1.setEnabled(false);
	}
	helpMenu.add(helpDocumentItem1);
	helpDocumentItem2.addActionListener(new HelpDocumentItem2Action(this));
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		helpDocumentItem2.setEnabled(true);
	} else {
		helpDocumentItem2.setEnabled(false);
	}
	helpMenu.add(helpDocumentItem2);
	helpDocumentItem3.addActionListener(new HelpDocumentItem3Action(this));
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		helpDocumentItem3.setEnabled(true);
	} else {
		helpDocumentItem3.setEnabled(false);
	}
	helpMenu.add(helpDocumentItem3);
	helpDocumentItem4.addActionListener(new HelpDocumentItem4Action(this));
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		helpDocumentItem4.setEnabled(true);
	} else {
		helpDocumentItem4.setEnabled(false);
	}
	helpMenu.add(helpDocumentItem4);
	helpMenu.addSeparator();
	helpItem1.addActionListener(new HelpItem1Action(this));
	helpMenu.add(helpItem1);
	helpMenu.addSeparator();
	helpItem2.addActionListener(new HelpItem2Action(this));
	helpMenu.add(helpItem2);
	helpItem3.addActionListener(new HelpItem3Action(this));
	helpMenu.add(helpItem3);
	if (useAll) {
		helpMenu.setMnemonic(72);
	}
	menubar.add(helpMenu);
}

  /**
   * The cast throws ClassCastException if the running application is not an ApplicationModule.
   */
  public ApplicationModule getCurrentModule() {
    return (ApplicationModule) AppDaddy.getApp();
  }

  /**
   * Asks for a map file, starting in the project directory, and hands it to the workspace. Returns
   * false when the dialog is cancelled, when it gives no identifier, or when openFile returns
   * null. Returns true once openFile returns an identifier.
   */
  public boolean addMap(Frame parent) {
    java.util.Vector v = new java.util.Vector();
    // The filters go to the dialog in this order, with the catch-all "*.*" first.
    v.add( new rma.util.RMAFilenameFilter("*.*", "All Files (*.*)") );
    v.add( new rma.util.RMAFilenameFilter("*.dlg", "USGS DLG (*.dlg)") );
    v.add( new rma.util.RMAFilenameFilter("*.dxf", "AutoCAD DXF (*.dxf)") );
    v.add( new rma.util.RMAFilenameFilter("*.shp", "Arc Shapefile (*.shp)") );
    v.add( new rma.util.RMAFilenameFilter("*.map", "HEC-HMS (*.map)") );
    v.add( new rma.util.RMAFilenameFilter("*.img", "Raster Image (*.img)") );
    v.add( new rma.util.RMAFilenameFilter("*.dem", "USGS DEM (*.dem)") );
    v.add( new rma.util.RMAFilenameFilter("*.asc", "ArcInfo DEM (*.asc)") );
    v.add( new rma.util.RMAFilenameFilter("*.net", "Ascii NetTIN (*.net)") );

    // A null parent falls back to this frame, so the dialog always has an owner.
    if (parent == null) parent = this;
    RmiFileDialog fileDialog = new RmiFileDialog(parent, true, DataManager.getProject().projectDirectory(), v);
    fileDialog.setOpenTitle(); fileDialog.setVisible(true);
    if (fileDialog.isCanceled()) {
      return false;
    }
    if (fileDialog.getIdentifier() != null) {
      Object filename = null;
      Identifier theFileID = fileDialog.getIdentifier();
      // A null result here ends the method with false before any map identifier is built.
      Identifier theFID = OutputValues.getWorkspace().openFile(theFileID, false);
      if (theFID == null) {
        return false;
      }
      MapIdentifier id = new MapIdentifier(theFID);
      try {
        ((MapWorkspace) Hms.getHmsWorkspace()).addMap(id);
      }
      catch (ClassCastException e) {
      }
      fileDialog.dispose();
      return true;
    }
    return false;
  }

  /**
   * Returns the first BasinMapFrame found among the frames from getAllFrames2, in array order.
   * Returns null when the array is null or empty or holds no map frame.
   */
  public BasinMapFrame getMapFrame() {
    JInternalFrame[] frames = getAllFrames2();
    BasinMapFrame map = null;
    if (frames == null || frames.length < 1) {
      return null;
    }

    for (int i = 0; i < frames.length; i++) {
      if (frames[i] instanceof BasinMapFrame) {
        map = (BasinMapFrame)frames[i];
        break;
      }
    }
    return map;
  }

  /**
   * Null whenever getMapFrame finds no map frame, so callers must check before use.
   */
  public MapPanel getMapPanel() {
    MapPanel2 mapPanel = null;
    BasinMapFrame map = getMapFrame();
    if (map != null) {
      mapPanel = map.getMapPanel();
    }
    return mapPanel;
  }

  /**
   * Each schedule method posts a task to the Swing event thread with invokeLater, so it can be
   * called from any thread and returns at once. The task runs after events already queued.
   * Repeated calls queue repeated tasks; none are merged.
   */
  protected void scheduleTitleUpdate() {
	  SwingUtilities.invokeLater(new TitleUpdater2(this));
  }

  protected void scheduleProjectTitleUpdate() {
	  SwingUtilities.invokeLater(new ProjectTitleUpdater(this));
  }

  protected void scheduleDisableEditButtons() {
	  SwingUtilities.invokeLater(new DisableEditButtons(this));
  }

  protected void scheduleEditButtonsUpdate() {
	  SwingUtilities.invokeLater(new EditButtonsUpdater(this));
  }

  protected void scheduleEnableProjectControls() {
	  SwingUtilities.invokeLater(new EnableProjectControls(this));
  }

  protected void scheduleDisableProjectControls() {
	  SwingUtilities.invokeLater(new DisableProjectControls(this));
  }

  protected void scheduleSubBasinButtonUpdate() {
	  SwingUtilities.invokeLater(new SubBasinButtonUpdater(this));
  }

  protected void scheduleDisableSubBasinButton() {
	  SwingUtilities.invokeLater(new DisableSubBasinButton(this));
  }

  protected void scheduleComponentButtonEnable() {
	  SwingUtilities.invokeLater(new ComponentButtonEnableTask(this));
  }

  protected void scheduleButtonDisable() {
	  SwingUtilities.invokeLater(new ButtonDisableTask(this));
  }

  protected void scheduleComponentMenuUpdate() {
	  SwingUtilities.invokeLater(new ComponentMenuUpdateTask(this));
  }

  protected void scheduleDisableBasinButtons() {
	  SwingUtilities.invokeLater(new DisableBasinButtons(this));
  }

  protected void scheduleDisableModelEditing() {
	  SwingUtilities.invokeLater(new DisableModelEditing(this));
  }

  protected void scheduleEditingEnabledUpdate() {
	  SwingUtilities.invokeLater(new UpdateEditingEnabled(this));
  }
}
