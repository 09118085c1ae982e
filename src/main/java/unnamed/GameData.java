package unnamed;

/**
 * The game's tables: monsters, skills with their effects, items and heroes.
 */
final class GameData {

//怪物: 等级, 血量, 攻击, 抗性, 速度, 金钱, 经验
static final short[][] monsterData = {
	{ 1, 60, 12, 10, 3, 20, 50 },
	{ 2, 80, 15, 20, 4, 35, 80 },
	{ 3, 110, 18, 40, 3, 60, 120 },
};
/**
 * Names follow the row order of monsterData. Column 4 (speed) is what a monster adds to its action
 * timer each charge.
 */
static final String[] monsterNames = { "青皮蛙", "灰背狼", "骨甲兵" };

//技能: 效果, 0, 目标(个位 0 敌方 1 己方, 十位 0 单个 1 全体), 0, 魔法消耗, 数值(负为伤害, -1000 为两倍攻击力)
static final short[][] skillData = {
	{ 0, 0, 0, 0, 6, -40 },
	{ 1, 0, 10, 0, 12, -25 },
	{ 0, 0, 0, 0, 5, -50 },
	{ 1, 0, 10, 0, 10, -30 },
	{ 0, 0, 0, 0, 6, -35 },
	{ 1, 0, 10, 0, 12, -22 },
	{ 2, 0, 10, 0, 0, -1000 },
	{ 2, 0, 10, 0, 0, -1000 },
	{ 2, 0, 10, 0, 0, -1000 },
	{ 3, 0, 1, 0, 0, 30 },
	{ 4, 0, 11, 0, 0, 30 },
};
/**
 * Only skills 0 to 5 have names and descriptions. Rows 6 to 8 are the ultimates that
 * ultimateSkills points to, and rows 9 and 10 are the item effects.
 */
static final String[] skillNames = { "烈焰斩", "火龙卷", "冰锥术", "寒霜阵", "落雷", "雷云阵" };
static final String[] skillDescriptions = {
	"烈焰斩：火焰伤害单个敌人",
	"火龙卷：火焰伤害全部敌人",
	"冰锥术：冰霜伤害单个敌人",
	"寒霜阵：冰霜伤害全部敌人",
	"落雷：雷电伤害单个敌人",
	"雷云阵：雷电伤害全部敌人",
};
//英雄的终极技能
static final byte[] ultimateSkills = { 6, 7, 8 };

//效果: 精灵动画, 位置类型, 数目, 计时(1 只播一次)
static final byte[][][] effectData = {
	{ { 0 }, { 4 }, { 1 }, { 0 } },
	{ { 1 }, { 6 }, { 1 }, { 0 } },
	{ { 2, 1 }, { 0, 6 }, { 4, 1 }, { 1, 0 } },
	{ { 3 }, { 5 }, { 1 }, { 0 } },
	{ { 3 }, { 7 }, { 1 }, { 0 } },
};

//物品: 0, 种类(1 复活, 2 怒气, 4 全体恢复, 其余单个恢复), 0, 技能, 血量%, 魔法%, 攻击, 防御, 0, 0, 价格
static final short[][] itemData = {
	{ 0, 0, 0, 9, 50, 0, 0, 0, 0, 0, 30 },
	{ 0, 0, 0, 9, 0, 50, 0, 0, 0, 0, 40 },
	{ 0, 1, 0, 9, 50, 0, 0, 0, 0, 0, 100 },
	{ 0, 2, 0, 9, 0, 0, 0, 0, 0, 0, 150 },
	{ 0, 4, 0, 10, 40, 40, 0, 0, 0, 0, 120 },
};
/**
 * Names follow the row order of itemData. Column 3 names the skill row the item uses, and column
 * 10 is the price the shop shows.
 */
static final String[] itemNames = { "金疮药", "回气丹", "还魂丹", "怒气丸", "大还丹" };
static final String[] itemDescriptions = {
	"金疮药：恢复一人一半血量",
	"回气丹：恢复一人一半魔法",
	"还魂丹：复活一人并恢复一半血量",
	"怒气丸：增加一次终极技能",
	"大还丹：全体恢复四成血量和魔法",
};
//战斗中商店出售的物品
static final byte[] shopItems = { 0, 1, 2, 3, 4 };

static final String[] heroNames = { "林风", "苏雪", "石磊" };

static short[] getSkillRecord(int id) {
	// Returns the table's own row, so writing into it changes the table.
	return skillData[id];
}

static short[] getItemRecord(int id) {
	return itemData[id];
}
}
