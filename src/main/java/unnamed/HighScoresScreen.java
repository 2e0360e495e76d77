package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;
import javax.microedition.lcdui.Graphics;

/**
 * Uploads the stored top score on a background thread, then shows the reply as a ranked table.
 */
public final class HighScoresScreen extends Screen implements Runnable
{
	private Font2 font;

	private int rankX;
	private int nameX;
	private int scoreX;
	private int firstRowY;
	private int bottomRowY;
	private int rowSpacing;

	private int lineHeight;
	private int rowCount;

	private volatile boolean loading;
	private volatile boolean showScores;
	private volatile boolean connectionFailed;

	private String[] playerNames;
	private String[] playerScores;
	private String playerRank;

	private Bitmap bottomLeftImage;
	private Bitmap bottomRightImage;
	private Bitmap buttonImage;
	private Bitmap backgroundImage;

	public HighScoresScreen()
	{
		font = Config.font;
		lineHeight = font.getLineHeight();
		connectionFailed = false;
		loading = true;
		showScores = false;
		playerNames = new String[ 50 ];
		playerScores = new String[ 50 ];
		playerRank = "NA";

		backgroundImage = new Bitmap( "/images/gameworld/backgrounds/jungle.png" );
		buttonImage = new Bitmap( "/images/gameworld/gui/buttons/backward.png" );

		final Point bottomLeftImagePos;
		bottomLeftImagePos = new Point( 0, Game.screenHeight - buttonImage.getHeight() );

		final Point bottomRightImagePos;
		bottomRightImagePos = new Point( Game.screenWidth - buttonImage.getWidth(), Game.screenHeight - buttonImage.getHeight() );

		// make sure UUID is saved first
		while(!Game.uuidSaved)
			Game.collectUuid( PlatformService.nextRandom( Game.screenWidth ), PlatformService.nextRandom( Game.screenHeight ) );

		// start scores upload
		startSubmit();

		// defined scores screen layout
		this.firstRowY		= (17 * Game.screenHeight) / 100;
		// Space between firstRowY and bottomRowY, which sits 15% of the height above the bottom
		// plus one line.
		this.bottomRowY		= Game.screenHeight - lineHeight - ((15 * Game.screenHeight) / 100);
		this.rankX			= (20 * Game.screenWidth) / 100;
		this.nameX			= (25 * Game.screenWidth) / 100;
		this.scoreX			= (58 * Game.screenWidth) / 100;
		this.rowSpacing		= lineHeight;

		// work out how many rows we can show on-screen
		for (int i = firstRowY; i < bottomRowY; i += (lineHeight + rowSpacing))
		{
			this.rowCount++;
		}
	}

	public final void onUpdate() {}

	public final void onPaint(final Graphics g)
	{
		// draw background image
		Bitmap.drawBitmap( g, backgroundImage, Game.screenWidth / 2 - backgroundImage.getWidth() / 2, Game.screenHeight / 2 - backgroundImage.getHeight() / 2);

		// clear background for our elements
		Bitmap.fillRect(g, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0);

		// draw 'Global High Scores' title
		font.drawText("GLOBAL HIGH SCORES", g, (Game.screenWidth / 2) - (font.getTextWidth("GLOBAL HIGH SCORES") / 2), (5 * Game.screenHeight) / 100);

		// loading, connectionFailed and showScores are written by the upload thread; they are
		// volatile so each paint sees its latest writes.
		if (loading)
		{
			// draw loading message
			font.drawText("Loading", g, (Game.screenWidth / 2) - (font.getTextWidth("Loading") / 2), (Game.screenHeight / 2) - (font.getLineHeight() / 2));

			// draw bottom left image
			Bitmap.drawBitmap( g, buttonImage, 0, (Game.screenHeight - buttonImage.getHeight()) );

			return;
		}

		if (connectionFailed)
		{
			String labelRetry;
			labelRetry = "Connection to server failed. Retry?";
			font.drawText(labelRetry, g, (Game.screenWidth / 2) - (font.getTextWidth(labelRetry) / 2), Game.screenHeight / 2);

			// draw bottom left image
			Bitmap.drawBitmap( g, buttonImage, 0, Game.screenHeight - buttonImage.getHeight() );

			// draw bottom right image
			Bitmap.drawBitmap( g, buttonImage, Game.screenWidth - buttonImage.getWidth(), Game.screenHeight - buttonImage.getHeight() );
			return;
		}

		if (showScores)
		{
			// draw bottom left image
			Bitmap.drawBitmap( g, buttonImage, 0, Game.screenHeight - buttonImage.getHeight() );

			// Only the first rowCount of the 50 slots are drawn; unparsed names and scores draw as
			// null.
			for (int i = 0; i < rowCount; ++i)
			{
				// draw rank of user
				font.drawText(	(1 + i) + ". ", g, rankX, firstRowY + (i * (lineHeight + rowSpacing)));

				// draw user's name
				font.drawText(	playerNames[i], g, nameX, firstRowY + (i * (lineHeight + rowSpacing)));

				// draw score of user
				font.drawText(	playerScores[i], g, scoreX, firstRowY + (i * (lineHeight + rowSpacing)));
			}

			// draw red backdrop for user's rank
			Bitmap.fillRect(g,	(Game.screenWidth / 2) - ((font.getTextWidth("Your rank: "+playerRank) * 60) / 100), bottomRowY + (lineHeight / 2),
					((font.getTextWidth("Your rank: "+playerRank) * 120) / 100), (lineHeight << 1),
					255, 0, 0 );

			// draw user's rank
			font.drawText("Your rank: "+playerRank, g, (Game.screenWidth / 2) -(font.getTextWidth( "Your rank: "+ playerRank )/2), bottomRowY + lineHeight);
		}
	}

