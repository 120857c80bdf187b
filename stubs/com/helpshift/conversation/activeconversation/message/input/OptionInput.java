// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// The options an agent question offers, as pills in the conversation or in a picker.
package com.helpshift.conversation.activeconversation.message.input;

import java.util.List;

import input.InputItem;

public class OptionInput implements InputItem {
	public enum Type {
		PILL, PICKER
	}

	public final String title;
	public final List<a_2> options;
	public final boolean isRequired;
	public final String skipText;
	public final Type type;

	public OptionInput(String title, List<a_2> options, boolean isRequired, String skipText, Type type) {
		this.title = title;
		this.options = options;
		this.isRequired = isRequired;
		this.skipText = skipText;
		this.type = type;
	}

	// one option: what it shows and the data sent back when it is chosen
	public static class a_2 {
		public final String title;
		public final String jsonData;

		public a_2(String title, String jsonData) {
			this.title = title;
			this.jsonData = jsonData;
		}
	}
}
