/*
 * Full-screen canvas that runs two pre-race screens sharing one set of fields: a car picker
 * (screen 0) and a level picker (screen 1). The car picker shows a price, three stat bars and a
 * lock when the car is not owned. The level picker shows the mission frame and a lock when the
 * level is not unlocked. Key presses move `selected` and `focus` and act on them, and touches are
 * mapped onto the same key codes or onto the ad action. Buying a car spends the race screen's
 * `money` and opens screen 1, and picking an unlocked level configures and shows the race.
 */
package src;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
{
  private Midlet midlet;
  Timer timer;
  /**
   * Switches for the top (index 0) and bottom (index 1) ad strips; paint draws a strip only while
   * its entry is true.
   */
  private boolean[] adStrips = {true, true};
  /**
   * 0 shows the car picker and 1 the level picker; paint and keyPressed both branch on it.
   */
  public int screen = 0;
  /**
   * Chooses what the fire key (-5) does: 0 and 2 open the ad or site, and 1 picks on the current
   * screen. It starts at 1.
   */
  public int focus = 1;
  /**
   * Highlighted car (0..3) on screen 0 or level (0..4) on screen 1; it is reset to 0 whenever a
   * fire press changes screen.
   */
  int selected = 0;
  /**
   * Ownership per car, indexed like `selected` on screen 0; only car 0 starts owned, so picking it
   * costs nothing.
   */
  private boolean[] owned = {true, false, false, false};
  /**
   * Access per level, indexed like `selected` on screen 1; only level 0 starts open.
   */
  public boolean[] unlocked = {true, false, false, false, false};
  /**
   * Car set by the last successful pick on screen 0; the race timer uses it to choose the player
   * sprite.
   */
  public int playerCar = 0;

  public GameCanvas(Midlet owner)
  {
    // Full-screen mode lets paint use the whole display, including the ad strips.
    setFullScreenMode(true);
    midlet = owner;
  }

  protected final void paint(Graphics graphics)
  {
    if (screen == 0) {
      graphics.drawImage(midlet.assets.backFrame, 0, 0, Graphics.LEFT | Graphics.TOP);
      // Each branch draws its car at a fixed left slot, then the price and three stat bars at
      // three quarters of the width: a white outline getWidth()/5 wide with a green fill whose
      // divisor sets the stat. On a 240-pixel screen car 0 fills 30, 26 and 24 of 48 pixels, while
      // car 3 fills all 48.
      if (selected == 0) {
        midlet.assets.carSprite.setFrame(0);
        midlet.assets.carSprite.setPosition(midlet.assets.carSprite.getWidth()/2, getHeight()/2 - midlet.assets.carSprite.getHeight());
        midlet.assets.carSprite.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("0", midlet.assets.carSprite.getWidth(), getHeight() - MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/8, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/9, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/10, 5);
      } else if (selected == 1) {
        midlet.assets.car1Sprite.setFrame(0);
        midlet.assets.car1Sprite.setPosition(midlet.assets.carSprite.getWidth()/2, getHeight()/2 - midlet.assets.carSprite.getHeight());
        midlet.assets.car1Sprite.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("500", midlet.assets.carSprite.getWidth(), getHeight() - MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/9, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/8, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/9, 5);
      }  else if (selected == 2) {
        midlet.assets.car2Sprite.setFrame(0);
        midlet.assets.car2Sprite.setPosition(midlet.assets.carSprite.getWidth()/2, getHeight()/2 - midlet.assets.carSprite.getHeight());
        midlet.assets.car2Sprite.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("1000", midlet.assets.carSprite.getWidth(), getHeight() - MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/7, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/6, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/6, 5);
      } else if (selected == 3) {
        midlet.assets.car3Sprite.setFrame(0);
        midlet.assets.car3Sprite.setPosition(midlet.assets.carSprite.getWidth()/2, getHeight()/2 - midlet.assets.carSprite.getHeight());
        midlet.assets.car3Sprite.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("5000", midlet.assets.carSprite.getWidth(), getHeight() - MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.carSprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
      }
      // The lock is drawn after the car so that it covers the sprite.
      if (!owned[selected]) {
        graphics.drawImage(midlet.assets.lockImage, midlet.assets.carSprite.getWidth()/2, getHeight()/2 - midlet.assets.carSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
      }
    }
    if (screen == 1) {
      graphics.drawImage(midlet.assets.levelImage, 0, 0, Graphics.LEFT | Graphics.TOP);
      // Levels sit in a zigzag. The frame rectangle's x is 2*selected tenths of the width; even
      // levels put it at h/2 - h/10 with the mission sprite above it, and odd levels put it at h/2
      // - 2h/10 with the sprite one sprite height below that line. The sprite frame equals the
      // level index.
      if (selected == 0) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(0, getHeight()/2 - getHeight()/10, getWidth()/10, getHeight()/10);
        midlet.assets.missionSprite.setFrame(0);
        midlet.assets.missionSprite.setPosition(0, getHeight()/2 - getHeight()/10 - midlet.assets.missionSprite.getHeight());
        midlet.assets.missionSprite.paint(graphics);
        if (!unlocked[selected]) {
          graphics.drawImage(midlet.assets.lockImage, 0, getHeight()/2 - getHeight()/10 - midlet.assets.missionSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
      } else if (selected == 1) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(2*getWidth()/10, getHeight()/2 - 2*getHeight()/10, getWidth()/10, getHeight()/10);
        midlet.assets.missionSprite.setFrame(1);
        midlet.assets.missionSprite.setPosition(2*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.missionSprite.getHeight());
        midlet.assets.missionSprite.paint(graphics);
        if (!unlocked[selected]) {
          graphics.drawImage(midlet.assets.lockImage, 2*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.missionSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
      } else if (selected == 2) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(4*getWidth()/10, getHeight()/2 - getHeight()/10, getWidth()/10, getHeight()/10);
        midlet.assets.missionSprite.setFrame(2);
        midlet.assets.missionSprite.setPosition(4*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.missionSprite.getHeight());
        midlet.assets.missionSprite.paint(graphics);
        if (!unlocked[selected]) {
          graphics.drawImage(midlet.assets.lockImage, 4*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.missionSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
      } else if (selected == 3) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(6*getWidth()/10, getHeight()/2 - 2*getHeight()/10, getWidth()/10, getHeight()/10);
      midlet.assets.missionSprite.setFrame(3);
      midlet.assets.missionSprite.setPosition(6*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.missionSprite.getHeight());
      midlet.assets.missionSprite.paint(graphics);
      if (!unlocked[selected]) {
        graphics.drawImage(midlet.assets.lockImage, 6*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.missionSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
      }
        } else if (selected == 4) {
      graphics.setColor(0, 255, 255);
      graphics.drawRect(8*getWidth()/10, getHeight()/2 - getHeight()/10, getWidth()/10, getHeight()/10);
      midlet.assets.missionSprite.setFrame(4);
      midlet.assets.missionSprite.setPosition(8*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.missionSprite.getHeight());
      midlet.assets.missionSprite.paint(graphics);
      System.out.println("ints 4");
      if (!unlocked[selected]) {
        graphics.drawImage(midlet.assets.lockImage, 8*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.missionSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
        System.out.println("inside");
      }
        }
    }
    // Three selection buttons sit just above the bottom strip: frame 0 at the left edge, frame 2
    // at the right edge and frame 1 centred. pointerPressed uses matching left, right and centre
    // touch zones.
    midlet.assets.selectionSprite.setFrame(0);
    midlet.assets.selectionSprite.setPosition(0, getHeight() - MenuCanvas.offset - midlet.assets.selectionSprite.getHeight());
    midlet.assets.selectionSprite.paint(graphics);
    midlet.assets.selectionSprite.setFrame(2);
    midlet.assets.selectionSprite.setPosition(getWidth() - midlet.assets.selectionSprite.getWidth(), getHeight() - MenuCanvas.offset - midlet.assets.selectionSprite.getHeight());
    midlet.assets.selectionSprite.paint(graphics);
    midlet.assets.selectionSprite.setFrame(1);
    midlet.assets.selectionSprite.setPosition(getWidth()/2 - midlet.assets.selectionSprite.getWidth()/2, getHeight() - MenuCanvas.offset - midlet.assets.selectionSprite.getHeight());
    midlet.assets.selectionSprite.paint(graphics);
    // The top strip is anchored by its bottom edge at y = offset, so it fills the band above that
    // line. The loaded remote image replaces the bundled banner whenever it is not null.
    if (adStrips[0])
    {
      if (Midlet.adImage != null)
        graphics.drawImage(Midlet.adImage, 0, MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
      else
        graphics.drawImage(midlet.assets.adsBanner, 0, MenuCanvas.offset, Graphics.BOTTOM | Graphics.LEFT);
    }

    // The bottom strip hangs down from height - offset.
    if (adStrips[1])
    {
      if (Midlet.adImage != null)
        graphics.drawImage(Midlet.adImage, 0, getHeight() - MenuCanvas.offset, Graphics.TOP | Graphics.LEFT);
      else
        graphics.drawImage(midlet.assets.adsBanner, 0, getHeight() - MenuCanvas.offset, Graphics.TOP | Graphics.LEFT);
    }
    // The back image is drawn last in the bottom-right corner, so it lies on top of the bottom
    // strip.
    graphics.drawImage(midlet.assets.backImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    // Requesting another repaint from inside paint keeps the canvas redrawing frame after frame.
    repaint();
  }

  protected final void keyPressed(int keyCode)
  {
    switch (keyCode)
    {
      // -2 cycles focus 1, 2, 0, 1, and -1 below cycles it the other way: 1, 0, 2, 1.
      case -2:
        if (focus == 1)
        {
          focus = 2;
        }
        else if (focus == 2)
        {
          focus = 0;
        }
        else if (focus == 0)
        {
          focus = 1;
        }
        break;

      case -1:
        if (focus == 1)
        {
          focus = 0;
        }
        else if (focus == 0)
        {
          focus = 2;
        }
        else if (focus == 2)
        {
          focus = 1;
        }
        break;

      case -5:
        if (screen == 0) {
          if (focus == 0) {
            activate();
          } else if (focus == 1) {
            // The pick works only when the car is owned or money covers its price from this table.
            // For example, with 700 money car 1 costs 500, leaves 200 and becomes owned, while car
            // 2 at 1000 does nothing and the screen stays.
            if (owned[selected] || midlet.raceScreen.money >= new int[] {0, 500, 1000, 5000}[selected]) {
              if (selected == 1) {
                playerCar = 1;
                if (!owned[selected]) {
                  midlet.raceScreen.money -= 500;
                  owned[selected] = true;
                }
              } else if (selected == 2) {
                playerCar = 2;
                if (!owned[selected]) {
                  midlet.raceScreen.money -= 1000;
                  owned[selected] = true;
                }
              } else if (selected == 3) {
                playerCar = 3;
                if (!owned[selected]) {
                  midlet.raceScreen.money -= 5000;
                  owned[selected] = true;
                }
              } else
                playerCar = 0;
              // After a successful pick the level picker opens with level 0 highlighted.
              selected = 0;
              screen = 1;
            }
          } else if (focus == 2) {
            activate();
          }
        } else if (screen == 1) {
          if (focus == 0) {
            activate();
          } else if (focus == 1) {
            // Fire does nothing on a locked level. Level 0 gets fixed settings with the fifth
            // argument true, and any other level scales them by its index, so level 2 passes 14,
            // 20, 50, 8 and false.
            if (unlocked[selected]) {
              if (selected == 0) {
                midlet.raceScreen.configure(7, 10, 25, 4, true, selected);
              } else midlet.raceScreen.configure(7 * selected, 10 * selected, 25 * selected, 4 * selected, false, selected);
              // The level is stored before the race is shown, because the race timer uses it to
              // index the rival sprite.
              midlet.raceScreen.level = selected;
              selected = 0;
              midlet.showRace();
            }
          } else if (focus == 2) {
            activate();
          }
        }
        break;


      // -3 steps `selected` down and -4 steps it up, wrapping between 0 and the last index: 3 on
      // screen 0 and 4 on screen 1.
      case -3:
        if (screen == 0) {
          if (selected > 0)
            selected -= 1;
          else selected = 3;
        } else if (screen == 1) {
          if (selected > 0)
            selected -= 1;
          else selected = 4;
        }
        break;


      case -4:
        if (screen == 0) {
          if (selected < 3)
            selected += 1;
          else selected = 0;
        } else if (screen == 1) {
          if (selected < 4)
            selected += 1;
          else selected = 0;
        }
        break;
      // -7 backs out: from the levels to the cars after resumeMainApp, and from the cars to the
      // menu.
      case -7:
        if (screen == 1) {
          midlet.resumeMainApp();
          screen = 0;
        } else if (screen == 0) {
          midlet.showMenu();
        }
        break;
    }
    repaint();
  }

  protected final void keyReleased(int keyCode)
  {
    repaint();
  }

  protected final void pointerPressed(int x, int y)
  {
    // map touch areas onto the soft keys and arrow keys
    if ((x > 0) && (x < getWidth()) && (y > 0) && (y < MenuCanvas.offset))
    {
      activate();
      focus = 0;
    } else if ((x > 0) && (x < getWidth() - midlet.assets.backImage.getWidth()) && (y > getHeight() - MenuCanvas.offset))
    {
      // A touch in the bottom strip left of the back image opens the ad or site like the top strip
      // does, but sets focus 2.
      activate();
      focus = 2;
    } else if ((x > getWidth() - midlet.assets.backImage.getWidth()) && (y > getHeight() - midlet.assets.backImage.getHeight()))
    {
      // The corner covered by the back image sends -7; this test runs before the right button
      // zone, so the corner takes priority there.
      keyPressed(-7);
    } else if ((x > 0) && (x < midlet.assets.backImage.getWidth()) && (y > getHeight() - 50 + MenuCanvas.offset - 3 * midlet.assets.backImage.getHeight()) && (y < getHeight() - 50 + MenuCanvas.offset))
    {
      // The button row is a band three back-image heights tall that ends at height - 50 + offset.
      // Its left, right and centre zones, each one back image wide, send -3, -4 and -5 through
      // keyPressed, so touches and keys share one path.
      keyPressed(-3);
    } else if ((x > getWidth() - midlet.assets.backImage.getWidth()) && (y > getHeight() - 50 + MenuCanvas.offset - 3 * midlet.assets.backImage.getHeight()) && (y < getHeight() - 50 + MenuCanvas.offset))
    {
      keyPressed(-4);
    } else if ((x > getWidth()/2 - midlet.assets.backImage.getWidth()/2) && (x < getWidth()/2 + midlet.assets.backImage.getWidth()/2) && (y > getHeight() - 50 + MenuCanvas.offset - 3 * midlet.assets.backImage.getHeight()) && (y < getHeight() - 50 + MenuCanvas.offset))
    {
      keyPressed(-5);
    }
    repaint();
  }

  protected final void pointerReleased(int x, int y)
  {
    repaint();
  }

  /**
   * Both ad strips, and fire with focus 0 or 2, end here; the assets object decides what opens.
   */
  private void activate()
  {
    midlet.assets.openAdOrSite();
  }
}
