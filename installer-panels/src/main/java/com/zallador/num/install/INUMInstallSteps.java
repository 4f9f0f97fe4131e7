/*
 * Runs an installer panel's work as a list of reflective steps: each STEP constant pairs a label
 * ID with a method name, init binds it to a caller and resolves that public method taking one
 * STEP, and invoke calls it and uses its boolean as the result. Steps numbers added steps from 1,
 * registers a bundle error through the caller when binding fails, and is indexed by work units
 * left. Both cast the caller to INUMInstallSteps, so the caller must implement it. Each constant
 * is one shared instance, so rebinding replaces its id, caller and method, while the skip flag and
 * fail reason carry over.
 */
package com.zallador.num.install;

import com.wm.distman.install.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public interface INUMInstallSteps
{
    /**
     * A wrapper for the step task to provide custom installation logic 
     */
    enum STEP
    {
        /**
         * Several constants share a method name (CREATE_RS_INSTANCE, CREATE_TA_INSTANCE and
         * CREATE_EM_INSTANCE all name createInstance), so which code runs depends on the class of
         * the caller bound in init.
         */
        COPY_RS_LICENSE_FILE("CopyLicenseFile", "copyLicenseFile"),
        CREATE_RS_INSTANCE("CreateInstance", "createInstance"),
        DELETE_RS_INSTANCES("DeleteInstances", "deleteInstances"),
        COPY_RS_CUSTOM_PROFILE("CopyCustomProfile", "copyCustomProfile"),
        DELETE_RS_CUSTOM_PROFILE("DeleteCustomProfile", "deleteCustomProfile"),
        /**
         * Register and unregister both name handleWindowsService, so that method has to tell them
         * apart from the STEP it receives.
         */
        REGISTER_RS_SERVICE("RegisterService", "handleWindowsService"),
        UNREGISTER_RS_SERVICE("UnregisterService", "handleWindowsService"),
        
        CREATE_TA_INSTANCE("CreateInstance", "createInstance"),
        DELETE_TA_INSTANCES("DeleteInstances", "deleteInstances"),
        
        CREATE_EM_INSTANCE("CreateInstance", "createInstance"),
        DELETE_EM_INSTANCES("DeleteInstances", "deleteInstances"),
        
        CREATE_CL_STARTMENU("CreateStartMenu", "createStartMenu"),
        CREATE_CL_STARTLINKS("CreateStartLinks", "createStartLinks"),
        DELETE_CL_STARTMENU("DeleteStartMenu", "deleteStartMenu"),
        DELETE_CL_STARTLINKS("DeleteStartLinks", "deleteStartLinks")
        ;
        
        /**
         * Set by Steps.add to the step's 1-based position.
         */
        private int id;
        private String method;
        private Object callObject;
        private Method callMethod;
        private String labelId;
        private boolean install;
        /**
         * Filled from a step method's exception in invoke, or by the method itself via
         * setFailReason; nothing here clears it.
         */
        private Throwable invokationFailReason = null;
        private boolean isSkipped = false;
        
        private STEP(String labelId, String method)
        {
            this.labelId = labelId;
            this.method = method;
        }
        
        /**
         * Binds the step to its caller and resolves the caller's step method
         * @param id
         * @param isInstall
         * @param objCaller
         */
        public STEP init(int id, boolean isInstall, Object objCaller) throws SecurityException, NoSuchMethodException 
        {
            this.id = id;
            this.install = isInstall;
            this.callObject = objCaller;
            
            try 
            {
                // The constants have no bodies, so getClass() is STEP.class and the lookup needs a
                // public method shaped like boolean createInstance(STEP), declared or inherited;
                // without one, NoSuchMethodException is thrown.
                this.callMethod = callObject.getClass().getMethod(method, this.getClass());
            } 
            catch (SecurityException e) 
            {
                DebugLog.printStackTrace(e);
                // Logged and rethrown so Steps.add can turn the failure into a registered error
                // and return false.
                throw e;
            }
            catch (NoSuchMethodException e) 
            {
                DebugLog.printStackTrace(e);
                throw e;
            }
            
            return this;
        }
        
        public boolean invoke()
        {
            INUMInstallSteps callInstance = (INUMInstallSteps) callObject;
            callInstance.printInfo(callObject.getClass().getSimpleName() + "> Invoke step " + this.labelId +  " with method " + this.method);
            
            boolean ret = false;
            try 
            {
                ret = (boolean) callMethod.invoke(callObject, this);
                // Checked after the call, so a step method that calls step.skip() counts as
                // successful even if it returned false.
                if(isSkipped == true)
                {
                    callInstance.printInfo(callObject.getClass().getSimpleName() + "> Step " + this.labelId +  " is skipped.");
                    ret = true;
                }
            }
            catch(IllegalArgumentException e)
            {
                callInstance.printError("IllegalArgumentException: "+e.getMessage());
                DebugLog.printStackTrace(e);
                ret = false;
            }
            catch (IllegalAccessException e) 
            {
                callInstance.printError("IllegalAccessException: "+e.getMessage());
                DebugLog.printStackTrace(e);
                ret = false;
            }
            catch (InvocationTargetException e) 
            {
                callInstance.printError("InvocationTargetException: "+e.getMessage());
                // Only this branch keeps the cause, the exception the step method itself threw;
                // the other two catches leave the reason untouched.
                invokationFailReason =  e.getCause();
                DebugLog.printStackTrace(e);
                DebugLog.printStackTrace(e.getCause());
                ret = false;
            }

            return ret;
        }
        
        public int getId()
        {
            return id;
        }
        
        public String getLabelId()
        {
            return this.labelId;
        }
        
        public boolean isInstall()
        {
            return this.install;   
        }
        
        public void setFailReason(Throwable reason)
        {
            invokationFailReason = reason;
        }
        
        public Throwable getFailReason()
        {
            return invokationFailReason;
        }
        
        public boolean hasFailReason()
        {
            return (invokationFailReason != null);
        }
        
        public void skip()
        {
            isSkipped = true;
        }
    };

    class Steps extends ArrayList<STEP>
    {
        private static final long serialVersionUID = 1244956179434370160L;

        private Object caller;
        private boolean install;
        
        public Steps( Object caller, boolean isInstall)
        {
            super();
            this.caller = caller;
            this.install = isInstall;
        }
        
        @Override
        public STEP get(int workUnitsLeft)
        {
            // Counts from the end: with 3 steps, get(3) returns index 0 and get(1) index 2, so
            // workUnitsLeft must lie from 1 to size; get(0) asks for index 3 and throws.
            return super.get(this.size() - workUnitsLeft);
        }
        
        @Override
        public boolean add(STEP step)
        {
            INUMInstallSteps callerInstance = (INUMInstallSteps) caller;
            
            boolean ret;
            try
            {
                // init runs first with id size()+1, so the first step gets 1 and a failed binding
                // leaves the list unchanged.
                ret = super.add(step.init(this.size() + 1, install, caller));
            }
            catch (SecurityException e)
            {
                // The label, caller class and exception message fill the AddStepFailed.error
                // message under the caller's product prop; the false result lets initSteps fold
                // the failure into canContinue.
                callerInstance.registerErrorWithBundle(callerInstance.getProductProp(), "AddStepFailed.error", new String[]{step.getLabelId(), caller.getClass().getName(), e.getMessage()});
                DebugLog.printStackTrace(e);
                ret = false;
            }
            catch (NoSuchMethodException e)
            {
                callerInstance.registerErrorWithBundle(callerInstance.getProductProp(), "AddStepFailed.error", new String[]{step.getLabelId(), caller.getClass().getName(), e.getMessage()});
                DebugLog.printStackTrace(e);
                ret = false;
            } 
            
            return ret;
        }
        
    }

    String getProductProp();
    String getPanelID();
    
    /**
     * {@link DebugLog} Print an Error message to the stdio AND/OR to the logger associated
     */
    void printError(String errorMsg);

    /**
     * {@link DebugLog} Print a Warning message to the stdio AND/OR to the logger associated
     */
    void printWarning(String wrnMsg);

    /**
     * {@link DebugLog} Print an Info message to the stdio AND/OR to the logger associated
     */
    void printInfo(String infoMsg);

    /**
     * Register an Error message to be handled by the install client
     */
    void registerError(String productProp, String message);
    
    /**
     * Register an Error message from the resource bundle to be handled by the install client
     */
    void registerErrorWithBundle(String prod, String msgID, String[] args);
}
