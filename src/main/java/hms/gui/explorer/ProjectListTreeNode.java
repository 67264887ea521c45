/*
 * Tree node for the project explorer whose user object is normally a NodeData, and every question
 * about removability, kind and project membership is answered from that NodeData's ChangeFlags.
 * Nodes sort by their project entry's name using the shared name comparator. A String assigned as
 * the user object becomes a renamed copy of the current NodeData instead of replacing it. The kind
 * tests build on each other: isInProject uses isProject, isGroupNode and isModelNode, isRemovable
 * rules out system, special, group and category nodes before checking model flags, and
 * getProjectName walks up the parents using these tests. A static helper supplies the JVM-local
 * data flavor for transferring these nodes.
 */
package hms.gui.explorer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.DefaultMutableTreeNode;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataUtil;

public class ProjectListTreeNode extends DefaultMutableTreeNode implements Comparable
{

   /**
    * Builds a node that may have children. compareTo and a String rename require the given object
    * to be a NodeData, while the flag tests simply answer false otherwise.
    */
   public ProjectListTreeNode(Object node)
   {
      super(node, true);
   }

   public ProjectListTreeNode(Object node, boolean canHaveChildren)
   {
      super(node, canHaveChildren);
   }

   /**
    * A String is applied as a rename: the current user object is copied through the NodeData copy
    * constructor, the copy's project gets the new name, and the copy is stored. This needs the
    * current user object to be a NodeData, or the cast throws ClassCastException. Any other type
    * is stored unchanged.
    */
   public void setUserObject(Object object)
   {
      if (object instanceof NodeData)
    	  super.setUserObject(object);
      else if (object instanceof String)
      {
    	  NodeData node = (NodeData)getUserObject();
    	  NodeData newNode = new NodeData(node);
    	  newNode.getProject().setName((String) object);
    	  super.setUserObject(newNode);
      }
      else
    	  super.setUserObject(object);
   }

   /**
    * Orders nodes by project entry name via DataUtil's name comparator, the same one the add and
    * rename tasks use to position children. Passing anything other than a ProjectListTreeNode, or
    * a node without NodeData, throws ClassCastException.
    */
   public int compareTo(Object obj) throws ClassCastException
   {
      ProjectListTreeNode objNode = (ProjectListTreeNode) obj;
      String oldName = (((NodeData) getUserObject())).getProject().getName();
      String newName = (((NodeData) objNode.getUserObject())).getProject().getName();
      return (DataUtil.getNameComparator().compare(oldName,newName));
   }

   /*******************************************************************
    * Can the user remove this node.
    ******************************************************************/

