package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a line that slides along the top bar, and text wrapped into pages.
 */
final class TextRenderer {

//当前页, 总页数
static int page = 0;
static int pageCount = 1;
//滚动文字的偏移
private static int scroll = 0;

static void reset() {
	page = 0;
	pageCount = 1;
	resetScroll();
}

static void resetScroll() {
	scroll = 0;
}

/** One line at the top of the screen; a line wider than the screen slides to the left. */
static void drawScrolling(Graphics g, Font font, int color, String text) {
	g.setFont(font);
	g.setColor(color);
	int w = font.stringWidth(text);
	// A line that fits is centred and does not scroll.
	if (w <= KeyInput.width) {
		g.drawString(text, KeyInput.width >> 1, 0, Graphics.TOP | Graphics.HCENTER);
		return;
	}
	g.drawString(text, -scroll, 0, Graphics.TOP | Graphics.LEFT);
	// A second copy 20 pixels behind the first fills the gap. When scroll wraps to 0 at w + 20,
	// the second copy stands exactly where the first starts.
	g.drawString(text, w + 20 - scroll, 0, Graphics.TOP | Graphics.LEFT);
	scroll = (scroll + 2) % (w + 20);
}

/** Wraps the text into the clip ("~" breaks a line) and draws page `page` of it. */
static void drawWrapped(Graphics g, String text, Font font, int color) {
	int x = g.getClipX(), y = g.getClipY(), width = g.getClipWidth();
	// At least one row, even in a clip lower than a line.
	int rows = Math.max(1, g.getClipHeight() / font.getHeight());
	Vector lines = new Vector();
	StringBuffer line = new StringBuffer();
	for (int i = 0; i < text.length(); i++) {
		char c = text.charAt(i);
		// A '~' or a character that would pass the width ends the line. The character starts the
		// next line, and a '~' itself is dropped.
		if (c != '~' && font.stringWidth(line.toString() + c) <= width) {
			line.append(c);
			continue;
		}
		lines.addElement(line.toString());
		line = new StringBuffer();
		if (c != '~')
			line.append(c);
	}
	if (line.length() > 0)
		lines.addElement(line.toString());
	// Pages round up: 7 lines at 3 rows make 3 pages. Empty text still has one page.
	pageCount = Math.max(1, (lines.size() + rows - 1) / rows);
	g.setFont(font);
	g.setColor(color);
	// A page past the end draws nothing.
	for (int i = 0; i < rows && page * rows + i < lines.size(); i++)
		g.drawString((String) lines.elementAt(page * rows + i), x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
}
}
