package hms.gui;

import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.map.BasinMapFrame;
import hms.map.MapPanel2;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.data.DataUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A split pane with a desktop for map frames above a log of messages.
 *
 */
public class LogSplitPane extends JSplitPane {

   protected JDesktopPane desktop;
   protected JScrollPane messageScroll;
   protected BasinMapFrame mapFrame;
   protected JTextPane messageArea;
   protected Document document;
   protected SimpleAttributeSet infoStyle;
   protected SimpleAttributeSet warningStyle;
   protected SimpleAttributeSet errorStyle;
   protected ProjectManager projectManager;
   protected Project project;
   BasinEventForwarder mapController;
   private ProjectEventObserver projectWatcher;
   ProjectBasinList basinList;
   BasinDataObserver metList;
   private ErrorMessageObserver referenceHolder;
   protected MainFrame owner;

   /**
    * Creates the pane for the given project manager and main frame.
    */
   public LogSplitPane(ProjectManager projectManager, MainFrame owner) {
      // With no project manager, every helper stays null. With a manager but no project, only the
      // watcher and reference holder are created.
      super();
      // Hook into the project manager (if one exists).
      this.projectManager = projectManager;
      if (this.projectManager != null) {
         projectWatcher = new ProjectEventObserver(this, this.projectManager, this);
         referenceHolder = new ErrorMessageObserver(this, this);
         project = this.projectManager.project();
         if (project != null) {
            basinList = new ProjectBasinList(this, project, this);
            metList = new BasinDataObserver(this, this);
         }
      }
      else {
         projectWatcher = null;
         referenceHolder = null;
         project = null;
         basinList = null;
         metList = null;
         mapController = null;
      }
      // Set up the fields and components.
      this.owner = owner;
      setOrientation(JSplitPane.VERTICAL_SPLIT);
      desktop = new JDesktopPane();
      messageArea = new JTextPane();
      messageArea.setMinimumSize(new Dimension(100, 50));
      messageArea.setMaximumSize(new Dimension(800, 300));
      messageArea.setPreferredSize(new Dimension(450, 100));
      // loadMessages needs messageArea to exist. Its reports are queued with invokeLater, so they
      // appear after the constructor returns.
      loadMessages();
      messageScroll = new JScrollPane(messageArea);
      messageScroll.setBorder(null);
      setTopComponent(desktop);
      setBottomComponent(messageScroll);
      mapFrame = null;
   }

   /**
    * Releases the map and all listeners. The map is closed immediately first because closing uses
    * the desktop, which is nulled only at the end.
    */
   public void dispose() {
      // Release the sub-components and cancel any registered listeners.
      closeMapFrame(true);
      if (metList != null) {
         metList.unregister();
         metList = null;
      }
      if (basinList != null) {
         basinList.detach();
         basinList = null;
      }
      if (referenceHolder != null) {
         referenceHolder.releaseReferences();
         referenceHolder = null;
      }
      if (projectWatcher != null) {
         projectWatcher.detach();
         projectWatcher = null;
      }
      desktop = null;
      messageScroll = null;
   }

   /**
    * A null basin closes an open map later, and does nothing if no map is open. The same basin
    * name (compared with the collator) only brings the frame back if it is not selected. A
    * different name closes the old frame now and opens the new one later.
    */
   public void showBasin(Basin2 basin) {
      // Close or reuse the map if it is already open.
      if (mapFrame != null) {
         if (basin == null) {
            closeMapFrame(false);
         }
         else if (DataUtil.getNameComparator().compare(basin.getName(), mapFrame.getBasinName()) == 0) {
            // Only need to bring the frame back if it's not activated.
            if (!mapFrame.isSelected()) {
               // Restoring is deferred to the event thread.
               SwingUtilities.invokeLater(new RestoreMapFrameTask(this));
            }
         }
         else {
            // The old frame and its controller are released right away. Only creating the new
            // frame is queued, as a task of the explorer's project, as below.
            closeMapFrame(true);
            owner.getExplorer().later(new OpenBasinMapTask(this, basin, this));
         }
      }
      else if (basin != null) {
         // No frame is open here, so only a frame is created; nothing needs closing.
         // As a task of the explorer's project: none opens once its close begins, and a close that
         // begins while the map is made waits for it.
         owner.getExplorer().later(new ShowBasinMapTask(this, basin, this));
      }
   }

   /**
    * Closes the map frame and resets the mapFrame variable to null,
    * either at once or later on the event thread.
    */
   public void closeMapFrame(boolean immediate) {
      // An immediate close runs on the calling thread and passes true to showExplorerItem. A
      // deferred close runs the same steps later through CloseMapFrameTask, which passes false.
      if (immediate) {
         if (mapFrame != null) {
            // The basin name is read before the frame is released and disposed, so it can still be
            // handed to showExplorerItem.
            String s = mapFrame.getBasinName();
            mapFrame.setVisible(false);
            mapFrame.releaseReferences();
            mapFrame.dispose();
            desktop.remove(mapFrame);
            mapFrame = null;
            if (mapController != null) {
               mapController.detach();
               mapController = null;
            }
            owner.showExplorerItem(s, true);
         }
      }
      else {
         SwingUtilities.invokeLater(new CloseMapFrameTask(this));
      }
   }

