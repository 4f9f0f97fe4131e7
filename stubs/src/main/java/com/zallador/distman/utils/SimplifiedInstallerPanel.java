/* Stand-in for the part that the Software AG Installer's simplified panels (SimplifiedInstallerWizardPanel,
 * SimplifiedInstallerProgressGroupPanel) share: the installer access, the panel's fields kept in memory,
 * texts from resource bundles and the installer's global variables. */
package com.zallador.distman.utils;

import com.wm.distman.install.InstallerAccessIntrospection;
import com.wm.distman.install.props.CustomPanel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public abstract class SimplifiedInstallerPanel {
	/** One field of the panel as the installer keeps it. */
	static class Field {
		String label;
		String text;
		final List<String> items = new ArrayList<>();
		final BitSet selected = new BitSet();
		boolean enabled = true;
		SimplifiedActionListener listener;

		/** The label and the text, or each item marked [x] when selected. */
		@Override
		public String toString() {
			StringBuilder line = new StringBuilder(label != null ? " " + label + ":" : "");
			if (items.isEmpty())
				line.append(' ').append(text);
			for (int i = 0; i < items.size(); i++)
				line.append(selected.get(i) ? " [x] " : " [ ] ").append(items.get(i));
			return line.toString();
		}
	}

	protected InstallerAccessIntrospection installerAccess;
	final Map<String, Field> fields = new LinkedHashMap<>();

	/** The page as the installer shows it: one line per field, with its label, value and items. */
	@Override
	public String toString() {
		StringBuilder page = new StringBuilder();
		fields.forEach((id, field) -> page.append(id).append(" |").append(field).append('\n'));
		return page.toString();
	}

	/** The installer hands its access to the panel before showing it. */
	public void setInstallerAccess(InstallerAccessIntrospection installerAccess) {
		this.installerAccess = installerAccess;
	}

	/** The field of that id; the installer ignores ids that are not on the page (a detached field stands for them). */
	Field field(String id) {
		return fields.getOrDefault(id, new Field());
	}

	Field add(String id, String key, String[] args) {
		Field field = new Field();
		field.label = text(key, args);
		fields.put(id, field);
		return field;
	}

	/** A text given by its bundle key, or the literal first argument when there is no key. */
	String text(String key, String[] args) {
		if (key != null)
			return msg(key, args);
		return args == null ? null : args[0];
	}

	public String msg(String key, String... args) {
		return msgFrom(getClass().getAnnotation(CustomPanel.class).resourceBundle(), key, args);
	}

	public String msgFrom(String bundle, String key, String... args) {
		String pattern = ResourceBundle.getBundle(bundle, installerAccess.getLocale(), getClass().getClassLoader()).getString(key);
		return MessageFormat.format(pattern, (Object[]) args);
	}

	public void addTextBlock(String id, String key, String[] args) {
		add(id, null, null).text = text(key, args);
	}

	public void setText(String id, String key, String[] args) {
		field(id).text = text(key, args);
	}

	public String getText(String id) {
		return field(id).text;
	}

	public Object getGlobalVar(String name) {
		return installerAccess.getGlobalVar(name);
	}

	public void setGlobalVar(String name, Object value) {
		installerAccess.setGlobalVar(name, value);
	}
}
