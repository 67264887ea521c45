/*
 * Shows the sorted names of a basin's computation points and rebuilds that list when a basin
 * listener reports a changed parameter, a removed element or a renamed pair. Each constructor
 * stores the basin, places the window and then calls buildLayout, which creates the listener, the
 * list and three buttons. Selecting a row enables the parameters and graphs buttons, which open
 * dialogs for the selected name. releaseResources detaches the listener and releases and clears
 * the basin, and rebuilds queued after that return without touching the list.
 */
package hms.gui.forecast;

import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.MainFrame;
import hms.gui.deptharea.ManagedDialog;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog listing the computation points of a basin, with buttons to select computation points
 * and to open the parameters and the result graphs of the selected one. The list follows the
 * basin until the dialog closes.
 */
public class SchedulePanel extends ManagedDialog implements ListSelectionListener {
   /**
    * Null after releaseResources; refreshList checks it before rebuilding.
    */
   private Basin2 basin;
   JList pointList;
   private JButton parametersButton;
   private JButton graphsButton;
   private hms.model.basin.BasinListener basinListener;

   public SchedulePanel(Frame frame, Basin2 basin) {
      super(frame);
      this.basin = basin;
      placeNear(frame);
      this.buildLayout();
   }

   public SchedulePanel(Dialog dialog, Basin2 basin) {
      super(dialog);
      this.basin = basin;
      placeNear(dialog);
      this.buildLayout();
   }

   public SchedulePanel(Basin2 basin) {
      this.basin = basin;
      MainFrame frame = Hms.hmsFrame();
      // Without a main frame the dialog is centered on the screen's center point, offset by half
      // of its current size; with a frame it sits at a fixed offset from it.
      if (frame == null) {
         this.setLocationRelativeTo(null);
         Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
         this.setLocation(new Point(centerPoint.x - this.getSize().width / 2, centerPoint.y - this.getSize().height / 2));
      } else {
         placeNear(frame);
      }
      this.buildLayout();
   }

   /**
    * setLocationRelativeTo is overridden by the following setLocation, which puts the dialog 225
    * right of and 150 below the parent's corner; a parent at (100, 50) gives (325, 200).
    */
   private void placeNear(java.awt.Window parent) {
      this.setLocationRelativeTo(parent);
      Point location = parent.getLocation();
      this.setLocation(new Point(location.x + 225, location.y + 150));
   }

   @Override
   public void notifyClosed() {
      Hms.hmsDialogManager().removeDialog(this);
   }

   @Override
   public void releaseResources() {
      // Detaching first stops new change events; rebuilds already queued are stopped by the basin
      // becoming null.
      if (this.basinListener != null) {
         this.basinListener.detach();
         this.basinListener = null;
      }
      this.basin.release();
      this.basin = null;
   }

