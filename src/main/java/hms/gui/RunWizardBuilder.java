/*
 * Builds the run wizard's window on the Swing event thread. It creates four cards in a CardLayout,
 * one each for the run name, basin, meteorology model and control spec, above a row of Back, Next
 * and Cancel buttons. Each table step is filled from one of the project's lists, sorted, and
 * column 0 of each table holds the name that RunWizardDialog later reads from the selected row.
 * Every component that the dialog later touches is stored in the wizard's fields, so goBack,
 * goNext and submitRun only work after run has finished. The button listeners reach the wizard
 * through this builder's wizard field.
 */
package hms.gui;

import hms.Messages;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator2;
import hms.model.data.DataTypes;
import hms.model.met.MetModelComparator;
import hms.model.met.MetProxy;
import hms.model.project.ControlSpec;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Runnable so that RunWizardDialog.buildUi can hand it to SwingUtilities.invokeLater and build the
 * components on the event thread.
 */
class RunWizardBuilder implements Runnable
{
  /**
   * Receives every field set by run, and is read by the Back, Next and Cancel listeners to reach
   * the wizard.
   */
  final RunWizardDialog wizard;
  /**
   * Added as the selection listener of all three tables; buildUi passes the same dialog for both
   * constructor arguments.
   */
  private final RunWizardDialog dialog;

