/*
 * Serializable holder of a section title; only the title has accessors, read by the title binder.
 */
package de.jalnora.boersennews.section.Plista;

import java.io.Serializable;

public class SectionPlistaTitleItem implements Serializable {

    String title;
    String subInfo;

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

}
