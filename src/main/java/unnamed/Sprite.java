package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated picture. Its .bin resource holds unsigned bytes:
 * the frame count, then each frame's rectangle in the png (x, y, width, height);
 * the animation count, then each animation's length and that many frame numbers.
 * A frame is drawn with the middle of its bottom edge on the given point.
 */
final class Sprite {

private Image image;
private int[][] frames;
private int[][] animations;
int animation;
private int frame;
private boolean loop;
//当前动画已播放到结尾
boolean done;

Sprite(String bin, String png) {
	try {
		DataInputStream in = new DataInputStream(Sprite.class.getResourceAsStream("/" + bin));
		// Counts and rectangles are single unsigned bytes, so each ranges from 0 to 255.
		frames = new int[in.readUnsignedByte()][4];
		for (int i = 0; i < frames.length; i++)
			for (int j = 0; j < 4; j++)
				frames[i][j] = in.readUnsignedByte();
		animations = new int[in.readUnsignedByte()][];
		for (int i = 0; i < animations.length; i++) {
			animations[i] = new int[in.readUnsignedByte()];
			for (int j = 0; j < animations[i].length; j++)
				animations[i][j] = in.readUnsignedByte();
		}
		in.close();
	} catch (IOException e) {
		// Unreadable sprite data stops the program, unlike a missing image.
		throw new RuntimeException("bad sprite " + bin);
	}
	image = ImageLoader.load(png);
}

/** A copy that shares the frames and the image and plays on its own. */
Sprite(Sprite sprite) {
	image = sprite.image;
	frames = sprite.frames;
	animations = sprite.animations;
	// The copy starts at animation 0, frame 0, with done false.
	loop = sprite.loop;
}

void setLoop(boolean loop) {
	this.loop = loop;
}

/** Draws the current frame of the animation and moves on to the next. */
static void draw(Graphics g, Sprite sprite, int x, int y, int animation) {
	// Switching animation restarts it from its first frame.
	if (animation != sprite.animation) {
		sprite.animation = animation;
		sprite.reset();
	}
	// The frame number indexes the animation's list, whose entry picks a rectangle in the png.
	int[] r = sprite.frames[sprite.animations[animation][sprite.frame]];
	g.drawRegion(sprite.image, r[0], r[1], r[2], r[3], 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	// At the end, done is set. A looping sprite goes back to frame 0; otherwise the last frame is
	// held. Three frames play 0, 1, 2, then 0 or 2 again.
	if (++sprite.frame == sprite.animations[animation].length) {
		sprite.done = true;
		sprite.frame = sprite.loop ? 0 : sprite.frame - 1;
	}
}

int getFrame() {
	return frame;
}

int getFrameCount() {
	return animations[animation].length;
}

void reset() {
	frame = 0;
	done = false;
}

/** The size of the first frame. */
int getWidth() {
	// Frame 0's size stands for the whole sprite.
	return frames[0][2];
}

int getHeight() {
	return frames[0][3];
}
}
