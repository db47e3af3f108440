/*
 * Callbacks the canvas host forwards to the current screen: ticks, painting, keys, pointer,
 * hiding.
 */
import javax.microedition.lcdui.Graphics;

public interface Screen {

	public void update(long frameDelay);
	public void paint(Graphics g);
	public void onKeyPressed();
	public void onKeyReleased();
	public void onPointerPressed(int x, int y);
	public void onPointerReleased(int x);
	public void onHide();
}
