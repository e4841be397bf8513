package serenity.layout.view.viewpart;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.link.LinkHandler;
import serenity.layout.view.text.ActionModeCallback;

/**
 * A ViewPart that shows one chunk of HTML as styled text in a TextView.
 */
public class TextViewPart extends FrameLayout implements ViewPart {

    String text;
    LinkHandler linkHandler;
    boolean isSelectable;

    /**
     * Construct a new TextViewPart
     *
     * @param context Some Context
     */
    public TextViewPart(Context context, String text) {
        super(context);

        this.text = text;

        // Runs before inflation, so the clutter is removed before the HTML is parsed.
        prepareText();
    }

    protected void prepareText() {

        // remove clutter
        if (text.startsWith("<br /><br />")) {
            // Only one leading pair of breaks is stripped, so a text starting with four breaks
            // keeps two.
            text = text.substring("<br /><br />".length());
        }
    }

    /**
     * Set a LinkHandler
     *
     * @param linkHandler LinkHandler to use
     */
    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    /**
     * Whether the text can be selected
     *
     * @param isSelectable True for selectable (defaults to false)
     */
    public void setIsSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    /**
     * Display the HTML-Text
     *
     * @param layoutInflater The inflater
     * @return Whether created
     */
    @Override
    public boolean inflate(LayoutInflater layoutInflater) {
        layoutInflater.inflate(R.layout.view_part_text, this, true);

        TextView textView = (TextView) findViewById(R.id.text);
        // The cast assumes Html.fromHtml returns a Spannable, because beautifyLinks needs one.
        Spannable html = (Spannable) Html.fromHtml(text);

        if (linkHandler != null) {
            html = LinkHandler.beautifyLinks(html);
            // The handler acts as the movement method, so it receives the link taps.
            textView.setMovementMethod(linkHandler);
        }

        // set up action mode callback
        if (this.isSelectable) {
            textView.setTextIsSelectable(true);
            // The cast throws ClassCastException unless the inflater's context is an
            // ActionBarActivity.
            textView.setCustomSelectionActionModeCallback(new ActionModeCallback((ActionBarActivity) layoutInflater.getContext()));
        }

        textView.setText(html);

        return true;
    }
}
