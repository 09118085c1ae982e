package unnamed;

/**
 * Where fighters stand on the 176 x 220 screen, as x, y pairs of their feet: row n - 1 for n of
 * them. Monsters stand on the left, heroes on the right, above the 78 pixel bottom panel.
 */
final class LayoutData {

/**
 * Row n - 1 holds 2n numbers: fighter i stands at index 2i, 2i + 1.
 */
static final int[][] heroPositions = {
	{ 140, 100 },
	{ 135, 80, 150, 125 },
	{ 130, 70, 152, 100, 136, 130 },
};
static final int[][] enemyPositions = {
	{ 45, 100 },
	{ 40, 80, 55, 125 },
	{ 45, 70, 28, 100, 50, 130 },
};
}
