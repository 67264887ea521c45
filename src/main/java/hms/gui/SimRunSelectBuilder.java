/*
 * Builds and shows the modal simulation-run selection dialog from the dialog's options map, which
 * becomes a two-column read-only table of names and descriptions, sorted by name, with the first
 * row preselected. The handler receives the table's mouse and selection events, while the Import
 * and Cancel listeners reach back through the dialog field to import or close. Because the dialog
 * is made modal before it is shown at the end of run, that final call blocks until the dialog is
 * hidden.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Builds the layout of the simulation run selection dialog and attaches the
 * listeners to its components.
 */
class SimRunSelectBuilder implements Runnable
{
   /**
    * Registered on the table as both its mouse listener and its list-selection listener.
    */
   private final ImportSelectionDialog selectionHandler;

   /**
    * Read by the button listeners to import from and close this dialog.
    */
   final ImportSelectionDialog dialog;

   SimRunSelectBuilder ( ImportSelectionDialog dialog,
                         ImportSelectionDialog handler )
   {
      this.dialog = dialog;
      this.selectionHandler = handler;
   }

   public void run ()
   {
      dialog.setTitle(Messages.getString("SimRunSelect_Title"));
      dialog.setSize(450, 300);
      dialog.setResizable(true);

      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
      mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      JTextArea instructions_message = new JTextArea(Messages.getString("SimRunSelect_Instruction"));
      instructions_message.setEditable(false);
      instructions_message.setFont(dialog.getFont());
      instructions_message.setForeground(Color.BLACK);
      instructions_message.setBackground(dialog.getBackground());
      instructions_message.setLineWrap(true);
      instructions_message.setWrapStyleWord(true);

      String[] column_titles =
      {Messages.getString("SimRunSelect_NameCol"),
         Messages.getString("SimRunSelect_DescCol")};

      // One row per option: column 0 holds the option name and column 1 its description.
      Object[][] table_data = new Object[dialog.options.size()][2];

      // getGraphics returns null when the frame is not displayable, and then no font render
      // context is available for measuring text.
      Graphics basin_gfx = Hms.hmsFrame().getGraphics();
      Graphics2D basin_g2 = null;
      FontRenderContext basin_frc = null;
      double pixels = 240;

      if ( basin_gfx != null )
      {
         basin_g2 = (Graphics2D) basin_gfx;
         basin_frc = basin_g2.getFontRenderContext();
         pixels = dialog.getFont().getStringBounds(Messages.getString("SimRunSelect_DescCol"),
                                                   basin_frc).getWidth();

      }

      // Sort the option names into display order.
      Set keys = dialog.options.keySet();
      // The keys are copied into a list so they can be sorted with the name comparator; each key
      // is cast to String, so any other key type throws ClassCastException.
      Iterator iter = keys.iterator();
      List sort = new ArrayList();
      while ( iter.hasNext() )
      {
         sort.add((String) iter.next());
      }
      Collections.sort(sort, DataUtil.getNameComparator());

      int i = 0;
      for (Object element : sort)
      {
         String option = (String) element;
         // Rows are filled in sorted order, so row i holds the i-th sorted name and the
         // description the map gives for it.
         table_data[i][0] = option;
         table_data[i][1] = dialog.options.get(option);

         if ( basin_frc != null )
         {
            double width = dialog.getFont().getStringBounds(
               (String) dialog.options.get(option), basin_frc).getWidth();
            if ( width > pixels )
            {
               pixels = width;
            }
         }

         ++i;
      }

      ResultTableModel model = new ResultTableModel(table_data, column_titles);
      // Both columns are read-only; the table is only for picking a row.
      model.setColumnEditable(false, 0);
      model.setColumnEditable(false, 1);

      dialog.table = new EditableTable(model);
      TableColumn nameColumn = dialog.table.getColumnModel().getColumn(0);
      nameColumn.setMinWidth(50);
      nameColumn.setMaxWidth(250);
      nameColumn.setPreferredWidth(125);

      TableColumn descColumn = dialog.table.getColumnModel().getColumn(1);
      descColumn.setMinWidth(100);
      descColumn.setMaxWidth(800);
      descColumn.setPreferredWidth(275);

      // With auto-resize off, the preferred widths (125 + 275 = 400 pixels) are kept, and wider
      // content is reached through the always-shown horizontal scroll bar.
      dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      dialog.table.setFont(dialog.getFont());
      dialog.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      dialog.table.setCellSelectionEnabled(false);
      dialog.table.setRowSelectionAllowed(true);
      // indicate sorting allowed on this table
      dialog.table.setSortEnabled(true);
      // With an empty options map there is no row 0 to select, so the selection step is skipped.
      if ( table_data.length > 0 )
      {
         dialog.table.addRowSelectionInterval(0, 0); //select first row
      }
      // add listeners
      dialog.table.addMouseListener(selectionHandler);
      dialog.table.getSelectionModel().addListSelectionListener(selectionHandler);

      JScrollPane table_sp = new JScrollPane(dialog.table);
      table_sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      table_sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      JPanel button_panel = new JPanel();
      button_panel.setLayout(new FlowLayout(FlowLayout.TRAILING));

      dialog.okButton = new JButton(Messages.getString("SimRunSelect_Import"));
      dialog.okButton.addActionListener(new ImportButtonListener(this));

      dialog.cancelButton = new JButton(Messages.getString("SimRunSelect_Cancel"));
      dialog.cancelButton.addActionListener(new SimRunCancelListener(this));

      button_panel.add(dialog.okButton);
      button_panel.add(dialog.cancelButton);

      mainPanel.add(instructions_message);
      mainPanel.add(Box.createVerticalStrut(10));

      mainPanel.add(Box.createVerticalGlue());

      mainPanel.add(table_sp);
      mainPanel.add(Box.createVerticalStrut(10));
      mainPanel.add(button_panel);

      dialog.getContentPane().add(mainPanel);
      dialog.setLocationRelativeTo(dialog.getParent());
      // Pressing Enter triggers Import, the same as clicking the button.
      dialog.getRootPane().setDefaultButton(dialog.okButton);
      // Modality must be set before setVisible, so that setVisible(true) blocks this run until the
      // dialog closes.
      dialog.setModal(true);

      dialog.setVisible(true);
   }

}
