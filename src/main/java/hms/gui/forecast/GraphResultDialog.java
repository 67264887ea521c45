/*
 * Shows the time series assigned to one of five graphs in a basin element's flow storage and lets
 * the user add or remove them. The constructor attaches watchers on the basin and its model, and
 * init queues the UI build on the Swing thread, which then calls showGraphPanel. Each combo change
 * rebuilds the table and buttons for the chosen graph and replaces the series listener, whose add
 * and remove events call refreshTable to resize and refill the rows in place. close detaches every
 * watcher, releases the basin and disposes the dialog.
 */
package hms.gui.forecast;

import hms.Messages;
import hms.gui.results.DataDisplayInfo;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.CalibrationParameters;
import hms.model.basin.GraphDefinition;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Dialog for graph result data. User can select the series to be graphed
 */
public class GraphResultDialog extends JDialog implements ActionListener {

  /**
   * Released and cleared in close.
   */
  private Basin2 basin;

  /**
   * Used by the constructor to find the element and handed to the removal watcher.
   */
  private BasinModel elements;

  /**
   * Its flow storage supplies the graphs; cleared in close, which also turns late removal events
   * into no-ops.
   */
  BasinComponent element;

  /**
   * Table showing the elements and their time series.
   */
  EditableTable table;

  /**
   * Combo box for the graphs to choose from.
   */
  JComboBox graphCombo;

  /**
   * Closes this dialog when the basin closes.
   */
  private ModelCloseWatcher elementWatcher;

  /**
   * Closes this dialog when its element is removed from the model.
   */
  private ElementRemovalWatcher modelWatcher;

  /**
   * Listener on the graph currently shown; replaced each time showGraphPanel runs and null while
   * no graph is shown.
   */
  private SeriesChangeListener seriesWatcher;



  /**
   * Constructor fot the dialog
   * 
   * @param parent parent dialog
   * @param basin the basin for results
   * @param elementName the element the results are for
   */
  public GraphResultDialog(
      Dialog parent, 
      Basin2 basin,
      String elementName) {
    super(parent);

    this.basin = basin;

    elements = this.basin.getModel();

    element = elements.findElement(elementName);

    // Both watchers exist from construction on and keep their references until close detaches
    // them.
    elementWatcher = new ModelCloseWatcher(this, this, this.basin);
    modelWatcher = new ElementRemovalWatcher(this, this, elements);

    // enable event processing
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }



  /**
   * Close the window.
   */
  public void close() {
    // The dialog is hidden first, then each watcher is detached, so no further events call back
    // into it while it is torn down.
    setVisible(false);

    if (elementWatcher != null) {
      elementWatcher.detach();
      elementWatcher = null;
    }
    if (modelWatcher != null) {
      modelWatcher.detach();
      modelWatcher = null;
    }
    if (seriesWatcher != null) {
      seriesWatcher.unregister();
      seriesWatcher = null;
    }

    element = null;
    elements = null;

    basin.release();
    basin = null;

    dispose();
  }



  /**
   * Initialize the dialog and show it
   */
  public void init() {
    // Nothing is built or shown until DialogInitializer runs on the event thread.
    SwingUtilities.invokeLater(new DialogInitializer(this, this));
  }


  /**
   * Expects the content pane's first child to be the box panel built by DialogInitializer, whose
   * first child is the combo row.
   */
  protected void showGraphPanel(Component parent) {

    JPanel panel = (JPanel) getContentPane().getComponent(0);
    int compCount = panel.getComponents().length;

    // clear component (don't remove first as it is always the combo box)
    if (compCount > 1) {
      // Index 1 is removed each time because removal shifts the rest down; with five children
      // (combo row, strut, table, strut, buttons) four removals leave only the combo row.
      for (int a = 1; a < compCount; a++) {
        panel.remove(1);
      }
    }

    // remove old series listeners
    if (seriesWatcher != null) {
      // Unregistered before a new one is made, so edits to a graph no longer shown stop refreshing
      // this table.
      seriesWatcher.unregister();
      seriesWatcher = null;
    }

    // check if a graph has been selected
    int index = selectedGraphIndex();
    // Index 0 means the combo text matched none of the five labels; then only the combo row
    // remains.
    if (index > 0) {

      panel.add(Box.createVerticalStrut(10));
      // Also registers seriesWatcher for the chosen graph.
      panel.add(createTablePane(parent, index));

      // buttonbox
      panel.add(Box.createVerticalStrut(10));
      panel.add(createButtonPanel(this));

      // repaint panel
      panel.revalidate();
      panel.repaint();
    }
  }

