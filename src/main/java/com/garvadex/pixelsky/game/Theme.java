/*
 * Plain data holder for one visual theme: its name, a record colour, background colours, and
 * texture regions for scenery, clouds and blocks. Single regions, the name and the colour are set
 * through setters and stay null until set. The lists are created empty and have getters but no
 * setters.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class Theme
{
    private String name;
    
    private Color recordColor;
    
    /**
     * Starts empty and has no setter, so the only way to fill it is by adding to the list that
     * getBackgrounds returns.
     */
    private ArrayList<Color> backgrounds = new ArrayList<Color>();

    private TextureRegion mistRegion;
    
    private TextureRegion groundRegion;

    private TextureRegion frontTreeRegion;
    
    private TextureRegion backTreeRegion;
    
    private TextureRegion bushRegion;

    private TextureRegion frontCityRegion;
    
    private TextureRegion backCityRegion;

    /**
     * The three cloud lists are separate by size; each starts empty and is filled through its
     * getter.
     */
    private ArrayList<TextureRegion> bigCloudRegions = new ArrayList<TextureRegion>();

    private ArrayList<TextureRegion> mediumCloudRegions = new ArrayList<TextureRegion>();

    private ArrayList<TextureRegion> smallCloudRegions = new ArrayList<TextureRegion>();
    
    /**
     * The top and bottom block lists follow the same rule: created empty, with no setter, and
     * filled by whoever holds the list from the getter.
     */
    private ArrayList<TextureRegion> topBlockRegions = new ArrayList<TextureRegion>();
    
    private ArrayList<TextureRegion> bottomBlockRegions = new ArrayList<TextureRegion>();

    /**
     * Returns the live list rather than a copy, so changes by a caller are seen by every other
     * holder of this Theme.
     */
    public ArrayList<Color> getBackgrounds()
    {
        return backgrounds;
    }

    public ArrayList<TextureRegion> getBigCloudRegions()
    {
        return bigCloudRegions;
    }

    public ArrayList<TextureRegion> getMediumCloudRegions()
    {
        return mediumCloudRegions;
    }

    public ArrayList<TextureRegion> getSmallCloudRegions()
    {
        return smallCloudRegions;
    }

    public ArrayList<TextureRegion> getTopBlockRegions()
    {
        return topBlockRegions;
    }

    public ArrayList<TextureRegion> getBottomBlockRegions()
    {
        return bottomBlockRegions;
    }

    /**
     * Null until setMistRegion is called; the same holds for every single-region getter below and
     * for getName and getRecordColor.
     */
    public TextureRegion getMistRegion()
    {
        return mistRegion;
    }

    public void setMistRegion(TextureRegion mistRegion)
    {
        this.mistRegion = mistRegion;
    }

    public TextureRegion getGroundRegion()
    {
        return groundRegion;
    }

    public void setGroundRegion(TextureRegion groundRegion)
    {
        this.groundRegion = groundRegion;
    }

    public TextureRegion getFrontTreeRegion()
    {
        return frontTreeRegion;
    }

    public void setFrontTreeRegion(TextureRegion frontTreeRegion)
    {
        this.frontTreeRegion = frontTreeRegion;
    }

    public TextureRegion getBackTreeRegion()
    {
        return backTreeRegion;
    }

    public void setBackTreeRegion(TextureRegion backTreeRegion)
    {
        this.backTreeRegion = backTreeRegion;
    }

    public TextureRegion getBushRegion()
    {
        return bushRegion;
    }

    public void setBushRegion(TextureRegion bushRegion)
    {
        this.bushRegion = bushRegion;
    }

    public TextureRegion getFrontCityRegion()
    {
        return frontCityRegion;
    }

    public void setFrontCityRegion(TextureRegion frontCityRegion)
    {
        this.frontCityRegion = frontCityRegion;
    }

    public TextureRegion getBackCityRegion()
    {
        return backCityRegion;
    }

    public void setBackCityRegion(TextureRegion backCityRegion)
    {
        this.backCityRegion = backCityRegion;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Color getRecordColor()
    {
        return recordColor;
    }

    public void setRecordColor(Color recordColor)
    {
        this.recordColor = recordColor;
    }
}
