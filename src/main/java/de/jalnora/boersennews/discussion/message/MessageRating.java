/*
 * Defines the ratings a discussion message can receive and the lowercase keys toString gives for
 * them.
 */
package de.jalnora.boersennews.discussion.message;

public class MessageRating {

	public enum Rating {

		HELPFUL_ANSWER,
		GOOD_ANALYSIS,
		INTERESTING,
		NOT_USEFUL,
		SPAM;

		@Override
		public String toString() {
			switch (this) {
				case HELPFUL_ANSWER:
					return "helpfull";
				case GOOD_ANALYSIS:
					return "analysis";
				case INTERESTING:
					return "interesting";
				case NOT_USEFUL:
					return "useless";
			}
			// SPAM, the only constant without a case, falls through to here.
			return "spam";
		}
	}
}
