/*
 * Forwards every item state change, unfiltered, to the applet's single check handler.
 */
package reynolds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class Item implements ItemListener 
{
	ReynolsApplet applet;

	public Item(ReynolsApplet adaptee) 
	{
		applet = adaptee;
	}

	public void itemStateChanged(ItemEvent e) 
	{
		applet.check_itemStateChanged(e);
	}
}