  RunWizardBuilder(RunWizardDialog wizard, RunWizardDialog dialog)
  {
    this.wizard = wizard;
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    wizard.setupWindow();
    // Matches the title goBack sets when returning to step 0, since the wizard opens on the name
    // card.
    wizard.setTitle(Messages.getString("RunWizNameTitle"));

    // Cards are added in the order Name, Basin, Meteorology, Control, and CardLayout.next and
    // previous follow that order, so it must match the step numbers 0 to 3 that goNext and goBack
    // keep.
    wizard.cards = new Container();
    wizard.cardLayout = new CardLayout();
    wizard.cards.setLayout(wizard.cardLayout);

    // Name step

    wizard.nameStepPanel = new JPanel();
    wizard.nameStepPanel.setLayout(new BorderLayout());
    wizard.nameStepPanel.setBorder(new EmptyBorder(10,10,10,10));

    // Read-only text area styled as a wrapping label: the wizard's font and background, black
    // text, and word wrap so long messages break between words.
    JTextArea nameInfo =
      new JTextArea(Messages.getString("RunWizNameInfo"));
    nameInfo.setEditable(false);
    nameInfo.setFont(wizard.getFont());
    nameInfo.setForeground(Color.BLACK);
    nameInfo.setBackground(wizard.getBackground());
    nameInfo.setLineWrap(true);
    nameInfo.setWrapStyleWord(true);

    JLabel nameLabel = new JLabel(Messages.getString("RunWizName"));
    nameLabel.setFont(wizard.getFont());
    nameLabel.setToolTipText(Messages.getString("RunWizNameTT"));

    // Starts with the project's default run name under the name format; submitRun reads this
    // field's text as the new run's name.
    wizard.nameField =
      new ValueField(wizard.project.defaultRunName(),
                     DataTypes.NameDefaults.getFormat());
    // Selecting the whole default lets the user's first keystroke replace it.
    wizard.nameField.selectAll();

    // Ties the label to the field, so the label's mnemonic and accessibility info point at the
    // name field.
    nameLabel.setLabelFor(wizard.nameField);

    // FlowLayout LEADING keeps the label and field at their preferred sizes at the leading edge,
    // instead of letting BorderLayout CENTER stretch the field across the card.
    JPanel tempPanel = new JPanel();
    tempPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
    tempPanel.setBorder(new EmptyBorder(10,10,0,0));
    tempPanel.add(nameLabel);
    tempPanel.add(wizard.nameField);

    // continueStep is reassigned to a new text area for each step below, so each card keeps its
    // own hint component.
    JTextArea continueStep =
      new JTextArea(Messages.getString("RunWizNameContinue"));
    continueStep.setEditable(false);
    continueStep.setFont(wizard.getFont());
    continueStep.setForeground(Color.BLACK);
    continueStep.setBackground(wizard.getBackground());
    continueStep.setLineWrap(true);
    continueStep.setWrapStyleWord(true);

    wizard.nameStepPanel.add(nameInfo,BorderLayout.NORTH);
    wizard.nameStepPanel.add(tempPanel,BorderLayout.CENTER);
    wizard.nameStepPanel.add(continueStep,BorderLayout.SOUTH);

    wizard.cards.add("Name",wizard.nameStepPanel);

    // Basin step

    wizard.basinStepPanel = new JPanel();
    wizard.basinStepPanel.setLayout(new BorderLayout());
    wizard.basinStepPanel.setBorder(new EmptyBorder(10,10,10,10));

    JTextArea basinInfo =
      new JTextArea(Messages.getString("RunWizBasinInfo"));
    basinInfo.setEditable(false);
    basinInfo.setFont(wizard.getFont());
    basinInfo.setForeground(Color.BLACK);
    basinInfo.setBackground(wizard.getBackground());
    basinInfo.setLineWrap(true);
    basinInfo.setWrapStyleWord(true);

    // row, columnCount, data, column and renderer are reused for all three tables; each table has
    // two columns, name then description.
    int row;
    int columnCount = 2;

    String[] columnHeaders = new String[columnCount];
    columnHeaders[0] = Messages.getString("RunWizBasinName");
    columnHeaders[1] = Messages.getString("RunWizBasinDesc");

    List basinList = wizard.project.getBasinProxyList();
    // The table rows follow the order given by BasinComparator2; row i of the table is element i
    // of the sorted list.
    Collections.sort(basinList,new BasinComparator2());
    // An empty basin list gives a zero-row table, and the preselection below is then skipped.
    int rowCount = basinList.size();

    // Column 0 must stay the basin name: goNext and submitRun read column 0 of the selected row as
    // the basin name.
    Object[][] data = new Object[rowCount][columnCount];
    for(row = 0; row < rowCount; row++)
    {
      Basin2 basin = (Basin2)basinList.get(row);
      data[row][0] = basin.getName();
      data[row][1] = basin.getDescription();
    }

    ResultTableModel basinTableModel =
      new ResultTableModel(data,columnHeaders);
    // Both columns are read-only, so the table serves only as a chooser.
    basinTableModel.setColumnEditable(false,0);
    basinTableModel.setColumnEditable(false,1);
    wizard.basinTable = new EditableTable(basinTableModel);

    TableColumnModel columnModel =
      wizard.basinTable.getColumnModel();

    TableColumn column = columnModel.getColumn(0);

    CenteredCellRenderer renderer =
      new CenteredCellRenderer();
    // Alignment is set to LEADING, so names and descriptions line up at the leading edge.
    renderer.setHorizontalAlignment(SwingConstants.LEADING);
    column.setCellRenderer(renderer);

    // Name column: at least 50, preferably 110, at most 250 pixels wide.
    column.setMinWidth(50);
    column.setPreferredWidth(110);
    column.setMaxWidth(250);

    column = columnModel.getColumn(1);

    renderer = new CenteredCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.LEADING);
    column.setCellRenderer(renderer);

    column.setMinWidth(50);
    // The description column gets more room: 275 preferred, up to 800.
    column.setPreferredWidth(275);
    column.setMaxWidth(800);

    // When the table's width changes, only the last column, the description, absorbs the
    // difference.
    wizard.basinTable.setAutoResizeMode(
      JTable.AUTO_RESIZE_LAST_COLUMN);
    wizard.basinTable.setFont(wizard.getFont());
    // One whole row at a time can be selected, never single cells.
    wizard.basinTable.setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    wizard.basinTable.setCellSelectionEnabled(false);
    wizard.basinTable.setRowSelectionAllowed(true);

    // Row 0 is preselected so Next can be pressed without clicking. This runs before the dialog is
    // added as a listener below, so the preselection does not itself advance the wizard.
    if(wizard.basinTable.getRowCount() > 0)
      wizard.basinTable.addRowSelectionInterval(0,0);

    // From here on, a selection reported by this table calls RunWizardDialog.selectionMade, which
    // calls goNext, so picking a basin moves the wizard on to the meteorology step.
    wizard.basinTable.setSelectionNotify(true);
    wizard.basinTable.addSelectionListener(dialog);

