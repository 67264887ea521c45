/*
 * Lists the time series types of one named basin element and hands the chosen ones to a graph
 * definition. init queues buildLayout on the event thread. buildLayout looks up the element, fills
 * the list with each type's display string and shows the dialog next to its parent. Select passes
 * every selected string to the graph under the element's name and clears the selection; any other
 * command closes the dialog.
 */
package hms.gui.forecast;

import hms.Messages;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.GraphDefinition;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Lists the time series of an element, so the chosen ones can be added to a
 * graph. The graph's listeners show the added series.
 */
class SeriesGraphOpener extends JDialog implements ActionListener {
  private final Basin2 basin;
  private final String elementName;
  private final GraphDefinition graph;
  private JList seriesList;

  SeriesGraphOpener(Dialog parent, Basin2 basin, String elementName, GraphDefinition graph) {
    super(parent);
    this.basin = basin;
    this.elementName = elementName;
    this.graph = graph;
  }

  /**
   * Builds and shows the dialog on the event thread.
   */
  public void init() {
    // The layout is built and shown in a later event-thread task, so init returns before the
    // dialog appears.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        buildLayout();
      }
    });
  }

  final void buildLayout() {
    setTitle(Messages.getString("Forecast_SelectSeries_Title") + " [" + elementName + "]");
    DefaultListModel model = new DefaultListModel();
    BasinComponent element = basin.getModel().findElement(elementName);
    // An element name that the model no longer finds leaves the list empty instead of failing.
    if (element != null) {
      List types = element.getTimeSeriesTypes(TimeSeriesCategory.ALL);
      Iterator i = types.iterator();
      while (i.hasNext())
        model.addElement(((TimeSeriesType) i.next()).displayString());
    }
    seriesList = new JList(model);
    // Multiple intervals let several series go to the graph in one press.
    seriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    seriesList.setVisibleRowCount(10);

    JButton select = new JButton(Messages.getString("Forecast_SelectSeries_SelectButton"));
    select.setActionCommand("select");
    select.addActionListener(this);
    JButton close = new JButton(Messages.getString("Forecast_SelectSeries_CloseButton"));
    close.setActionCommand("close");
    close.addActionListener(this);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(select);
    buttons.add(close);

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.add(new JScrollPane(seriesList), BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(panel);
    // pack sizes the dialog before it is centered on the parent.
    pack();
    setLocationRelativeTo(getParent());
    setVisible(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("select")) {
      // With nothing selected the list is empty and no display info is added.
      List selected = seriesList.getSelectedValuesList();
      for (int i = 0; i < selected.size(); i++)
        graph.addDisplayInfo(elementName, (String) selected.get(i));
      // Clearing the selection stops a second press from passing the same series again.
      seriesList.clearSelection();
    }
    else {
      // Any command other than select, here only close, hides and disposes the dialog.
      setVisible(false);
      dispose();
    }
  }
}
