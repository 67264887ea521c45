/*
 * Modal dialog that shows a list of message strings as colored, read-only text. The constructor
 * only stores the mode, title and messages; showDialog queues a MessageViewInitializer on the
 * event thread, which sets the title from mode, creates textPane, calls populate, lays out the
 * pane and shows the dialog. populate builds the three text styles and appends each ERROR, WARNING
 * or NOTE line in its style.
 */
package hms.gui.deptharea;

import hms.model.ProgramSettings;
import hms.model.data.DataManager;

import java.awt.Color;
import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MessageLogDialog extends JDialog {
	/**
	 * Read by MessageViewInitializer to pick the title prefix: 0 to 4 each select one, any other
	 * value leaves the title unset.
	 */
	int mode;
	String title;
	/**
	 * Elements are cast to String in populate, so every entry must be a String.
	 */
	private List messages;
    
    /**
     * Created by MessageViewInitializer before populate runs; populate dereferences it, so calling
     * populate earlier fails.
     */
    protected JTextPane textPane;

    protected Document document;

	protected SimpleAttributeSet noteStyle;
	protected SimpleAttributeSet warningStyle;
	protected SimpleAttributeSet errorStyle;

	public MessageLogDialog(Dialog parent, int mode,
							String title, List messages) {
		// Modal to the parent dialog, so once shown it blocks input to that parent.
		super(parent, true);
		
		this.mode = mode;
		this.title = title;
		this.messages = messages;
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	public void showDialog() {
		SwingUtilities.invokeLater(new MessageViewInitializer(this));
	}

	/**
	 * Messages are classified by prefix in order ERROR, WARNING, NOTE; a line starting with none
	 * of them is not shown, and an empty list leaves the pane blank.
	 */
	final void populate() {
		textPane.setEditable(false);
		document = textPane.getDocument();

		createStyles();

		if (messages.size() > 0) {
			Iterator itMessages = messages.iterator();

			while (itMessages.hasNext()) {
				String message = (String)itMessages.next();
				
				if (message.startsWith("ERROR")) {
					appendError(message);
				} else if (message.startsWith("WARNING")) {
					appendWarning(message);
				} else if (message.startsWith("NOTE")) {
					appendNote(message);
				}
			}
		}
	}
    
    private void appendNote(String message) {
		try {	
			message = message + "\n";
			// Inserting at the current length appends; the trailing newline puts each message on
			// its own line, and a BadLocationException is swallowed so that message is skipped.
			document.insertString(document.getLength(), message, noteStyle);
		} catch (BadLocationException bdle) {
		}
    }
		
	private void appendWarning(String message) {
		try {	
			message = message + "\n";
			document.insertString(document.getLength(), message, warningStyle);
		} catch (BadLocationException bdle) {
		}
	}

	private void appendError(String message) {
		try {	
			message = message + "\n";
			document.insertString(document.getLength(), message, errorStyle);
		} catch (BadLocationException bdle) {
		}
	}

	/**
	 * All three styles use the TextField font family at size 11, left aligned; only the foreground
	 * differs.
	 */
	private void createStyles() {
		String defaultFont = UIManager.getFont("TextField.font").getFamily();
		int size = 11;

	    // With a project open, the colors come from the program settings; without one, notes and
	    // warnings are black and errors red.
	    if (DataManager.getProject() != null) {
	    	ProgramSettings placement = DataManager.getModel();

			this.noteStyle = new SimpleAttributeSet();
			StyleConstants.setAlignment(this.noteStyle, StyleConstants.ALIGN_LEFT);
			StyleConstants.setFontFamily(this.noteStyle, defaultFont);
			StyleConstants.setFontSize(this.noteStyle, size);
			StyleConstants.setForeground(this.noteStyle, placement.getTextColorForNote());

			this.warningStyle = new SimpleAttributeSet();
			StyleConstants.setAlignment(this.warningStyle, StyleConstants.ALIGN_LEFT);
			StyleConstants.setFontFamily(this.warningStyle, defaultFont);
			StyleConstants.setFontSize(this.warningStyle, size);
			StyleConstants.setForeground(this.warningStyle, placement.getTextColorForWarning());

			this.errorStyle = new SimpleAttributeSet();
			StyleConstants.setAlignment(this.errorStyle, StyleConstants.ALIGN_LEFT);
			StyleConstants.setFontFamily(this.errorStyle, defaultFont);
			StyleConstants.setFontSize(this.errorStyle, size);
			StyleConstants.setForeground(this.errorStyle, placement.getTextColorForError());
	    } else {
			this.noteStyle = new SimpleAttributeSet();
			StyleConstants.setAlignment(this.noteStyle, StyleConstants.ALIGN_LEFT);
			StyleConstants.setFontFamily(this.noteStyle, defaultFont);
			StyleConstants.setFontSize(this.noteStyle, size);
			StyleConstants.setForeground(this.noteStyle, Color.BLACK);

			this.warningStyle = new SimpleAttributeSet();
			StyleConstants.setAlignment(this.warningStyle, StyleConstants.ALIGN_LEFT);
			StyleConstants.setFontFamily(this.warningStyle, defaultFont);
			StyleConstants.setFontSize(this.warningStyle, size);
			StyleConstants.setForeground(this.warningStyle, Color.BLACK);

			this.errorStyle = new SimpleAttributeSet();
			StyleConstants.setAlignment(this.errorStyle, StyleConstants.ALIGN_LEFT);
			StyleConstants.setFontFamily(this.errorStyle, defaultFont);
			StyleConstants.setFontSize(this.errorStyle, size);
			StyleConstants.setForeground(this.errorStyle, Color.RED);
	    }
	}
}
