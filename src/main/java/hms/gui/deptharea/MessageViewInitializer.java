/*
 * Builds and shows a MessageLogDialog's content on the event thread. It sets the title from the
 * dialog's mode and title, creates the text pane, has the dialog fill it, wraps it in a padded
 * scroll pane and shows the dialog modally.
 */
package hms.gui.deptharea;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

class MessageViewInitializer implements Runnable {
	final MessageLogDialog view;

	MessageViewInitializer(MessageLogDialog view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Title is the localized prefix for mode 0 to 4 followed by the given title in brackets,
		// for example mode 1 with title "A" gives the trial prefix plus " [A]"; other modes set no
		// title.
		if (view.mode == 0)
			view.setTitle(Messages.get("MssgView_run") + " [" + view.title + "]");
		else if (view.mode == 1)
			view.setTitle(Messages.get("MssgView_trial") + " [" + view.title + "]");
		else if (view.mode == 2)
			view.setTitle(Messages.get("MssgView_daa") + " [" + view.title + "]");
		else if (view.mode == 3)
			view.setTitle(Messages.get("MssgView_fore") + " [" + view.title + "]");
		else if (view.mode == 4)
			view.setTitle(Messages.get("MssgView_unca") + " [" + view.title + "]");

		// The pane must exist before populate, which reads textPane and its document.
		view.textPane = new JTextPane();
		view.textPane.setMinimumSize(new Dimension(250, 100));
		view.textPane.setMaximumSize(new Dimension(1000, 600));


		view.populate();

		JScrollPane scrollPane = new JScrollPane(view.textPane);
		scrollPane.setPreferredSize(new Dimension(529, 329));
		scrollPane.setBorder(new EmptyBorder(10, 10, 11, 11));
	    
	    Container contentPane = view.getContentPane();
	    contentPane.setLayout(new BorderLayout());
	    
	    contentPane.add(scrollPane, BorderLayout.CENTER);
		
		view.setSize(550, 350);
	    view.setModal(true);
	    view.setResizable(true);
	    view.setLocationRelativeTo(view.getParent());
	    // Last step, because the dialog is modal and setVisible(true) blocks until it is closed.
	    view.setVisible(true);
	}
}
