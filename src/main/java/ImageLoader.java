import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class ImageLoader {

    private static final Random random = new Random();

    // the PNG at that path in the jar, null when it is missing
    static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("missing image " + path);
            return null;
        }
    }

    // the image cut into cols x rows frames
    static Sprite loadSprite(String path, int cols, int rows) {
        Image image = loadImage(path);
        if (image == null) {
            return null;
        }
        return new Sprite(image, image.getWidth() / cols, image.getHeight() / rows);
    }

    // uniform in [0, n)
    static int nextRandom(int n) {
        return random.nextInt(n);
    }

    // in (-n, n), negative half the time
    static int randomSigned(int n) {
        int value = random.nextInt(n);
        return random.nextInt(2) == 0 ? -value : value;
    }
}
