/*
 * Builds and runs the one-step install or uninstall work for the EM instance. initSteps wraps the
 * caller in a fresh Steps list and adds either CREATE_EM_INSTANCE or DELETE_EM_INSTANCES. When
 * STEP.invoke runs, reflection calls createInstance(STEP) or deleteInstances(STEP) here; these
 * delegate to createInstance(EM_INSTANCE) or deleteAllInstances and attach any ToolException to
 * the step.
 */
package com.zallador.num.install;

import com.zallador.install.tools.ToolException;
import com.wm.distman.install.props.CustomPanel;
import com.wm.distman.install.props.PanelTypes;
import com.wm.distman.install.props.Stages;

@CustomPanel(name = "NUMEnterpriseManagerInstallPanel", type = PanelTypes.PROGRESSGROUP_PANEL,
        stage = Stages.POSTFILECOPY_STAGE, rankBias = "83",
        installAfter = "com.zallador.num.install.NUMRealmServerInstallPanel",
        uninstallBefore = "com.zallador.num.install.NUMRealmServerInstallPanel",
        resourceBundle = "com.zallador.num.install.NUMInstallMessages")
public class NUMEnterpriseManagerInstallPanel extends NUMInstallActions
{
    /**
     * Resolves to NUMEnterpriseManagerInstallPanel, the same text as the annotation's name
     * attribute, which is a separate literal.
     */
    private static final String ID = NUMEnterpriseManagerInstallPanel.class.getSimpleName();
    
    protected static final String STATUS_LABEL_ID = "NUMEnterpriseManager.Status.L";
    
    private INUMInstallSteps.Steps steps;

    /**
     * Initialize all steps for current panel.<br>
     * Returns the number of steps, or 0 if any step could not be added.
     */
    @Override
    protected int initSteps(boolean install, Object caller)
    {
        // Starts true and is ANDed with each add result, so a single add failure, such as no
        // matching method on the caller, sticks.
        boolean canContinue = true;
        
        // initializing step list
        steps = new INUMInstallSteps.Steps(caller, install);
        
        // Each call builds a new list, replacing any earlier one that getSteps returned.
        if(install)
        {
            // Instance
            canContinue &= steps.add(STEP.CREATE_EM_INSTANCE);
        }
        else
        {
            // Instance
            canContinue &= steps.add(STEP.DELETE_EM_INSTANCES);
        }
        
        if(canContinue)
        {
            return steps.size();
        }
        else
        {
            return 0;
        }        
    }
    
    @Override
    public String getPanelID()
    {
        return ID;
    }

    @Override
    public String getProductProp()
    {
        // Steps.add registers binding errors under this value.
        return NUM_EM;
    }

    @Override
    Steps getSteps()
    {
        return steps;
    }

    @Override
    String getStatusTextID()
    {
        return STATUS_LABEL_ID;
    }
        
  /********************************************************************************************************************************
   * Actions 
   *********************************************************************************************************************************/    
    
    /**
     * Creates EM instances 
     * 
     * @param step the step being executed
     * @return true on success
     */
    public boolean createInstance(INUMInstallSteps.STEP step)
    {
        printInfo("creating EM instance...");
        try
        {
            createInstance(EM_INSTANCE);
        }
        catch (ToolException e)
        {
            // Caught here rather than thrown, so invoke sees false, not an
            // InvocationTargetException, and the cause is only reachable through getFailReason.
            step.setFailReason(e);
            return false;
        }
        printInfo("Create of EM instance finished successfully.");

        return true;
    }
    
    /**
     * Delete all instances for Enterprise Manager
     * 
     * @param step the step being executed
     * @return true on success
     */
    public boolean deleteInstances(INUMInstallSteps.STEP step)
    {
        printInfo("Deleting all instances...");
        try
        {
            deleteAllInstances();
        }
        catch (ToolException e)
        {
            // Same pattern: the ToolException is kept on the step and false is returned.
            step.setFailReason(e);
            return false;
        }
        printInfo("Delete of all instances finished successfully.");
        return true;
    }
}
