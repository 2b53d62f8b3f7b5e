package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.ui.PDialog;
import com.garvadex.pixelsky.Constants;

public class YesNoDialog extends PDialog {

    public YesNoDialog(String text, PIResources resources, EventListener listener) {
        super();
        // The last four arguments are the left, right, top and bottom edge widths that stay
        // unstretched; the bottom edge is 7.
        NinePatch containerBackground = new NinePatch(resources.getRegion("light_container"), 4, 4, 4, 7);
        createContent(text, resources.getFont("smallFont"), containerBackground,
                resources.getRegion("yes_button"), resources.getRegion("no_button"), resources.getRegion("black"));

        textActor.setColor(Constants.colorGold);
        button1.setName("yesDialogButton");
        button2.setName("noDialogButton");
        button1.addListener(listener);
        button2.addListener(listener);
        // The size is set before stretchActors, which fits the children to it. The button Y and
        // text position are applied afterwards, so the stretch does not overwrite them.
        setSize(120, 80);
        stretchActors();
        button1.setY(7);
        button2.setY(7);
        // Text sits 10 units above the centre, leaving the lower part for the buttons.
        textActor.setBottom(getCenterY() + 10);

    }
}
