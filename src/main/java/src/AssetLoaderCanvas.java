/*
 * Loads every image the game draws from the JAR resources, rescales each to a fraction of the
 * screen size with a nearest-neighbour routine, and keeps the results in public fields that other
 * screens read directly. The constructor switches to full-screen mode and loads the single images
 * one at a time, catching and printing each failure on its own. It then calls createSprites to cut
 * the multi-frame strips into Sprites. Sizes come from getWidth and getHeight, so the assets exist
 * only after this canvas is built, and any field whose load failed stays null. openAdOrSite routes
 * a tap either to the midlet's ad banner or to a web page.
 */
package src;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AssetLoaderCanvas extends Canvas
{
  public Image splashImage;
  public Image adsBanner;
  public Image resultImage;
  public Image levelImage;
  public Image lockImage;
  public Image backFrame;
  public Image bgImage;
  public Image aboutImage;
  public Image helpImage;
  public Image backImage;
  public Image frameImage;
  public Image pauseImage;
  public Image readyImage;
  public Image roadImage;
  public Image backBannerImage;
  public Image panelImage;
  public Image trackImage;
  public Sprite speedMeterSprite;
  public Sprite carSprite;
  public Sprite optionSprite;
  public Sprite car1Sprite;
  public Sprite car2Sprite;
  public Sprite car3Sprite;
  public Sprite rivalCarSprite;
  public Sprite rivalCar1Sprite;
  public Sprite rivalCar2Sprite;
  public Sprite rivalCar3Sprite;
  public Sprite racingCarSprite;
  public Sprite finishLineSprite;
  public Sprite selectionSprite;
  public Sprite missionSprite;
  public Sprite help1Sprite;
  private Midlet midlet;
  /**
   * Frame order shared by all eight car sprites; each car strip is cut into exactly three frames,
   * so every index in it is valid.
   */
  private int[] frameOrder = {
    0, 1, 2 };
  
  /**
   * Width is read once here, while heights are read afresh from getHeight() at each load below.
   */
  private int screenWidth;
  
  public AssetLoaderCanvas(Midlet owner) {
    getHeight();
    screenWidth = getWidth();
    midlet = owner;setFullScreenMode(true);try
    {
      // Each load sits in its own try, so one missing or unreadable file leaves only its own field
      // null and the rest still load.
      splashImage = scaleImage(Image.createImage("/images/splash.png"), screenWidth, getHeight());
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    try
    {
      // Heights are fixed fractions of the screen height; on a 240x320 screen 0.1458333 × 320 =
      // 46.67, which the cast truncates to 46.
      adsBanner = scaleImage(Image.createImage("/images/ads.png"), screenWidth, (int)(0.14583333333333334D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    try
    {
      resultImage = scaleImage(Image.createImage("/images/result.png"), screenWidth, getHeight());
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      levelImage = scaleImage(Image.createImage("/images/level.png"), screenWidth, getHeight());
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      backFrame = scaleImage(Image.createImage("/images/backFrame.png"), screenWidth, getHeight());
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      bgImage = scaleImage(Image.createImage("/images/bg.png"), screenWidth, getHeight());
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      aboutImage = scaleImage(Image.createImage("/images/About.png"), screenWidth, getHeight());
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      helpImage = scaleImage(Image.createImage("/images/help.png"), screenWidth, getHeight());
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      // An eighth of the width and a tenth of the height, for example 30x32 on a 240x320 screen;
      // RaceCanvas uses these dimensions as the tap area in the bottom-right corner.
      backImage = scaleImage(Image.createImage("/images/back.png"), (int)(0.125D * screenWidth), (int)(0.1D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      frameImage = scaleImage(Image.createImage("/images/frame.png"), screenWidth, (int)(0.1875D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      readyImage = scaleImage(Image.createImage("/images/ready.png"), (int)(0.5D * screenWidth), (int)(0.15625D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      pauseImage = scaleImage(Image.createImage("/images/pause.png"), (int)(0.5D * screenWidth), (int)(0.15625D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      scaleImage(Image.createImage("/images/gameOver.png"), (int)(0.5D * screenWidth), (int)(0.15625D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    try
    {
      // The road and the finish line use the same height fraction, so on a 320-high screen both
      // are 206 pixels tall and the finish line spans the whole road band.
      roadImage = scaleImage(Image.createImage("/images/road.png"), screenWidth, (int)(0.6458333333333334D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      backBannerImage = scaleImage(Image.createImage("/images/backbanner.png"), screenWidth, (int)(0.20833333333333337D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      panelImage = scaleImage(Image.createImage("/images/panel.png"), screenWidth, (int)(0.3541666666666667D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      trackImage = scaleImage(Image.createImage("/images/track.png"), screenWidth, (int)(0.1D * getHeight()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    // createSprites also sets lockImage, so that field is non-null only if the strip loads before
    // it succeed.
    createSprites();
  }
  
  /**
   * Draws nothing; this canvas supplies screen dimensions and holds the assets.
   */
  protected final void paint(Graphics graphics) {}
  
  /**
   * Loads the multi-frame strips and wraps each one in a Sprite. All loads share one try, so the
   * first IOException skips every later load and leaves the Sprite fields null.
   */
  private void createSprites() {
    try {
      // The per-frame width is truncated before it is multiplied by the frame count, so the strip
      // width is an exact multiple of it, as the MIDP Sprite constructor requires; on a 240-wide
      // screen 0.21875 × 240 = 52.5 → 52, giving a 156-pixel strip of three 52-pixel frames.
      int carStripWidth = (int)(0.21875D * getWidth()) * 3;
      int carHeight = (int)(0.20833333333333337D * getHeight());
      Image carImage = scaleImage(Image.createImage("/images/car.png"), carStripWidth, carHeight);
      Image car1Image = scaleImage(Image.createImage("/images/car1.png"), carStripWidth, carHeight);
      lockImage = scaleImage(Image.createImage("/images/lock.png"), (int)(0.21875D * getWidth()), carHeight);
      Image car2Image = scaleImage(Image.createImage("/images/car2.png"), carStripWidth, carHeight);
      Image car3Image = scaleImage(Image.createImage("/images/car3.png"), carStripWidth, carHeight);
      
      // On a 240-wide screen this gives two 6-pixel frames. Below 40 pixels of width the product
      // is 0, and the step division in scaleImage then throws ArithmeticException, which the
      // IOException catch does not handle.
      int racingCarWidth = (int)(0.025D * getWidth()) * 2;
      int racingCarHeight = (int)(0.03333333333333333D * getHeight());
      
      Image racingCarImage = scaleImage(Image.createImage("/images/racingCar.png"), racingCarWidth, racingCarHeight);
      Image finishLineImage = scaleImage(Image.createImage("/images/finishLine.png"), (int)(0.0625D * getWidth()), (int)(0.6458333333333334D * getHeight()));
      int selectionWidth = (int)(0.09375D * getWidth()) * 3;
      int selectionHeight = (int)(0.16666666666666663D * getHeight());
      int missionWidth = (int)(0.21875D * getWidth()) * 5;
      int missionHeight = (int)(0.20833333333333337D * getHeight());
      Image selectionImage = scaleImage(Image.createImage("/images/selection.png"), selectionWidth, selectionHeight);
      Image missionImage = scaleImage(Image.createImage("/images/mission.png"), missionWidth, missionHeight);
      
      int help1Width = (int)(0.5D * getWidth()) * 2;
      int help1Height = (int)(0.16666666666666663D * getHeight());
      Image help1Image = scaleImage(Image.createImage("/images/help1.png"), help1Width, help1Height);
      
      int speedMeterWidth = (int)(0.3375D * getWidth()) * 5;
      int speedMeterHeight = (int)(0.35D * getHeight());
      Image speedMeterImage = scaleImage(Image.createImage("/images/speedmeter.png"), speedMeterWidth, speedMeterHeight);
      int optionWidth = (int)(0.25D * getWidth()) * 6;
      int optionHeight = (int)(0.08333333333333331D * getHeight());
      Image optionImage = scaleImage(Image.createImage("/images/option.png"), optionWidth, optionHeight);
      // Each divisor matches the multiplier used for that strip's width (6, 5, 2, 5, 3), so the
      // frame width equals the truncated per-frame size.
      optionSprite = new Sprite(optionImage, optionImage.getWidth() / 6, optionImage.getHeight());
      speedMeterSprite = new Sprite(speedMeterImage, speedMeterImage.getWidth() / 5, speedMeterImage.getHeight());
      help1Sprite = new Sprite(help1Image, help1Image.getWidth() / 2, help1Image.getHeight());
      missionSprite = new Sprite(missionImage, missionImage.getWidth() / 5, missionImage.getHeight());
      selectionSprite = new Sprite(selectionImage, selectionImage.getWidth() / 3, selectionImage.getHeight());
      carSprite = new Sprite(carImage, carImage.getWidth() / 3, carImage.getHeight());
      carSprite.setFrameSequence(frameOrder);
      car1Sprite = new Sprite(car1Image, car1Image.getWidth() / 3, car1Image.getHeight());
      car1Sprite.setFrameSequence(frameOrder);
      car2Sprite = new Sprite(car2Image, car2Image.getWidth() / 3, car2Image.getHeight());
      car2Sprite.setFrameSequence(frameOrder);
      car3Sprite = new Sprite(car3Image, car3Image.getWidth() / 3, car3Image.getHeight());
      car3Sprite.setFrameSequence(frameOrder);
      // Rival sprites reuse the player car images but are separate Sprite objects, so each keeps
      // its own position and frame.
      rivalCar1Sprite = new Sprite(car1Image, car1Image.getWidth() / 3, car1Image.getHeight());
      rivalCar1Sprite.setFrameSequence(frameOrder);
      rivalCar2Sprite = new Sprite(car2Image, car2Image.getWidth() / 3, car2Image.getHeight());
      rivalCar2Sprite.setFrameSequence(frameOrder);
      rivalCar3Sprite = new Sprite(car3Image, car3Image.getWidth() / 3, car3Image.getHeight());
      rivalCar3Sprite.setFrameSequence(frameOrder);
      rivalCarSprite = new Sprite(carImage, carImage.getWidth() / 3, carImage.getHeight());
      rivalCarSprite.setFrameSequence(frameOrder);
      racingCarSprite = new Sprite(racingCarImage, racingCarImage.getWidth() / 2, racingCarImage.getHeight());
      // A single frame covering the whole image.
      finishLineSprite = new Sprite(finishLineImage, finishLineImage.getWidth(), finishLineImage.getHeight());
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  // Nearest-neighbour scaling with 16.16 fixed-point steps.
  private static Image scaleImage(Image source, int width, int height) {
    // Each destination pixel copies the source pixel at column x × srcWidth / width and row y ×
    // srcHeight / height, both rounded down.
    int srcWidth = source.getWidth();
    int srcHeight = source.getHeight();
    
    int[] srcPixels = new int[srcWidth * srcHeight];
    int[] dstPixels = new int[width * height];
    source.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
    
    // The step is the source-per-destination ratio in 16.16 fixed point: shrinking 100 to 50 gives
    // (100<<16)/50 = 131072, so destination x = 3 reads source column 3 × 131072 >> 16 = 6. A
    // width or height of 0 throws ArithmeticException, and a source 32768 or more pixels wide
    // overflows the shift.
    int xStep = (srcWidth << 16) / width;
    int yStep = (srcHeight << 16) / height;
    int index = 0;
    
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // The row offset uses srcWidth as the scan length, matching the getRGB call, and index
        // walks dstPixels in row-major order.
        dstPixels[(index++)] = srcPixels[(srcWidth * (y * yStep >> 16) + (x * xStep >> 16))];
      }
    }
    // Passing processAlpha as true keeps the source transparency in the scaled image.
    return Image.createRGBImage(dstPixels, width, height, true);
  }
  
  /**
   * If the midlet's ad banner reports ready, it shows the ad; otherwise the platform is asked to
   * open a web page, and a ConnectionNotFoundException is only printed.
   */
  public final void openAdOrSite() {
    if (midlet.vservAdBanner.ready) {
      midlet.vservAdBanner.showAd();
    }
    else
      try {
        midlet.platformRequest("http://studio.example/game/");
      } catch (ConnectionNotFoundException e) {
        e.printStackTrace();
      }
    }
}
