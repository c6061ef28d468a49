/*
 * Checks how RenderedTextBlock places words, reading each member back as text@x,y.
 */
package com.obletra.shatteredpixeldungeon.ui;

import static org.junit.Assert.assertEquals;

import com.watabou.noosa.Gizmo;
import com.watabou.noosa.RenderedText;

import org.junit.Test;

public class RenderedTextBlockTest {

	// each word as "text@x,y"
	private static String layout(RenderedTextBlock block) {
		StringBuilder words = new StringBuilder();
		for (Gizmo gizmo : block.members) {
			RenderedText word = (RenderedText) gizmo;
			words.append(word.text).append('@').append(word.x).append(',').append(word.y).append(' ');
		}
		return words.toString().trim();
	}

	@Test
	public void hanWrapsByCharacterWordsAtSpacesAndNewlinesBreak() {
		RenderedTextBlock block = new RenderedTextBlock(10);
		block.text("ab cdef 汉字汉\nx", 40);
		// The positions imply 5 per Latin character or space and 10 per Han character. Because
		// "cdef" ends at 35, Han goes to a new line and wraps one character at a time. The block
		// is 35 wide, its widest line, and 30 high, three lines of 10.
		assertEquals("ab@0.0,0.0 cdef@15.0,0.0 汉@0.0,10.0 字@10.0,10.0 汉@20.0,10.0 x@0.0,20.0", layout(block));
		assertEquals(35, block.width(), 0);
		assertEquals(30, block.height(), 0);

		block.lineSpacing(2);
		block.align(RenderedTextBlock.CENTER_ALIGN);
		block.setPos(100, 50);
		// Line spacing 2 puts the lines at 0, 12 and 24, for a height of 34. Centering is within
		// the 35 width, so the 30-wide Han line shifts right by 2.5.
		assertEquals("ab@100.0,50.0 cdef@115.0,50.0 汉@102.5,62.0 字@112.5,62.0 汉@122.5,62.0 x@115.0,74.0", layout(block));
		assertEquals(34, block.height(), 0);
	}
}
