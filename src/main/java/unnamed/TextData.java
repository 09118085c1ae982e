package unnamed;

/**
 * Texts of the menus and dialogs.
 */
final class TextData {

/**
 * Yes, then no: the first option is the one chosen by default.
 */
static final String[] confirmOptions = { "确定", "取消" };
//技能, 攻击, 终极技能, 物品, 商店
static final String[] menuLabels = { "技能", "攻击", "终极技能：", "物品", "商店" };
}
