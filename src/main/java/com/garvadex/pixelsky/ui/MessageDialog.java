/*
 * Shows a fixed-size 120 by 80 message box with one dismiss button. Both buttons report to this
 * dialog's own handle, which hides the dialog when either is pressed.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.ui.PDialog;
import com.garvadex.pixellib.ui.PPushButtonEvent;

public class MessageDialog extends PDialog implements EventListener
{
    public MessageDialog(String text, PIResources resources) 
	{
        // The nine-patch insets are 4 px on the left, right and top and 7 px at the bottom, so the
        // container art stretches to any size without distorting its border.
        NinePatch patch = new NinePatch(resources.getRegion("light_container"), 4, 4, 4, 7);
		createContent(text, resources.getFont("tinyFont"), patch, resources.getRegion("yes_button"),
                      resources.getRegion("no_button"), resources.getRegion("black"));

        
        textActor.setColor(Color.DARK_GRAY);
        
        button1.setName("closeDialogButton");
        // Both buttons share one name, so handle closes the dialog whichever of them is pressed.
        button2.setName("closeDialogButton");
        button1.addListener(this);
        button2.addListener(this);
        
        setSize(120, 80);
        stretchActors();
        
        button1.setY(7);
        button2.setY(7);
        textActor.setBottom(getCenterY() + 10);
	}
    
    public void showDialog(String text, boolean centered, boolean isError)
    {
        setText(text);
        
        // Exactly one button is visible: the yes-styled button1 for ordinary messages, the
        // no-styled button2 for errors.
        button1.setVisible(!isError);
        button2.setVisible(isError);

        stretchActors();
        
        super.showDialog(centered);
    }

	@Override
	public boolean handle(Event event)
	{
        // The exact class comparison ignores subclasses of PPushButtonEvent. Returning false does
        // not mark the event handled, so other listeners still see it.
        if (event.getClass() == PPushButtonEvent.class && event.getTarget().getName().equals("closeDialogButton"))
        {
            hide();
        }
        return false;
	}
}
