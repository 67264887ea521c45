/*
 * Builds and shows the open-project dialog's content on the event dispatch thread. The content is
 * a read-only, single-row-selection table of the manager's projects, sorted with
 * ProjectEntryComparator, plus Browse, Open and Cancel buttons. The table and buttons are stored
 * on the dialog, so its methods and the button listeners reach them through this layout's dialog
 * field. The content pane and both table listeners use parentDialog, and
 * OpenProjectDialog.showLater passes the same dialog for both.
 */
package hms.gui;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.model.project.ProjectEntry;
import hms.model.project.ProjectEntryComparator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

class OpenProjectLayout implements Runnable {
      final OpenProjectDialog dialog;
      private final OpenProjectDialog parentDialog;
      OpenProjectLayout(OpenProjectDialog _dialog, OpenProjectDialog _parentDialog) {
            this.dialog = _dialog;
            this.parentDialog = _parentDialog;
      }

      public void run()
      {
      	dialog.setTitle(Messages.getString("OpenPrj_Title"));
      	dialog.setResizable(true);

      	// An empty list gives a zero-row table: the first-row selection below is then skipped and
      	// Open stays disabled.
      	final ArrayList projectList = dialog.manager.projectList();

      	//Sort the project list.
      	Collections.sort(projectList, new ProjectEntryComparator());

      	//Build List
      	final Object[][] data = new Object[projectList.size()][3];

      	// Row i matches the i-th sorted entry. Column 2 holds the key that OpenButtonListener and
      	// selectionMade pass on as the file path.
      	for(int i = 0; i < projectList.size(); i++)
      	{
      		final ProjectEntry ent = (ProjectEntry)projectList.get(i);
      		data[i][0] = ent.getName();
      		data[i][1] = ent.getFileName();
      		data[i][2] = ent.getKey();
      	}

      	//Build header
      	final String[] headers =
      		{
      				Messages.getString("OpenPrj_Name")
      				, Messages.getString("OpenPrj_Description")
      				, Messages.getString("OpenPrj_Filename")
      		};

      	// All three columns are made non-editable, so the table serves only for picking a row.
      	final ResultTableModel model = new ResultTableModel(data, headers);
      	model.setEditable(false, 0);
      	model.setEditable(false, 1);
      	model.setEditable(false, 2);

      	// The table is stored on the dialog because updateOpenButton and OpenButtonListener read
      	// it from there.
      	dialog.table = new EditableTable(model);
      	final TableColumn nameColumn = dialog.table.getColumnModel().getColumn(0);
      	nameColumn.setMinWidth(50);
      	nameColumn.setMaxWidth(200);
      	nameColumn.setPreferredWidth(100);
      	final TableColumn descColumn = dialog.table.getColumnModel().getColumn(1);
      	descColumn.setMinWidth(100);
      	descColumn.setMaxWidth(650);
      	descColumn.setPreferredWidth(100);
      	final TableColumn filenameColumn = dialog.table.getColumnModel().getColumn(2);
      	filenameColumn.setMinWidth(100);
      	filenameColumn.setMaxWidth(650);
      	filenameColumn.setPreferredWidth(200);

      	// With AUTO_RESIZE_NEXT_COLUMN, dragging a column border changes only the neighbouring
      	// column, within the minimum and maximum widths set above.
      	dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
      	dialog.table.setFont(dialog.getFont());
      	dialog.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      	dialog.table.setCellSelectionEnabled(false);
      	dialog.table.setRowSelectionAllowed(true);
      	dialog.table.setSelectionNotify(true);
      	// selectionMade on parentDialog opens the chosen row's project at once.
      	dialog.table.addSelectionListener(parentDialog);

      	//Pick first selection
      	if(data.length > 0)
      		dialog.table.addRowSelectionInterval(0,0);
      	// This listener is added after the first row is selected, so that initial selection does
      	// not reach valueChanged. That is why updateOpenButton is called directly further down.
      	dialog.table.getSelectionModel().addListSelectionListener(parentDialog);

      	final JScrollPane scrollPane = new JScrollPane(dialog.table);

      	//Create buttons to access dialogs
      	dialog.browseButton = new JButton(Messages.getString("OpenPrj_Browse"));
      	dialog.browseButton.setAlignmentY(0.5f);
      	dialog.browseButton.setToolTipText(Messages.getString("OpenPrj_Browse_TT"));
      	dialog.browseButton.addActionListener(new BrowseButtonListener2(this));

      	dialog.openButton = new JButton(Messages.getString("OpenPrj_Open"));
      	dialog.openButton.setAlignmentY(0.5f);
      	dialog.openButton.setToolTipText(Messages.getString("OpenPrj_Open_TT"));
      	// Open starts disabled, and updateOpenButton enables it once a row is selected.
      	dialog.openButton.setEnabled(false);
      	dialog.openButton.addActionListener(new OpenButtonListener(this));

      	dialog.cancelButton = new JButton(Messages.getString("OpenPrj_Cancel"));
      	dialog.cancelButton.setAlignmentY(0.5f);
      	dialog.cancelButton.setToolTipText(Messages.getString("OpenPrj_Cancel_TT"));
      	dialog.cancelButton.addActionListener(new CancelButtonListener3(this));

      	final Box buttonPanel = Box.createHorizontalBox();

      	buttonPanel.add(dialog.browseButton);
      	buttonPanel.add(Box.createHorizontalGlue());
      	buttonPanel.add(dialog.openButton);
      	buttonPanel.add(Box.createHorizontalStrut(5));
      	buttonPanel.add(dialog.cancelButton);
      	buttonPanel.setBorder(new EmptyBorder(15,0,0,0));

      	//Make container
      	final JPanel contentPanel = new JPanel();
      	contentPanel.setLayout(new BorderLayout());
      	contentPanel.setBorder(new EmptyBorder(15,15,15,15));
      	contentPanel.add(scrollPane, BorderLayout.CENTER);
      	contentPanel.add(buttonPanel, BorderLayout.SOUTH);

      	parentDialog.getContentPane().add(contentPanel);

      	//Check open button availability
      	dialog.updateOpenButton();

      	// Size, modality and the default button are set before showing, so pressing Enter in the
      	// dialog triggers Open.
      	dialog.setSize(625,400);
      	dialog.setModal(true);
      	dialog.getRootPane().setDefaultButton(dialog.openButton);
      	dialog.setLocationRelativeTo(dialog.getParent());
      	// For a modal dialog, setVisible blocks this run until the dialog is hidden, while Swing
      	// keeps dispatching events.
      	dialog.setVisible(true);
      }
}