   protected void buildLayout() {
      this.setTitle(Messages.getString("CompPtMD_Title").concat(" [" + this.basin.getName() + "]"));
      // Any change of the basin's elements rebuilds the list.
      this.basinListener = new hms.model.basin.BasinListener(this.basin.getModel()) {
         @Override
         public void onParameterChanged(BasinComponent component) {
            refreshList();
         }

         @Override
         public void onElementRemoved(BasinComponent component) {
            refreshList();
         }

         @Override
         public void onPairChanged(String oldName, String newName) {
            refreshList();
         }
      };

      // The list starts from the basin's current computation points; single selection gives the
      // two buttons one name to act on.
      this.pointList = new JList(this.createListModel());
      this.pointList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.pointList.setVisibleRowCount(12);
      this.pointList.addListSelectionListener(this);
      JScrollPane scrollPane = new JScrollPane(this.pointList);

      JButton selectButton = new JButton(Messages.getString("CompPtMD_Select"));
      selectButton.setToolTipText(Messages.getString("CompPtMD_Select_TT"));
      // Whether project files can be saved is checked once here; the button's state does not
      // follow later changes.
      selectButton.setEnabled(ErrorProcessor.canProjectFilesBeSaved());
      selectButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            (new SelectElementsDialog(SchedulePanel.this, SchedulePanel.this.basin)).init();
         }
      });
      this.parametersButton = new JButton(Messages.getString("CompPtMD_Parameters"));
      this.parametersButton.setToolTipText(Messages.getString("CompPtMD_Parameters_TT"));
      // Both buttons start disabled, and valueChanged enables them only while a row is selected.
      this.parametersButton.setEnabled(false);
      this.parametersButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // The name is read at click time, so it is the row selected when the button is
            // pressed.
            String name = (String) SchedulePanel.this.pointList.getSelectedValue();
            (new UnselectParametersDialog(SchedulePanel.this, SchedulePanel.this.basin, name)).showDialog();
         }
      });
      this.graphsButton = new JButton(Messages.getString("CompPtMD_Graphs"));
      this.graphsButton.setToolTipText(Messages.getString("CompPtMD_Graphs_TT"));
      this.graphsButton.setEnabled(false);
      this.graphsButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            String name = (String) SchedulePanel.this.pointList.getSelectedValue();
            (new GraphResultDialog(SchedulePanel.this, SchedulePanel.this.basin, name)).init();
         }
      });

      JPanel buttonPanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.ipadx = 8;
      constraints.gridx = 0;
      JButton[] buttons = { selectButton, this.parametersButton, this.graphsButton };
      for (int i = 0; i < buttons.length; i++) {
         // Buttons take the even rows and 4-pixel struts the odd rows: i = 0 puts the select
         // button on row 0 and its strut on row 1, and i = 2 puts the graphs button on row 4 and a
         // strut on row 5.
         constraints.gridy = 2 * i;
         buttonPanel.add(buttons[i], constraints);
         constraints.gridy = 2 * i + 1;
         buttonPanel.add(Box.createVerticalStrut(4), constraints);
      }

      JPanel mainPanel = new JPanel(new GridBagLayout());
      mainPanel.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10), BorderFactory.createTitledBorder(Messages.getString("CompPtMD_Current"))));
      GridBagConstraints listConstraints = new GridBagConstraints();
      // Only the list cell has weight, so extra space on resize goes to the list while the buttons
      // keep their size at the top.
      listConstraints.weightx = 2.0D;
      listConstraints.weighty = 2.0D;
      listConstraints.insets = new Insets(4, 4, 4, 0);
      listConstraints.anchor = GridBagConstraints.NORTH;
      listConstraints.fill = GridBagConstraints.BOTH;
      mainPanel.add(scrollPane, listConstraints);
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonConstraints.gridx = 1;
      buttonConstraints.insets = new Insets(4, 8, 0, 8);
      buttonConstraints.anchor = GridBagConstraints.NORTH;
      mainPanel.add(buttonPanel, buttonConstraints);
      this.getContentPane().add(mainPanel);
   }

   private DefaultListModel createListModel() {
      DefaultListModel model = new DefaultListModel();
      BasinModel elements = this.basin.getModel();
      List names = new ArrayList();
      // Each element the model returns for the UNSPECIFIED type is checked, and only computation
      // points are kept, by name.
      Iterator iterator = elements.getElementsOfType(ComponentType.UNSPECIFIED).iterator();
      while (iterator.hasNext()) {
         BasinComponent component = (BasinComponent) iterator.next();
         if (component.isComputationPoint())
            names.add(component.getName());
      }
      // Names are sorted with the shared name comparator before they fill the model, so the list
      // order does not depend on the model's iteration order.
      Collections.sort(names, DataUtil.getNameComparator());
      for (int i = 0; i < names.size(); i++)
         model.addElement(names.get(i));
      return model;
   }

   /** Rebuilds the list on the event thread, keeping the selection when it remains. */
   final void refreshList() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            // This runs later on the event thread, so the dialog may have released its basin by
            // then; returning here keeps the rebuild from using a null basin.
            if (SchedulePanel.this.basin == null)
               return;
            Object selected = SchedulePanel.this.pointList.getSelectedValue();
            // setModel clears the selection, so the old value is captured first and selected
            // again; if it is no longer a computation point, nothing is selected and valueChanged
            // disables the buttons.
            SchedulePanel.this.pointList.setModel(SchedulePanel.this.createListModel());
            if (selected != null)
               SchedulePanel.this.pointList.setSelectedValue(selected, true);
         }
      });
   }

   @Override
   public void valueChanged(ListSelectionEvent event) {
      // Intermediate events while the user drags are skipped; only the final selection sets the
      // buttons, and an index of -1 (no selection) disables both.
      if (!event.getValueIsAdjusting()) {
         boolean selected = this.pointList.getSelectedIndex() >= 0;
         this.parametersButton.setEnabled(selected);
         this.graphsButton.setEnabled(selected);
      }
   }
}