	public final void onKeyPressed(final int key) {}
	public final void onKeyReleased(final int key) {}

	public final void onPointerPressed(final int pointer, final int x,final int y)
	{
		// if user pushes bottom left corner (back button)
		if ((x > 0 && x < buttonImage.getWidth()) &&
			(y > (Game.screenHeight - buttonImage.getHeight()) && y < Game.screenHeight)) {
			// play the button click
			Config.playClick();

			Config.changeView( 601 );
			return;
		}

		// if connection failed and user pushes bottom right corner
		if ((connectionFailed) && (x > Game.screenWidth - buttonImage.getWidth() && x < Game.screenWidth) &&
				(y > (Game.screenHeight - buttonImage.getHeight()) && y < Game.screenHeight)) {
			// play the button click
			Config.playClick();

			loading = true;
			connectionFailed = false;
			startSubmit();
			return;
		}
	}

	public final void onPointerReleased(final int pointer, final int x,final int y) {}
	public final void onPointerDragged(final int pointer, final int x,final int y) {}
	public final void onKeyRepeated(final int key) {}

	public final void onBackPressed()
	{
		Config.changeView( 601 );
	}

	public final void pause() {}

	public final void resume()
	{
		MainMenu.refreshAudio();
	}

	public final void releaseResources()
	{
		bottomLeftImage			= null;
		bottomRightImage		= null;
		buttonImage				= null;
		backgroundImage			= null;
		playerNames				= null;
		playerScores			= null;
		playerRank				= null;
	}

	private void startSubmit()
	{
		connectionFailed = false;

		showScores	= false;
		loading		= true;

		new Thread( this ).start();
	}

	/**
	 * Runs on its own thread; any failure or null reply sets connectionFailed, otherwise the
	 * scores are shown.
	 */
	public final void run()
	{
		// Send the scores to the server
		System.out.println(" ======  Submitting Score: " + Storage.read("topScore") + " with Username: " + Config.topName);

		String uid;
		uid = Storage.read( "UUID" );

		final String username;
		final String score;
		username = Storage.read( "topName" );

		score = Storage.read( "topScore" );

		String response;

		final String url;
		String data;

		url = "http://highscores.example/scores/JungleRun.php";

		// Values are appended without URL encoding.
		data = "UUID=" + uid + "&fname=" + username + "&score=" + score;

		response = PlatformService.httpRequest( url, data );
		System.out.println(response);

		{
			try
			{
				if (response != null)
				{
					parseScores( response );
				}
				else
				{
					connectionFailed	= true;
					loading				= false;
					showScores			= false;
				}
			}
			catch (Exception e)
			{
				connectionFailed	= true;
				loading				= false;
				showScores			= false;
			}
		}

		if (!connectionFailed)
		{
			showScores			= true;
			loading				= false;
			connectionFailed	= false;
		}
	}

	private void parseScores(final String reply)
	{
		// the reply is a '|' separated list of name/score pairs followed by the user's rank

		int index;
		index = 0;

		// parse 30 name/score pairs
		for (int i = 0; i < 3*10; i++)
		{
			// take name
			playerNames[i] = reply.substring( index, reply.indexOf( '|', index ) );

			index = reply.indexOf( '|', index ) + 1;
			playerScores[i] = reply.substring( index, reply.indexOf( '|', index ) );
			index = reply.indexOf( '|', index ) + 1;
		}

		// read user's rank
		playerRank = reply.substring( index, reply.indexOf( '|', index ) );
	}
}
