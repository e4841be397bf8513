package com.galdato.serenity4.model.loader;

import java.util.EnumSet;

/**
 * LoaderState is the state object required for the
 * {@link Loader} to inform everyone about the current
 * loading state.
 */
public abstract class LoaderState {
	public enum State {
		LOADING,
		SUCCESSFUL,
		FAILED,
		CANCELED
	}

	/**
	 * Flags for this state.
	 */
	protected EnumSet<Loader.Flag> flags;

	/**
	 * Get flags assigned to this state.
	 *
	 * @return Flags assigned to this state.
	 */
	public EnumSet<Loader.Flag> getFlags() {
		// Never returns null, so callers can call contains on the result without a null check.
		return flags == null ? EnumSet.noneOf(Loader.Flag.class) : flags;
	}

	/**
	 * Check which state is applied to the current operation.
	 *
	 * @return State the current operation is in.
	 */
	public State is() {
		// Alias for getState that reads as a question, for example state.is() == State.LOADING.
		return getState();
	}

	/**
	 * Get state for this object.
	 *
	 * @return State of this object.
	 */
	public abstract State getState();
}
