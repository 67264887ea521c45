package hms.gui;

import hms.ErrorLevel;

import java.awt.Toolkit;

import javax.swing.text.BadLocationException;

public class MessageAppender implements Runnable
{
  private ErrorLevel level;
  private String message;
  final LogSplitPane owner;
  /**
   * Appends a message to the viewer with the specified level and
   * message text.  This should only be called from within the event
   * dispatch thread.  If the document is more than 20000 characters
   * long, up to the first ten lines found in its first 2000 characters
   * are removed before the message is appended.  Note, this will truncate
   * on a line break not by simply chopping the length of the message.
   */
  public MessageAppender(LogSplitPane owner, ErrorLevel level, String message)
  {
    super();
    this.owner=owner;
    this.level = level;
    this.message = message;
  }
  public void run() {  		  	  			
      try {
    	  //this checks to see if the log should be truncated.
    	  //this truncates at the next line rather than searching
    	  //the whole thing and chopping it in the middle of a line.
			    if (owner.document.getLength() > 20000) {
			    	// Only the first 2000 characters are searched for line breaks.
			    	final String docString = owner.document.getText(0, 2000);
					//find a return char at the beginning of the line.
					int lineBreak = 0;					
					// Each pass steps just past the next "\n", or one character if none is left.
					// With a "\n" at indexes 9, 19, 29 and so on, the passes give 10, 20 …
					// 90, 100, so 100 characters (ten lines) go. With no "\n" the result is 10.
					for (int i=0; i < 10; i++){
						//This is to make sure it removes at least the first character as 
						// calling indexof(text, lineBreak) reuturns the same index over and over.												
						lineBreak = Math.max(lineBreak+1, docString.indexOf("\n", lineBreak) + 1);										
					}															
			    	
					// lineBreak stays near 2000 at most and the document is over 20000 long, so
					// the range lies inside it.
					owner.document.remove(0, lineBreak);
			    }			    			    
			    // Levels other than ERROR, WARNING and NOTE append nothing but still scroll.
			    if (level.compareTo(ErrorLevel.ERROR) == 0) {
			    	owner.document.insertString(
			    			owner.document.getLength(), message + "\n",
			                owner.errorStyle);
			    
			      // With a null projectManager no beep sounds.
			      if (owner.projectManager != null
			          && owner.projectManager.programSettings().isUseSoundForError()) {
			    	  Toolkit.getDefaultToolkit().beep();
			      }
			    } else if (level.compareTo(ErrorLevel.WARNING) == 0) {
			    	owner.document.insertString(
			    			owner.document.getLength(), message + "\n",
			                owner.warningStyle);
			      if (owner.projectManager != null
			          && owner.projectManager.programSettings().isUseSoundForWarning()) {
			    	  Toolkit.getDefaultToolkit().beep();
			      }
			    } else if (level.compareTo(ErrorLevel.NOTE) == 0) {
			    	owner.document.insertString(
			    			owner.document.getLength(), message + "\n",
			                owner.infoStyle);
			      if (owner.projectManager != null
			          && owner.projectManager.programSettings().isUseSoundForNote()) {
			    	  Toolkit.getDefaultToolkit().beep();
			      }			    
			    }			
			    // Scrolls after every append so the newest line is visible.
			    owner.scrollToBottom();
    	} catch(BadLocationException ex){
        // don't worry about it.
    	} catch(NullPointerException ex){
        // don't worry about it.
    	}
  }
}
