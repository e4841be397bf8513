/*
 * Carries no data; posting it on the main bus notifies AdSettingsObservable listeners.
 */
package de.jalnora.boersennews.ad.settings;

public class AdSettingsChangedEvent {
}