  /**
   * Returns a 1-based graph number by comparing the combo text with the five localized labels, or
   * 0 if none match; callers subtract 1 to get the list position, so the second label gives 2 and
   * list position 1.
   */
  private int selectedGraphIndex() {
    int index = 0;
    String item = (String)graphCombo.getSelectedItem();

    if (item.compareTo(Messages
        .getString("CompPt_Results_ResultGraph1")) == 0) {
      index = 1;
    }
    else if (item.compareTo(Messages
        .getString("CompPt_Results_ResultGraph2")) == 0) {
      index = 2;
    }
    else if (item.compareTo(Messages
        .getString("CompPt_Results_ResultGraph3")) == 0) {
      index = 3;
    }
    else if (item.compareTo(Messages
        .getString("CompPt_Results_ResultGraph4")) == 0) {
      index = 4;
    }
    else if (item.compareTo(Messages
        .getString("CompPt_Results_ResultGraph5")) == 0) {
      index = 5;
    }
    return index;
  }

  /**
   * create panel with different kind of functions.
   * 
   * @param listener action listener for the buttons
   * @return joined panel
   */
  private JPanel createButtonPanel(ActionListener listener) {
    JPanel panel = new JPanel();

    panel.setLayout(new FlowLayout(FlowLayout.TRAILING));

    JButton button = new JButton(
        Messages.getString("CompPt_Results_SelectButton"));
    button.setToolTipText(Messages
        .getString("CompPt_Results_SelectButton_TT"));
    // These command strings must match the ones tested in actionPerformed.
    button.setActionCommand("select_graph_time_series");
    button.addActionListener(listener);
    panel.add(button);

    button = new JButton(Messages
        .getString("CompPt_Results_UnselectButton"));
    button.setToolTipText(Messages
        .getString("CompPt_Results_UnselectButton_TT"));
    button.setActionCommand("unselect_graph_time_series");
    button.addActionListener(listener);
    panel.add(button);

    button = new JButton(Messages
        .getString("CompPt_Results_CloseButton"));
    button.setToolTipText(Messages.getString("CompPt_Results_CloseButton_TT"));
    button.setActionCommand("close");
    button.addActionListener(listener);
    panel.add(button);

    return panel;
  }

  
  /**
   * Replace the table data
   */
  final void refreshTable() {

    // Resizes the existing model instead of building a new table, so the scroll pane and column
    // settings are kept.
    CalibrationParameters flowStorage = element.getFlowStorage();
    int index = selectedGraphIndex();
    GraphDefinition graph = (GraphDefinition)flowStorage.getGraphs().get(
      index-1);
     

    // Rows are added or dropped at the end until the count equals this; for example 3 rows and 5
    // series add 2 empty rows, while 5 rows and 3 series remove the last 2.
    int itemCount = graph.getDisplayInfos().size();

    ResultTableModel tableModel = (ResultTableModel)table.getModel();

    // trim or add rows so that there is enough room for the elements
    if (itemCount > table.getRowCount()) {
      int limit = itemCount - table.getRowCount();

      // add empty rows
      for (int n = 0; n < limit; n++) {
        Object[][] emptyRow = new Object[1][2];
        emptyRow[0][0] = "";
        emptyRow[0][1] = "";

        tableModel.addRow(emptyRow);
      }
    }
    else if (itemCount < table.getRowCount()) {
      int limit = table.getRowCount() - itemCount;

      // remove last row
      for (int n = 0; n < limit; n++) {
        // Uses the model's current count on each pass, so the last row is removed every time.
        tableModel.removeRow(tableModel.getRowCount() - 1);
      }
    }

    // add series names.
    int row = 0;
    // Every remaining row is overwritten in the graph's own order.
    for (Iterator it = graph.getDisplayInfos()
        .iterator(); it.hasNext();) {
      DataDisplayInfo item = (DataDisplayInfo)it.next();
      tableModel.setValueAt(item.getElementName(), row, 0);
      tableModel.setValueAt(item.getTimeSeriesName(), row, 1);

      row++;
    }
  }