    JScrollPane scrollPane =
      new JScrollPane(wizard.basinTable);

    // The horizontal scroll bar is always shown; the vertical one appears only when the rows
    // overflow.
    scrollPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    JPanel tablePanel = new JPanel();
    tablePanel.setBorder(new EmptyBorder(5,2,5,2));
    tablePanel.setLayout(new BorderLayout());
    tablePanel.add(scrollPane,BorderLayout.CENTER);

    continueStep =
      new JTextArea(Messages.getString("RunWizBasinContinue"));
    continueStep.setEditable(false);
    continueStep.setFont(wizard.getFont());
    continueStep.setForeground(Color.BLACK);
    continueStep.setBackground(wizard.getBackground());
    continueStep.setLineWrap(true);
    continueStep.setWrapStyleWord(true);

    wizard.basinStepPanel.add(basinInfo,BorderLayout.NORTH);
    wizard.basinStepPanel.add(tablePanel,BorderLayout.CENTER);
    wizard.basinStepPanel.add(continueStep,BorderLayout.SOUTH);

    wizard.cards.add("Basin",wizard.basinStepPanel);

    // Met step

    wizard.metStepPanel = new JPanel();
    wizard.metStepPanel.setLayout(new BorderLayout());
    wizard.metStepPanel.setBorder(new EmptyBorder(10,10,10,10));

    // Until the meteorology step is reached, the info text is formatted with the literal Basin; on
    // the move to step 2, goNext formats the same message again with the selected basin's name.
    String infoStr = "Basin";

    Object[] params = new Object[1];
    params[0] = infoStr;

    infoStr = MessageFormat.format(
      Messages.getString("RunWizMetInfo"),params);

    // Kept in a wizard field, unlike the other info areas, because goNext rewrites its text.
    wizard.metInfoArea = new JTextArea(infoStr);
    wizard.metInfoArea.setEditable(false);
    wizard.metInfoArea.setFont(wizard.getFont());
    wizard.metInfoArea.setForeground(Color.BLACK);
    wizard.metInfoArea.setBackground(wizard.getBackground());
    wizard.metInfoArea.setLineWrap(true);
    wizard.metInfoArea.setWrapStyleWord(true);

    columnCount = 2;

    columnHeaders = new String[columnCount];
    columnHeaders[0] = Messages.getString("RunWizMetName");
    columnHeaders[1] = Messages.getString("RunWizMetDesc");

    List modelList = wizard.project.getMetProxyList();
    // Rows follow the order given by MetModelComparator, so row i is element i of the sorted list.
    Collections.sort(modelList,new MetModelComparator());
    rowCount = modelList.size();

    // Column 0 holds the meteorology model name that goNext and submitRun read from the selected
    // row.
    data = new Object[rowCount][columnCount];
    for(row = 0; row < rowCount; row++)
    {
      MetProxy proxy = (MetProxy)modelList.get(row);
      data[row][0] = proxy.getName();
      data[row][1] = proxy.getDescription();
    }

    ResultTableModel metTableModel =
      new ResultTableModel(data,columnHeaders);
    metTableModel.setColumnEditable(false,0);
    metTableModel.setColumnEditable(false,1);
    wizard.metTable = new EditableTable(metTableModel);

    columnModel = wizard.metTable.getColumnModel();

    column = columnModel.getColumn(0);

