package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The program's one canvas, full screen: it shows the battle while one runs and the menu's start
 * screen otherwise, and hands the keys to KeyInput.
 */
final class GameScreen extends Canvas {

Game game;
Menu menu = new Menu();

GameScreen(Game game) {
	this.game = game;
	// The drawing size comes from sizeChanged and startApp, not from fixed numbers.
	setFullScreenMode(true);
}

protected void paint(Graphics g) {
	BattleScene battle = game.battle;
	// A battle that exists but has not started yet still shows the menu.
	if (battle != null && battle.started)
		battle.draw(g);
	else
		menu.draw(g);
}

protected void sizeChanged(int w, int h) {
	KeyInput.width = w;
	KeyInput.height = h;
}

protected void keyPressed(int keyCode) {
	// Raw codes -6 and -7 become the soft keys and return before the game-action mapping. Any
	// other key with no listed game action is ignored.
	switch (keyCode) {
	case -6:
		KeyInput.press(KeyInput.LEFT_SOFT);
		return;
	case -7:
		KeyInput.press(KeyInput.RIGHT_SOFT);
		return;
	default:
		break;
	}
	switch (getGameAction(keyCode)) {
	case UP:
		KeyInput.press(KeyInput.UP);
		break;
	case DOWN:
		KeyInput.press(KeyInput.DOWN);
		break;
	case LEFT:
		KeyInput.press(KeyInput.LEFT);
		break;
	case RIGHT:
		KeyInput.press(KeyInput.RIGHT);
		break;
	case FIRE:
		KeyInput.press(KeyInput.FIRE);
		break;
	default:
		break;
	}
}
}
