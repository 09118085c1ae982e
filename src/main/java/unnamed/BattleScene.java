/*
 * Runs one turn-based battle between a hero party and monsters; after init builds the combatants,
 * images and draw order, update and draw are called each frame. update charges the turn gauges
 * until one reaches 150, then either reads keys through the menu state in state or sends a monster
 * at a random living hero. Skills and items go through startSkill, which fills the effect arrays
 * shared by the timed block in update and by drawEffects. When every hero is dead a defeat dialog
 * ends the battle; once settleRewards finds every monster dead it pays experience and gold, and
 * update pages the result text until the scene closes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All battle progress lives in these instance fields; closing the battle from update sets
 * world.battle to null.
 */
public final class BattleScene {

//战斗的状态
private byte state = 5;
//英雄列表
private Fighter[] heroes = null;
//敌人列表
private Monster[] enemies = null;
//敌人类型
private byte[] enemyTypes = null;
//角色类型
private byte[] heroTypes = null;
//战斗中英雄额外获得的经验
private int[] heroExp = null;
/**
 * enemyCount and heroCount come from the lengths of the two type arrays; they size the combatant
 * arrays and renderOrder and pick the LayoutData row (count - 1).
 */
private int enemyCount = 0;
private int heroCount = 0;
private Game world = null;
/**
 * Becomes true only at the end of init.
 */
boolean started = false;
//战斗类型
private int battleKind = 0;
private int screenWidth = 0;
private int screenHeight = 0;
private byte battleType = -1;
//技能精灵
private Sprite skillSprite = null;
/**
 * Skill row last passed to startSkill; column 5 of that row decides whether the number is drawn
 * over the acting hero (above 0) or over the enemies (0 or below).
 */
private int currentSkill = 0;
//效果编号，效果类型，效果数目，计时器数组
private byte[] effectIds = null, effectTypes = null, effectCounts = null, effectTimers = null;
//效果精灵
private Sprite[] effectSprites = null;
/**
 * Set once the timed block in update has applied the effect; drawEffects then stops drawing effect
 * sprites but keeps drawing the numbers.
 */
private boolean effectDone = false;
/**
 * True from startSkill until update ends the action; while set, draw shows effects instead of the
 * plain attack number and hides the menu sprite and target cursors.
 */
private boolean skillActive = false;
private boolean heroTurn = true;
/**
 * Skill amount copied from the skill table by startSkill; the enemy-side branch of update adds it
 * to HP as a percentage, so negative values remove HP.
 */
public int damage = 0;
//战斗的背景
private Image mapImage = null;
private Image bottomImage = null;
//方向图标，选项图标
private Sprite cursorSprite = null, optionSprite = null;
//英雄图像数组
private Image[] heroImages = null;
//进度条头像，进度条框，血槽图，魔槽图
private Image hpBarHead = null, barFrame = null, hpBarFill = null, mpBarFill = null, hpIcon = null, mpIcon = null;
private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
private String message;
/**
 * While true, draw offsets the battlefield by Game.random(0, 2) pixels on each axis; the bottom
 * panel is drawn after the offset is undone.
 */
private boolean shaking;
/**
 * Time in milliseconds when the current skill started; update ends the effect phases at 3000 and
 * 4000 ms on a hero turn and 1000 and 2000 ms otherwise.
 */
private long actionTime;
//所有精灵的绘制顺序，包括怪物，英雄
private int[] renderOrder;
private Image textBarImage;
/**
 * Hero picked as the current monster's target; also read by computeDamage, applyDamage,
 * advanceTarget and resetTarget.
 */
private int targetIndex;
/**
 * Enemy being attacked by a hero, or the monster taking its turn; -1 makes skills hit every living
 * enemy.
 */
private int enemyIndex;
private boolean battleOver;
/**
 * Hero whose gauge filled; state 9 may re-point it at the item's target hero.
 */
private int heroIndex;
private boolean showingResult;
/**
 * Set when a gauge reaches 150 and cleared when a skill action ends in update; while false the
 * gauges keep charging.
 */
public boolean actionReady;
boolean heroActing;
boolean enemyActing;
/**
 * Main menu option 0 to 4, starting at 1 and reset to 1 after each skill, item or ultimate.
 */
private int menuChoice;
/**
 * Cursor over enemies or heroes in the target states; the loops that move it skip dead entries.
 */
private int selectedTarget;
/**
 * Cached by getItemTargetType; draw in state 9 shows the cursor on every hero when it is 11.
 */
private int itemTargetType;
private int itemKind;
/**
 * One cursor shared by the skill list and the item list; setState zeroes it on entering state 5.
 */
private int itemIndex;
/**
 * visibleRows rows of the list are shown, from scrollTop to scrollBottom, which drawMenuList keeps
 * visibleRows - 1 apart.
 */
private int visibleRows;
private int scrollTop;
private int scrollBottom;
/**
 * Digit images are cut from numberAtlas on the first drawNumber call; digitWidth is a twelfth of
 * the atlas width.
 */
private Image numberAtlas;
private Image[] digitFrames;
private int digitWidth;
private int digitHeight;
/**
 * Count of digits of the shown number already revealed, and the time of the last reveal.
 */
private int digitAnimIndex;
private long digitAnimTime;
/**
 * While true a damage or heal number is drawn; package-visible, set by update and cleared by
 * setState and by the timing in update.
 */
boolean damageShown;
/**
 * Damage from computeDamage, drawn as the plain attack number and subtracted by applyDamage.
 */
private int lastDamage;

/**
 * 创建战斗场景.
 */
public BattleScene(Game midlet, int battleKind, byte[] enemyTypes, byte[] heroTypes, byte battleType) {
	message = null;
	shaking = false;
	actionTime = 0L;
	renderOrder = null;
	textBarImage = null;
	targetIndex = 0;
	enemyIndex = -1;
	battleOver = false;
	heroIndex = 0;
	showingResult = false;
	actionReady = false;
	heroActing = false;
	enemyActing = false;
	menuChoice = 1;
	selectedTarget = 0;
	itemTargetType = 0;
	itemKind = 0;
	itemIndex = 0;
	visibleRows = 2;
	scrollTop = 0;
	scrollBottom = visibleRows - 1;
	numberAtlas = null;
	digitFrames = null;
	digitWidth = 0;
	digitHeight = 0;
	digitAnimIndex = 0;
	digitAnimTime = 0L;
	damageShown = false;
	lastDamage = 0;

	// Only the types are stored here; the Fighter and Monster objects and most images are built
	// later by init.
	this.battleType = battleType;
	world = midlet;
	this.enemyTypes = enemyTypes;
	this.heroTypes = heroTypes;
	this.battleKind = battleKind;
	
	enemyCount = enemyTypes.length;
	heroCount = heroTypes.length;
	// Bonus experience per hero slot, filled by addExperience and added in settleRewards.
	heroExp = new int[heroCount];
	screenWidth = KeyInput.width;
	screenHeight = KeyInput.height;
	
    if (skillSprite == null)
    	{
		// Template sprite for skill effects; drawEffects copies it once per effect instance.
		skillSprite = new Sprite("jineng.bin", "jineng.png");
		skillSprite.setLoop(true);
	}
}

//获得的经验
public final void addExperience(int monsterType) {
	// Adds 10% of the monster's exp (field 6) to the current hero's bonus; for example 55 gives 5.
	int bonus = GameData.monsterData[monsterType][6] * 10 / 100;
	// Credits the hero whose turn it is; settleRewards adds this on top of the even share.
	heroExp[heroIndex]+= bonus;
}
/**
 * Records the start time, caster side and target (-1 for every living enemy), marks the hero as
 * acting, and copies the four rows of the chosen effect table entry into the per-effect arrays
 * that drawEffects and update read.
 */
private void startSkill(int skillIndex, int effectTarget, boolean shaking, boolean isSkillEffect) {
	this.shaking = shaking;
	actionTime = System.currentTimeMillis();
	heroTurn = true;
	currentSkill = skillIndex;
	enemyIndex = effectTarget;
	heroActing = true;
	// Dropping the sprites makes drawEffects rebuild them to match the new effect counts.
	effectSprites = null;
	skillActive = true;
	effectDone = false;
	damageShown = false;
	damage = GameData.skillData[skillIndex][5];
	// A stored -1000 is replaced by the hero's attack doubled and negated: attack 30 gives (-30)
	// << 1 = -60, since unary minus binds before the shift.
	if (damage == -1000)
	damage = -PlayerData.heroStats[heroTypes[heroIndex]][5] << 1;
	// Column 0 of the skill row picks the effect entry; the length of its first row gives the
	// number of effects.
	short effect = GameData.skillData[skillIndex][0];
	int count = GameData.effectData[effect][0].length;
	effectIds = new byte[count];
	effectTypes = new byte[count];
	effectCounts = new byte[count];
	effectTimers = new byte[count];
	for( int q= 0; q<count; q++){
		effectIds[q] = GameData.effectData[effect][0][q];
	    effectTypes[q] = GameData.effectData[effect][1][q];
	    effectCounts[q] = GameData.effectData[effect][2][q];
	    effectTimers[q] = GameData.effectData[effect][3][q];
	}
}
/**
 * 绘制技能效果和伤害数字.
 */
private void drawEffects(Graphics graphics, byte[] effectIds, byte[] effectTypes, byte[] effectCounts) {
	// Sprites are made on the first draw, one per effect instance: counts {3, 1} give four
	// sprites, with effect 1 starting at index 3.
	if (effectSprites == null) {
		int n = 0;
		for (int j = 0; j < effectCounts.length; j++)
			n += effectCounts[j];
		effectSprites = new Sprite[n];
		for (int k = 0; k < n; k++)
			effectSprites[k] = new Sprite(skillSprite);
	}
	if (damageShown) {
		int 	damageNum = Math.abs(damage);//取绝对值
		
		if (heroTurn) {
			//伤害或者疗伤
			if (GameData.skillData[currentSkill][5] > 0) {
				// State stays 9 after an item is used, since that path calls startSkill without
				// setState, so item heals show no number.
				if(state!= 9)
				drawNumber(graphics, damageNum + "", 1, heroes[heroIndex].screenX, heroes[heroIndex].screenY - heroes[heroIndex].frameHeight);
			}else {
				// -1 means the skill hit every living enemy, so each gets a number.
				if (enemyIndex != -1) {
					drawNumber(graphics, damageNum + "", 0, enemies[enemyIndex].x,  enemies[enemyIndex].y - enemies[enemyIndex].height);
				}
				else {
					for (int i = 0; i < enemies.length; i++) {
						if (!enemies[i].dead)
							drawNumber(graphics, damageNum + "", 0, enemies[i].x, enemies[i].y - enemies[i].height);
					}
				}
			}
		}
		else {
			// Enemy-side amounts are a percentage of heroStats column 2, which settleRewards fills
			// with HP: damage -20 on a stored 150 gives |-20 * 150 / 100| = 30.
			int heroDamage = Math.abs(damage * PlayerData.heroStats[heroTypes[targetIndex]][2] / 100);
			// Effect type 4 as the first effect marks a single target; otherwise every living hero
			// gets the number.
			if (effectTypes[0] == 4) {
				drawNumber(graphics, heroDamage + "", 0, heroes[heroIndex].screenX, heroes[heroIndex].screenY - heroes[heroIndex].frameHeight);
			}else{
				for (int i = 0; i < heroes.length; i++) {
					if (!heroes[i].dead)
					{
						drawNumber(graphics, heroDamage + "", 0, heroes[i].screenX, heroes[i].screenY - heroes[i].frameHeight);
					}
				}
			}
		}
	}
	// Once the effect has been applied only the numbers above are drawn.
	if (effectDone)
		return;
	for (int h = 0; h < effectIds.length; ++h) {
		// A timer of -1 marks an effect that has finished and is skipped.
		if (effectTimers[h] != -1) {
			//效果在精灵数组中的起始索引
			int effectIndex = 0;
			for (int i = 0; i < h; i++)
				effectIndex += effectCounts[i];
			// Random placement stays between a tenth of the screen height and 78 pixels above the
			// bottom, the panel height used in draw; a 320-pixel screen gives 32 to 242.
			int effectTop = screenHeight / 10;
			int effectBottom = screenHeight - 78;
			// Types 0 and 2 scatter over the whole width, 1 and 3 over the left half on a hero
			// turn and the right half otherwise, 4 sits on the single target, 5 on the caster, 6
			// on every living member of the opposing side and 7 on the caster's own side.
			switch (effectTypes[h]) {
			case 0:
				for (int i = 0; i < effectCounts[h]; i++)
				{
					Sprite.draw(graphics, effectSprites[effectIndex + i], Game.random(0, screenWidth), Game.random(effectTop, effectBottom), effectIds[h]);
				}
				break;
			case 1:
				for (int i = 0; i < effectCounts[h]; i++) {
					if (heroTurn)
						Sprite.draw(	graphics,	effectSprites[effectIndex + i],	Game.random( 0,	screenWidth >> 1	),Game.random(	effectTop,	effectBottom),effectIds[h]);
					else
						Sprite.draw(graphics,effectSprites[effectIndex + i],Game.random(	screenWidth >> 1,	screenWidth),Game.random(	effectTop,effectBottom	),	effectIds[h]);
				}
				break;
			case 2:
				for (int i = 0; i < effectCounts[h]; i++)
				{
					Sprite.draw(graphics, effectSprites[effectIndex + i], Game.random(0, screenWidth), Game.random(effectTop, effectBottom), effectIds[h]);
				}
				break;
			case 3:
				for (int i = 0; i < effectCounts[h]; i++) 
				{
					if (heroTurn)
						Sprite.draw(graphics, effectSprites[effectIndex + i], Game.random(0, screenWidth >> 1),Game.random(effectTop, effectBottom),effectIds[h]);
					else
						Sprite.draw(graphics,effectSprites[effectIndex + i],Game.random(screenWidth >> 1, screenWidth),Game.random(30, effectBottom),effectIds[h]);
				}
				break;
			case 4:
				if (heroTurn)
					Sprite.draw(graphics, effectSprites[effectIndex], enemies[enemyIndex].x, enemies[enemyIndex].y, effectIds[h]);
				else
					Sprite.draw(graphics, effectSprites[effectIndex], heroes[heroIndex].screenX, heroes[heroIndex].screenY, effectIds[h]);
				break;
			case 5:
				if (heroTurn)
					Sprite.draw(graphics, effectSprites[effectIndex], heroes[heroIndex].screenX, heroes[heroIndex].screenY, effectIds[h]);
				else
					Sprite.draw(graphics, effectSprites[effectIndex], enemies[enemyIndex].x, enemies[enemyIndex].y, effectIds[h]);
				break;
			// Every living target reuses the same sprite instance at effectIndex.
			case 6:
				if (heroTurn)
				{
					for (int i = 0; i < enemies.length; i++) 
					{
						if (!enemies[i].dead)
							Sprite.draw(graphics, effectSprites[effectIndex], enemies[i].x, enemies[i].y, effectIds[h]);
					}
				}
				else
				{
					for (int i = 0; i < heroes.length; i++) 
					{
						if (!heroes[i].dead)
							Sprite.draw(graphics, effectSprites[effectIndex], heroes[i].screenX, heroes[i].screenY, effectIds[h]);
					}
				}
				break;
			case 7:
				if (heroTurn) 
				{
					for (int i = 0; i < heroes.length; i++) 
					{
						if (!heroes[i].dead)
							Sprite.draw(graphics, effectSprites[effectIndex], heroes[i].screenX, heroes[i].screenY, effectIds[h]);
					}
				}
				else
				{
					for (int i = 0; i < enemies.length; i++) 
					{
						if (!enemies[i].dead)
							Sprite.draw(graphics, effectSprites[effectIndex], enemies[i].x, enemies[i].y, effectIds[h]);
					}
				}
				break;
			default:
				break;
			}
			// An effect with timer 1 holds the loop until its first sprite reports done, so later
			// effects in the list wait; it is then marked -1 and skipped from then on.
			if (effectTimers[h] == 1) 
			{
				if (!effectSprites[effectIndex].done)
					break;
				effectTimers[h] = -1;
			}
		}
	}
}
/**
 * 初始化战场精灵对象和战场图片
 */
public final void init() {
	// Each part is built only while null, so a repeated call keeps existing objects; renderOrder
	// is always rebuilt.
	if (heroes == null) {
		heroes = new Fighter[heroCount];
		// Positions come from row heroCount - 1 as x, y pairs: with three heroes, hero 1 reads
		// entries 2 and 3 of row 2.
		for (int h = 0; h < heroCount; ++h)
			heroes[h] = new Fighter(this, heroTypes[h], LayoutData.heroPositions[heroCount - 1][h << 1], LayoutData.heroPositions[heroCount - 1][(h << 1) + 1]);
	}
	if (enemies == null) {
		enemies = new Monster[enemyCount];
		for (int g = 0; g < enemyCount; ++g)
			enemies[g] = new Monster(this, enemyTypes[g], LayoutData.enemyPositions[enemyCount - 1][g << 1], LayoutData.enemyPositions[enemyCount - 1][(g << 1) + 1]);
	}
	if (mapImage == null)
		mapImage = ImageLoader.load("f_map0.png");
	if (bottomImage == null)
		bottomImage = ImageLoader.load("bottom.png");
	
	if (cursorSprite == null)
	{
		cursorSprite = new Sprite("f_jt.bin", "f_jt.png");
		cursorSprite.setLoop(true);
	}
	if (optionSprite == null)
	{
		optionSprite = new Sprite("xuanxiang.bin", "xuanxiang.png");
		optionSprite.setLoop(true);
	}

	if (heroImages == null) {
		heroImages = new Image[heroCount];
		for (int e = 0; e < heroCount; ++e)
			heroImages[e] = ImageLoader.load("r" + heroTypes[e] + ".png");
	}
	if (hpBarHead == null)
		hpBarHead = ImageLoader.load("head_black.png");
	if (barFrame == null)
		barFrame = ImageLoader.load("jindukuang.png");
	if (hpIcon == null)
		hpIcon = ImageLoader.load("xue_icon.png");
	if (hpBarFill == null)
		hpBarFill = ImageLoader.load("xuecao.png");
	if (mpIcon == null)
		mpIcon = ImageLoader.load("lan_icon.png");
	if (mpBarFill == null)
		mpBarFill = ImageLoader.load("lancao.png");
	renderOrder = new int[enemyCount + heroCount];
	// Sorting with false draws monsters over heroes that share a y.
	sortRenderOrder(false);
	started = true;
	// Battle music is track 1, looped; update switches back to track 0 when the battle closes.
	if (Game.screen.menu.soundOn )
	Game.screen.menu.soundPlayer.play( 1,true);
}
/**
 * Applies the item stack at itemIndex to heroIndex, which state 9 has already pointed at the
 * chosen hero. Kind (itemData column 1) 1 revives a dead hero and then falls through to the
 * restore at the end, 2 adds an ultimate charge only, 4 restores every entry of heroes, and any
 * other kind restores heroIndex.
 */
private void applyItemEffect()
{
	byte[] item = (byte[])PlayerData.items.elementAt(itemIndex);
	switch (GameData.itemData[item[0]][1])
	{
	case 1:
		//复活
		if (heroes[heroIndex].dead)
		{
			heroes[heroIndex].dead = false;
			heroes[heroIndex].setState(0);
			heroes[heroIndex].step = 0;
		}
		break;
	case 2:
		 PlayerData.ultimateCharges[heroTypes[heroIndex]]++;
		 return;
	case 4:
		for (int i = 0; i < heroes.length; i++) {
			int hpMax = maxHp(heroTypes[i], PlayerData.heroStats[heroTypes[i]][1]);
			// Restores a percentage of max HP from column 4, capped at the max: max 200 and 30
			// gives +60.
			heroes[i].hp += hpMax * GameData.itemData[item[0]][4] / 100;
			if (heroes[i].hp > hpMax)
				heroes[i].hp = hpMax;
			int mpMax = maxMp(heroTypes[i], PlayerData.heroStats[heroTypes[i]][1]);
			heroes[i].mp += mpMax * GameData.itemData[item[0]][5] / 100;
			if (heroes[i].mp > mpMax)
				heroes[i].mp = mpMax;
		}
		return;
	default:
		break;
	}
	// Shared restore for kind 1 and the default case: column 4 is the HP percentage and column 5
	// the MP percentage of the hero's maxima.
	int hpMax = maxHp(heroTypes[heroIndex], PlayerData.heroStats[heroTypes[heroIndex]][1]);
	heroes[heroIndex].hp += hpMax * GameData.itemData[item[0]][4] / 100;
	if (heroes[heroIndex].hp > hpMax)
		heroes[heroIndex].hp = hpMax;
	int mpMax = maxMp(heroTypes[heroIndex], PlayerData.heroStats[heroTypes[heroIndex]][1]);
	heroes[heroIndex].mp += mpMax * GameData.itemData[item[0]][5] / 100;
	if (heroes[heroIndex].mp > mpMax)
		heroes[heroIndex].mp = mpMax;
}
 /**
  * Sets battleOver and opens the defeat dialog once every hero is dead; nothing in the class
  * clears battleOver afterwards, so the result then stays true.
  */
 private boolean checkDefeat() {

	int deathCount = 0;
	for (int index = 0; index < heroes.length; index++) 
	{
		if (heroes[index].dead) 
		{
			deathCount++;
		}
	}
	if (deathCount == heroes.length) {
		battleOver = true;
		Game.screen.menu.showDialog((byte) 2, "战斗失败！", null);
	}
	return battleOver;
}
private boolean isActing() {
	if (heroActing || enemyActing) {
		return true;
	}
	return false;
}
/**
 * Returns false while any monster lives. Otherwise sums experience (monster column 6) and gold
 * (column 5) over all monster types, doubles each when its PlayerData flag is 1, applies the
 * shares per hero, and sets showingResult so update switches to paging the result text.
 */
public final boolean settleRewards() {
	for (int n = 0; n < enemies.length; ++n) {
		if (!enemies[n].dead)
			return false;
	}
	//所有敌人都死亡后结算经验和金钱
	int expTotal = 0;
	int goldTotal = 0;
	for (int e = 0; e < enemyTypes.length; ++e) {
		expTotal += GameData.monsterData[enemyTypes[e]][6];
		goldTotal += GameData.monsterData[enemyTypes[e]][5];
	}
	if (PlayerData.doubleExp == 1) {
		expTotal <<= 1;
	}
	if (PlayerData.doubleGold == 1) {
		goldTotal <<= 1;
	}

	StringBuffer buffer = new StringBuffer("");
	// Even share by integer division, plus the hero's own bonus: 100 experience over three heroes
	// gives 33 each.
	int expEachHero = expTotal / heroes.length;
	for (int h = 0; h < heroTypes.length; ++h) {
		int level = PlayerData.heroStats[heroTypes[h]][1];
		int gainedExp = heroExp[h] + expEachHero;
		buffer.append(GameData.heroNames[heroTypes[h]] + "获得经验" + gainedExp + "~");
		PlayerData.heroStats[heroTypes[h]][4] += gainedExp;
		// heroStats columns are 1 level, 2 HP, 3 MP, 4 experience, 5 attack and 6 defence;
		// resolveLevel returns null when the total does not reach the next level.
		int[] levelUp = resolveLevel(level, PlayerData.heroStats[heroTypes[h]][4]);
		if (levelUp != null) {
			buffer.append(GameData.heroNames[heroTypes[h]] + "升级到" + levelUp[0] + "级~");
			PlayerData.heroStats[heroTypes[h]][4] = levelUp[1];
			PlayerData.heroStats[heroTypes[h]][1] = levelUp[0];
			// A level-up stores fresh maxima for HP and MP, so the hero is fully restored;
			// otherwise current HP and MP are saved.
			PlayerData.heroStats[heroTypes[h]][2] = maxHp(heroTypes[h], levelUp[0]);
			PlayerData.heroStats[heroTypes[h]][3] = maxMp(heroTypes[h], levelUp[0]);
			PlayerData.heroStats[heroTypes[h]][5] = attackPower(heroTypes[h], levelUp[0]);
			PlayerData.heroStats[heroTypes[h]][6] = defensePower(heroTypes[h], levelUp[0]);
		} else {
			PlayerData.heroStats[heroTypes[h]][2] = heroes[h].hp;
			PlayerData.heroStats[heroTypes[h]][3] = heroes[h].mp;
		}
	}
	PlayerData.money += goldTotal;
	buffer.append("获得金钱"+goldTotal);
	// The text is drawn by TextRenderer.drawWrapped in draw and paged by update.
	message = buffer.toString();
	showingResult = true;
	return true;
}
public final void update()
{
	// The result text is paged with fire, and the battle closes after the last page wraps
	// back to 0. Story battles (kind 3) then advance the story.
	if (showingResult)
	{
		if (KeyInput.isPressed(KeyInput.FIRE))
		{
			KeyInput.clear();
			// With three pages fire moves 0 to 1, 1 to 2, then 2 back to 0, which closes the
			// battle.
			TextRenderer.page = (TextRenderer.page + 1) % TextRenderer.pageCount;
			if (TextRenderer.page == 0)
			{
				world.closeBattle();
				// Monster.cache is cleared along with the Game's reference to this scene before
				// the music returns to track 0.
				Monster.cache = null;
				world.battle = null;
				TextRenderer.reset();
				if(Game.screen.menu.soundOn )
				Game.screen.menu.soundPlayer.play( 0,true );
				if(battleKind == 3)
				{
					PlayerData.advanceStory();
			    }
			}
		}
		return;
	}
	// Checked every frame before anything else; once battleOver is set only the dialog
	// confirmation below runs.
	checkDefeat();
	if (battleOver)
	{
		if (Game.screen.menu.inDialog && KeyInput.isPressed(KeyInput.FIRE))
		{
			KeyInput.clear();
			// Confirming the defeat dialog resets the game state, drops the scene, sets key mode 0
			// and sends the menu to screen 8.
			world.resetAfterDefeat();
			world.closeBattle();
			world.battle = null;
			Game.screen.menu.closeDialog();
			if(Game.screen.menu.soundOn )
			Game.screen.menu.soundPlayer.play( 0,true);
			KeyInput.setKeyMode((byte) 0);
			Game.screen.menu.changeScreen(8);
		}
		return;
	}
	// Skill timing: after 3000 ms on a hero turn (1000 otherwise) the effect is applied once, and
	// after 4000 ms (2000) the number is hidden and the action ended.
	if ((shaking || skillActive) && System.currentTimeMillis() - actionTime > (heroTurn ? 3000 : 1000))
	{
		if (!effectDone)
		{
			if (heroTurn)
			{
				if (GameData.skillData[currentSkill][5] <= 0)
				{
					// A skill with column 5 at 0 or below restarts the hit enemy's animation in
					// state 1 with damage mode 3, or every living enemy's when enemyIndex is -1.
					if (enemyIndex == -1)
					{
						for(int k = 0 ; k < enemies.length; k++){
							if (!enemies[k].dead)
							{
								enemies[k].animator.reset();
								enemies[k].setState(1);
								enemies[k].setDamageMode(3);
							}
						}
					}
					else if (!enemies[enemyIndex].dead)
					{
						enemies[enemyIndex].animator.reset();
						enemies[enemyIndex].setState(1);
						enemies[enemyIndex].setDamageMode(3);
					}
				}
			}
			else
			{
				// Enemy-side skills add damage as a percentage of heroStats column 2; a hero
				// reaching 0 is clamped and given state 3 and step 5, as applyDamage does.
				int heroDamage = damage * PlayerData.heroStats[heroTypes[targetIndex]][2] / 100;
				if (effectTypes[0] == 4)
				{
					heroes[targetIndex].hp += heroDamage;
					if (heroes[targetIndex].hp <= 0)
					{
						heroes[targetIndex].hp = 0;
						heroes[targetIndex].setState(3);
						heroes[targetIndex].step = 5;
					}
				}
				else
				{
					for (int i1 = 0; i1 < heroes.length; i1++)
					{
						if (!heroes[i1].dead)
						{
							heroes[i1].hp += heroDamage;
							if (heroes[i1].hp <= 0)
							{
								heroes[i1].hp = 0;
								heroes[i1].setState(3);
								heroes[i1].step = 5;
							}
						}
					}
				}
			}
			effectDone = true;
			damageShown = true;
		}
		// Only heal skills (column 5 above 0) or enemy-side skills clear the number on this timer;
		// the end block below waits until damageShown is false.
		if ((GameData.skillData[currentSkill][5] > 0 || !heroTurn) && System.currentTimeMillis() - actionTime > (heroTurn ? 4000 : 2000))
			damageShown = false;
		if(!damageShown && skillActive)
		{
			skillActive = false;
			shaking = false;
			if (heroTurn)
			{
				heroActing = false;
			}
			else
			{
				// The monster's damage mode goes back to 0 as its action ends.
				enemies[enemyIndex].setDamageMode(0);
				enemyActing = false;
			}
			actionReady = false;
			// Ending the action returns to the main menu and, through setState, clears keys and
			// damageShown.
			setState((byte) 5);
		}
	}
	
	//英雄攻击动作的推进
	for (int i =0; i < heroes.length; i++)
	{
		Fighter hero = heroes[i];
		switch (hero.state)
		{
			case 2:
			switch (hero.step)
			{
				// The attack walk goes step 1 to 2, 2 to 3 with a move to the target, 3 back to 1,
				// then 2 again sees arrived and moves home before step 0.
				case 1:
				hero.changeStep(hero.step,  2);
				break;
				case 2:
				if (hero.arrived)
				{
					hero.moveTo(hero.baseX, hero.baseY);
					// Re-sorting with true draws heroes after monsters on equal y, so the moving
					// hero stays in front.
					sortRenderOrder(true);
					hero.changeStep(hero.step,  0);
				}
				else
				{
					hero.moveTo(hero.targetX, hero.targetY);
					sortRenderOrder(true);
					hero.changeStep(hero.step,  3);
				}
				break;
				case 3:
				hero.arrived = true;
				// Three frames before the animation ends, damage is computed and the enemy is
				// pushed 10 pixels left of its home; on other frames it sits at home.
				// computeDamage only sets lastDamage; applyDamage subtracts it.
				if (hero.animator.getFrame() == hero.animator.getFrameCount()-3)
				{
					damageShown = true;
					enemies[enemyIndex].setPosition(enemies[enemyIndex].homeX - 10, enemies[enemyIndex].y);
					computeDamage(1);
				}
				else
				    enemies[enemyIndex].setPosition(enemies[enemyIndex].homeX, enemies[enemyIndex].y);
				hero.changeStep(hero.step,  1);
				break;
				default:
				break;
			}
			break;
			default:
			break;
		}
	}
	// Each monster's update runs every frame, whatever the menu state.
	for (int i =0; i < enemies.length; i++)
	{
		enemies[i].update();
	}
	// Input is read only when a turn is ready and nobody is acting; a monster turn sets
	// enemyActing, so it never reaches this menu.
	if (!isActing() && actionReady)
	{
		//战斗主选择逻辑
		switch (state)
		{
			//技能列表
			case 0:
			if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_SOFT))
			{
				KeyInput.clear();
				if (heroes[heroIndex].hasSkill)
				{
					// Target codes use the ones digit for the side (1 heroes, 0 enemies) and the
					// tens digit for spread (1 every member, 0 one chosen), as draw reads them: 11
					// is every hero.
					if (getSkillTargetType() % 10 == 1) {
						selectedTarget = 0;
					}
					else {
						// Starts at index 0 and steps over dead enemies.
						for (selectedTarget = 0; enemies[selectedTarget].dead; selectedTarget = (selectedTarget + 1) % enemies.length);
					}
					setState((byte) 6);
				}
			}
			else if (KeyInput.isPressed(KeyInput.RIGHT_SOFT))
			{
				KeyInput.clear();
				setState((byte) 5);
			}
			// The guard keeps an empty list away from the modulo by zero; with four skills, up
			// from 0 wraps to 3.
			if (heroes[heroIndex].hasSkill)
			{
				int count = PlayerData.skillLists[heroes[heroIndex].jobIndex].size();
				if (KeyInput.isPressed(KeyInput.UP))
				{
					KeyInput.clear();
					itemIndex = (itemIndex - 1 + count) % count;
				}
				else if (KeyInput.isPressed(KeyInput.DOWN))
				{
					KeyInput.clear();
					itemIndex = (itemIndex + 1) % count;
				}
			}
			break;
			//选择攻击目标
			case 1:	
			if (KeyInput.isPressed(KeyInput.UP))
			{
				KeyInput.clear();
				// Steps backwards with wrap, skipping dead enemies: from 0 with three enemies it
				// tries 2 first.
				for (selectedTarget = (selectedTarget - 1 + enemyCount) % enemyCount; enemies[selectedTarget].dead; selectedTarget = (selectedTarget - 1 + enemyCount) % enemyCount);
			}else if (KeyInput.isPressed(KeyInput.DOWN)) {
				KeyInput.clear();
				for (selectedTarget = (selectedTarget + 1) % enemyCount; enemies[selectedTarget].dead; selectedTarget = (selectedTarget + 1) % enemyCount);
			}else if (KeyInput.isPressed(KeyInput.FIRE)) {
				// Confirming starts the attack walk: state 2 with step 1 is picked up by the hero
				// loop above, aiming right of the enemy by a per-slot offset (slot 2 stands 65
				// pixels right).
				KeyInput.clear();
				enemyIndex = selectedTarget;
				heroes[heroIndex].idleTimer = 0;
				heroActing = true;
				heroes[heroIndex].setState(2);
				heroes[heroIndex].step = 1;
				//英雄攻击时站位的偏移
				int offsetInterval= 0;
				switch (heroIndex){
				case 0:
					offsetInterval= 50;
					break;
				case 1:
					offsetInterval= 40;
					break;
				case 2:
					offsetInterval= 65;
					break;
				case 3:
					offsetInterval= 60;
					break;
				default:
					break;
				}
				heroes[heroIndex].targetX = enemies[enemyIndex].x + offsetInterval;
				heroes[heroIndex].targetY = enemies[enemyIndex].y;
				// Restarts the digit reveal so the coming damage number appears from its first
				// digit.
				resetDigitAnim();
			}else if (KeyInput.isPressed(KeyInput.RIGHT_SOFT)) {
				KeyInput.clear();
				setState((byte) 5);
			}
			break;
			//物品列表
			case 3:
			if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_SOFT))
			{
				KeyInput.clear();
				if (heroes[heroIndex].hasItem)
				{
					selectedTarget = 0;
					// Called for its side effect: caches itemTargetType for the cursor drawn in
					// state 9.
					getItemTargetType();
					setState((byte) 9);
				}
			}
			else if (KeyInput.isPressed(KeyInput.RIGHT_SOFT))
			{
				KeyInput.clear();
				setState((byte) 5);
			}
			
			if (heroes[heroIndex].hasItem)
			{
				int count = PlayerData.items.size();
				if (KeyInput.isPressed(KeyInput.UP))
				{
					KeyInput.clear();
					itemIndex = (itemIndex - 1 + count) % count;
				}
				else if (KeyInput.isPressed(KeyInput.DOWN))
				{
					KeyInput.clear();
					itemIndex = (itemIndex + 1) % count;
				}
			}
			break;
			//战斗中的商店
			case 4:
			// Leaving the shop is refused while a dialog is open.
			if (KeyInput.isPressed(KeyInput.RIGHT_SOFT))
			{
				KeyInput.clear();
				if (!Game.screen.menu.inDialog)
				{
					setState((byte) 5);
				}
			}
			else if (KeyInput.isPressed(KeyInput.UP))
			{
				KeyInput.clear();
				TextRenderer.resetScroll();
				// Up and down move the dialog cursor when a dialog is open, otherwise the shop
				// cursor.
				int optionCount = Game.screen.menu.inDialog ? TextData.confirmOptions.length : GameData.shopItems.length;
				if (Game.screen.menu.inDialog)
				{
					Game.screen.menu.dialogCursor = (Game.screen.menu.dialogCursor - 1 + optionCount) % optionCount;
				}
				else
				{
					Game.screen.menu.shopCursor = (Game.screen.menu.shopCursor - 1 + optionCount) % optionCount;
				}
			}
			else if (KeyInput.isPressed(KeyInput.DOWN))
			{
				KeyInput.clear();
				TextRenderer.resetScroll();
				int optionCount = Game.screen.menu.inDialog ? TextData.confirmOptions.length : GameData.shopItems.length;
				if (Game.screen.menu.inDialog)
				{
					Game.screen.menu.dialogCursor = (Game.screen.menu.dialogCursor + 1) % optionCount;
				}
				else
				{
					Game.screen.menu.shopCursor = (Game.screen.menu.shopCursor + 1) % optionCount;
				}
			}
			else if (KeyInput.isPressed(KeyInput.LEFT))
			{
				KeyInput.clear();
				if (!Game.screen.menu.inDialog)
				{
					// Quantities cycle through 0 to 9: left from 0 gives 9. The total is then
					// rebuilt from column 10 of each shop item record times its count: 20 and 3
					// give 60.
					Game.screen.menu.counts[Game.screen.menu.shopCursor] = (Game.screen.menu.counts[Game.screen.menu.shopCursor] - 1 + 10) % 10;
					Game.screen.menu.totalPrice = 0;
					for (int i = 0; i < GameData.shopItems.length; ++i)
					{
						final short[] record = GameData.getItemRecord(GameData.shopItems[i]);
						Game.screen.menu.totalPrice += record[10] * Game.screen.menu.counts[i];
					}
				}
			}
			else if (KeyInput.isPressed(KeyInput.RIGHT))
			{
				KeyInput.clear();
				if (!Game.screen.menu.inDialog)
				{
					Game.screen.menu.counts[Game.screen.menu.shopCursor] = (Game.screen.menu.counts[Game.screen.menu.shopCursor] + 1) % 10;
					Game.screen.menu.totalPrice = 0;
					for (int i = 0; i < GameData.shopItems.length; ++i)
					{
						final short[] record = GameData.getItemRecord(GameData.shopItems[i]);
						Game.screen.menu.totalPrice += record[10] * Game.screen.menu.counts[i];
					}
				}
			}
			else if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_SOFT))
			{
				KeyInput.clear();
				// With nothing chosen the fire key does nothing.
				if (Game.screen.menu.totalPrice == 0)
				{
					return;
				}
				// Too expensive: the first press opens a notice and the next one closes it.
				if (Game.screen.menu.totalPrice > PlayerData.money)
				{
					if (Game.screen.menu.inDialog)
					{
						Game.screen.menu.closeDialog();
					}
					else
					{
						Game.screen.menu.showDialog((byte) 2, "银两不够！", TextData.confirmOptions);
					}
					return;
				}
				if (Game.screen.menu.inDialog)
				{
					// Option 0 of the confirm dialog buys: money is taken and the chosen goods are
					// added; any option closes the dialog.
					if (Game.screen.menu.dialogCursor == 0)
					{
						PlayerData.money -= Game.screen.menu.totalPrice;
						Game.screen.menu.addPurchased((byte) 3);
					}
					Game.screen.menu.closeDialog();
				}
				else
				{
					Game.screen.menu.showDialog((byte) 1, "您确认购买所选物品吗？", TextData.confirmOptions);
				}
			}
			break;
			//主菜单
			case 5:
			// While a dialog is open only fire, which closes it, is handled.
			if (Game.screen.menu.inDialog) 
			{
				if (KeyInput.isPressed(KeyInput.FIRE)) {
					KeyInput.clear();
					Game.screen.menu.closeDialog();
				}
				return;
			}
			if (KeyInput.isPressed(KeyInput.LEFT))
			{
				KeyInput.clear();
				menuChoice = (menuChoice - 1 + 5) % 5;
			}
			else if (KeyInput.isPressed(KeyInput.RIGHT))
			{
				KeyInput.clear();
				menuChoice = (menuChoice + 1) % 5;
			}
			else if (KeyInput.isPressed(KeyInput.FIRE))
			{
				KeyInput.clear();
				// Points the target cursor at the first living enemy before any option runs.
				selectedTarget = 0;
				while (enemies[selectedTarget].dead)
				{
					selectedTarget = (selectedTarget + 1) % enemyCount;
				}
				switch (menuChoice)
				{
					case 0:
					heroes[heroIndex].hasSkill = PlayerData.skillLists[heroes[heroIndex].jobIndex].size() > 0;
					setState((byte) 0);
					break;
					case 1:
					selectedTarget = 0;
					while (enemies[selectedTarget].dead) {
						selectedTarget = (selectedTarget + 1) % enemyCount;
					}
					setState((byte) 1);
					break;
					// The ultimate uses one charge and fires straight from the menu at every enemy
					// with screen shake; without a charge a notice opens and the menu stays.
					case 2:
					if (PlayerData.ultimateCharges[heroTypes[heroIndex]] > 0) 
					{
						 PlayerData.ultimateCharges[heroTypes[heroIndex]]--;
					}
					else
					{
						Game.screen.menu.showDialog((byte) 2, "没有终极技能可用，请使用怒气丸！", TextData.confirmOptions);
						break;
					}
					menuChoice = 1;
					heroes[heroIndex].idleTimer = 0;
					heroActing = true;
					startSkill(heroes[heroIndex].ultimateSkill, -1,true, true);
					break;
					case 3:
					heroes[heroIndex].hasItem = PlayerData.items.size() > 0;
					setState((byte) 3);
					break;
					case 4:
					// The shop takes over drawing in state 4 once the menu opens its panel.
					setState((byte) 4);
					//打开道具栏
					Game.screen.menu.openPanel((byte) 3);
					Game.screen.menu.switchTo(5);
					break;
					default:
					break;
				}
			}
			break;
			//选择技能目标
			case 6:
			if (Game.screen.menu.inDialog) 
			{
				if (KeyInput.isPressed(KeyInput.FIRE)) {
					KeyInput.clear();
					Game.screen.menu.closeDialog();
				}
				return;
			}
			if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_SOFT))
			{
				KeyInput.clear();
				// Battle kind 3 waives both the MP check and the MP cost below.
				int skillIndex = getSkillId();
				//魔法值不满足技能释放条件.
				if ( heroes[heroIndex].mp < GameData.skillData[skillIndex][4] && battleKind != 3) 
				{
					Game.screen.menu.showDialog((byte) 2, "魔法值不够！使用该技能需要魔法值" + GameData.skillData[skillIndex][4], null);
				}
				else 
				{
					// Tens digit 0 aims at selectedTarget; 1 passes -1 for the whole side.
					if (getSkillTargetType() / 10 == 0)
					{
						startSkill(skillIndex, selectedTarget, false, true);
					}
					else
						startSkill(skillIndex, -1, false, true);
					heroes[heroIndex].idleTimer = 0;
					if (battleKind != 3) heroes[heroIndex].mp -= GameData.skillData[skillIndex][4];
					menuChoice = 1;
				}
			}else if (KeyInput.isPressed(KeyInput.RIGHT_SOFT)){
				KeyInput.clear();
				setState((byte) 0);
			}
			else if (KeyInput.isPressed(KeyInput.UP)){
				KeyInput.clear();
				// Up and down move only for single-target skills, over heroes or enemies by the
				// ones digit, skipping the dead.
				if (getSkillTargetType() / 10 == 0) {
					if (getSkillTargetType() % 10 == 1) {
						for (selectedTarget = (selectedTarget - 1 + heroes.length) % heroes.length; heroes[selectedTarget].dead; selectedTarget = (selectedTarget - 1 + heroes.length) % heroes.length);
					}else{
						for (selectedTarget = (selectedTarget - 1 + enemies.length) % enemies.length; enemies[selectedTarget].dead; selectedTarget = (selectedTarget - 1 + enemies.length) % enemies.length);
					}
				}
			}
			else if (KeyInput.isPressed(KeyInput.DOWN)){
				KeyInput.clear();
				if (getSkillTargetType() / 10 == 0) {
					if (getSkillTargetType() % 10 == 1) {
						for (selectedTarget = (selectedTarget + 1) % heroes.length; heroes[selectedTarget].dead; selectedTarget = (selectedTarget + 1) % heroes.length);
					}
					else {
						for (selectedTarget = (selectedTarget + 1) % enemies.length; enemies[selectedTarget].dead; selectedTarget = (selectedTarget + 1) % enemies.length);
					}
				}
			}
			break;
			//选择物品目标
			case 9:
			if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_SOFT))
			{
				KeyInput.clear();
				heroes[heroIndex].idleTimer = 0;
				// A target type of 1 re-points heroIndex at the chosen hero, so applyItemEffect
				// and the following startSkill act on that hero.
				if (getItemTargetType() == 1) 
				{
					heroIndex = selectedTarget;
				}
				applyItemEffect();
				byte[] item = (byte[])PlayerData.items.elementAt(itemIndex);
				// The item count is decremented after the effect is applied. The stack is removed
				// when it reaches zero, but item stays valid for the skill lookup below.
				item[1]--;
				if (item[1] <= 0)
				{
					PlayerData.items.removeElementAt(itemIndex);
				}
				// Column 3 of the item row names the skill whose effect is played, aimed at -1.
				startSkill(GameData.itemData[item[0]][3], -1, false, true);
				menuChoice = 1;
			}
			else if (KeyInput.isPressed(KeyInput.RIGHT_SOFT))
			{
				KeyInput.clear();
				setState((byte) 3);
			}
			else if (KeyInput.isPressed(KeyInput.UP))
			{
				KeyInput.clear();
				if (getItemTargetType() == 1) {
					// Dead heroes are skipped unless the item kind is 1, so a revive item can
					// point at them; with a target type other than 1 the cursor does not move.
					for (selectedTarget = (selectedTarget - 1 + heroes.length) % heroes.length; heroes[selectedTarget].dead && getItemKind() != 1; selectedTarget = (selectedTarget - 1 + heroes.length) % heroes.length);
				}
			}
			else if (KeyInput.isPressed(KeyInput.DOWN))
			{
				KeyInput.clear();
				if (getItemTargetType() == 1) {
					for (selectedTarget = (selectedTarget + 1) % heroes.length; heroes[selectedTarget].dead && getItemKind() != 1; selectedTarget = (selectedTarget + 1) % heroes.length);
				}
			}
			break;
			default:
			break;
		}
		return;
	}
	// Charging phase, run only while no turn is pending and the party is still alive.
	if (!actionReady && !checkDefeat())
	{
		for (int i = 0; i < heroes.length; i++) {
			// Heroes not in state 3 charge by 3 per frame for job 0 and 2 otherwise; the first in
			// order at 150 takes the turn. From 0, job 0 needs 50 frames.
			if ((heroes[i].state != 3)) {
				//行为值满了就轮到该英雄出招
				if (heroes[i].idleTimer >= 150) {
					heroIndex = i;
					actionReady = true;
					break;
				}
				int speed = 0;
				//不同职业行为速度不同.
				if (heroes[i].jobIndex == 0)
					speed = 3;
				else {
					speed = 2;
				}
				if (heroes[i].idleTimer < 150)
					heroes[i].idleTimer += speed;
			}
		}
		// Monsters charge only when no hero is ready; the first at 150 resets its timer and
		// attacks.
		if (!actionReady) {
			boolean attackerFound = false;
			for (int i = 0; i < enemies.length; i++) {
				if ((enemies[i].state != 3)) {
					if (enemies[i].actionTimer >= 150) {
						enemies[i].actionTimer = 0;
						enemyIndex = i;
						attackerFound = true;
						actionReady = true;
						break;
					}
					else
						enemies[i].charge();
				}
			}
			if (attackerFound) {
				// Game.random(0, length - 1) is redrawn until it lands on a hero not in state 3.
				targetIndex = Game.random(0, heroes.length - 1);
				while (heroes[targetIndex].state == 3)
				{
					targetIndex = Game.random(0, heroes.length - 1);
				}
				enemies[enemyIndex].setState(2);
				enemies[enemyIndex].setDamageMode(1);
				// The monster stops left of the hero by half their summed widths: hero x 200 with
				// widths 40 and 30 gives 165.
				enemies[enemyIndex].moveTo(heroes[targetIndex].screenX
						- (enemies[enemyIndex].width + heroes[targetIndex].frameWidth)
						/ 2, heroes[targetIndex].screenY);
				enemies[enemyIndex].beginAttack();
				enemies[enemyIndex].actionTimer = 0;
				enemyActing = true;
				resetDigitAnim();
			}
		}
	}
	// Keys not used this frame are dropped.
	KeyInput.clear();
}
/**
 * Keys are cleared even when the state does not change; only a real change resets scrolling,
 * damageShown and, on entering 5, itemIndex.
 */
