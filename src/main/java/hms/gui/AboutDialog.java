/*
 * Builds a non-modal about dialog from two panels. One panel shows the program icon beside the
 * program name and a single line holding the version, build, build date and running Java version.
 * The other stacks fixed text blocks and a clickable website label using SpringLayout. The
 * constructor only attaches the dialog to its owner, and showLater queues an AboutDialogBuilder on
 * the Swing event thread. Both panel methods read the dialog's own font and background, so they
 * pick up whatever the dialog has when they are called.
 */
package hms.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * This class creates an about dialog with program information.
 */
 
public class AboutDialog extends JDialog
{
	/**
	 * A literal rather than a message-bundle lookup, shown in a word-wrapped, read-only text area.
	 */
	private String introText = "This software is developed primarily to meet the needs " +
		"of the Example Agency, though we provide a " +
		"copy free on our website.  Funding comes from the Example Agency's research " +
		"program and from special projects.  To provide feature suggestions, " +
		"report errors, or request additional information, write to the development " +
		"team at:";

	/**
	 * Each newline starts its own line in the address area, whose preferred height of 88 pixels
	 * stays fixed however many lines it holds.
	 */
	private String addressText = "Example Agency\n" +
		"Modeling Office\n" +
		"Software Group\n" +
		"100 Example Street\n" +
		"Springfield, ST  00000";
		
	private String contactText = "You can also contact the development team through our website at:";
	
	/**
	 * This is only the displayed text of the link label; the link target is set separately in
	 * createContactPanel.
	 */
	private String websiteText = "www.agency.example";
        
    /** 
     *  Create empty information dialog.
     */
    public AboutDialog(Frame owner)
    {
		// The false flag makes the dialog non-modal, so the owner window stays usable while it is
		// open.
		super(owner, false);
    }

    
    
    /**
     * Hands the work to the Swing event thread and returns at once.
     */
    public void showLater()
    {
    	SwingUtilities.invokeLater(new AboutDialogBuilder(this));
    }
    
