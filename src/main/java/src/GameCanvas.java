package src;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
{
  private Midlet midlet;
  Timer timer;
  private boolean[] hints = {true, true};
  public int screen = 0;
  public int focus = 1;
  int selected = 0;
  private boolean[] locked = {true, false, false, false};
  public boolean[] unlocked = {true, false, false, false, false};
  public int tier = 0;

  public GameCanvas(Midlet owner)
  {
    setFullScreenMode(true);
    midlet = owner;
  }

  protected final void paint(Graphics graphics)
  {
    if (screen == 0) {
      graphics.drawImage(midlet.assets.background, 0, 0, Graphics.LEFT | Graphics.TOP);
      if (selected == 0) {
        midlet.assets.sprite.setFrame(0);
        midlet.assets.sprite.setPosition(midlet.assets.sprite.getWidth()/2, getHeight()/2 - midlet.assets.sprite.getHeight());
        midlet.assets.sprite.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("0", midlet.assets.label.getWidth(), getHeight() - MenuCanvas.borderFlags, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/8, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/9, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/10, 5);
      } else if (selected == 1) {
        midlet.assets.scene.setFrame(0);
        midlet.assets.scene.setPosition(midlet.assets.sprite.getWidth()/2, getHeight()/2 - midlet.assets.sprite.getHeight());
        midlet.assets.scene.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("500", midlet.assets.label.getWidth(), getHeight() - MenuCanvas.borderFlags, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/9, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/8, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/9, 5);
      }  else if (selected == 2) {
        midlet.assets.marker.setFrame(0);
        midlet.assets.marker.setPosition(midlet.assets.sprite.getWidth()/2, getHeight()/2 - midlet.assets.sprite.getHeight());
        midlet.assets.marker.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("1000", midlet.assets.label.getWidth(), getHeight() - MenuCanvas.borderFlags, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/7, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/6, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/6, 5);
      } else if (selected == 3) {
        midlet.assets.price5000.setFrame(0);
        midlet.assets.price5000.setPosition(midlet.assets.sprite.getWidth()/2, getHeight()/2 - midlet.assets.sprite.getHeight());
        midlet.assets.price5000.paint(graphics);
        graphics.setColor(255, 255, 255);
        graphics.drawString("5000", midlet.assets.label.getWidth(), getHeight() - MenuCanvas.borderFlags, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight()/2, getWidth()/5, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2 - midlet.assets.sprite.getHeight(), getWidth()/5, 5);
        graphics.setColor(255, 255, 255);
        graphics.drawRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(3*getWidth()/4, getHeight()/2, getWidth()/5, 5);
      }
      if (!locked[selected]) {
        graphics.drawImage(midlet.assets.lockImage, midlet.assets.sprite.getWidth()/2, getHeight()/2 - midlet.assets.sprite.getHeight(), Graphics.LEFT | Graphics.TOP);
      }
    }
    if (screen == 1) {
      graphics.drawImage(midlet.assets.levelBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
      if (selected == 0) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(0, getHeight()/2 - getHeight()/10, getWidth()/10, getHeight()/10);
        midlet.assets.selector.setFrame(0);
        midlet.assets.selector.setPosition(0, getHeight()/2 - getHeight()/10 - midlet.assets.selector.getHeight());
        midlet.assets.selector.paint(graphics);
        if (!unlocked[selected]) {
          graphics.drawImage(midlet.assets.lockImage, 0, getHeight()/2 - getHeight()/10 - midlet.assets.selector.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
      } else if (selected == 1) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(2*getWidth()/10, getHeight()/2 - 2*getHeight()/10, getWidth()/10, getHeight()/10);
        midlet.assets.selector.setFrame(1);
        midlet.assets.selector.setPosition(2*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.selector.getHeight());
        midlet.assets.selector.paint(graphics);
        if (!unlocked[selected]) {
          graphics.drawImage(midlet.assets.lockImage, 2*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.selector.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
      } else if (selected == 2) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(4*getWidth()/10, getHeight()/2 - getHeight()/10, getWidth()/10, getHeight()/10);
        midlet.assets.selector.setFrame(2);
        midlet.assets.selector.setPosition(4*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.selector.getHeight());
        midlet.assets.selector.paint(graphics);
        if (!unlocked[selected]) {
          graphics.drawImage(midlet.assets.lockImage, 4*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.selector.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
      } else if (selected == 3) {
        graphics.setColor(0, 255, 255);
        graphics.drawRect(6*getWidth()/10, getHeight()/2 - 2*getHeight()/10, getWidth()/10, getHeight()/10);
      midlet.assets.selector.setFrame(3);
      midlet.assets.selector.setPosition(6*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.selector.getHeight());
      midlet.assets.selector.paint(graphics);
      if (!unlocked[selected]) {
        graphics.drawImage(midlet.assets.lockImage, 6*getWidth()/10, getHeight()/2 - 2*getHeight()/10 + midlet.assets.selector.getHeight(), Graphics.LEFT | Graphics.TOP);
      }
        } else if (selected == 4) {
      graphics.setColor(0, 255, 255);
      graphics.drawRect(8*getWidth()/10, getHeight()/2 - getHeight()/10, getWidth()/10, getHeight()/10);
      midlet.assets.selector.setFrame(4);
      midlet.assets.selector.setPosition(8*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.selector.getHeight());
      midlet.assets.selector.paint(graphics);
      System.out.println("ints 4");
      if (!unlocked[selected]) {
        graphics.drawImage(midlet.assets.lockImage, 8*getWidth()/10, getHeight()/2 - getHeight()/10 - midlet.assets.selector.getHeight(), Graphics.LEFT | Graphics.TOP);
        System.out.println("inside");
      }
        }
    }
    midlet.assets.buttons.setFrame(0);
    midlet.assets.buttons.setPosition(0, getHeight() - MenuCanvas.borderFlags - midlet.assets.buttons.getHeight());
    midlet.assets.buttons.paint(graphics);
    midlet.assets.buttons.setFrame(2);
    midlet.assets.buttons.setPosition(getWidth() - midlet.assets.buttons.getWidth(), getHeight() - MenuCanvas.borderFlags - midlet.assets.buttons.getHeight());
    midlet.assets.buttons.paint(graphics);
    midlet.assets.buttons.setFrame(1);
    midlet.assets.buttons.setPosition(getWidth()/2 - midlet.assets.buttons.getWidth()/2, getHeight() - MenuCanvas.borderFlags - midlet.assets.buttons.getHeight());
    midlet.assets.buttons.paint(graphics);
    if (hints[0])
    {
      if (Midlet.overlay != null)
        graphics.drawImage(Midlet.overlay, 0, MenuCanvas.borderFlags, Graphics.BOTTOM | Graphics.LEFT);
      else
        graphics.drawImage(midlet.assets.barImage, 0, MenuCanvas.borderFlags, Graphics.BOTTOM | Graphics.LEFT);
    }

    if (hints[1])
    {
      if (Midlet.overlay != null)
        graphics.drawImage(Midlet.overlay, 0, getHeight() - MenuCanvas.borderFlags, 20);
      else
        graphics.drawImage(midlet.assets.barImage, 0, getHeight() - MenuCanvas.borderFlags, 20);
    }
    graphics.drawImage(midlet.assets.frame, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    repaint();
  }

  protected final void keyPressed(int keyCode)
  {
    switch (keyCode)
    {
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
            if (locked[selected]) {
              if (selected == 1) {
                tier = 1;
                if (midlet.gameScreen.elapsed >= 500) {
                  midlet.gameScreen.elapsed -= 500;
                  locked[selected] = true;
                }
              } else if (selected == 2) {
                tier = 2;
                if (midlet.gameScreen.elapsed >= 1000) {
                  midlet.gameScreen.elapsed -= 1000;
                  locked[selected] = true;
                }
              } else if (selected == 3) {
                tier = 3;
                if (midlet.gameScreen.elapsed >= 5000) {
                  midlet.gameScreen.elapsed -= 5000;
                  locked[selected] = true;
                }
              } else
                tier = 0;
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
            if (unlocked[selected]) {
              if (selected == 0) {
                midlet.gameScreen.configure(7, 10, 25, 4, true, selected);
              } else midlet.gameScreen.configure(7 * selected, 10 * selected, 25 * selected, 4 * selected, false, selected);
              midlet.gameScreen.carType = selected;
              selected = 0;
              midlet.showRace();
            }
          } else if (focus == 2) {
            activate();
          }
        }
        break;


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
      case -7:
        if (screen == 1) {
          midlet.resume();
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
    if ((x > 0) && (x < getWidth()) && (y > 0) && (y < MenuCanvas.borderFlags))
    {
      activate();
      focus = 0;
    } else if ((x > 0) && (x < getWidth() - midlet.assets.frame.getWidth()) && (y > getHeight() - MenuCanvas.borderFlags))
    {
      activate();
      focus = 2;
    } else if ((x > getWidth() - midlet.assets.frame.getWidth()) && (y > getHeight() - midlet.assets.frame.getHeight()))
    {
      keyPressed(-7);
    } else if ((x > 0) && (x < midlet.assets.frame.getWidth()) && (y > getHeight() - 50 + MenuCanvas.borderFlags - 3 * midlet.assets.frame.getHeight()) && (y < getHeight() - 50 + MenuCanvas.borderFlags))
    {
      keyPressed(-3);
    } else if ((x > getWidth() - midlet.assets.frame.getWidth()) && (y > getHeight() - 50 + MenuCanvas.borderFlags - 3 * midlet.assets.frame.getHeight()) && (y < getHeight() - 50 + MenuCanvas.borderFlags))
    {
      keyPressed(-4);
    } else if ((x > getWidth()/2 - midlet.assets.frame.getWidth()/2) && (x < getWidth()/2 + midlet.assets.frame.getWidth()/2) && (y > getHeight() - 50 + MenuCanvas.borderFlags - 3 * midlet.assets.frame.getHeight()) && (y < getHeight() - 50 + MenuCanvas.borderFlags))
    {
      keyPressed(-5);
    }
    repaint();
  }

  protected final void pointerReleased(int x, int y)
  {
    repaint();
  }

  private void activate()
  {
    midlet.assets.activate();
  }
}
