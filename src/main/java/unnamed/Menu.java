package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menus around the battle: the start screen, dialogs, the shop panel, the music and the small
 * text drawing that the battle screen uses.
 */
final class Menu {

//面板自己的底色和边框色
private static final int PANEL_COLOR = 0x203058, BORDER_COLOR = 0xe0c070, CURSOR_COLOR = 0x806020;

boolean soundOn = true;
SoundPlayer soundPlayer = new SoundPlayer();
//当前画面, 8 为开始画面, 5 为商店
int screen = 8;
boolean inDialog = false;
//1 询问, 2 提示
private byte dialogKind;
private String dialogText;
private String[] dialogOptions;
//对话框选项的光标
int dialogCursor;
//商店: 光标所在行, 各行的数量, 总价, 显示的第一行
int shopCursor;
/**
 * One count per shopItems entry, in the same order.
 */
int[] counts = new int[GameData.shopItems.length];
int totalPrice;
int shopOffset;
private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

void changeScreen(int screen) {
	switchTo(screen);
	KeyInput.clear();
}

void switchTo(int screen) {
	this.screen = screen;
}

/** The start screen: the party, the money, and how to start a battle. */
void draw(Graphics g) {
	int w = KeyInput.width, line = font.getHeight();
	g.setColor(0);
	g.fillRect(0, 0, w, KeyInput.height);
	// A 4 pixel margin all round, centred on the screen.
	drawPanel(g, -1, w >> 1, KeyInput.height >> 1, w - 8, KeyInput.height - 8, 0);
	g.setFont(font);
	g.setColor(0xffffff);
	int y = 10;
	for (int i = 0; i < PlayerData.party.length; i++) {
		int[] stats = PlayerData.heroStats[PlayerData.party[i]];
		g.drawString(GameData.heroNames[PlayerData.party[i]] + " 等级" + stats[1] + " 经验" + stats[4], 10, y, Graphics.TOP | Graphics.LEFT);
		g.drawString("血量" + stats[2] + " 魔法" + stats[3], 10, y + line, Graphics.TOP | Graphics.LEFT);
		// Two text lines per hero, then a 6 pixel gap.
		y += line * 2 + 6;
	}
	g.drawString("银两" + PlayerData.money, 10, y, Graphics.TOP | Graphics.LEFT);
	g.setColor(BORDER_COLOR);
	g.drawString("按确定键开始战斗", w >> 1, KeyInput.height - 12, Graphics.BOTTOM | Graphics.HCENTER);
}

/** A panel centred on (x, y): style 0 is filled (colour -1: its own colour), style 1 is a frame. */
static void drawPanel(Graphics g, int color, int x, int y, int width, int height, int style) {
	// Halves round down, so an odd size leans left and up: x 88 with width 57 gives left 60.
	int left = x - width / 2, top = y - height / 2;
	if (style == 0) {
		g.setColor(color == -1 ? PANEL_COLOR : color);
		g.fillRoundRect(left, top, width, height, 8, 8);
	}
	g.setColor(BORDER_COLOR);
	// The frame is one pixel smaller so it stays inside the width and height.
	g.drawRoundRect(left, top, width - 1, height - 1, 8, 8);
}

/** White text with a shadow; anchor is the horizontal anchor, y the bottom of the text. */
void drawText(Graphics g, String text, int x, int y, int anchor) {
	g.setFont(font);
	g.setColor(0);
	// The shadow goes first, one pixel down and right, so the white text covers it.
	g.drawString(text, x + 1, y + 1, anchor | Graphics.BOTTOM);
	g.setColor(0xffffff);
	g.drawString(text, x, y, anchor | Graphics.BOTTOM);
}

/** The count of the item under the list's cursor. */
void drawPrompt(Graphics g, int x, int y, int count) {
	drawPanel(g, -1, x, y, 56, font.getHeight() + 4, 0);
	// A bottom half a line below y centres the single line on y.
	drawText(g, "数量 " + count, x, y + font.getHeight() / 2, Graphics.HCENTER);
}

void showDialog(byte kind, String text, String[] options) {
	dialogKind = kind;
	dialogText = text;
	dialogOptions = options;
	dialogCursor = 0;
	inDialog = true;
}

void closeDialog() {
	inDialog = false;
}

/** The dialog's panel from y down; a dialog that asks shows its options under the text. */
void drawDialog(Graphics g, int x, int y, int width) {
	// Three lines of text and one line of options, plus 8 pixels of padding.
	int line = font.getHeight(), height = line * 4 + 8;
	drawPanel(g, -1, x, y + height / 2, width, height, 0);
	// drawWrapped takes its position and its line count from the clip. This clip keeps the text to
	// three lines inside the panel.
	g.setClip(x - width / 2 + 6, y + 4, width - 12, line * 3);
	TextRenderer.drawWrapped(g, dialogText, font, 0xffffff);
	// The whole screen is drawable again for the options and anything drawn later.
	g.setClip(0, 0, KeyInput.width, KeyInput.height);
	if (dialogKind != 1)
		return;
	for (int i = 0; i < dialogOptions.length; i++) {
		// Options share the width evenly. Two options in width 160 around x 88 are centred at 48
		// and 128.
		int optionX = x - width / 2 + width * (2 * i + 1) / (2 * dialogOptions.length);
		if (i == dialogCursor) {
			g.setColor(CURSOR_COLOR);
			g.fillRect(optionX - 20, y + height - line - 4, 40, line);
		}
		g.setColor(0xffffff);
		g.drawString(dialogOptions[i], optionX, y + height - line - 4, Graphics.TOP | Graphics.HCENTER);
	}
}

/** Opens a shop panel (3, the only one: items) with nothing chosen. */
void openPanel(byte panel) {
	// A fresh array, so nothing of an earlier choice stays.
	counts = new int[GameData.shopItems.length];
	totalPrice = 0;
	shopCursor = 0;
	shopOffset = 0;
}

/** Puts the chosen goods into the player's items, on the stack of the same item where one is. */
void addPurchased(byte panel) {
	for (int i = 0; i < counts.length; i++) {
		if (counts[i] == 0)
			continue;
		byte[] stack = null;
		// Takes the first stack with the same item and stops searching there.
		for (int j = 0; j < PlayerData.items.size() && stack == null; j++) {
			if (((byte[]) PlayerData.items.elementAt(j))[0] == GameData.shopItems[i])
				stack = (byte[]) PlayerData.items.elementAt(j);
		}
		if (stack == null)
			PlayerData.items.addElement(new byte[] { GameData.shopItems[i], (byte) counts[i] });
		else
			stack[1] += counts[i];
	}
	// Empties the choice, so the same goods are not added again.
	openPanel(panel);
}

/** The shop from y = top down: each line's name, price and count, the total and the money. */
void drawShop(Graphics g, int top, byte[] goods, int first) {
	int w = KeyInput.width, line = font.getHeight() + 4;
	g.setColor(0);
	g.fillRect(0, top, w, KeyInput.height - top);
	drawPanel(g, -1, w >> 1, (KeyInput.height + top) >> 1, w, KeyInput.height - top, 0);
	// Lines left after the title, the total and spacing. With a 100 pixel panel and a 16 pixel
	// line that is 100 / 16 - 3 = 3 rows.
	int rows = (KeyInput.height - top) / line - 3;
	// Moves the window so the cursor row is visible. The first row shown is kept in shopOffset for
	// the next frame.
	if (shopCursor < first)
		first = shopCursor;
	else if (shopCursor >= first + rows)
		first = shopCursor - rows + 1;
	shopOffset = first;
	g.setFont(font);
	g.setColor(BORDER_COLOR);
	g.drawString(TextData.menuLabels[4], w >> 1, top + 4, Graphics.TOP | Graphics.HCENTER);
	int y = top + line + 4;
	// Stops at the end of the goods or at the bottom of the window, whichever comes first.
	for (int i = first; i < goods.length && i < first + rows; i++, y += line) {
		if (i == shopCursor) {
			g.setColor(CURSOR_COLOR);
			g.fillRect(4, y, w - 8, line);
		}
		g.setColor(0xffffff);
		g.drawString(GameData.itemNames[goods[i]], 8, y + 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(GameData.getItemRecord(goods[i])[10] + "两", w * 2 / 3, y + 2, Graphics.TOP | Graphics.RIGHT);
		g.drawString("×" + counts[i], w - 8, y + 2, Graphics.TOP | Graphics.RIGHT);
	}
	y = KeyInput.height - line - 4;
	g.drawString("总价" + totalPrice, 8, y, Graphics.TOP | Graphics.LEFT);
	g.drawString("银两" + PlayerData.money, w - 8, y, Graphics.TOP | Graphics.RIGHT);
}
}
