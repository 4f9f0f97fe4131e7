/*
 * Installer panel for the NUM template applications, run after file copy. initSteps builds one
 * step for the chosen direction: creating the template application instance on install, or
 * deleting all instances on uninstall. The step methods log progress, call the inherited action,
 * and on a ToolException store the cause on the step and return false.
 */
package com.zallador.num.install;

import com.zallador.install.tools.ToolException;
import com.wm.distman.install.props.CustomPanel;
import com.wm.distman.install.props.PanelTypes;
import com.wm.distman.install.props.Stages;

/**
 * Installs after the realm server panel and uninstalls before it, so the template instance is
 * created once the realm server is set up and is removed before the realm server is removed.
 */
@CustomPanel(name = "NUMTemplateApplicationsInstallPanel", type = PanelTypes.PROGRESSGROUP_PANEL, stage = Stages.POSTFILECOPY_STAGE, rankBias = "83", installAfter = "com.zallador.num.install.NUMRealmServerInstallPanel", uninstallBefore = "com.zallador.num.install.NUMRealmServerInstallPanel", resourceBundle = "com.zallador.num.install.NUMInstallMessages")
public class NUMTemplateApplicationsInstallPanel extends NUMInstallActions {

  private static final String ID                  = NUMTemplateApplicationsInstallPanel.class.getSimpleName();
  protected static final String STATUS_LABEL_ID   = "NUMTemplateApplications.Status.L";
  
  /**
   * Built anew on each initSteps call and returned through getSteps.
   */
  private INUMInstallSteps.Steps steps;

  @Override
  protected int initSteps(boolean install, Object caller) {
    boolean canContinue = true;
    steps = new INUMInstallSteps.Steps(caller, install);
    if(install){
      canContinue &= steps.add(INUMInstallSteps.STEP.CREATE_TA_INSTANCE);
    }else{
      canContinue &= steps.add(INUMInstallSteps.STEP.DELETE_TA_INSTANCES);
    }
    // Returns 1 when the single add succeeds and 0 when it fails, so a failed add reports no
    // steps.
    if(canContinue){
      return steps.size();
    }else{
      return 0;
    }
  }

  @Override
  public String getPanelID() {
    return ID;
  }

  @Override
  public String getProductProp() {
    return NUM_TA;
  }

  @Override
  INUMInstallSteps.Steps getSteps() {
    return steps;
  }

  @Override
  String getStatusTextID() {
    return STATUS_LABEL_ID;
  }
  
  /**
   * Invoked by installer to create TA instance
   */
  public boolean createInstance(INUMInstallSteps.STEP step) {
    printInfo("creating TA instance...");
    try {
      // TA_INSTANCE selects which instance the shared createInstance action creates, in the same
      // way the realm server panel passes its own instance constant.
      createInstance(TA_INSTANCE);
    } catch (ToolException e) {
      step.setFailReason(e);
      return false;
    }
    printInfo("Create of TA instance finished successfully.");
    return true;
  }

  /**
   * Invoked by installer to handle deleting all existing instances
   */
  public boolean deleteInstances(INUMInstallSteps.STEP step) {
    printInfo("Deleting all instances...");
    try {
      deleteAllInstances();
    } catch (ToolException e) {
      step.setFailReason(e);
      return false;
    }
    printInfo("Delete of all instances finished successfully.");
    return true;
  }
 
}
