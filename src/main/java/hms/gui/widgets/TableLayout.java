/*
 * Lays out a container's children in a grid of rows by columns, putting the component at index k
 * in row k / cols and column k % cols, so the add and remove callbacks hold no state. The three
 * size queries measure each row by summing its visible components' widths and taking its tallest
 * height, then add margins and the gaps between visible rows and columns. layoutContainer has
 * computeSizes fill rowHeights and colWidths from the container size, FIXED flags, column weights
 * and stretch, then places each visible child by its cell's alignment codes. Setters only store
 * settings, which are read at the next query or layout.
 */
package hms.gui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.io.Serializable;

/**
 * Simple table layout description
 */
public class TableLayout implements LayoutManager, LayoutManager2, Serializable {

    /**
     * Alignment and size codes share one int space. layoutComponent tests horizontal codes against
     * RIGHT, CENTER and FILL and vertical codes against BOTTOM, CENTER and FILL, so LEFT and TOP
     * both leave a component at the cell origin at its preferred size. These fields are static but
     * not final, so assigning one changes it for every instance.
     */
    public static int LEFT = 0;
    public static int CENTER = 1;
    public static int RIGHT = 2;
    public static int FILL = 4;
    public static int TOP = 8;
    public static int BOTTOM = 16;
    /**
     * computeSizes looks for FIXED in rowFlags, colFlags, topFlags and leftFlags; allocateFlags
     * puts NONE in every cell.
     */
    public static int FIXED = 32;
    public static int NONE = 64;
    /** Alignment code that keeps the layout's default alignment for the cell. */
    public static int DEFAULT = -1;
    /** Size code for a row or column held at its measured (preferred) size. */
    public static int PREFERRED = 128;
    /**
     * Like PREFERRED, MINIMUM pins a row or column in setRowHeight and setColumnWidth; MAXIMUM has
     * no special case there and is stored as a plain value of 512.
     */
    public static int MINIMUM = 256;
    public static int MAXIMUM = 512;

    /**
     * The grid size is set by initGrid, and every per-cell array is allocated rows by cols, so
     * cell indices given to the setters must stay below these.
     */
    protected int rows;
    protected int cols;
    /**
     * Gaps in pixels between adjacent rows (vgap) and columns (hgap).
     */
    protected int vgap;
    protected int hgap;

    /**
     * Margins surround the grid in all three size queries and in layoutContainer, where the first
     * cell starts at leftMargin and topMargin.
     */
    protected int topMargin = 0;
    protected int leftMargin = 0;
    protected int bottomMargin = 0;
    protected int rightMargin = 0;
    protected int reserved = 0;
    protected int offsetX = 0;
    protected int spare = 0;
    protected int offsetY = 0;

    /**
     * Minimum width in pixels
     */
    protected int defaultMinWidth = 24;

    /**
     * Minimum height in pixels
     */
    protected int defaultMinHeight = 10;

    protected double rowWeights[];

    /**
     * Read only when the summed preferred widths exceed 1.5 times the available width, to reshare
     * that sum among the columns.
     */
    protected double colWeights[];

    /**
     * Each unpinned column's share of the width left after preferred widths, normalised in
     * computeSizes when the shares sum to more than 1.
     */
    protected double colStretch[];

    protected int defaultHAlign = FILL;

    protected int defaultVAlign = FILL;

    /**
     * One code per cell, read by layoutComponent; allocateAlign fills every cell with the default
     * alignments.
     */
    protected int hAlign[][];

    protected int vAlign[][];

    /**
     * One code per cell. computeSizes pins a row if any of its cells has FIXED in rowFlags and
     * pins a column likewise through colFlags. A FIXED value anywhere in row 0 of topFlags or
     * column 0 of leftFlags adds one more pinned share.
     */
    protected int topFlags[][];
    protected int rowFlags[][];
    protected int colFlags[][];
    protected int leftFlags[][];

    /**
     * Rebuilt on every computeSizes call and read by layoutContainer and layoutComponent; both are
     * null until the first layout.
     */
    protected int rowHeights[];
    protected int colWidths[];

    public TableLayout() {
        this(2, 2, 0, 0, FILL, FILL);
    }

