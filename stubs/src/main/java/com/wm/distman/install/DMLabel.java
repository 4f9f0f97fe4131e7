/* Stand-in for the Software AG Installer's label DMLabel (the footer line of the install window): keeps its text. */
package com.wm.distman.install;

public class DMLabel {
	private String text;

	public void setText(String text) {
		this.text = text;
	}
}
