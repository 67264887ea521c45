/*
 * Builds and shows a terms-of-use window that the user must scroll through before being allowed to
 * accept. The constructor fills a read-only text pane with the fixed sections in order, stacks it
 * with two labels, an agree/disagree radio pair and OK/Cancel buttons using SpringLayout, and
 * registers itself as the scroll viewport's change listener. Acceptance is gated in two steps:
 * stateChanged enables agreeButton once the view reaches the bottom, then EnableOkListener enables
 * okButton when agree is chosen. The listener classes call handleChoice, which either hides the
 * frame and calls Hms.launchInterface or exits the process; showDialog must attach the frame
 * through setFrame before that can happen.
 */
package hms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import hms.util.UiSetup;

public class TermsPanel extends JPanel implements ChangeListener {
	/**
	 * The text is appended in a fixed order in the constructor. Headings end with one newline and
	 * each body after a heading starts with one, so a blank line separates a heading from its
	 * text; bodies end with two newlines to leave a blank line before the next section, except
	 * assentText, which is last and ends with one.
	 */
	private String termsHeading = "Terms and Conditions for Use of NWO-HMS\n";

	private String termsIntro = "\nThe United States Government, "
			+ "Northfield Water Office (\"NWO\") grants to the user the rights to install "
			+ "Hydrologic Modeling System (NWO-HMS) \"the Software\" (either from a disk copy "
			+ "obtained from NWO, a distributor or another user or by downloading it from a "
			+ "network) and to use, copy and/or distribute copies of the Software to other users, "
			+ "subject to the following Terms and Conditions of Use:\n\n";

	private String ownershipText = "All copies of the Software received or reproduced by or for user "
			+ "pursuant to the authority of this Terms and Conditions of Use will be and remain "
			+ "the property of NWO.\n\n";

	private String redistributionText = "User may reproduce and distribute the Software provided that "
			+ "the recipient agrees to the Terms and Conditions for Use noted herein.\n\n";

	private String disclaimerText = "NWO is solely responsible for the content of the Software.  The "
			+ "Software may not be modified, abridged, decompiled, disassembled, unobfuscated or "
			+ "reverse engineered.  The user is solely responsible for the content, interactions, "
			+ "and effects of any and all amendments, if present, whether they be extension modules, "
			+ "language resource bundles, scripts or any other amendment.\n\n";

	private String nameUsageText = "The name \"NWO-HMS\" must not be used to endorse or promote products "
			+ "derived from the Software.  Products derived from the Software may not be called "
			+ "\"NWO-HMS\" nor may any part of the \"NWO-HMS\" name appear within the name of derived "
			+ "products.\n\n";

	private String modificationText = "No part of this Terms and Conditions for Use may be modified, "
			+ "deleted or obliterated from the Software.\n\n";

	private String exportText = "No part of the Software may be exported or re-exported in contravention of U.S. "
			+ "export laws or regulations.\n\n";

	private String warrantyHeading = "Waiver of Warranty\n";

	private String warrantyText = "\nTHE UNITED STATES GOVERNMENT AND ITS AGENCIES, OFFICIALS, "
			+ "REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND SUPPLIERS PROVIDE NWO-HMS "
			+ "\"AS IS,\" WITHOUT ANY WARRANTY OR CONDITION, EXPRESS, IMPLIED OR STATUTORY, AND "
			+ "SPECIFICALLY DISCLAIM ANY IMPLIED WARRANTIES OF TITLE, MERCHANTABILITY, "
			+ "FITNESS FOR A PARTICULAR PURPOSE AND NON-INFRINGEMENT.  Depending on state law, the "
			+ "foregoing disclaimer may not apply to you, and you may also have other legal rights "
			+ "that vary from state to state.\n\n";

	private String liabilityHeading = "Limitation of Liability\n";

	private String liabilityText = "\nIN NO EVENT SHALL THE UNITED STATES GOVERNMENT AND ITS AGENCIES, "
			+ "OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND SUPPLIERS, BE "
			+ "LIABLE FOR LOST PROFITS OR ANY SPECIAL, INCIDENTAL OR CONSEQUENTIAL DAMAGES "
			+ "ARISING OUT OF OR IN CONNECTION WITH USE OF NWO-HMS REGARDLESS OF CAUSE, INCLUDING "
			+ "NEGLIGENCE.\n\n";

	private String liabilityLimitText = "THE UNITED STATES GOVERNMENT'S LIABILITY, AND THE LIABILITY "
			+ "OF ITS AGENCIES, OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS "
			+ "CONTRACTORS AND SUPPLIERS, TO YOU OR ANY THIRD PARTIES IN ANY CIRCUMSTANCE "
			+ "IS LIMITED TO THE REPLACEMENT OF CERTIFIED COPIES OF NWO-HMS WITH IDENTIFIED ERRORS "
			+ "CORRECTED.  Depending on state law, the above limitation or exclusion may not apply to you.\n\n";

	private String indemnityHeading = "Indemnity\n";

