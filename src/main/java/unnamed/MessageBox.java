/*
 * Keeps a list of messages and a font, but paint draws nothing; it only prints a warning while the
 * list holds any entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox {
	public com.taltavik.platform.ObjectList messages = new com.taltavik.platform.ObjectList();
	public Font2 messageFont;

	public void paint(final Graphics g) {
		if (0 < this.messages.size()) {
			System.out.println("Warning!!! MessageFont is not set in MessageQueue.java");
		}
		
	}
	
}
