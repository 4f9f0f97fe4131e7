/* Stand-in for the Software AG Installer's start menu helper failure (reached only on Windows). */
package com.wm.distman.helpers;

public class StartMenuHelperException extends Exception {
}
