package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.gui.Refreshable;
import hms.gui.table.EditableTable;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Base panel showing the time-series results of a project element, with
 * support for printing.
 */
public abstract class ResultsSummaryPanel extends JPanel implements Printable 
{
   /**
    * Show this panel for what project?
    */
   protected AbstractSnapshot project;
   
   /**
    * If the project is a forecast, then this variable holds which
    * forecast variant is to be viewed.
    */
   protected String forecastVariant;
   
   /**
    * If the project is a depth-area, then this variable holds which
    * point is to be viewed.
    */
   protected String depthAreaPoint;
   
   /**
    * What is the title of the panel?
    */
   protected String title;
   
   /**
    * What was the offset from the top of the panel when a page is paginated?
    */
   protected double yOffset;
   
   /**
    * Contains the data and main canvas for viewing
    */
   protected EditableTable table = null;
   
   /**
    * Do we need to rebuild?
    */
   protected boolean needsRebuild = false;
   
   /**
    * Has a run been executed?
    */
   protected boolean hasExecuted = false;
   
   /**
    * Do we show the optional header?
    */
   protected boolean showHeader = true;
   
   /**
    * Dedicated panel for holding project name, element name, time window, etc
    */
   protected JPanel headerPanel;
   
   /**
    * Right-edge X coordinates for each column
    */
   protected int[] columnPositions;

   /**
    * What row is currently being printed?
    */
   protected int currentRow;

   /**
    * What page was last printed?
    */
   protected int lastPage = -1;

   /**
    * How many pages must be printed?
    */
   protected int pageCount; 

   /**
    * What font will be assigned during printing?
    */
   protected Font printFont;
   
   /**
    * Refreshed after this panel is released
    */
   private Refreshable owner;
   
   /**
    * Listens to the project
    **/
   private ResultsProjectListener2 projectObserver;
   
   /**
    * Listens to the data model
    **/
   private ResultsModelListener dataObserver;
   
   /**
    * Listens to the compute engine
    **/
   private ResultsProjectManagerListener engineObserver;

   /**
    * Complete constructor
    */
   public ResultsSummaryPanel(Refreshable owner, AbstractSnapshot project, String title)
   {
      this.owner = owner;
      this.project = project;
      this.forecastVariant = "";
      this.depthAreaPoint = "";
      this.title = title;
      
      // The listeners are attached before the layout is built, and release detaches them again.
      projectObserver = new ResultsProjectListener2(this, this.project, this);
      dataObserver = new ResultsModelListener(this, DataManager.getModel(), this);
      engineObserver = new ResultsProjectManagerListener(this, Hms.hmsEngine(), this);
      
      buildLayout();
   }
   
   /**
    * Complete constructor
    */
   public ResultsSummaryPanel(Refreshable owner, AbstractSnapshot project, String projectPoint, String title)
   {
      this.owner = owner;
      this.project = project;
      
      // For compute types other than depth-area and forecast, both fields stay null, unlike the
      // first constructor, which sets them to empty strings.
      if (this.project.getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         this.depthAreaPoint = projectPoint;
         this.forecastVariant = "";
      }
      else if (this.project.getComputeType().equals(ComputeType.FORECAST))
      {
         this.forecastVariant = projectPoint;
         this.depthAreaPoint = "";
      }
      
      this.title = title;
      
      projectObserver = new ResultsProjectListener2(this, this.project, this);
      dataObserver = new ResultsModelListener(this, DataManager.getModel(), this);
      engineObserver = new ResultsProjectManagerListener(this, Hms.hmsEngine(), this);
      
      buildLayout();
   }
   
   /**
    * Hides the panel and releases the project, the listeners and the owner.
    **/
   public void release()
   {
      // No longer displays on the GUI
      setVisible(false);
      
      // Release reference to model
      this.project = null;
      
      // Release listeners
      if (projectObserver != null)
      {
         projectObserver.detach();
         projectObserver = null;
      }
      if (dataObserver != null)
      {
         dataObserver.detach();
         dataObserver = null;
      }
      if (engineObserver != null)
      {
         engineObserver.detach();
         engineObserver = null;
      }
      
      owner = null;
   }
   
