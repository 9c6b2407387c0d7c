/*
 * Full-screen menu canvas that shows a splash image, a four-option main menu, and help and info
 * screens, chosen by the screen field. The key and pointer handlers change screen and
 * selectedIndex. Paint reads both fields to pick the background image, the position of the
 * highlight frame and the banner strips. Images come from midlet.assets, and the static
 * Midlet.adImage replaces the bundled banner when it is set. Menu actions call back into the
 * Midlet to show the selection, open the ad or site, or exit.
 */
package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuCanvas extends Canvas
{


	private Midlet midlet;

	/**
	 * 0: Splash screen <br/>
	 * 1: Main Menu Screen<br/>
	 * 2: Help Screen<br/>
	 * 3: Info Screen
	 */
	private int screen = 0;
	/**
	 * Flags for drawing the top and bottom banner strips, in that order, checked by drawAdStrips.
	 */
	private boolean[] adStrips = new boolean[] {true, true};

	/* Main menu options count */
	private int optionCount = 4;

	/* Current selected option */
	private int selectedIndex = 0;

	// Height of the top and bottom banner areas.
	public static int offset = 50;

	public MenuCanvas( Midlet midlet)
	{
		setFullScreenMode(true);
		this.midlet = midlet;
		setState(0);

		// Index 1 is the first menu row, so the menu opens with it highlighted; 0 and 5 stand for
		// the top and bottom banners.
		selectedIndex = 1;

		// The banner band height depends on the display: a 320-pixel-tall screen gets 50, and a
		// 208-pixel one gets 35.
		if (getHeight() >= 320)
			offset = 50;
		else
			offset = 35;
	}

	protected final void paint( Graphics g)
	{

		if (screen == 0)
		{
			g.drawImage(midlet.assets.splashImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);
		} else if (screen == 1)
		{
			//draw main menu background
			g.drawImage(midlet.assets.bgImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);

			// Each row is one frame image tall below the top banner, so option n is highlighted at
			// offset + (n-1) * frame height; with offset 50 and 40-pixel frames, option 3 sits at
			// 130. Indices 0 and 5 draw no frame.
			if (selectedIndex == 1)
			{
				g.drawImage(midlet.assets.frameImage, 0, offset, Graphics.TOP
						| Graphics.LEFT);
			} else if (selectedIndex == 2)
			{
				g.drawImage(midlet.assets.frameImage, 0, offset + midlet.assets.frameImage
						.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 3)
			{
				g.drawImage(midlet.assets.frameImage, 0, offset + 2 * midlet.assets.frameImage
						.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 4)
			{
				g.drawImage(midlet.assets.frameImage, 0, offset + 3 * midlet.assets.frameImage
						.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			drawAdStrips(g);
		} else if (screen == 2)
		{
			//draw help screen
			g.drawImage(midlet.assets.helpImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);
			drawAdStrips(g);
			drawCorner(g);

		} else if (screen == 3)
		{
			//draw info screen
			g.drawImage(midlet.assets.aboutImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);
			drawAdStrips(g);
			drawCorner(g);

		}
		// Requesting another repaint from inside paint keeps the canvas redrawing continuously.
		repaint();
	}

	private void drawCorner( Graphics g)
	{
		g.drawImage(midlet.assets.backImage, getWidth(), getHeight(),
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * The top strip is bottom-anchored at offset, so it fills the band above the menu. The bottom
	 * strip is top-anchored at height - offset, so it fills the band below.
	 */
	private void drawAdStrips( Graphics g)
	{
		if (adStrips[0])
		{
			if (Midlet.adImage != null)
			{
				g.drawImage(Midlet.adImage, 0, offset, Graphics.BOTTOM | Graphics
						.LEFT);
			} else
			{
				g.drawImage(midlet.assets.adsBanner, 0, offset, Graphics.BOTTOM | Graphics
						.LEFT);
			}
		}
		if (adStrips[1])
		{
			if (Midlet.adImage != null)
			{
				g.drawImage(Midlet.adImage, 0, getHeight() - offset, Graphics.TOP | Graphics
						.LEFT);
			} else
			{
				g.drawImage(midlet.assets.adsBanner, 0, getHeight() - offset, Graphics.TOP | Graphics
						.LEFT);
			}
		}
	}

	protected final void keyPressed( int keyCode)
	{

		if (screen == 0)
		{
			switch (keyCode)
			{
			case -5:
				setState(1);
				break;
			default:
			}
			return;

		} else if (screen == 1)
		{
			switch (keyCode)
			{
			case -1:

				// Selection wraps across six positions, 0 to 5, including both banner positions:
				// moving back from 0 goes to 5, and moving forward from 5 goes to 0.
				if (selectedIndex <= 0)
				{
					selectedIndex = 5;
				} else
				{
					selectedIndex--;
				}
				return;
			case -2:
				if (selectedIndex > 4)
				{
					selectedIndex = 0;
				} else
				{
					selectedIndex++;
				}
				return;
			case -5:
				// Activating a banner position opens the ad or site; rows 1 to 4 show the
				// selection, open help, open info or exit.
				if (selectedIndex == 0)
				{
					midlet.assets.openAdOrSite();

				} else if (selectedIndex == 1)
				{
					midlet.showSelection();

				} else if (selectedIndex == 2)
				{
					setState(2);
				} else if (selectedIndex == 3)
				{
					setState(3);
				} else if (selectedIndex == 4)
				{
					midlet.exitApp();
				} else if (selectedIndex == 5)
				{
					midlet.assets.openAdOrSite();
				}

			default:
			}
		} else if (screen == 2)
		{
			//help screen

			switch (keyCode)
			{
			// On the help and info screens, key -5 opens the ad or site, -7 returns to the menu,
			// and -1 and -2 are ignored.
			case -5:
				midlet.assets.openAdOrSite();
				break;
			case -1:
			case -2:
				break;
			case -7:
				setState(1);
				break;
			default:
			}
		} else if (screen == 3)
		{
			//info screen

			switch (keyCode)
			{
			case -5:
				midlet.assets.openAdOrSite();
				break;
			case -1:
				break;
			case -2:
				break;
			case -7:
				setState(1);
				break;
			default:
			}
		}
	}

	/**
	 * Key and pointer presses only request a repaint; the actions themselves run in keyPressed and
	 * pointerReleased.
	 */
	protected final void keyReleased( int keyCode)
	{
		repaint();
	}

	protected final void pointerPressed( int x, int y)
	{
		repaint();
	}

	protected final void pointerReleased( int x, int y)
	{
		if (screen == 0)
		{
			// Tapping the splash opens the ad or site and then moves to the main menu.
			midlet.assets.openAdOrSite();
			setState(1);
		} else if (screen == 1)
		{
			// Taps are mapped by vertical band: above offset is the top banner, below height -
			// offset is the bottom banner, and the space between is split into rows one frame
			// tall.
			if (x > 0 && x < getWidth())
			{
				if (y < offset)
				{
					selectedIndex = 0;
					midlet.assets.openAdOrSite();
				} else if (y <= getHeight() - offset)
				{
					// Row bounds are exclusive, so a tap exactly on an edge, such as y = offset +
					// frame height, matches no row and does nothing. With offset 35 and 30-pixel
					// frames, y = 80 picks row 2, which opens help.
					if (y > (offset) && y < (offset) + midlet.assets.frameImage
							.getHeight())
					{

						selectedIndex = 1;
						midlet.showSelection();

					} else if (y > (offset) + midlet.assets.frameImage.getHeight()
							&& y < (offset) + (2 * midlet.assets.frameImage
									.getHeight()))
					{

						setState(2);
						selectedIndex = 2;
					} else if (y > (offset) + (2 * midlet.assets.frameImage
							.getHeight())
							&& y < (offset) + (3 * midlet.assets.frameImage
									.getHeight()))
					{

						setState(3);
						selectedIndex = 3;
					} else if (y > (offset) + (3 * midlet.assets.frameImage
							.getHeight())
							&& y < (offset) + (4 * midlet.assets.frameImage
									.getHeight()))
					{

						selectedIndex = 4;
						midlet.exitApp();

					}
				} else
				{
					selectedIndex = 5;
					midlet.assets.openAdOrSite();
				}
			}
		} else if (screen == 2)
		{
			// The back image sits in the bottom-right corner, so a tap inside its width and height
			// returns to the menu; any other tap opens the ad or site.
			if (x > getWidth() - midlet.assets.backImage.getWidth() && y > getHeight() - midlet.assets.backImage.getHeight())
			{
				setState(1);
			} else
			{
				midlet.assets.openAdOrSite();
			}
		}
		else if (screen == 3)
		{
			if (x > getWidth() - midlet.assets.backImage.getWidth() && y > getHeight() - midlet.assets.backImage.getHeight())
			{
				setState(1);
			} else
			{
				midlet.assets.openAdOrSite();
			}
		}
		repaint();
	}

	/**
	 * Only updates screen; the redraw comes from the callers' repaint or from the continuous paint
	 * loop.
	 */
	private void setState(int state)
	{
		screen = state;
	}
}