    /**
     * Create information panel containing icon, program name,
     * version and build date.
     *
     * @return Panel containing program icon, version, build date.
     */
	final Component createInfoPanel()
	{
		 ImageIcon icon = hms.DialogStrings.getIcon("PROG_32");
		 JLabel iconLabel = new JLabel(icon);

		 JLabel descLabel = new JLabel(hms.Messages.getString("AboutInfo_ProgName"));
		 // Bold variant of the dialog's current font, with the same family and size, so the name
		 // stands apart from the version line.
		 Font f = getFont();
		 descLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		 descLabel.setHorizontalAlignment(JLabel.LEADING);

		 String versLabel = hms.Messages.getString("AboutInfo_Version") + " " + hms.AppVersion.getVersionString(3) + " " +
			hms.AppVersion.getPatch();
		 String buildLabel = hms.Messages.getString("AboutInfo_Build") + " " + hms.AppVersion.getBuildNumber();
		 String dateLabel = hms.Messages.getString("AboutInfo_Date") + " " + hms.AppVersion.getBuildDate();
		 String javaLabel = hms.Messages.getString("AboutInfo_Java") + " " + System.getProperty("java.version");

		 // All four parts are joined with single spaces into one JLabel, so they share a single
		 // row and do not wrap.
		 JLabel verLabel = new JLabel(versLabel + " " + buildLabel + " " + dateLabel+ " " + javaLabel);
		 verLabel.setHorizontalAlignment(JLabel.LEADING);

		 JPanel labelPanel = new JPanel();
		 labelPanel.setLayout(new GridBagLayout());
		 GridBagConstraints c = new GridBagConstraints();
		 c.anchor = GridBagConstraints.CENTER;
		 c.fill = GridBagConstraints.NONE;
		 c.gridx = 0;
		 c.gridy = 0;
		 // The icon spans both rows in column 0, so the name (row 0) and the version line (row 1)
		 // sit beside it in column 1.
		 c.gridheight = 2;
		 c.gridwidth = 1;
		 c.insets = new Insets(0, 5, 0, 0);
		 labelPanel.add(iconLabel, c);

		 c = new GridBagConstraints();
		 // WEST anchoring left-aligns the name and the version line when one of them is narrower
		 // than the other.
		 c.anchor = GridBagConstraints.WEST;
		 c.fill = GridBagConstraints.NONE;
		 c.gridx = 1;
		 c.gridy = 0;
		 c.gridheight = 1;
		 c.gridwidth = 1;
		 c.insets = new Insets(0, 5, 0, 0);
		 labelPanel.add(descLabel, c);

		 c = new GridBagConstraints();
		 c.anchor = GridBagConstraints.WEST;
		 c.fill = GridBagConstraints.NONE;
		 c.gridx = 1;
		 c.gridy = 1;
		 c.gridheight = 1;
		 c.gridwidth = 1;
		 c.insets = new Insets(0, 5, 0, 0);
		 labelPanel.add(verLabel, c);

	     labelPanel.setBorder(new EmptyBorder(6, 6, 6, 6));

		 JPanel p = new JPanel();
		 // The leading-aligned FlowLayout keeps the grid panel at its preferred size against the
		 // left edge.
		 p.setLayout(new FlowLayout(FlowLayout.LEADING));

		 p.add(labelPanel);

		 return p;
	}
	
	
	/**
	 * Create contact information panel.
	 * 
	 * @return Contact information panel.
	 */
	final Component createContactPanel()
	{
		JPanel contactPanel = new JPanel();
		SpringLayout contactLayout = new SpringLayout();
		contactPanel.setLayout(contactLayout);
		
		JTextArea intro = new JTextArea(introText);
		intro.setEditable(false);
		intro.setFont(getFont());
		// Black text on the dialog background with the dialog font makes the read-only area look
		// like a label, wrapping words within 380 pixels.
		intro.setForeground(Color.BLACK);
		intro.setBackground(getBackground());
		intro.setLineWrap(true);
		intro.setPreferredSize(new Dimension(380, 100));
		intro.setWrapStyleWord(true);
		contactPanel.add(intro);
		
		// intro sits 10 pixels in from the left and top. Each later block hangs off the bottom
		// edge of the one above it, so reordering blocks means changing these references.
		contactLayout.putConstraint(SpringLayout.WEST, intro, 10, SpringLayout.WEST, contactPanel);
		contactLayout.putConstraint(SpringLayout.NORTH, intro, 10, SpringLayout.NORTH, contactPanel);
		
		JTextArea address = new JTextArea(addressText);
		address.setEditable(false);
		address.setFont(getFont());
		address.setForeground(Color.BLACK);
		address.setBackground(getBackground());
		address.setLineWrap(true);
		address.setWrapStyleWord(true);
		address.setPreferredSize(new Dimension(380, 88));
		contactPanel.add(address);

		// Indented 30 pixels instead of 10 so the address reads as a block under the intro, 4
		// pixels below it.
		contactLayout.putConstraint(SpringLayout.WEST, address, 30, SpringLayout.WEST, contactPanel);
		contactLayout.putConstraint(SpringLayout.NORTH, address, 4, SpringLayout.SOUTH, intro);
		
		JTextArea contact = new JTextArea(contactText);
		contact.setEditable(false);
		contact.setFont(getFont());
		contact.setForeground(Color.BLACK);
		contact.setBackground(getBackground());
		contact.setLineWrap(true);
		contact.setPreferredSize(new Dimension(380, 24));
		contact.setWrapStyleWord(true);
		contactPanel.add(contact);
		
		contactLayout.putConstraint(SpringLayout.WEST, contact, 10, SpringLayout.WEST, contactPanel);
		contactLayout.putConstraint(SpringLayout.NORTH, contact, 0, SpringLayout.SOUTH, address);

		// the website
		hms.gui.widgets.LinkLabel web = new hms.gui.widgets.LinkLabel(websiteText);
		// The URL comes from its own literal, not from websiteText, so the two must be kept in
		// step by hand.
		web.setUrl("www.agency.example");
		web.setFont(getFont());
		web.setBackground(getBackground());
		web.setPreferredSize(new Dimension(380, 18));
		contactPanel.add(web);

		// Indented to 30 pixels like the address and placed directly under the contact line.
		contactLayout.putConstraint(SpringLayout.WEST, web, 30, SpringLayout.WEST, contactPanel);
		contactLayout.putConstraint(SpringLayout.NORTH, web, 0, SpringLayout.SOUTH, contact);
		
		
		return contactPanel;
	}
}
