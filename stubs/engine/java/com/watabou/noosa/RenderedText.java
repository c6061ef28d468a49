/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A run of text measured by a fixed glyph metric: a Han or full-width glyph
 * is size wide, any other size / 2, and a line is size high.
 */
package com.watabou.noosa;

public class RenderedText extends Visual {

	public final String text;
	public final int size;

	public RenderedText(String text, int size) {
		super(0, 0, 0, size);
		this.text = text;
		this.size = size;
		for (int i = 0; i < text.length(); ) {
			int codePoint = text.codePointAt(i);
			width += isWide(codePoint) ? size : size / 2f;
			i += Character.charCount(codePoint);
		}
	}

	public static boolean isWide(int codePoint) {
		return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN
				|| (codePoint >= 0x3000 && codePoint <= 0x303F)
				|| (codePoint >= 0xFF00 && codePoint <= 0xFFEF);
	}
}
