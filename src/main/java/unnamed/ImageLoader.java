package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the images of the jar; a name without an ending is a png.
 */
final class ImageLoader {

static Image load(String name) {
	String path = "/" + (name.endsWith(".png") ? name : name + ".png");
	try {
		return Image.createImage(path);
	} catch (IOException e) {
		System.out.println("no image " + path);
		return null;
	}
}
}
