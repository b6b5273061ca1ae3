package unnamed;

import java.util.Set;

/** One ::cue rule of a STYLE block. For the int properties -1 means unset. */
public final class CssStyle {
    public String targetId;
    public String targetTag;
    public Set<String> targetClasses;
    public String targetVoice;
    public String fontFamily;
    public int fontColor;
    public boolean hasFontColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    /** 1 underline. */
    public int underline;
    /** 1 bold. */
    public int bold;
    /** 1 italic. */
    public int italic;
    /** 1 px, 2 em, 3 %. */
    public int fontSizeUnit;
    public float fontSize;
    /** 1 over, 2 under. */
    public int rubyPosition;
    public boolean combineUpright;
}