   /**
    * Releases this panel, then refreshes the former owner.
    **/
   final void releaseAndNotifyOwner()
   {
      // The owner is captured before release clears the field, so it can still be refreshed after
      // the panel lets go of it.
      Refreshable o = owner;
      
      release();
      
      // Notify
      try
      {
         if (o != null)
         {
            o.refresh();
            o = null;
         }
      }
      catch (NullPointerException npe)
      {
         // Ignore
         ;
      }
   }

   /**
    * Puts the contents of the table onto the clipboard.
    * @param clipboard
    *           the clipboard to copy into
    **/
   public void transferToClipboard(Clipboard clipboard)
   {
      table.copyToClipboard(clipboard);
   }
   
   /**
    * Builds the layout for the panel
    */
   protected void buildLayout()
   {
      // Get the static header panel
      JPanel headerPanel = buildHeaderPanel();
      
      // Get the main component panel
      JPanel bodyPanel = buildBodyPanel();

      // Assemble
      setLayout(new BorderLayout());
      add(headerPanel, BorderLayout.NORTH);
      if (bodyPanel != null)
      {
         add(bodyPanel, BorderLayout.CENTER);
      } // if
   }
   
   /**
    * What is the computation type for this time series data?
    */
   public ComputeType getComputeType()
   {
      return (project.getComputeType());
   }

