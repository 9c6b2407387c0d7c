// Replaces MicroEmulator 2.0.4's Sprite: its pixel-level collidesWith reads frames 1 and up of a
// strip outside the image (it steps frames by rows, not columns), which kills the race's timer.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer
{
  private Image image;
  private int[] sequence;
  private int frame = 0;

  public Sprite(Image image, int frameWidth, int frameHeight) {
    super(0, 0, frameWidth, frameHeight, true);
    this.image = image;
    sequence = new int[image.getWidth() / frameWidth * (image.getHeight() / frameHeight)];
    for (int i = 0; i < sequence.length; i++) sequence[i] = i;
  }

  public void setFrameSequence(int[] sequence) {
    this.sequence = sequence;
    frame = 0;
  }

  public void setFrame(int index) {
    frame = index;
  }

  public void nextFrame() {
    frame = (frame + 1) % sequence.length;
  }

  public final void paint(Graphics g) {
    int raw = sequence[frame];
    g.drawRegion(image, frameX(raw), frameY(raw), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
  }

  // A collision is a pixel opaque in both frames where they overlap; each position is read once.
  public final boolean collidesWith(Sprite other, boolean pixelLevel) {
    int x = getX(), y = getY(), otherX = other.getX(), otherY = other.getY();
    int left = Math.max(x, otherX), top = Math.max(y, otherY);
    int width = Math.min(x + getWidth(), otherX + other.getWidth()) - left;
    int height = Math.min(y + getHeight(), otherY + other.getHeight()) - top;
    if (width <= 0 || height <= 0) return false;
    if (!pixelLevel) return true;
    int[] mine = pixels(left - x, top - y, width, height);
    int[] theirs = other.pixels(left - otherX, top - otherY, width, height);
    for (int i = 0; i < mine.length; i++) {
      if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) return true;
    }
    return false;
  }

  private int[] pixels(int x, int y, int width, int height) {
    int raw = sequence[frame];
    int[] rgb = new int[width * height];
    image.getRGB(rgb, 0, width, frameX(raw) + x, frameY(raw) + y, width, height);
    return rgb;
  }

  private int frameX(int raw) {
    return raw % (image.getWidth() / getWidth()) * getWidth();
  }

  private int frameY(int raw) {
    return raw / (image.getWidth() / getWidth()) * getHeight();
  }
}
