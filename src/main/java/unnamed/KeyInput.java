package unnamed;

/**
 * The keys pressed since they were last cleared, one bit a key, and the screen size.
 */
final class KeyInput {

/**
 * Each key is its own bit, so several keys can be set in one frame.
 */
static final int UP = 4096, DOWN = 8192, LEFT = 16384, RIGHT = 32768, FIRE = 65536;
static final int LEFT_SOFT = 4194304, RIGHT_SOFT = 8388608;

static int width, height;
//0: 开始画面接收按键, 1: 战斗接收按键
static byte mode;
private static int keys;

static boolean isPressed(int mask) {
	return (keys & mask) != 0;
}

static void press(int key) {
	// Bits stay set until clear(). A key pressed twice before that counts once.
	keys |= key;
}

static void clear() {
	keys = 0;
}

static void setKeyMode(byte keyMode) {
	mode = keyMode;
	// Keys pressed under the old mode are dropped.
	clear();
}
}
