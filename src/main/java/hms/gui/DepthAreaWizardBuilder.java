/*
 * Builds the depth-area wizard's contents inside the given DepthAreaWizard and fills the wizard
 * fields that its other methods later read: card panel and layout, name field, run table, back and
 * next buttons, and step. The first card proposes a name for the new analysis. The second card
 * lists only runs whose met proxy data reports the frequency-hypothetical precipitation method,
 * sorted by name. Back, next and cancel each get a listener that holds this builder and calls
 * previousStep, nextStep or closeWizard on the wizard. The wizard is made visible only after every
 * component has been added.
 */
package hms.gui;

import hms.Messages;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.precip.PrecipMethod;
import hms.model.project.Run;
import hms.model.project.analysis.AnalysisMethod;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class DepthAreaWizardBuilder implements Runnable
{
  /**
   * The DepthAreaWizard instance being built.
   */
  final DepthAreaWizard wizard;
  /**
   * The wizard that receives selection events from the run table.
   */
  private final DepthAreaWizard selectionHandler;

  /**
   * Constructor.
   *
   * @param wizard the DepthAreaWizard being built.
   * @param selectionHandler the wizard that receives selection events
   *   from the run table.
   */
  DepthAreaWizardBuilder(DepthAreaWizard wizard, DepthAreaWizard selectionHandler)
  {
    this.wizard = wizard;
    this.selectionHandler = selectionHandler;
  }

  @Override
  public void run()
  {
    wizard.setupWindow();
    wizard.setTitle(Messages.get("DepthAreaWizNameTitle"));
    // The cards are added below under the names "Name" and "Run"; CardLayout uses those names as
    // keys to switch cards, and it shows the first card added ("Name") at the start.
    wizard.cardPanel = new Container();
    wizard.cardLayout = new CardLayout();
    wizard.cardPanel.setLayout(wizard.cardLayout);
//
// Card 1 - Name the analysis
//
    wizard.namePanel = new JPanel();
    wizard.namePanel.setLayout(new BorderLayout());
    wizard.namePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    // Each message area is styled like a label: not editable, with the wizard's font and
    // background, and word wrapping so long text breaks between words to fit the panel width.
    JTextArea instructions = new JTextArea(Messages.get("DepthAreaWizNameInfo"));
    instructions.setEditable(false);
    instructions.setFont(wizard.getFont());
    instructions.setForeground(Color.BLACK);
    instructions.setBackground(wizard.getBackground());
    instructions.setLineWrap(true);
    instructions.setWrapStyleWord(true);

    // The field is seeded with the analysis manager's next available DEPTH_AREA name. selectAll
    // then lets the user's first keystroke replace the whole proposed name.
    wizard.nameField = new ValueField(wizard.project.getAnalysisManager()
                                          .nextAvailableName(AnalysisMethod.DEPTH_AREA),
                                      DataTypes.NameDefaults.create());
    wizard.nameField.selectAll();
    JLabel fieldLabel = new JLabel(Messages.get("DepthAreaWizName"));
    fieldLabel.setFont(wizard.getFont());
    fieldLabel.setToolTipText(Messages.get("DepthAreaWizNameTT"));
    fieldLabel.setLabelFor(wizard.nameField);
    JPanel fieldPanel = new JPanel();
    fieldPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
    fieldPanel.setBorder(new EmptyBorder(10, 10, 0, 0));
    fieldPanel.add(fieldLabel);
    fieldPanel.add(wizard.nameField);

    JTextArea continueMessage1 = new JTextArea(Messages.get("DepthAreaWizNameContinue"));
    continueMessage1.setEditable(false);
    continueMessage1.setFont(wizard.getFont());
    continueMessage1.setForeground(Color.BLACK);
    continueMessage1.setBackground(wizard.getBackground());
    continueMessage1.setLineWrap(true);
    continueMessage1.setWrapStyleWord(true);
    wizard.namePanel.add(instructions, BorderLayout.NORTH);
    wizard.namePanel.add(fieldPanel, BorderLayout.CENTER);
    wizard.namePanel.add(continueMessage1, BorderLayout.SOUTH);
    wizard.cardPanel.add("Name", wizard.namePanel);
//
// Card 2 - Select a Run
//
    wizard.runPanel = new JPanel();
    wizard.runPanel.setLayout(new BorderLayout());
    wizard.runPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    JTextArea instructions2 = new JTextArea(Messages.get("DepthAreaWizRunInfo"));
    instructions2.setEditable(false);
    instructions2.setFont(wizard.getFont());
    instructions2.setForeground(Color.BLACK);
    instructions2.setBackground(wizard.getBackground());
    instructions2.setLineWrap(true);
    instructions2.setWrapStyleWord(true);
//
// Configure the run table.
    String[] columnNames = {Messages.get("DepthAreaWizRunName"),
                            Messages.get("DepthAreaWizRunDesc")};
//
// Load the frequency-hypothetical runs configured in the RunManager.
    List runs = wizard.project.getRunManager().getRuns();
    Vector runVector = new Vector();
    // Only run names are collected here. Each run's met proxy is acquired to check its
    // precipitation method and released after the check, whether or not the run matches.
    for (int i = 0; i < runs.size(); i++)
    {
      Run hmsRun = (Run)runs.get(i);
      MetProxy proxy = wizard.project.getMetProxy(hmsRun.getMetName());
      if (proxy.acquireData().getPrecipMethod().equals(PrecipMethod.FREQ_HYPOTHETICAL))
        runVector.add(hmsRun.getName());
      proxy.releaseReference();
    }
    // Sorting the names fixes the row order. If no run matches, the table is built with zero rows.
    Collections.sort(runVector, DataUtil.getNameComparator());
//
//Now, create the table from the list of runs.
    Object[][] rowData = new Object[runVector.size()][2];
    // Each sorted name is looked up again to fetch its description. For example, two matching runs
    // give a 2 by 2 array, each row holding {name, description}.
    for (int i = 0; i < runVector.size(); i++)
    {
      Run hmsRun = wizard.project.getRunManager().findRun((String)runVector.get(i));
      rowData[i][0] = hmsRun.getName();
      rowData[i][1] = hmsRun.getDescription();
    }

    // The model is only for picking a run, so both columns are made read-only.
    ResultTableModel tableModel = new ResultTableModel(rowData, columnNames);
//
//Neither column is editable.
    tableModel.setColumnEditable(false, 0);
    tableModel.setColumnEditable(false, 1);
//
//Now, create the table from the list of runs.
    wizard.runTable = new EditableTable(tableModel);

    //Adjust the widths
    TableColumnModel colModel = wizard.runTable.getColumnModel();
    // The name column is bounded to 50–250 pixels with 110 preferred. The description column below
    // is bounded to 50–800 with 275 preferred.
    TableColumn col1 = colModel.getColumn(0);
    CenteredCellRenderer csr1 = new CenteredCellRenderer();
    csr1.setHorizontalAlignment(JLabel.LEADING);
    col1.setCellRenderer(csr1);
    col1.setMinWidth(50);
    col1.setPreferredWidth(110);
    col1.setMaxWidth(250);
    //Adjust the widths
    TableColumn col2 = colModel.getColumn(1);
    CenteredCellRenderer csr2 = new CenteredCellRenderer();
    csr2.setHorizontalAlignment(JLabel.LEADING);
    col2.setCellRenderer(csr2);
    col2.setMinWidth(50);
    col2.setPreferredWidth(275);
    col2.setMaxWidth(800);
    // With AUTO_RESIZE_LAST_COLUMN, every column-width change is absorbed by the description
    // column alone.
    wizard.runTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    wizard.runTable.setFont(wizard.getFont());
    // Single selection with row selection only means exactly one whole run is chosen at a time.
    wizard.runTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    wizard.runTable.setCellSelectionEnabled(false);
    wizard.runTable.setRowSelectionAllowed(true);
    //Select the first row, if there is one
    if (wizard.runTable.getRowCount() > 0)
      wizard.runTable.addRowSelectionInterval(0, 0);
//
//Set Sorting enabled
    wizard.runTable.setSortEnabled(true);
//
//Notify the selection handler of table selections.
    wizard.runTable.addSelectionListener(selectionHandler);

    JScrollPane scrollPane = new JScrollPane(wizard.runTable);
    // The horizontal scroll bar is always present because the description column can grow to 800
    // pixels.
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    JPanel tablePanel = new JPanel();
    tablePanel.setBorder(new EmptyBorder(5, 2, 5, 2));
    tablePanel.setLayout(new BorderLayout());
    tablePanel.add(scrollPane, BorderLayout.CENTER);

    JTextArea continueMessage2 = new JTextArea(Messages.get("DepthAreaWizRunEnd"));
    continueMessage2.setEditable(false);
    continueMessage2.setFont(wizard.getFont());
    continueMessage2.setForeground(Color.BLACK);
    continueMessage2.setBackground(wizard.getBackground());
    continueMessage2.setLineWrap(true);
    continueMessage2.setWrapStyleWord(true);
    wizard.runPanel.add(instructions2, BorderLayout.NORTH);
    wizard.runPanel.add(tablePanel, BorderLayout.CENTER);
    wizard.runPanel.add(continueMessage2, BorderLayout.SOUTH);
    wizard.cardPanel.add("Run", wizard.runPanel);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(9, 9, 9, 0));
    // The Rectangle constraints place back, next and cancel in columns 0, 1 and 2 of row 0,
    // matching the 3 by 1 Dimension given to the layout.
    buttonPanel.setLayout(new SpacingLayout(new Dimension(3, 1), 4, 2));
    wizard.backButton = new JButton(Messages.get("DepthAreaWizBack"));
    wizard.backButton.setFont(wizard.getFont());
    wizard.backButton.setToolTipText(Messages.get("DepthAreaWizBackTT"));
    wizard.backButton.addActionListener(
      new WizardBackListener(this));
    wizard.nextButton = new JButton(Messages.get("DepthAreaWizNext"));
    wizard.nextButton.setFont(wizard.getFont());
    wizard.nextButton.setToolTipText(Messages.get("DepthAreaWizNextTT"));
    wizard.nextButton.addActionListener(
      new WizardNextListener(this));
    JButton cancelButton = new JButton(Messages.get("DepthAreaWizCancel"));
    cancelButton.setFont(wizard.getFont());
    cancelButton.setToolTipText(Messages.get("DepthAreaWizCancelTT"));
    cancelButton.addActionListener(
      new WizardCancelListener(this));
    // The wizard opens on the "Name" card, which is step 0, so there is nothing to go back to yet.
    // previousStep and nextStep work from this step value.
    wizard.backButton.setEnabled(false);
    wizard.step = 0;
    buttonPanel.add(wizard.backButton, new Rectangle(0, 0, 1, 1));
    buttonPanel.add(wizard.nextButton, new Rectangle(1, 0, 1, 1));
    buttonPanel.add(cancelButton, new Rectangle(2, 0, 1, 1));

    JPanel dialogPanel = new JPanel();
    dialogPanel.setLayout(new SpacingLayout(new Dimension(3, 6), 2, 4));
    // The card panel spans rows 0–4 of the 3 by 6 grid, and the buttons take the last row.
    dialogPanel.add(wizard.cardPanel, new Rectangle(0, 0, 3, 5));
    dialogPanel.add(buttonPanel, new Rectangle(0, 5, 3, 1));

    wizard.getContentPane().add(dialogPanel);
    wizard.setVisible(true);
  }
}
