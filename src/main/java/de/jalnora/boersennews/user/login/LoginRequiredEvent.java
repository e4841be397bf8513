/*
 * Wraps one FragmentManager, set once in the constructor and read back through the getter; the
 * event holds no other state, and nothing in this class changes the field after construction.
 */
package de.jalnora.boersennews.user.login;

import androidx.fragment.app.FragmentManager;

public class LoginRequiredEvent {

    //--|Fields|----------------------------------------------------------------------------------------------------

    FragmentManager fragmentManager;


    //--|Constructors|----------------------------------------------------------------------------------------------

    public LoginRequiredEvent(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    //--|Getters/Setters|-------------------------------------------------------------------------------------------

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

}