    renderer = new CenteredCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.LEADING);
    column.setCellRenderer(renderer);

    column.setMinWidth(50);
    column.setPreferredWidth(110);
    column.setMaxWidth(250);

    column = columnModel.getColumn(1);

    renderer = new CenteredCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.LEADING);
    column.setCellRenderer(renderer);

    column.setMinWidth(50);
    column.setPreferredWidth(275);
    column.setMaxWidth(800);

    wizard.metTable.setAutoResizeMode(
      JTable.AUTO_RESIZE_LAST_COLUMN);
    wizard.metTable.setFont(wizard.getFont());
    wizard.metTable.setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    wizard.metTable.setCellSelectionEnabled(false);
    wizard.metTable.setRowSelectionAllowed(true);

    // Preselects the first model when there is one, before the listener is attached, as in the
    // basin table.
    if(wizard.metTable.getRowCount() > 0)
      wizard.metTable.addRowSelectionInterval(0,0);

    // A selection in this table also calls goNext, moving the wizard on to the control step.
    wizard.metTable.setSelectionNotify(true);
    wizard.metTable.addSelectionListener(dialog);

    scrollPane = new JScrollPane(wizard.metTable);

    scrollPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    tablePanel = new JPanel();
    tablePanel.setBorder(new EmptyBorder(5,2,5,2));
    tablePanel.setLayout(new BorderLayout());
    tablePanel.add(scrollPane,BorderLayout.CENTER);

    continueStep =
      new JTextArea(Messages.getString("RunWizMetContinue"));
    continueStep.setEditable(false);
    continueStep.setFont(wizard.getFont());
    continueStep.setForeground(Color.BLACK);
    continueStep.setBackground(wizard.getBackground());
    continueStep.setLineWrap(true);
    continueStep.setWrapStyleWord(true);

    wizard.metStepPanel.add(wizard.metInfoArea,
      BorderLayout.NORTH);
    wizard.metStepPanel.add(tablePanel,BorderLayout.CENTER);
    wizard.metStepPanel.add(continueStep,BorderLayout.SOUTH);

    wizard.cards.add("Meteorology",wizard.metStepPanel);

    // Control step

    wizard.controlStepPanel = new JPanel();
    wizard.controlStepPanel.setLayout(new BorderLayout());
    wizard.controlStepPanel.setBorder(new EmptyBorder(10,10,10,10));

    // Same two-argument message that goNext fills with the selected basin and meteorology names on
    // reaching step 3.
    infoStr = "Basin";
    String infoStr2 = "Met";

    params = new Object[2];
    params[0] = infoStr;
    params[1] = infoStr2;

    infoStr = MessageFormat.format(
      Messages.getString("RunWizControlInfo"),params);

    // Held in a wizard field because goNext rewrites this text on entering the control step.
    wizard.controlInfoArea = new JTextArea(infoStr);
    wizard.controlInfoArea.setEditable(false);
    wizard.controlInfoArea.setFont(wizard.getFont());
    wizard.controlInfoArea.setForeground(Color.BLACK);
    wizard.controlInfoArea.setBackground(wizard.getBackground());
    wizard.controlInfoArea.setLineWrap(true);
    wizard.controlInfoArea.setWrapStyleWord(true);

    columnCount = 2;

    columnHeaders = new String[columnCount];
    columnHeaders[0] = Messages.getString("RunWizControlName");
    columnHeaders[1] = Messages.getString("RunWizControlDesc");

    List controlList = wizard.project.controlList();
    // Sorts by natural ordering, so the list's elements must be mutually Comparable, or
    // Collections.sort throws ClassCastException.
    Collections.sort(controlList);
    rowCount = controlList.size();

    // Column 0 holds the control spec name that submitRun reads from the selected row.
    data = new Object[rowCount][columnCount];
    for(row = 0; row < rowCount; row++)
    {
      ControlSpec entry =
        (ControlSpec)controlList.get(row);
      data[row][0] = entry.name();
      data[row][1] = entry.description();
    }

    ResultTableModel controlTableModel =
      new ResultTableModel(data,columnHeaders);
    controlTableModel.setColumnEditable(false,0);
    controlTableModel.setColumnEditable(false,1);
    wizard.controlTable =
      new EditableTable(controlTableModel);

    columnModel = wizard.controlTable.getColumnModel();

    column = columnModel.getColumn(0);

    renderer = new CenteredCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.LEADING);
    column.setCellRenderer(renderer);

    column.setMinWidth(50);
    column.setPreferredWidth(110);
    column.setMaxWidth(250);

    column = columnModel.getColumn(1);

    renderer = new CenteredCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.LEADING);
    column.setCellRenderer(renderer);

    column.setMinWidth(50);
    column.setPreferredWidth(275);
    column.setMaxWidth(800);

    wizard.controlTable.setAutoResizeMode(
      JTable.AUTO_RESIZE_LAST_COLUMN);
    wizard.controlTable.setFont(wizard.getFont());
    wizard.controlTable.setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    wizard.controlTable.setCellSelectionEnabled(false);
    wizard.controlTable.setRowSelectionAllowed(true);

    // Preselects the first control spec before the listener is attached.
    if(wizard.controlTable.getRowCount() > 0)
      wizard.controlTable.addRowSelectionInterval(0,0);

    // goNext at step 3 calls submitRun, so once the wizard is on this step, a selection reported
    // by the control table submits the run and closes the wizard.
    wizard.controlTable.setSelectionNotify(true);
    wizard.controlTable.addSelectionListener(dialog);

    scrollPane = new JScrollPane(wizard.controlTable);

    scrollPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    tablePanel = new JPanel();
    tablePanel.setBorder(new EmptyBorder(5,2,5,2));
    tablePanel.setLayout(new BorderLayout());
    tablePanel.add(scrollPane,BorderLayout.CENTER);

    continueStep =
      new JTextArea(Messages.getString("RunWizControlContinue"));
    continueStep.setEditable(false);
    continueStep.setFont(wizard.getFont());
    continueStep.setForeground(Color.BLACK);
    continueStep.setBackground(wizard.getBackground());
    continueStep.setLineWrap(true);
    continueStep.setWrapStyleWord(true);

    wizard.controlStepPanel.add(wizard.controlInfoArea,
      BorderLayout.NORTH);
    wizard.controlStepPanel.add(tablePanel,BorderLayout.CENTER);
    wizard.controlStepPanel.add(continueStep,BorderLayout.SOUTH);

    wizard.cards.add("Control",wizard.controlStepPanel);

    // Buttons

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(9,9,9,0));
    // The buttons are placed at x 0, 1 and 2 of row 0, which matches the 3 by 1 Dimension passed
    // here.
    buttonPanel.setLayout(
      new SpacingLayout(
        new Dimension(3,1),4,2));

    wizard.backButton =
      new JButton(Messages.getString("RunWizBack"));
    wizard.backButton.setFont(wizard.getFont());
    wizard.backButton.setToolTipText(Messages.getString("RunWizBackTT"));
    // Back, Next and Cancel listeners each hold this builder and act on its wizard field.
    wizard.backButton.addActionListener(
      new BackButtonListener(this));

    wizard.nextButton =
      new JButton(Messages.getString("RunWizNext"));
    wizard.nextButton.setFont(wizard.getFont());
    wizard.nextButton.setToolTipText(Messages.getString("RunWizNextTT"));
    wizard.nextButton.addActionListener(
      new NextButtonListener(this));

    // Labelled Cancel despite the variable name; its listener calls closeWizard, so nothing is
    // submitted.
    JButton finishButton =
      new JButton(Messages.getString("RunWizCancel"));
    finishButton.setFont(wizard.getFont());
    finishButton.setToolTipText(Messages.getString("RunWizCancelTT"));
    finishButton.addActionListener(
      new CancelButtonListener(this));

    // Back starts disabled and step starts at 0 because the first card shown is the name step;
    // goNext enables Back.
    wizard.backButton.setEnabled(false);

    // Resetting step here keeps it in line with the CardLayout, which shows the first card added.
    wizard.step = 0;

    buttonPanel.add(wizard.backButton,
      new Rectangle(0,0,1,1));

    buttonPanel.add(wizard.nextButton,
      new Rectangle(1,0,1,1));

    buttonPanel.add(finishButton,
      new Rectangle(2,0,1,1));

    // Lay it out

    JPanel drawPanel = new JPanel();
    // The cards take Rectangle (0,0,3,5) and the buttons take (0,5,3,1) below them, which together
    // fill this 3 by 6 Dimension.
    drawPanel.setLayout(
      new SpacingLayout(
        new Dimension(3,6),2,4));

    drawPanel.add(wizard.cards,new Rectangle(0,0,3,5));
    drawPanel.add(buttonPanel,new Rectangle(0,5,3,1));

    wizard.getContentPane().add(drawPanel);

    // Shown only after all cards and buttons are added, so the first paint is complete.
    wizard.setVisible(true);
  }
}