public final void setState(final byte state) {
	KeyInput.clear();
	if (state == this.state) {
		return;
	}
	this.state = state;
	if (state == 5) {
		itemIndex = 0;
	}
	TextRenderer.resetScroll();
	damageShown = false;
}
/**
 * Moves the targeted hero 15 pixels right of its base spot, keeping its y; resetTarget moves it
 * back.
 */
public final void advanceTarget() {
	 heroes[targetIndex].moveTo(heroes[targetIndex].baseX + 15, heroes[targetIndex].screenY);
}
public final void resetTarget() {
	 heroes[targetIndex].moveTo(heroes[targetIndex].baseX, heroes[targetIndex].screenY);
}
/**
 * Draws each hero's portrait, turn gauge, HP and MP bars side by side in the bottom panel, and the
 * option sprite for menuChoice while the main menu waits.
 */
private void drawHeroBars(Graphics g) {
	int w = heroImages[0].getWidth();
	// Centres three portraits with two 8-pixel gaps whatever heroCount is: screen width 240 and
	// portraits 60 give x = 22, 90 and 158.
	int x = (KeyInput.width - w * 3 - 16) / 2, y = KeyInput.height - 78 + 10;
	for (int n = 0; n < heroCount; ++n) {
		g.drawImage(heroImages[n], x, y, 0);
		// The dark head is clipped from the left by the filled part of the gauge: timer 75 of 150
		// on a 40-pixel image leaves its right 20 pixels covering the portrait.
		final int covered = heroes[n].idleTimer * hpBarHead.getWidth() / 150;
		g.setClip(x + covered, y, hpBarHead.getWidth() - covered, hpBarHead.getHeight());
		g.drawImage(hpBarHead, x, y, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		int hpY = y + heroImages[n].getHeight() + 4;
		g.drawImage(hpIcon, x - 1, hpY, Graphics.VCENTER | Graphics.RIGHT);
		g.drawImage(barFrame, x, hpY, Graphics.VCENTER | Graphics.LEFT);
		final int hpMax = maxHp(heroTypes[n], PlayerData.heroStats[heroTypes[n]][1]);
		// Bars are clipped to the current share: 50 of 100 HP on a 60-pixel bar shows 30 pixels.
		g.setClip(x, 0, heroes[n].hp * hpBarFill.getWidth() / hpMax, screenHeight);
		g.drawImage(hpBarFill, x, hpY, Graphics.VCENTER | Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
		Game.screen.menu.drawText(g, "" + heroes[n].hp + "/" + hpMax, x + hpBarFill.getWidth() / 2, hpY + hpBarFill.getHeight() / 2 + 5, 1);
		final int mpMax = maxMp(heroTypes[n], PlayerData.heroStats[heroTypes[n]][1]);
		int mpY = hpY + (hpBarFill.getHeight() + 10);
		g.drawImage(mpIcon, x - 1, mpY, Graphics.VCENTER | Graphics.RIGHT);
		g.drawImage(barFrame, x, mpY, Graphics.VCENTER | Graphics.LEFT);
		g.setClip(x, 0, heroes[n].mp * mpBarFill.getWidth() / mpMax, screenHeight);
		g.drawImage(mpBarFill, x, mpY, Graphics.VCENTER | Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
		Game.screen.menu.drawText(g, "" + heroes[n].mp + "/" + mpMax, x + hpBarFill.getWidth() / 2, mpY + hpBarFill.getHeight() / 2 + 5, 1);
		x += w + 8;
	}
	if (state == 5 && !showingResult && !skillActive) {
		Sprite.draw(g, optionSprite, KeyInput.width>>1 , KeyInput.height - 78 + 4, menuChoice);
	}
		g.setClip(0, 0, screenWidth, screenHeight);
}
/**
 * Selection sort of all combatants by y so lower ones are drawn later. On equal y the argument
 * decides which side goes later: true draws heroes after monsters, false monsters after heroes.
 */
public final void sortRenderOrder(final boolean heroLast) {
	final int[] ys = new int[enemyCount + heroCount];
	int k = 0;
	for (int i = 0; i < enemyCount; ++i) {
		ys[k] = enemies[i].y;
		renderOrder[k] = i * 10;
		++k;
	}
	for (int j = 0; j < heroCount; ++j) {
		ys[k] = heroes[j].screenY;
		renderOrder[k] = j * 10 + 1;
		++k;
	}
	for (int l = 0; l < ys.length - 1; ++l) {
		int min = l;
		for (int j = l + 1; j < ys.length; ++j) {
			if (ys[min] > ys[j]) {
				min = j;
			}
			// A tie replaces a minimum that belongs to the side meant to go later, pushing that
			// side back.
			if (ys[min] == ys[j]) {
				if (heroLast) {
					if (renderOrder[min] % 10 == 1) {
						min = j;
					}
				}
				else if (renderOrder[min] % 10 == 0) {
					min = j;
				}
			}
		}
		if (min != l) {
			int y = ys[l];
			ys[l] = ys[min];
			ys[min] = y;
			final int i = renderOrder[l];
			renderOrder[l] = renderOrder[min];
			renderOrder[min] = i;
		}
	}
}

/**
 * Target cursors are hidden while a skill plays.
 */
private void drawCursor(Graphics g, int x, int y) {
	if (!skillActive)
		Sprite.draw(g, cursorSprite, x, y, 0);
}

/**
 * Draws the text bar across the top, tiling the bar image in enough rows to cover one font line
 * (font 16 and image 10 give 16 / 10 + 1 = 2 rows), then scrolls the text inside a one-line clip.
 */
private void drawTextBar(Graphics g, String text) {
	g.setClip(0, 0, screenWidth, screenHeight);
	if (textBarImage == null) textBarImage = ImageLoader.load("text_bar");
	int c = font.getHeight() / textBarImage.getHeight() + 1;
	for(int i = 0; i<c; ++i)
		g.drawImage( textBarImage, 0, i* textBarImage.getHeight(),0);
	g.setClip( 0, 0, screenWidth, font.getHeight() );
	TextRenderer.drawScrolling(g, font, 65280, text);
	g.setClip(0, 0, screenWidth, screenHeight);
}

/**
 * Skill lists hold ids as objects whose text is parsed back to an int; column 2 of that skill's
 * record is the target code.
 */
private int getSkillTargetType() {
	int id = Integer.parseInt(PlayerData.skillLists[heroes[heroIndex].jobIndex].elementAt(this.itemIndex).toString());
	return GameData.getSkillRecord(id)[2];
}

private int getSkillId() {
	return Integer.parseInt(PlayerData.skillLists[heroes[heroIndex].jobIndex].elementAt(this.itemIndex).toString());
}

/**
 * An item's target code is that of the skill in its column 3; it is cached in itemTargetType.
 */
private int getItemTargetType() {
	final byte[] item = (byte[])PlayerData.items.elementAt(itemIndex);
	short skillId = GameData.itemData[item[0]][3];
	System.out.println("sid========"+skillId);
	short targetType = GameData.skillData[skillId][2];
	System.out.println("data====="+targetType);
	itemTargetType = targetType;
	return targetType;
}

/**
 * Item kind is column 1 of the item row; cached in itemKind.
 */
private int getItemKind() {
	final byte[] item = (byte[])PlayerData.items.elementAt(itemIndex);
	itemKind = GameData.itemData[item[0]][1];
	return itemKind;
}
/**
 * Draws visibleRows 120-pixel rows centred in the 78-pixel bottom panel, the selected row
 * highlighted, with arrows when rows are hidden above or below. listKind 0 reads skill ids,
 * anything else item stacks.
 */
private void drawMenuList(Graphics g, Vector list, int listKind) {
	int lineHeight = font.getHeight();
	int x = screenWidth - 120 >> 1;
	int y = screenHeight - 78 + (78 - lineHeight * visibleRows - 10) / 2;
	g.setFont(font);
	final int size = list.size();
	// The window follows the cursor one row at a time, or jumps to an end when the cursor wraps:
	// five items, two rows, a wrap from 0 to 4 gives top 3 and bottom 4.
	if (itemIndex > scrollBottom) {
		if (itemIndex == size - 1) {
			scrollBottom = size - 1;
			scrollTop = size - visibleRows;
		}
		else {
			++scrollBottom;
			++scrollTop;
		}
	}
	else if (itemIndex < scrollTop) {
		if (itemIndex == 0) {
			scrollTop = 0;
			scrollBottom = visibleRows - 1;
		}
		else {
			--scrollTop;
			--scrollBottom;
		}
	}
	if (scrollTop > 0) {
		drawArrow(g, 4, 16709294, 1, screenWidth >> 1, y - 4);
	}
	for (int i = 0; i < visibleRows; ++i) {
		final int row;
		if ((row = scrollTop + i) < list.size()) {
			if (row == itemIndex) {
				drawBox(g, 16709294, 0, x, y, 120, lineHeight, 5);
			}
			else {
				drawBox(g, 5789013, 0, x, y, 120, lineHeight, 5);
			}
			String s = null;
			if (listKind == 0) {
				final byte skillId = Byte.parseByte(list.elementAt(row).toString());
				s = GameData.skillNames[skillId];
			}
			else {
				final byte[] item = (byte[])list.elementAt(row);
				s = GameData.itemNames[item[0]];
				if (row == itemIndex) {
					// The selected item's count is shown as a prompt just above the panel.
					Game.screen.menu.drawPrompt(g, screenWidth >> 1, screenHeight - 78 - 18, item[1]);
				}
			}
			g.setColor((row == itemIndex) ? 16711680 : 16777215);
			g.drawString(s, x + (120 - font.stringWidth(s)) / 2, y + 2, 0);
		}
		y += lineHeight + 10;
	}
	if (scrollBottom < size - 1) {
		drawArrow(g, 4, 16709294, 2, screenWidth >> 1, y - 6);
	}
}

private static void drawArrow(Graphics g, final int size, final int color, final int direction, final int x, final int y) {
	g.setColor(color);
	switch (direction) {
		case 1: {
			for (int i = 1; i <= size; ++i) {
				g.drawLine(x - (size - i), y - i, x + size - i, y - i);
			}
			break;
		}
		case 2: {
			for (int i = 1; i <= size; ++i) {
				g.drawLine(x - (size - i), y + i, x + size - i, y + i);
			}
			break;
		}
		case 3: {
			for (int i = 1; i <= size; ++i) {
				g.drawLine(x - i, y - (size - i), x - i, y + size - i);
			}
			break;
		}
		case 4: {
			for (int i = 1; i <= size; ++i) {
				g.drawLine(x + i, y - (size - i), x + i, y + size - i);
			}
			break;
		}
	}
}
/**
 * Filled rounded box with a black outline.
 */
private static void drawBox(Graphics g, final int color, final int n, final int x, final int y, final int width, final int height, final int arc) {
	g.setColor(color);
	g.fillRoundRect(x, y, width, height, arc, arc);
	g.setColor(0);
	g.drawRoundRect(x, y, width, height, arc, arc);
}
/**
 * State 4 draws only the shop; every other state draws the battlefield, combatants, effects and
 * numbers, then the bottom panel, the text bar, and either the result panel or dialogs.
 */
public final void draw(Graphics graphics) {
	switch (state) {
	case 4:
		Game.screen.menu.drawShop(graphics, 0, GameData.shopItems, Game.screen.menu.shopOffset);
		break;
	default: {
	int shakeX = 0;
	int shakeY = 0;
	if (shaking) {//震屏
		shakeX = Game.random(0, 2);
		shakeY = Game.random(0, 2);
		graphics.translate(shakeX, shakeY);
	}
	//画背景
	if (mapImage != null)
	{
		//不满半屏时平铺
		if (mapImage.getWidth() < screenWidth / 2) {
			// A 100-pixel map on a 240-pixel screen is drawn 240 / 100 + 1 = 3 times.
			for (int k = 0; k < screenWidth / mapImage.getWidth() + 1; ++k)
				graphics.drawImage(mapImage, k * mapImage.getWidth(), 0, 0);
		}
		else {
			graphics.drawImage(mapImage, 0, 0, 0);
		}
	}
	else {
		graphics.setColor(14782746);
		graphics.fillRect(0, 0, screenWidth, 100);
	}
	// 按绘制顺序画怪物和英雄
	for (int l = 0; l < renderOrder.length; ++l) {
		// Decodes renderOrder: 21 gives kind 1 (hero) and index 2.
		final int kind = renderOrder[l] % 10;
		final int index = renderOrder[l] / 10;
		//绘制怪物
		if (kind == 0) {
			if (!enemies[index].dead) {
				enemies[index].draw(graphics);
				// 绘制选择目标的游标.
				switch (state) 
				{
				case 1:
				if (index == selectedTarget && !heroActing && !enemyActing)
				{
					drawTextBar(graphics, GameData.monsterNames[enemies[index].type] + " 等级" + GameData.monsterData[enemies[index].type][0]
							+ " 血量" + enemies[index].hp);
					drawCursor(graphics, enemies[index].x, enemies[index].y - enemies[index].height);
				}
				break;
				case 6:
					final int targetType = getSkillTargetType();
					// In state 6 every enemy gets a cursor for an all-enemies skill, otherwise
					// only the selected one, which also gets the info bar.
					if (targetType % 10 == 0 && (targetType / 10 == 1 ||index == selectedTarget)) {
						if (index == selectedTarget) {
							drawTextBar(graphics, GameData.monsterNames[enemies[index].type] + " 等级" + GameData.monsterData[enemies[index].type][0] + " 血量" + enemies[index].hp);
						}
						drawCursor(graphics, enemies[index].x, enemies[index].y - enemies[index].height);
					}
				break;
				default:
				break;
				}
			}
		} else {
			Sprite.draw(graphics, heroes[index].animator, heroes[index].screenX, heroes[index].screenY, heroes[index].step);
			// 绘制选择英雄的游标.
			switch (state) {
			case 5:
				// In state 5 the cursor marks only the living hero whose turn it is, while nobody
				// acts and no result is shown.
				if ((!(heroes[index].dead || isActing() || index != heroIndex
						|| showingResult || !actionReady))) {
					break;
				}
				continue;
			case 6:
				if (!heroes[index].dead) {
					final int targetType = getSkillTargetType();
					if (targetType % 10 == 1 && (targetType / 10 == 1 || index == selectedTarget)) {
						drawCursor(graphics, heroes[index].screenX, heroes[index].screenY	- heroes[index].frameHeight);
					}
				}
				continue;
			case 9:
				// When itemTargetType is 11 the cursor is shown on every hero; otherwise only on the
				// selected one.
				if (itemTargetType != 11 &&  index != selectedTarget) {
					continue;
				}
				break;
			default:
				continue;
			}
			drawCursor(graphics, heroes[index].screenX, heroes[index].screenY - heroes[index].frameHeight);
		}
	}
	// 绘制当前攻击效果
	if (skillActive) {
		drawEffects(graphics, effectIds, effectTypes, effectCounts);
	} else if (damageShown) {
		// Without a skill, the plain attack number lastDamage is drawn over the attacked enemy or
		// the targeted hero.
		if (heroActing) {
			drawNumber(graphics, "" + lastDamage, 0, enemies[enemyIndex].x, enemies[enemyIndex].y - enemies[enemyIndex].height);
		} else if (enemyActing) {
			drawNumber(graphics, "" + lastDamage, 0, heroes[targetIndex].screenX, heroes[targetIndex].screenY - heroes[targetIndex].frameHeight);
		}
	}
	// Undoing the shake before the panel keeps the interface still.
	if (shaking) {
		graphics.translate(-shakeX, -shakeY);
	}
	// 绘制ui面板.
	graphics.drawImage(bottomImage, 0, KeyInput.height, Graphics.BOTTOM | Graphics.LEFT);
	// The panel is centred 39 pixels above the bottom, half of its 78-pixel height.
	Menu.drawPanel(graphics, -1, KeyInput.width >> 1, KeyInput.height - 39, screenWidth, 78, 1);
	switch (state) 
	{
	//技能列表
	case 0:
		drawMenuList(graphics, PlayerData.skillLists[heroes[heroIndex].jobIndex], 0);
		break;
	//英雄状态条
	case 1:
	case 2:
	case 5:
	case 6:
	case 9:
		drawHeroBars(graphics);
		break;
	//物品列表
	case 3:
		drawMenuList(graphics, PlayerData.items, 1);
		break;
	default:
		break;
	}
	//文字栏
	switch (state) {
	case 0:
		drawTextBar(graphics,	heroes[heroIndex].hasSkill ? GameData.skillDescriptions[getSkillId()] : "没有技能");
		break;
	case 3:
		drawTextBar(graphics, heroes[heroIndex].hasItem ? GameData.itemDescriptions[((byte[]) PlayerData.items.elementAt(itemIndex))[0]]: "没有物品");
		break;
	case 5:
		if (showingResult || skillActive)
			break;
		drawTextBar(graphics, TextData.menuLabels[menuChoice]
				+ ((menuChoice == 2) ? PlayerData.ultimateCharges[heroTypes[heroIndex]] + "次" : ""));
		break;
	default:
		break;
	}

	// 战斗结束后的结算面板
	if (showingResult) {
		graphics.setFont(font);
		int centerX = screenWidth >> 1;
		int centerY = screenHeight >> 1;
		Menu.drawPanel(graphics, 5578793, centerX, centerY, 150, 70, 0);
		graphics.setClip(centerX - 65, centerY - 30, 130, 60);
		TextRenderer.drawWrapped(graphics, message, font, 16776960);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		// Returning here skips the dialog drawing while the result shows.
		return;
	}

	if (state == 6 && Game.screen.menu.inDialog)
		Game.screen.menu.drawDialog(graphics, screenWidth >> 1,  120, 150);
	break;
	}
	}
	if (Game.screen.menu.inDialog)
		Game.screen.menu.drawDialog(graphics, screenWidth >> 1,  120, 150);
}
/**
 * 计算攻击伤害数值
 */
public final void computeDamage(int targetSide) {
	// targetSide 0 means an enemy hits a hero, reduced by hero defence out of 300. Otherwise a hero hits
	// an enemy, reduced by resist out of 200. Example: attack 90 and resist 50 give 90*150/200 =
	// 67.
	if (targetSide == 0) {
		// Defence out of 300: attack 60 against defence 30 gives 60 * 270 / 300 = 54.
		lastDamage = enemies[enemyIndex].atk * (300 - PlayerData.heroStats[heroTypes[targetIndex]][6]) / 300;
	}
	else {
		lastDamage = PlayerData.heroStats[heroTypes[heroIndex]][5] * (200 - enemies[enemyIndex].resist) / 200;
	}
}
/**
 * Subtracts lastDamage; a hero reaching 0 is clamped and set to state 3 with step 5, which the
 * charging loop skips, while an enemy's HP is only lowered here.
 */
public final void applyDamage(final int targetSide) {
	if (targetSide == 0) {
		heroes[targetIndex].hp -= lastDamage;
		if (heroes[targetIndex].hp <= 0) {
			heroes[targetIndex].hp = 0;
			heroes[targetIndex].setState(3);
			heroes[targetIndex].step = 5;
		}
	}
	else {
		enemies[enemyIndex].hp -= lastDamage;
	}
}
private void resetDigitAnim() {
	digitAnimIndex = 0;
	digitAnimTime = System.currentTimeMillis();
}
private void drawNumber(Graphics g, final String s, final int sign, final int x, final int y) {

	// The atlas is split into 12 equal-width frames on first use. Frames 0-9 are the digits, and
	// frames 10 and 11 are the two leading glyphs picked by sign. The atlas is dropped once the
	// frames are made, and digitFrames being non-null stops it reloading.
	if (numberAtlas == null && digitFrames == null) {
		numberAtlas = ImageLoader.load("number");
		digitWidth = numberAtlas.getWidth() / 12;
		digitHeight = numberAtlas.getHeight();
		digitFrames = new Image[12];
		for (int i = 0; i < digitFrames.length; ++i) {
			digitFrames[i] = Image.createImage(numberAtlas, digitWidth * i, 0, digitWidth, digitHeight, 0);
		}
		numberAtlas = null;
	}
	// The sign glyph and digits are centred on x: three digits 8 pixels wide start 4 * 8 / 2 = 16
	// pixels left of x.
	final int left = x - (s.length() + 1) * digitWidth / 2;
	g.drawImage(digitFrames[(sign == 0) ? 11 : 10], left, y, Graphics.BOTTOM | Graphics.LEFT);
	final int digitsX = left + digitWidth;
	//数字逐个出现，全部出现后停止
	boolean allShown = false;
	if (digitAnimIndex == s.length()) {
		allShown = true;
	}
	// Every 100 ms one more digit appears; when the count wraps to 0 it becomes the full length,
	// ending the reveal: for "45" it goes 0, 1, then 2.
	if (System.currentTimeMillis() - digitAnimTime > 100L && !allShown) {
		digitAnimIndex = (digitAnimIndex + 1) % s.length();
		if (digitAnimIndex == 0) {
			digitAnimIndex = s.length();
		}
		digitAnimTime = System.currentTimeMillis();
	}
	for (int i = 0; i < digitAnimIndex; ++i) {
		final int digit = Integer.parseInt("" + s.charAt(i));
		if (!allShown) {
			if (i == digitAnimIndex - 1) {
				if (System.currentTimeMillis() - digitAnimTime < 50L) {
					// For its first 50 ms the newest digit is offset by (plus or minus (i + 1)) <<
					// 2: up 4 pixels for the first digit, down 8 for the second.
					g.drawImage(digitFrames[digit], digitsX + i * digitWidth, y - (((i % 2 == 0) ? 1 : -1) * (i + 1) << 2), Graphics.BOTTOM | Graphics.LEFT);
				}
				else {
					g.drawImage(digitFrames[digit], digitsX + i * digitWidth, y, Graphics.BOTTOM | Graphics.LEFT);
				}
			}
			else {
				g.drawImage(digitFrames[digit], digitsX + i * digitWidth, y, Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		else {
			g.drawImage(digitFrames[digit], digitsX + i * digitWidth, y, Graphics.BOTTOM | Graphics.LEFT);
		}
	}
}
/**
 * Experience needed to go from level n - 1 to n: level 2 needs 4 + 80 = 84.
 */
public static int expForLevel(final int n) {
	return n * n + n * 40;
}
/**
 * Spends experience on levels while it is strictly above the next cost and returns the new level
 * and what is left, or null with no gain: level 1 with 200 pays 84 for level 2, leaves 116, short
 * of 129 for level 3, giving {2, 116}.
 */
private static int[] resolveLevel(final int startLevel, final int totalExp) {//英雄等级, 当前经验.
	int level = startLevel;
	int exp = totalExp;
	while (exp > expForLevel(level + 1)) {
		exp -= expForLevel(level + 1);
		++level;
	}
	return (level == startLevel) ? null : new int[] { level, exp };
}
//攻击力 根据等级和装备计算
private static int attackPower(final int heroType, final int level) {
	final int base;
	switch (heroType) {
		case 0: 
		base = 40;
		break;
		case 1:
		base = 18;
		break;
		case 2:
		base = 35;
		break;
		case 3:
		base = 21;
		break;

		default:{
		base = 0;
		break;}
	}
	int itemId=0;

	// The level term grows by 8 percent per level above 1, then base and equipment column 6 are
	// added; slots holding -1 are empty. Type 0 at level 5: 5 * 132 / 100 = 6, plus 40 gives 46.
	int attack = level * (((level-1)<<3)+100)/100 + base;

	for (int i = 0; i < PlayerData.equipment[heroType].length; ++i) {
		if ((itemId = PlayerData.equipment[heroType][i]) != -1) {
			attack += GameData.itemData[itemId][6];
		}
	}
	return attack;
}
public static int maxHp(final int heroType, final int level) {
	final int base;
	switch (heroType) {
		case 0: {
		base = 30;
		break;
	}
	case 1: {
		base = 20;
		break;
	}
	case 2: {
		base = 40;
		break;
	}
	case 3: {
		base = 50;
		break;
	}
	default: {
		base = 0;
		break;
	}
	}
	// Type 1 at level 5: 5 * 15 + 20 = 95, before column 4 of each equipped item.
	int max = level * (level + 10) + base;
	//加上装备
	for (int i = 0; i < PlayerData.equipment[heroType].length; ++i) {
		int itemId;
		if ((itemId = PlayerData.equipment[heroType][i]) != -1)
			max += GameData.itemData[itemId][4];
	}
	return max;
}

public static int maxMp(final int heroType, final int level) {
	final int base;
	switch (heroType) {
	case 0: {
		base = 25;
		break;
	}
	case 1: {
		base = 20;
		break;
	}
	case 2: {
		base = 35;
		break;
	}
	case 3: {
		base = 23;
		break;
	}
	default: {
		base = 0;
		break;
	}
	}
	// Type 0 at level 5: 5 * 3 * 25 / 10 = 37, plus 25 gives 62, before column 5 of each equipped
	// item.
	int max = level * 3 * (level + 20) / 10 + base;

	//加上装备
	for (int i = 0; i < PlayerData.equipment[heroType].length; ++i) {
		int itemId;
		if ((itemId = PlayerData.equipment[heroType][i]) != -1)
			max += GameData.itemData[itemId][5];
	}
	return max;
}
//防御力 根据等级和装备计算
private static int defensePower(final int heroType, final int level) {
	final int base;
	switch (heroType) {
	case 0: {
		base = 20;
		break;
	}
	case 1: {
		base = 15;
		break;
	}
	case 2: {
		base = 30;
		break;
	}
	case 3: {
		base = 13;
		break;
	}
	default: {
		base = 0;
		break;
	}
	}
	// Level plus base plus column 7 of each equipped item: type 2 at level 5 gives 35 before
	// equipment.
	int defense = level + base;
	for (int i = 0; i < PlayerData.equipment[heroType].length; ++i) {
		int itemId;
		if ((itemId = PlayerData.equipment[heroType][i]) != -1) {
			defense += GameData.itemData[itemId][7];
		}
	}
	return defense;
}
}
