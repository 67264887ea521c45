/*
 * Non-modal dialog that lays out a fixed terms-of-use text, in headed sections, inside a read-only
 * styled text pane, and can print that pane across pages. buildContent creates textPane and
 * returns it wrapped in a scroll pane, and showLater posts a PrintPanel built with this dialog to
 * the event dispatch thread. print and getPageCount read textPane's laid-out height, so they
 * depend on buildContent having run and on the pane having been given a size.
 */
package hms.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class HelpDialog extends JDialog implements  Printable
{
    /**
     * Each section heading ends with a newline and each body text begins with one, which leaves a
     * blank line under every heading; bodies end with a blank line before the next section.
     */
    private String termsTitle = "Terms and Conditions for Use of RSO-HMS\n";

	private String termsIntro = "\n" +
	    "The United States Government, Example Works Agency, Riverbend "+
		"Software Office (\"RSO\") grants to the user the rights to "+
		"install Hydrologic Modeling System (RSO-HMS) \"the Software\" (either "+
		"from a disk copy obtained from RSO, a distributor or another user or by "+
		"downloading it from a network) and to use, copy and/or distribute copies "+
		"of the Software to other users, subject to the following Terms and "+
		"Conditions of Use:\n\n";

    private String copyrightNotice =
		"All copies of the Software received or reproduced by or for user "+
		"pursuant to the authority of this Terms and Conditions of Use will "+
		"be and remain the property of RSO.\n\n" ;

	private String redistributionNotice =
		"User may reproduce "+
		"and distribute the Software provided that the recipient agrees to the Terms and Conditions for Use noted herein.\n\n";

	private String disclaimerOfContent =
		"RSO is solely responsible for the content of the Software.  The "+
		"Software may not be modified, abridged, decompiled, disassembled, "+
		"unobfuscated or reverse engineered.  The user is solely responsible "+
		"for the content, interactions, and effects of any and all amendments, "+
		"if present, whether they be extension modules, language resource "+
		"bundles, scripts or any other amendment.\n\n";

	private String nameUsageNotice =
		"The name \"RSO-HMS\" must not be used to endorse or promote "+
		"products derived from the Software.  Products derived from the "+
		"Software may not be called \"RSO-HMS\" nor may any part of the "+
		"\"RSO-HMS\" name appear within the name of derived products.\n\n";

	private String noModificationNotice =
		"No part of this Terms and Conditions for Use may be modified, deleted "+
		"or obliterated from the Software.\n\n";

	private String exportNotice =
		"No part of the Software may be exported or re-exported in contravention of U.S. export laws or regulations.\n\n";

	private String warrantyTitle = "Waiver of Warranty\n";

	private String warrantyText =
          "\nTHE UNITED STATES GOVERNMENT AND ITS AGENCIES, OFFICIALS, "+
          "REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND "+
          "SUPPLIERS PROVIDE RSO-HMS \"AS IS,\" WITHOUT ANY WARRANTY OR "+
          "CONDITION, EXPRESS, IMPLIED OR STATUTORY, AND SPECIFICALLY "+
          "DISCLAIM ANY IMPLIED WARRANTIES OF TITLE, MERCHANTABILITY, FITNESS "+
          "FOR A PARTICULAR PURPOSE AND NON-INFRINGEMENT.  Depending on state "+
          "law, the foregoing disclaimer may not apply to you, and you may also "+
          "have other legal rights that vary from state to state.\n\n";

    private String liabilityTitle = "Limitation of Liability\n";
    
    private String liabilityText =
        "\nIN NO EVENT SHALL THE UNITED STATES GOVERNMENT AND ITS AGENCIES, "+
        "OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS "+
        "AND SUPPLIERS, BE LIABLE FOR LOST PROFITS OR ANY SPECIAL, INCIDENTAL "+
        "OR CONSEQUENTIAL DAMAGES ARISING OUT OF OR IN CONNECTION WITH USE OF "+
        "RSO-HMS REGARDLESS OF CAUSE, INCLUDING NEGLIGENCE.\n\n";

    private String liabilityLimitText =
        "THE UNITED STATES GOVERNMENT'S LIABILITY, AND THE LIABILITY OF ITS "+
        "AGENCIES, OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS "+
        "CONTRACTORS AND SUPPLIERS, TO YOU OR ANY THIRD PARTIES IN ANY "+
        "CIRCUMSTANCE IS LIMITED TO THE REPLACEMENT OF CERTIFIED COPIES OF "+
        "RSO-HMS WITH IDENTIFIED ERRORS CORRECTED.  Depending on state "+
        "law, the above limitation or exclusion may not apply to you.\n\n";

    private String indemnityTitle = "Indemnity\n";
    
    private String indemnityText =
        "\nAs a voluntary user of RSO-HMS you agree to indemnify and hold the "+
        "United States Government, and its agencies, officials, "+
        "representatives, and employees, including its contractors and "+
        "suppliers, harmless from any claim or demand, including reasonable "+
        "attorneys' fees, made by any third party due to or arising out of "+
        "your use of RSO-HMS or breach of this Agreement or your violation "+
        "of any law or the rights of a third party.\n\n";

    private String assentTitle = "Assent\n";
    
    private String assentText =
        "\nBy using this program you voluntarily accept these terms and "+
		"conditions.  If you do not agree to these terms and conditions, "+
		"uninstall the program and return any program materials to RSO "+
		"(If you downloaded the program and do not have disk media, "+
		"please delete all copies, and cease using the program).\n";

	/**
	 * Created by buildContent; print and getPageCount read its height, so it must be built and
	 * laid out before printing.
	 */
	protected JTextPane textPane;

    /**
     * Non-modal and owned by the given frame; no content is built here.
     */
    public HelpDialog(Frame owner)
    {
		super(owner, false);
    }

    /**
     * Posts a PrintPanel built with this dialog to the event dispatch thread, so the work runs
     * there rather than on the calling thread.
     */
    public void showLater() 
    {
		SwingUtilities.invokeLater(new PrintPanel( this, this));
    }

	final Component buildContent()
	{
		textPane = new JTextPane();
		textPane.setEditable(false);
		Document d = textPane.getDocument();

		// Text uses the look and feel's text field font family at 11 points, so it matches the
		// surrounding interface.
		String fontFamily = UIManager.getFont("TextField.font").getFamily();

		// title is applied to the section headings (centered and underlined) and para to the body
		// text (left-aligned); both are black.
		SimpleAttributeSet title = new SimpleAttributeSet();
		StyleConstants.setAlignment(title, StyleConstants.ALIGN_CENTER);
		StyleConstants.setFontFamily(title, fontFamily);
		StyleConstants.setFontSize(title, 11);
		StyleConstants.setUnderline(title, true);
		StyleConstants.setForeground(title, Color.black);

		SimpleAttributeSet para = new SimpleAttributeSet();
		StyleConstants.setAlignment(para, StyleConstants.ALIGN_LEFT);
		StyleConstants.setFontFamily(para, fontFamily);
		StyleConstants.setFontSize(para, 11);
		StyleConstants.setForeground(para, Color.black);

		// Each insert appends at the current document length, which is always a valid offset, so
		// the sections follow in call order, each heading with title attributes and its body with
		// para.
		try
		{
			d.insertString(d.getLength(), this.termsTitle, title);
			d.insertString(d.getLength(), this.termsIntro, para);
			d.insertString(d.getLength(), this.copyrightNotice, para);
			d.insertString(d.getLength(), redistributionNotice, para);
			d.insertString(d.getLength(), disclaimerOfContent, para);
			d.insertString(d.getLength(), nameUsageNotice, para);
			d.insertString(d.getLength(), noModificationNotice, para);
			d.insertString(d.getLength(), exportNotice, para);

			d.insertString(d.getLength(), warrantyTitle, title);
			d.insertString(d.getLength(), warrantyText, para);
			d.insertString(d.getLength(), liabilityTitle, title);
			d.insertString(d.getLength(), liabilityText, para);
			d.insertString(d.getLength(), liabilityLimitText, para);
			d.insertString(d.getLength(), indemnityTitle, title);
			d.insertString(d.getLength(), indemnityText, para);
			d.insertString(d.getLength(), assentTitle, title);
			d.insertString(d.getLength(), assentText, para);
		}

		catch (BadLocationException ble) 
		{
		}
		
		// Moving the caret to the start makes the pane open at the top of the text.
		textPane.setCaretPosition(0);
		
		// The scroll pane prefers 430 by 250 within a range of 300 by 200 to 450 by 400; with no
		// horizontal bar and a permanent vertical one, the text scrolls only vertically.
		JScrollPane spResult = new JScrollPane(textPane);
		spResult.setMinimumSize(new Dimension(300, 200));
		spResult.setMaximumSize(new Dimension(450, 400));
		spResult.setPreferredSize(new Dimension(430, 250));
		spResult.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		spResult.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		return spResult;
	}

	/**
	 * Rounds the pane's height up to whole pages of imageable height; a 1000-pixel pane on
	 * 648-pixel pages gives ceil(1.54) = 2, and a pane of height 0 gives 0.
	 */
	public int getPageCount(PageFormat pf)
    {
        int numPages = (int) Math.ceil(textPane.getHeight() / pf.getImageableHeight());
        return numPages;
	}
	
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
        // Page indexes 0 through count minus one exist; with 0 pages, even index 0 returns
        // NO_SUCH_PAGE.
        if (pageIndex > getPageCount(pageFormat) - 1)
			return Printable.NO_SUCH_PAGE;
		else
		{
			// Shifting the origin up by pageIndex times the imageable height makes each page show
			// the next slice; with 648-pixel pages, page 1 draws the pane starting from y = 648.
			Graphics2D g2d = (Graphics2D)g;

			// Translate to the origin of the printable area.
			g2d.translate(pageFormat.getImageableX(),
						  pageFormat.getImageableY() - pageIndex * pageFormat.getImageableHeight());

			// The whole pane is painted for every page, and the translation decides which slice
			// falls in the printable area.
			g2d.setColor(Color.black);

			// Print the textpane.
			textPane.paint(g);
			return Printable.PAGE_EXISTS;
		}
    }

}
