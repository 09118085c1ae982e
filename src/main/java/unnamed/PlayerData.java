package unnamed;

import java.util.Vector;

/**
 * What the player has: the party, the heroes' levels and stats, items, money and the story's step.
 * It lives as long as the program runs.
 */
final class PlayerData {

//队伍中的英雄类型
static byte[] party = { 0, 1, 2 };
//英雄: 类型, 等级, 血量, 魔法, 经验, 攻击, 防御 (第1级)
static int[][] heroStats = {
	{ 0, 1, 41, 31, 0, 41, 21 },
	{ 1, 1, 31, 26, 0, 19, 16 },
	{ 2, 1, 51, 41, 0, 36, 31 },
};
//物品: {物品编号, 数量}
static Vector items = new Vector();
/**
 * Charges of the ultimate skill, indexed by hero type.
 */
static int[] ultimateCharges = { 1, 1, 1 };
//各职业的技能编号
static Vector[] skillLists = new Vector[3];
static int doubleExp = 0;
static int doubleGold = 0;
static int money = 300;
//英雄的装备, -1 为空
static int[][] equipment = { { -1, -1 }, { -1, -1 }, { -1, -1 } };
//剧情进度, 0 为开场战斗
static int story = 0;

static {
	// Two of every item to start with.
	for (byte id = 0; id < GameData.itemData.length; id++)
		items.addElement(new byte[] { id, 2 });
	for (int job = 0; job < skillLists.length; job++) {
		skillLists[job] = new Vector();
		// A job's skills are kept as decimal strings: job 1 gets "2" and "3".
		skillLists[job].addElement(String.valueOf(job * 2));
		skillLists[job].addElement(String.valueOf(job * 2 + 1));
	}
}

static void advanceStory() {
	story++;
}
}
