/*
 * Inflates the user ranking cell and fills it from a MostActiveUserItem. The cell shows the
 * current position, a trend arrow, the last position or a "new" label, the nickname and the
 * formatted post count. The arrow comes from comparing position with lastPosition, numerically
 * when both parse as integers and as text otherwise.
 */
package de.jalnora.boersennews.discussion.ranking.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketValueFormatter;

import serenity.layout.view.list.RecyclerView;

public class MostActiveUserViewFactory implements RecyclerView.ViewBinderFactory {

	public static final int VIEW_TYPE = 42;

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_discussion_user_ranking, parent, false);
		return new ViewBinder(view);
	}

	// -------------------------------------------------------------------

	/**
	 * Creates view for the most active user list.
	 */
	public static class ViewBinder extends RecyclerView.ViewBinder {

		/**
		 * Views are found once per cell and reused whenever the recycled cell is bound again.
		 */
		public TextView nicknameView;
		public TextView lastPositionView;
		public TextView countView;
		public TextView positionView;
		public ImageView imageView;

		public ViewBinder(View itemView) {
			super(itemView);

			positionView = (TextView) itemView.findViewById(R.id.discussionPosition);
			lastPositionView = (TextView) itemView.findViewById(R.id.discussionLastPosition);
			nicknameView = (TextView) itemView.findViewById(R.id.discussionName);
			imageView = (ImageView) itemView.findViewById(R.id.discussionImage);
			countView = (TextView) itemView.findViewById(R.id.discussionWritten);
		}

		@Override
		public void onBindDataItem(Context context, Object object, int position, int viewType) {
			MostActiveUserItem item = (MostActiveUserItem) object;

			// Each bind step writes only its own view, so the order does not matter.
			bindPosition(item);
			bindPositionChange(item);
			bindLastPosition(item);
			bindName(item);
			bindCount(item);

		}

		protected void bindPosition(MostActiveUserItem item) {
			String position = item.position;
			positionView.setText(position);
		}

		/**
		 * A lower number means a better rank. Position 3 against last position 5 compares as
		 * negative and shows the up arrow; 5 against 3 shows the down arrow.
		 */
		protected void bindPositionChange(MostActiveUserItem item) {
			String position = item.position;
			String lastPosition = item.lastPosition;

			if (comparePositions(position, lastPosition) < 0) {
				imageView.setImageResource(R.drawable.bn_ico_ranking_up);
			} else if (comparePositions(position, lastPosition) > 0) {
				imageView.setImageResource(R.drawable.bn_ico_ranking_down);
			} else {
				// Clearing the image matters for recycled cells, which could otherwise keep the
				// arrow from an earlier bind.
				imageView.setImageBitmap(null);
			}
		}

		// Compares numerically when both positions are numbers, otherwise as text
		private int comparePositions(String position, String lastPosition) {
			try {
				// Surrounding whitespace is trimmed, so " 7" parses. A numeric compare puts 9
				// before 10, whereas text order would put "10" first.
				return Integer.valueOf(position.trim()).compareTo(Integer.valueOf(lastPosition.trim()));
			} catch (NumberFormatException e) {
				// For example, "4" against "null" fails to parse and falls back to text order. '4'
				// sorts before 'n', so the result is negative and the up arrow is shown.
				return position.compareTo(lastPosition);
			}
		}

		protected void bindLastPosition(MostActiveUserItem item) {
			String lastPosition = item.lastPosition;

			// The builder turns a JSON null into the text "null", which here means the user had no
			// previous position.
			if (!lastPosition.equals("null")) {
				lastPositionView.setText(lastPosition);
			} else {
				lastPositionView.setText(getString(R.string.newRanking));
			}

		}

		protected void bindName(MostActiveUserItem item) {
			nicknameView.setText(item.getNickname());
		}

		protected void bindCount(MostActiveUserItem item) {
			// A new formatter is created on every bind.
			MarketValueFormatter formatter = new MarketValueFormatter();

			String count = formatter.formatCount(item.getCount());
			countView.setText(count);
		}
	}
}
