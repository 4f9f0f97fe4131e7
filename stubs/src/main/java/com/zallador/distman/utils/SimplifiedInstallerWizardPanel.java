/* Stand-in for the Software AG Installer's SimplifiedInstallerWizardPanel: a wizard page whose fields (text fields,
 * file choosers, combo boxes, check boxes) are kept in memory. The installer's user enters values through
 * enterText/selectIndex, which call the field's registered action listener; the page's messages are kept for the installer. */
package com.zallador.distman.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class SimplifiedInstallerWizardPanel extends SimplifiedInstallerPanel {
	private final List<String> messages = new ArrayList<>();

	public abstract boolean beginPanel(boolean install);

	public abstract void executePanel(boolean install);

	public abstract boolean endPanel(boolean install, boolean nextPressed);

	/** The messages the page showed to the user (errors of its last check). */
	public List<String> getMessages() {
		return messages;
	}

	/** The user types a text into a field. */
	public void enterText(String id, String text) {
		userInput(id).text = text;
		fire(id);
	}

	/** The user selects an item of a combo box, or ticks a check box item (-1 clears it). */
	public void selectIndex(String id, int index) {
		userInput(id);
		setIndex(id, index);
		fire(id);
	}

	private Field userInput(String id) {
		Field field = fields.get(id);
		if (field == null || !field.enabled)
			throw new IllegalStateException("Field " + id + " is not on the page or disabled");
		return field;
	}

	private void fire(String id) {
		SimplifiedActionListener listener = fields.get(id).listener;
		if (listener != null)
			listener.actionPerformed(id, null, true, false);	// users change fields while installing, on the page's first showing
	}

	public void simAddMessage(boolean warning, boolean question, String title, String[] texts) {
		for (String text : texts)
			messages.add(text);
	}

	public void addSimplifiedActionListener(String id, SimplifiedActionListener listener) {
		field(id).listener = listener;
	}

	public void addCheckBox(String id) {
		add(id, null, null);
	}

	public void addCheckBox(String id, boolean multiple, String key, String[] args) {
		add(id, key, args);
	}

	public void addCheckBox(String id, boolean radio, boolean multiple, String key, String[] args) {
		add(id, key, args);
	}

	public void addComboBox(String id, String key, String[] args) {
		add(id, key, args);
	}

	public void addComboBox(String id, boolean editable, String key, String[] args, String toolTipKey, String[] toolTipArgs) {
		add(id, key, args);
	}

	public void addTextField(String id, int columns, String key, String[] args, String toolTipKey, String[] toolTipArgs) {
		add(id, key, args);
	}

	public void addFileChooser(String id, boolean files, boolean directories, String key, String[] args, String toolTipKey, String[] toolTipArgs) {
		add(id, key, args);
	}

	public void addTextBlock(String id, boolean wrap, String key, String[] args) {
		addTextBlock(id, key, args);
	}

	/** Adds an item to a combo box or check box. */
	public void addIndex(String id, String key, String[] args) {
		field(id).items.add(text(key, args));
	}

	public void addIndex(String id, String key, String[] args, String toolTipKey, String[] toolTipArgs) {
		addIndex(id, key, args);
	}

	/** Selects only the item at index (none when out of range); a combo box shows the item's text. */
	public void setIndex(String id, int index) {
		Field field = field(id);
		field.selected.clear();
		if (index >= 0 && index < field.items.size()) {
			field.selected.set(index);
			field.text = field.items.get(index);
		}
	}

	/** Ticks or clears the check box item at index. */
	public void setIndex(String id, int index, boolean selected) {
		field(id).selected.set(index, selected);
	}

	/** The first selected item, or -1. */
	public int getIndex(String id) {
		int index = field(id).selected.nextSetBit(0);
		return index < field(id).items.size() ? index : -1;
	}

	public String getIndexText(String id, int index) {
		return field(id).items.get(index);
	}

	public int getSize(String id) {
		return field(id).items.size();
	}

	public void setEnabled(String id, boolean enabled) {
		field(id).enabled = enabled;
	}

	public void setDisplayProp(String id, String name, String value) {
		// layout hints of the installer's window; nothing to keep without one
	}

	public void addPanel() {
		// a new group of the page's layout
	}

	public void addSeparator() {
		// a line of the page's layout
	}

	public void setBusyCursor(boolean busy) {
		// the mouse pointer of the installer's window
	}
}
