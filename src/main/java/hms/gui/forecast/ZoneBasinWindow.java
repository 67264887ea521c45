/*
 * Non-modal dialog that lists the zone names of one zone configuration and offers new, rename and
 * delete actions on the selected name. The constructor only attaches a basin watcher and a
 * configuration observer. showWindow must then be called to build the list and make the window
 * visible. The protected update methods apply their change on the event thread and leave the list
 * alone until it exists. Deletion is handed to the serial engine executor, and closeWindow
 * detaches both watchers before disposing the window.
 */
package hms.gui.forecast;

import hms.ErrorProcessor;
import hms.Messages;
import hms.gui.NewZoneDialog;
import hms.gui.RenameZoneComponentDialog;
import hms.model.basin.Basin2;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.EngineExecutors;
import hms.util.task.RemoveElementTask;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Window listing the zones of a zone configuration, with buttons to create a
 * zone and to rename or delete the selected one. It follows the configuration through
 * its observer and closes with the basin.
 */
public class ZoneBasinWindow extends JDialog {
  private Basin2 basin;
  /**
   * The configuration whose zones are listed. setZone replaces it.
   */
  private ZoneConfiguration zone;
  private ZoneWindowBasinWatcher basinWatcher;
  private ZoneWindowConfigObserver zoneObserver;
  /**
   * Null until buildLayout runs, which the list-changing methods check before touching it.
   */
  JList zoneList;

  /**
   * The false argument makes the dialog non-modal. The watchers are attached here, but the layout
   * waits for showWindow.
   */
  public ZoneBasinWindow(Dialog owner, Basin2 basin, ZoneConfiguration configuration) {
    super(owner, false);
    this.basin = basin;
    this.zone = configuration;
    basinWatcher = new ZoneWindowBasinWatcher(this, this, basin);
    zoneObserver = new ZoneWindowConfigObserver(this, this, zone);
  }

