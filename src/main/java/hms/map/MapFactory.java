/*
 * Turns a map identifier into a MapObject. It either instantiates the class name stored in the
 * identifier or, when none is stored or that class cannot be found, picks a class from the path's
 * file extension in a static table. openMap handles the stored-name route and wraps plain
 * identifiers. createMapObject looks for a one-argument constructor on the class from the table,
 * and findMapClass maps an extension to a loaded class. When the extension route succeeds, the
 * chosen class name is written back into the identifier, so later opens of it take the direct
 * route. Failures are printed to standard output and yield null.
 */
package hms.map;

import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Creates Maps for you.
 *
 */
public class MapFactory {

    /**
     * Map any file extension (lowercase only) to a MapObject class name.
     */
    protected static Hashtable extensionClasses = new Hashtable();

    static {
        // Install default extension handlers for all HEC-MAP objects.
        //-----------------------------------------------------------------------------------------
        extensionClasses.put("map", "hms.map.MapGeoMap");
        // Keys must be lowercase because findMapClass lowercases the extension before lookup; both
        // "dlg" and "dlgbin" resolve to the same class, and a class is only loaded when a path
        // with its extension is opened.
        extensionClasses.put("dlg", "hec.map.dlg.DlgMap");
        extensionClasses.put("dlgbin", "hec.map.dlg.DlgMap");
        extensionClasses.put("dxf", "hec.map.dxf.DxfMap");
        extensionClasses.put("img", "hec.map.image.ImageMap");
        extensionClasses.put("shp", "hec.map.aishape.AiShapeMap");
        extensionClasses.put("dem", "hec.map.dem.DemMap");
        extensionClasses.put("asc", "hec.map.aidem.AiDemMap");
        extensionClasses.put("smrmp", "hec.map.raster.RasterMap");
        extensionClasses.put("rdbf", "hec.watershed.map.raster.dbf.RasterDbfMap");
        extensionClasses.put("sid", "hec.map.mrsid.MrSidMap");
        //-----------------------------------------------------------------------------------------
    }

    /**
     * Open a map distinguished by the MapIdentifier & FileOpener
     */
    public static MapObject openMap(FileOpener fileOpener,
                                    Identifier ident) {

        // A null identifier yields null with nothing printed.
        if (ident == null) {
            return null;
        }

        MapObject map = null;
        if (ident instanceof MapIdentifier) {
            MapIdentifier mapIdent = (MapIdentifier) ident;

            String className = null;
            // A null class name, an empty one, or the literal text "null" in any case all count as
            // no stored class.
            if (mapIdent.getClassName() == null
                    || mapIdent.getClassName().equals("")
                    || mapIdent.getClassName().equalsIgnoreCase("null")) {
                map = createMapObject(fileOpener, mapIdent);
                if (map != null) {
                    // Recording the class name means the next open of this identifier instantiates
                    // that class directly instead of consulting the extension table.
                    mapIdent.setClassName(map.getClass().getName());
                }
            } else {
                className = mapIdent.getClassName();
                Object object = null;
                try {
                    Class mapClass = Class.forName(className);
                    // The direct route uses the no-argument constructor and sets the identifier
                    // and file opener afterwards, whereas the extension route passes the
                    // identifier to the constructor.
                    object = mapClass.newInstance();
                } catch (ClassNotFoundException exce) {
                    object = null;
                    map = null;
                    //fall back to the class registered for the file extension
                    map = createMapObject(fileOpener, mapIdent);
                    if (map != null) {
                        mapIdent.setClassName(map.getClass().getName()); //set the new class name
                    }
                } catch (InstantiationException exce) {
                    // After an instantiation or access failure, object is null and the method
                    // returns null without trying the extension table.
                    System.out.println(
                            "Instantiation Exception with MapObject " +
                                    className + "  " + exce);
                    exce.printStackTrace();
                } catch (IllegalAccessException exce) {
                    System.out.println(
                            "IllegalAccess Exception with " + className + "  " +
                                    exce);
                    exce.printStackTrace();
                }

                // A loaded class that is not a MapObject is dropped without a message and null is
                // returned.
                if (object instanceof MapObject) {
                    map = (MapObject) object;
                    map.setMapIdentifier(mapIdent);
                    map.setFileOpener(fileOpener);
                }
            }
        } else {
            // Any other Identifier is wrapped in a new MapIdentifier and resolved recursively, so
            // the same rules apply to it.
            map = openMap(fileOpener, new MapIdentifier(ident));
        }

        return map;
    }

    /**
     * Creates a map with the class registered for the path's extension.
     */
    private static MapObject createMapObject(FileOpener fileOpener, Object obj) {
        MapObject mapObj = null;
        String url = null;
        // obj is either an identifier whose path is used or a plain path string; anything else, or
        // a null path, yields null.
        if (obj instanceof MapIdentifier) {
            MapIdentifier mapIdent = (MapIdentifier) obj;
            url = mapIdent.getPath();
        } else if (obj instanceof String) {
            url = (String) obj;
        }
        if (url == null) {
            return null;
        }

        Class mapClass = findMapClass(url);
        Object[] mapObjectArg = new Object[1];
        mapObjectArg[0] = obj;
        if (mapClass != null) {
            try {
                //First, use the Desined Classes Contructors.
                Constructor[] mapprovider_constructors =
                        mapClass.getDeclaredConstructors();
                boolean constructer = false;
                for (int z = 0; z < mapprovider_constructors.length; z++) {
                    Class[] paramTypes = mapprovider_constructors[z].getParameterTypes();
                    //check if this constructer takes a single argument of our argument's type
                    if (paramTypes.length == 1 && paramTypes[0].equals(
                            obj.getClass())) {
                        constructer = true;
                        mapObj = (MapObject) mapprovider_constructors[z].newInstance(mapObjectArg);
                        break;
                    }
                }
                // When no constructor matches, the message is printed and null is returned.
                if (!constructer) {
                    System.out.println(
                            "ERROR: Failed to find Map Contructor for " +
                                    mapClass.getName() +
                                    " using " + obj.getClass());


                } else {
                    mapObj.setFileOpener(fileOpener);
                }
            } catch (SecurityException se) {
                System.out.println(
                        "ERROR: Security Exception on 'getDeclaredConstructors()'. Please update your java.policy file. " +
                                se);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ERROR: Failed to create Map " +
                        mapClass.getName() + " " + e);
                return null;
            }
        } else {
            System.out.println("ERROR: Unknown Map type for URL: '" + url + "'");
        }
        return mapObj;
    }

    public static Class findMapClass(String url) {
        if (url == null) {
            return null;
        }
        // The extension is whatever follows the last period, so "river.dlgbin" gives "dlgbin"; a
        // path without a period has no map class.
        int periodPos = url.lastIndexOf(".");
        if (periodPos < 0) {
            return null;
        }

        String extension = url.substring(periodPos + 1);
        // Lowercasing makes the lookup case-insensitive, so "DEM" finds the "dem" entry.
        String className = (String) extensionClasses.get(extension.toLowerCase());
        //unregistered extensions have no map class
        if (className == null) {
            return null;
        }
        Class mapClass = null;
        try {
            mapClass = Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            mapClass = null;
            System.out.println("Map Object class not found. " + cnfe);
        }
        return mapClass;
    }
}
