/*
 * Each frame, update moves the monster up to SPEED pixels per axis towards its destination, then
 * advances whichever sequence damageMode selects. Mode 1 is the monster's own attack: it walks
 * out, waits for the strike animation, has the scene compute and apply the damage, pauses, then
 * walks home and clears the scene's enemyActing and actionReady. Mode 3 adds the scene's damage to
 * hp once and ends when the hit animation finishes. A monster attacks only after both
 * setDamageMode(1) and beginAttack, since phase moves only while the mode is 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A monster in battle. Its sprite's animations follow its state: 0 stands, 1 is hit, 2 attacks.
 */
final class Monster {

private static final int SPEED = 12;
//同类怪物共用的精灵数据, 按类型
static Sprite[] cache;

private BattleScene scene;
byte type;
int x, y, homeX;
private int homeY, destX, destY;
int width, height;
int hp, atk, resist;
private int speed;
boolean dead;
//0 站立, 1 受击, 2 攻击, 3 死亡
int state;
int actionTimer;
Sprite animator;
//1 攻击英雄, 3 被技能击中, 0 无
private int damageMode;
//攻击的阶段: 1 走向英雄, 2 出招, 3 停顿, 4 回去
private int phase;
private int timer;
private boolean damageTaken;

Monster(BattleScene scene, byte type, int x, int y) {
	this.scene = scene;
	this.type = type;
	this.x = homeX = destX = x;
	this.y = homeY = destY = y;
	short[] data = GameData.monsterData[type];
	hp = data[1];
	atk = data[2];
	resist = data[3];
	speed = data[4];
	// One Sprite per monster type is read from the resources the first time that type appears;
	// later monsters of the type reuse it.
	if (cache == null)
		cache = new Sprite[GameData.monsterData.length];
	if (cache[type] == null) {
		cache[type] = new Sprite("monster.bin", "m" + type + ".png");
		cache[type].setLoop(true);
	}
	// Each monster gets its own copy, so monsters of one type keep separate frame counters and
	// done flags.
	animator = new Sprite(cache[type]);
	width = animator.getWidth();
	height = animator.getHeight();
}

void draw(Graphics g) {
	Sprite.draw(g, animator, x, y, state);
}

void charge() {
	// Grows by the table's speed on each call, so a speed-3 monster gains 3 per charge.
	actionTimer += speed;
}

void setState(int state) {
	this.state = state;
}

void setDamageMode(int mode) {
	damageMode = mode;
	damageTaken = false;
}

void setPosition(int x, int y) {
	this.x = destX = x;
	this.y = destY = y;
}

void moveTo(int x, int y) {
	destX = x;
	destY = y;
}

void beginAttack() {
	phase = 1;
}

private boolean atDestination() {
	return x == destX && y == destY;
}

void update() {
	if (dead)
		return;
	// The clamp never overshoots: 30 pixels away moves 12, and 5 away moves exactly 5, so
	// atDestination becomes true.
	x += Math.max(-SPEED, Math.min(SPEED, destX - x));
	y += Math.max(-SPEED, Math.min(SPEED, destY - y));
	if (damageMode == 1) {
		if (phase == 1 && atDestination()) {
			phase = 2;
			// Clears done, so phase 2 waits for the strike animation to play through again.
			animator.reset();
		} else if (phase == 2 && animator.animation == 2 && animator.done) {
			scene.computeDamage(0);
			scene.applyDamage(0);
			scene.damageShown = true;
			scene.advanceTarget();
			phase = 3;
			timer = 10;
		} else if (phase == 3 && --timer == 0) {
			scene.resetTarget();
			moveTo(homeX, homeY);
			setState(0);
			phase = 4;
		} else if (phase == 4 && atDestination()) {
			phase = 0;
			setDamageMode(0);
			scene.damageShown = false;
			scene.enemyActing = false;
			scene.actionReady = false;
		}
	} else if (damageMode == 3) {
		// setDamageMode clears damageTaken, so hp changes once per hit even though this branch
		// runs every frame until the animation ends.
		if (!damageTaken) {
			hp += scene.damage;
			damageTaken = true;
		}
		if (animator.animation == 1 && animator.done) {
			setDamageMode(0);
			setState(0);
			scene.damageShown = false;
		}
	}
	// Death waits until any hit or attack sequence is over. The early return on dead means
	// experience and rewards are given once.
	if (hp <= 0 && damageMode == 0) {
		dead = true;
		setState(3);
		scene.addExperience(type);
		scene.settleRewards();
	}
}
}
