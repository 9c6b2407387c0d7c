/*
 * Draws the race screen and turns key presses and taps into changes of its public state fields,
 * reading every image and sprite from midlet.assets. When mode is 0 it shows the help picture;
 * when mode is 1 it draws the race scene. In the race, view picks the overlay (0 the ready banner,
 * 1 and 2 a help hint, 4 the result screen), and hidden replaces everything with the pause image.
 * scrollX, finishLineX, the track markers and rivalCarX are only read here, while gear, view,
 * focus, laneIndex and meterFrame change through input. configure sets the per-race values, and
 * paint ends by requesting another repaint, so the screen keeps redrawing.
 */
package src;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class RaceCanvas extends Canvas
{
  Midlet midlet;
  

  /**
   * Chooses which ad strips paint draws: index 0 is the top strip and index 1 the bottom one, so
   * as set only the bottom strip is drawn.
   */
  private boolean[] adStrips = {
    false, 
    true };
  /**
   * 0 shows the help image and 1 the race; code -5 with focus 1, or any tap while view is not 4,
   * moves 0 to 1.
   */
  public int mode = 
    0;
  /**
   * The tap area that has focus: 0 is the top strip, 1 the play area and 2 the bottom strip.
   */
  public int focus = 1;
  public int laneIndex = 0;
  

  /**
   * Overlay chosen in paint. The first gear key in view 1 or 2 moves it to 3, which draws no
   * overlay, and 4 is the result screen, which also changes what taps do.
   */
  public int view = 0;
  public int speed = 5;
  
  /**
   * Stays 0 until the first key 1 press, then rises one step per key 3 press up to 5.
   */
  public int gear = 0;
  public int scrollX;
  public int finishLineX = 0;
  int playerMarkerX = 0;
  int rivalMarkerX = 0;
  
  public int rivalCarX = 0;
  public int trackLength = 0;
  public int rivalGear = 0;
  int playerDistance = 0;
  int rivalDistance = 0;
  public int level = 0;
  public boolean tutorial = false;
  
  public int meterFrame = 0;
  public boolean playerFinished = false;
  public boolean rivalFinished = false;
  public int playerFinishTicks = 0;
  public int rivalFinishTicks = 0;
  /**
   * Set by hideNotify. While true, paint draws only the pause image, and only code -5 clears it.
   */
  public boolean hidden = false;
  public int money = 0;
  int tick; 
  Timer timer;
  
  public final void addCommand(Command command) {
    super.addCommand(command);
  }
  
  public RaceCanvas(Midlet owner) {
    setFullScreenMode(true);
    midlet = owner;
  }
  // The second argument is not used.
  final void configure(int newSpeed, int rivalX, int newTrackLength, int newRivalGear, boolean isTutorial, int newLevel) {
    // level later picks the rival sprite (0 to 4) and the mission frame in the result view; that
    // strip has 5 frames, so any other level makes setFrame throw.
    speed = newSpeed;
    trackLength = newTrackLength;
    rivalGear = newRivalGear;
    tutorial = isTutorial;
    level = newLevel;
  }
  protected final void paint(Graphics graphics) {
    if (mode == 0)
    {
      graphics.drawImage(midlet.assets.helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    if (mode == 1)
    {

      if (!hidden) {
      // Clearing to black first keeps uncovered areas from showing the previous frame.
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, getWidth(), getHeight());
      
      // The banner and road are each drawn twice, one screen width apart, so together they cover
      // the full width whenever scrollX lies between -getWidth() and 0.
      graphics.drawImage(midlet.assets.backBannerImage, scrollX, 0, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(midlet.assets.roadImage, scrollX, midlet.assets.backBannerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(midlet.assets.backBannerImage, scrollX + getWidth(), 0, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(midlet.assets.roadImage, scrollX + getWidth(), midlet.assets.backBannerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      midlet.assets.finishLineSprite.setFrame(0);
      midlet.assets.finishLineSprite.setPosition(finishLineX, midlet.assets.backBannerImage.getHeight());
      midlet.assets.finishLineSprite.paint(graphics);
      graphics.drawImage(midlet.assets.trackImage, 0, MenuCanvas.offset, Graphics.TOP | Graphics.LEFT);
      midlet.assets.racingCarSprite.setFrame(0);
      // The player marker sits a quarter sprite height below the strip top and the rival's 7/4
      // heights down; with a 10-pixel sprite that is offset + 2 and offset + 17.
      midlet.assets.racingCarSprite.setPosition(playerMarkerX, MenuCanvas.offset + midlet.assets.racingCarSprite.getHeight() / 4);
      midlet.assets.racingCarSprite.paint(graphics);
      midlet.assets.racingCarSprite.setFrame(1);
      midlet.assets.racingCarSprite.setPosition(rivalMarkerX, MenuCanvas.offset + midlet.assets.racingCarSprite.getHeight() * 7 / 4);
      midlet.assets.racingCarSprite.paint(graphics);
      // Anchored by its bottom edge at getHeight() - MenuCanvas.offset, so the panel ends where
      // the bottom ad strip begins.
      graphics.drawImage(midlet.assets.panelImage, 0, getHeight() - MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
      if (level == 0) {
        // The rival car sits one and a half car heights above the vertical centre, in the sprite
        // chosen by level. Levels 0 and 4 share the same sprite, and any other level draws no
        // rival.
        midlet.assets.rivalCarSprite.setPosition(rivalCarX, getHeight() / 2 - midlet.assets.carSprite.getHeight() * 3 / 2);
        midlet.assets.rivalCarSprite.paint(graphics);
      } else if (level == 1) {
        midlet.assets.rivalCar1Sprite.setPosition(rivalCarX, getHeight() / 2 - midlet.assets.carSprite.getHeight() * 3 / 2);
        midlet.assets.rivalCar1Sprite.paint(graphics);
      } else if (level == 2) {
        midlet.assets.rivalCar2Sprite.setPosition(rivalCarX, getHeight() / 2 - midlet.assets.carSprite.getHeight() * 3 / 2);
        midlet.assets.rivalCar2Sprite.paint(graphics);
      } else if (level == 3) {
        midlet.assets.rivalCar3Sprite.setPosition(rivalCarX, getHeight() / 2 - midlet.assets.carSprite.getHeight() * 3 / 2);
        midlet.assets.rivalCar3Sprite.paint(graphics);
      } else if (level == 4) {
        midlet.assets.rivalCarSprite.setPosition(rivalCarX, getHeight() / 2 - midlet.assets.carSprite.getHeight() * 3 / 2);
        midlet.assets.rivalCarSprite.paint(graphics);
      }
      // The player car sits half a frame width from the left edge and is centred vertically.
      // carSprite's size serves for every model because all car strips are scaled to the same
      // size, and a playerCar outside 0 to 3 draws no car.
      if (midlet.selectionScreen.playerCar == 0) {
        midlet.assets.carSprite.setPosition(midlet.assets.carSprite.getWidth() / 2, getHeight() / 2 - midlet.assets.carSprite.getHeight() / 2);
        midlet.assets.carSprite.paint(graphics);
      } else if (midlet.selectionScreen.playerCar == 1) {
        midlet.assets.car1Sprite.setPosition(midlet.assets.carSprite.getWidth() / 2, getHeight() / 2 - midlet.assets.carSprite.getHeight() / 2);
        midlet.assets.car1Sprite.paint(graphics);
      } else if (midlet.selectionScreen.playerCar == 2) {
        midlet.assets.car2Sprite.setPosition(midlet.assets.carSprite.getWidth() / 2, getHeight() / 2 - midlet.assets.carSprite.getHeight() / 2);
        midlet.assets.car2Sprite.paint(graphics);
      } else if (midlet.selectionScreen.playerCar == 3) {
        midlet.assets.car3Sprite.setPosition(midlet.assets.carSprite.getWidth() / 2, getHeight() / 2 - midlet.assets.carSprite.getHeight() / 2);
        midlet.assets.car3Sprite.paint(graphics);
      }
      if (view == 0) {
        graphics.drawImage(midlet.assets.readyImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

      }
      else if (view == 1) {
        midlet.assets.help1Sprite.setFrame(0);
        // Hint frames 0 and 1 sit just above the panel, at the left edge and at mid-width; each
        // frame is half the screen width, so the two tile one row.
        midlet.assets.help1Sprite.setPosition(0, getHeight() - MenuCanvas.offset - midlet.assets.panelImage.getHeight() - midlet.assets.help1Sprite.getHeight());
        midlet.assets.help1Sprite.paint(graphics);
      }
      else if (view == 2) {
        midlet.assets.help1Sprite.setFrame(1);
        midlet.assets.help1Sprite.setPosition(getWidth() / 2, getHeight() - MenuCanvas.offset - midlet.assets.panelImage.getHeight() - midlet.assets.help1Sprite.getHeight());
        midlet.assets.help1Sprite.paint(graphics);
      }
      // Drawn after the cars and hints so the speedometer stays on top, centred and resting on the
      // bottom edge.
      midlet.assets.speedMeterSprite.setFrame(meterFrame);
      midlet.assets.speedMeterSprite.setPosition(getWidth() / 2 - midlet.assets.speedMeterSprite.getWidth() / 2, getHeight() - midlet.assets.speedMeterSprite.getHeight());
      midlet.assets.speedMeterSprite.paint(graphics);
      // The result view covers the race scene with resultImage, but it is drawn before the ad
      // strips and back image, which stay visible on top.
      if (view == 4)
      {

        graphics.drawImage(midlet.assets.resultImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        midlet.assets.carSprite.setFrame(0);
        midlet.assets.carSprite.setPosition(midlet.assets.carSprite.getWidth() / 8, midlet.assets.carSprite.getHeight() - midlet.assets.carSprite.getHeight() / 2);
        midlet.assets.carSprite.paint(graphics);
        midlet.assets.missionSprite.setFrame(level);
        midlet.assets.missionSprite.setPosition(midlet.assets.carSprite.getWidth() / 8, (midlet.assets.carSprite.getHeight() << 1) - midlet.assets.carSprite.getHeight() / 7);
        midlet.assets.missionSprite.paint(graphics);
        graphics.setColor(255, 255, 255);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the money value starts at the centre
        // column a quarter of the way down.
        graphics.drawString("" + money, getWidth() / 2, getHeight() / 4, 20);
        // A larger player tick count picks option frames 0 and 3, otherwise 1 and 2. Frames 4 and
        // 5 are drawn in both cases, at the bottom right and bottom centre.
        if (playerFinishTicks > rivalFinishTicks)
        {
          midlet.assets.optionSprite.setFrame(0);
          midlet.assets.optionSprite.setPosition(getWidth() / 2 - midlet.assets.optionSprite.getWidth() / 2, 0);
          midlet.assets.optionSprite.paint(graphics);
          midlet.assets.optionSprite.setFrame(3);
          midlet.assets.optionSprite.setPosition(0, getHeight() - MenuCanvas.offset - midlet.assets.optionSprite.getHeight());
          midlet.assets.optionSprite.paint(graphics);
        }
        else {
          midlet.assets.optionSprite.setFrame(1);
          midlet.assets.optionSprite.setPosition(getWidth() / 2 - midlet.assets.optionSprite.getWidth() / 2, 0);
          midlet.assets.optionSprite.paint(graphics);
          midlet.assets.optionSprite.setFrame(2);
          midlet.assets.optionSprite.setPosition(0, getHeight() - MenuCanvas.offset - midlet.assets.optionSprite.getHeight());
          midlet.assets.optionSprite.paint(graphics);
        }
        midlet.assets.optionSprite.setFrame(4);
        midlet.assets.optionSprite.setPosition(getWidth() - midlet.assets.optionSprite.getWidth(), getHeight() - MenuCanvas.offset - midlet.assets.optionSprite.getHeight());
        midlet.assets.optionSprite.paint(graphics);
        midlet.assets.optionSprite.setFrame(5);
        midlet.assets.optionSprite.setPosition(getWidth() / 2 - midlet.assets.optionSprite.getWidth() / 2, getHeight() - MenuCanvas.offset - midlet.assets.optionSprite.getHeight());
        midlet.assets.optionSprite.paint(graphics);
      }
      if (focus == 0) {
        graphics.setColor(0, 255, 0);
      } else if (focus == 2) {
        graphics.setColor(0, 255, 0);
      }

      // Each strip uses Midlet.adImage when one exists and falls back to the loaded banner. The
      // top strip is anchored by its bottom edge at MenuCanvas.offset and the bottom strip by its
      // top edge at getHeight() - MenuCanvas.offset.
      if (adStrips[0])
        if (Midlet.adImage != null) {
          graphics.drawImage(Midlet.adImage, 0, MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);

        }
        else
        {
          graphics.drawImage(midlet.assets.adsBanner, 0, MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
        }
      if (adStrips[1])
        if (Midlet.adImage != null) {
          graphics.drawImage(Midlet.adImage, 0, getHeight() - MenuCanvas.offset, Graphics.TOP | Graphics.LEFT);

        }
        else
        {
          graphics.drawImage(midlet.assets.adsBanner, 0, getHeight() - MenuCanvas.offset, Graphics.TOP | Graphics.LEFT);
        }
      graphics.drawImage(midlet.assets.backImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
      }
      else
      {
        graphics.drawImage(midlet.assets.pauseImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
    // Queues the next frame, so the scene keeps redrawing after each paint.
    repaint();
  }
  
  /**
   * Marks the canvas hidden so the next paint shows the pause image.
   */
  protected final void hideNotify() {
    hidden = true;
  }
  

  protected final void keyPressed(int keyCode)
  {
    switch (keyCode) {
    // Code -7 returns to the menu from any mode or view.
    case -7: 
      midlet.showMenu();
      break;
    
    // In mode 0 with focus 1, code -5 starts the race; in the race with focus 0, it triggers the
    // ad action. In every case it also clears the pause state.
    case -5: 
      if (mode == 0)
      {
        if (focus == 1) {
          mode = 1;
        }
      }
      else if (mode == 1) {
        if (focus == 0)
        {
          activate();
        }
        else if (focus == 1) {
          focus = 1;
        }
      }
      if (hidden) {
        hidden = false;
      }
      break;
    // Codes -1 and -2 cycle focus in opposite directions, 1 → 0 → 2 → 1 and 1 → 2 → 0 → 1.
    case -1: 
      if (focus == 1) {
        focus = 0;
      } else if (focus == 0) {
        focus = 2;
      } else if (focus == 2) {
        focus = 1;
      }
      break;
    
    case -2: 
      if (focus == 1) {
        focus = 2;
      } else if (focus == 2) {
        focus = 0;
      } else if (focus == 0) {
        focus = 1;
      }
      break;
    

    // Key 1 only moves gear from 0 to 1. From a help hint view it also switches to view 3, even
    // when gear is already above 0.
    case KEY_NUM1: 
      if (mode == 1) {
        if ((view == 1) || (view == 2)) {
          view = 3;
          if (gear == 0) {
            gear = 1;

          }
          
        }
        else if ((view == 3) && 
          (gear == 0)) {
          gear = 1;
        }
        
      }
      
      break;
    // Key 3 shifts up one gear while gear is 1 to 4, so it cannot start from 0 and stops at 5;
    // each shift restarts the speedometer at frame 0.
    case KEY_NUM3: 
      if (mode == 1) {
        if ((view == 1) || (view == 2)) {
          view = 3;
          if ((gear > 0) && (gear < 5)) {
            gear += 1;
            meterFrame = 0;
          }
        }
        else if ((view == 3) && 
          (gear > 0) && (gear < 5)) {
          gear += 1;
          meterFrame = 0;
        }
        
      }
      
      break;
    // Codes -3 and -4 move laneIndex within 0 to 4 and wrap at each end: left from 0 gives 4, and
    // right from 4 gives 0.
    case -3: 
      if (mode == 1) {
        if (laneIndex > 0)
          laneIndex -= 1;
        else
          laneIndex = 4;
      }
      break;
    case -4: 
      if (mode == 1) {
        if (laneIndex < 4)
          laneIndex += 1;
        else {
          laneIndex = 0;
        }
      }
      break;
    }
    repaint();
  }
  

  protected final void keyReleased(int keyCode)
  {
    repaint();
  }
  
  /**
   * Outside the result view, a tap first leaves the help image. In the race the screen splits into
   * the top strip, the bottom strip left of the back image, the back image corner, and left and
   * right play halves mapped onto keys 1 and 3. Bounds use strict comparisons, so taps exactly on
   * an edge or at x = 0 hit no area.
   */
  protected final void pointerPressed(int x, int y)
  {
    if (view != 4)
    {
      if (mode == 0) {
        mode = 1;
      }
      else if (mode == 1)
      {


        if ((x > 0) && (x < getWidth()) && (y > 0) && (y < MenuCanvas.offset))
        {
          activate();
          focus = 0;
        }
        else if ((x > 0) && (x < getWidth() - midlet.assets.backImage.getWidth()) && (y > getHeight() - MenuCanvas.offset))
        {
          activate();
          focus = 2;
        }
        else if ((x > getWidth() - midlet.assets.backImage.getWidth()) && (y > getHeight() - midlet.assets.backImage.getHeight()))
        {

          midlet.showMenu();
        }
        else if ((x > 0) && (x < getWidth() / 2 - 5) && (y > MenuCanvas.offset) && (y < getHeight() - midlet.assets.backImage.getHeight()))
        {


          // A 10-pixel gap around the centre separates the halves; on a 240-wide screen the left
          // half ends below 115 and the right half starts above 125.
          focus = 1;
          keyPressed(KEY_NUM1);
        }
        else if ((x > getWidth() / 2 + 5) && (x < getWidth()) && (y > MenuCanvas.offset) && (y < getHeight() - midlet.assets.backImage.getHeight()))
        {


          focus = 1;
          keyPressed(KEY_NUM3);

        }
        
      }
      
    }
    else if (view == 4) {
      System.out.println("came inside");
      // This bottom-strip check is separate from the button checks, but the buttons require y
      // below getHeight() - MenuCanvas.offset, so a single tap hits at most one area.
      if ((x > 0) && (x < getWidth() - midlet.assets.backImage.getWidth()) && (y > getHeight() - MenuCanvas.offset))
      {
        activate();
        focus = 2;
      }
      
      // The left quarter of the lower half opens the selection at screen 1. If the player tick
      // count is larger and level is below 5, it also unlocks the next level; showSelection runs
      // before screen is set.
      if ((x > 0) && (x < getWidth() / 4) && (y > getHeight() / 2) && (y < getHeight() - MenuCanvas.offset))
      {
        System.out.println("next Race");
        midlet.showSelection();
        midlet.selectionScreen.screen = 1;
        if ((level < 5) && (playerFinishTicks > rivalFinishTicks)) {
          midlet.selectionScreen.unlocked[level + 1] = true;

          

        }
        
      }
      else if ((x > getWidth() * 3 / 4) && (y > getHeight() / 2) && (y < getHeight() - MenuCanvas.offset))
      {
        System.out.println("menu press");
        // The right quarter returns to the menu.
        midlet.showMenu();
      }
      else if ((x > getWidth() / 4) && (x < getWidth() * 3 / 4) && (y > getHeight() / 2) && (y < getHeight() - MenuCanvas.offset))
      {
        System.out.println("garage");
        // The middle half between the quarter marks opens the selection at screen 0.
        midlet.showSelection();
        midlet.selectionScreen.screen = 0;
      }
      
    }
    
    repaint();
  }
  
  protected final void pointerReleased(int x, int y) {
    repaint();
  }
  
  /**
   * Both ad strips lead here, so taps and code -5 share the ad-or-site behaviour of
   * AssetLoaderCanvas.
   */
  private void activate()
  {
    midlet.assets.openAdOrSite();
  }
}
