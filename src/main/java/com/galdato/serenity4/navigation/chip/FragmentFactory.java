/*
 * Builds a Fragment from an arbitrary argument object supplied by the caller.
 */
package com.galdato.serenity4.navigation.chip;

import androidx.fragment.app.Fragment;

public interface FragmentFactory {

    Fragment createFragment(Object obj);

}
