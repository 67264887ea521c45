/*
 * Dialog that lists the zone configuration names of one basin and offers buttons to create, copy,
 * rename, delete, describe and inspect them. Three helpers are attached to the basin, its model
 * and the engine in each constructor. A fourth is created for the selected configuration on every
 * settled selection change. releaseResources detaches all four and releases the basin. List and
 * button updates are posted with SwingUtilities.invokeLater, so they can be requested from any
 * thread. Opening a zone or basin window reuses a visible window this dialog already owns, and
 * later selection changes are pushed into such windows by updateButtons.
 */
package hms.gui.forecast;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.BaseDialog;
import hms.gui.CopyComponentDialog;
import hms.gui.MainFrame;
import hms.gui.NewZoneConfigDialog;
import hms.gui.RenameDialog;
import hms.gui.deptharea.ManagedDialog;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.ZoneConfigurationComparator;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.EngineExecutors;
import hms.util.task.DeleteDataTask;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registers itself as the selection listener of zoneList, so every settled selection change
 * reaches valueChanged.
 */
public class ZonePanelController extends ManagedDialog implements ListSelectionListener {
   /**
    * Holds plain name strings in a DefaultListModel, and the add and remove helpers cast the model
    * to that type; a selected name is mapped back to a configuration through
    * basinZones.findConfiguration.
    */
   JList zoneList;
   /**
    * The six fields below start disabled and are switched only by updateButtons.
    */
   JButton copyButton;
   JButton renameButton;
   JButton deleteButton;
   JButton descriptionButton;
   JButton zonesButton;
   JButton elementsButton;
   /**
    * Set to null by releaseResources, so the methods that read it must not run after the dialog
    * has been released.
    */
   private Basin2 basin;
   BasinModel basinZones;
   private ZoneBasinListener zonesHandler;
   /**
    * Null while nothing with a matching configuration is selected; valueChanged detaches and
    * replaces it on each settled change.
    */
   private BasinListener selectionHandler;
   private ZoneBasinWatcher listHandler;
   private ProjectDisposer engineHandler;

   /**
    * basin must be assigned before buildTitle runs, because the title embeds the basin's name.
    */
   public ZonePanelController(Frame frame, Basin2 basin) {
      super(frame);
      this.basin = basin;
      this.listHandler = new ZoneBasinWatcher(this, this, this.basin);
      this.basinZones = this.basin.getModel();
      this.zonesHandler = new ZoneBasinListener(this, this, this.basinZones);
      this.engineHandler = new ProjectDisposer(this, this, Hms.hmsEngine());
      this.setTitle(this.buildTitle());
      // setLocationRelativeTo only gives a first position; the next lines move the dialog 225
      // pixels right and 150 down from the parent's top-left corner.
      this.setLocationRelativeTo(this.getParent());
      Point location = this.getParent().getLocation();
      this.setLocation(new Point(location.x + 225, location.y + 150));
      this.buildLayout();
   }

   public ZonePanelController(Dialog dialog, Basin2 basin) {
      super(dialog);
      this.basin = basin;
      this.listHandler = new ZoneBasinWatcher(this, this, this.basin);
      this.basinZones = this.basin.getModel();
      this.zonesHandler = new ZoneBasinListener(this, this, this.basinZones);
      this.engineHandler = new ProjectDisposer(this, this, Hms.hmsEngine());
      this.setTitle(this.buildTitle());
      this.setLocationRelativeTo(this.getParent());
      Point location = this.getParent().getLocation();
      this.setLocation(new Point(location.x + 225, location.y + 150));
      this.buildLayout();
   }

   /**
    * Ownerless variant that positions itself against the application's main frame when there is
    * one, using the same offset as the other constructors.
    */
   public ZonePanelController(Basin2 basin) {
      this.basin = basin;
      this.listHandler = new ZoneBasinWatcher(this, this, this.basin);
      this.basinZones = this.basin.getModel();
      this.zonesHandler = new ZoneBasinListener(this, this, this.basinZones);
      this.engineHandler = new ProjectDisposer(this, this, Hms.hmsEngine());
      this.setTitle(this.buildTitle());
      MainFrame frame = Hms.hmsFrame();
      // With no main frame, the dialog's current size is halved and subtracted from the screen's
      // centre point, so the dialog's middle lands on that point.
      if (frame == null) {
         this.setLocationRelativeTo(null);
         Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
         this.setLocation(new Point(centerPoint.x - this.getSize().width / 2, centerPoint.y - this.getSize().height / 2));
      } else {
         this.setLocationRelativeTo(frame);
         Point location = Hms.hmsFrame().getLocation();
         this.setLocation(new Point(location.x + 225, location.y + 150));
      }

      this.buildLayout();
   }

