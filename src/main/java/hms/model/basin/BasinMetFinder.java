/*
 * Reads a subbasin grid-cell file and builds one BasinMetRecord per subbasin, each holding
 * GridCell2 children. readBasinFile walks the file record by record. A parameterorder record
 * replaces the column layout used for gridcell lines, and a stormcell/basincell pair sets a grid
 * offset. Each subbasin record goes to parseSubbasin, which parses its cells, drops tiny ones and
 * sets the record's area, travel length and cell bounds. Layout and offset live in fields, so they
 * affect only subbasin records read after them. Finally, depths of cells at the same grid position
 * are summed across subbasins and written back to each cell; errors are reported through
 * ErrorProcessor and yield null.
 */
package hms.model.basin;

import hec.heclib.grid.HRAP;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class BasinMetFinder
{
    /**
     * Number of columns a gridcell line must have when a parameterorder record has set the layout;
     * with the default layout, 4 or 5 columns are accepted instead.
     */
    protected int paramCount;
    /**
     * Column-to-meaning map for gridcell lines: entry j says how token j is parsed, so it must
     * have at least as many entries as the tokens accepted per line.
     */
    protected ParameterType[] paramTypes;
    /**
     * True until a parameterorder record is read; it selects which column-count rule parseSubbasin
     * applies.
     */
    protected boolean useDefaultOrder;
    /**
     * Basin and storm cell coordinates stay at -1 until a stormcell record sets them; -1 is the
     * "not given" marker that parseSubbasin tests.
     */
    private int basinCellX;
    private int basinCellY;
    private int stormCellX;
    private int stormCellY;
    
    /**
     * Default layout is X, Y, travel length, area, curve number; because the default accepts 4
     * tokens too, the curve number column is optional unless an explicit order is given.
     */
    public BasinMetFinder() {
        this.basinCellX = -1;
        this.basinCellY = -1;
        this.stormCellX = -1;
        this.stormCellY = -1;
        (this.paramTypes = new ParameterType[5])[0] = ParameterType.X_COORD;
        this.paramTypes[1] = ParameterType.Y_COORD;
        this.paramTypes[2] = ParameterType.TRAVEL_LENGTH;
        this.paramTypes[3] = ParameterType.AREA;
        this.paramTypes[4] = ParameterType.SCS_CN;
        this.paramCount = 5;
        this.useDefaultOrder = true;
    }
    
    /**
     * Returns the list of BasinMetRecord objects in file order, or null after reporting the first
     * error; a missing file, a bad record or any failing subbasin aborts the whole read.
     */
    public List readBasinFile(final String basinFile) {
        final List uParams = new ArrayList(25);
        final List uTokens = new Vector();
        final Vector<BasinMetRecord> uDataFiles = new Vector<BasinMetRecord>();
        FileReader uStrRdr;
        try {
            uStrRdr = new FileReader(basinFile);
        }
        catch (FileNotFoundException e) {
            final Object[] uArgs = { basinFile };
            ErrorProcessor.notifyError(40550, uArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        // Only the underlying FileReader is closed in the finally block; closing it ends the
        // buffered reader's source as well.
        final BufferedReader uReader = new BufferedReader(uStrRdr);
        try {
        // As used here, each pass leaves the current record's key/value pairs in uParams, and the
        // first pair names the record type.
        while (StringUtil.readRecords(uReader, uParams, false, false) > 0) {
            final Iterator i = uParams.iterator();
            final PropertyRecord uParam = (PropertyRecord)i.next();
            // The first key is compared case-sensitively, so any record not starting with exactly
            // one of these three keys ends the read with error 40541.
            if (uParam.key.compareTo("subbasin") != 0 && uParam.key.compareTo("stormcell") != 0
                    && uParam.key.compareTo("parameterorder") != 0) {
                final Object[] uArgs2 = { basinFile };
                ErrorProcessor.notifyError(40541, uArgs2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
            if (uParam.key.compareTo("subbasin") == 0) {
                // The subbasin's name comes from the value of its first pair; parseSubbasin then
                // scans every pair of the same record for gridcell entries.
                final BasinMetRecord uDataFile = new BasinMetRecord(uParam.value);
                final int uRet = this.parseSubbasin(uParams, uDataFile, basinFile);
                if (uRet == 0) {
                    uDataFiles.add(uDataFile);
                    continue;
                }
                return null;
            }
            if (uParam.key.compareToIgnoreCase("stormcell") == 0) {
                // The stormcell value must be exactly two integer tokens, column then row; three
                // tokens or a non-integer token give error 40542.
                int nTokens = this.tokenize(uParam.value, uTokens);
                if (nTokens != 2) {
                    final Object[] uArgs4 = { basinFile };
                    ErrorProcessor.notifyError(40542, uArgs4, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return null;
                }
                try {
                this.stormCellX = Integer.parseInt((String)uTokens.get(0));
                this.stormCellY = Integer.parseInt((String)uTokens.get(1));
                }
                catch (NumberFormatException uNFE) {
                    final Object[] uArgs8 = { basinFile };
                    ErrorProcessor.notifyError(40542, uArgs8, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return null;
                }
                // The pair after stormcell is read as the basin cell; if its key is anything else,
                // the basin cell keeps its earlier value, which parseSubbasin later checks.
                final PropertyRecord uPr = (PropertyRecord)i.next();
                if (uPr.key.compareTo("basincell") == 0) {
                    nTokens = this.tokenize(uPr.value, uTokens);
                    if (nTokens != 2) {
                        final Object[] uArg4 = { basinFile };
                        ErrorProcessor.notifyError(40543, uArg4, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        uParams.clear();
                        return null;
                    }
                    try {
                    this.basinCellX = Integer.parseInt((String)uTokens.get(0));
                    this.basinCellY = Integer.parseInt((String)uTokens.get(1));
                    }
                    catch (NumberFormatException uNFE) {
                        final Object[] uArg9 = { basinFile };
                        ErrorProcessor.notifyError(40543, uArg9, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        return null;
                    }
                }
            }
            else if (uParam.key.compareToIgnoreCase("parameterorder") == 0) {
                final int nTokens = this.tokenize(uParam.value, uTokens);
                // At least four column names are required; the same count then becomes the exact
                // number of tokens every later gridcell line must carry.
                if (nTokens < 4) {
                    final Object[] uArgs5 = { basinFile };
                    ErrorProcessor.notifyError(40544, uArgs5, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return null;
                }
                this.paramCount = nTokens;
                this.paramTypes = new ParameterType[this.paramCount];
                int j = 0;
                while (j < nTokens) {
                    final String uToken = (String)uTokens.get(j);
                    // Names are mapped by ParameterType.fromString; an unrecognized name gives
                    // UNKNOWN and error 40545 naming the bad token.
                    final ParameterType uPT = ParameterType.fromString(uToken);
                    if (uPT.equals(ParameterType.UNKNOWN)) {
                        final Object[] uArgs7 = { uToken, basinFile };
                        ErrorProcessor.notifyError(40545, uArgs7, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        return null;
                    }
                    this.paramTypes[j] = uPT;
                    this.useDefaultOrder = false;
                    ++j;
                }
            }
        }
        }
        finally {
        try {
            if (uStrRdr != null) {
                uStrRdr.close();
            }
        }
        catch (IOException ex) {}
        }
        // Bounding box in grid cells over all subbasins, built from each record's upper-left and
        // lower-right cells as set by parseSubbasin.
        int uMinX = Integer.MAX_VALUE;
        int uMinY = Integer.MAX_VALUE;
        int uMaxX = Integer.MIN_VALUE;
        int uMaxY = Integer.MIN_VALUE;
        for (final BasinMetRecord uBMF : uDataFiles) {
            if (uBMF.getUpperLeftCell().x < uMinX) {
                uMinX = (int)uBMF.getUpperLeftCell().x;
            }
            if (uBMF.getUpperLeftCell().y < uMinY) {
                uMinY = (int)uBMF.getUpperLeftCell().y;
            }
            if (uBMF.getLowerRightCell().x > uMaxX) {
                uMaxX = (int)uBMF.getLowerRightCell().x;
            }
            if (uBMF.getLowerRightCell().y > uMaxY) {
                uMaxY = (int)uBMF.getLowerRightCell().y;
            }
        }
        // Width and height count cells inclusively: subbasins spanning x 100..102 and 101..104
        // give uMinX 100, uMaxX 104 and a width of 5.
        final int uGridW = uMaxX - uMinX + 1;
        final int uGridH = uMaxY - uMinY + 1;
        final double[][] uTotal = new double[uGridW][uGridH];
        for (int uDownSampledX = 0; uDownSampledX < uGridW; ++uDownSampledX) {
            for (int uDownSampledY = 0; uDownSampledY < uGridH; ++uDownSampledY) {
                uTotal[uDownSampledX][uDownSampledY] = 0.0;
            }
        }
        // Sum the depths of cells shared by several subbasins, then give each cell that total
        for (final BasinMetRecord uBMF : uDataFiles) {
            for (final GridCell2 uc : (List<GridCell2>)uBMF.getChildren()) {
                // Cell positions are shifted by the box minimum so they index uTotal from zero; a
                // cell at column 103 with uMinX 100 lands in index 3.
                final int uColumn = uc.getColumn() - uMinX;
                final int uRow = uc.getRow() - uMinY;
                uTotal[uColumn][uRow] += uc.getPrecipDepth();
            }
        }
        // This pass must start only after every subbasin has been summed, or cells read early
        // would get a partial total.
        for (final BasinMetRecord uBMF : uDataFiles) {
            final List<GridCell2> uKids = (List<GridCell2>)uBMF.getChildren();
            for (final GridCell2 uc2 : uKids) {
                final int uColumn2 = uc2.getColumn() - uMinX;
                final int uRow2 = uc2.getRow() - uMinY;
                uc2.setCellDepth(uTotal[uColumn2][uRow2]);
            }
        }
        return uDataFiles;
    }
    
    /**
     * Returns 0 on success and -1 after reporting an error; the offset check, cell parsing and
     * record totals all depend on the stormcell and parameterorder state read so far.
     */
    private int parseSubbasin(final List uParams, final BasinMetRecord uBMF, final String uFileName) {
        // If either cell was given, both must be; the storm minus basin difference becomes the
        // offset, so storm (10,20) and basin (7,25) give an offset of (3,-5) for GridCell2.
        if (this.stormCellX != -1 || this.basinCellX != -1) {
            if (this.stormCellX == -1 || this.basinCellX == -1) {
                ErrorProcessor.notifyError(40547, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            final int uGridDx = this.stormCellX - this.basinCellX;
            final int uGridDy = this.stormCellY - this.basinCellY;
            GridCell2.setGridOffset(uGridDx, uGridDy);
        }
        int uDropped = 0;
        double uDroppedArea = 0.0;
        // One CellData instance is filled for each gridcell line in turn; fields whose column is
        // absent keep the values from the previous line.
        final CellData uAllData = new CellData();
        int uMinX = Integer.MAX_VALUE;
        int uMinY = Integer.MAX_VALUE;
        int uMaxX = -Integer.MAX_VALUE;
        int uMaxY = -Integer.MAX_VALUE;
        double uMaxLength = 0.0;
        double uTotalArea = 0.0;
        final List uTokens = new Vector();
        for (int uSize = uParams.size(), i = 0; i < uSize; ++i) {
            final PropertyRecord uParam = (PropertyRecord)uParams.get(i);
            if (uParam.key.compareToIgnoreCase("gridcell") == 0) {
                boolean uError = false;
                final int uCount = this.tokenize(uParam.value, uTokens);
                // With an explicit order the count must match paramCount exactly; with the default
                // order 4 or 5 tokens are allowed, e.g. "5 7 1.2 0.3" omits the curve number.
                if ((!this.useDefaultOrder && uCount != this.paramCount) || (this.useDefaultOrder && (uCount < 4 || uCount > 5))) {
                    final Object[] uArgs = { uBMF.getName() };
                    ErrorProcessor.notifyError(40548, uArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                // Each token is parsed according to paramTypes at the same index; any failure sets
                // uError and stops the line, reported once afterwards as 40551.
                for (int j = 0; j < uCount; ++j) {
                    final String uToken = (String)uTokens.get(j);
                    if (this.paramTypes[j].equals(ParameterType.X_COORD)) {
                        try {
                            uAllData.xCoord = Integer.parseInt(uToken);
                            continue;
                        }
                        catch (NumberFormatException uNFE) {
                            uError = true;
                            break;
                        }
                    }
                    if (this.paramTypes[j].equals(ParameterType.Y_COORD)) {
                        try {
                            uAllData.yCoord = Integer.parseInt(uToken);
                            continue;
                        }
                        catch (NumberFormatException uNFE) {
                            uError = true;
                            break;
                        }
                    }
                    if (this.paramTypes[j].equals(ParameterType.TRAVEL_LENGTH)) {
                        try {
                            uAllData.travelLength = Double.parseDouble(uToken);
                            if (uAllData.travelLength < 0.0) {
                                uError = true;
                                break;
                            }
                            continue;
                        }
                        catch (NumberFormatException uNFE) {
                            // A token that fails to parse is retried with commas turned into
                            // periods, so a decimal-comma value such as "1,5" parses as 1.5.
                            try {
                                uAllData.travelLength = Double.parseDouble(uToken.replace(',', '.'));
                            }
                            catch (NumberFormatException uNFE2) {
                                uError = true;
                                break;
                            }
                            continue;
                        }
                    }
                    if (this.paramTypes[j].equals(ParameterType.AREA)) {
                        try {
                            uAllData.area = Double.parseDouble(uToken);
                            if (uAllData.area < 0.0) {
                                uError = true;
                                break;
                            }
                            continue;
                        }
                        catch (NumberFormatException uNFE) {
                            try {
                                uAllData.area = Double.parseDouble(uToken.replace(',', '.'));
                            }
                            catch (NumberFormatException uNFE2) {
                                uError = true;
                                break;
                            }
                            continue;
                        }
                    }
                    if (this.paramTypes[j].equals(ParameterType.SCS_CN)) {
                        try {
                            uAllData.curveNumber = Double.parseDouble(uToken);
                        }
                        catch (NumberFormatException uNFE) {
                            try {
                                uAllData.curveNumber = Double.parseDouble(uToken.replace(',', '.'));
                            }
                            catch (NumberFormatException uNFE2) {
                                uError = true;
                                break;
                            }
                        }
                    }
                    else if (this.paramTypes[j].equals(ParameterType.SMA_UNIT)) {
                        // The SMA unit column is stored as raw text with no validation.
                        uAllData.smaUnit = uToken;
                    }
                }
                if (uError) {
                    final Object[] uArgs2 = { uFileName };
                    ErrorProcessor.notifyError(40551, uArgs2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                // Cells with area below 5.0E-6 or travel length below 0.001 are counted as dropped
                // and get no GridCell2; only their nonnegative areas are added to the dropped
                // total.
                if (uAllData.area < 5.0E-6 || uAllData.travelLength < 0.001) {
                    ++uDropped;
                    if (uAllData.area != -3.4028234663852886E38 && uAllData.area >= 0.0) {
                        uDroppedArea += uAllData.area;
                    }
                }
                else {
                    // Only kept cells add to the subbasin's total area, its maximum travel length
                    // and its coordinate bounds.
                    final GridCell2 uGrid = new GridCell2();
                    uGrid.setCellData(uAllData);
                    uBMF.addChild(uGrid);
                    if (uAllData.travelLength > uMaxLength) {
                        uMaxLength = uAllData.travelLength;
                    }
                    if (uAllData.xCoord < uMinX) {
                        uMinX = uAllData.xCoord;
                    }
                    if (uAllData.yCoord < uMinY) {
                        uMinY = uAllData.yCoord;
                    }
                    if (uAllData.xCoord > uMaxX) {
                        uMaxX = uAllData.xCoord;
                    }
                    if (uAllData.yCoord > uMaxY) {
                        uMaxY = uAllData.yCoord;
                    }
                    uTotalArea += uAllData.area;
                }
            }
        }
        // The area setter receives the summed area of kept cells and the travel length setter the
        // largest travel length.
        uBMF.setArea(uTotalArea);
        uBMF.setMaxTravelLength(uMaxLength);
        // The upper-left corner takes the smallest x and y of kept cells and the lower-right
        // corner the largest, which readBasinFile combines into one grid box.
        final HRAP uUL = new HRAP();
        uUL.x = uMinX;
        uUL.y = uMinY;
        uBMF.setUpperLeftCell(uUL);
        final HRAP uLR = new HRAP();
        uLR.x = uMaxX;
        uLR.y = uMaxY;
        uBMF.setLowerRightCell(uLR);
        if (uDropped > 0) {
            final Object[] uArgs3 = { uBMF.getName(), Integer.toString(uDropped), null };
            final DecimalFormat uDF = (DecimalFormat)NumberFormat.getNumberInstance(DataUtil.getLocale());
            // Dropped areas of at least 0.01 are shown in km² with two decimals; smaller ones are
            // scaled by 1e6 to m², so 0.004 km² shows as 4000 M2 in locale format.
            if (uDroppedArea >= 0.01) {
                uDF.setMaximumFractionDigits(2);
                uArgs3[2] = uDF.format(uDroppedArea) + " KM2";
            }
            else {
                uDF.setMaximumFractionDigits(1);
                uArgs3[2] = uDF.format(uDroppedArea * 1.0E6) + " M2";
            }
            // The message is a warning when dropped area exceeds 2% of the kept area, e.g. 0.5
            // dropped against 20 kept is 2.5%, and a note otherwise.
            if (100.0 * (uDroppedArea / uTotalArea) > 2.0) {
                ErrorProcessor.notifyError(40552, uArgs3, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else {
                ErrorProcessor.notifyError(40552, uArgs3, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
        }
        return 0;
    }
    
    /**
     * Returns the total number of whitespace-separated tokens and keeps all of them in the list;
     * the list is cleared first.
     */
    protected int tokenize(final String uStr, final List uV) {
        // StringTokenizer with no delimiter argument splits on spaces, tabs and line breaks, so
        // runs of whitespace never yield empty tokens.
        final StringTokenizer uST = new StringTokenizer(uStr);
        int uCount = 0;
        uV.clear();
        while (uST.hasMoreTokens()) {
            final String uTok = uST.nextToken();
            ++uCount;
            uV.add(uTok);
        }
        return uCount;
    }
}
