/*
 * Builds the uncertainty wizard's window, then shows it: three card panels (name, basin,
 * meteorology) in one CardLayout container, with Back, Next and Cancel buttons below. The built
 * components go into fields of the held wizard (container, cards, panels, name field, tables, info
 * area, buttons, step), and its step methods can work on them later. The button listeners reach
 * that wizard through this builder. The basin and meteorology tables are read-only and hold sorted
 * name and description rows. Each preselects its first row when it has one and reports selection
 * changes to the parent wizard.
 */
package hms.gui;

import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator2;
import hms.model.data.NameDefaults;
import hms.model.met.MetModelComparator;
import hms.model.met.MetProxy;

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

import hms.Messages;

/**
 * Holds two wizards: the one that receives the built components and the parent that listens to
 * both tables.
 */
class UncertaintyWizardBuilder implements Runnable {
   /**
    * Package-visible so the Back, Next and Cancel listeners can read it when a button is pressed.
    */
   final UncertaintyWizard wizard;

   private final UncertaintyWizard parent;

   UncertaintyWizardBuilder(UncertaintyWizard wizard, UncertaintyWizard parent) {
      this.wizard = wizard;
      this.parent = parent;
   }

   /**
    * Everything is assigned and added before setVisible, the last call, so the window appears only
    * once it is fully built.
    */
   public void run() {
      // Shared as the row index by both table-filling loops.
      int i;
      wizard.setupWindow();
      String title = Messages.getString("UncertaintyWizNameTitle");
      wizard.setTitle(title);
      // This will be the container for each separate screen panel.
      wizard.container = new Container();
      // The card layout is kept on the wizard so other code can switch cards; the first card
      // added, Name, is the one shown at first.
      wizard.cards = new CardLayout();
      wizard.container.setLayout(wizard.cards);
      // Create the first panel (name).
      wizard.panelOne = new JPanel();
      wizard.panelOne.setLayout(new BorderLayout());
      wizard.panelOne.setBorder(new EmptyBorder(10, 10, 10, 10));
      // Create the information blurb.
      JTextArea areaOne = new JTextArea(Messages.getString("UncertaintyWizNameInfo"));
      areaOne.setEditable(false);
      areaOne.setFont(wizard.getFont());
      areaOne.setForeground(Color.BLACK);
      areaOne.setBackground(wizard.getBackground());
      areaOne.setLineWrap(true);
      areaOne.setWrapStyleWord(true);
      // Create the name text field.
      JLabel nameLabel = new JLabel(Messages.getString("UncertaintyWizName"));
      nameLabel.setFont(wizard.getFont());
      nameLabel.setToolTipText(Messages.getString("UncertaintyWizNameTT"));
      // The field starts with the Monte Carlo manager's next default name, and
      // NameDefaults.NAME.get() is its second argument.
      wizard.nameField = new ValueField(wizard.project.getMonteCarloManager().nextDefaultName(),
         NameDefaults.NAME.get());
      // Selecting the default text means the first keystroke replaces it.
      wizard.nameField.selectAll();
      // Ties the label to the field, so its mnemonic and accessibility name point at the field.
      nameLabel.setLabelFor(wizard.nameField);
      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
      centerPanel.setBorder(new EmptyBorder(10, 10, 0, 0));
      centerPanel.add(nameLabel);
      centerPanel.add(wizard.nameField);
      JTextArea areaOneB = new JTextArea(Messages.getString("UncertaintyWizNameContinue"));
      areaOneB.setEditable(false);
      areaOneB.setFont(wizard.getFont());
      areaOneB.setForeground(Color.BLACK);
      areaOneB.setBackground(wizard.getBackground());
      areaOneB.setLineWrap(true);
      areaOneB.setWrapStyleWord(true);
      wizard.panelOne.add(areaOne, BorderLayout.NORTH);
      wizard.panelOne.add(centerPanel, BorderLayout.CENTER);
      wizard.panelOne.add(areaOneB, BorderLayout.SOUTH);
      wizard.container.add("Name", wizard.panelOne);
      // Create the second panel (basins).
      wizard.panelTwo = new JPanel();
      wizard.panelTwo.setLayout(new BorderLayout());
      wizard.panelTwo.setBorder(new EmptyBorder(10, 10, 10, 10));
      // Create the information blurb.
      JTextArea areaTwo = new JTextArea(Messages.getString("UncertaintyWizBasinInfo"));
      areaTwo.setEditable(false);
      areaTwo.setFont(wizard.getFont());
      areaTwo.setForeground(Color.BLACK);
      areaTwo.setBackground(wizard.getBackground());
      areaTwo.setLineWrap(true);
      areaTwo.setWrapStyleWord(true);
      // Create a table of the project's basins.
      String[] basinColumnNames = new String[2];
      basinColumnNames[0] = Messages.getString("UncertaintyWizBasinName");
      basinColumnNames[1] = Messages.getString("UncertaintyWizBasinDesc");
      List v = wizard.project.getBasinProxyList();
      // Collections.sort orders the list in place, so row i of the table is the i-th basin in
      // BasinComparator2 order.
      Collections.sort(v, new BasinComparator2());
      int vs = v.size();
      // One row per basin, with the name in column 0 and the description in column 1; for example,
      // three basins give a 3 by 2 array.
      Object[][] basinValues = new Object[vs][2];
      Basin2 basin;
      for (i = 0; i < vs; ++i) {
         basin = (Basin2) v.get(i);
         basinValues[i][0] = basin.getName();
         basinValues[i][1] = basin.getDescription();
      }
      ResultTableModel basinModel = new ResultTableModel(basinValues, basinColumnNames);
      // Both columns are read-only, so the table serves only to pick a basin.
      basinModel.setColumnEditable(false, 0);
      basinModel.setColumnEditable(false, 1);

      wizard.basinTable = new EditableTable(basinModel);
      wizard.basinTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      wizard.basinTable.setFont(wizard.getFont());
      // These four calls together allow only one whole row to be selected at a time.
      wizard.basinTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      wizard.basinTable.setCellSelectionEnabled(false);
      wizard.basinTable.setRowSelectionAllowed(true);
      wizard.basinTable.setSingleRowSelection(true);
      // The parent, not the built wizard, receives the basin selection events.
      wizard.basinTable.addSelectionListener(parent);
      TableColumnModel basinColumns = wizard.basinTable.getColumnModel();
      TableColumn basinColumn = basinColumns.getColumn(0);
      CenteredCellRenderer basinRenderer = new CenteredCellRenderer();
      basinRenderer.setHorizontalAlignment(SwingConstants.LEADING);
      basinColumn.setCellRenderer(basinRenderer);
      basinColumn.setMinWidth(50);
      // Name column: 50 minimum, 110 preferred, 250 maximum; the description column below uses 50,
      // 275 and 800. Under AUTO_RESIZE_LAST_COLUMN, width changes go to the description column.
      basinColumn.setPreferredWidth(110);
      basinColumn.setMaxWidth(250);
      basinColumn = basinColumns.getColumn(1);
      basinRenderer = new CenteredCellRenderer();
      basinRenderer.setHorizontalAlignment(SwingConstants.LEADING);
      basinColumn.setCellRenderer(basinRenderer);
      basinColumn.setMinWidth(50);
      basinColumn.setPreferredWidth(275);
      basinColumn.setMaxWidth(800);
      // Row 0 is preselected only when rows exist, because addRowSelectionInterval rejects an
      // index outside the table.
      if (wizard.basinTable.getRowCount() > 0) {
         wizard.basinTable.addRowSelectionInterval(0, 0);
      }
      JScrollPane basinScrollPane = new JScrollPane(wizard.basinTable);
      // The horizontal bar is always shown; the vertical bar appears only when the rows overflow.
      basinScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      basinScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      // The variable is reused for a new panel; the name panel already holds the first one.
      centerPanel = new JPanel();
      centerPanel.setBorder(new EmptyBorder(5, 2, 5, 2));
      centerPanel.setLayout(new BorderLayout());
      centerPanel.add(basinScrollPane, BorderLayout.CENTER);
      JTextArea areaTwoB = new JTextArea(Messages.getString("UncertaintyWizBasinContinue"));
      areaTwoB.setEditable(false);
      areaTwoB.setFont(wizard.getFont());
      areaTwoB.setForeground(Color.BLACK);
      areaTwoB.setBackground(wizard.getBackground());
      areaTwoB.setLineWrap(true);
      areaTwoB.setWrapStyleWord(true);
      wizard.panelTwo.add(areaTwo, BorderLayout.NORTH);
      wizard.panelTwo.add(centerPanel, BorderLayout.CENTER);
      wizard.panelTwo.add(areaTwoB, BorderLayout.SOUTH);
      // The card keys Name, Basin and Meteorology are the names this container's CardLayout can
      // switch by.
      wizard.container.add("Basin", wizard.panelTwo);

      // Create the third panel (meteorology).
      wizard.panelThree = new JPanel();
      wizard.panelThree.setLayout(new BorderLayout());
      wizard.panelThree.setBorder(new EmptyBorder(10, 10, 10, 10));
      String areaThreeStr = Messages.getString("UncertaintyWizMetInfo");
      // The localized text is a MessageFormat pattern, and its first placeholder is filled with
      // the literal word Basin.
      areaThreeStr = MessageFormat.format(areaThreeStr, new Object[]{
         "Basin"
      });
      // Unlike the other text areas, this one is stored on the wizard, so it stays reachable after
      // the build.
      wizard.infoArea = new JTextArea(areaThreeStr);
      wizard.infoArea.setEditable(false);
      wizard.infoArea.setFont(wizard.getFont());
      wizard.infoArea.setForeground(Color.BLACK);
      wizard.infoArea.setBackground(wizard.getBackground());
      wizard.infoArea.setLineWrap(true);
      wizard.infoArea.setWrapStyleWord(true);
      String[] metColumnNames = new String[2];
      metColumnNames[0] = Messages.getString("UncertaintyWizMetName");
      metColumnNames[1] = Messages.getString("UncertaintyWizMetDesc");
      List vw = wizard.project.getMetProxyList();
      // Sorted in place like the basin list, here with MetModelComparator.
      Collections.sort(vw, new MetModelComparator());
      int sizeVector = vw.size();

      Object[][] metValues = new Object[sizeVector][2];

      for (i = 0; i < sizeVector; ++i) {
         MetProxy met = (MetProxy) vw.get(i);
         metValues[i][0] = met.getName();
         metValues[i][1] = met.getDescription();
      }
      // Built the same way as the basin model: two read-only columns, name and description.
      ResultTableModel metModel = new ResultTableModel(metValues, metColumnNames);
      metModel.setColumnEditable(false, 0);
      metModel.setColumnEditable(false, 1);
      wizard.metTable = new EditableTable(metModel);

      TableColumnModel metColumns = wizard.metTable.getColumnModel();
      TableColumn metColumn = metColumns.getColumn(0);
      CenteredCellRenderer metRenderer = new CenteredCellRenderer();
      metRenderer.setHorizontalAlignment(SwingConstants.LEADING);
      metColumn.setCellRenderer(metRenderer);
      metColumn.setMinWidth(50);
      metColumn.setPreferredWidth(110);
      metColumn.setMaxWidth(250);
      metColumn = metColumns.getColumn(1);
      metRenderer = new CenteredCellRenderer();
      metRenderer.setHorizontalAlignment(SwingConstants.LEADING);
      metColumn.setCellRenderer(metRenderer);
      metColumn.setMinWidth(50);
      metColumn.setPreferredWidth(275);
      metColumn.setMaxWidth(800);

      // Column sizes and selection rules match the basin table.
      wizard.metTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      wizard.metTable.setFont(wizard.getFont());
      wizard.metTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      wizard.metTable.setCellSelectionEnabled(false);
      wizard.metTable.setRowSelectionAllowed(true);
      // The same empty-table guard as for the basin table.
      if (wizard.metTable.getRowCount() > 0) wizard.metTable.addRowSelectionInterval(0, 0);
      wizard.metTable.setSingleRowSelection(true);
      // Both tables report to the same parent, so it receives selection events from either one.
      wizard.metTable.addSelectionListener(parent);

      JScrollPane metScrollPane = new JScrollPane(wizard.metTable);
      metScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      metScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      JPanel metPanel = new JPanel();
      metPanel.setBorder(new EmptyBorder(5, 2, 5, 2));
      metPanel.setLayout(new BorderLayout());
      metPanel.add(metScrollPane, BorderLayout.CENTER);
      JTextArea areaThreeB = new JTextArea(Messages.getString("UncertaintyWizMetContinue"));
      areaThreeB.setEditable(false);
      areaThreeB.setFont(wizard.getFont());
      areaThreeB.setForeground(Color.BLACK);
      areaThreeB.setBackground(wizard.getBackground());
      areaThreeB.setLineWrap(true);
      areaThreeB.setWrapStyleWord(true);
      wizard.panelThree.add(wizard.infoArea, BorderLayout.NORTH);
      wizard.panelThree.add(metPanel, BorderLayout.CENTER);
      wizard.panelThree.add(areaThreeB, BorderLayout.SOUTH);

      wizard.container.add("Meteorology", wizard.panelThree);
      TableLayout layout =
         new TableLayout(4, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
      layout.setRowHeight(0, 0.75);
      layout.setRowHeight(1, 0.5);
      layout.setRowHeight(2, 1.0);
      layout.setColumnWidth(0, TableLayout.MINIMUM);
      layout.setColumnWidth(1, TableLayout.MAXIMUM);
      layout.setColumnWidth(2, TableLayout.FILL);
      layout.setRowHeight(0, TableLayout.PREFERRED);
      layout.setRowHeight(1, TableLayout.PREFERRED);
      layout.setRowHeight(2, TableLayout.PREFERRED);
      layout.setRowHeight(3, TableLayout.PREFERRED);
      layout.setMargins(10, 10, 0, 0);
      layout.setHorizontalGap(2);
      layout.setVerticalGap(4);
      layout.setCellAlignment(0, 0, TableLayout.CENTER);
      layout.setCellAlignment(1, 0, TableLayout.CENTER);
      layout.setCellAlignment(2, 0, TableLayout.CENTER);
      layout.setCellAlignment(3, 0, TableLayout.CENTER);
      layout.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
      layout.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
      layout.setColumnWidth(0, 0.0);
      layout.setColumnWidth(1, 1.0);
      layout.setColumnWidth(2, 0.0);

      // Create the buttons at the bottom of the dialog.
      wizard.backButton = new JButton(Messages.getString("UncertaintyWizBack"));
      wizard.backButton.setFont(wizard.getFont());
      wizard.backButton.setToolTipText(Messages.getString("UncertaintyWizBackTT"));
      // The listeners take this builder rather than the wizard and read builder.wizard only when
      // clicked.
      wizard.backButton.addActionListener(new BackActionListener(this));
      wizard.nextButton = new JButton(Messages.getString("UncertaintyWizNext"));
      wizard.nextButton.setFont(wizard.getFont());
      wizard.nextButton.setToolTipText(Messages.getString("UncertaintyWizNextTT"));
      wizard.nextButton.addActionListener(new NextActionListener(this));
      JButton cancelButton = new JButton(Messages.getString("UncertaintyWizCancel"));
      cancelButton.setFont(wizard.getFont());
      cancelButton.setToolTipText(Messages.getString("UncertaintyWizCancelTT"));
      cancelButton.addActionListener(new CancelActionListener2(this));
      // The wizard starts at step 0, the Name card, with Back disabled since there is no earlier
      // step.
      wizard.backButton.setEnabled(false);
      wizard.step = 0;

      // Create the button panel to display the buttons at the bottom.
      JPanel buttonPanel = new JPanel();
      buttonPanel.setBorder(new EmptyBorder(9, 9, 9, 0));
      // Back, Next and Cancel are placed at x 0, 1 and 2 on row 0 of the 3 by 1 grid given to
      // SpacingLayout.
      buttonPanel.setLayout(new SpacingLayout(new Dimension(3, 1), 4, 0));
      buttonPanel.add(wizard.backButton, new Rectangle(0, 0, 1, 1));
      buttonPanel.add(wizard.nextButton, new Rectangle(1, 0, 1, 1));
      buttonPanel.add(cancelButton, new Rectangle(2, 0, 1, 1));

      // Add the card container and button panel into the content pane
      // of the dialog.
      JPanel contentPanel = new JPanel();
      // The cards take rows 0 to 4 of this 3 by 6 grid, and the button row takes row 5, across all
      // three columns.
      contentPanel.setLayout(new SpacingLayout(new Dimension(3, 6), 2, 4));
      contentPanel.add(wizard.container, new Rectangle(0, 0, 3, 5));
      contentPanel.add(buttonPanel, new Rectangle(0, 5, 3, 1));
      // The content goes into the dialog's content pane before it is shown, so the first paint
      // already includes it.
      wizard.getContentPane().add(contentPanel);
      wizard.setVisible(true);

   }
}