    /**
     * The parameter order is rows, columns, horizontal alignment, vertical alignment, horizontal
     * gap, vertical gap. computeSizes writes groupRows[0], so it needs at least one row and one
     * column.
     */
    public TableLayout(int numrows, int numcols, int horizAlign, int vertAlign, int hgap, int vgap) {
        // These defaults must be set before initGrid, because allocateAlign copies them into every
        // cell.
        defaultHAlign = horizAlign;
        defaultVAlign = vertAlign;
        this.hgap = hgap;
        this.vgap = vgap;
        initGrid(numrows, numcols);
    }

    /**
     * Every weight and stretch starts at 1.0, so with no setter calls the free width is shared
     * evenly among the columns.
     */
    private void allocateWeights() {
        rowWeights = new double[rows];
        colWeights = new double[cols];
        colStretch = new double[cols];
        for (int r = 0; r < rows; r++) {
            rowWeights[r] = 1.0;
        }
        for (int c = 0; c < cols; c++) {
            colWeights[c] = 1.0;
        }
        for (int c = 0; c < cols; c++) {
            colStretch[c] = 1.0;
        }
    }

    private void allocateAlign() {
        hAlign = new int[rows][cols];
        vAlign = new int[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                hAlign[r][c] = defaultHAlign;
                vAlign[r][c] = defaultVAlign;
            }
        }
    }

    private void allocateFlags() {
        topFlags = new int[rows][cols];
        rowFlags = new int[rows][cols];
        colFlags = new int[rows][cols];
        leftFlags = new int[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                topFlags[r][c] = NONE;
                rowFlags[r][c] = NONE;
                colFlags[r][c] = NONE;
                leftFlags[r][c] = NONE;
            }
        }
    }

    /**
     * rows and cols are assigned first because each allocator sizes its arrays from them.
     */
    private void initGrid(int numrows, int numcols) {
        rows = numrows;
        cols = numcols;
        allocateWeights();
        allocateAlign();
        allocateFlags();
    }

    public void setMargins(int top, int left, int bottom, int right) {
        topMargin = top;
        leftMargin = left;
        bottomMargin = bottom;
        rightMargin = right;
    }

    /**
     * An out-of-range column is ignored without error, as in setColStretch, setRowWeight,
     * setColumnWidth and setRowHeight.
     */
    public void setColWeight(int c, double weight) {
        if (c < 0 || c >= cols) {
            return;
        }
        colWeights[c] = weight;
    }

    public void setColStretch(int c, double weight) {
        if (c < 0 || c >= cols) {
            return;
        }
        colStretch[c] = weight;
    }

    /**
     * Sets the vertical code of every cell in row r. Only the upper bound is checked, so a
     * negative r throws ArrayIndexOutOfBoundsException.
     */
    public void setRowAlign(int r, int alignment) {
        if (r >= rows) {
            return;
        }
        for (int c = 0; c < cols; c++) {
            vAlign[r][c] = alignment;
        }
    }

    /**
     * Sets the horizontal code of every cell in column c, with the same upper-bound-only check.
     */
    public void setColAlign(int c, int alignment) {
        if (c >= cols) {
            return;
        }
        for (int r = 0; r < rows; r++) {
            hAlign[r][c] = alignment;
        }
    }

    /**
     * These three methods write one cell's flag with no bounds check. Only FIXED has any effect in
     * computeSizes, and a leftFlags value counts only in column 0.
     */
    public void setRowFlag(int r, int c, int alignment) {
        rowFlags[r][c] = alignment;
    }

    public void setColFlag(int r, int c, int alignment) {
        colFlags[r][c] = alignment;
    }

    public void setLeftFlag(int r, int c, int alignment) {
        leftFlags[r][c] = alignment;
    }

    /**
     * DEFAULT is replaced by the layout's default code before it is stored; setRowAlign and
     * setColAlign called directly store the value as given.
     */
    public void setRowAlignment(int r, int alignment) {
        setRowAlign(r, alignment == DEFAULT ? defaultVAlign : alignment);
    }

    public void setColumnAlignment(int c, int alignment) {
        setColAlign(c, alignment == DEFAULT ? defaultHAlign : alignment);
    }

    /**
     * Writes only the cell's horizontal code; setCellFill pairs it with setCellVerticalAlignment
     * to set both directions.
     */
    public void setCellAlignment(int r, int c, int alignment) {
        hAlign[r][c] = alignment == DEFAULT ? defaultHAlign : alignment;
    }

    public void setCellHorizontalAlignment(int r, int c, int alignment) {
        setCellAlignment(r, c, alignment);
    }

    public void setCellVerticalAlignment(int r, int c, int alignment) {
        vAlign[r][c] = alignment == DEFAULT ? defaultVAlign : alignment;
    }

    /**
     * FILL makes the component take the whole cell in both directions; any other code shrinks it
     * to its preferred size wherever the cell is larger.
     */
    public void setCellFill(int r, int c, int fill) {
        setCellAlignment(r, c, fill);
        setCellVerticalAlignment(r, c, fill);
    }

    /**
     * There is no range check on r, so a row outside the grid throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setRowFill(int r, int fill) {
        for (int c = 0; c < cols; c++) {
            setCellFill(r, c, fill);
        }
    }

    public void setColumnWeight(int c, double weight) {
        setColWeight(c, weight);
    }

    public void setColumnStretch(int c, double weight) {
        setColStretch(c, weight);
    }

    public void setRowWeight(int r, double weight) {
        if (r < 0 || r >= rows) {
            return;
        }
        rowWeights[r] = weight;
    }

    /**
     * PREFERRED (or MINIMUM) pins the column to its measured width; DEFAULT gives it the whole free
     * width, and any other value is the column's share of it.
     */
    public void setColumnWidth(int c, double size) {
        if (c < 0 || c >= cols) {
            return;
        }
        // The double is compared with the int codes, so a share of exactly 128.0 or 256.0 pins the
        // column. Pinning leaves colStretch as it is, since computeSizes leaves out pinned columns
        // when it sums the stretch. For example, setColumnWidth(2, 3.0) clears the FIXED flags of
        // column 2 and gives it a stretch of 3.
        boolean pinned = size == PREFERRED || size == MINIMUM;
        for (int r = 0; r < rows; r++) {
            colFlags[r][c] = pinned ? FIXED : NONE;
        }
        if (!pinned) {
            colStretch[c] = size == DEFAULT ? 1.0 : size;
        }
    }

    /**
     * PREFERRED (or MINIMUM) pins the row to its measured height; any other value (DEFAULT: 1) is its
     * weight.
     */
    public void setRowHeight(int r, double size) {
        if (r < 0 || r >= rows) {
            return;
        }
        // A value that does not pin clears FIXED from every cell in the row, so computeSizes gives
        // the row a stretch share again.
        boolean pinned = size == PREFERRED || size == MINIMUM;
        for (int c = 0; c < cols; c++) {
            rowFlags[r][c] = pinned ? FIXED : NONE;
        }
        if (!pinned) {
            rowWeights[r] = size == DEFAULT ? 1.0 : size;
        }
    }

    /**
     * Nothing is cached, so a changed gap is used at the next size query or layout.
     */
    public void setVerticalGap(int v) {
        setVgapValue(v);
    }

    public void setHorizontalGap(int v) {
        setHgapValue(v);
    }

    /**
     * Constraints are ignored; the cell comes only from the component's index in the container.
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * There is nothing to discard, because rowHeights and colWidths are recomputed on each
     * layoutContainer call.
     */
    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        // Holding the AWT tree lock keeps the component list and visibility from changing while
        // they are measured.
        synchronized (target.getTreeLock()) {
            int i;
            int j;
            int w, h, componentIdx;
            int totalSizeW = 0;
            int m_cellSizeW;
            int totalSizeH = 0;
            int m_cellSizeH;
            int rowsVisible = 0;
            int colsVisible = 0;
            int maxColsVisible = 0;
            boolean anyDisplayed;
            int m_nRow = rows;
            int m_nCol = cols;
            int ncomponents = target.getComponentCount();

            // Each row's width is the sum of its visible preferred widths, and the result takes
            // the widest row rather than the sum of per-column maxima: rows of 30 + 50 and 60 + 10
            // give 80, although the columns would need 60 + 50 = 110.
            for (i = 0; i < m_nRow; i++) {
                w = 0;
                h = 0;
                anyDisplayed = false;
                colsVisible = 0;
                for (j = 0; j < m_nCol; j++) {
                    // Indices past the last component leave trailing cells empty, and components
                    // beyond rows * cols are never measured.
                    componentIdx = i * m_nCol + j;
                    if (componentIdx < ncomponents) {
                        Component compItem = target.getComponent(componentIdx);
                        if (compItem.isVisible()) {
                            w += preferredWidth(compItem);

                            m_cellSizeW = preferredHeight(compItem);
                            if (h < m_cellSizeW) {
                                h = m_cellSizeW;
                            }
                            // A row counts toward rowsVisible, and so toward the vertical gaps,
                            // only if it has a visible component; a row with none adds neither
                            // height nor gap.
                            if (!anyDisplayed) {
                                anyDisplayed = true;
                                rowsVisible++;
                            }
                            colsVisible++;
                        }
                    }
                }

                if (totalSizeW < w) {
                    totalSizeW = w; // new max
                }

                totalSizeH += h;
                if (colsVisible > maxColsVisible) {
                    maxColsVisible = colsVisible; // new max
                }
            }

            // Width example: rows of 80 and 70 with two visible columns, hgap 5 and margins of 5
            // and 5 give 80 + 10 + 5 = 95.
            w = totalSizeW;
            h = totalSizeH;
            /*
            * Add the margins and the gaps between the visible cells
            */
            m_cellSizeW = w + leftMargin + rightMargin + (maxColsVisible - 1)
                * hgap;
            // Height example: visible rows of 20 and 30 with vgap 4 and margins of 5 and 5 give 50
            // + 10 + 4 = 64. With no visible component the gap terms become -hgap and -vgap.
            m_cellSizeH = h + topMargin + bottomMargin + (rowsVisible - 1) * vgap;
            return new Dimension(m_cellSizeW, m_cellSizeH);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            int i;
            int j;
            int w, h, componentIdx;
            int totalSizeW = 0;
            int m_cellSizeW;
            int totalSizeH = 0;
            int m_cellSizeH;
            int rowsVisible = 0;
            int colsVisible = 0;
            int maxColsVisible = 0;
            boolean anyDisplayed;
            int m_nRow = rows;
            int m_nCol = cols;
            int ncomponents = target.getComponentCount();

            if (m_nRow > 0 && m_nCol <= 0) {
                // As in preferred and maximum size, the configured column count is used; it is
                // recomputed from the component count only when cols is not positive: 7 components
                // in 3 rows gives 3 columns. rows of 0 would divide by cols.
                m_nCol = (ncomponents + m_nRow - 1) / m_nRow;
            }
            else if (m_nRow <= 0) {
                m_nRow = (ncomponents + m_nCol - 1) / m_nCol;
            }

            // The minimum width is the widest row, because of the max-tracking below.
            totalSizeW = 0;
            totalSizeH = 0;
            for (i = 0; i < m_nRow; i++) {
                w = 0;
                // The row height is the largest visible minimum, so a row with nothing visible
                // adds 0.
                h = 0;
                anyDisplayed = false;
                colsVisible = 0;
                for (j = 0; j < m_nCol; j++) {
                    componentIdx = i * m_nCol + j;
                    if (componentIdx < ncomponents) {
                        Component compItem = target.getComponent(componentIdx);

                        if (compItem.isVisible()) {

                            // minWidth and minHeight raise the three field types to at least 24 by
                            // 10; other components give their minimum size unchanged.
                            w += minWidth(compItem);

                            m_cellSizeW = minHeight(compItem);

                            if (h < m_cellSizeW) {
                                h = m_cellSizeW;
                            }
                            if (!anyDisplayed) {
                                anyDisplayed = true;
                                rowsVisible++;
                            }
                            colsVisible++;
                        }
                    }
                }
                if (totalSizeW < w) {
                    totalSizeW = w;
                }

                totalSizeH += h;
                if (colsVisible > maxColsVisible) {
                    maxColsVisible = colsVisible; // new max
                }
            }

            w = totalSizeW;
            h = totalSizeH;
            /*
            * Add the margins and the gaps between the visible cells
            */
            m_cellSizeW = w + leftMargin + rightMargin + (maxColsVisible - 1)
                * hgap;
            m_cellSizeH = h + topMargin + bottomMargin + (rowsVisible - 1) * vgap;
            return new Dimension(m_cellSizeW, m_cellSizeH);
        }
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            int i;
            int j;
            int w, h, componentIdx;
            int totalSizeW = 0;
            int m_cellSizeW;
            int totalSizeH = 0;
            int m_cellSizeH;
            int rowsVisible = 0;
            int colsVisible = 0;
            int maxColsVisible = 0;
            boolean anyDisplayed;
            int m_nRow = rows;
            int m_nCol = cols;
            int ncomponents = target.getComponentCount();

            for (i = 0; i < m_nRow; i++) {
                w = 0;
                h = 0;
                anyDisplayed = false;
                colsVisible = 0;
                for (j = 0; j < m_nCol; j++) {
                    componentIdx = i * m_nCol + j;
                    if (componentIdx < ncomponents) {
                        Component compItem = target.getComponent(componentIdx);
                        if (compItem.isVisible()) {
                            // Same row-wise measurement as preferredLayoutSize, using maximum
                            // sizes passed through maxWidth and maxHeight.
                            w += maxWidth(compItem);

                            m_cellSizeW = maxHeight(compItem);
                            if (h < m_cellSizeW) {
                                h = m_cellSizeW;
                            }
                            if (!anyDisplayed) {
                                anyDisplayed = true;
                                rowsVisible++;
                            }
                            colsVisible++;
                        }
                    }
                }

                if (totalSizeW < w) {
                    totalSizeW = w; // new max
                }

                totalSizeH += h;
                if (colsVisible > maxColsVisible) {
                    maxColsVisible = colsVisible; // new max
                }
            }

            w = totalSizeW;
            h = totalSizeH;
            /*
            * Add the margins and the gaps between the visible cells
            */
            m_cellSizeW = w + leftMargin + rightMargin + (maxColsVisible - 1)
                * hgap;
            m_cellSizeH = h + topMargin + bottomMargin + (rowsVisible - 1) * vgap;
            return new Dimension(m_cellSizeW, m_cellSizeH);
        }
    }

    @Override
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            int ncomponents = target.getComponentCount();
            int x = leftMargin;
            int y = topMargin;
            int i;
            int j;
            int c;
            boolean foundVisible = false;

            // computeSizes overwrites the width and height passed here with the container size
            // less margins and gaps, so only the container's own size matters.
            computeSizes(target, target.getSize().width - leftMargin
                - rightMargin, target.getSize().height - topMargin
                - bottomMargin);

            x = leftMargin;
            y = topMargin;

            // The first pass only checks whether the row has a visible component. A row without
            // one is skipped, so y does not advance and the row takes neither height nor vgap on
            // screen, matching the size queries.
            for (i = 0; i < rows; i++) {
                x = leftMargin;
                foundVisible = false;

                for (j = 0; j < cols; j++) {
                    c = i * cols + j;

                    if (c <= ncomponents - 1
                        && target.getComponent(c).isVisible()) {
                        foundVisible = true;
                        break;
                    } else {
                        continue;
                    }
                }
                
                if (!foundVisible) {
                    continue;
                }

                for (j = 0; j < cols; j++) {
                    c = i * cols + j;
                    if (c <= ncomponents - 1) {
                        Component compItem = target.getComponent(c);

                        if (compItem.isVisible()) {
                            layoutComponent(compItem, i, j, x, y);
                        }
                        // x advances for every existing component, visible or not, so an invisible
                        // component still holds its column's width and gap and later cells stay in
                        // their columns.
                        x += colWidths[j] + hgap;
                    }
                }

                // Only rows that reach this point advance y.
                y += rowHeights[i] + vgap;
            }
        }
    }

    void layoutComponent(Component component, int i, int j, int x, int y) {
        Dimension d = component.getPreferredSize();
        int w = colWidths[j];
        int h = rowHeights[i];

        // When the cell is wider than the preferred width, RIGHT moves the component right by the
        // whole surplus and CENTER by half of it, while any other code leaves it at x; every code
        // except FILL then narrows it to its preferred width. For example, a cell of 100, a
        // preferred width of 60 and CENTER give x + 20 and width 60. When the cell is not wider,
        // the component takes the cell width whatever its code.
        int dw = w - d.width;
        if (dw > 0) {
            int la = hAlign[i][j];
            if (la == RIGHT)  {
                x += dw;
            }
            else if (la == CENTER) {
                x += dw / 2;
            }
            if (la != FILL) {
                w = d.width;
            }
        }

        // The vertical case follows the same rule, with BOTTOM in place of RIGHT.
        int dh = h - d.height;
        if (dh > 0) {
            int la = vAlign[i][j];
            if (la == BOTTOM) {
                y += dh;
            }
            else if (la == CENTER) {
                y += dh / 2;
            }
            if (la != FILL) {
                h = d.height;
            }
        }

        component.setBounds(x, y, w, h);
    }

    /*
    * calculate column widths and row heights
    */
    protected void computeSizes(Container target, int w, int h) {
        int i;
        int j;
        int c;
        int idx;

        // New arrays are built on each call, sized to the current grid.
        rowHeights = new int[rows];
        colWidths = new int[cols];

        Dimension size = target.getSize();
        int xGap = (cols - 1) * hgap;
        int yGap = (rows - 1) * vgap;

        // The w and h arguments are replaced here: cell space is the container size less the four
        // margins and the gaps between all rows or columns, counted whether or not a row or column
        // is visible.
        w = size.width - leftMargin - rightMargin - xGap;
        h = size.height - topMargin - bottomMargin - yGap;

        /*
        * Find row groups.
        */

        int groupRows[] = new int[rows];
        int pinnedRows = 0;
        idx = 0;
        int nrows = 0;
        int groups = 0;
        for (i = 0; i < rows; i++) {
            groupRows[i] = 0;
        }

        // groupRows[g] counts the rows walked for group g. Row 0 starts with 1, each unpinned row
        // opens the next group with 1, and each pinned row adds 1 to the open group. For example,
        // with three rows where only row 1 is pinned, the counts become 1, 2 and 0 with groups at
        // 2; the correction below turns them into 1, 2 and -1 with groups at 3, which still totals
        // three rows.
        groupRows[0] = 1;
        boolean foundFixed = false;
        boolean fixedRow[] = new boolean[rows];
        for (i = 0; i < rows; i++) {
            foundFixed = false;
            for (j = 0; j < cols; j++) {
                foundFixed = false;
                if (rowFlags[i][j] == FIXED) {
                    foundFixed = true;
                    // The break means a row with several FIXED cells is counted only once.
                    pinnedRows++;
                    groupRows[groups]++;
                    break;
                }
            }
            if (!foundFixed) {
                fixedRow[i] = false;
                groups++;
                if (i < rows - 1) {
                    groupRows[groups] = 1;
                }
            } else {
                fixedRow[i] = true;
            }
        }
        if (rows == 1 && fixedRow[0]) {
            groups = 0;
        }
        // Corrects the leading count of 1 given to the group left open by trailing fixed rows; the
        // group walk below must visit exactly rows entries. With no fixed row every group is closed.
        if (groups < rows) {
            groupRows[groups]--;
            groups++;
        }

        // This adds a pinned share without pinning any row, which shrinks the stretch divisor
        // below by one.
        for (j = 0; j < cols; j++) {
            if (topFlags[0][j] == FIXED) {
                pinnedRows++;
                break;
            }
        }

        nrows = 0;
        int groupHeights[] = new int[groups];
        c = 0;
        int ncomps = target.getComponentCount();
        /*
        * Walk the rows group by group and collect their minimum heights.
        */
        int minHeight[] = new int[rows];
        int minRowsHeight = 0;
        // The walk visits each row exactly once and in order, so c is the row index and
        // minHeight[c] becomes the tallest minimum height among the visible components of row c.
        // These heights come from getMinimumSize directly, without the floors applied by
        // minHeight.
        for (int g = 0; g < groups; g++) {
            for (int r2 = 0; r2 < groupRows[g]; r2++) {
                minHeight[c] = 0;
                for (j = 0; j < cols; j++) {
                    idx = c * cols + j;
                    if (idx < ncomps) {
                        Component comps = target.getComponent(idx);
                        if (comps.isVisible()) {
                            Dimension ms = comps.getMinimumSize();

                            if (minHeight[c] < ms.height) {
                                minHeight[c] = ms.height;
                            }
                        }
                    }
                }
                /*
                * rowheights will be now the minimum rowheights
                */
                groupHeights[g] += minHeight[c];
                groupHeights[g] += vgap;
                minRowsHeight += minHeight[c];
                c++;
            }
        }

        // The free height is split into rows + 1 - pinnedRows equal integer shares, which is one
        // share more than the number of stretching rows when only rowFlags pin. For example, a
        // height of 300 and three unpinned rows with minimums of 20 leave 240 free, a share of 60
        // and rows of 80, leaving 60 unused. When the minimums exceed the height, the share is
        // negative and unpinned rows shrink below their minimum.
        int availH = h - minRowsHeight;
        int stretch = availH / (rows + 1 - pinnedRows);
        for (i = 0; i < rows; i++) {
            if (fixedRow[i]) {
                rowHeights[i] = minHeight[i];
            }
            else {
                rowHeights[i] = minHeight[i] + stretch;
            }
        }


        /*
        * Now do the same for columns
        */
        reserved = 8;

        // Columns repeat the same grouping: colFlags pins a column, and leftFlags in column 0 adds
        // a pinned share. The groupRows, fixedRow and minHeight arrays are reused here for
        // columns.
        groupRows = new int[cols];
        pinnedRows = 0;
        idx = 0;
        groups = 0;
        for (i = 0; i < cols; i++) {
            groupRows[i] = 0;
        }

        groupRows[0] = 1;
        foundFixed = false;
        fixedRow = new boolean[cols];
        for (i = 0; i < cols; i++) {
            foundFixed = false;
            for (j = 0; j < rows; j++) {
                foundFixed = false;
                if (colFlags[j][i] == FIXED) {
                    foundFixed = true;
                    pinnedRows++;
                    groupRows[groups]++;
                    break;
                }
            }
            if (!foundFixed) {
                fixedRow[i] = false;
                groups++;
                if (i < cols - 1) {
                    groupRows[groups] = 1;
                }
            } else {
                fixedRow[i] = true;
            }
        }
        if (groups < cols) {
            groupRows[groups]--;
            groups++;
        }
        for (j = 0; j < rows; j++) {
            if (leftFlags[j][0] == FIXED) {
                pinnedRows++;
                break;
            }
        }
        // totalWeights covers every column, pinned or not, and is used only by the resharing step
        // below.
        double totalWeights = 0.0;
        for (j = 0; j < cols; j++) {
            totalWeights += colWeights[j];
        }
        
        nrows = 0;
        groupHeights = new int[groups];
        c = 0;
        ncomps = target.getComponentCount();
        /*
        * Walk the columns group by group and collect their preferred widths.
        */
        minHeight = new int[cols];
        minRowsHeight = 0;
        for (int g = 0; g < groups; g++) {
            for (int r2 = 0; r2 < groupRows[g]; r2++) {
                minHeight[c] = 0;
                for (j = 0; j < rows; j++) {
                    idx = j * cols + c;
                    if (idx < ncomps) {
                        Component comps = target.getComponent(idx);
                        if (comps.isVisible()) {
                            // Widths start from preferred sizes rather than minimum sizes, and a
                            // new Dimension is built so that the clamping below does not touch the
                            // component's own object.
                            Dimension ms = new Dimension(comps.getPreferredSize());

                            // Only in this pass, ValueField widths are held between 40 and 164 and
                            // ChoiceBox widths between 56 and 240; the size queries use
                            // preferredWidth with its 24-pixel floor instead.
                            if (comps instanceof ValueField) {
                                if (ms.width < 40) {
                                    ms.width = 40;
                                }
                                if (ms.width > 164) {
                                    ms.width = 164;
                                }
                            }
                            else if (comps instanceof ChoiceBox) {
                                if (ms.width < 56) {
                                    ms.width = 56;
                                }
                                if (ms.width > 240) {
                                    ms.width = 240;
                                }
                            }
                            
                            if (minHeight[c] < ms.width) {
                                minHeight[c] = ms.width;
                            }
                        }
                    }
                }
                /*
                * the entries are now the preferred column widths
                */
                groupHeights[g] += minHeight[c];
                groupHeights[g] += hgap;
                minRowsHeight += minHeight[c];
                c++;
            }
        }
        // When the preferred widths add up to more than 1.5 times the space, the same total is
        // reshared by colWeights. For example, preferred widths of 300, 50 and 50 with weights 1,
        // 1 and 2 and a width of 200 become 100, 100 and 200. The total stays at 400, so availH
        // below becomes 0.
        if (minRowsHeight > (1.5 * w)) {
            for (j = 0; j < cols; j++) {
                minHeight[j] = (int)(minRowsHeight / totalWeights * colWeights[j]);
            }
        }
        
        c = cols + 1;
        
        // Leftover width is never negative; when the columns do not fit, they keep their base
        // widths and extend past the container.
        if (w > minRowsHeight) {
            availH = w - minRowsHeight;
        }
        else {
            availH = 0;
        }
        // The free width is shared by the stretch factors of the columns that are not pinned; when
        // they sum to more than 1 each gets its part of the sum, so the columns fit the container.
        double stretchSum = 0.0;
        for (i = 0; i < cols; i++) {
            if (!fixedRow[i]) {
                stretchSum += colStretch[i];
            }
        }
        // Example: a width of 500, base widths of 100 each and stretch of 1, 1 and 2 give availH
        // 200 and stretchSum 4, so the columns become 150, 150 and 200. With a stretchSum below 1,
        // only that fraction of the free width is handed out, and the int cast can leave a few
        // pixels over.
        for (i = 0; i < cols; i++) {
            if (fixedRow[i]) {
                colWidths[i] = minHeight[i];
            }
            else {
                colWidths[i] = minHeight[i] + (int)(colStretch[i] / Math.max(1.0, stretchSum) * availH);
            }
        }

        // When the pinned shares reach cols - 1, half of the width not taken by the base column
        // widths goes into offsetX and offsetY if that half exceeds leftMargin. Otherwise offsetX
        // takes leftMargin and offsetY takes rightMargin.
        if (pinnedRows >= (cols - 1)) {
            int wh = 0;
            for (i = 0; i < cols; i++) {
                wh += minHeight[i];
            }
            int pad = (w - wh) / 2;
            if (pad > leftMargin) {
                offsetX = pad;
                offsetY = pad;
            }
            else {
                offsetX = leftMargin;
                offsetY = rightMargin;
            }
        }
    }

    /**
     * Utility method to access the vgap value
     * @param v
     */
    public void setVgapValue(int v) {
        vgap = v;
    }

    /**
     * Utility method to access the hgap value
     * @param v
     */
    public void setHgapValue(int v) {
        hgap = v;
    }

    /**
     * Each of the six measuring helpers reads one size, truncates it to int, and raises it to at
     * least 24 wide or 10 high for ValueField, ChoiceBox and SpinnerField. Any other component
     * passes through unchanged.
     */
    private int minWidth(Component c) {
        int w = (int) c.getMinimumSize().getWidth();

        if (c instanceof ValueField) {
            if (w < 24) {
                w = 24;
            }
        }
        else if (c instanceof ChoiceBox) {
            if (w < 24) {
                w = 24;
            }
        }
        else if (c instanceof SpinnerField) {
            if (w < 24) {
                w = 24;
            }
        }

        return w;
    }

    /**
     * Used by minimumLayoutSize for row heights; computeSizes reads minimum heights without this
     * floor.
     */
    private int minHeight(Component c) {
        int h = (int) c.getMinimumSize().getHeight();

        if (c instanceof ValueField) {
            if (h < 10) {
                h = 10;
            }
        }
        else if (c instanceof ChoiceBox) {
            if (h < 10) {
                h = 10;
            }
        }
        else if (c instanceof SpinnerField) {
            if (h < 10) {
                h = 10;
            }
        }

        return h;
    }

    /**
     * Used only by maximumLayoutSize; the floor raises a small maximum but never caps a large one.
     */
    private int maxWidth(Component c) {
        int w = (int) c.getMaximumSize().getWidth();

        if (c instanceof ValueField) {
            if (w < 24) {
                w = 24;
            }
        }
        else if (c instanceof ChoiceBox) {
            if (w < 24) {
                w = 24;
            }
        }
        else if (c instanceof SpinnerField) {
            if (w < 24) {
                w = 24;
            }
        }

        return w;
    }

    private int maxHeight(Component c) {
        int h = (int) c.getMaximumSize().getHeight();

        if (c instanceof ValueField) {
            if (h < 10) {
                h = 10;
            }
        }
        else if (c instanceof ChoiceBox) {
            if (h < 10) {
                h = 10;
            }
        }
        else if (c instanceof SpinnerField) {
            if (h < 10) {
                h = 10;
            }
        }

        return h;
    }

    /**
     * Used by preferredLayoutSize; computeSizes applies its own clamps to preferred widths
     * instead.
     */
    private int preferredWidth(Component c) {
        int w = (int) c.getPreferredSize().getWidth();

        if (c instanceof ValueField) {
            if (w < 24) {
                w = 24;
            }
        }
        else if (c instanceof ChoiceBox) {
            if (w < 24) {
                w = 24;
            }
        }
        else if (c instanceof SpinnerField) {
            if (w < 24) {
                w = 24;
            }
        }

        return w;
    }

    private int preferredHeight(Component c) {
        int h = (int) c.getPreferredSize().getHeight();

        if (c instanceof ValueField) {
            if (h < 10) {
                h = 10;
            }
        }
        else if (c instanceof ChoiceBox) {
            if (h < 10) {
                h = 10;
            }
        }
        else if (c instanceof SpinnerField) {
            if (h < 10) {
                h = 10;
            }
        }

        return h;
    }
}