   public boolean isRemovable()
   {
      // Structural node checks come first and return false, so they take precedence over the
      // model flags below.
      boolean result = false;

      // isSystemNode covers the SYSTEM, PROJECT, CONTROL and FOLDER flags, so such nodes answer
      // false here regardless of any model flags they also carry.
      if (isSystemNode())
         result = false;

      else if (isSpecialNode())
         result = false;

      else if (isGroupNode())
         result = false;

      else if (isCategoryNode())
         result = false;

      else
      {
         // Reached only for nodes that passed every structural check. A user object that is not a
         // NodeData leaves the result false.
         Object userObject = getUserObject();

         if(userObject instanceof NodeData)
         {
            // Every model flag that isModelNode accepts is listed here except MODEL_PERMANENT, and
            // REMOVABLE_ALPHA and REMOVABLE_BETA are added. So a node whose only such flag is
            // MODEL_PERMANENT counts as a model node yet is not removable. Every branch sets true,
            // so the order of the tests does not affect the result.
            ChangeFlags flags = ((NodeData)userObject).getType();

            if (flags.has(ChangeFlags.MODEL_DELTA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_ZETA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_THETA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_ETA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_IOTA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_KAPPA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_EPSILON))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_CHI))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_OMEGA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_PSI))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_ALPHA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_BETA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_NU))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_XI))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_MU))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_PI))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_OMICRON))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_RHO))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_TAU))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_UPSILON))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_SIGMA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_LAMBDA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_PHI))
               result = true;

            else if (flags.has(ChangeFlags.REMOVABLE_ALPHA))
               result = true;

            else if (flags.has(ChangeFlags.MODEL_GAMMA))
               result = true;

            else if (flags.has(ChangeFlags.REMOVABLE_BETA))
               result = true;
         }
      }

      return (result);
   }

   /*******************************************************************
    * Is this node a system node (project, control, folder...).
    ******************************************************************/

   public boolean isSystemNode()
   {
      // True when any one of SYSTEM, PROJECT, CONTROL or FOLDER is set. A project node is
      // therefore also a system node, which is what keeps projects from being removable.
      Object userObject = getUserObject();

      boolean result = false;

      if(userObject instanceof NodeData)
      {
         ChangeFlags flags = ((NodeData)userObject).getType();

         if (flags.has(ChangeFlags.SYSTEM))
            result = true;

         else if (flags.has(ChangeFlags.PROJECT))
            result = true;

         else if (flags.has(ChangeFlags.CONTROL))
            result = true;

         else if (flags.has(ChangeFlags.FOLDER))
            result = true;
      }

      return (result);
   }

   /**
    * *****************************************************************
    * This could be a run, forecast, or uncertainty type label
    */

   public boolean isSpecialNode()
   {
      // Equivalent to isUncertaintyType, isForecastType and isRunType combined. A user object that
      // is not a NodeData gives false.
      Object userObject = getUserObject();
      boolean result = false;

      if(userObject instanceof NodeData)
      {
         ChangeFlags flags = ((NodeData)userObject).getType();

         if (flags.has(ChangeFlags.UNCERTAINTY_TYPE))
            result = true;

         else if (flags.has(ChangeFlags.FORECAST_TYPE))
            result = true;

         else if (flags.has(ChangeFlags.RUN_TYPE))
            result = true;
      }

      return (result);
   }

   /*******************************************************************
    * Get a string representing the project name for this node.
    ******************************************************************/


   public static String getProjectName(ProjectListTreeNode current)
   {
      // An empty string is returned for a node that is neither a project nor inside one. It is
      // also returned for a node inside a project when none of its ancestors carries the PROJECT
      // flag.
      String result = "";

      if (current.isProject())
      {
         NodeData userObject = ((NodeData) current.getUserObject());
         result = userObject.getProject().getName();
      }
      else if(current.isInProject())
      {
	ProjectListTreeNode parent;
	// The walk tests each parent, never the node itself, and stops once it reaches the root. For a
	// model node under a group under a project, the first step sees the group and the second finds
	// the project. Each ancestor's user object is cast to NodeData, so each must be one.
	for (ProjectListTreeNode child = current; !child.isRoot(); child = parent)
	{
	  parent = (ProjectListTreeNode) child.getParent();
	  NodeData userObject = ((NodeData) parent.getUserObject());

            if(userObject.getType().has(ChangeFlags.PROJECT))
            {
               result = userObject.getProject().getName();
               break;
            }
         }
      }

      return (result);
   }

   /*******************************************************************
    * Is this node something that is contained within a particular
    * project in the tree.
    ******************************************************************/

   public boolean isModelNode()
   {
      // Any one of the listed model flags, MODEL_PERMANENT among them, makes this true.
      // isInProject and getProjectName both depend on this list.
      boolean result = false;

      Object userObject = getUserObject();

      if(userObject instanceof NodeData)
      {
         ChangeFlags flags = ((NodeData)userObject).getType();

         if (flags.has(ChangeFlags.MODEL_ALPHA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_BETA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_GAMMA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_DELTA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_EPSILON))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_PERMANENT))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_ZETA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_ETA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_THETA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_IOTA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_KAPPA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_LAMBDA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_MU))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_NU))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_XI))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_OMICRON))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_PI))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_RHO))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_SIGMA))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_TAU))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_UPSILON))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_PHI))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_CHI))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_PSI))
            result = true;

         else if (flags.has(ChangeFlags.MODEL_OMEGA))
            result = true;
      }

      return (result);
   }

   /*******************************************************************
    * Is this node a project or something inside a project.
    ******************************************************************/

   public boolean isInProject()
   {
      // The answer comes from the node's own flags, not from its position in the tree: only
      // project, group and model flags count.
      boolean result = false;

      if (isProject())
         result = true;

      else if (isGroupNode())
         result = true;

      else if (isModelNode())
        result = true;

      return (result);
   }

   /*******************************************************************
    * Is this node a project.
    ******************************************************************/

   public boolean isProject()
   {
      // True for any NodeData whose flags include PROJECT. In that case getProjectName returns
      // this node's own name.
      Object userObject = getUserObject();
      boolean result = false;

      if(userObject instanceof NodeData)
      {
         if(((NodeData)userObject).getType().has(ChangeFlags.PROJECT))
            result = true;
      }

      return (result);
   }

   /*******************************************************************
    * Is this node a group node.
    ******************************************************************/

   public boolean isGroupNode()
   {
      // True for any of the seven GROUP flags. Group nodes count as inside a project but are never
      // removable.
      Object userObject = getUserObject();

      boolean result = false;

      if(userObject instanceof NodeData)
      {
         ChangeFlags flags = ((NodeData)userObject).getType();

         if (flags.has(ChangeFlags.GROUP_ALPHA))
            result = true;

         else if (flags.has(ChangeFlags.GROUP_BETA))
            result = true;

         else if (flags.has(ChangeFlags.GROUP_GAMMA))
            result = true;

         else if (flags.has(ChangeFlags.GROUP_DELTA))
            result = true;

         else if (flags.has(ChangeFlags.GROUP_EPSILON))
            result = true;

         else if (flags.has(ChangeFlags.GROUP_ZETA))
            result = true;

         else if (flags.has(ChangeFlags.GROUP_ETA))
            result = true;
      }

      return (result);
   }

   /*******************************************************************
    * Is this node a folder node or category (some other top level
    * node).
    ******************************************************************/

   public boolean isTopLevel()
   {
      // Combines isFolder and isCategoryNode. Nothing here checks the node's depth.
      boolean result = false;

      if (isFolder())
         result = true;

      else if (isCategoryNode())
         result = true;

      return (result);
   }

   /*******************************************************************
    * Is this node a folder node.
    ******************************************************************/

   public boolean isFolder()
   {
      // A FOLDER flag also makes isSystemNode true, so folders are never removable.
      Object userObject = getUserObject();
      boolean result = false;

      if(userObject instanceof NodeData)
      {
         if(((NodeData)userObject).getType().has(ChangeFlags.FOLDER))
            result = true;
      }

      return (result);
   }

   /*********************************************************************
    * Is this node a category node.
    ********************************************************************/

   public boolean isCategoryNode()
   {
      // Any of the CATEGORY flags qualifies. Categories count as top level in isTopLevel and are
      // excluded by isRemovable.
      Object userObject = getUserObject();

      boolean result = false;

      if(userObject instanceof NodeData)
      {
         ChangeFlags flags = ((NodeData)userObject).getType();

         if (flags.has(ChangeFlags.CATEGORY_ALPHA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_BETA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_GAMMA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_DELTA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_EPSILON))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_ZETA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_ETA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_THETA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_IOTA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_KAPPA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_LAMBDA))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_MU))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_NU))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_XI))
            result = true;

         else if (flags.has(ChangeFlags.CATEGORY_OMICRON))
            result = true;
      }

      return (result);
   }

   /*******************************************************************
    * Is this node a control node contained in the Controls group.
    ******************************************************************/

   public boolean isControl()
   {
      // Decided from the CONTROL flag alone; the node's parent is not checked.
      Object userObject = getUserObject();

      boolean result = false;

      if(userObject instanceof NodeData)
      {
         if(((NodeData)userObject).getType().has(ChangeFlags.CONTROL))
            result = true;
      }

      return (result);
   }

   /*******************************************************************
    * Is this node a run type label.
    ******************************************************************/

   public boolean isRunType()
   {
      // Checks only RUN_TYPE, one of the three flags isSpecialNode accepts.
      Object userObject = getUserObject();
      boolean result = false;

      if(userObject instanceof NodeData)
      {
         if(((NodeData)userObject).getType().has(ChangeFlags.RUN_TYPE))
            result = true;
      }

      return (result);
   }

   /**
    * *****************************************************************
    * Is this node a forecast type label.
    */

   public boolean isForecastType()
   {
      // Checks only FORECAST_TYPE. A user object that is not a NodeData gives false.
      Object userObject = getUserObject();

      boolean result = false;

      if(userObject instanceof NodeData)
      {
         if(((NodeData)userObject).getType().has(ChangeFlags.FORECAST_TYPE))
            result = true;
      }

      return (result);
   }

   /**
    * *****************************************************************
    * Is this node an uncertainty type label.
    */

   public boolean isUncertaintyType()
   {
      // Checks only UNCERTAINTY_TYPE, the first of the flags tested by isSpecialNode.
      Object userObject = getUserObject();
      boolean result = false;

      if(userObject instanceof NodeData)
      {
         if(((NodeData)userObject).getType().has(ChangeFlags.UNCERTAINTY_TYPE))
            result = true;
      }

      return (result);
   }

   /*********************************************************************
    * Data flavor for transfering nodes.
    ********************************************************************/

   public static DataFlavor getDataFlavor()
   {
      // The MIME type marks this class as a JVM-local object, so a transfer using this flavor
      // carries the node reference itself within the same JVM.
      String refType = DataFlavor.javaJVMLocalObjectMimeType
                       + ";class=hms.gui.explorer.ProjectListTreeNode";

      DataFlavor result = null;

      try
      {
         // A new DataFlavor is built on every call. When the class cannot be loaded, a message is
         // printed and null is returned, so callers must handle null.
         result = new DataFlavor(refType);
      }
      catch(ClassNotFoundException exception)
      {
         System.out.println("Could Not Create ProjectListTreeNode Data Flavor");
      }

      return (result);
   }
}
