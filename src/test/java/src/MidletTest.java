/*
 * Drives the game in a headless emulator. Each test boots a fresh midlet, sends key and pointer
 * events to its canvases, and checks state fields or single pixels. A painted pixel is compared
 * with the first pixel of a resource image as a sign that the picture was drawn. Emulator messages
 * are collected to detect a site request. The race tests cancel the race's timer and step
 * GameTimerTask by hand, so their results do not depend on wall-clock timing.
 */
package src;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MidletTest
{
  /**
   * It is static so the listener registered once below keeps collecting for every test; start
   * empties it.
   */
  static final Vector messages = new Vector();
  static {
    Message.addListener(new MessageListener() {
      public void showMessage(int level, String title, String text, Throwable throwable) {
        messages.addElement(text);
      }
    });
  }

  Midlet midlet;
  MenuCanvas menu;
  GameCanvas garage;
  RaceCanvas race;

  @Before
  public void start() {
    messages.removeAllElements();
    Headless.main(new String[] {"--usesystemclassloader", "--device", "phone/device.xml", "src.Midlet"});
    // The midlet is read back from the emulator so each test reaches the very screen objects it
    // drives.
    midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
    menu = midlet.menuScreen;
    garage = midlet.selectionScreen;
    race = midlet.raceScreen;
  }

  @After
  public void stop() {
    midlet.destroyApp(true);
  }

  Displayable current() throws InterruptedException {
    // Waits 200 ms so that a pending screen change has time to take effect.
    Thread.sleep(200);
    return Display.getDisplay(midlet).getCurrent();
  }

  /**
   * Paints into a fresh image the size of the canvas and returns one ARGB pixel. The final branch
   * assumes a RaceCanvas.
   */
  static int pixel(Canvas canvas, int x, int y) {
    Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
    if (canvas instanceof MenuCanvas) ((MenuCanvas) canvas).paint(image.getGraphics());
    else if (canvas instanceof GameCanvas) ((GameCanvas) canvas).paint(image.getGraphics());
    else ((RaceCanvas) canvas).paint(image.getGraphics());
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0];
  }

  static int art(String name) throws Exception {
    int[] rgb = new int[1];
    Image.createImage("/images/" + name + ".png").getRGB(rgb, 0, 1, 0, 0, 1, 1);
    return rgb[0];
  }

  /**
   * Returns true only if the request arrived since the last check. Clearing the messages makes the
   * next call see only new ones.
   */
  boolean asksForSite() throws InterruptedException {
    Thread.sleep(200);
    boolean asked = messages.contains("MIDlet requests that the device handle the following URL: http://studio.example/game/");
    messages.removeAllElements();
    return asked;
  }

  GameTimerTask ticks;

  // Stops the race's timer; tick() then runs its ticks here, painting first as the display does.
  void takeOverTheRace() {
    race.timer.cancel();
    ticks = new GameTimerTask(race);
    race.keyPressed(-5);
  }

  void tick(int count) {
    // A 320×240 image, the screen size that the pixel positions in the tests assume.
    Graphics g = Image.createImage(320, 240).getGraphics();
    for (int i = 0; i < count; i++) {
      race.paint(g);
      ticks.run();
    }
  }

  /**
   * KEY_NUM1 comes first, because before it KEY_NUM3 leaves the gear at 0. The loop then shifts up
   * on every tick until view 4, stopping after 1000 ticks so a race that never ends cannot hang
   * the test.
   */
  void raceInTopGear() {
    tick(20);
    race.keyPressed(Canvas.KEY_NUM1);
    for (int i = 0; i < 1000 && race.view != 4; i++) {
      race.keyPressed(Canvas.KEY_NUM3);
      tick(1);
    }
  }

  @Test
  public void opensOnTheSplashAndGoesToTheMenu() throws Exception {
    assertSame(menu, current());
    // The splash shows first. Select or a pointer release on the menu replaces it with the
    // background.
    assertEquals(art("splash"), pixel(menu, 160, 190));
    menu.keyPressed(-5);
    assertEquals(art("bg"), pixel(menu, 160, 190));
    stop();
    start();
    menu.pointerReleased(160, 120);
    assertEquals(art("bg"), pixel(menu, 160, 190));
  }

  @Test
  public void menuMovesOverEveryEntryAndOpensIt() throws Exception {
    menu.keyPressed(-5);
    // The highlight of the first entry is centred at offset + row/2, and -2 moves it down by one
    // row height.
    int row = midlet.assets.frameImage.getHeight(), y = MenuCanvas.offset + row / 2;
    assertEquals(art("frame"), pixel(menu, 10, y));
    menu.keyPressed(-2);
    assertEquals(art("frame"), pixel(menu, 10, y + row));
    // These key sequences reach each entry in turn: the site link, the garage, help, about, and
    // finally exit, after which the emulator no longer reports this midlet.
    menu.keyPressed(-1);
    menu.keyPressed(-1);
    menu.keyPressed(-1);
    menu.keyPressed(-5);
    assertTrue(asksForSite());
    menu.keyPressed(-2);
    menu.keyPressed(-2);
    menu.keyPressed(-5);
    assertSame(garage, current());
    menu.keyPressed(-2);
    menu.keyPressed(-5);
    assertEquals(art("help"), pixel(menu, 160, 190));
    menu.keyPressed(-7);
    menu.keyPressed(-2);
    menu.keyPressed(-5);
    assertEquals(art("About"), pixel(menu, 160, 190));
    menu.keyPressed(-7);
    menu.keyPressed(-2);
    menu.keyPressed(-5);
    Thread.sleep(200);
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }

  @Test
  public void helpAndAboutReturnToTheMenu() throws Exception {
    menu.keyPressed(-5);
    menu.keyPressed(-2);
    menu.keyPressed(-5);
    menu.keyPressed(-7);
    assertEquals(art("bg"), pixel(menu, 160, 190));
    menu.keyPressed(-2);
    menu.keyPressed(-5);
    // On the about page a tap in the middle asks for the site, and a tap at the bottom-right
    // corner returns to the menu.
    menu.pointerReleased(160, 120);
    assertTrue(asksForSite());
    menu.pointerReleased(318, 238);
    assertEquals(art("bg"), pixel(menu, 160, 190));
  }

  @Test
  public void garageAndLevelScreenLeadToTheRace() throws Exception {
    // On the car screen -4 and -3 step through four cars and wrap, so 3 goes to 0 and 0 goes back
    // to 3.
    for (int i = 1; i <= 4; i++) {
      garage.keyPressed(-4);
      assertEquals(i % 4, garage.selected);
    }
    garage.keyPressed(-3);
    assertEquals(3, garage.selected);
    garage.keyPressed(-4);
    garage.keyPressed(-5);
    assertEquals(1, garage.screen);
    // On the level screen, reached with select, the five levels wrap both ways between 0 and 4.
    garage.keyPressed(-3);
    assertEquals(4, garage.selected);
    garage.keyPressed(-4);
    assertEquals(0, garage.selected);
    garage.keyPressed(-4);
    garage.keyPressed(-5);
    assertEquals(1, garage.selected);
    garage.keyPressed(-7);
    assertEquals(0, garage.screen);
    garage.keyPressed(-7);
    assertSame(menu, current());
    garage.keyPressed(-3);
    garage.keyPressed(-5);
    garage.keyPressed(-5);
    assertSame(race, current());
    assertEquals(0, race.level);
    assertTrue(race.tutorial);
    assertEquals(25 * race.getWidth(), race.finishLineX);
    // Polls for up to 3 s while the real timer moves the view from 0 to 1.
    for (int i = 0; i < 30 && race.view == 0; i++) Thread.sleep(100);
    assertEquals(1, race.view);
  }

  @Test
  public void stripsShowTheAdOrTheBuiltInBanner() throws Exception {
    menu.keyPressed(-5);
    garage.keyPressed(-5);
    garage.keyPressed(-5);
    race.keyPressed(-5);
    Image ad = Image.createImage(320, MenuCanvas.offset);
    Graphics g = ad.getGraphics();
    g.setColor(0x123456);
    g.fillRect(0, 0, 320, MenuCanvas.offset);
    Canvas[] screens = {menu, garage, race};
    for (int i = 0; i < screens.length; i++) {
      midlet.vservAdReceived(ad);
      // y = 240 − offset is the first row of the bottom strip. It shows the ad's colour, with
      // alpha ff, while adImage is set, and the built-in banner once the ad fails.
      assertEquals(0xff123456, pixel(screens[i], 5, 240 - MenuCanvas.offset));
      midlet.vservAdFailed(null);
      assertEquals(art("ads"), pixel(screens[i], 5, 240 - MenuCanvas.offset));
    }
    // A tap in the top strip of the garage asks for the site.
    garage.pointerPressed(160, 5);
    assertTrue(asksForSite());
  }

  @Test
  public void hidingTheRacePausesItAndSelectResumes() throws Exception {
    garage.keyPressed(-5);
    garage.keyPressed(-5);
    assertSame(race, current());
    race.keyPressed(-5);
    // hideNotify followed by startApp acts as a pause and resume. The race stays current but
    // frozen at view 0 behind the pause picture until select is pressed.
    race.hideNotify();
    midlet.startApp();
    assertSame(race, current());
    Thread.sleep(1500);
    assertEquals(0, race.view);
    assertEquals(art("pause"), pixel(race, 160, 120));
    race.keyPressed(-5);
    for (int i = 0; i < 30 && race.view == 0; i++) Thread.sleep(100);
    assertEquals(1, race.view);
  }

  @Test
  public void buysACarThatTheMoneyCovers() throws Exception {
    // Car 1 shows a lock until bought. With 600 the purchase goes through and leaves 100, so it
    // costs 500.
    race.money = 600;
    garage.keyPressed(-4);
    assertEquals(art("lock"), pixel(garage, 40, 75));
    garage.keyPressed(-5);
    assertEquals(1, garage.screen);
    assertEquals(1, garage.playerCar);
    assertEquals(100, race.money);
    garage.keyPressed(-7);
    garage.keyPressed(-4);
    assertEquals(art("car1"), pixel(garage, 40, 75));
  }

  @Test
  public void moneyShortChangesNothingAndAnOwnedCarCostsNothing() throws Exception {
    // With 900, car 2 cannot be bought, so nothing changes. Car 1 then costs 500, leaving 400, and
    // choosing it again opens the level screen without charging.
    race.money = 900;
    garage.keyPressed(-4);
    garage.keyPressed(-4);
    garage.keyPressed(-5);
    assertEquals(0, garage.screen);
    assertEquals(900, race.money);
    assertEquals(art("lock"), pixel(garage, 40, 75));
    garage.keyPressed(-3);
    garage.keyPressed(-5);
    garage.keyPressed(-7);
    garage.keyPressed(-4);
    garage.keyPressed(-5);
    assertEquals(1, garage.screen);
    assertEquals(400, race.money);
  }

  @Test
  public void aRaceWonPaysAndUnlocksTheNextLevel() throws Exception {
    garage.keyPressed(-5);
    garage.keyPressed(-5);
    // From here on the race advances only by tick, so the loop decides the outcome.
    takeOverTheRace();
    raceInTopGear();
    assertEquals(4, race.view);
    // Winning the first level pays 100, and a tap on the result returns to the garage's level
    // screen with level 1 unlocked.
    assertEquals(100, race.money);
    race.pointerPressed(10, 150);
    assertSame(garage, current());
    assertEquals(1, garage.screen);
    assertTrue(garage.unlocked[1]);
  }

  @Test
  public void aRaceLostWithAnotherCarOnAnotherLevelEndsAndPaysNothing() throws Exception {
    // 500 buys car 1 and leaves 0. Losing the race on level 2 pays nothing and keeps level 3
    // locked.
    race.money = 500;
    garage.unlocked[2] = true;
    garage.keyPressed(-4);
    garage.keyPressed(-5);
    garage.keyPressed(-4);
    garage.keyPressed(-4);
    garage.keyPressed(-5);
    takeOverTheRace();
    raceInTopGear();
    assertEquals(4, race.view);
    assertEquals(0, race.money);
    race.pointerPressed(10, 150);
    assertFalse(garage.unlocked[3]);
  }

  @Test
  public void tutorialWaitsForAKeyAndGearsStopAtFive() throws Exception {
    garage.keyPressed(-5);
    garage.keyPressed(-5);
    takeOverTheRace();
    // During the tutorial the rival does not move for 30 ticks. Once view 2 is reached its
    // distance no longer changes, and six shifts stop at gear 5.
    tick(30);
    assertEquals(1, race.view);
    assertEquals(0, race.rivalDistance);
    race.keyPressed(Canvas.KEY_NUM3);
    assertEquals(0, race.gear);
    race.keyPressed(Canvas.KEY_NUM1);
    for (int i = 0; i < 100 && race.view != 2; i++) tick(1);
    int reached = race.rivalDistance;
    tick(10);
    assertEquals(reached, race.rivalDistance);
    for (int i = 0; i < 6; i++) race.keyPressed(Canvas.KEY_NUM3);
    assertEquals(5, race.gear);
  }
}
