/*
 * Runs the game. The first startApp builds the asset loader, the three screens and the ad banner.
 * It then starts a 50 ms repaint timer on the selection screen, asks for an ad and shows the menu.
 * Later startApp calls only re-show the current screen. The screens switch through showMenu,
 * showSelection and showRace, and showRace resets the race before restarting its own timer.
 */
package src;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import vserv.VservAdBanner;

public final class Midlet extends MIDlet implements AppLifecycle, VservAdListener
{
  // The received banner ad, drawn in the top and bottom strips when not null.
  public static Image adImage;
  AssetLoaderCanvas assets;
  MenuCanvas menuScreen;
  GameCanvas selectionScreen;
  RaceCanvas raceScreen;
  VservAdBanner vservAdBanner;

  protected final void startApp() {
    // assets is null only before the first start, so a resume after a pause does not rebuild the
    // screens and lose their state.
    if (assets == null) {
      constructorMainApp();
      startMainApp();
    } else resumeMainApp();
  }

  protected final void pauseApp() {}

  /**
   * raceScreen.timer stays null until the first showRace, hence the check; selectionScreen.timer
   * must already exist, so startApp has to have run.
   */
  protected final void destroyApp(boolean unconditional) {
    selectionScreen.timer.cancel();
    if (raceScreen.timer != null) raceScreen.timer.cancel();
  }

  public final void constructorMainApp() {
    assets = new AssetLoaderCanvas(this);
    menuScreen = new MenuCanvas(this);
    selectionScreen = new GameCanvas(this);
    raceScreen = new RaceCanvas(this);
    // The banner gets this midlet as its listener and answers through vservAdReceived or
    // vservAdFailed.
    vservAdBanner = new VservAdBanner(this);
  }

  public final void startMainApp() {
    selectionScreen.timer = new Timer();
    selectionScreen.timer.schedule(new RepaintTask(selectionScreen), 0, 50);
    vservAdBanner.requestAd();
    showMenu();
  }

  public final void resumeMainApp() {
    // Setting the current displayable to itself brings back the screen that was showing, for
    // example an unfinished race.
    Display.getDisplay(this).setCurrent(Display.getDisplay(this).getCurrent());
  }

  final void showMenu() {
    Display.getDisplay(this).setCurrent(menuScreen);
  }

  final void showSelection() {
    Display.getDisplay(this).setCurrent(selectionScreen);
  }

  /**
   * Every field is reset so a replayed race starts fresh. The finish line is trackLength screen
   * widths away, for example 25 × 320 = 8000 on a 320-wide screen.
   */
  final void showRace() {
    raceScreen.mode = 0;
    raceScreen.view = 0;
    raceScreen.gear = 0;
    raceScreen.scrollX = 0;
    raceScreen.playerDistance = raceScreen.rivalDistance = 0;
    raceScreen.playerMarkerX = raceScreen.rivalMarkerX = 0;
    raceScreen.meterFrame = raceScreen.tick = 0;
    raceScreen.playerFinishTicks = raceScreen.rivalFinishTicks = 0;
    raceScreen.playerFinished = raceScreen.rivalFinished = raceScreen.hidden = false;
    raceScreen.focus = 1;
    raceScreen.rivalCarX = assets.carSprite.getWidth() / 2;
    raceScreen.finishLineX = raceScreen.trackLength * raceScreen.getWidth();
    // The old timer is cancelled first so two GameTimerTasks never step the same race at once.
    if (raceScreen.timer != null) raceScreen.timer.cancel();
    raceScreen.timer = new Timer();
    raceScreen.timer.schedule(new GameTimerTask(raceScreen), 0, 50);
    Display.getDisplay(this).setCurrent(raceScreen);
  }

  final void exitApp() {
    destroyApp(true);
    notifyDestroyed();
  }

  public final void vservAdReceived(Object view) {
    // The cast expects the listener argument to be an Image; any other object throws
    // ClassCastException.
    adImage = (Image) view;
  }

  public final void vservAdFailed(Object view) {
    adImage = null;
  }
}
