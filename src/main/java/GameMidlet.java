/*
 * Runs the game's MIDlet lifecycle. The constructor fills the static text, settings, rich-text and
 * sound services. startApp shows one lazily created canvas, pauseApp hides the current screen, and
 * exit stops sound before telling the platform the MIDlet is finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
  public static GameMidlet instance;
  private static GameCanvasHost canvas = null;
  public static Strings strings = null;
  public static RichText richText = null; 
  
  /**
   * Loaded into SoundPlayer in this order; the SOUND_ constants are positions here, so SOUND_WIN
   * (2) selects "/win.mid".
   */
  private static final String[] soundFiles = 
  {
          "/menu.mid",
          "/game.mid",
          "/win.mid",
          "/completed.wav",
          "/failed.wav",
          "/explo.wav",
          "/bonus.wav",
          "/coins.wav"
  };  

  public static int SOUND_MENU = 0; public static int SOUND_GAME = 1; public static int SOUND_WIN = 2; public static int SOUND_COMPLETED = 3; 
    
  
  private static final byte[] soundTypes  = { 0,   0, 0, 0, 1, 1, 1, 1, 1 };
  private static final byte[] soundChannels= { 4,0,0,0,0,0};
  
  public static SoundPlayer sound = null;

  public GameMidlet() 
  {
    instance = this;
    strings = new Strings();
    Settings.load();
    richText = new RichText();
    sound = new SoundPlayer(1);
    sound.loadSounds(soundFiles, soundTypes, soundChannels);
  }

  public void startApp() 
  {
    // Created only once, so resuming after a pause shows the same canvas again.
    if( canvas == null )
    {
      canvas = new GameCanvasHost();
    }

    Display.getDisplay(instance).setCurrent(canvas);
  }

  public void pauseApp() 
  {
      try
  	  {    		  
    		GameCanvasHost.screen.onHide();
  	  }
      catch(Exception e) { }    		    	  
  }

  public void destroyApp(boolean unconditional) 
  {
    sound.stopAll();
    sound.setEnabled(false);
    GameCanvasHost.thread = null;
  }
  
  static void exit() 
  {
      // destroyApp runs first so sound is stopped before the platform is told the MIDlet has
      // ended.
      instance.destroyApp(true);
      instance.notifyDestroyed();
  }

}
