/*
 * Installer panel that sets up and tears down the NUM realm server after the files are copied.
 * initSteps builds a fresh Steps list for the chosen direction and returns its size. Each public
 * step method wraps an action inherited from NUMInstallActions and logs progress; on a
 * ToolException it records the cause on the step and returns false. Install copies the license
 * file and custom profile and then creates the instance, and it registers a service only on
 * Windows. Uninstall first unregisters that service on Windows, then deletes the instances and the
 * custom profile.
 */
package com.zallador.num.install;

import com.zallador.install.tools.ToolException;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.props.CustomPanel;
import com.wm.distman.install.props.PanelTypes;
import com.wm.distman.install.props.Stages;

/**
 * On install, this panel runs after the client panel and before the enterprise manager and
 * template application panels. On uninstall it runs after those two panels and before the client
 * panel.
 */
@CustomPanel(name = "NUMRealmServerInstallPanel", type = PanelTypes.PROGRESSGROUP_PANEL, stage = Stages.POSTFILECOPY_STAGE, rankBias = "83", installBefore = "com.zallador.num.install.NUMEnterpriseManagerInstallPanel,com.zallador.num.install.NUMTemplateApplicationsInstallPanel", installAfter = "com.zallador.num.install.NUMClientInstallPanel", uninstallBefore = "com.zallador.num.install.NUMClientInstallPanel", uninstallAfter = "com.zallador.num.install.NUMEnterpriseManagerInstallPanel,com.zallador.num.install.NUMTemplateApplicationsInstallPanel", resourceBundle = "com.zallador.num.install.NUMInstallMessages")
public class NUMRealmServerInstallPanel extends NUMInstallActions {

  private static final String ID                  = NUMRealmServerInstallPanel.class.getSimpleName();
  protected static final String STATUS_LABEL_ID   = "NUMRealmServer.Status.L";
  
  /**
   * Replaced by each initSteps call and returned by getSteps; it stays null until initSteps has
   * run.
   */
  private INUMInstallSteps.Steps steps;

  @Override
  protected int initSteps(boolean install, Object caller) {
    // Collects the result of every add. Because &= does not short-circuit, the later steps are
    // still added after one add returns false.
    boolean canContinue = true;
    steps = new INUMInstallSteps.Steps(caller, install);
    if(install){
      canContinue &= steps.add(INUMInstallSteps.STEP.COPY_RS_LICENSE_FILE);
      canContinue &= steps.add(INUMInstallSteps.STEP.COPY_RS_CUSTOM_PROFILE);
      canContinue &= steps.add(INUMInstallSteps.STEP.CREATE_RS_INSTANCE);
      // Service steps exist only on Windows, so an install has four steps there and three
      // elsewhere, and an uninstall has three or two.
      if (DistManUtils.isAnyWindows()) {
        canContinue &= steps.add(INUMInstallSteps.STEP.REGISTER_RS_SERVICE);
      }
    }else{
      if (DistManUtils.isAnyWindows()) {
        canContinue &= steps.add(INUMInstallSteps.STEP.UNREGISTER_RS_SERVICE);
      }
      canContinue &= steps.add(INUMInstallSteps.STEP.DELETE_RS_INSTANCES);
      canContinue &= steps.add(INUMInstallSteps.STEP.DELETE_RS_CUSTOM_PROFILE);
    }

    // If any add failed, no steps are reported: a Windows install with one failed add returns 0,
    // not 4.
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
    return NUM_RS;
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
   * Invoked by installer to handle installing of the RS license file
   */
  public boolean copyLicenseFile(INUMInstallSteps.STEP step) {
    printInfo("Coping license file...");
    try {
      copyLicenseFile();
    } catch (ToolException e) {
      // The exception is kept on the step as its fail reason; returning false marks the step as
      // failed without throwing.
      step.setFailReason(e);
      return false;
    }
    printInfo("License file copied successfully.");
    return true;
  }
  
  /**
   * Invoked by installer to create RS instance
   */
  public boolean createInstance(INUMInstallSteps.STEP step) {
    printInfo("creating RS instance...");
    try {
      createInstance(RS_INSTANCE);
    } catch (ToolException e) {
      step.setFailReason(e);
      return false;
    }
    printInfo("Create of RS instance finished successfully.");
    return true;
  }
  
  /**
   * Invoked by installer to handle installing or deleting windows service for RS instance
   */
  public boolean handleWindowsService(INUMInstallSteps.STEP step) {
    printInfo("Managing RS service...");
    try {
      // The same handler serves both registering and unregistering, and the step's install flag
      // picks which one is done.
      handleWindowsService(step.isInstall());
    } catch (ToolException e) {
      step.setFailReason(e);
      return false;
    }
    printInfo("Managing of RS service finished sucessfully");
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
  
  /**
   * Invoked by installer to copy the custom profile configuration file
   */
  public boolean copyCustomProfile(INUMInstallSteps.STEP step) {
    printInfo("Coping custom profile configuration file...");
    try {
      copyCustomProfile();
    } catch (ToolException e) {
      step.setFailReason(e);
      return false;
    }
    printInfo("Custom profile configuration file copied successfully.");
    return true;
  }
  
  /**
   * Invoked by installer to remove the custom profile configuration file
   */
  public boolean deleteCustomProfile(INUMInstallSteps.STEP step) {
    printInfo("Deleting custom profile configuration file...");
    try {
      deleteCustomProfile();
    } catch (ToolException e) {
      step.setFailReason(e);
      return false;
    }
    printInfo("Custom profile configuration file deleted successfully.");
    return true;
  }
}