   /**
    * Sets project to use.
    *
    * @param project The project being displayed in this pane.
    */
   public void setProject(Project project) {
      // Close the map.
      closeMapFrame(false);
      // Release the current project.
      if (this.project == null || !this.project.equals(project) || basinList == null) {
         // The map close above is only queued, so the frame may still exist while the lists are
         // replaced. Passing the project already in use leaves the lists untouched, unless a
         // rename dropped them.
         if (basinList != null) {
            basinList.detach();
            basinList = null;
         }
         if (metList != null) {
            metList.unregister();
            metList = null;
         }
         this.project = project;
         basinList = new ProjectBasinList(this, this.project, this);
         metList = new BasinDataObserver(this, this);
         // Styles are rebuilt because the colours come from program settings only while a project
         // is set.
         updateStyles();
      }
   }

   /**
    * Returns the map model of the open map frame, or null if none is open.
    */
   public MapPanel2 getMapModel() {
      if (mapFrame != null) {
         return mapFrame.getMapPanel();
      }
      return null;
   }

   public JDesktopPane getDesktop() {
      return desktop;
   }

   public BasinMapFrame getMapFrame() {
      return mapFrame;
   }

   /**
    * All three report methods queue the append with invokeLater, so calls from any thread are
    * appended on the event thread in call order.
    */
   protected void reportNote(String message) {
      SwingUtilities.invokeLater(new MessageAppender(this, ErrorLevel.NOTE, message));
   }

   protected void reportWarning(String message) {
      SwingUtilities.invokeLater(new MessageAppender(this, ErrorLevel.WARNING, message));
   }

   protected void reportError(String message) {
      SwingUtilities.invokeLater(new MessageAppender(this, ErrorLevel.ERROR, message));
   }

   final void scrollToBottom() {
      Dimension dimView = messageScroll.getViewport().getViewSize();
      Dimension dimDlg = messageScroll.getViewport().getSize();
      // The view is scrolled so its bottom edge meets the viewport's. For example, 400 px of text
      // in a 100 px viewport gives y = 300.
      int newY = dimView.height - dimDlg.height;
      Point pntScroll = new Point(0, newY);
      messageScroll.getViewport().setViewPosition(pntScroll);
   }

   protected void clearMessages() {
      SwingUtilities.invokeLater(new ClearMessagesTask(this));
   }

   protected void updateStyles() {

      // All three styles use the text field's font family, size 11, left aligned. Only the colours
      // differ.
      String family = UIManager.getFont("TextField.font").getFamily();
      if (project != null) {
         infoStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(infoStyle,
            StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(infoStyle, family);
         StyleConstants.setFontSize(infoStyle, 11);
         StyleConstants.setForeground(infoStyle, projectManager.programSettings().getTextColorForNote());
         warningStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(warningStyle,
            StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(warningStyle, family);
         StyleConstants.setFontSize(warningStyle, 11);
         StyleConstants.setForeground(warningStyle, projectManager.programSettings().getTextColorForWarning());
         errorStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(errorStyle,
            StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(errorStyle, family);
         StyleConstants.setFontSize(errorStyle, 11);
         StyleConstants.setForeground(errorStyle, projectManager.programSettings().getTextColorForError());
      }
      else {
         infoStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(infoStyle,
            StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(infoStyle, family);
         StyleConstants.setFontSize(infoStyle, 11);
         StyleConstants.setForeground(infoStyle, Color.BLACK);
         warningStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(warningStyle,
            StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(warningStyle, family);
         StyleConstants.setFontSize(warningStyle, 11);
         StyleConstants.setForeground(warningStyle, Color.BLACK);
         errorStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(errorStyle,
            StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(errorStyle, family);
         StyleConstants.setFontSize(errorStyle, 11);
         StyleConstants.setForeground(errorStyle, Color.RED);
      }
   }

   /**
    * Load up any messages that may exist in the error processor.
    */
   private void loadMessages() {
      // The styles must exist before any message is queued for display.
      messageArea.setEditable(false);
      document = messageArea.getDocument();
      updateStyles();
      if (ErrorProcessor.numberOfMessages() > 0) {
         List msgs = ErrorProcessor.messageList();
         StringBuffer msgCodes = ErrorProcessor.messageCodes();
         // Character i of the message codes tags message i, so the codes need at least as many
         // characters as there are messages. 'c' is shown as an error, 'w' as a warning and 'i' as
         // a note; any other code is skipped.
         for (int i = 0; i < msgs.size(); i++) {
            String msg = (String) msgs.get(i);
            char msgCode = msgCodes.charAt(i);
            if (msgCode == 'c') {
               reportError(msg);
            }
            else if (msgCode == 'w') {
               reportWarning(msg);
            }
            else if (msgCode == 'i') {
               reportNote(msg);
            }
         }
      }
   }

}
