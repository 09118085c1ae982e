package unnamed;

/**
 * A hero in battle. Its sprite's animations follow its step: 0 stands, 1 to 3 the attack
 * (wind-up, run, strike), 5 lies dead.
 */
final class Fighter {

//每帧最多移动的像素
private static final int SPEED = 16;

BattleScene scene;
Sprite animator;
int screenX, screenY, baseX, baseY, targetX, targetY;
int frameWidth, frameHeight;
int hp, mp;
boolean dead;
//0 普通, 2 攻击, 3 死亡
int state;
int step;
int idleTimer;
boolean hasSkill, hasItem;
int jobIndex;
//终极技能
int ultimateSkill;
//已到达攻击目标
boolean arrived;
private int destX, destY;

Fighter(BattleScene scene, byte type, int x, int y) {
	this.scene = scene;
	animator = new Sprite("hero.bin", "h" + type + ".png");
	animator.setLoop(true);
	frameWidth = animator.getWidth();
	frameHeight = animator.getHeight();
	screenX = baseX = destX = x;
	screenY = baseY = destY = y;
	hp = PlayerData.heroStats[type][2];
	mp = PlayerData.heroStats[type][3];
	jobIndex = type;
	ultimateSkill = GameData.ultimateSkills[type];
	// A hero that enters with no HP starts lying dead: state 3 sets dead, and step 5 picks the
	// dead animation.
	if (hp <= 0) {
		setState(3);
		step = 5;
	}
}

void setState(int state) {
	this.state = state;
	if (state == 3)
		dead = true;
}

/**
 * Moves from step `from` to `to` once the animation of `from` has played and the hero stands
 * where it was last sent. Leaving the strike (3) applies the damage; coming back to 0 ends the
 * hero's turn.
 */
void changeStep(int from, int to) {
	// If any condition fails, the step stays as it is. The caller can repeat the call every frame
	// until the animation of `from` has ended and the hero stands at its last destination.
	if (step != from || animator.animation != from || !animator.done || screenX != destX || screenY != destY)
		return;
	step = to;
	animator.reset();
	if (from == 3)
		scene.applyDamage(1);
	if (to == 0) {
		setState(0);
		arrived = false;
		scene.heroActing = false;
		scene.actionReady = false;
		scene.setState((byte) 5);
	}
}

/** Sets where the hero goes and takes one stride towards it. */
void moveTo(int x, int y) {
	destX = x;
	destY = y;
	// Each axis moves at most SPEED pixels a frame. A distance of 40 takes strides of 16, 16 and
	// 8, then 0.
	screenX += Math.max(-SPEED, Math.min(SPEED, x - screenX));
	screenY += Math.max(-SPEED, Math.min(SPEED, y - screenY));
}
}
