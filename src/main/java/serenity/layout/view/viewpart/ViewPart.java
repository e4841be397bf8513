package serenity.layout.view.viewpart;

import android.view.LayoutInflater;

/**
 * One displayable piece of an article, created by ViewPartFactory.
 */
public interface ViewPart {

    /**
     * Inflate the ViewPart
     *
     * @param layoutInflater The inflater
     * @return Whether successful
     */
    boolean inflate(LayoutInflater layoutInflater);
}