   @Override
   public void notifyClosed() {
      // Tells the application dialog manager that this zone configuration dialog is closed.
      Hms.hmsDialogManager().zoneConfigDialogClosed();
   }

   /**
    * Gives the localized title with the basin name in brackets, for example title "Zones" and
    * basin "North" give "Zones [North]".
    */
   private String buildTitle() {
      String title = Messages.getString("ZoneConfigMD_Title");
      return title.concat(" [" + this.basin.getName() + "]");
   }

   /**
    * Rebuilds the title from the basin's current name and applies it on the event thread.
    */
   protected void initWindow() {
      final String title = this.buildTitle();
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            ZonePanelController.this.setTitle(title);
         }
      });
   }

   // Inserts the name so that the list stays sorted.
   protected void addZoneName(final String name) {
      // Runs on the event thread, so a caller on another thread never changes the list model
      // directly.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            DefaultListModel model = (DefaultListModel)ZonePanelController.this.zoneList.getModel();
            int size = model.getSize();
            boolean inserted;
            String element;
            // Cases, traced with the name comparator: an empty list just appends; one entry puts
            // the new name after it only when the entry compares lower, so an equal name goes in
            // front.
            if (size == 0) {
               model.addElement(name);
            } else if (size == 1) {
               element = (String)model.get(0);
               if (DataUtil.getNameComparator().compare(element, name) < 0) {
                  model.add(1, name);
               } else {
                  model.add(0, name);
               }
            } else {
               // With two or more entries the new name goes before the first entry that compares
               // greater. For example, adding B to [A, C] stops at C and gives [A, B, C]. Equal
               // names are not greater, so a duplicate lands after the existing one.
               inserted = false;

               for(int index = 0; index < size; ++index) {
                  element = (String)model.get(index);
                  if (DataUtil.getNameComparator().compare(element, name) > 0) {
                     model.add(index, name);
                     inserted = true;
                     break;
                  }
               }

               // Nothing compared greater, so the name belongs at the end.
               if (!inserted) {
                  model.addElement(name);
               }
            }

         }
      });
   }

   protected void removeZoneName(final String name) {
      // Posted to the event thread like addZoneName; only the first matching entry is removed, and
      // an unknown name leaves the list unchanged.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            DefaultListModel model = (DefaultListModel)ZonePanelController.this.zoneList.getModel();
            int size = model.getSize();

            for(int index = 0; index < size; ++index) {
               String element = (String)model.getElementAt(index);
               if (DataUtil.getNameComparator().equals(element, name)) {
                  // Clearing the selection first fires valueChanged with nothing selected, which
                  // disables the buttons and detaches the old selection helper before the row
                  // disappears.
                  ZonePanelController.this.zoneList.clearSelection();
                  model.remove(index);
                  return;
               }
            }

         }
      });
   }

   @Override
   public void releaseResources() {
      try {
         this.selectionHandler.detach();
         this.selectionHandler = null;
      } catch (NullPointerException e) {
      }

      try {
         this.zonesHandler.detach();
         this.zonesHandler = null;
      } catch (NullPointerException e) {
      }

      try {
         this.listHandler.detach();
         this.listHandler = null;
      } catch (NullPointerException e) {
      }

      try {
         this.engineHandler.detach();
         this.engineHandler = null;
      } catch (NullPointerException e) {
      }

      // The helpers are detached before the basin is released and cleared.
      this.basinZones = null;
      this.basin.release();
      this.basin = null;
   }

   protected void buildLayout() {
      // Fills the model from the basin model before the list is created, so the list opens showing
      // every existing configuration.
      DefaultListModel model = this.createListModel();
      this.zoneList = new JList(model);
      // 0 is ListSelectionModel.SINGLE_SELECTION, so every action works on exactly one selected
      // name.
      this.zoneList.setSelectionMode(0);
      this.zoneList.setVisibleRowCount(12);
      this.zoneList.addListSelectionListener(this);
      JScrollPane scrollPane = new JScrollPane(this.zoneList);
      // 20 is VERTICAL_SCROLLBAR_AS_NEEDED and 31 is HORIZONTAL_SCROLLBAR_NEVER, so long names are
      // not scrolled sideways.
      scrollPane.setVerticalScrollBarPolicy(20);
      scrollPane.setHorizontalScrollBarPolicy(31);
      JPanel buttonPanel = new JPanel();
      JButton newButton = new JButton(Messages.getString("ZoneConfigMD_New"));
      newButton.setToolTipText(Messages.getString("ZoneConfigMD_New_TT"));
      newButton.addActionListener(new ZoneAddActionAdapter(this));
      // New is the only button that does not depend on a selection; it is enabled at once unless
      // project files cannot be saved.
      if (!ErrorProcessor.canProjectFilesBeSaved()) {
         newButton.setEnabled(false);
      }

      // Copy, rename, delete, description, zones and elements start disabled; updateButtons turns
      // them on once a row is selected.
      this.copyButton = new JButton(Messages.getString("ZoneConfigMD_Copy"));
      this.copyButton.setToolTipText(Messages.getString("ZoneConfigMD_Copy_TT"));
      this.copyButton.setEnabled(false);
      this.copyButton.addActionListener(new CopyConfigurationListener(this));
      this.renameButton = new JButton(Messages.getString("ZoneConfigMD_Rename"));
      this.renameButton.setToolTipText(Messages.getString("ZoneConfigMD_Rename_TT"));
      this.renameButton.setEnabled(false);
      this.renameButton.addActionListener(new ZoneRenameActionAdapter(this));
      this.deleteButton = new JButton(Messages.getString("ZoneConfigMD_Delete"));
      this.deleteButton.setToolTipText(Messages.getString("ZoneConfigMD_Delete_TT"));
      this.deleteButton.setEnabled(false);
      this.deleteButton.addActionListener(new ZoneRemoveActionAdapter(this));
      this.descriptionButton = new JButton(Messages.getString("ZoneConfigMD_Description"));
      this.descriptionButton.setToolTipText(Messages.getString("ZoneConfigMD_Description_TT"));
      this.descriptionButton.setEnabled(false);
      this.descriptionButton.addActionListener(new ZoneEditActionAdapter(this));
      this.zonesButton = new JButton(Messages.getString("ZoneConfigMD_Zones_L"));
      this.zonesButton.setToolTipText(Messages.getString("ZoneConfigMD_Zones_TT"));
      this.zonesButton.setEnabled(false);
      this.zonesButton.addActionListener(new ShowZonesListener(this));
      this.elementsButton = new JButton(Messages.getString("ZoneConfigMD_Elements_L"));
      this.elementsButton.setToolTipText(Messages.getString("ZoneConfigMD_Elements_TT"));
      this.elementsButton.setEnabled(false);
      // The elements button opens or reuses the zone configuration window through openZoneWindow.
      this.elementsButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            ZonePanelController.this.openZoneWindow();
         }
      });
      buttonPanel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      // 10 is CENTER and 2 is HORIZONTAL fill, so the buttons in the column stretch to one common
      // width.
      constraints.anchor = 10;
      constraints.fill = 2;
      constraints.ipadx = 8;
      // Column 0 is an 8-pixel horizontal strut spanning seven rows, padding the buttons from the
      // list; column 2 gets a matching strut at the end.
      constraints.gridheight = 7;
      buttonPanel.add(Box.createHorizontalStrut(8), constraints);
      constraints.gridheight = 1;
      constraints.gridx = 1;
      buttonPanel.add(newButton, constraints);
      // The buttons sit in column 1, with a 4-pixel vertical strut on each row between two
      // buttons.
      constraints.gridy = 1;
      buttonPanel.add(Box.createVerticalStrut(4), constraints);
      constraints.gridy = 2;
      buttonPanel.add(this.copyButton, constraints);
      constraints.gridy = 3;
      buttonPanel.add(Box.createVerticalStrut(4), constraints);
      constraints.gridy = 4;
      buttonPanel.add(this.renameButton, constraints);
      constraints.gridy = 5;
      buttonPanel.add(Box.createVerticalStrut(4), constraints);
      constraints.gridy = 6;
      buttonPanel.add(this.deleteButton, constraints);
      constraints.gridy = 7;
      buttonPanel.add(Box.createVerticalStrut(4), constraints);
      constraints.gridy = 8;
      buttonPanel.add(this.descriptionButton, constraints);
      constraints.gridy = 9;
      buttonPanel.add(Box.createVerticalStrut(4), constraints);
      constraints.gridy = 10;
      buttonPanel.add(this.zonesButton, constraints);
      constraints.gridy = 11;
      buttonPanel.add(Box.createVerticalStrut(4), constraints);
      constraints.gridy = 12;
      buttonPanel.add(this.elementsButton, constraints);
      constraints.gridheight = 7;
      constraints.gridx = 2;
      constraints.gridy = 0;
      buttonPanel.add(Box.createHorizontalStrut(8), constraints);
      JPanel mainPanel = new JPanel();
      // A 10-pixel empty margin surrounds a titled border that frames the list and the buttons
      // together.
      mainPanel.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10), BorderFactory.createTitledBorder(Messages.getString("ZoneConfigMD_Current"))));
      mainPanel.setLayout(new GridBagLayout());
      GridBagConstraints listConstraints = new GridBagConstraints();
      listConstraints.gridx = 0;
      listConstraints.gridy = 0;
      // The list spans two columns and two rows with weight 2 in both directions and fill 1
      // (BOTH), so it takes all extra space when the dialog is resized.
      listConstraints.gridwidth = 2;
      listConstraints.gridheight = 2;
      listConstraints.weightx = 2.0D;
      listConstraints.weighty = 2.0D;
      listConstraints.insets = new Insets(4, 4, 4, 0);
      // 11 is NORTH, so the list and the button column both align to the top.
      listConstraints.anchor = 11;
      listConstraints.fill = 1;
      mainPanel.add(scrollPane, listConstraints);
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonConstraints.gridx = 2;
      buttonConstraints.gridy = 0;
      buttonConstraints.gridwidth = 1;
      buttonConstraints.gridheight = 1;
      // Weight 0 and fill 0 keep the button column at its preferred size at the right of the list.
      buttonConstraints.weightx = 0.0D;
      buttonConstraints.weighty = 0.0D;
      buttonConstraints.insets = new Insets(4, 0, 0, 0);
      buttonConstraints.anchor = 11;
      buttonConstraints.fill = 0;
      mainPanel.add(buttonPanel, buttonConstraints);
      this.getContentPane().add(mainPanel);
   }

   private DefaultListModel createListModel() {
      // Sorts the model's configuration list with ZoneConfigurationComparator and adds each name
      // in that order; with no configurations the model is empty.
      DefaultListModel model = new DefaultListModel();
      List configurations = this.basinZones.getConfigurations();
      Collections.sort(configurations, new ZoneConfigurationComparator());
      Iterator iterator = configurations.iterator();

      while(iterator.hasNext()) {
         ZoneConfiguration configuration = (ZoneConfiguration)iterator.next();
         model.addElement(configuration.getName());
      }

      return model;
   }

   /**
    * Opens the new-configuration dialog for this basin; the list is not changed here.
    */
   protected void openNewZone() {
      (new NewZoneConfigDialog(this, this.basin)).showLater();
   }

   /**
    * Opens a CopyComponentDialog for the selected configuration; if the selected name maps to no
    * configuration, nothing opens.
    */
   protected void openZoneEditor() {
      String selectedName = (String)this.zoneList.getSelectedValue();
      ZoneConfiguration configuration = this.basinZones.findConfiguration(selectedName);
      if (configuration != null) {
         (new CopyComponentDialog(this, configuration, this.basin)).showLater();
      }

   }

   /**
    * Opens a RenameDialog for the selected configuration through scheduleRefresh, again only when
    * the name maps to a configuration.
    */
   protected void openZoneDetails() {
      String selectedName = (String)this.zoneList.getSelectedValue();
      ZoneConfiguration configuration = this.basinZones.findConfiguration(selectedName);
      if (configuration != null) {
         (new RenameDialog(this, configuration, this.basin)).scheduleRefresh();
      }

   }

   /**
    * Builds a delete task for the selected name with the basin as its payload and submits it
    * through EngineExecutors.submitSerial. The row itself is not removed here.
    */
   protected void deleteZone() {
      String selectedName = (String)this.zoneList.getSelectedValue();
      DeleteDataTask task;
      // When the model asks for a warning, the task is submitted only after the user confirms;
      // otherwise it is submitted at once.
      if (DataManager.getModel().isDisplayWarningDeletingElement()) {
         String message = Messages.getString("PE1_DeleteMessage_ZoneConfiguration");
         Object[] arguments = new Object[]{selectedName};
         // The selected name fills the message's first placeholder; 2 is OK_CANCEL_OPTION and 3 is
         // QUESTION_MESSAGE, and the dialog title is the basin model's name.
         int answer = JOptionPane.showConfirmDialog(this, MessageFormat.format(message, arguments), this.basinZones.name(), 2, 3);
         // 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog skips the delete.
         if (answer == 0) {
            task = new DeleteDataTask(ChangeFlags.ZONE_CONFIGURATION, selectedName);
            task.setPayload(this.basin);
            EngineExecutors.submitSerial(task);
         }
      } else {
         task = new DeleteDataTask(ChangeFlags.ZONE_CONFIGURATION, selectedName);
         task.setPayload(this.basin);
         EngineExecutors.submitSerial(task);
      }

   }

   /**
    * Reuses the first owned ZoneBasinWindow that is visible and displayable, pointing it at the
    * selected configuration and raising it; a new window is created only if none qualifies. The
    * configuration may be null when the name is unknown.
    */
   protected void openBasinWindow() {
      String selectedName = (String)this.zoneList.getSelectedValue();
      ZoneConfiguration configuration = this.basinZones.findConfiguration(selectedName);
      Window[] ownedWindows = this.getOwnedWindows();
      if (ownedWindows.length > 0) {
         for(int index = 0; index < ownedWindows.length; ++index) {
            if (ownedWindows[index].isVisible() && ownedWindows[index] instanceof ZoneBasinWindow && ownedWindows[index].isDisplayable()) {
               ZoneBasinWindow window = (ZoneBasinWindow)ownedWindows[index];
               window.setZone(configuration);
               window.toFront();
               return;
            }
         }
      }

      ZoneBasinWindow newWindow = new ZoneBasinWindow(this, this.basin, configuration);
      newWindow.showWindow();
   }

   /**
    * Same reuse rule as openBasinWindow, but for ZoneConfigDialog; a new dialog is created and
    * shown through refreshLater.
    */
   protected void openZoneWindow() {
      String selectedName = (String)this.zoneList.getSelectedValue();
      ZoneConfiguration configuration = this.basinZones.findConfiguration(selectedName);
      Window[] ownedWindows = this.getOwnedWindows();
      if (ownedWindows.length > 0) {
         for(int index = 0; index < ownedWindows.length; ++index) {
            if (ownedWindows[index].isVisible() && ownedWindows[index] instanceof ZoneConfigDialog && ownedWindows[index].isDisplayable()) {
               ZoneConfigDialog dialog = (ZoneConfigDialog)ownedWindows[index];
               dialog.setZone(configuration);
               dialog.toFront();
               return;
            }
         }
      }

      ZoneConfigDialog newDialog = new ZoneConfigDialog(this, this.basin, configuration);
      newDialog.refreshLater();
   }

   /**
    * Returns the first owned ZoneConfigDialog that is both visible and displayable, or null;
    * hidden or disposed dialogs are skipped.
    */
   final ZoneConfigDialog findZoneWindow() {
      ZoneConfigDialog result = null;
      Window[] ownedWindows = this.getOwnedWindows();
      if (ownedWindows.length > 0) {
         for(int index = 0; index < ownedWindows.length; ++index) {
            if (ownedWindows[index].isVisible() && ownedWindows[index] instanceof ZoneConfigDialog && ownedWindows[index].isDisplayable()) {
               return (ZoneConfigDialog)ownedWindows[index];
            }
         }
      }

      return result;
   }

   /**
    * Returns the first visible, displayable owned ZoneBasinWindow, or null, using the same test as
    * findZoneWindow.
    */
   final ZoneBasinWindow findBasinWindow() {
      ZoneBasinWindow result = null;
      Window[] ownedWindows = this.getOwnedWindows();
      if (ownedWindows.length > 0) {
         for(int index = 0; index < ownedWindows.length; ++index) {
            if (ownedWindows[index].isVisible() && ownedWindows[index] instanceof ZoneBasinWindow && ownedWindows[index].isDisplayable()) {
               return (ZoneBasinWindow)ownedWindows[index];
            }
         }
      }

      return result;
   }

   /**
    * Shows a BaseDialog for the selected configuration when one exists; a NullPointerException
    * while building or showing it is ignored.
    */
   protected void openDescription() {
      String selectedName = (String)this.zoneList.getSelectedValue();
      ZoneConfiguration configuration = this.basinZones.findConfiguration(selectedName);
      Object unused = null;
      if (configuration != null) {
         try {
            (new BaseDialog(this, configuration)).showDialog();
         } catch (NullPointerException e) {
         }
      }

   }

   // Enables the buttons for the current selection, directly or on the event thread.
   final void updateButtons(boolean immediately) {
      // All six buttons are disabled first, so with no selection they all stay off.
      if (immediately) {
         this.copyButton.setEnabled(false);
         this.renameButton.setEnabled(false);
         this.deleteButton.setEnabled(false);
         this.descriptionButton.setEnabled(false);
         this.zonesButton.setEnabled(false);
         this.elementsButton.setEnabled(false);
         if (this.zoneList.getSelectedIndex() >= 0) {
            String selectedName = (String)this.zoneList.getSelectedValue();
            ZoneConfiguration configuration = this.basinZones.findConfiguration(selectedName);
            // The selection buttons come back only when project files can be saved. Elements also
            // needs at least one zone, and a missing configuration counts as having none.
            if (ErrorProcessor.canProjectFilesBeSaved()) {
               this.copyButton.setEnabled(true);
               this.renameButton.setEnabled(true);
               this.deleteButton.setEnabled(true);
               this.descriptionButton.setEnabled(true);
               this.zonesButton.setEnabled(true);
               List zones = configuration == null ? Collections.emptyList() : configuration.getZones();
               if (zones.size() > 0) {
                  this.elementsButton.setEnabled(true);
               }
            }

            // Open zone and basin windows follow the new selection even when the buttons stay
            // disabled; they are updated only while a row is selected.
            ZoneBasinWindow basinWindow = this.findBasinWindow();
            if (basinWindow != null) {
               basinWindow.setZone(configuration);
            }

            ZoneConfigDialog zoneWindow = this.findZoneWindow();
            if (zoneWindow != null) {
               zoneWindow.setZone(configuration);
            }
         }
      } else {
         // Same steps as the direct branch, posted to the event thread for callers that are not on
         // it.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               ZonePanelController.this.copyButton.setEnabled(false);
               ZonePanelController.this.renameButton.setEnabled(false);
               ZonePanelController.this.deleteButton.setEnabled(false);
               ZonePanelController.this.descriptionButton.setEnabled(false);
               ZonePanelController.this.zonesButton.setEnabled(false);
               ZonePanelController.this.elementsButton.setEnabled(false);
               if (ZonePanelController.this.zoneList.getSelectedIndex() >= 0) {
                  String selectedName = (String)ZonePanelController.this.zoneList.getSelectedValue();
                  ZoneConfiguration configuration = ZonePanelController.this.basinZones.findConfiguration(selectedName);
                  if (ErrorProcessor.canProjectFilesBeSaved()) {
                     ZonePanelController.this.copyButton.setEnabled(true);
                     ZonePanelController.this.renameButton.setEnabled(true);
                     ZonePanelController.this.deleteButton.setEnabled(true);
                     ZonePanelController.this.descriptionButton.setEnabled(true);
                     ZonePanelController.this.zonesButton.setEnabled(true);
                     List zones = configuration == null ? Collections.emptyList() : configuration.getZones();
                     if (zones.size() > 0) {
                        ZonePanelController.this.elementsButton.setEnabled(true);
                     }
                  }

                  ZoneBasinWindow basinWindow = ZonePanelController.this.findBasinWindow();
                  if (basinWindow != null) {
                     basinWindow.setZone(configuration);
                  }

                  ZoneConfigDialog zoneWindow = ZonePanelController.this.findZoneWindow();
                  if (zoneWindow != null) {
                     zoneWindow.setZone(configuration);
                  }
               }

            }
         });
      }

   }

   @Override
   public void valueChanged(ListSelectionEvent event) {
      if (!event.getValueIsAdjusting()) {
         this.updateButtons(true);
         // The old selection helper is detached before a new one is made, so at most one is
         // attached at a time.
         if (this.selectionHandler != null) {
            this.selectionHandler.detach();
            this.selectionHandler = null;
         }

         String selectedName = (String)this.zoneList.getSelectedValue();
         ZoneConfiguration configuration = this.basinZones.findConfiguration(selectedName);
         // No helper is created when the selected name maps to no configuration, including when
         // the selection is cleared.
         if (configuration != null) {
            this.selectionHandler = new BasinListener(this, this, configuration);
         }
      }

   }
}
