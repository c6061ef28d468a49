/*
 * Turns its text into one RenderedText member per word and records, for each word, its line and
 * its offset from that line's start. layout() then places the words from the block's position and
 * alignment. A change to the text, the width or the spacing rebuilds every word, while a change of
 * alignment only moves them. Colour and alpha are kept in fields, so rebuilt words take them too.
 */
package com.obletra.shatteredpixeldungeon.ui;

import com.watabou.noosa.Gizmo;
import com.watabou.noosa.RenderedText;
import com.watabou.noosa.ui.Component;

import java.util.ArrayList;

/**
 * Text wrapped to a maximum width: a Han or full-width character is a word of its own, other
 * words end at spaces, and "\n" starts a new line. Lines are aligned within the widest one.
 */
public class RenderedTextBlock extends Component {

	public static final int LEFT_ALIGN = 1;
	public static final int CENTER_ALIGN = 2;
	public static final int RIGHT_ALIGN = 3;

	/**
	 * The font size is also each line's height and, halved, the width of one space.
	 */
	private final int size;
	private String text = "";
	/**
	 * There is no limit until a width is set, so text only breaks at "\n".
	 */
	private int maxWidth = Integer.MAX_VALUE;
	private int alignment = LEFT_ALIGN;
	private float lineSpacing = 0;
	private int color = 0xFFFFFF;
	private float alpha = 1f;
	// kept for drawing, which the engine leaves out
	private boolean bordered = true;
	private boolean highlighting = true;

	// each line's words, with their offsets from the line's start
	private final ArrayList<ArrayList<RenderedText>> lines = new ArrayList<>();
	private final ArrayList<ArrayList<Float>> offsets = new ArrayList<>();

	public RenderedTextBlock(int size) {
		this.size = size;
	}

	public void text(String text) {
		this.text = text;
		build();
	}

	public void text(String text, int maxWidth) {
		this.maxWidth = maxWidth;
		text(text);
	}

	public void maxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		build();
	}

	public void align(int alignment) {
		this.alignment = alignment;
		layout();
	}

	public void lineSpacing(float spacing) {
		lineSpacing = spacing;
		build();
	}

	public void hardlight(int color) {
		this.color = color;
		for (Gizmo word : members) {
			((RenderedText) word).hardlight(color);
		}
	}

	public void alpha(float value) {
		alpha = value;
		for (Gizmo word : members) {
			((RenderedText) word).alpha(value);
		}
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public void setHightlighting(boolean highlighting) {
		this.highlighting = highlighting;
	}

	private void build() {
		// Old words are detached and dropped first, so repeated builds never stack words.
		for (Gizmo word : members) {
			word.parent = null;
		}
		members.clear();
		lines.clear();
		offsets.clear();

		// The -1 limit keeps trailing empty strings, so "a\n" gives two lines, the second one
		// empty, and the height counts both.
		for (String paragraph : text.split("\n", -1)) {
			newLine();
			float lineWidth = 0;
			int spaces = 0;
			for (int i = 0; i < paragraph.length(); ) {
				int end = i + Character.charCount(paragraph.codePointAt(i));
				if (paragraph.charAt(i) == ' ') {
					spaces++;
					i = end;
					continue;
				}
				// A narrow character grows the word until the next space or wide character; a wide
				// one stays a word of one code point.
				if (!RenderedText.isWide(paragraph.codePointAt(i))) {
					while (end < paragraph.length() && paragraph.charAt(end) != ' '
							&& !RenderedText.isWide(paragraph.codePointAt(end))) {
						end += Character.charCount(paragraph.codePointAt(end));
					}
				}
				RenderedText word = new RenderedText(paragraph.substring(i, end), size);
				word.hardlight(color);
				word.alpha(alpha);
				add(word);
				// Each skipped space adds half the size: at size 6, two spaces give a gap of 6.
				float gap = spaces * size / 2f;
				// A word wraps only when its line already has a word, so a word wider than
				// maxWidth sits alone on its line. The gap is dropped at the wrap.
				if (lineWidth > 0 && lineWidth + gap + word.width() > maxWidth) {
					newLine();
					lineWidth = 0;
					gap = 0;
				}
				lines.get(lines.size() - 1).add(word);
				offsets.get(offsets.size() - 1).add(lineWidth + gap);
				lineWidth += gap + word.width();
				spaces = 0;
				i = end;
			}
		}

		width = 0;
		for (int i = 0; i < lines.size(); i++) {
			width = Math.max(width, lineWidth(i));
		}
		// With size 6, three lines and spacing 2, the height is 3*6 + 2*2 = 22.
		height = lines.size() * size + (lines.size() - 1) * lineSpacing;
		layout();
	}

	private void newLine() {
		lines.add(new ArrayList<>());
		offsets.add(new ArrayList<>());
	}

	private float lineWidth(int line) {
		ArrayList<RenderedText> words = lines.get(line);
		if (words.isEmpty()) {
			return 0;
		}
		return offsets.get(line).get(words.size() - 1) + words.get(words.size() - 1).width();
	}

	@Override
	protected void layout() {
		for (int i = 0; i < lines.size(); i++) {
			float start = x;
			if (alignment == CENTER_ALIGN) {
				start += (width - lineWidth(i)) / 2f;
			} else if (alignment == RIGHT_ALIGN) {
				start += width - lineWidth(i);
			}
			ArrayList<RenderedText> words = lines.get(i);
			for (int j = 0; j < words.size(); j++) {
				words.get(j).x = start + offsets.get(i).get(j);
				words.get(j).y = y + i * (size + lineSpacing);
			}
		}
	}
}