	private String indemnityText = "\nAs a voluntary user of NWO-HMS you agree to indemnify and "
			+ "hold the United States Government, and its agencies, officials, representatives, "
			+ "and employees, including its contractors and suppliers, harmless from any claim or "
			+ "demand, including reasonable attorneys' fees, made by any third party due to or "
			+ "arising out of your use of NWO-HMS or breach of this Agreement or your violation "
			+ "of any law or the rights of a third party.\n\n";

	private String assentHeading = "Assent\n";

	private String assentText = "\nClicking in the \"I Agree\" box indicates that you voluntarily accept these terms and "
			+ "conditions.  If you do not agree to these terms and conditions, please return any "
			+ "program materials to NWO (If you downloaded the program and do not have disk media, "
			+ "please delete all copies, and cease using the program).\n";

	/**
	 * Set only through setFrame; handleChoice(1) dereferences it, so it must be assigned before
	 * the user can press OK.
	 */
	private JFrame frame;
	/**
	 * Package-private so that stateChanged and the separate listener classes can reach them:
	 * agreeButton is enabled by scrolling, and okButton by EnableOkListener.
	 */
	JRadioButton agreeButton, disagreeButton;
	JButton okButton;

	public TermsPanel() {
		// Every child is placed with SpringLayout constraints relative to the panel or the
		// component above it, forming one column with 4-pixel gaps.
		SpringLayout layout = new SpringLayout();
		setLayout(layout);

		JLabel topLabel1 = new JLabel("Please read the following TCU carefully.");
		Font labelFont = getFont();
		topLabel1.setFont(new Font(labelFont.getName(), Font.BOLD, labelFont.getSize()));

		JLabel topLabel2 = new JLabel(
				"You must scroll to the end of the TCU before you can accept it and proceed.");
		add(topLabel1);
		layout.putConstraint(SpringLayout.WEST, topLabel1, 4, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, topLabel1, 4, SpringLayout.NORTH, this);
		add(topLabel2);
		layout.putConstraint(SpringLayout.WEST, topLabel2, 4, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, topLabel2, 4, SpringLayout.SOUTH, topLabel1);

		JTextPane termsPane = new JTextPane();
		termsPane.setEditable(false);
		Document termsDoc = termsPane.getDocument();
		// Takes only the family of the look-and-feel's text field font, so the terms match other
		// text fields in typeface while the size is fixed at 11 below.
		String fontFamily = UIManager.getFont("TextField.font").getFamily();

		// attIntro0 is used for the four section headings and the title (underlined); attIntro,
		// identical except for the underline, is used for every body paragraph.
		SimpleAttributeSet attIntro0 = new SimpleAttributeSet();
		StyleConstants.setAlignment(attIntro0, StyleConstants.ALIGN_LEFT);
		StyleConstants.setFontFamily(attIntro0, fontFamily);
		StyleConstants.setFontSize(attIntro0, 11);
		StyleConstants.setUnderline(attIntro0, true);
		StyleConstants.setForeground(attIntro0, Color.black);

		SimpleAttributeSet attIntro = new SimpleAttributeSet();
		StyleConstants.setAlignment(attIntro, StyleConstants.ALIGN_LEFT);
		StyleConstants.setFontFamily(attIntro, fontFamily);
		StyleConstants.setFontSize(attIntro, 11);
		StyleConstants.setForeground(attIntro, Color.black);

		// Each insert goes at the document's current length, so sections appear in call order. If
		// one throws, the later inserts are skipped and the pane keeps only what was appended
		// before it.
		try {
			termsDoc.insertString(termsDoc.getLength(), termsHeading, attIntro0);
			termsDoc.insertString(termsDoc.getLength(), termsIntro, attIntro);
			termsDoc.insertString(termsDoc.getLength(), ownershipText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), redistributionText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), disclaimerText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), nameUsageText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), modificationText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), exportText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), warrantyHeading, attIntro0);
			termsDoc.insertString(termsDoc.getLength(), warrantyText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), liabilityHeading, attIntro0);
			termsDoc.insertString(termsDoc.getLength(), liabilityText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), liabilityLimitText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), indemnityHeading, attIntro0);
			termsDoc.insertString(termsDoc.getLength(), indemnityText, attIntro);
			termsDoc.insertString(termsDoc.getLength(), assentHeading, attIntro0);
			termsDoc.insertString(termsDoc.getLength(), assentText, attIntro);
		} catch (BadLocationException e) {
		}
		// Putting the caret back at offset 0 after the appends keeps the pane showing the start of
		// the text rather than the end.
		termsPane.setCaretPosition(0);

		// The scroll pane's preferred 430 by 250 size fits inside the 465 by 425 frame that
		// createFrame builds; the vertical scroll bar is always shown so the user can see there is
		// more text.
		JScrollPane scrollPane = new JScrollPane(termsPane);
		scrollPane.setMinimumSize(new Dimension(300, 200));
		scrollPane.setMaximumSize(new Dimension(450, 400));
		scrollPane.setPreferredSize(new Dimension(430, 250));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Registering the panel on the viewport, not on the scroll bar, makes stateChanged run for
		// every change of the view position or size, whatever caused it.
		scrollPane.getViewport().addChangeListener(this);
		add(scrollPane);
		layout.putConstraint(SpringLayout.WEST, scrollPane, 4, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, scrollPane, 4, SpringLayout.SOUTH, topLabel2);

		// Starts unselected and disabled; only stateChanged enables it, so agreeing is impossible
		// until the text has been scrolled to the end.
		agreeButton = new JRadioButton("I agree to the above Terms and Conditions for Use", false);
		agreeButton.addActionListener(new EnableOkListener(this));
		agreeButton.setEnabled(false);
		// Starts selected, and the ButtonGroup below keeps exactly one of the pair selected, so
		// the panel opens in the declined state.
		disagreeButton = new JRadioButton(
				"I DO NOT agree with the above Terms and Conditions for Use", true);
		disagreeButton.addActionListener(new DeclineListener(this));
		ButtonGroup group = new ButtonGroup();
		group.add(agreeButton);
		group.add(disagreeButton);
		add(agreeButton);
		layout.putConstraint(SpringLayout.WEST, agreeButton, 4, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, agreeButton, 4, SpringLayout.SOUTH, scrollPane);
		add(disagreeButton);
		layout.putConstraint(SpringLayout.WEST, disagreeButton, 4, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, disagreeButton, 0, SpringLayout.SOUTH,
				agreeButton);

		okButton = new JButton("OK");
		// Kept disabled until EnableOkListener runs; nothing in this class disables it again, so
		// it stays enabled even if the user then picks disagree.
		okButton.setEnabled(false);
		okButton.addActionListener(new AcceptListener(this));
		JButton button = new JButton("Cancel");
		button.addActionListener(new CancelListener(this));
		JPanel panel = new JPanel();
		// TRAILING alignment pushes OK and Cancel to the right end of their row.
		panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		panel.add(okButton);
		panel.add(button);
		panel.setBorder(new EmptyBorder(0, 0, 0, -3));
		add(panel);
		// The button row is anchored by its right edge, 4 pixels inside the panel's right edge,
		// instead of by its left edge like the rest of the column.
		layout.putConstraint(SpringLayout.EAST, panel, -4, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.NORTH, panel, 4, SpringLayout.SOUTH, disagreeButton);

		setBorder(new EmptyBorder(10, 10, 5, 10));
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public static void showDialog(Hms app) {
		// UiSetup.initialize runs before any component is created, so the panel and frame are
		// built after that setup. The frame is attached with setFrame before it is shown, so
		// handleChoice always has a frame once the user can click anything.
		UiSetup.initialize();
		TermsPanel panel = new TermsPanel();
		JFrame frame = panel.createFrame();
		panel.setFrame(frame);
		frame.setVisible(true);
	}

	private JFrame createFrame() {
		// The frame is centered on the local graphics environment's center point: with a center of
		// (960, 540) and the 465 by 425 size, the top-left corner becomes (960 - 232.5, 540 -
		// 212.5), truncated to (727, 327).
		JFrame frame = new JFrame();
		frame.setTitle("NWO-HMS Terms and Conditions for Use (TCU)");
		Container pane = frame.getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(this, BorderLayout.CENTER);
		frame.setResizable(true);
		frame.setSize(new Dimension(465, 425));
		// The window icon comes from the PROG_16 entry that IconLoader loads, so the icons must be
		// available before this frame is built.
		frame.setIconImage(DialogStrings.getIcon("PROG_16").getImage());
		Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
		frame.setLocation((int) (centerPoint.getX() - 0.5 * frame.getWidth()),
				(int) (centerPoint.getY() - 0.5 * frame.getHeight()));
		// With DO_NOTHING_ON_CLOSE the close box neither hides nor disposes the window on its own;
		// only the WindowCloseListener added next reacts to it.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowCloseListener(this));
		return frame;
	}

	// 1 accepts the terms and starts the interface, 0 quits the program
	void handleChoice(int option) {

		// The frame is hidden before Hms.launchInterface runs and disposed only after it returns.
		// Option 0 ends the process with status -1, and any value other than 0 or 1 does nothing.
		if (option == 1) {
			frame.setVisible(false);
			Hms.launchInterface(false);
			frame.dispose();
		} else if (option == 0) {
			System.exit(-1);
		}
	}

	// The agree option becomes available once the text has been scrolled to the end
	@Override
	public void stateChanged(ChangeEvent e) {
		// Compares the bottom of the visible area with the full height of the text pane. For
		// example, with a 1200-pixel view and a 250-pixel extent, the check passes only when the
		// view position's y is exactly 950.
		JViewport viewPort = (JViewport) e.getSource();
		Point p = viewPort.getViewPosition();
		Dimension dCanvas = viewPort.getExtentSize();
		Dimension dScrl = viewPort.getView().getSize();
		// The test is exact equality, so it passes only at the very end of the text. It also
		// passes on the first event if the text fits without scrolling, since y is then 0 and the
		// extent equals the view height. Once enabled, agreeButton is never disabled again here.
		if (p.y + dCanvas.height == dScrl.height) {
			agreeButton.setEnabled(true);
		}
	}
}