   /**
    * Builds a panel to hold the information about the project, etc.
    */
   protected JPanel buildHeaderPanel()
   {
      // Assemble data for the header panel
      JLabel projectLabel = new JLabel(Messages.getString("ElementTS_Project"), SwingConstants.TRAILING);
      JLabel projectValue = new JLabel(DataManager.getProject().name(), SwingConstants.LEADING);
      JLabel computeLabel = null;
      if (getComputeType().equals(ComputeType.RUN))
      {
         computeLabel = new JLabel(Messages.getString("ElementTS_Run"), SwingConstants.TRAILING);
      }
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
         computeLabel = new JLabel(Messages.getString("ElementTS_Opt"), SwingConstants.TRAILING);
      }
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
         computeLabel = new JLabel(Messages.getString("ElementTS_For"), SwingConstants.TRAILING);
      }
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         computeLabel = new JLabel(Messages.getString("ElementTS_Daa"), SwingConstants.TRAILING);
      }
      JLabel computeValue = new JLabel(project.getName(), SwingConstants.LEADING);
      JLabel variantLabel = null;
      JLabel variantValue = null;
      if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         variantLabel = new JLabel(Messages.getString("ElementTS_DaaPoint"), SwingConstants.TRAILING);
         variantValue = new JLabel(depthAreaPoint, SwingConstants.LEADING);
      }
      else if (getComputeType().equals(ComputeType.FORECAST) && forecastVariant.length() > 0)
      {
         variantLabel = new JLabel(Messages.getString("ElementTS_ForVariant"), SwingConstants.TRAILING);
         variantValue = new JLabel(forecastVariant, SwingConstants.LEADING);
      }
      JLabel summaryLabel = new JLabel(getSummaryLabel(), SwingConstants.TRAILING);
      JLabel titleValue = new JLabel(title, SwingConstants.LEADING);

      // Layout the header panel
      JPanel row1 = new JPanel();
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      row1.setLayout(gbl);
      row1.add(projectLabel,gbc);
      row1.add(Box.createHorizontalStrut(2),gbc);
      row1.add(projectValue,gbc);
      row1.add(Box.createHorizontalStrut(16),gbc);
      row1.add(computeLabel,gbc); 
      row1.add(Box.createHorizontalStrut(2),gbc); 
      row1.add(computeValue,gbc); 

      JPanel row2 = new JPanel();
      gbl = new GridBagLayout();
      gbc = new GridBagConstraints();
      row2.setLayout(gbl);
      if (variantLabel != null && variantValue != null)
      {
         row2.add(variantLabel,gbc);
         row2.add(Box.createHorizontalStrut(2),gbc);
         row2.add(variantValue,gbc);
         row2.add(Box.createHorizontalStrut(16),gbc);
      }
      row2.add(summaryLabel,gbc);
      row2.add(Box.createHorizontalStrut(2),gbc);
      row2.add(titleValue,gbc);

      headerPanel = new JPanel();
      headerPanel.setLayout(new GridBagLayout());
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      headerPanel.add(row1,gbc);
      gbc.gridy = 1;
      headerPanel.add(row2,gbc);
      
      // Assemble the information pertaining to a time window
      JPanel timePanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      JLabel startLabel = null;
      if (getComputeType().equals(ComputeType.RUN))
      {
         startLabel = new JLabel(Messages.getString("ElementTS_StartRun"));
      } // if
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
         startLabel = new JLabel(Messages.getString("ElementTS_StartOpt"));
      } // else if
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
         startLabel = new JLabel(Messages.getString("ElementTS_StartFor"));
      } // else if
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         startLabel = new JLabel(Messages.getString("ElementTS_StartDaa"));
      } // else if
      // This assumes the compute type is one of the four handled above. For any other type,
      // startLabel stays null and this line throws. The same holds for refLabel below.
      startLabel.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(startLabel, constraints);

      // Add the start time
      constraints.gridx = 1;
      JLabel startTimeLabel = new JLabel(DataUtil.formatTime(getStartTime(), false));
      startTimeLabel.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(startTimeLabel, constraints);
      
      // Add a horizontal spacer
      constraints.gridx = 2;
      timePanel.add(Box.createHorizontalStrut(24), constraints);

      // Add the basin label
      constraints.gridx = 3;
      JLabel basin = new JLabel(Messages.getString("ElementTS_Basin"));
      basin.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(basin, constraints);

      // Add the basin name for the project
      constraints.gridx = 4;
      JLabel basinName = new JLabel(getRunName());
      basinName.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(basinName, constraints);

      // Use a new lead/anchor point
      constraints.gridx = 0;
      constraints.gridy++;
      JLabel refLabel = null;
      if (getComputeType().equals(ComputeType.RUN))
      {
         refLabel = new JLabel(Messages.getString("ElementTS_EndRun"));
      } // if
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
         refLabel = new JLabel(Messages.getString("ElementTS_EndOpt"));
      } // else if
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
         refLabel = new JLabel(Messages.getString("ElementTS_EndFor"));
      } // else if
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         refLabel = new JLabel(Messages.getString("ElementTS_EndDaa"));
      } // else if
      refLabel.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(refLabel, constraints);

      // Add the end time
      constraints.gridx = 1;
      JLabel refTimeLabel = new JLabel(DataUtil.formatTime(getEndTime(), false));
      refTimeLabel.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(refTimeLabel, constraints);

      // Add a horizontal spacer
      constraints.gridx = 2;
      timePanel.add(Box.createHorizontalStrut(24), constraints);

      // Add the meteorologic model label
      constraints.gridx = 3;
      JLabel name = new JLabel(Messages.getString("ElementTS_Met"));
      name.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(name, constraints);

      // Add the meteorologic model name for the project
      constraints.gridx = 4;
      JLabel value = new JLabel(getRunVersion());
      value.setHorizontalTextPosition(JLabel.LEFT);
      timePanel.add(value, constraints);

      // Use a new lead/anchor point
      constraints.gridx = 0;
      constraints.gridy++;
      JLabel executeLabel = new JLabel(Messages.getString("ElementTS_ExecutionTime"));
      timePanel.add(executeLabel, constraints);
      constraints.gridx++;
      String executeTime = Messages.getString("ElementTS_ExecutionExpired");
      // The expired text is kept unless the project is computed and has a defined last compute
      // time.
      if (project.hasExecutionTime())
      {
         HecTime when = project.getExecutionTime();
         if (when != null && when.isDefined())
         {
            executeTime = DataUtil.formatTime(when, true);
         } // if
      } // if
      JLabel executeValue = new JLabel(executeTime);
      // The name lets findLabelByName find this label later to update the execution time.
      executeValue.setName("last_execute");
      timePanel.add(executeValue, constraints);

      // Add a horizontal spacer
      constraints.gridx = 2;
      timePanel.add(Box.createHorizontalStrut(24), constraints);

      // Add the control label
      if (getComputeType().equals(ComputeType.RUN) || getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         constraints.gridx = 3;
         name = new JLabel(Messages.getString("ElementTS_Control"));
         timePanel.add(name, constraints);

         // Add the control name for the project
         constraints.gridx = 4;
         value = new JLabel(getRunControl());
         timePanel.add(value, constraints);
      } // if
      
      gbc.gridy = 2;
      headerPanel.add(Box.createVerticalStrut(12), gbc);
      gbc.gridy = 3;
      headerPanel.add(timePanel, gbc);
      
      // Add a border
      headerPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

      // Done
      return (headerPanel);
   }
   
   /**
    * Returns the main body panel for viewing, or null for none.
    */
   protected abstract JPanel buildBodyPanel();

   /**
    * Print the contents of this panel
    * @param g
    *           The graphics object of the printer
    * @param format
    *           The page dimensions
    * @param pageIndex
    *           A number representing the page. The Print manager may call
    *           the print method more than once with the same page number (if it
    *           is a multipart page). The method should detect this. The print
    *           method is called with increasing page numbers, starting with zero
    *           for the first page
    * @return 0 Printing performed, 1 no printing performed, 
    */
   @Override
   public int print(Graphics g, PageFormat format,
      int pageIndex) throws PrinterException
   {
      // Set the bounds of the graphics area
      if (pageIndex == 0)
      {
         // Pagination runs only on page zero and fills pageCount, printFont and the column layout
         // that later pages rely on. The print manager must therefore ask for page zero first.
         paginate(format);
      } // if
      if (pageIndex > pageCount - 1)
      {
         return (Printable.NO_SUCH_PAGE);
      } // if

      // Initialize the graphics object
      Graphics2D g2 = (Graphics2D) g;
      Color originalColor = g2.getColor();
      Font componentFont = g2.getFont();
      Font tableFont = table.getFont();
      double indentX = format.getImageableX();
      double indentY = format.getImageableY();
      g2.translate(indentX, indentY);
      g2.setColor(Color.BLACK);
      table.setFont(printFont);

      // Paint...
      int delta;
      yOffset = 0;
      // The print manager may call for the same page twice. The first call only records lastPage
      // and draws nothing; the repeat call does the painting. Because currentRow advances only on
      // the painting call, each row prints once.
      if (lastPage == pageIndex)
      {
         if (pageIndex == 0)
         {
            delta = printHeader(g, format);
            yOffset += delta;
            // Rows restart at zero on the first page, so printing again from the beginning does
            // not continue from where an earlier job stopped.
            currentRow = 0;
         } // if
         delta = printTableHeader(g, format);
         yOffset += delta;
         printTableRows(g, format);
      } // if

      // Reset the transformation point
      lastPage = pageIndex;      
      g2.translate(-indentX, -indentY);
      g2.setColor(originalColor);
      g2.setFont(componentFont);
      table.setFont(tableFont);
      
      // Checked successfully
      return (Printable.PAGE_EXISTS);
   }
   
   /**
    * Print the static information that appears above the main data table.
    * @param g
    *           The graphics object upon which the panel is to be painted
    * @return Height of area occupied by header.
    */
   private int printHeader(Graphics g, PageFormat format)
   {
      // Use the components of the header panel without being
      // deeply attached to them
      int yPosition = 0;
      Component[] components = headerPanel.getComponents();
      if (components != null)
      {
         yPosition = printComponents(components, g, format
            );
      } // if
      return (yPosition + 4);
   }
   
   /**
    * Paints some components, and possibly the contents of containers, and 
    * returns the height occupied by the components printed.
    */
   protected int printComponents(Component[] components, Graphics g, PageFormat format)
   {
      if (components == null)
      {
         return (0);
      } // if

      // How much vertical space is consumed here?
      int yPosition = 0;

      // Paint each one
      Graphics2D g2 = (Graphics2D) g;
      int indentX, indentY;
      int leftInset = 0;
      int firstOffset = 0;
      for (int i = 0; i < components.length; ++i)
      {
         Component c = components[i];
         if (c instanceof JRootPane)
         {
            printComponents(((JRootPane)c).getComponents(), g, format
               );
         } // if
         else if (c instanceof JLayeredPane)
         {
            printComponents(((JLayeredPane)c).getComponents(), g, format
               );
         } // else if
         else if (c instanceof JScrollPane)
         {
            printComponents(((JScrollPane)c).getComponents(), g, format
               );
         } // else if
         else if (c instanceof JPanel)
         {
            JPanel panel = (JPanel)c;

            // Work out the X position
            indentX = (int)(format.getImageableX() / 72 - 1);

            // Work out the Y position
            indentY = panel.getY();
            // The first panel's Y is kept as the base, so nested panels print relative to the top
            // of the first panel rather than to their on-screen position.
            if (i == 0)
            {
               firstOffset = indentY;
            } // if

            // Paint the border of the panel
            Border b = panel.getBorder();
            if (b != null)
            {
               b.paintBorder(panel, g, indentX, indentY - firstOffset, 
                  (int)(format.getImageableWidth()),
                  panel.getHeight()+8);
            }
            indentX += 8;
            indentY += 16;

            // Translate the indentation and recursively print
            g.translate(indentX, indentY);
            g.translate(0, -firstOffset);
            // yOffset follows the same shift as the translation and is undone afterwards, so it
            // balances once the nested print returns.
            yOffset += indentY;
            yOffset -= firstOffset;
            printComponents(panel.getComponents(), g, format
               );
            g.translate(0, firstOffset);
            g.translate(-indentX, -indentY);
            yOffset += firstOffset;
            yOffset -= indentY;

            // Update the position
            yPosition += panel.getHeight() + 8;
         } // else if
         else if (c instanceof JLabel)
         {
            // Where is it supposed to be?
            JLabel label = (JLabel)c;
            String text = label.getText() == null ? "" : label.getText();
            indentX = label.getX();

            // The leading restarts near the left edge; labels whose first
            // colon is not just before the last character add to it
            if (indentX < 24)
            {
               leftInset = 0;
            }
            // A label gets 12 more points of indent unless its first colon is the second-to-last
            // character. The indent keeps adding up along a row until a label starts within 24
            // points of the left edge.
            if (text.indexOf(':') != text.length()-2)
            {
               leftInset += 12;
            }
            g.drawString(text, indentX + leftInset, label.getY());
         } // else if (text label only)
         else if (c instanceof JRadioButton)
         {
            JRadioButton button = (JRadioButton)c;
            if (button.isSelected())
            {
               String text = button.getText();
               indentX = (int) button.getBounds().getX();
               indentX += 12;
               indentY = (int) button.getBounds().getY();
               LineMetrics metrics = 
                  button.getFont().getLineMetrics(text, g2.getFontRenderContext());
               float baseline = (button.getHeight() - metrics.getHeight()) / 2;
               g.drawString(text, indentX, indentY + (int) baseline);
            } // if (on)
         } // else (JRadioButton)
      } // for entire component set
      
      // And done
      return (yPosition);
   } // printComponents

   /** 
    * Print the rows of the data table that fit on this page
    * @param g
    *           The graphics object upon which the panel is to be printed
    * @param format
    *           Dimensions for the page to be printed on
    */
   private void printTableRows(Graphics g, PageFormat format)
   {
      // Get the number of rows to be printed
      Graphics2D g2 = (Graphics2D) g;
      int height = table.getRowHeight() + 2;
      int width = (int) format.getImageableWidth();

      // Make the font a bit smaller
      Font f = g.getFont();
      int size = f.getSize();
      g.setFont(new Font(f.getName(), f.getStyle(), size-1));
      int x, y;
      TableModel model =  table.getModel();
      int maxRows = table.getRowCount();
      int cols = table.getColumnCount();
      y = (int) yOffset;
      
      for (int k = currentRow; k < maxRows; ++k)
      {
         // Place the first vertical line
         x = 0;
         for (int j = 0; j < cols; ++j)
         {
            g2.drawLine(x, y, x, y + height);
            // The cell text is read from currentRow, not k, but both advance together within the
            // loop, so they name the same row.
            g2.drawString(model.getValueAt(currentRow, j).toString(),x + 4,
               y + height - 4);
            // Each right edge comes from printTableHeader, which must run first on the same page
            // so columnPositions is sized for this table.
            x = columnPositions[j];
         } // for

         // Place the last vertical line in the row
         g2.drawLine(width, y, width, y + height);
         y += height;
         g2.drawLine(0, y, width, y);
         ++currentRow;
         // This is the same three-row reserve used in paginate. The two tests must stay equal, or
         // rows run past a page or pages come out empty.
         if (y + 3 * height > format.getImageableHeight())
         {
            break;
         }
      } // for

      // Add page number
      if (pageCount > 1)
      {
         g.setFont(f);
         StringBuffer pageLabel = new StringBuffer();
         pageLabel.append("Page ");
         pageLabel.append(lastPage + 1);
         Rectangle2D r = f.getStringBounds(pageLabel.toString(), 
            ((Graphics2D)g).getFontRenderContext());
         x = (int) (format.getImageableWidth() - r.getWidth()) / 2;
         y = y + (int)(1.5 * height);
         // A page label that would sit more than 72 points above the bottom is pushed down to 36
         // points from the bottom, so short pages still show the number near the foot.
         if (y < format.getImageableHeight() - 72)
         {
            y = (int) format.getImageableHeight() - 36;
         }
         g.drawString("Page " + (lastPage + 1), x, y);
      } // if
   } // printTableRows
   
   /**
    * Print table header for one page
    * @param g
    *           The Graphics object upon which the table will be drawn
    * @param format
    *           The PageFormat object to use
    * @return Height of area occupied by table header.
    */
   private int printTableHeader(Graphics g, PageFormat format)
   {

      Graphics2D g2 = (Graphics2D) g;
      double width = format.getImageableWidth();

      // Get the column widths and offset locations
      int cols = table.getColumnCount();
      columnPositions = new int[cols];
      int padding = 4;
      int position = 0;
      int pad = padding;
      // The spare page width is shared out evenly across the columns after one padding per column.
      // With a width of 540, 5 columns and a table 400 wide, each column gains (540 - 20 - 400) /
      // 5 = 24. If cols is zero, this division throws.
      int extra =  ((int) width - pad * cols - table.getWidth()) / cols;
      int xpos = table.getX();
      int cumwidth = xpos;
      int colwidth;

      // Save the column positions
      for (int j = 0; j < cols; ++j)
      {
         colwidth = extra
            + table.getColumnModel().getColumn(j).getWidth();
         columnPositions[j] = cumwidth + colwidth;
         cumwidth += colwidth + pad;
      } // for

      // First vertical line location
      int ypos = table.getY();

      // The height of the header
      int height = table.getTableHeader().getHeight();
      // This is the number of text lines in the header, found by rounding the header height over
      // the row height. A header 48 high with rows of 16 gives 3. The division on the next step
      // needs this to be at least 1.
      int numLines = Math.max(1, (int) ((double) height / table.getRowHeight() + 0.5));

      // Top of the header, where the vertical rules start
      int y = ypos;

      // Move the point of origin to the top of the new page
      g2.translate(0, yOffset);

      // Draw the top boundary of the header
      g2.drawRect(xpos, ypos, (int)width, height + padding);

      xpos += padding;
      ypos += height / numLines;

      // Reads the header value of each column as
      // one string on each line
      Vector v = new Vector();
      TableColumnModel columnModel = table.getColumnModel();
      for (int i = 0; i < columnModel.getColumnCount(); ++i)
      {
         String stringParts = columnModel.getColumn(i).getHeaderValue().toString();
         // A multi-line column title is split at line breaks and drawn one line per row height.
         BufferedReader reader = new BufferedReader(new StringReader(stringParts));
         String token = "";
         v.clear();
         int j;
         try
         {
            while ((token = reader.readLine()) != null)
            {
               v.addElement(token);
            }
         } // try
         catch (IOException e)
         {
            e.printStackTrace();
         } // catch

         int row = ypos;
         for (j = 0; j < v.size(); ++j)
         {
            g2.drawString((String) v.get(j), xpos, row);
            row += table.getRowHeight();
         }
         xpos = (columnPositions[i] + padding);
      } // for
      
      // Rule off the vertical lines of the table header
      for (int j = 0; j < cols - 1; ++j)
      {
         xpos = columnPositions[j];
         g2.drawLine(xpos, y, xpos, y + height + padding);
      }

      // Return the point of origin to the top left of the page
      g2.translate(0, -yOffset);
      return (height + padding);
   } // printTableHeader

   /**
    * Figures out how many pages are needed and picks the print font that
    * lets the table fit the width of the page.
    * @param pageFormat
    *           Representation of the page to print upon        
    */
   protected int paginate(PageFormat pageFormat)
   {
      // Assign some local variables for efficiency
      int availableWidth = table.getWidth();
      Font fontSave = table.getFont();
      String fontFamily = fontSave.getName();
      int fontStyle = fontSave.getStyle();
      int fontSize = fontSave.getSize();
      Font fontNew = new Font( fontFamily, fontStyle, fontSize );

      // Find the best font size given the width printing area
      // and the width of the table itself
      while (availableWidth > pageFormat.getImageableWidth())
      {
         --fontSize;
         // The font shrinks one point per pass and never goes below four points. If the table is
         // still wider than the page at that size, the loop stops and the four-point font from the
         // last pass is kept.
         if (fontSize == 3)
         {
            break;
         } // if
         fontNew = new Font( fontFamily, fontStyle, fontSize );
         // The table is laid out again at each trial size so getWidth reflects the new font. The
         // original font is put back after counting and handed on through printFont.
         table.setFont(fontNew);
         table.doLayout();
         availableWidth = table.getWidth();
      } // while

      // Header = header panel without its bottom border + 4pt
      int header = headerPanel.getHeight() - ((EmptyBorder)headerPanel.getBorder()).getBorderInsets().bottom;
      header += 4;

      // Table Header = header + 4pt
      int tableHeader = table.getTableHeader().getHeight() + 4;

      // Row height = height + 2
      int row = table.getRowHeight() + 2;

      yOffset = header;
      pageCount = 0;

      // Count the pages; the first page starts below the header panel
      for (currentRow = 0; currentRow < table.getRowCount();)
      {
         // First allocate the header of the table
         // Then add as many rows as will fit to that page
         yOffset += tableHeader;
         while ((currentRow < table.getRowCount() )
             && (yOffset + 3*row < pageFormat.getImageableHeight()))
         {
            yOffset += row;
            // The count stops once the next row plus two more spare row heights would reach the
            // bottom of the imageable area. That spare space is left for the page label and must
            // match the break test in printTableRows, or the page count and the pages actually
            // printed drift apart.
            ++currentRow;
         } // while
         ++pageCount;
         // Only the first page carries the header panel, so every later page starts counting from
         // zero and adds just the table header.
         yOffset = 0;
      } // for
      
      // Put the font back the way we found it
      table.setFont(fontSave);
      printFont = fontNew;
      
      // Return the page count to the caller
      return (pageCount);
   }

   /**
    * Returns the summary label for the component type of the element shown,
    * or null if the type is unknown.
    */
   public String getSummaryLabel()
   {
      String returnValue = null;
      ComponentType type = ComponentType.UNSPECIFIED;
      if (getComputeType().equals(ComputeType.RUN))
      {
         type = DataManager.getRunManager().getComponentType(project.getName(), title, false);
      } // if
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
         type = DataManager.getTrialResultsManager().getComponentType(project.getName(), title, false);
      } // else if
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
         type = DataManager.getForecastRunner().getComponentType(project.getName(), forecastVariant, title, false);
      } // else if
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         type = DataManager.getProjectDataProvider().getComponentType(project.getName(), depthAreaPoint, title, false);
      } // else if (DAA)
      // Types with no summary message here, or an unknown type, leave the result null.
      if (type != null && !type.equals(ComponentType.UNSPECIFIED))
      {
         if (type.equals(ComponentType.DIVERSION))
         {
            returnValue = Messages.getString("Summary_Diversion");
         } // if
         if (type.equals(ComponentType.JUNCTION))
         {
            returnValue = Messages.getString("Summary_Junction");
         } // if
         if (type.equals(ComponentType.REACH))
         {
            returnValue = Messages.getString("Summary_Reach");
         } // if
         if (type.equals(ComponentType.RESERVOIR))
         {
            returnValue = Messages.getString("Summary_Reservoir");
         } // if
         if (type.equals(ComponentType.SINK))
         {
            returnValue = Messages.getString("Summary_Sink");
         } // if
         if (type.equals(ComponentType.SOURCE))
         {
            returnValue = Messages.getString("Summary_Source");
         } // if
         if (type.equals(ComponentType.SUB_BASIN))
         {
            returnValue = Messages.getString("Summary_Subbasin");
         } // if
      } // if
      return (returnValue);
   }
   
   /**
    * Rebuilds the layout later on the event thread.
    */
   protected void rebuildLater()
   {
      Runnable rl = new RebuildLayoutTask(this);
      SwingUtilities.invokeLater(rl);
   }
   
   /**
    * Rebuilds the layout if the project has computed results, otherwise
    * schedules the expired-results task; both on the event thread.
    **/
   protected void rebuildAfterExecution()
   {
      if (project.hasExecutionTime())
      {
         Runnable rl = new RebuildExecutedTask(this);
         SwingUtilities.invokeLater(rl);
      }
      else
      {
         Runnable rl = new ExpiredLabelRunnable(this, this);
         SwingUtilities.invokeLater(rl);
      }
   }
   
   /**
    * Schedules an update on the event thread.
    */
   protected void updateLater()
   {
      Runnable rl = new ExpiredLabelUpdate(this, this);
      SwingUtilities.invokeLater(rl); 
   }
   
   /**
    * Refresh later
    **/
   protected void refreshLater()
   {
      Runnable rl = new ExpiredLabelRefresh(this, this);
      SwingUtilities.invokeLater(rl);
   }

   /**
    * Searches the panel and its nested panels for the label with the given
    * component name.
    */
   protected JLabel findLabelByName(JPanel searchSpace, String label)
   {
      JLabel returnValue = null;

      int m = searchSpace.getComponentCount();
      JComponent jc;
      for (int k = 0; k < m; ++k)
      {
         // Every child is cast to JComponent, so a plain AWT child here would throw
         // ClassCastException. Nested panels are searched depth-first, and the first match wins.
         jc = (JComponent)searchSpace.getComponent(k);
         if (jc instanceof JPanel)
         {
            JPanel searchDeeperSpace = (JPanel)jc;
            returnValue = findLabelByName(searchDeeperSpace, label);
            if (returnValue != null)
            {
               return returnValue;
            }
         }
         else
         {
            if (jc.getName() != null
               && jc.getName().compareTo(label) == 0)
            {
               return ((JLabel)jc);
            } // if
         } // else
      } // for

      // There was no match
      return (returnValue);
   }
   
   /**
    * What is the starting time window for the project?
    */
   private HecTime getStartTime()
   {
      HecTime startTime = null;
      startTime = project.getTimeWindow().getStartTime();
      return (startTime);
   }
   
   /**
    * What is the ending time window for the project?
    */
   private HecTime getEndTime()
   {
      HecTime endTime = null;
      endTime = project.getTimeWindow().getEndTime();
      return (endTime);
   }

   /**
    * What is the name of the basin model used by the project?
    */
   private String getRunName()
   {
      String returnValue = "";
      if (getComputeType().equals(ComputeType.RUN))
      {
         returnValue = ((Run)project).getBasinName();
      } // if
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
         returnValue = ((OptimizerTrial)project).getBasinName();
      } // else if
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
         returnValue = ((Forecast)project).getBasinModelName();
      } // else if
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         DepthAreaAnalysis daa = (DepthAreaAnalysis)project;
         // A depth-area analysis reads its model names from the run it names. If that run is
         // missing, getRun may return null and the next call throws. The two methods below work
         // the same way.
         Run run = DataManager.getProject().getRunManager().findRun(daa.getRunName());
         returnValue = run.getBasinName();
      } // else if
      return (returnValue);
   }

   /**
    * What is the name of the meteorologic model used by the project?
    */
   private String getRunVersion()
   {
      String returnValue = "";
      if (getComputeType().equals(ComputeType.RUN))
      {
         returnValue = ((Run)project).getMetName();
      } // if
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
         returnValue = ((OptimizerTrial)project).getMetName();
      } // else if
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
         returnValue = ((Forecast)project).getMetModelName();
      } // else if
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         DepthAreaAnalysis daa = (DepthAreaAnalysis)project;
         Run run = DataManager.getProject().getRunManager().findRun(daa.getRunName());
         returnValue = run.getMetName();
      } // else if
      return (returnValue);
   }
   
   /**
    * What is the name of the control used by the project?
    */
   private String getRunControl()
   {
      String returnValue = "";
      if (getComputeType().equals(ComputeType.RUN))
      {
         returnValue = ((Run)project).getControlName();
      } // if
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         DepthAreaAnalysis daa = (DepthAreaAnalysis)project;
         Run run = DataManager.getProject().getRunManager().findRun(daa.getRunName());
         returnValue = run.getControlName();
      } // else if
      return (returnValue);
   }
   
   /**
    * What type of component is the named element?
    **/
   protected ComponentType lookupComponentType(String elementName)
   {
      ComponentType returnValue = ComponentType.UNSPECIFIED;
      if (getComputeType().equals(ComputeType.RUN))
      {
         returnValue = DataManager.getRunManager().getComponentType(project.getName(), elementName, false);
      } // if
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
         returnValue = DataManager.getTrialResultsManager().getComponentType(project.getName(), elementName, false);
      } // else if
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
         returnValue = DataManager.getForecastRunner().getComponentType(project.getName(), forecastVariant, elementName, false);
      } // else if
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
         returnValue = DataManager.getProjectDataProvider().getComponentType(project.getName(), depthAreaPoint, elementName, false);
      } // else
      
      return (returnValue);
   } // lookupComponentType

} // ResultsSummaryPanel
