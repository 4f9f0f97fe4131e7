package com.zallador.num.install;

import com.zallador.common.lic.SagLic;
import com.zallador.common.lic.SagLicException;
import com.zallador.install.tools.ITools;
import com.wm.distman.install.DebugLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class NUMLicenseValidator implements INUMDefaults {

  private String licenseFileName = null;
  
  private ITools tools = null;

  public final static int VALID_LICENSE_RETURN_CODE = 0;

  // see SagLics error codes for more details
  public final static int MISSING_LICENSE_FILE_ERROR_CODE = 1;

  public final static int OS_NOT_SUPPORTED_ERROR_CODE = 9;

  public final static int LICENSE_EXPIRED_ERROR_CODE = 8;

  public final static int TAMPERED_LICENSE_ERROR_CODE = 2;

  public final static int INVALID_KEY_IN_LICENSE_FILE_ERROR_CODE = 3;

  public final static int INVALID_PRODUCT_ERROR_CODE = -10;  
  
  public final static int INVALID_VERSION_ERROR_CODE = 10080012;

  public final static int INVALID_LICENSE_FILE_ERROR_CODE = 10080021;
  
  // myProduct component name as specified in the license file
  private static final String MYPRODUCT_COMPONENT = "Universal Messaging";  
  
  // myProduct component name (old) as specified in the license file  
  private static final String MYPRODUCT_COMPONENT_OLD = "Nirvana";  
  
  // encoding used to read the license file
  private static final String LICENSE_FILE_ENCODING = "US-ASCII";
  
  // General component name as specified in the license file
  private static final String PRODUCTINFO_COMPONENT = "ProductInfo";
  
  // General parameter name as specified in the license file
  private static final String PRODUCTVERSION_PARAMETER = "ProductVersion";
      
  // MyProduct parameter name as specified in the license file
  private static final String PRODUCTCODE_PARAMETER = "ProductCode";  

  private static HashMap<String, String> m_hmErrors;

  static {
    // construct hashmap with the error codes/messages.
    m_hmErrors = new HashMap<>();
    m_hmErrors.put("1008 0001", "The XML license key file could not be found.");
    m_hmErrors.put("1008 0002", "The license has expired.");
    m_hmErrors.put("1008 0003", "The product is not licensed for your operating system.");
    m_hmErrors.put("1008 0004", "The XML License key file does not contain a valid key.");
    m_hmErrors.put("1008 0005", "The XML license key file has been changed without authorization or is corrupt.");
    m_hmErrors.put("1008 0006", "Internal error in Software AG license interface.");
    m_hmErrors.put("1008 0007",  "The XML license key file does not contain a license for the requested product component.");
    m_hmErrors.put("1008 0009", "Error accessing Windows Registry.");
    m_hmErrors.put("1008 0012", "The XML license key file does not contain a license for the product version.");
    m_hmErrors.put("1008 0021", "Incorrect license file. File does not contain key for this product.");
    m_hmErrors.put("1008 0008", "The XML license key file does not contain a license for the IDL compiler.");
  }

  private String getErrorReport(String strErrNbr) {
    // Keys come only from mapError, all present in the map; any other key would give "null" as the
    // message.
    String strError = strErrNbr + ": " + m_hmErrors.get(strErrNbr);
    return strError;
  }

  /**
   * Maps a SagLic or validator code to a key of m_hmErrors. Codes 4 and 10080008 share one
   * message, and any unlisted code falls back to "1008 0006".
   */
  private String mapError(int iError) {
    String strMapped = "1008 0006";

    switch (iError) {
      case 1: {
        strMapped = "1008 0001"; // license file not found.
        break;
      }
      case 2: {
        strMapped = "1008 0004"; // no valid key.
        break;
      }
      case 3: {
        strMapped = "1008 0005"; // changed or corrupt.
        break;
      }
      case 4:
      case 10080008: {
        strMapped = "1008 0008"; // no license for the IDL compiler.
        break;
      }
      case 5: {
        strMapped = "1008 0007"; // Component not in keyfile.
        break;
      }
      case 8: {
        strMapped = "1008 0002"; // Date after expiration date.
        break;
      }
      case 9: {
        strMapped = "1008 0003"; // OS error.
        break;
      }
      case 10080012: {
        strMapped = "1008 0012"; // Version not in keyfile.
        break;
      }
      case 10080021: {
        strMapped = "1008 0021"; // No key for this product.
        break;
      }      
      default: {
        strMapped = "1008 0006"; // UNKNOWN
      }

    }

    return strMapped;
  }

  private void checkHashcode() throws SagLicException{

    SagLic mySagLic;

    try {
      File licFile = new File(licenseFileName);

      DataInputStream licDataInputStream = new DataInputStream(new FileInputStream(licFile));
      try {
        // Read the contents of the license file
        int fileLen = (int) licFile.length();
        byte[] buf = new byte[fileLen];
        licDataInputStream.readFully(buf);
  
        // Decode the file content as US-ASCII.
        String myCertificate = new String(buf, LICENSE_FILE_ENCODING);
  
        // This SagLic is separate from the one passed to the later checks; only the signature
        // result is used.
        mySagLic = new SagLic();
        // Check the signature of the file
        mySagLic.LICcheckSignature(myCertificate);
      } finally {
        // Closed in finally so the file handle is released even when the signature check throws.
        licDataInputStream.close();
      }
    } catch (IOException ioException) {
      // Code 10 has no case in mapError, so an unreadable file is logged as the internal-error
      // message 1008 0006.
      throw new SagLicException(10);
    }
  }

  private void checkExpiration(SagLic saglic) throws SagLicException {
    saglic.LICcheckExpiration(licenseFileName, PRODUCTINFO_COMPONENT);
  }

  private void checkOperatingSystem(SagLic saglic) throws SagLicException {
    saglic.LICcheckOS(licenseFileName, PRODUCTINFO_COMPONENT);
    
  }

  private int verifyProductCode(SagLic saglic) throws SagLicException {

    String productCode = "";
    String productCodeOld = "";      
    try {
      //Try reading product code from the new component: Universal Messaging
      productCode = readParameter(saglic, MYPRODUCT_COMPONENT, PRODUCTCODE_PARAMETER);
    } catch (SagLicException e) {
      // Only error 5 (component not in key file) triggers the fallback to the old component. Any
      // other error propagates, as does a failure reading the old component.
      if (e.getErrorCode() == 5) {
        // If Universal Messaging component is not found in license file then try searching for the old component (Nirvana)
        DebugLog.debug(16, "NUMLicenseValidator> Component with ID " + MYPRODUCT_COMPONENT + " not found in the license file. Assuming old license is used and try searching for component with the old id: " + MYPRODUCT_COMPONENT_OLD);
        
        productCodeOld = readParameter(saglic, MYPRODUCT_COMPONENT_OLD, PRODUCTCODE_PARAMETER);   
      }
    }     
    // Both codes start as "", so a component that was not read can never match "NUM". If the new
    // component is read but holds another code, the old one is not tried.
    if (!"NUM".equals(productCode) && !"NUM".equals(productCodeOld)) {
      return INVALID_PRODUCT_ERROR_CODE; // invalid license file read
    }
    return VALID_LICENSE_RETURN_CODE;

  }
  
  private int verifyProductVersion(SagLic saglic, String productVersion) throws SagLicException {

    //read the product version for the License File at ProductInfo Component and ProductVersion Parameter
    String licProductVersion =  readParameter(saglic, PRODUCTINFO_COMPONENT, PRODUCTVERSION_PARAMETER);
    
    //compare the product versions from the installer and license file. 
    return tools.compareVersions(productVersion, licProductVersion, 1);
    
  }

  public NUMLicenseValidator(String strLicenseFilename, ITools tools) {
    this.licenseFileName = strLicenseFilename;
    this.tools = tools;
  }
  

  public String readParameter(SagLic saglic, String component, String parameter) throws SagLicException {
    
    return saglic.LICreadParameter(licenseFileName, component, parameter);
  }

  /**
   * Checks run in a fixed order and stop at the first failure: signature, expiration, OS, product
   * code, version. Returns 0 when all pass, -10 for a wrong product code, 10080012 for an
   * unlicensed version, and otherwise the raw SagLic error code. The mapped message is only
   * logged, never returned.
   */
  public int validateLicense(String strProductVersion) {
    SagLic saglic = new SagLic();
    try {
      checkHashcode();
      checkExpiration(saglic);
      checkOperatingSystem(saglic);
      int iRetCode = verifyProductCode(saglic);
      if (iRetCode != VALID_LICENSE_RETURN_CODE)
        return iRetCode;
      iRetCode = verifyProductVersion(saglic, strProductVersion);
      // A positive comparison result means the installer version is above the licensed one; zero
      // or negative passes.
      if (iRetCode > 0)
        return INVALID_VERSION_ERROR_CODE;
    } catch (SagLicException licEx) {
      int iErrorCode = licEx.getErrorCode();

      String strErrorMessage = getErrorReport(mapError(iErrorCode));
      DebugLog.debug(12, "NUMLicenseValidator> Error Message: " + strErrorMessage);
      // The unmapped code is returned, so callers compare against the SagLic codes, not the "1008
      // xxxx" strings.
      return iErrorCode;
    }
    return VALID_LICENSE_RETURN_CODE;

  }

}
