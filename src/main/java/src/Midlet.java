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
    if (assets == null) {
      constructorMainApp();
      startMainApp();
    } else resumeMainApp();
  }

  protected final void pauseApp() {}

  protected final void destroyApp(boolean unconditional) {
    selectionScreen.timer.cancel();
    if (raceScreen.timer != null) raceScreen.timer.cancel();
  }

  public final void constructorMainApp() {
    assets = new AssetLoaderCanvas(this);
    menuScreen = new MenuCanvas(this);
    selectionScreen = new GameCanvas(this);
    raceScreen = new RaceCanvas(this);
    vservAdBanner = new VservAdBanner(this);
  }

  public final void startMainApp() {
    selectionScreen.timer = new Timer();
    selectionScreen.timer.schedule(new RepaintTask(selectionScreen), 0, 50);
    vservAdBanner.requestAd();
    showMenu();
  }

  public final void resumeMainApp() {
    Display.getDisplay(this).setCurrent(Display.getDisplay(this).getCurrent());
  }

  final void showMenu() {
    Display.getDisplay(this).setCurrent(menuScreen);
  }

  final void showSelection() {
    Display.getDisplay(this).setCurrent(selectionScreen);
  }

  final void showRace() {
    RaceCanvas race = raceScreen;
    race.mode = 0;
    race.view = 0;
    race.gear = 0;
    race.scrollX = 0;
    race.playerDistance = race.rivalDistance = 0;
    race.playerMarkerX = race.rivalMarkerX = 0;
    race.meterFrame = race.tick = 0;
    race.playerFinishTicks = race.rivalFinishTicks = 0;
    race.playerFinished = race.rivalFinished = race.hidden = false;
    race.focus = 1;
    race.rivalCarX = assets.carSprite.getWidth() / 2;
    race.finishLineX = race.trackLength * race.getWidth();
    if (race.timer != null) race.timer.cancel();
    race.timer = new Timer();
    race.timer.schedule(new GameTimerTask(race), 0, 50);
    Display.getDisplay(this).setCurrent(race);
  }

  final void exitApp() {
    destroyApp(true);
    notifyDestroyed();
  }

  public final void vservAdReceived(Object view) {
    adImage = (Image) view;
  }

  public final void vservAdFailed(Object view) {
    adImage = null;
  }
}