  /**
   * Builds the window and shows it on the event thread.
   */
  public void showWindow() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        buildLayout();
        updateZoneName(zone.getName());
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
      }
    });
  }

  final void buildLayout() {
    zoneList = new JList(createListModel());
    zoneList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    zoneList.setVisibleRowCount(12);
    JScrollPane jsp = new JScrollPane(zoneList);

    JButton newButton = new JButton(Messages.getString("ZoneConfigZonesMD_New"));
    newButton.setToolTipText(Messages.getString("ZoneConfigZonesMD_New_TT"));
    newButton.addActionListener(new ZoneWindowFirstAction(this));
    JButton renameButton = new JButton(Messages.getString("ZoneConfigZonesMD_Rename"));
    renameButton.setToolTipText(Messages.getString("ZoneConfigZonesMD_Rename_TT"));
    renameButton.addActionListener(new ZoneWindowSecondAction(this));
    JButton deleteButton = new JButton(Messages.getString("ZoneConfigZonesMD_Delete"));
    deleteButton.setToolTipText(Messages.getString("ZoneConfigZonesMD_Delete_TT"));
    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteZone();
      }
    });
    // When project files cannot be saved, all three buttons are disabled, so no zone can be
    // created, renamed or deleted from this window.
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      newButton.setEnabled(false);
      renameButton.setEnabled(false);
      deleteButton.setEnabled(false);
    }
    JPanel buttons = new JPanel(new GridLayout(3, 1, 0, 4));
    buttons.add(newButton);
    buttons.add(renameButton);
    buttons.add(deleteButton);
    JPanel east = new JPanel(new BorderLayout());
    east.setBorder(new EmptyBorder(0, 8, 0, 0));
    east.add(buttons, BorderLayout.NORTH);

    JPanel main = new JPanel(new BorderLayout());
    main.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10),
        BorderFactory.createTitledBorder(Messages.getString("ZoneConfigZonesMD_Zones"))));
    main.add(jsp, BorderLayout.CENTER);
    main.add(east, BorderLayout.EAST);
    getContentPane().add(main);
  }

  /**
   * Names appear in the order the configuration's zone collection iterates. Names added later are
   * placed by addZoneName.
   */
  private DefaultListModel createListModel() {
    DefaultListModel model = new DefaultListModel();
    Iterator i = zone.getZones().iterator();
    while (i.hasNext())
      model.addElement(((Zone) i.next()).getName());
    return model;
  }

  /**
   * Shows another zone configuration in this window.
   */
  public void setZone(ZoneConfiguration configuration) {
    // A null configuration, or one comparing equal to the current one, changes nothing. Otherwise
    // the old observer is disposed before a new one is attached, so only the new configuration
    // reports to this window.
    if (configuration == null || zone.compareTo(configuration) == 0)
      return;
    if (zoneObserver != null)
      zoneObserver.dispose();
    zone = configuration;
    zoneObserver = new ZoneWindowConfigObserver(this, this, zone);
    updateZoneName(zone.getName());
    // The model swap is queued on the event thread and skipped if the list is not built yet. In
    // that case showWindow builds it from the new configuration.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (zoneList != null)
          zoneList.setModel(createListModel());
      }
    });
  }

  /**
   * Puts the configuration name in the title.
   */
  protected void updateZoneName(final String name) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setTitle(Messages.getString("ZoneConfigZonesMD_Title").concat(" [" + name + "]"));
      }
    });
  }

  /**
   * Inserts the name before the first entry that sorts after it under the name comparator. For
   * example, adding B to [A, C] places it at index 1; a name that sorts after every entry is
   * appended.
   */
  protected void addZoneName(final String name) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (zoneList == null)
          return;
        DefaultListModel model = (DefaultListModel) zoneList.getModel();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
          if (DataUtil.getNameComparator().compare(model.get(i), name) > 0) {
            model.add(i, name);
            return;
          }
        }
        model.addElement(name);
      }
    });
  }

  /**
   * Removes the first entry equal to the name under the name comparator, clearing the selection
   * first. A name not in the list changes nothing.
   */
  protected void removeZoneName(final String name) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (zoneList == null)
          return;
        DefaultListModel model = (DefaultListModel) zoneList.getModel();
        for (int i = 0; i < model.getSize(); i++) {
          if (DataUtil.getNameComparator().equals((String) model.get(i), name)) {
            zoneList.clearSelection();
            model.remove(i);
            return;
          }
        }
      }
    });
  }

  /**
   * Opens the dialog for a new zone.
   */
  final void handleFirstAction() {
    (new NewZoneDialog(this, zone)).showLater();
  }

  /**
   * Opens the rename dialog for the selected zone.
   */
  final void handleSecondAction() {
    // Nothing happens when no zone is selected.
    String name = (String) zoneList.getSelectedValue();
    if (name != null)
      (new RenameZoneComponentDialog(this, basin, zone, name)).open();
  }

  /**
   * Deletes the selected zone, after the question asked before deleting an element when the
   * program settings ask it.
   */
  final void deleteZone() {
    String name = (String) zoneList.getSelectedValue();
    // Returns without deleting when nothing is selected, or when the delete warning setting is on
    // and the user does not pick OK. Because && binds tighter than ||, the question is asked only
    // for a selected name with the warning enabled.
    if (name == null || DataManager.getModel().isDisplayWarningDeletingElement()
        && JOptionPane.showConfirmDialog(this, MessageFormat.format(Messages.getString("PE1_DeleteMessage_Element"),
            new Object[] { name }), zone.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
      return;
    // The list is not changed here; removal runs as a task on the serial engine executor.
    EngineExecutors.submitSerial(new RemoveElementTask(zone, name));
  }

  /**
   * Hides the window, detaches both watchers so they stop reporting here, and drops the basin
   * reference before disposing. The null checks make a repeated call skip the detaching.
   */
  public void closeWindow() {
    setVisible(false);
    if (basinWatcher != null) {
      basinWatcher.detach();
      basinWatcher = null;
    }
    if (zoneObserver != null) {
      zoneObserver.dispose();
      zoneObserver = null;
    }
    basin = null;
    dispose();
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    // Closing from the title bar goes through closeWindow, so the watchers are detached. Every
    // other window event gets the default handling.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      closeWindow();
    else
      super.processWindowEvent(e);
  }
}
