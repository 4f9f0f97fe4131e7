package com.zallador.num.deployer.resources;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>The parent class for resource managers. Resource managers make available
 * for their clients methods for fetching messages from ResourceBundles, and also
 * for formatting these messages.</p>
 * @see java.util.ListResourceBundle
 */

public abstract class NumResourceManager extends ListResourceBundle {
    private final static String PRODUCT = "NAC";
	/**
	 * Fields are product, major key, minor key, major text, formatted minor text. Major
	 * "E1"→"Deploy" and minor "M2"→"failed" give "[NAC.E1.M2] Deploy: failed".
	 */
	private final static String MESSAGE_FORMAT = "[{0}.{1}.{2}] {3}: {4}";
	/**
	 * Resolved once, when the class loads, with the default locale of that moment. Later
	 * Locale.setDefault calls do not change it. If both lookup paths fail, the class cannot
	 * initialize.
	 */
	private final static ResourceBundle _rb =
		getResourceBundle(NumResources.class.getName(),
						  Locale.getDefault());
    /**
     * Creates a formatted message.
     * @param major the name of the major error code
     * @param minor the name of the minor error code
     * @return the formatted message
     */		
    public static String getMessage(String major, String minor) {
        // With null args, MessageFormat leaves placeholders such as {0} in the text.
        return formatMessage(major, minor, null);
    }

    /**
     * Creates a formatted message.
     * @param major the name of the major error code
     * @param minor the name of the minor error code
     * @param arg the argument object for the formatting pattern
     * @return the formatted message
     * @see java.text.MessageFormat
     */		
    public static String getMessage(String major, String minor, Object arg) {
	// An Object[] is spread as the argument list, not wrapped as a single {0} argument.
	if (arg instanceof Object[]) {
		return formatMessage(major, minor, (Object[]) arg);
	} else {
		return formatMessage(major, minor, new Object[] { arg });
	}
    }

    public static String getLocalizedMessage(String minor, Object arg) {
	// Unlike getMessage, a missing key throws here instead of yielding "?", and no product prefix
	// is added.
	String minorStr = _rb.getString(minor);
	if (arg instanceof Object[]) {
		return java.text.MessageFormat.format(minorStr, (Object[]) arg);
	} else {
	        return java.text.MessageFormat.format(minorStr, arg);
	}
    }

    /**
     * Creates a formatted message.
     * 
     * @param major the name of the major error code
     * @param minor the name of the minor error code
     * @param arg1  The first argument object for the formatting pattern
     * @param arg2  The second argument object for the formatting pattern
     * @return the formatted message
     * @see java.text.MessageFormat
     */
    public static String getMessage(String major, String minor, Object arg1,
                                    Object arg2) {
        return formatMessage(major, minor, new Object[] { arg1, arg2 });
    }

    /**
     * Creates a formatted message.
     * @param major the name of the major error code
     * @param minor the name of the minor error code
     * @param args the argument objects for the formatting pattern
     * @return the formatted message
     * @see java.text.MessageFormat
     */		
    public static String getMessage(String major, String minor, Object[] args) {
        return formatMessage(major, minor, args);
    }

    private static String formatMessage(String major, String minor,
                                        Object[] args) {
        String majorStr;
        String minorStr;

        // A missing major or minor key becomes "?" so an error message can still be built.
        try {
            majorStr = _rb.getString(major);
        } catch (Exception ex) {
            majorStr = "?";
        }
        try {
            minorStr = _rb.getString(minor);
            try {
                // If the pattern is malformed, the unformatted minor text is kept.
                minorStr = java.text.MessageFormat.format(minorStr, args);
            } catch (IllegalArgumentException ex) {
            }
        } catch (Exception ex) {
            minorStr = "?";
        }
        try {
            return java.text.MessageFormat.format(MESSAGE_FORMAT, PRODUCT,
                                                  major, minor, majorStr,
                                                  minorStr);
        } catch (IllegalArgumentException ex) {
            // Fallback is the bare minor key.
            return minor;
        }
    }

    private static ResourceBundle getResourceBundle(String baseName,
                                                    Locale locale) {
            try {
            	 // Only an Error triggers the plain classpath lookup; exceptions reach the caller.
            	 return NumResourceLoader.getBundle(baseName, 
            			 locale);
            } catch(Error err) {
            	// maybe property file in classpath?
            	return ResourceBundle.getBundle(baseName, locale);
            }
    }

}