  /**
   * Builds a two-column table of element and series names for graph indexArg (1-based), registers
   * the series listener for that graph and returns it in a scroll pane.
   */
  private JComponent createTablePane(Component parent, int indexArg) {
    String[] columnNames = new String[2];
    columnNames[0] = Messages.getString("CompPt_Results_GraphElement");
    columnNames[1] = Messages
        .getString("CompPt_Results_GraphTimeSeries");

    CalibrationParameters flowStorage = element.getFlowStorage();
    GraphDefinition graph = (GraphDefinition)flowStorage.getGraphs().get(
      indexArg-1);

    // add series change listeners
    seriesWatcher = new SeriesChangeListener(this, this, graph);

    // add series names.
    Object[][] emptyList = new Object[graph.getDisplayInfos().size()][2];
    int row = 0;
    for (Iterator it = graph.getDisplayInfos()
        .iterator(); it.hasNext();) {

      DataDisplayInfo item = (DataDisplayInfo)it.next();
      emptyList[row][0] = item.getElementName();
      emptyList[row][1] = item.getTimeSeriesName();

      row++;
    }

    ResultTableModel tableModel = new ResultTableModel(emptyList,
        columnNames);
    // Neither column can be edited; the table is only for viewing and selecting.
    tableModel.setColumnEditable(false, 0);
    tableModel.setColumnEditable(false, 1);
    table = new EditableTable(tableModel);

    // column 1
    TableColumn col = table.getColumnModel().getColumn(0);
    // The series column gets the larger widths since series names sit there.
    col.setMinWidth(50);
    col.setMaxWidth(500);
    col.setPreferredWidth(125);

    // column 2
    col = table.getColumnModel().getColumn(1);
    col.setMinWidth(100);
    col.setMaxWidth(1500);
    col.setPreferredWidth(275);

    // allow resizing of columns
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    table.setFont(getFont());
    // Whole rows in several ranges can be selected; the unselect action reads these rows.
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.setCellSelectionEnabled(false);
    table.setRowSelectionAllowed(true);

    // select first row
    if (emptyList.length > 0) {
      // Guarded because JTable rejects a row interval outside an empty table.
      table.addRowSelectionInterval(0, 0);

    }

    // scrolllable list
    JScrollPane tableScroll = new JScrollPane(table);
    // Horizontal scrolling is off, so the columns share the viewport width.
    tableScroll.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    tableScroll.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    return tableScroll;
  }

  /**
   * route events
   */
  @Override
  public void processWindowEvent(WindowEvent e) {
    // On activation brings itself and then each visible owned window to the front, keeping child
    // dialogs above this one.
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
      toFront();


      Window[] childWindows = getOwnedWindows();

      if (childWindows.length > 0) {

        for (int i = 0; i < childWindows.length; i++) {
          if (childWindows[i].isVisible()) {
            childWindows[i].toFront();
          }
        }
      }

      super.processWindowEvent(e);
    }
    else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Not passed to super; close hides the window, detaches the watchers and releases the basin.
      close();
    }
    else {
      super.processWindowEvent(e);
    }
  }

  /**
   * Event handling on window 
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    // Dispatches on the command strings set on the combo box and the three buttons.
    if (e.getActionCommand()
        .equals("select_graph_time_series")) {

      // get the selected graph 
      int index = selectedGraphIndex();
      if (index > 0) {
        CalibrationParameters flowStorage =
          element.getFlowStorage();
        GraphDefinition graph = null;
        graph = (GraphDefinition)flowStorage.getGraphs()
         .get(index-1);
        
        // open the series selection for the selected graph
        if (graph != null) {
          // Nothing here updates the table; changes to the graph reach it only through
          // seriesWatcher.
          SeriesGraphOpener sg = new SeriesGraphOpener(
              this, basin, 
              element.getName(), graph);
          sg.init();
        }
      }
    }
    else if (e.getActionCommand()
        .equals("unselect_graph_time_series")) {

      // get table selection.
      ListSelectionModel tableModel = table.getSelectionModel();
      TableModel model = table.getModel();
      List elems = new ArrayList(5);
      List series = new ArrayList(5);

      // Selected rows are read into parallel lists of element and series names before any graph
      // entry is removed.
      for (int a = 0; a < model.getRowCount(); a++) {
        if (tableModel.isSelectedIndex(a)) {
          elems.add((String)model.getValueAt(a, 0));
          series.add((String)model.getValueAt(a, 1));
        }
      }

      int index = selectedGraphIndex();

      // get the selected graph 
      if (index > 0) {
        for (int i = 0; i < elems.size(); i++) {
          // This local shadows the field, hence this.element below.
          String element = (String)elems.get(i);
          String serie = (String)series.get(i);
          
          CalibrationParameters flowStorage =
            this.element.getFlowStorage();
          GraphDefinition graph = null;

          // unselect series in selected graph
          graph = (GraphDefinition)flowStorage.getGraphs().
            get(index-1);
          if (graph != null) {
            // Each selected pair is removed from the graph; no table row is deleted here.
            graph.removeDisplayInfo(element, serie);
          }
        }
      }

      // select no rows
      tableModel.clearSelection();

      // Queued so it runs after events already waiting on the event queue; FirstRowSelector does
      // nothing if the table has no rows.
      SwingUtilities.invokeLater(new FirstRowSelector(this));
    }
    else if (e.getActionCommand()
        .equals("close")) {
      // Same teardown as closing the window.
      close();
    }
    else if (e.getActionCommand()
        .equals("result")) {
      // rebuild the table for the selected graph.
      showGraphPanel(getParent());
    }

  }
}
