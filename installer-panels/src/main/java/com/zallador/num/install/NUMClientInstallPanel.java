package com.zallador.num.install;

import com.zallador.install.tools.ToolException;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.props.CustomPanel;
import com.wm.distman.install.props.PanelTypes;
import com.wm.distman.install.props.Stages;

/**
 * This panel installs before the realm server, template and Enterprise Manager panels and
 * uninstalls after them, so its steps wrap theirs in mirrored order.
 */
@CustomPanel(name = "NUMClientInstallPanel", type = PanelTypes.PROGRESSGROUP_PANEL,
        stage = Stages.POSTFILECOPY_STAGE, rankBias = "83",
        installBefore = "com.zallador.num.install.NUMRealmServerInstallPanel,com.zallador.num.install.NUMTemplateApplicationsInstallPanel,com.zallador.num.install.NUMEnterpriseManagerInstallPanel",
        uninstallAfter = "com.zallador.num.install.NUMRealmServerInstallPanel,com.zallador.num.install.NUMTemplateApplicationsInstallPanel,com.zallador.num.install.NUMEnterpriseManagerInstallPanel",
        resourceBundle = "com.zallador.num.install.NUMInstallMessages")
public class NUMClientInstallPanel extends NUMInstallActions
{
    private static final String ID = NUMClientInstallPanel.class.getSimpleName();
    
    protected static final String STATUS_LABEL_ID = "NUMClient.Status.L";
    
    private INUMInstallSteps.Steps steps;
    
    /**
     * Initialize all steps for current panel.<br>
     * Returns the number of steps, or 0 if any step could not be added.
     */
    @Override
    protected int initSteps(boolean install, Object caller)
    {
        // &= evaluates every add even after one fails, and the flag ends false if any add returned
        // false.
        boolean canContinue = true;
        
        // initializing step list
        steps = new INUMInstallSteps.Steps(caller, install);
        
        if(install)
        {
            // Windows gets Start Menu shortcuts; every other OS gets start links.
            if (DistManUtils.isAnyWindows())
            {
                // START MENU
                canContinue &= steps.add(STEP.CREATE_CL_STARTMENU);
            }
            else
            {
                // START LINKS
                canContinue &= steps.add(STEP.CREATE_CL_STARTLINKS);
            }
        }
        else
        {
            // Uninstall makes the same OS choice as install, so it removes what install created.
            if(DistManUtils.isAnyWindows())
            {
                canContinue &= steps.add(STEP.DELETE_CL_STARTMENU);
            }
            else
            {
                canContinue &= steps.add(STEP.DELETE_CL_STARTLINKS);                
            } 
        }
        
        if(canContinue)
        {
            return steps.size();
        }
        else
        {
            // 0 tells the caller the step list is unusable, even if some steps were added before a
            // failure.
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
        return NUM_CL;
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
     * Creates Start Menu shortcuts for the Client
     * 
     * @param step the step being executed
     * @return true on success
     */
    public boolean createStartMenu(INUMInstallSteps.STEP step)
    {
        printInfo("Creating Start Menu shortcuts...");
        try
        {
            createStartMenu();
        }
        catch (ToolException e)
        {
            // Only ToolException is caught and recorded on the step; other exceptions propagate.
            // The success message prints only when no exception was thrown.
            step.setFailReason(e);
            return false;
        }
        printInfo("Start Menu shortcuts created successfully.");
        
        return true;
    }

    /**
     * Deletes Start Menu shortcuts for the Client
     * 
     * @param step the step being executed
     * @return true on success
     */
    public boolean deleteStartMenu(INUMInstallSteps.STEP step)
    {
        printInfo("Deleting Start Menu shortcuts...");
        try
        {
            deleteStartMenu();
        }
        catch (ToolException e)
        {
            step.setFailReason(e);
            return false;
        }
        printInfo("Start Menu shortcuts deleted successfully.");
        return true;
    }

    /**
     * Creates Start links for the Client
     * 
     * @param step the step being executed
     * @return true on success
     */
    public boolean createStartLinks(INUMInstallSteps.STEP step)
    {
        printInfo("Creating start links...");
        try
        {
            // This is the non-Windows path chosen in initSteps.
            createUnixLinks();
        }
        catch (ToolException e)
        {
            step.setFailReason(e);
            return false;
        }
        printInfo("Start links created successfully.");
        return true;
    }
    
    /**
     * Deletes Start links for the Client
     * 
     * @param step the step being executed
     * @return true on success
     */
    public boolean deleteStartLinks(INUMInstallSteps.STEP step)
    {
        printInfo("Deleting start links...");
        try
        {
            deleteUnixLinks();
        }
        catch (ToolException e)
        {
            step.setFailReason(e);
            return false;
        }
        printInfo("Start links deleted successfully.");
        return true;
    }
  
}
